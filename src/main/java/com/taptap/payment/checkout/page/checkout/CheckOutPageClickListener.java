package com.taptap.payment.checkout.page.checkout;

import android.view.View;

public final class CheckOutPageClickListener implements View.OnClickListener {
    
    // selects which of the page's click handlers runs
    public final int kind;
    public final CheckOutPage page;
    
    public CheckOutPageClickListener(CheckOutPage checkOutPage, int kind){
        this.kind = kind;
        page = checkOutPage;
    }
    
    @Override
    public final void onClick(View view){
        // kind 0 runs the close button's purchaseCancel. Any other value, not only 1, runs
        // onPaymentClick.
        if(kind != 0){
            page.onPaymentClick();
        } else{
            page.purchaseCancel();
        }
    }
}

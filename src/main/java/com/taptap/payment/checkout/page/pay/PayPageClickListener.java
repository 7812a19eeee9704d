package com.taptap.payment.checkout.page.pay;

import android.view.View;

public final class PayPageClickListener implements View.OnClickListener {
    
    // selects which of the page's click handlers runs
    public final int kind;
    public final PayPage page;
    
    public PayPageClickListener(PayPage payPage, int i){
        kind = i;
        page = payPage;
    }
    
    @Override
    public final void onClick(View view){
        // The mapping is the reverse of CheckOutPageClickListener: kind 0 runs
        // onListenerBindingClick, and any other value runs onInitClick.
        if(kind != 0){
            PayPage.onInitClick(page, view);
        } else{
            PayPage.onListenerBindingClick(page, view);
        }
    }
}

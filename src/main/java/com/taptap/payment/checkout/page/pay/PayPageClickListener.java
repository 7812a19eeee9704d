package com.taptap.payment.checkout.page.pay;

import android.view.View;

public final class PayPageClickListener implements View.OnClickListener {
    
    // selects which of the page's click handlers runs
    public final int kind;
    public final PayPage page;
    
    public PayPageClickListener(PayPage payPage, int kind){
        this.kind = kind;
        page = payPage;
    }
    
    @Override
    public final void onClick(View view){
        // Both of the page's buttons (close and got it) run paymentFinish, whatever the kind.
        if(kind != 0){
            page.paymentFinish();
        } else{
            page.paymentFinish();
        }
    }
}

package com.taptap.payment.checkout.page;

import android.view.View;

/**
 * Holds no state. Every click goes to PaymentActivity.onRootClick with the clicked view.
 */
public final class PaymentActivityClickListener implements View.OnClickListener {
    
    @Override
    public final void onClick(View view){
        PaymentActivity.onRootClick(view);
    }
}

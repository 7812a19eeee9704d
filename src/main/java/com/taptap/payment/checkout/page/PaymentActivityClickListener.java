package com.taptap.payment.checkout.page;

import android.view.View;

/**
 * Holds no state. Like PaymentActivity.onMainViewClick it does nothing: it only keeps the click
 * from reaching the views behind.
 */
public final class PaymentActivityClickListener implements View.OnClickListener {
    
    @Override
    public final void onClick(View view){
    }
}

/*
 * One click listener type serves two kinds of rows in the payment method list, forwarding each
 * click to the matching view holder's handler as chosen by kind.
 */
package com.taptap.payment.checkout.page.checkout.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PaymentMethodAdapterClickListener implements View.OnClickListener {
    
    // selects which view holder type this listener serves
    public final int kind;
    public final RecyclerView.ViewHolder holder;
    public final PaymentMethodAdapter adapter;
    
    public PaymentMethodAdapterClickListener(RecyclerView.ViewHolder viewHolder, PaymentMethodAdapter paymentMethodAdapter, int kind){
        this.kind = kind;
        holder = viewHolder;
        adapter = paymentMethodAdapter;
    }
    
    @Override
    public final void onClick(View view){
        // Kind 0 goes to a payment method row, and any other value is treated as the view-all row.
        // A holder of the other class throws ClassCastException at the cast.
        if(kind != 0){
            ((PaymentMethodAdapter.PaymentViewAllChannelViewHolder)holder).onViewAllClick(view);
        } else{
            ((PaymentMethodAdapter.PaymentMethodViewHolder)holder).onMethodClick(view);
        }
    }
}

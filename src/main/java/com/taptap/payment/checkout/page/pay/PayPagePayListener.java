/*
 * Turns payment callbacks into purchase states on the pay page model. Each state is stored and
 * then emitted.
 */
package com.taptap.payment.checkout.page.pay;

import com.taptap.payment.checkout.net.entity.PurchaseStatusEnum;
import com.taptap.payment.core.api.TapTapPaymentListener;
import com.taptap.payment.protocol.bean.PaymentMethodBean;
import com.taptap.payment.protocol.bean.TapTapTransaction;
import com.taptap.payment.protocol.error.ErrorCode;
import com.taptap.payment.protocol.error.PaymentException;

/**
 * The listener of PayPageViewModel.pay: success becomes PurchaseSucceed, a transaction that is
 * still processing PurchaseConfirming (the user confirms), any other failure PurchaseError.
 */
public final class PayPagePayListener implements TapTapPaymentListener {

    private final PayPageViewModel model;
    private final PaymentMethodBean bean;

    public PayPagePayListener(PayPageViewModel model, PaymentMethodBean bean){
        this.model = model;
        this.bean = bean;
    }

    /**
     * Creating a transaction changes no state here.
     */
    @Override
    public void onTransactionCreated(TapTapTransaction transaction){
    }

    @Override
    public void onSuccess(TapTapTransaction transaction){
        // A success without a transaction is treated as a failure with PAYMENT_FAILED. Because the
        // transaction passed on is null, this always ends as PurchaseError.
        if(transaction == null){
            onFailed(null, new PaymentException(ErrorCode.PAYMENT_FAILED, "Transaction is empty"));
            return;
        }
        update(new PurchaseStatusEnum.PurchaseSucceed(transaction, bean));
    }

    @Override
    public void onFailed(TapTapTransaction transaction, PaymentException exception){
        // Only a non-null transaction in the PROCESSING state leads to confirmation. A null
        // transaction or any other state gives an error carrying the exception.
        if(transaction != null && transaction.getStatus() == TapTapTransaction.TransactionState.PROCESSING){
            update(new PurchaseStatusEnum.PurchaseConfirming(transaction, bean));
        } else {
            update(new PurchaseStatusEnum.PurchaseError(exception, bean));
        }
    }

    /**
     * The saved status is set before the event is emitted, so the model already holds the new
     * status when collectors run.
     */
    private void update(PurchaseStatusEnum status){
        model.setSavePurchaseStatus(status);
        model.getPurchaseStateChangeEvent().tryEmit(status);
    }
}

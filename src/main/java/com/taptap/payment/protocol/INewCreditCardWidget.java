/*
 * Contract for a card-entry widget that builds its View for a Context, takes a validity callback,
 * validates all fields and returns card parameters.
 */
package com.taptap.payment.protocol;

import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.view.View;

public interface INewCreditCardWidget {
  Object getCreditCardParams();

  View getView(Context context);

  void setCardValidCallback(Function1 callback);

  boolean validateAllFields();
}

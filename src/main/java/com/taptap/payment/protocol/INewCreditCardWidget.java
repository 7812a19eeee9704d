package com.taptap.payment.protocol;

import I4.b_2;

import android.content.Context;
import android.view.View;

/**
 * A card-entry widget that supplies its own View and reports whether its fields are valid.
 */
public interface INewCreditCardWidget {
  Object getCreditCardParams();

  View getView(Context context);

  void setCardValidCallback(b_2 callback);

  boolean validateAllFields();
}

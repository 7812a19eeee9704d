// Stand-in for the vendor's card payment module (not served): card methods are those named
// "card…"; the widget is one number field, valid for 12 to 19 digits.
package com.taptap.payment.stripe

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.taptap.payment.protocol.INewCreditCardWidget
import com.taptap.payment.protocol.IStripeCapacity
import com.taptap.sdk.servicemanager.ServiceManager

class StripeCapacity : IStripeCapacity, ServiceManager.Service {
    override fun isStripePaymentMethod(method: String?): Boolean = method?.startsWith("card") == true

    override fun getNewCreditCardWidget(): INewCreditCardWidget = CardWidget()

    private class CardWidget : INewCreditCardWidget {
        private var field: EditText? = null
        private var callback: Function1<Any?, Any?>? = null

        private fun number() = field?.text?.toString().orEmpty()

        override fun getCreditCardParams(): Any = mapOf("number" to number())

        override fun getView(context: Context): View = EditText(context).also { edit ->
            field = edit
            edit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    callback?.invoke(validateAllFields())
                }
            })
        }

        override fun setCardValidCallback(callback: Function1<Any?, Any?>) {
            this.callback = callback
        }

        override fun validateAllFields(): Boolean = number().matches(Regex("\\d{12,19}"))
    }
}

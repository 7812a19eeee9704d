package com.taptap.payment.protocol.error

/**
 * A failure that did not come as a PaymentException, under the code it is reported with.
 */
class OtherException(val code: ErrorCode, message: String) : Exception(message)

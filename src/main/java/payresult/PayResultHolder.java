/*
 * The field is volatile, so a result set on one thread is seen by the thread that reads it.
 */
package payresult;

/**
 * The H5 pay page's result, read when the page closes.
 */
public final class PayResultHolder {
    public static volatile String current;

    /** The result of a payment the user left: not paid. */
    public static String createDefault() {
        return "resultStatus={6001};memo={};result={}";
    }
}

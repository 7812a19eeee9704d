// Stands in for the analytics engine's obfuscated HTTP service exception.
package cn.gravity.android.utils;

public class u_2 extends Exception {
    public u_2(String message) {
        super(message);
    }
}

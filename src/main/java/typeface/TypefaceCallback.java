/*
 * Implementations receive the result as one Typeface argument through deliverTypeface, their only
 * method.
 */
package typeface;

import android.graphics.Typeface;

/**
 * 字体加载完成时接收Typeface
 */
public interface TypefaceCallback {
    void deliverTypeface(Typeface typeface);
}

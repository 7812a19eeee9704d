/*
 * A mutable Context slot for subclasses; null until assigned.
 */
package app.oaid.impl;

import android.content.Context;

public class ContextHolder {
    public Context context;
}

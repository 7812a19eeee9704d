// Stands in for the shrunk material date picker fragment: f is its input mode (1 calendar, 2 text).
package com.google.android.material.datepicker;

public class k_2 {
    public int f = 1;

    public void b(int mode) {
        f = mode;
    }
}

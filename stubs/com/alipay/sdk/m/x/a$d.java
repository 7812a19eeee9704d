// Stands in for the wallet SDK's loading dialog (shrunk name): shows the holder's title.
package com.alipay.sdk.m.x;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import miretro.DialogHolder;

public class a$d extends Dialog {
    public a$d(DialogHolder holder, Activity activity) {
        super(activity);
        TextView text = new TextView(activity);
        text.setText(holder.title);
        setContentView(text);
    }
}

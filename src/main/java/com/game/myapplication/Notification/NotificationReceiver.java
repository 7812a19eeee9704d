/*
 * Hands each broadcast to a new thread, so onReceive returns at once; the receiver, context and
 * intent go along with it.
 */
package com.game.myapplication.Notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.background.task.TaskRunnable;

/**
 * 本地通知的广播接收器：在后台线程中构建并发出通知
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new Thread(new TaskRunnable(this, context, intent)).start();
    }
}

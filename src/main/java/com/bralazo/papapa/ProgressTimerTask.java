/*
 * Timer tick that posts message 6 to the fragment's handler on each run; ApkInstallTask schedules
 * it and cancels it when the download ends.
 */
package com.bralazo.papapa;

import android.os.Message;

import java.util.TimerTask;

/**
 *         定时向界面发送消息的任务
 */
final class ProgressTimerTask extends TimerTask {
    final UserFragment fragment;

    ProgressTimerTask(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Message msg = new Message();
        msg.what = 6;
        fragment.handler.sendMessage(msg);
    }
}

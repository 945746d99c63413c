/*
 * Result handler for the notice-settings request: it stores the returned AppState on the
 * application, tells the home fragment to update its view, and refreshes the user status when a
 * lottery notice is pending.
 */
package com.bralazo.papapa;

import com.bralazo.papapa.model.AppState;
import com.bralazo.papapa.net.ResultCallback;

/**
 * Keeps the notice flags in the application and posts message 6. A pending lottery notice asks for
 * the latest winner; an expired session (10015) is posted as message 10.
 */
final class NotifyCallback implements ResultCallback
{
    final HomeFragment fragment;

    NotifyCallback(HomeFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onError(int i, String message)
    {
        // Every other error code is dropped without a message.
        if (i == 10015)
        {
            this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(10, message));
        }
    }

    @Override
    public final void onSuccess(Object obj)
    {
        AppState appState = (AppState) obj;
        // Stored before message 6 is sent, so whatever handles that message already reads the new
        // flags.
        this.fragment.app.setAppState(appState);
        this.fragment.handler.sendEmptyMessage(6);
        if (appState.isNotifyLottery())
        {
            this.fragment.refreshUserStatus();
        }
    }
}

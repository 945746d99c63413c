/*
 * Result callback that hands a successful String result to the home fragment's handler as message
 * what 7, so it is processed on that handler's thread; errors are ignored.
 */
package com.bralazo.papapa;

import com.bralazo.papapa.net.ResultCallback;

final class HomeErrorCallback implements ResultCallback
{
    final HomeFragment fragment;

    HomeErrorCallback(HomeFragment fragment)
    {
        this.fragment = fragment;
    }

    @SuppressWarnings("UnusedParameters")
    public final void onError(int i, String message)
    {
    }

    public final void onSuccess(Object obj)
    {
        // A non-String result throws ClassCastException here, while null is passed on as the
        // message object.
        String tip = (String) obj;
        this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(7, tip));
    }
}

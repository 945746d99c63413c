/*
 * Result handler for the banner request that hands the banner list to the home fragment's handler
 * and records when banners were last fetched.
 */
package com.bralazo.papapa;

import com.bralazo.papapa.d.AppUtils;
import com.bralazo.papapa.net.ResultCallback;

import java.util.List;

/**
 * onError is ignored. On success the banners are posted as message 1, then the time is stamped
 * under "request_banner_time".
 */
final class BannerCallback implements ResultCallback
{
    final HomeFragment fragment;

    BannerCallback(HomeFragment fragment)
    {
        this.fragment = fragment;
    }

    @SuppressWarnings("UnusedParameters")
    public final void onError(int i, String message)
    {
    }

    @Override
    public final void onSuccess(Object obj)
    {
        List list = (List) obj;
        this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(1, list));
        // Stored as a decimal string of epoch milliseconds because putPref only takes strings, so
        // a reader must parse it back to a long.
        AppUtils.putPref(this.fragment.activity, "request_banner_time", System.currentTimeMillis() + "");
    }
}

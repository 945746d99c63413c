/*
 * Result callback for the speaker request: it posts the returned list to the home fragment's
 * handler as message what 5 and records when the request succeeded. Errors are ignored and leave
 * the stored time unchanged.
 */
package com.bralazo.papapa;

import com.bralazo.papapa.d.AppUtils;
import com.bralazo.papapa.net.ResultCallback;

import java.util.List;

final class HomeSpeakerCallback implements ResultCallback
{
    final HomeFragment fragment;

    HomeSpeakerCallback(HomeFragment fragment)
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
        this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(5, list));
        // Stored as a millisecond string under request_speaker, which code elsewhere can read to
        // space out requests.
        AppUtils.putPref(this.fragment.activity, "request_speaker", System.currentTimeMillis() + "");
    }
}

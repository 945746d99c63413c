/*
 * Result handler for one page of home gifts: it forwards the list or the error text to the home
 * fragment's handler, picking the message code by whether the request was for the first page.
 */
package com.bralazo.papapa;

import com.bralazo.papapa.net.ResultCallback;

import java.util.List;

/**
 * A first page (cursor 0) is posted as message 2 and its error as 3; a next page as 4 and its
 * error as 9.
 */
final class GiftLoadCallback implements ResultCallback
{
    final HomeFragment fragment;
    final int lastRoundId;
    final int weight;

    GiftLoadCallback(HomeFragment fragment, int lastRoundId, int weight)
    {
        this.fragment = fragment;
        this.lastRoundId = lastRoundId;
        this.weight = weight;
    }

    public final void onError(int i, String message)
    {
        // For example, lastRoundId 0 gives code 3 and lastRoundId 57 gives code 9.
        this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(lastRoundId == 0 ? 3 : 9, message));
    }

    @Override
    public final void onSuccess(Object obj)
    {
        List list = (List) obj;
        this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(lastRoundId == 0 ? 2 : 4, list));
    }
}

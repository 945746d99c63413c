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
    final int id;
    final int page;

    GiftLoadCallback(HomeFragment fragment, int id, int page)
    {
        this.fragment = fragment;
        this.id = id;
        this.page = page;
    }

    public final void onError(int i, String message)
    {
        this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(id == 0 ? 3 : 9, message));
    }

    @Override
    public final void onSuccess(Object obj)
    {
        List list = (List) obj;
        this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(id == 0 ? 2 : 4, list));
    }
}

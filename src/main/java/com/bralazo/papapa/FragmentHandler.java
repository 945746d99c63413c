/*
 * Handler that passes each message to a fragment through a weak reference, so a queued message
 * does not keep the fragment alive. Once the fragment is collected, its messages are dropped.
 */
package com.bralazo.papapa;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class FragmentHandler extends Handler
{

    WeakReference<BaseFragment> fragmentRef;

    public FragmentHandler(BaseFragment fragment)
    {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // The fragment only handles the message while it is still reachable.
        if (fragmentRef != null)
        {
            BaseFragment fragment = fragmentRef.get();
            if (fragment != null)
            {
                fragment.handleMessage(msg);
            }
        }
        super.handleMessage(msg);
    }

}

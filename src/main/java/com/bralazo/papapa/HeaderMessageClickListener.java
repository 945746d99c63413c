/*
 * Click listener on the header's tv_message view: it opens the SYS_MSG_PAGE url through the home
 * fragment's openDetail and passes false as the flag.
 */
package com.bralazo.papapa;

import android.view.View;

import com.bralazo.papapa.c.ServerUrls;

final class HeaderMessageClickListener implements View.OnClickListener {
    final HomeHeaderView header;

    HeaderMessageClickListener(HomeHeaderView headerView) {
        header = headerView;
    }

    public final void onClick(View view) {
        header.fragment.openDetail(ServerUrls.SYS_MSG_PAGE, false);
    }
}

/*
 * Click listener on the header's tv_duobao view: it opens the MY_SNATCH_PAGE url through the home
 * fragment's openDetail and passes true as the flag.
 */
package com.bralazo.papapa;

import android.view.View;

import com.bralazo.papapa.c.ServerUrls;

final class HeaderDuobaoClickListener implements View.OnClickListener {
    final HomeHeaderView header;

    HeaderDuobaoClickListener(HomeHeaderView headerView) {
        header = headerView;
    }

    public final void onClick(View view) {
        header.fragment.openDetail(ServerUrls.MY_SNATCH_PAGE, true);
    }
}

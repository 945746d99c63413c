/*
 * Click listener on the header's tv_chongzhi view: it opens the RECHARGE_PAGE url through the home
 * fragment's openDetail and passes true as the flag.
 */
package com.bralazo.papapa;

import android.view.View;

import com.bralazo.papapa.c.ServerUrls;

final class HeaderRechargeClickListener implements View.OnClickListener {
    final HomeHeaderView header;

    HeaderRechargeClickListener(HomeHeaderView headerView) {
        header = headerView;
    }

    public final void onClick(View view) {
        header.fragment.openDetail(ServerUrls.RECHARGE_PAGE, true);
    }
}

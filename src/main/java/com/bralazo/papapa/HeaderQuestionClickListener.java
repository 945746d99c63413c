/*
 * Click listener on the header's tv_question view: it opens the QUESTIONS_PAGE url through the
 * home fragment's openDetail and passes false as the flag.
 */
package com.bralazo.papapa;

import android.view.View;

import com.bralazo.papapa.c.ServerUrls;

final class HeaderQuestionClickListener implements View.OnClickListener {
    final HomeHeaderView header;

    HeaderQuestionClickListener(HomeHeaderView headerView) {
        header = headerView;
    }

    public final void onClick(View view) {
        header.fragment.openDetail(ServerUrls.QUESTIONS_PAGE, false);
    }
}

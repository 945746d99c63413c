/*
 * Reacts to the header indicator's state changes by starting or cancelling the fragment's queued
 * banner switch. State 0 and onReset schedule it again. State 1 removes any pending message with
 * what 8, and other states do nothing.
 */
package com.bralazo.papapa;

import com.bralazo.papapa.view.PageSelectionListener;

final class HeaderIndicatorListener implements PageSelectionListener {
    final HomeHeaderView header;

    HeaderIndicatorListener(HomeHeaderView headerView) {
        header = headerView;
    }

    public final void onPageSelected(int state) {
        switch (state) {
            default:
                break;
            case 0:
                header.fragment.scheduleBannerSwitch();
                break;
            case 1:
                // The check only skips the removal call when nothing with what 8 is queued.
                if (header.fragment.handler.hasMessages(8))
                    header.fragment.handler.removeMessages(8);
                break;
        }
    }

    public final void onReset() {
        header.fragment.scheduleBannerSwitch();
    }
}

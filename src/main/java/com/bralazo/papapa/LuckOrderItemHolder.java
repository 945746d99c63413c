/*
 * Holds the child views of one order row so LuckOrderAdapter can rebind a recycled row without
 * looking views up again, and keeps the fragment it was created for.
 */
package com.bralazo.papapa;

import android.widget.ImageView;
import android.widget.TextView;

final class LuckOrderItemHolder {
	ImageView icon;
    TextView title;
    TextView payTime;
    TextView luckNumber;
    TextView roundId;
    TextView total;
    TextView count;
    TextView number;
    TextView openTime;
    
    final LuckOrderFragment fragment;
    
    private LuckOrderItemHolder(LuckOrderFragment fragment) {
    	this.fragment = fragment;
	}
    
    // Package-visible constructor; the byte argument is unused.
    LuckOrderItemHolder(LuckOrderFragment fragment, byte marker) {
    	this(fragment);
    }
}

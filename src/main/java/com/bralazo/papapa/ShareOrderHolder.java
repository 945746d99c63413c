/*
 * Holds the views of one share-order row together with its owning fragment: the poster's avatar,
 * nickname, time and share icon, the picture and text, then the prize details.
 */
package com.bralazo.papapa;

import android.widget.ImageView;
import android.widget.TextView;

import com.bralazo.papapa.view.CircleImageView;

final class ShareOrderHolder {
	final ShareOrderFragment fragment;
    
    CircleImageView avatar;
    TextView nickname;
    TextView time;
    ImageView shareIcon;
    
    ImageView picture;
    TextView content;
    
    ImageView luckyIcon;
    TextView price;
    TextView roundId;
    TextView count;
    TextView status;
    
    ShareOrderHolder(ShareOrderFragment fragment) {
    	this.fragment = fragment;
    }
}

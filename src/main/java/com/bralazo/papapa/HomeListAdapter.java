/*
 * Adapts the fragment's giftList to a list whose first two positions are special: position 0 shows
 * the fragment's banner container, position 1 shows an invisible spacer as tall as the banner, and
 * each later position shows a goods row. A goods row has an image, a title, a clamped progress bar
 * with its label, and an icon that depends on the unit price. The adapter keeps no copy of the
 * data, so counts and items are read live from the fragment, and giftList also counts entries for
 * positions 0 and 1.
 */
package com.bralazo.papapa;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.duobao.shandian.R;
import com.bralazo.papapa.model.GiftItem;

/**
 * 首页商品列表
 */
final class HomeListAdapter extends BaseAdapter {
	final HomeFragment fragment;
	
	// banner + blank spacer + goods item
	private static final int COUNT = 3;
	
	private HomeListAdapter(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
	// Package-visible constructor; the byte argument is unused.
	HomeListAdapter(HomeFragment fragment, byte marker) {
		this(fragment);
	}
	
	@Override
	public final int getCount() {
		return fragment.giftList.size();
	}
	
	@Override
	public final Object getItem(int position) {
		return fragment.giftList.get(position);
	}
	
	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final int getViewTypeCount() {
		return COUNT;
	}
	
	/**
	 * Maps positions to the three view types: 0 and 1 keep their own type, and every position from
	 * 2 up shares type 2, so position 7 returns 2.
	 */
	@Override
	public final int getItemViewType(int position) {
		if (position > 1)
			position = 2;
		return position;
	}
	
	@Override
	public final View getView(int position, final View convertView, ViewGroup parent) {
		HomeItemHolder vh;
		View view = convertView;
		int viewType = getItemViewType(position);
		switch (viewType) {
		case 0:
			// With no recycled view, the fragment's own banner container is returned as the row.
			view = convertView == null ? fragment.bannerContainer : convertView;
			break;

		case 1:
			if (convertView == null) {
				// The spacer takes the banner's measured height at creation time, so it is 0 if
				// the banner has not been measured yet; a recycled spacer keeps the height it was
				// built with.
				int height = fragment.bannerContainer.getMeasuredHeight();
				view = new View(fragment.activity);
				view.setMinimumHeight(height);
				view.setVisibility(View.INVISIBLE);
			}
			break;

		case 2:
			if (convertView == null) {
				vh = new HomeItemHolder();
				view = LayoutInflater.from(fragment.activity).inflate(R.layout.layout_item, null);
				vh.icon = (ImageView) view.findViewById(R.id.iv_icon);
				vh.title = (TextView) view.findViewById(R.id.tv_title);
				vh.progressText = (TextView) view.findViewById(R.id.tv_progress);
				vh.progressBar = (ProgressBar) view.findViewById(R.id.progress);
				vh.verticalLine = view.findViewById(R.id.vertical_line);
				vh.tenIcon = (ImageView) view.findViewById(R.id.iv_ten);
				view.setTag(vh);
			} else {
				vh = (HomeItemHolder) convertView.getTag();
			}

			GiftItem itemData = fragment.giftList.get(position);
			if (itemData != null) {
				// A launcher placeholder is set first so a recycled row does not show the previous
				// item's image while the new one loads.
				vh.icon.setImageResource(R.drawable.ic_launcher);
				ImageLoader.getInstance().displayImage(itemData.getListImage(), vh.icon);
				vh.title.setText(itemData.getTitle());
				
				int progress = 0;
				// Progress is sold units as a percentage of total units, where the total is price
				// divided by pricePerUnit in integer division; price 6000 and pricePerUnit 1000
				// give 6 units, and proProgress 2 gives 2/6*100 = 33.3, shown as 33.
				float current = (float) (itemData.getProProgress()) / (itemData.getPrice() / itemData.getPricePerUnit()) * 100;
				// Clamps the value so any nonzero progress shows at least 1% and anything short of
				// full shows at most 99%: 0.4 becomes 1, 99.6 becomes 99 instead of rounding to
				// 100, and 120 becomes 100.
				if (current == 0) {
					progress = 0;
				} else if (current < 1) {
					progress = 1;
				} else if (current >= 1 && current <= 99) {
					progress = Math.round(current);
				} else if (current > 99 && current < 100) {
					progress = 99;
				} else if (current >= 100) {
					progress = 100;
				}
				vh.progressBar.setProgress(progress);
				
				String prog = "开奖进度" + progress + "%";
				SpannableString ss2 = new SpannableString(prog);
				// Only the number and percent sign at the end of the label are colored, from where
				// that substring starts to the end.
				ss2.setSpan(new ForegroundColorSpan(fragment.activity.getResources().getColor(R.color.text_color_blue)), prog.indexOf(progress+"%"), prog.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				vh.progressText.setText(ss2);
				
				// The vertical divider shows only on even positions, so it alternates from row to
				// row.
				if (position % 2 == 0)
					vh.verticalLine.setVisibility(View.VISIBLE);
				else
					vh.verticalLine.setVisibility(View.GONE);
				
				// The extra icon shows only when pricePerUnit is exactly 1000 and is hidden
				// otherwise, so a recycled row does not keep it.
				if (itemData.getPricePerUnit() == 1000) {
					vh.tenIcon.setVisibility(View.VISIBLE);
				} else {
					vh.tenIcon.setVisibility(View.GONE);
				}
			}
			break;
		}
		return view;
	}
}

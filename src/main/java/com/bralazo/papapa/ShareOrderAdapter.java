/*
 * Adapts the fragment's ShareOrder list to rows. Each row caches its views in a ShareOrderHolder
 * stored as its tag, loads the avatar and up to three photos through ImageLoader, and fills its
 * text fields. It also tags its detail view with the item so the fragment's clickListener can open
 * it. The adapter reads fragment.items on every call, so changes to that list appear once the
 * adapter is notified.
 */
package com.bralazo.papapa;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.duobao.shandian.R;
import com.bralazo.papapa.model.ShareOrder;
import com.bralazo.papapa.d.AppUtils;
import com.bralazo.papapa.view.CircleImageView;

final class ShareOrderAdapter extends BaseAdapter {

	LayoutInflater inflater;
	DisplayImageOptions imageOptions;

	final ShareOrderFragment fragment;

	public ShareOrderAdapter(ShareOrderFragment fragment) {
		this.fragment = fragment;
		inflater = LayoutInflater.from(fragment.activity);
		// Avatar options cache in memory and on disk, and show the default avatar while loading,
		// for an empty URL and on failure.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnLoading(R.drawable.default_avatar)
				.showImageForEmptyUri(R.drawable.default_avatar)
				.showImageOnFail(R.drawable.default_avatar).build();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem and getView index it directly.
		return fragment.items == null ? 0 : fragment.items.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareOrderHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.share_order_item, null);
			// Holder fields are bound by view id here and filled further down, and some field
			// names differ from what they display, so match views by id.
			holder = new ShareOrderHolder(fragment);
			holder.avatar = (CircleImageView) convertView
					.findViewById(R.id.iv_icon);
			holder.picture = (ImageView) convertView
					.findViewById(R.id.iv_share1);
			holder.luckyIcon = (ImageView) convertView
					.findViewById(R.id.iv_share2);
			holder.shareIcon = (ImageView) convertView
					.findViewById(R.id.iv_share3);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.tv_nickname);
			holder.count = (TextView) convertView
					.findViewById(R.id.tv_roundId);
			holder.price = (TextView) convertView
					.findViewById(R.id.tv_share_content);
			holder.time = (TextView) convertView
					.findViewById(R.id.tv_share_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_time);
			holder.roundId = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.status = (TextView) convertView
					.findViewById(R.id.tv_detail);
			convertView.setTag(holder);
		} else {
			holder = (ShareOrderHolder) convertView.getTag();
		}
		ShareOrder item = fragment.items.get(position);
		if (item != null) {
			// set avatar
			ImageLoader.getInstance()
					.displayImage(item.getFigureUrl(), holder.avatar, imageOptions);
			// share icons
			String[] photos = item.getImageList();
			int photoCount = photos == null ? 0 : photos.length;
			// Null is passed for a missing photo instead of skipping the call, so a recycled row
			// does not keep the previous item's picture.
			ImageLoader.getInstance().displayImage(photoCount > 0 ? photos[0] : null, holder.picture);
			ImageLoader.getInstance().displayImage(photoCount > 1 ? photos[1] : null, holder.luckyIcon);
			ImageLoader.getInstance().displayImage(photoCount > 2 ? photos[2] : null, holder.shareIcon);
			// nickname
			holder.nickname.setText(item.getNickname());
			holder.count.setText("期号：" + item.getRoundId());
			holder.time.setText(item.getShareTitle());
			holder.price.setText(item.getComment());
			holder.roundId.setText(item.getTitle());
			holder.status.setOnClickListener(fragment.clickListener);
			// The tag carries the item to the click listener, which reads it back with getTag.
			holder.status.setTag(item);
			// show the time up to its last colon
			String content = item.getCtime();
			// Cut at the last colon, so 12:30:45 shows as 12:30; a value without a colon is shown
			// whole.
			if (!AppUtils.isEmpty(content) && content.contains(":")) {
				content = content.substring(0, content.lastIndexOf(":"));
			}
			holder.content.setText(content);
		}
		return convertView;
	}
}

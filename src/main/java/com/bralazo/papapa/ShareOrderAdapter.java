package com.bralazo.papapa;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.a.a.b.f_2;
import com.duobao.shandian.R;
import com.bralazo.papapa.model.ShareOrder;
import com.bralazo.papapa.d.AppUtils;
import com.bralazo.papapa.view.CircleImageView;

final class ShareOrderAdapter extends BaseAdapter {

	LayoutInflater inflater;
	d_2 imageOptions;

	final ShareOrderFragment fragment;

	public ShareOrderAdapter(ShareOrderFragment fragment) {
		this.fragment = fragment;
		inflater = LayoutInflater.from(fragment.activity);
		imageOptions = new e_2().a()
				.b().a(R.drawable.default_avatar)
				.b(R.drawable.default_avatar)
				.c(R.drawable.default_avatar).c();
	}

	@Override
	public int getCount() {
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
		ShareOrder item = (ShareOrder) fragment.items.get(position);
		if (item != null) {
			// set avatar
			f_2.a()
					.a(item.getFigureUrl(), holder.avatar, imageOptions);
			// share icons
			String[] photos = item.getImageList();
			int photoCount = photos == null ? 0 : photos.length;
			f_2.a().a(photoCount > 0 ? photos[0] : null, holder.picture);
			f_2.a().a(photoCount > 1 ? photos[1] : null, holder.luckyIcon);
			f_2.a().a(photoCount > 2 ? photos[2] : null, holder.shareIcon);
			// nickname
			holder.nickname.setText(item.getNickname());
			holder.count.setText("期号：" + item.getRoundId());
			holder.time.setText(item.getShareTitle());
			holder.price.setText(item.getComment());
			holder.roundId.setText(item.getTitle());
			holder.status.setOnClickListener(fragment.clickListener);
			holder.status.setTag(item);
			// show the time up to its last colon
			String content = item.getCtime();
			if (!AppUtils.isEmpty(content) && content.contains(":")) {
				content = content.substring(0, content.lastIndexOf(":"));
			}
			holder.content.setText(content);
		}
		return convertView;
	}
}

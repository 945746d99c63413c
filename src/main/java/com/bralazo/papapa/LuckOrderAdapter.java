/*
 * Adapts the fragment's orders list to rows built from the luck_order_item layout, keeping a
 * LuckOrderItemHolder as each row's tag so child views are reused. Each row shows the item's
 * image, title, times, round, luck number, the user's count and the total units. The number view
 * carries the item as its tag and uses the fragment's click listener, so a click can tell which
 * order was pressed.
 */
package com.bralazo.papapa;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.duobao.shandian.R;
import com.bralazo.papapa.model.LuckOrderItem;

final class LuckOrderAdapter extends BaseAdapter {
	LayoutInflater inflater;
    final LuckOrderFragment fragment;

    public LuckOrderAdapter(LuckOrderFragment fragment) {
        this.fragment = fragment;
        inflater = LayoutInflater.from(fragment.activity);
    }

    @Override
    public final int getCount() {
        // A null orders list counts as empty here, but getItem and getView read the list directly.
        return fragment.orders == null ? 0 : fragment.orders.size();
    }

    @Override
    public final Object getItem(int position) {
        return fragment.orders.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LuckOrderItemHolder holder;
        
        View view = convertView;
        if (view == null) {
        	view = inflater.inflate(R.layout.luck_order_item, null);
            holder = new LuckOrderItemHolder(fragment,(byte) 0);
            holder.icon = (ImageView) view.findViewById(R.id.iv_icon);
            holder.count = (TextView) view.findViewById(R.id.tv_count);
            holder.luckNumber = (TextView) view.findViewById(R.id.tv_luck_number);
            holder.number = (TextView) view.findViewById(R.id.tv_number);
            holder.openTime = (TextView) view.findViewById(R.id.tv_open_time);
            holder.payTime = (TextView) view.findViewById(R.id.tv_pay_time);
            holder.roundId = (TextView) view.findViewById(R.id.tv_roundId);
            holder.title = (TextView) view.findViewById(R.id.tv_title);
            holder.total = (TextView) view.findViewById(R.id.tv_total);
            
            view.setTag(holder);
        } else {
        	holder = (LuckOrderItemHolder) view.getTag();
        }

        LuckOrderItem luckOrderItem = fragment.orders.get(position);
        if (luckOrderItem != null) {
        	ImageLoader.getInstance().displayImage(luckOrderItem.getListImage(), holder.icon);
        	// getUserInTime is joined to an empty string to make it text; passing a bare int to
        	// setText would be read as a string resource id.
        	holder.count.setText("" + luckOrderItem.getUserInTime());
        	
        	// The tag and listener are reset on every bind, so a recycled row always points at the
        	// item it currently shows.
        	holder.number.setTag(luckOrderItem);
        	holder.number.setOnClickListener(fragment.itemClickListener);
        	
            holder.luckNumber.setText(luckOrderItem.getLuckNum());
            holder.openTime.setText("揭晓时间：" + luckOrderItem.getWinnerCtime());
            holder.payTime.setText("夺宝时间：" + luckOrderItem.getCtime());
            holder.roundId.setText("期号：" + luckOrderItem.getRoundId());
            holder.title.setText(luckOrderItem.getTitle());
            
            // Total units are price divided by pricePerUnit in integer division, so 6000 / 1000
            // gives 6 and any remainder is dropped.
            int total = luckOrderItem.getPrice() / luckOrderItem.getPricePerUnit();
            holder.total.setText("总需：" + total);
        }
        return view;
    }
}

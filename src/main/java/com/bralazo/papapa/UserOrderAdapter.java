/*
 * Feeds the order-history list from fragment.orders and picks one of three row layouts from each
 * order's status. When no recycled row is given, getView inflates a layout, creates its holder and
 * stores the holder as the row's tag. It then fills the shared views through bindItem and sets the
 * layout-specific views itself. The number view and the winner-name view carry their OrderItem or
 * LuckyUser as a tag, for the fragment's firstClickListener and secondClickListener.
 */
package com.bralazo.papapa;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.bralazo.papapa.model.LuckyUser;
import com.bralazo.papapa.model.OrderItem;
import com.bralazo.papapa.d.AppUtils;

import java.util.Arrays;

/**
 * 夺宝历史列表适配器
 * 
 */
final class UserOrderAdapter extends BaseAdapter {

    final UserOrderFragment fragment;
    
    /**
     * Created once from the fragment's activity and reused for every inflated row.
     */
    LayoutInflater inflater;
    
    public UserOrderAdapter(UserOrderFragment fragment) {
        super();
        this.fragment = fragment;
        inflater = LayoutInflater.from(fragment.activity);
    }
    
    @Override
    public final int getCount() {
        // A null list counts as empty, so no rows and no items are requested.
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
    public final int getItemViewType(int position) {
        OrderItem order = (OrderItem) getItem(position);
        String type = order.getStatus();
        // Status "1" and any unknown status map to type 0 (the progress row), "2" maps to type 1
        // and "3" to type 2. The result must stay within 0 to getViewTypeCount()-1.
        return "1".equals(type) ? 0 : "2".equals(type) ? 1 : "3".equals(type) ? 2 : 0;
    }
    
    @Override
    public final int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, because the list keeps
        // a separate recycle pool for each type.
        return 3;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	int itemViewType = getItemViewType(position);
        // A recycled row comes from the pool of the same view type, so its tag already holds the
        // holder class that the casts below expect.
        if (convertView == null) {
            switch (itemViewType) {
			case 0: {
				UserOrderProgressViewHolder holder = new UserOrderProgressViewHolder(fragment);
				convertView = inflater.inflate(R.layout.user_order_item1, null);
				bindViews(holder, convertView);
				holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
				holder.remaining = (TextView) convertView.findViewById(R.id.tv_shengyu);
				convertView.setTag(holder);
				break;
			}
			case 1: {
				UserOrderSimpleViewHolder holder = new UserOrderSimpleViewHolder(fragment);
				convertView = inflater.inflate(R.layout.user_order_item2, null);
				bindViews(holder, convertView);
				convertView.setTag(holder);
				break;
			}
			case 2: {
				UserOrderLuckViewHolder holder = new UserOrderLuckViewHolder(fragment);
				convertView = inflater.inflate(R.layout.user_order_item3, null);
				bindViews(holder, convertView);
				holder.luckIcon = (ImageView) convertView.findViewById(R.id.iv_luck);
				holder.luckName = (TextView) convertView.findViewById(R.id.tv_luck_name);
				holder.luckCount = (TextView) convertView.findViewById(R.id.tv_luck_count);
				holder.luckNumber = (TextView) convertView.findViewById(R.id.tv_luck_number);
				holder.openTime = (TextView) convertView.findViewById(R.id.tv_open_time);
				convertView.setTag(holder);
				break;
			}
            default:
                throw new IllegalStateException("wrong type");
            }
        } else {
            switch (itemViewType) {
			case 0: {
				convertView.getTag();
				break;
			}
			case 1: {
				convertView.getTag();
				break;
			}
			case 2: {
				convertView.getTag();
				break;
			}
            default:
                throw new IllegalStateException("wrong type");
            }
        }
        OrderItem item = fragment.orders.get(position);
        // A null entry is left unbound, so the row keeps whatever a recycled view last showed.
        if (item != null) {
        	switch (itemViewType) {
			case 0: {
				UserOrderProgressViewHolder holder = (UserOrderProgressViewHolder) convertView.getTag();
				bindItem(item, holder);
				
			    // The total number of units is the price divided by the unit price in integer
			    // division; for example, price 100 at 1 per unit gives 100. A unit price of zero
			    // throws here.
			    int count = item.getPrice() / item.getPricePerUnit(); // 总需
			    int progress = item.getProgress(); // 已囤
			    
			    holder.progress.setMax(count);
			    holder.progress.setProgress(progress);

				// With a total of 100 and progress 40, the text is "剩余：60". The label is exactly
				// three characters, so the gray span covers indices 0 to 3 and the red span covers
				// the number from 3 to the end.
				String text = "剩余：" + (count - progress);
				SpannableStringBuilder ssb = new SpannableStringBuilder(text);
				ForegroundColorSpan fcs = new ForegroundColorSpan(fragment.activity.getResources().getColor(R.color.text_gray_6));
				ForegroundColorSpan fcs2 = new ForegroundColorSpan(fragment.activity.getResources().getColor(R.color.text_color_red));
				ssb.setSpan(fcs, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.setSpan(fcs2, 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.remaining.setText(ssb);
				break;
			}
			case 1: {
				UserOrderSimpleViewHolder holder = (UserOrderSimpleViewHolder) convertView.getTag();
				bindItem(item, holder);
				break;
			}
			case 2: {
				UserOrderLuckViewHolder holder = (UserOrderLuckViewHolder) convertView.getTag();
				bindItem(item, holder);
				String uids = item.getLuckUid();
				// luckUid is a comma-separated list. The icon shows only when fragment.uid equals
				// one entry exactly: "12,34" with uid "34" shows it, while uid "3" does not.
				if (AppUtils.isEmpty(uids) || !Arrays.asList(uids.split(",")).contains(fragment.uid)) {
					holder.luckIcon.setVisibility(View.GONE);
				} else {
					holder.luckIcon.setVisibility(View.VISIBLE);
				}
				LuckyUser luckyUser = item.getWinner();
				if (luckyUser != null) {
					holder.luckName.setTag(luckyUser);
					holder.luckName.setOnClickListener(fragment.secondClickListener);
					holder.luckName.setText(luckyUser.getNickname());
					holder.luckCount.setText(luckyUser.getWinnerInTime() + "");
					holder.luckNumber.setText(luckyUser.getLuckNum());
					holder.openTime.setText("揭晓时间：" + luckyUser.getCtime());
				} else {
					// Clearing the tag and the texts stops a recycled row from showing, or linking
					// to, the previous winner.
					holder.luckName.setTag(null);
					holder.luckName.setText("");
					holder.luckCount.setText("");
					holder.luckNumber.setText("");
					holder.openTime.setText("");
				}
				break;
			}
            default:
                throw new IllegalStateException("wrong type");
            }
            
        }
        return convertView;
    }
    
    /**
     * Looks up the views that all three row layouts share. Each layout needs these ids, or the
     * fields stay null and bindItem fails.
     */
    private static final void bindViews(UserOrderViewHolder holder, View convertView) {
    	holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
    	holder.count = (TextView) convertView.findViewById(R.id.tv_count);
    	holder.payTime = (TextView) convertView.findViewById(R.id.tv_pay_time);
    	holder.roundId = (TextView) convertView.findViewById(R.id.tv_roundId);
    	holder.title = (TextView) convertView.findViewById(R.id.tv_title);
    	holder.total = (TextView) convertView.findViewById(R.id.tv_total);
		holder.number = (TextView) convertView.findViewById(R.id.tv_number);
    }
    
    /**
     * Fills the shared views and puts the OrderItem on the number view's tag for the click
     * listener attached next to it.
     */
    private void bindItem(OrderItem item, UserOrderViewHolder holder) {
    	ImageLoader.getInstance().displayImage(item.getListImage(), holder.icon);
    	holder.count.setText(item.getUserInTime() + "");
    	holder.payTime.setText("夺宝时间：" + item.getCtime());
    	holder.roundId.setText("期号：" + item.getRoundId());
    	holder.title.setText(item.getTitle());
    	// This is the same integer division as in the progress row, so the unit price must again
    	// be nonzero.
    	int count = item.getPrice() / item.getPricePerUnit(); // 总需
		holder.total.setText("总需：" + count + "");
		holder.number.setTag(item);
		holder.number.setOnClickListener(fragment.firstClickListener);
    }
}

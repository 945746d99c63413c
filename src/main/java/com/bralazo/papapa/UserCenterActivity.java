/*
 * Shows a user's profile from the uid, nickname and imgurl intent extras and hosts three list
 * fragments in a ViewPager, each given the same bundle holding the uid. Listeners built with this
 * activity link the tabs and the pager. updateTabs reads the pager's current page to recolor the
 * tabs and move the indicator under the active one. A receiver for the com.bralazo.papapa.tab
 * action is registered in onCreate and unregistered in onDestroy.
 */
package com.bralazo.papapa;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.duobao.shandian.R;
import com.bralazo.papapa.d.AppUtils;
import com.bralazo.papapa.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class UserCenterActivity extends FragmentActivity {
	private String uid;
	private String nickname;
	private String imageUrl;
	
	private PapaApplication app;
	private DisplayImageOptions imageOptions;
	
	private CircleImageView avatar;
	private TextView nameText, idText;
	private ImageView backButton;
	
	TextView duobaoTab, luckTab, shareTab;
	ViewPager viewPager;
	View indicator;
	
	List<Fragment> fragments;
	private UserCenterPagerAdapter pagerAdapter;
	
	private View.OnClickListener clickListener = new UserCenterClickListener(this);
	
	private BroadcastReceiver tabReceiver = new UserCenterTabReceiver(this);
	
	/**
	 * Highlights the tab of the current page and moves the indicator under it.
	 */
	static void updateTabs(UserCenterActivity activity) {
		// The active tab turns red and the other two gray; a page index above 2 changes nothing
		// but still reapplies the params. getLeft returns 0 until the tabs are laid out.
		int currentItem = activity.viewPager.getCurrentItem();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.indicator.getLayoutParams();
		switch (currentItem) {
		case 0:
			activity.duobaoTab.setTextColor(activity.getResources().getColor(R.color.text_color_red));
			activity.luckTab.setTextColor(activity.getResources().getColor(R.color.text_gray_3));
			activity.shareTab.setTextColor(activity.getResources().getColor(R.color.text_gray_3));
			layoutParams.leftMargin = activity.duobaoTab.getLeft();
			break;
		case 1:
			activity.duobaoTab.setTextColor(activity.getResources().getColor(R.color.text_gray_3));
			activity.luckTab.setTextColor(activity.getResources().getColor(R.color.text_color_red));
			activity.shareTab.setTextColor(activity.getResources().getColor(R.color.text_gray_3));
			// leftMargin takes luckTab.getLeft() as is; a tab starting at x=240 in its parent
			// gives a margin of 240.
			layoutParams.leftMargin = activity.luckTab.getLeft();
			break;
		case 2:
			activity.duobaoTab.setTextColor(activity.getResources().getColor(R.color.text_gray_3));
			activity.luckTab.setTextColor(activity.getResources().getColor(R.color.text_gray_3));
			activity.shareTab.setTextColor(activity.getResources().getColor(R.color.text_color_red));
			layoutParams.leftMargin = activity.shareTab.getLeft();
			break;
		default:
			break;
		}
		// Setting the changed params again and requesting layout makes the new margin take effect.
		activity.indicator.setLayoutParams(layoutParams);
		activity.indicator.requestLayout();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.layout_user_center);
	
		app = (PapaApplication) getApplication();
		
		Intent intent = getIntent();
		uid = intent.getStringExtra("uid");
		nickname = intent.getStringExtra("nickname");
		imageUrl = intent.getStringExtra("imgurl");
		
		IntentFilter filter = new IntentFilter("com.bralazo.papapa.tab");
		// The priority only affects ordered broadcasts; the filter matches only the
		// com.bralazo.papapa.tab action.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		this.registerReceiver(tabReceiver, filter);
		
		avatar = (CircleImageView) findViewById(R.id.iv_avatar);
		
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(clickListener);
		
		nameText = (TextView) findViewById(R.id.tv_name);
		idText = (TextView) findViewById(R.id.tv_id);
		
		indicator = findViewById(R.id.indicator);
		duobaoTab = (TextView) findViewById(R.id.tv_duobao);
		luckTab = (TextView) findViewById(R.id.tv_luck);
		shareTab = (TextView) findViewById(R.id.tv_share);
		
		duobaoTab.setOnClickListener(clickListener);
		luckTab.setOnClickListener(clickListener);
		shareTab.setOnClickListener(clickListener);
		
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// A limit of 2 keeps both neighbours of every page alive, so with three pages no fragment
		// is destroyed while swiping.
		viewPager.setOffscreenPageLimit(2);
		
		duobaoTab.getViewTreeObserver().addOnGlobalLayoutListener(new UserCenterLayoutListener(this));
		viewPager.setOnPageChangeListener(new UserCenterPageListener(this));
		
		nameText.setText(nickname);
		
		// A missing uid extra is shown as ID:null.
		idText.setText("ID:" + uid);
		
		// Without an image URL the default avatar is set directly; otherwise the ImageLoader set
		// up in PapaApplication.onCreate loads the avatar, using the default avatar as placeholder
		// and fallback.
		if (AppUtils.isEmpty(imageUrl)) {
			avatar.setImageResource(R.drawable.default_avatar);
		} else {
			if (imageOptions == null) {
				imageOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.showImageOnLoading(R.drawable.default_avatar)
					.showImageForEmptyUri(R.drawable.default_avatar)
					.showImageOnFail(R.drawable.default_avatar)
					.build();
			}
			ImageLoader.getInstance().displayImage(imageUrl, avatar, imageOptions);
		}
		
		fragments = new ArrayList<Fragment>();
		
		UserOrderFragment fragment1 = new UserOrderFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putString("uid", uid);
		fragment1.setArguments(bundle1);
		
		LuckOrderFragment fragment2 = new LuckOrderFragment();
		// All three fragments share bundle1, so they all read the same uid argument.
		fragment2.setArguments(bundle1);
		
		ShareOrderFragment fragment3 = new ShareOrderFragment();
		fragment3.setArguments(bundle1);
		
		fragments.add(fragment1);
		fragments.add(fragment2);
		fragments.add(fragment3);
		
		pagerAdapter = new UserCenterPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		// tabReceiver is assigned when the activity is constructed and registered in onCreate, so
		// this unregisters that same instance.
		if (tabReceiver != null) {
			this.unregisterReceiver(tabReceiver);
		}
		super.onDestroy();
	}
}

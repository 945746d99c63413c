/*
 * Builds the home list's header and wires its parts into the home fragment, which keeps the
 * references afterwards. It inflates layout_head and starts the broadcast marquee. It sets up four
 * shortcut buttons, sizes the banner pager from the fragment's itemWidth, and lays a default
 * placeholder image over the pager. It then attaches the scroller, adapter and indicator. The
 * fragment's bannerViews, itemWidth and activity must be set before construction, and
 * refreshGridView must already be measured when this view is measured.
 */
package com.bralazo.papapa;

import android.content.Context;
import android.support.v4.view.MyViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.duobao.shandian.R;
import com.bralazo.papapa.view.BroadCastView;
import com.bralazo.papapa.view.ViewPagerIndicator;
import com.bralazo.papapa.view.ViewPagerScroller;

final class HomeHeaderView extends LinearLayout
{
    final HomeFragment fragment;

    public HomeHeaderView(HomeFragment fragment, Context context)
    {
        super(context);
        this.fragment = fragment;
        // AbsListView parameters are used because the header lives inside a list-type view and
        // spans its width.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        // Inflated with no parent, so the root layout's own params are dropped; the view is added
        // to this LinearLayout at the end of the constructor.
        View view = LayoutInflater.from(fragment.activity).inflate(R.layout.layout_head, null);
        fragment.broadCastView = ((BroadCastView) view.findViewById(R.id.ll_marquee));
        fragment.broadCastView.startBroadCast();
        view.findViewById(R.id.tv_duobao).setOnClickListener(new HeaderDuobaoClickListener(this));
        view.findViewById(R.id.tv_question).setOnClickListener(new HeaderQuestionClickListener(this));
        view.findViewById(R.id.tv_chongzhi).setOnClickListener(new HeaderRechargeClickListener(this));
        view.findViewById(R.id.tv_message).setOnClickListener(new HeaderMessageClickListener(this));

        fragment.bannerPager = ((MyViewPager) view.findViewById(R.id.viewpager));
        // Keeps a 720:280 ratio to the item width; for example, itemWidth 1080 gives 1080 * 280 /
        // 720 = 420 px, truncated to an int.
        int bannerHeight = (int) (280 * fragment.itemWidth / 720f);
        RelativeLayout.LayoutParams pagerLayoutParams = (RelativeLayout.LayoutParams) fragment.bannerPager.getLayoutParams();
        pagerLayoutParams.height = bannerHeight;
        fragment.bannerPager.setLayoutParams(pagerLayoutParams);

        // The placeholder shares the banner height and is added on top of the pager inside the
        // RelativeLayout root, so the default image shows there.
        fragment.placeholderView = new ImageView(fragment.activity);
        fragment.placeholderView.setScaleType(ImageView.ScaleType.FIT_XY);
        fragment.placeholderView.setImageResource(R.drawable.default_banner);
        RelativeLayout.LayoutParams placeholderLayoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
        ((RelativeLayout) view).addView(fragment.placeholderView, placeholderLayoutParams);

        // The custom scroller is attached before the adapter is set.
        ViewPagerScroller viewPagerScroller = new ViewPagerScroller(fragment.activity);
        viewPagerScroller.attachToPager(fragment.bannerPager);
        fragment.bannerPagerAdapter = new BannerPagerAdapter(fragment);
        fragment.indicator = ((ViewPagerIndicator) view.findViewById(R.id.indicator));
        fragment.indicator.setViewPager(fragment.bannerPager);
        // The indicator is sized from the current number of banners.
        fragment.indicator.refreshIndicator(fragment.bannerViews.size());
        // Once the adapter is set, the pager asks it for pages, and instantiateItem pulls views
        // from bannerViews.
        fragment.bannerPager.setAdapter(fragment.bannerPagerAdapter);

        // Only the stub is stored here; the fragment inflates it later.
        fragment.errorStub = ((ViewStub) view.findViewById(R.id.vs_error));
        // Indicator state changes drive the banner switch scheduling in HeaderIndicatorListener.
        fragment.indicator.setOnIndicatorChangeListener(new HeaderIndicatorListener(this));
        addView(view);
    }

    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The first pass measures normally and the second overrides the width with
        // refreshGridView's measured width, keeping the incoming width mode; if the grid has not
        // been measured yet, that width is 0.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(this.fragment.refreshGridView.getMeasuredWidth(),
                MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
    }
}

/*
 * Feeds the home banner pager with views held in the fragment's bannerViews list, so it never
 * creates views of its own. With two or more banners it reports a huge page count and maps each
 * page position back onto the list by remainder, which lets the pager keep scrolling in one
 * direction. The same view objects are moved to whichever position the pager asks for. Page state
 * is neither saved nor restored.
 */
package com.bralazo.papapa;

import android.os.Parcelable;
import android.support.v4.view.MyViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

final class BannerPagerAdapter extends PagerAdapter
{
    final HomeFragment fragment;

    BannerPagerAdapter(HomeFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * Does nothing, so a page the pager discards stays attached; instantiateItem detaches a view
     * before adding it again.
     */
    @Override
    public final void destroyItem(View container, int position, Object object)
    {
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
        super.destroyItem(container, position, object);
    }

    @Override
    public final void finishUpdate(View container)
    {
    }

    // More than one banner scrolls endlessly
    @Override
    public final int getCount()
    {
        // One banner or none gives the real size, 1 or 0, so the pager cannot scroll past it.
        return (this.fragment.bannerViews.size() > 1) ? 2147483647 : this.fragment.bannerViews.size();
    }

    @Override
    public final int getItemPosition(Object object)
    {
        return super.getItemPosition(object);
    }

    @Override
    public final Object instantiateItem(View container, int position)
    {
        // Example: with 3 banners, page 7 maps to 7 % 3 = 1, the second view.
        int realPosition = position % this.fragment.bannerViews.size();
        View realView = this.fragment.bannerViews.get(realPosition);
        // A view can have only one parent, and addView throws if it already has one, so a reused
        // banner is detached first.
        ViewParent parent = realView.getParent();
        if (parent != null)
        {
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.removeView(realView);
        }
        ((MyViewPager) container).addView(realView);
        return realView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object)
    {
        // The page key is the view itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader)
    {
    }

    @Override
    public final Parcelable saveState()
    {
        return null;
    }

    @Override
    public final void startUpdate(View container)
    {
    }
}

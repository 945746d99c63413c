/*
 * Forces a MyViewPager's page animations to a fixed 500ms by installing itself through reflection
 * as the pager's private mScroller, after which both startScroll overloads ignore any requested
 * duration.
 */
package com.bralazo.papapa.view;

import android.content.Context;
import android.support.v4.view.MyViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

public final class ViewPagerScroller extends Scroller
{
    private int duration = 500;

    public ViewPagerScroller(Context ctx) {
        super(ctx);
    }

    // Replaces the pager's private scroller so page changes use a fixed duration
    public final void attachToPager(MyViewPager vp) {
        // If the field lookup or the assignment fails, the stack trace is printed and the pager
        // keeps its own scroller, so its default durations stay in effect.
        try {
            Field scrollerField = MyViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(vp, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void startScroll(int start, int startY, int dx, int dy, int duration) {
        // 不管传入的是多少，一律使用固定时长
        super.startScroll(start, startY, dx, dy, this.duration);
    }

    @Override
    public final void startScroll(int start, int startY, int dx, int dy) {
        super.startScroll(start, startY, dx, dy, duration);
    }
}

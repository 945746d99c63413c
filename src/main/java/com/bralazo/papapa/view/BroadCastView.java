/*
 * A horizontal strip with a speaker icon and a ticker that shows one announcement at a time, built
 * from a list of BroadcastItem. startBroadCast runs an endlessly repeating ValueAnimator whose two
 * listeners share this view's package-level fields. The update listener moves the two stacked rows
 * on each frame, and the lifecycle listener rotates rows and texts on each cycle. setData must be
 * called before startBroadCast; with no data only a fixed slogan is shown and no animation runs.
 */
package com.bralazo.papapa.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duobao.shandian.R;
import com.bralazo.papapa.model.BroadcastItem;
import com.bralazo.papapa.d.AppUtils;

import java.util.List;

public class BroadCastView extends LinearLayout
{

    /**
     * Holds exactly two stacked TextViews, and the listeners cancel the animation whenever that
     * count differs.
     */
    RelativeLayout ll_content;
    ValueAnimator anim;
    private TextView tv1, tv2;

    public BroadCastView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        init();
    }

    /**
     * Builds the announcement for data[index] from a fixed template around the nickname and the
     * product title, making the nickname blue and bold and the title gray. Each span is placed at
     * the first occurrence of its name in the whole sentence.
     */
    final Spannable getString(int index) {
        BroadcastItem item = data.get(index);
        String userName = item.getNickname();
        String giftName = item.getProTitle();

        String string = "恭喜用户" + userName + "获得" + giftName;
        Spannable span = new SpannableString(string);
        span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_color_blue)), string.indexOf(userName), string.indexOf(userName) + userName.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.BOLD), string.indexOf(userName), string.indexOf(userName) + userName.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_gray_6)), string.indexOf(giftName), string.indexOf(giftName) + giftName.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return span;
    }

    private Context mContext;
    /**
     * Index of the item on the top row; the animator listener advances it on each repeat and
     * resets it to 0 on start, end and cancel.
     */
    int currentIndex = 0;
    private void init() {
        setOrientation(HORIZONTAL);
        setPadding(AppUtils.dp2px(mContext, 23), 0, AppUtils.dp2px(mContext, 10), 0);

        ImageView speakerIcon = new ImageView(mContext);
        speakerIcon.setImageResource(R.drawable.broadcast);
        addView(speakerIcon);

        ll_content = new RelativeLayout(mContext);
        // The 30dp row height matches itemHeight in startBroadCast, so a translation of itemHeight
        // moves a row by exactly one full row.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dp2px(mContext, 30));
        params.leftMargin = AppUtils.dp2px(mContext, 6);
        addView(ll_content, params);

        tv1 = new TextView(mContext);
        tv1.setTextColor(mContext.getResources().getColor(R.color.text_gray_9));
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv1.setGravity(Gravity.CENTER_VERTICAL);
        tv1.setSingleLine();
        tv1.setEllipsize(TextUtils.TruncateAt.END);

        // Both rows fill the whole container and overlap, so only their Y translation separates
        // them.
        RelativeLayout.LayoutParams tv1Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        tv1.setLayoutParams(tv1Params);
        ll_content.addView(tv1);


        tv2 = new TextView(mContext);
        tv2.setTextColor(mContext.getResources().getColor(R.color.text_gray_9));
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv2.setGravity(Gravity.CENTER_VERTICAL);
        tv2.setSingleLine();
        tv2.setEllipsize(TextUtils.TruncateAt.END);

        RelativeLayout.LayoutParams tv2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        tv2.setLayoutParams(tv2Params);
        ll_content.addView(tv2);


    }

    List<BroadcastItem> data;

    public List<BroadcastItem> getData() {
        return data;
    }

    /**
     * Only stores the list; the running listeners read this field on every frame and cycle, so a
     * replacement list is used from then on.
     */
    public void setData(List<BroadcastItem> data) {
        this.data = data;

    }

    public void startBroadCast(){

        if (data == null || data.isEmpty()) {
            tv1.setText("公正透明，正品保证，全国免邮！");
            return;
        }

        final int itemHeight = AppUtils.dp2px(mContext, 30);

        // Going from 0 to 5.1 over 5100ms advances one unit per second, which gives a 5s pause and
        // then a 100ms slide in each cycle.
        anim = ValueAnimator.ofFloat(0, 5.1f);
        anim.setDuration(5100);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setRepeatMode(ValueAnimator.RESTART);

        anim.addUpdateListener(new BroadCastUpdateListener(this, itemHeight));

        anim.addListener(new BroadCastAnimatorListener(this, itemHeight));
        anim.start();
    }

    public void stopBroadcast(){
        if (anim != null) {
            anim.cancel();
        }
    }
}

/*
 * Draws a dashed vertical line along the view's left edge in the split_main colour, with dashes
 * and gaps each 4dp long, before the base View drawing.
 */
package com.bralazo.papapa.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.duobao.shandian.R;
import com.bralazo.papapa.d.AppUtils;

public class VerticalGapLine extends View
{

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int gapLength;

	public VerticalGapLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(1);
		paint.setColor(context.getResources().getColor(R.color.split_main));
		paint.setStyle(Paint.Style.STROKE);

		gapLength = AppUtils.dp2px(context, 4);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int height = canvas.getHeight();
		int i = 0;
		while (i < height) {
			canvas.drawLine(0, i, 0, i + gapLength, paint);
			// With gapLength 8px and height 20px, dashes cover 0-8 and 16-24, so the last dash
			// runs past the height.
			i = i + gapLength + gapLength;
		}

		super.onDraw(canvas);
	}

}

/*
 * Paints a white background with a gray vertical dashed line at x = 32.5dp, with dashes and gaps
 * each 5dp long, down the full canvas height.
 */
package com.bralazo.papapa.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.bralazo.papapa.d.AppUtils;

public final class DashedLineDrawable extends Drawable
{
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int centerX, dashLength;

	public DashedLineDrawable(Context ctx) {
		paint.setStrokeWidth(1);
		paint.setColor(Color.parseColor("#757575"));
		paint.setStyle(Paint.Style.STROKE);

		centerX = AppUtils.dp2px(ctx, 32.5f);
		dashLength = AppUtils.dp2px(ctx, 5);
	}

	@Override
	public final void draw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		int height = canvas.getHeight();
		int i = 0;
		while (i < height) {
			canvas.drawLine(centerX, i, centerX, i + dashLength, paint);
			// Steps by one dash plus one gap: with dashLength 10px on a 45px canvas, dashes cover
			// 0-10, 20-30 and 40-50.
			i = i + dashLength + dashLength;
		}
	}

	@Override
	public final void setAlpha(int alpha) {
		// Alpha and the colour filter apply only to the dash paint, not to the white fill.
		paint.setAlpha(alpha);
	}

	@Override
	public final void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public final int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

}

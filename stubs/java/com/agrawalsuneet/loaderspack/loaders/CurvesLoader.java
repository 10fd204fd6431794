/*
 * Stand-in for loaderspack's CurvesLoader (not served by any registry): a plain View drawing three
 * nested arcs that turn once per animation duration; a duration of 0 keeps them still.
 */
package com.agrawalsuneet.loaderspack.loaders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class CurvesLoader extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int animDuration = 1000;

    public CurvesLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(0xFF2196F3);
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float angle = animDuration > 0 ? 360f * (SystemClock.uptimeMillis() % animDuration) / animDuration : 0;
        float size = Math.min(getWidth(), getHeight());
        for (int i = 0; i < 3; i++) {
            float inset = 6 + i * size / 7;
            canvas.drawArc(inset, inset, size - inset, size - inset, angle * (i % 2 == 0 ? 1 : -1), 120, false, paint);
        }
        if (animDuration > 0 && getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}

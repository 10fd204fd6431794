/*
 * Stand-in for the ColorSeekBar library's ColorSeekBar (not served by any registry): a plain View
 * that draws a bar shaded through its colour seeds and a thumb at position / max position.
 */
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class ColorSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colorSeeds = {0xFF000000, 0xFFFFFFFF};
    private int maxPosition = 100;
    private int position;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorSeeds(int[] colorSeeds) {
        this.colorSeeds = colorSeeds;
        invalidate();
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
        invalidate();
    }

    public void setColorBarPosition(int position) {
        this.position = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float mid = getHeight() / 2f;
        paint.setShader(colorSeeds.length > 1
                ? new LinearGradient(0, 0, getWidth(), 0, colorSeeds, null, Shader.TileMode.CLAMP) : null);
        canvas.drawRect(0, mid - mid / 3, getWidth(), mid + mid / 3, paint);
        paint.setShader(null);
        canvas.drawCircle(getWidth() * position / (float) Math.max(1, maxPosition), mid, mid, paint);
    }
}

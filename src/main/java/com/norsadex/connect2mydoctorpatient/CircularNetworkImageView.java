/*
 * Clips the drawing of a Volley network image to a circle centred in the view.
 */
package com.norsadex.connect2mydoctorpatient;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A Volley NetworkImageView drawn inside the largest circle that fits the view.
 */
public class CircularNetworkImageView extends NetworkImageView {

    /**
     * One Path is reused by each draw.
     */
    private final Path clipPath = new Path();

    public CircularNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reset, so that a size change does not leave the old circle in the path.
        clipPath.reset();
        // The radius is half the shorter side. A 200 by 120 view gets centre (100, 60) and radius
        // 60.
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring drops the clip, so drawing after this view is not cut to the circle.
        canvas.restore();
    }
}

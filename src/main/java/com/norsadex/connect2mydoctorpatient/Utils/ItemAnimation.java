package com.norsadex.connect2mydoctorpatient.Utils;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Entry animation for list rows. Type 0 shows the row as it is; type 2 fades it in, each row a
 * little later than the one above it (position -1 means no delay).
 */
public class ItemAnimation {

    private static final int FADE_IN = 2;
    private static final long DURATION_FADE_IN = 500;

    public static void animate(View view, int position, int type) {
        if (type == FADE_IN) {
            view.setAlpha(0f);
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            animator.setStartDelay(position == -1 ? 0 : (position + 1) * DURATION_FADE_IN / 3);
            animator.setDuration(DURATION_FADE_IN);
            animator.start();
        }
    }
}

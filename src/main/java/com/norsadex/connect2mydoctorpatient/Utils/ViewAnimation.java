package com.norsadex.connect2mydoctorpatient.Utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * View animations for the progress panels and the floating action button menus.
 */
public class ViewAnimation {

    private static final int DURATION = 200;

    /**
     * Fades the view to transparent and then removes it from the layout. Callers set the alpha
     * back to 1 and the view back to VISIBLE before showing it again.
     */
    public static void fadeOut(final View v) {
        v.animate()
                .alpha(0f)
                .setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        v.setVisibility(View.GONE);
                        super.onAnimationEnd(animation);
                    }
                });
    }

    /**
     * Hides a mini button row, moved down by its height, ready for showIn.
     */
    public static void initShowOut(final View v) {
        v.setVisibility(View.GONE);
        v.setTranslationY(v.getHeight());
        v.setAlpha(0f);
    }

    /**
     * Slides a mini button row up into place while fading it in.
     */
    public static void showIn(final View v) {
        v.setVisibility(View.VISIBLE);
        v.setAlpha(0f);
        v.setTranslationY(v.getHeight());
        v.animate()
                .setDuration(DURATION)
                .translationY(0)
                .alpha(1f)
                .setListener(null);
    }

    /**
     * Slides a mini button row down while fading it out, then removes it from the layout.
     */
    public static void showOut(final View v) {
        v.setVisibility(View.VISIBLE);
        v.setAlpha(1f);
        v.setTranslationY(0);
        v.animate()
                .setDuration(DURATION)
                .translationY(v.getHeight())
                .alpha(0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        v.setVisibility(View.GONE);
                        super.onAnimationEnd(animation);
                    }
                });
    }

    /**
     * Turns the button to 135 degrees when rotate is true, back to 0 otherwise; returns rotate.
     */
    public static boolean rotateFab(final View v, boolean rotate) {
        v.animate()
                .setDuration(DURATION)
                .rotation(rotate ? 135f : 0f);
        return rotate;
    }
}

package com.norsadex.connect2mydoctorpatient.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.norsadex.connect2mydoctorpatient.R;

/**
 * Small screen helpers shared by the activities and adapters.
 */
public class Tools {

    /**
     * Colours the status bar with the app's dark primary colour.
     */
    public static void setSystemBarColor(Activity act) {
        setSystemBarColor(act, R.color.colorPrimaryDark);
    }

    /**
     * Colours the status bar with the given colour resource.
     */
    public static void setSystemBarColor(Activity act, int color) {
        Window window = act.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(act, color));
    }

    /**
     * Shows a drawable resource as it is. A resource id of 0 leaves the view empty.
     */
    public static void displayImageOriginal(Context ctx, ImageView img, int drawable) {
        img.setImageResource(drawable);
    }

    /**
     * Shows a drawable resource cropped to a circle. A resource id of 0 leaves the view empty.
     */
    public static void displayImageRound(Context ctx, ImageView img, int drawable) {
        Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), drawable);
        RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(ctx.getResources(), bitmap);
        rounded.setCircular(true);
        img.setImageDrawable(rounded);
    }

    public static int dpToPx(Context c, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, c.getResources().getDisplayMetrics()));
    }
}

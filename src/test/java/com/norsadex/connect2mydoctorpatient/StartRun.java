/*
 * Walks the app from launch to sign-in against the replacement server. The steps are the splash,
 * the screen it opens, the login screen reached by tapping log in, and the screen after signing in
 * with the seed account. Each activity is built from the intent the previous one started, so every
 * step depends on the one before. show prints the visible texts of each screen and saves a PNG of
 * it, numbered by the shown counter in the order the screens are reached. Native graphics mode and
 * the fixed 360×640 dp xhdpi qualifier give the drawings real pixels and a fixed size.
 */
package com.norsadex.connect2mydoctorpatient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import replacement.ReplacementServer;

/**
 * The start run (README: "Start"): the replacement server, then the launcher activity as a device starts it;
 * each screen reached is printed (class and visible texts) and drawn to target/start/NN-Screen.png.
 * Not a test of its own: surefire runs it only when named (-Dtest=StartRun).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRun {
    /**
     * Counts the screens drawn so far. show increments it before use, so files are numbered 01,
     * 02, 03 in visiting order.
     */
    private int shown;

    @Test
    public void start() throws Exception {
        ReplacementServer.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash);
        // The splash moves on after 3 s of looper time, and Idle.nextScreen then gives the intent
        // it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = Idle.nextScreen(splash);
        // Robolectric does not launch started activities by itself, so the next screen is built
        // here from the intent, extras included.
        Activity dashboard = Robolectric.buildActivity(classOf(next), next).setup().get();
        show(dashboard);

        // sign in with the seed account (README), as a person would from the Dashboard
        dashboard.findViewById(R.id.log_in).performClick();
        next = Idle.nextScreen(dashboard);
        Activity login = Robolectric.buildActivity(classOf(next), next).setup().get();
        ((TextView) login.findViewById(R.id.ed_login_email_id)).setText("ravi.kumar@patient.example");
        ((TextView) login.findViewById(R.id.ed_login_pass)).setText("Patient@2024");
        show(login);
        // The click sends the sign-in, and the screen it leads to is taken from the login
        // activity's started intent.
        login.findViewById(R.id.btn_login).performClick();
        next = Idle.nextScreen(login);
        show(Robolectric.buildActivity(classOf(next), next).setup().get());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
        // Turns the intent's component name back into a class. The cast cannot be checked at
        // runtime, hence the suppressed warning.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private void show(Activity activity) throws Exception {
        // The condition is never true, so the call acts as a fixed wait bounded by its 2 000 ms
        // limit.
        Idle.until(() -> false, 2_000);   // let the screen's server calls answer
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + String.join(" | ", texts));
        // The decor view has its laid-out size at this point: 360 dp at xhdpi (2×) gives 720
        // pixels wide. A width or height of zero would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, a Dashboard reached as the second screen is written to
        // target/start/02-Dashboard.png.
        File png = new File(String.format("target/start/%02d-%s.png", ++shown, activity.getClass().getSimpleName()));
        // Creates target/start on first use; later calls find it already there.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   " + png);
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view hides its whole subtree, so returning here also skips its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels and typed text are collected.
        // Empty texts are skipped, and line breaks become spaces so each screen prints on one
        // line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        // Depth-first, children in index order, so texts are listed parent before child.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

package com.main.drinsta;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.main.drinsta.ui.DoctorInstaActivity;

import org.junit.Test;

/**
 * The app's start (README): the stub API, then SplashActivity under Robolectric; prints the screen it reaches.
 * Not part of the test run (run it with -Dtest=StartApp).
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        DoctorInstaActivity activity = app.start();
        System.out.println("== " + AppDriver.screen(activity).getClass().getSimpleName() + " ==");
        print(activity);
    }

    /**
     * Prints the text of every visible TextView in the window, depth first; buttons are TextViews,
     * so their labels print too.
     */
    static void print(Activity activity) {
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view hides its whole subtree, so the walk stops here.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}

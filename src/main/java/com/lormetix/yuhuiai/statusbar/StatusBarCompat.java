/*
 * Static helpers that size and style the status bar. They give its height, or set up a coloured
 * bar above the content, a bar drawn over the content, or no bar.
 */
package com.lormetix.yuhuiai.statusbar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public class StatusBarCompat {

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A zero id means the system dimension was not found, and the height is then 0.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * A coloured bar above the content, with the given system UI flags.
     */
    public static void setStatusBar(Activity activity, int uiFlags, int colorId) {
        Window window = activity.getWindow();
        // A translucent status bar would keep the colour set below from showing, so it is cleared
        // first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor takes effect only with this flag on.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // colorId is a resource id here, while fullScreenStatusBar takes a colour value.
        window.setStatusBarColor(ContextCompat.getColor(activity, colorId));
        // Replaces every system UI flag set before with uiFlags.
        window.getDecorView().setSystemUiVisibility(uiFlags);
    }

    /**
     * The content runs under the bar, which takes the given colour.
     */
    public static void fullScreenStatusBar(Activity activity, int color, boolean darkLabel) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // LIGHT_STATUS_BAR draws dark icons for a light bar; without it the icons stay light.
        window.getDecorView().setSystemUiVisibility(darkLabel ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
    }

    public static void fullScreenNoStatusBar(Activity activity) {
        // Hides the bar, and nothing here clears the flag again.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}

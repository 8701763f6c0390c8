/*
 * Base activity that applies a status bar style and reports the status bar height to subclasses
 * during onCreate. onCreate first styles the bar from getStatusBarStyle, then measures the height
 * and passes it to setTopMargin, a hook that does nothing here. Both steps run before a subclass's
 * own onCreate body, so a subclass gets the height before it calls setContentView.
 */
package com.lormetix.yuhuiai.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lormetix.yuhuiai.statusbar.StatusBarCompat;
import com.lormetix.yuhuiai.statusbar.StatusBarStyleEnum;

public class BaseActivity extends AppCompatActivity {

    public int statusHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        statusHeight = StatusBarCompat.getStatusBarHeight(this);
        setTopMargin(statusHeight);
    }

    private void initStatusBar() {
        StatusBarStyleEnum statusBarStyle = getStatusBarStyle();
        // A subclass that returns null or NONE from getStatusBarStyle keeps the window's default
        // status bar.
        if (statusBarStyle == null
                || statusBarStyle == StatusBarStyleEnum.NONE) {
            return;
        }
        setStatusBarStyle(statusBarStyle);
    }

    protected StatusBarStyleEnum getStatusBarStyle() {
        return StatusBarStyleEnum.NORMAL_161827_LIGHT_ENUM;
    }

    public void setStatusBarStyle(StatusBarStyleEnum statusBarStyle) {
        setStatusBarStyle(statusBarStyle, BaseActivity.this);
    }

    public void setStatusBarStyle(StatusBarStyleEnum statusBarStyle,
                                  Activity activity) {
        if (statusBarStyle.isFullScreen()) {
            // On a full-screen style, a colour id of -1 hides the status bar; any other value
            // draws the content under a transparent bar.
            if (-1 == statusBarStyle.getColorId())
                StatusBarCompat.fullScreenNoStatusBar(activity);
            else
                StatusBarCompat.fullScreenStatusBar(activity, Color.TRANSPARENT,
                        statusBarStyle.isLabelIsBlack());
        } else {
            // Non-full-screen styles pick the light-status-bar flag when labels should be black
            // and the navigation-bar flag otherwise, and tint the bar with the style's colour id.
            StatusBarCompat.setStatusBar(
                    activity,
                    statusBarStyle.isLabelIsBlack() ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            : View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR,
                    statusBarStyle.getColorId());
        }
    }

    public void setTopMargin(int statusHeight) {

    }

}

package com.lormetix.yuhuiai.statusbar;

import com.lormetix.yuhuiai.R;

/**
 * How a screen shows the status bar: full screen or not, the bar's colour (-1: no bar) and whether
 * its labels are black.
 */
public enum StatusBarStyleEnum {
    NONE(false, 0, false),
    NORMAL_161827_LIGHT_ENUM(false, R.color.color_161827, false),
    FULLSCREEN_DARK_ENUM(true, 0, true);

    private final boolean fullScreen;
    private final int colorId;
    private final boolean labelIsBlack;

    StatusBarStyleEnum(boolean fullScreen, int colorId, boolean labelIsBlack) {
        this.fullScreen = fullScreen;
        this.colorId = colorId;
        this.labelIsBlack = labelIsBlack;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public int getColorId() {
        return colorId;
    }

    public boolean isLabelIsBlack() {
        return labelIsBlack;
    }
}

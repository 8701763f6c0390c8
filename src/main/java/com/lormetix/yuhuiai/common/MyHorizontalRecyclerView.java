package com.lormetix.yuhuiai.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The horizontal style list of the drawing screens.
 */
public class MyHorizontalRecyclerView extends RecyclerView {

    public MyHorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Glide wrappers that load a url or a drawable resource into an ImageView; one of them adds a
 * placeholder and rounded corners.
 */
package com.lormetix.yuhuiai.common;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class ImageUtil {

    public static void loadImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Rounded corners; the placeholder shows until the image is there.
     */
    public static void loadAngleImage(Context context, ImageView imageView, String url, int placeholder) {
        // The 10 dp radius is turned into pixels for this screen before Glide uses it.
        Glide.with(context).load(url).placeholder(placeholder)
                .transform(new RoundedCorners(Utils.dp2px(context, 10))).into(imageView);
    }

    public static void loadBitmap(Context context, int resId, ImageView imageView) {
        // asBitmap loads the resource as a still bitmap, so an animated drawable shows a single
        // frame.
        Glide.with(context).asBitmap().load(resId).into(imageView);
    }
}

/*
 * Receives the url of a generated image, on the main thread.
 */
package com.lormetix.yuhuiai.listener;

public interface RequestImgListener {
    void getImg(String imgUrl);
}

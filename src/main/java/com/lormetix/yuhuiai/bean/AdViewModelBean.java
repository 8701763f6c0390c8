package com.lormetix.yuhuiai.bean;

/**
 * The server's answer to an ad report: how many more ads it wants shown.
 */
public class AdViewModelBean {
    private int count;

    public int getCount() {
        return count;
    }
}

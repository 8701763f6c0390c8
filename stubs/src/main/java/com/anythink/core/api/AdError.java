/*
 * Stand-in for the ad SDK (com.anythink, not served by any registry): why an ad failed.
 */
package com.anythink.core.api;

public class AdError {
    private final String info;

    public AdError(String info) {
        this.info = info;
    }

    public String getFullErrorInfo() {
        return info;
    }
}

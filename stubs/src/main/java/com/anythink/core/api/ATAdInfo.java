/*
 * Stand-in for the ad SDK (com.anythink, not served by any registry): the information of a shown
 * ad. The stand-in pays a fixed eCPM of 10, so one show earns 0.01.
 */
package com.anythink.core.api;

public class ATAdInfo {
    private static final double ECPM = 10.0;
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    public Double getPublisherRevenue() {
        return ECPM / 1000;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + ", revenue=" + getPublisherRevenue() + "}";
    }
}

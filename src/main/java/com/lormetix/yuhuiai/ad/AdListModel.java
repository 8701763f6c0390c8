package com.lormetix.yuhuiai.ad;

/**
 * One entry of the server's ad config: which ad unit to show at a position, and whether it is on
 * (status 1).
 */
public class AdListModel {
    private int id;
    private String adId;
    private String adType;
    private int status;
    private String position;

    public int getId() {
        return id;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdType() {
        return adType;
    }

    public int getStatus() {
        return status;
    }

    public String getPosition() {
        return position;
    }
}

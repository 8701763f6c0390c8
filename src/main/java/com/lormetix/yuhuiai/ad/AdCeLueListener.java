/*
 * Callback through which AdRequest passes on the server's reply to an ad report.
 */
package com.lormetix.yuhuiai.ad;

import com.lormetix.yuhuiai.bean.AdViewModelBean;

public interface AdCeLueListener {
    void onResultData(AdViewModelBean data);
}

/*
 * Screen with a back button and a cancel-account button. That button opens a confirm dialog, and
 * the dialog's right button overwrites the saved userMsg with an empty string and shows a toast.
 */
package com.lormetix.yuhuiai.activity;

import android.os.Bundle;

import com.lormetix.yuhuiai.R;
import com.lormetix.yuhuiai.common.SharedPreferencesUtil;
import com.lormetix.yuhuiai.common.TipsDialog;
import com.lormetix.yuhuiai.common.ToastUtils;

/**
 * Account cancellation: after a confirm, the saved user id (sent as accountId) is cleared.
 */
public class PrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        findViewById(R.id.image_edit_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_cancel_account).setOnClickListener(v -> new TipsDialog(this).builder()
                .setTitle("注销账号")
                .setMsg("注销后账号信息将被清除且无法恢复，确定注销吗？")
                .setLeftButton("取消", view -> {
                })
                .setRightButton("确定注销", view -> {
                    // Runs only on confirm; the screen stays open afterwards, since nothing here
                    // calls finish.
                    SharedPreferencesUtil.putString(this, "userMsg", "");
                    ToastUtils.showTip(this, "账号已注销");
                })
                .show());
    }
}

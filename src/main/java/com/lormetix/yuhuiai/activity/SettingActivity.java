/*
 * Settings screen whose rows open web pages or other screens, and which shows the version code and
 * the fixed text in IPName. initView binds the rows to onClick, which picks the target by view id.
 * The service, user agreement and privacy rows go through jumpWebPage, which puts a title and
 * address into WebActivity's "url" and "title" extras. The account cancellation row opens
 * PrivacyActivity, and the feedback row opens FeedBackActivity.
 */
package com.lormetix.yuhuiai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormetix.yuhuiai.R;
import com.lormetix.yuhuiai.common.Utils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_zc, ll_yh, ll_zx, ll_kf, ll_fk, ll_bb;
    private TextView tv_build;
    private TextView ip_name;
    private ImageView backImg;
    /**
     * Shown as-is in ip_name and not read anywhere else.
     */
    private String IPName = "苏ICP备2025169402号-3A";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView() {
        ll_zc = findViewById(R.id.ll_zc);
        ll_yh = findViewById(R.id.ll_yh);
        ll_zx = findViewById(R.id.ll_zx);
        ll_kf = findViewById(R.id.ll_kf);
        ll_fk = findViewById(R.id.ll_fk);
        ll_bb = findViewById(R.id.ll_bb);
        tv_build = findViewById(R.id.tv_build);
        ip_name = findViewById(R.id.ip_name);
        ll_zc.setOnClickListener(this);
        ll_yh.setOnClickListener(this);
        ll_zx.setOnClickListener(this);
        ll_kf.setOnClickListener(this);
        ll_fk.setOnClickListener(this);
        ll_bb.setOnClickListener(this);
        // Adds a "V" in front of whatever Utils.getVersionCode returns; for example, a code of 12
        // is shown as "V12".
        tv_build.setText("V" + Utils.getVersionCode(this));
        ip_name.setText(IPName);
        backImg = findViewById(R.id.image_edit_back);
        // The back image only finishes this screen.
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the ids listed in the switch lead anywhere; any other clicked view passes through
        // without effect.
        switch (v.getId()) {
            case R.id.ll_kf:
                jumpWebPage("客服",
                        "http://xkf.zhimakf.com/s/YOUR_KF_ID");
                break;
            case R.id.ll_yh:
                jumpWebPage("用户协议",
                        " https://www.app-docs.example/index/Index/index/id/2.html");
                break;
            case R.id.ll_zc:
                jumpWebPage("隐私政策",
                        "https://www.app-docs.example/index/Index/index/id/11.html");
                break;
            case R.id.ll_zx:
                //注销账号
                Intent intent = new Intent(SettingActivity.this, PrivacyActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_fk:
                Intent intent2 = new Intent(this, FeedBackActivity.class);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Same as the helper in PermissionActivity: a null or empty address opens nothing, and
     * otherwise WebActivity receives the "url" and "title" extras.
     */
    private void jumpWebPage(String title, String jumpUrl) {
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", jumpUrl);
        intent.putExtra("title", title);
        startActivity(intent);
    }
}

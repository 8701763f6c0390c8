/*
 * Shows one switch image per permission group and keeps each image in step with whether that
 * permission is granted. A tap on any switch does not request the permission in place. It opens
 * the system details page for this app. When the user returns, onResume calls setState, which
 * checks every group again through EasyPermissions and sets each image to the open or closed
 * drawable. Every explanatory label opens the same privacy policy page in WebActivity, passing
 * "url" and "title" extras.
 */
package com.lormetix.yuhuiai.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetix.yuhuiai.R;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * setState maps img_switch to recording, img_switch2 to location, img_switch3 to storage,
     * img_switch4 to camera and img_switch6 to phone state.
     */
    private ImageView img_switch, img_switch2, img_switch3, img_switch4, img_switch5, img_switch6;
    private TextView t3, t6, t9, t12, t15, t18;
    private ImageView backImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_setting);
        initView();
    }

    private void initView() {
        img_switch = findViewById(R.id.img_switch);
        img_switch2 = findViewById(R.id.img_switch2);
        img_switch3 = findViewById(R.id.img_switch3);
        img_switch4 = findViewById(R.id.img_switch4);
        img_switch5 = findViewById(R.id.img_switch5);
        img_switch6 = findViewById(R.id.img_switch6);
        backImg = findViewById(R.id.image_edit_back);
        // The back image only finishes this screen, returning to whichever screen started it.
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionActivity.this.finish();
            }
        });
        t3 = findViewById(R.id.t3);
        t6 = findViewById(R.id.t6);
        t9 = findViewById(R.id.t9);
        t12 = findViewById(R.id.t12);
        t15 = findViewById(R.id.t15);
        t18 = findViewById(R.id.t18);
        img_switch.setOnClickListener(this);
        img_switch2.setOnClickListener(this);
        img_switch3.setOnClickListener(this);
        img_switch4.setOnClickListener(this);
        img_switch5.setOnClickListener(this);
        img_switch6.setOnClickListener(this);
        t3.setOnClickListener(this);
        t6.setOnClickListener(this);
        t9.setOnClickListener(this);
        t12.setOnClickListener(this);
        t15.setOnClickListener(this);
        t18.setOnClickListener(this);

    }

    /**
     * Each array is one group. hasPermissions is true only when every entry is granted, so storage
     * shows as open only when both read and write are granted.
     */
    private final String[] permissionCAMERA = {Manifest.permission.CAMERA};
    private final String[] permissionSTORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final String[] permissionRecording = {Manifest.permission.RECORD_AUDIO};
    private final String[] permissionLOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};
    private final String[] permissionLPHONE = {Manifest.permission.READ_PHONE_STATE};

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //跳转应用权限界面  录音  ，存储，定位，相机
            case R.id.img_switch:
            case R.id.img_switch2:
            case R.id.img_switch3:
            case R.id.img_switch4:
            case R.id.img_switch5:
            case R.id.img_switch6:
                // The result of the user's choice is not returned here; it is picked up by
                // onResume when the settings page is closed.
                jumpToAppPermissionSettings();

                break;

            // 所有说明文字都打开隐私政策
            case R.id.t3:
            case R.id.t6:
            case R.id.t9:

            case R.id.t12:
            case R.id.t15:
            case R.id.t18:
                jumpWebPage("隐私政策",
                        "https://www.app-docs.example/index/Index/index/id/11.html");
                break;


        }
    }

    /**
     * A null or empty address opens nothing.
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

    /**
     * 页面回来再次检查权限并根据权限状态改变按钮的状态
     */
    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so this call sets the initial switch images as
        // well as refreshing them on return.
        super.onResume();
        setState();
    }

    private void setState() {
        // Each block below follows the same pattern: it checks one group and sets the matching
        // switch to the open or closed drawable.
        if (EasyPermissions.hasPermissions(this, permissionRecording)) {
            img_switch.setBackgroundResource(R.mipmap.swi_open);
        } else {
            img_switch.setBackgroundResource(R.mipmap.swi_close);
        }

        if (EasyPermissions.hasPermissions(this, permissionLOCATION)) {
            img_switch2.setBackgroundResource(R.mipmap.swi_open);
        } else {
            img_switch2.setBackgroundResource(R.mipmap.swi_close);
        }

        if (EasyPermissions.hasPermissions(this, permissionSTORAGE)) {
            img_switch3.setBackgroundResource(R.mipmap.swi_open);
        } else {
            img_switch3.setBackgroundResource(R.mipmap.swi_close);
        }

        if (EasyPermissions.hasPermissions(this, permissionCAMERA)) {
            img_switch4.setBackgroundResource(R.mipmap.swi_open);
        } else {
            img_switch4.setBackgroundResource(R.mipmap.swi_close);
        }


        if (EasyPermissions.hasPermissions(this, permissionLPHONE)) {
            img_switch6.setBackgroundResource(R.mipmap.swi_open);
        } else {
            img_switch6.setBackgroundResource(R.mipmap.swi_close);
        }

    }


    /**
     * 跳转到应用权限界面
     */
    public void jumpToAppPermissionSettings() {
        // The "package" URI built from this app's package name makes the settings page show this
        // app's details.
        Intent appIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        appIntent.setData(Uri.fromParts("package", getPackageName(), null));
        // FLAG_ACTIVITY_NEW_TASK opens the settings screen in its own task, not on top of this
        // one.
        appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(appIntent);
    }


}

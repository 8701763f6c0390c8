/*
 * Shows one generated image passed in through the launching Intent and lets the user save it to
 * the gallery. initView reads the extras and wires the buttons, and the save button leads to
 * selectPic. selectPic saves at once when both storage permissions are held; otherwise it shows an
 * explanation dialog and then asks through EasyPermissions. The system result is forwarded to
 * EasyPermissions, which calls back onPermissionsGranted to save or onPermissionsDenied to offer
 * the app settings page. imageUrl is the state that every save path reads.
 */
package com.lormetix.yuhuiai.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.lormetix.yuhuiai.R;
import com.lormetix.yuhuiai.common.ImageUtil;
import com.lormetix.yuhuiai.common.TipsDialog;
import com.lormetix.yuhuiai.common.Utils;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class AIResultActivity extends BaseActivity  implements EasyPermissions.PermissionCallbacks {
    private ImageView show_img,image_edit_back;
    private TextView title_tv,tip_msg;
    private Button make_btn;
    private String imageUrl = "";
    /**
     * Kept as a field so the left button's listener can cancel the same dialog it belongs to; it
     * is assigned before show, so it is set by the time any button can be clicked.
     */
    private TipsDialog tipsDialog;
    public static final String SINGLE_SAVE = "你还没有开启存储权限，开启后即可保存图片到相册中";
    /**
     * Both must be granted for hasPermissions to return true; one missing permission sends
     * selectPic down the explanation-dialog path.
     */
    private final String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Request code handed to EasyPermissions; the granted and denied callbacks here do not check
     * it, so any result they receive is handled as this save request.
     */
    private static final int PERMISSIONS_REQUEST_STORAGE = 800;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_result);
        initView();
    }

    private void initView(){
        show_img = findViewById(R.id.show_img);
        title_tv = findViewById(R.id.title_tv);
        tip_msg = findViewById(R.id.tip_msg);
        make_btn = findViewById(R.id.make_btn);
        image_edit_back = findViewById(R.id.image_edit_back);
        image_edit_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        make_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPic();
            }
        });
        Intent intent = getIntent();
        // May be null when the extra is missing; TextUtils.isEmpty treats null and an empty string
        // alike, and every later use of imageUrl goes through that check.
        imageUrl = intent.getStringExtra("imgUrl");
        String describe = intent.getStringExtra("describe");
        String titleName = intent.getStringExtra("titleName");
        // The description is only shown together with a non-empty image URL; without one, both the
        // image view and the tip text keep their layout defaults.
        if(!TextUtils.isEmpty(imageUrl)) {
            ImageUtil.loadAngleImage(this, show_img, imageUrl, R.drawable.bg_white_corner);
            tip_msg.setText(describe);
        }
    }

    private void selectPic() {
        // Saves straight away when permission already exists, and does nothing if imageUrl is
        // empty.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            if (!TextUtils.isEmpty(imageUrl)) {
                Utils.saveImage(this, imageUrl);
            }
        } else {
            tipsDialog = new TipsDialog(this)
                    .builder()
                    .setTitle("权限申请")
                    .setMsg(SINGLE_SAVE)
                    .setRightButton("允许", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Starts the system prompt; its result comes back through
                            // onRequestPermissionsResult below.
                            EasyPermissions.requestPermissions(new PermissionRequest.Builder(AIResultActivity.this, PERMISSIONS_REQUEST_STORAGE, permissions).build());
                        }
                    })
                    .setLeftButton("不允许", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipsDialog.cancel();
                        }
                    });
            tipsDialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which chooses between onPermissionsGranted and
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // 权限授予后保存图片
        if (!TextUtils.isEmpty(imageUrl)) {
            Utils.saveImage(this, imageUrl);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Reached when the user refuses. The positive button opens the system page where the
        // permission can be turned on by hand, and the negative one only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("权限被禁用")
                .setMessage("请在设置中手动开启权限")
                .setPositiveButton("去设置", (dialog, which) -> {
                    openAppSettings();
                })
                .setNegativeButton("取消", null)
                .show();
    }
    private void openAppSettings() {
        // Targets this app's own details page by building a package URI from getPackageName().
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }
}

/*
 * Shows one image with its description, taken from the "imgUrl" and "describe" extras. The screen
 * lets the user copy the description or send it to AIActivity as the "tipMsg" extra. The describe
 * field is set in initView and read later by the make button. The description is only shown when
 * an image address is present, and the copy button copies only what is shown.
 */
package com.lormetix.yuhuiai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetix.yuhuiai.R;
import com.lormetix.yuhuiai.common.ClipboardHelper;
import com.lormetix.yuhuiai.common.ImageUtil;
import com.lormetix.yuhuiai.common.ToastUtils;

public class PicDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView image_edit_back;
    private ImageView show_img;
    private TextView title_tv, tip_msg;
    private Button make_btn, btn_copy;
    /**
     * getStringExtra replaces this empty default with null when the "describe" extra is absent,
     * and that null is then passed on as "tipMsg".
     */
    private String describe = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_details);
        initView();
    }

    private void initView() {
        show_img = findViewById(R.id.show_img);
        title_tv = findViewById(R.id.title_tv);
        tip_msg = findViewById(R.id.tip_msg);
        make_btn = findViewById(R.id.make_btn);
        btn_copy = findViewById(R.id.btn_copy);
        image_edit_back = findViewById(R.id.image_edit_back);
        image_edit_back.setOnClickListener(this);
        make_btn.setOnClickListener(this);
        btn_copy.setOnClickListener(this);
        Intent intent = getIntent();
        String imgurl = intent.getStringExtra("imgUrl");
        describe = intent.getStringExtra("describe");
        intent.getStringExtra("titleName");
        // Both the image and the description text depend on a non-empty image address; without
        // one, tip_msg keeps its layout text.
        if (!TextUtils.isEmpty(imgurl)) {
            ImageUtil.loadAngleImage(this, show_img, imgurl, R.drawable.bg_white_corner);
            tip_msg.setText(describe);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_copy:

                copyTxt();

                break;
            case R.id.image_edit_back:
                finish();
                break;

            case R.id.make_btn:

                Intent intent = new Intent(PicDetailsActivity.this, AIActivity.class);
                // Sends the describe field rather than the text shown in tip_msg; the two differ
                // when no image address was given.
                intent.putExtra("tipMsg", describe);
                startActivity(intent);
                break;
        }
    }


    /**
     * Copies the text shown on screen; when that text is empty the method returns without copying
     * or showing the toast.
     */
    private void copyTxt() {
        //复制到剪切板
        String chatTxt = tip_msg.getText().toString();
        if (TextUtils.isEmpty(chatTxt)) {
            return;
        }
        ClipboardHelper.copyText(this, chatTxt);
        ToastUtils.showTip(this, "复制成功");
    }

}

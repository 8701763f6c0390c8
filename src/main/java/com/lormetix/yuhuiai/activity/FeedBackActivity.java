/*
 * Feedback form screen. A text watcher keeps a character counter up to date as the message
 * changes. The submit button checks that the message and contact fields are filled, then shows a
 * loading dialog; after 2000 ms a posted task closes the dialog and shows a success tip.
 */
package com.lormetix.yuhuiai.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetix.yuhuiai.R;
import com.lormetix.yuhuiai.common.MyLoading;
import com.lormetix.yuhuiai.common.ToastUtils;

public class FeedBackActivity extends BaseActivity {
    private EditText editText;
    private TextView num_text;
    private Button submitBtn;
    private EditText ed_phone;
    private ImageView backImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedbacks);
        initView();
    }

    private void initView() {
        editText = findViewById(R.id.feedback_text);
        num_text = findViewById(R.id.num_text);
        submitBtn = findViewById(R.id.submit_btn);
        ed_phone = findViewById(R.id.ed_phone);
        backImg = findViewById(R.id.image_edit_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 200; for example, typing 15 characters shows
                // "15/200".
                num_text.setText(String.format("%d/200", s.length()));
                Log.d("str===", "" + s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void submitData() {
        String msg = editText.getText().toString();
        String phone = ed_phone.getText().toString();
        // The checks run in order, so with both fields empty only the message tip appears; the
        // contact field is checked only once the message has text.
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.showTip(FeedBackActivity.this, "反馈信息不能为空");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showTip(FeedBackActivity.this, "联系方式不能为空");
            return;
        }
        // The dialog stays up until the delayed Runnable below closes it.
        MyLoading.showLoadingDialog(FeedBackActivity.this);
        // Posting through the button runs the follow-up on the main thread after 2000 ms, so the
        // dialog can be closed and the tip shown from the Runnable.
        submitBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                MyLoading.closeDialog();
                ToastUtils.showTip(FeedBackActivity.this, "提交成功，感谢您的反馈");
            }
        }, 2000);
    }
}

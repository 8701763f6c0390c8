/*
 * Takes a video link typed by the user, passes it to VIdeoRequest and shows the text that comes
 * back in a result view, which can then be copied to the clipboard or cleared. onClick dispatches
 * the four buttons by id, and the link field and the result view are the only state the handlers
 * share.
 */
package com.lormetix.yuhuiai.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lormetix.yuhuiai.R;
import com.lormetix.yuhuiai.common.ClipboardHelper;
import com.lormetix.yuhuiai.common.ToastUtils;
import com.lormetix.yuhuiai.common.VIdeoRequest;
import com.lormetix.yuhuiai.listener.TxtAIListener;

public class VideoAIFragment extends BaseLazyFragment implements View.OnClickListener {

    private TextView tip_t;
    private EditText editText;
    private TextView t_result;
    private TextView clear_edit;
    private TextView clear_txt;
    private Button btn_get;
    private Button btn_copy;

    @Override
    protected int getLayout() {
        return R.layout.fragment_video;
    }

    @Override
    protected void initView(View rootView) {
        tip_t = rootView.findViewById(R.id.tip_t);
        clear_edit = rootView.findViewById(R.id.clear_edit);
        editText = rootView.findViewById(R.id.ed_video);

        t_result = rootView.findViewById(R.id.t_result);
        clear_txt = rootView.findViewById(R.id.clear_txt);
        btn_get = rootView.findViewById(R.id.btn_get);
        btn_copy = rootView.findViewById(R.id.btn_copy);

        clear_edit.setOnClickListener(this);
        clear_txt.setOnClickListener(this);
        btn_copy.setOnClickListener(this);
        btn_get.setOnClickListener(this);
    }

    @Override
    protected String getLogTag() {
        return "";
    }

    @Override
    protected void lazyLoadData() {

    }

    @Override
    public void onClick(View v) {
        // The two clear buttons each empty only their own field, so the link can be kept while the
        // result is cleared, and the reverse.
        switch (v.getId()) {
            case R.id.clear_edit:
                editText.setText("");
                break;
            case R.id.clear_txt:
                t_result.setText("");
                break;
            case R.id.btn_get:
                getVideoMsg();
                break;
            case R.id.btn_copy:
                copyTxt();
                break;
            default:
                break;
        }
    }

    private void copyTxt() {
        String str = t_result.getText().toString();
        // An empty result copies nothing and shows no toast; otherwise the text goes to the
        // clipboard and a confirmation tip appears.
        if (TextUtils.isEmpty(str)) return;
        ClipboardHelper.copyText(getContext(), str);
        ToastUtils.showTip(getContext(), "文案已复制到剪切板中");
    }

    private void getVideoMsg() {
        String str = editText.getText().toString();
        // An empty link stops here with a tip toast and no request is made.
        if (TextUtils.isEmpty(str)) {
            ToastUtils.showTip(getContext(), "视频链接不能为空");
            return;
        }
        // A new VIdeoRequest is created on each click, and its callback replaces any earlier text
        // in the result view with the reply.
        VIdeoRequest request = new VIdeoRequest();
        request.getVideoMsg(str, new TxtAIListener() {
            @Override
            public void getAIRequest(final String string) {
                t_result.setText(string);
            }
        });
    }
}

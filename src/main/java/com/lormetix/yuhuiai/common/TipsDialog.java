/*
 * Wraps a non-cancellable Dialog built from dialog_tip that shows a title, a message and up to two
 * buttons. Calls must come in this order: construct, then builder(), which inflates the views and
 * creates the dialog, then the setters, then show(). setLeftButton and setRightButton only record
 * flags and bind clicks. show() then runs setLayout, which uses those flags to decide which
 * buttons and the divider are visible. setUnshadow takes effect only if called before builder(),
 * because builder() is the only place that reads it.
 */
package com.lormetix.yuhuiai.common;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormetix.yuhuiai.R;

public class TipsDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout;
    private TextView titleTv;
    private TextView contentTv;
    private TextView disagreeTv;
    private TextView agreeTv;
    private Display display;
    private View centerLine;
    /**
     * Set only by setLeftButton and setRightButton. setLayout reads them at show time to pick the
     * button arrangement.
     */
    private boolean showLeftBtn = false;
    private boolean showRightBtn = false;
    private boolean unshadow;
    private String title;

    public TipsDialog(Context context) {
        this.context = context;
        this.display = getDisplay(context);
    }

    /**
     * Must run before any other method except setUnshadow, since setTitle, setMsg, the button
     * setters, cancel and show all use views or the dialog created here and would otherwise throw
     * NullPointerException.
     */
    public TipsDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_tip, null);

        // 获取自定义Dialog布局中的控件
        lLayout = view.findViewById(R.id.lLayout_bg);
        titleTv=view.findViewById(R.id.tv_title);
        contentTv=view.findViewById(R.id.tv_content);
        disagreeTv=view.findViewById(R.id.tv_disagree);
        agreeTv=view.findViewById(R.id.tv_agree);
        centerLine=view.findViewById(R.id.line_center);

        // All buttons and the divider start hidden; setLayout reveals the ones that match the
        // flags.
        disagreeTv.setVisibility(View.GONE);
        centerLine.setVisibility(View.GONE);
        agreeTv.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        dialog = new Dialog(context,R.style.AlertDialogStyle);
        dialog.setContentView(view);

        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // A dimAmount of 0 removes the dark overlay behind the dialog entirely, while 0.6 darkens
        // it partly.
        if (unshadow) {
            // 背景黑色阴影效果  默认0.6
            attributes.dimAmount = 0;// 范围为0.0~1之间的浮点值
        } else {
            attributes.dimAmount = 0.6f;// 范围为0.0~1之间的浮点值
        }
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // The dialog ignores both back presses and taps outside; setCancelable can re-enable back
        // presses later.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // 调整dialog背景大小
        lLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth()*0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public TipsDialog setTitle(String title) {
        this.title = title;
        // A null or empty title falls back to "温馨提示"; setLayout applies the same rule again when
        // the dialog is shown.
        titleTv.setText(TextUtils.isEmpty(title)?"温馨提示":title);
        return this;
    }

    public void cancel() {
        dialog.cancel();
    }

    public TipsDialog setMsg(String msg) {
        contentTv.setText(msg);
        return this;
    }

    public TipsDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public TipsDialog setLeftButton(String text,
                                         final View.OnClickListener listener) {
        showLeftBtn = true;
        disagreeTv.setText(TextUtils.isEmpty(text)?"取消":text);
        disagreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before the dialog is dismissed. Because listener is
                // called without a check, it must not be null.
                listener.onClick(v);
                dialog.dismiss();
            }
        });

        return this;
    }

    public TipsDialog setRightButton(String text,
                                     final View.OnClickListener listener) {
        showRightBtn = true;

        agreeTv.setText(TextUtils.isEmpty(text)?"确定":text);
        agreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    private void setLayout() {

        titleTv.setText(TextUtils.isEmpty(title)?"温馨提示":title);
        // With no button configured, the right slot becomes a single "确认" button that only
        // dismisses the dialog.
        if (!showLeftBtn && !showRightBtn) {
            disagreeTv.setVisibility(View.GONE);
            centerLine.setVisibility(View.GONE);
            agreeTv.setText("确认");
            agreeTv.setVisibility(View.VISIBLE);
            agreeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }


        // The centre divider appears only when both buttons are shown.
        if (showLeftBtn && showRightBtn) {
            disagreeTv.setVisibility(View.VISIBLE);
            agreeTv.setVisibility(View.VISIBLE);
            centerLine.setVisibility(View.VISIBLE);
        }

        // With one button, the divider stays hidden as builder() left it.
        if (showLeftBtn && !showRightBtn) {
            disagreeTv.setVisibility(View.VISIBLE);
        }

        if (!showLeftBtn && showRightBtn) {
            agreeTv.setVisibility(View.VISIBLE);
        }
    }

    public void show() {
        // Visibility is settled here rather than in the setters, so the button setters can be
        // called in any order before show.
        setLayout();
        dialog.show();
    }

    public TipsDialog setUnshadow(boolean unshadow) {
        this.unshadow = unshadow;
        return this;
    }

    /**
     * Returns the default display of the window manager, which builder() uses to size the card.
     */
    public static Display getDisplay(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay();
    }
}

/*
 * Builds a text-to-image screen: the user types a prompt, picks one of eight size options and a
 * style from a horizontal list, then presses the make button to send all three to
 * ImageSynthesisRequest. Two fields carry the choices between clicks: selectSize, rewritten by
 * selectMsg, and styleName, rewritten by the StyleAdapter callback. Both start with defaults, so a
 * request can go out before the user selects anything. initView binds the views, the character
 * counter and the style list, and may prefill the prompt from AIActivity. When the request
 * delivers an image URL, PicDetailsActivity is started with it under the "imgUrl" extra.
 */
package com.lormetix.yuhuiai.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lormetix.yuhuiai.R;
import com.lormetix.yuhuiai.activity.AIActivity;
import com.lormetix.yuhuiai.activity.PicDetailsActivity;
import com.lormetix.yuhuiai.adapter.StyleAdapter;
import com.lormetix.yuhuiai.bean.StyleBean;
import com.lormetix.yuhuiai.common.ImageSynthesisRequest;
import com.lormetix.yuhuiai.common.MyHorizontalRecyclerView;
import com.lormetix.yuhuiai.common.StyleDataHelper;
import com.lormetix.yuhuiai.common.ToastUtils;
import com.lormetix.yuhuiai.listener.RequestImgListener;
import com.lormetix.yuhuiai.listener.StyleTypeListener;

import java.util.List;

public class TxtToPicFragment extends BaseLazyFragment implements View.OnClickListener {

    private MyHorizontalRecyclerView style_list;
    private EditText editText;
    private TextView t_num;
    private ImageView clear_img;
    private Button make_btn;
    /**
     * Eight clickable size options; biliBtn is option one, and option n pairs with click_bg n, txt
     * n and pic n, which selectMsg restyles together.
     */
    private RelativeLayout biliBtn;
    private RelativeLayout biliBtn2;
    private RelativeLayout biliBtn3;
    private RelativeLayout biliBtn4;
    private RelativeLayout biliBtn5;
    private RelativeLayout biliBtn6;
    private RelativeLayout biliBtn7;
    private RelativeLayout biliBtn8;
    private TextView clear_edit;
    private View click_bg;
    private View click_bg2;
    private View click_bg3;
    private View click_bg4;
    private View click_bg5;
    private View click_bg6;
    private View click_bg7;
    private View click_bg8;

    /**
     * Size sent with the request as "width*height"; it starts equal to the first option's value
     * and only selectMsg replaces it.
     */
    private String selectSize = "1024*1024";
    /**
     * Style sent with the request; it keeps this default until the style adapter calls setType.
     */
    private String styleName = "<auto>";
    private TextView txt1;
    private TextView txt2;
    private TextView txt3;
    private TextView txt4;
    private TextView txt5;
    private TextView txt6;
    private TextView txt7;
    private TextView txt8;

    private View pic1;
    private View pic2;
    private View pic3;
    private View pic4;
    private View pic5;
    private View pic6;
    private View pic7;
    private View pic8;
    private TextView title_pic;


    @Override
    protected int getLayout() {
        return R.layout.fragment_txt_to_pic;
    }

    @Override
    protected void initView(View rootView) {
        editText = rootView.findViewById(R.id.send_msg);
        clear_img = rootView.findViewById(R.id.clear_img);
        clear_edit = rootView.findViewById(R.id.clear_edit);
        make_btn = rootView.findViewById(R.id.make_btn);
        style_list = rootView.findViewById(R.id.style_list);
        t_num = rootView.findViewById(R.id.t_num);

        txt1 = rootView.findViewById(R.id.txt1);
        txt2 = rootView.findViewById(R.id.txt2);
        txt3 = rootView.findViewById(R.id.txt3);
        txt4 = rootView.findViewById(R.id.txt4);
        txt5 = rootView.findViewById(R.id.txt5);
        txt6 = rootView.findViewById(R.id.txt6);
        txt7 = rootView.findViewById(R.id.txt7);
        txt8 = rootView.findViewById(R.id.txt8);

        pic1 = rootView.findViewById(R.id.pic1);
        pic2 = rootView.findViewById(R.id.pic2);
        pic3 = rootView.findViewById(R.id.pic3);
        pic4 = rootView.findViewById(R.id.pic4);
        pic5 = rootView.findViewById(R.id.pic5);
        pic6 = rootView.findViewById(R.id.pic6);
        pic7 = rootView.findViewById(R.id.pic7);
        pic8 = rootView.findViewById(R.id.pic8);
        title_pic = rootView.findViewById(R.id.title_pic);

        click_bg= rootView.findViewById(R.id.click_bg);
        click_bg2= rootView.findViewById(R.id.click_bg2);
        click_bg3= rootView.findViewById(R.id.click_bg3);
        click_bg4= rootView.findViewById(R.id.click_bg4);
        click_bg5= rootView.findViewById(R.id.click_bg5);
        click_bg6= rootView.findViewById(R.id.click_bg6);
        click_bg7= rootView.findViewById(R.id.click_bg7);
        click_bg8= rootView.findViewById(R.id.click_bg8);

        biliBtn = rootView.findViewById(R.id.rl_bili);
        biliBtn2 = rootView.findViewById(R.id.rl_bili2);
        biliBtn3 = rootView.findViewById(R.id.rl_bili3);
        biliBtn4 = rootView.findViewById(R.id.rl_bili4);
        biliBtn5 = rootView.findViewById(R.id.rl_bili5);
        biliBtn6 = rootView.findViewById(R.id.rl_bili6);
        biliBtn7 = rootView.findViewById(R.id.rl_bili7);
        biliBtn8 = rootView.findViewById(R.id.rl_bili8);

        // Every click target routes to onClick in this fragment, which dispatches on the view id.
        make_btn.setOnClickListener(this);
        clear_img.setOnClickListener(this);
        biliBtn.setOnClickListener(this);
        biliBtn2.setOnClickListener(this);
        biliBtn3.setOnClickListener(this);
        biliBtn4.setOnClickListener(this);
        biliBtn5.setOnClickListener(this);
        biliBtn6.setOnClickListener(this);
        biliBtn7.setOnClickListener(this);
        biliBtn8.setOnClickListener(this);
        clear_edit.setOnClickListener(this);
        // The watcher is registered before the prefill below, so setText there also updates the
        // counter.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 220, e.g. a 35-character prompt displays "35/220".
                t_num.setText(String.format("%d/220", s.length()));
                Log.d("str===", "" + s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        initLoadStyle();
        // A non-empty tip message from AIActivity becomes the initial prompt; an empty or null one
        // leaves the field as laid out.
        String editTipMsg = AIActivity.getEditTipMsg();
        if (!TextUtils.isEmpty(editTipMsg)) {
            editText.setText(editTipMsg);
        }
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
        // Both clear controls share one handler, and all eight size options pass the clicked view
        // to selectMsg, which works out which one it was.
        switch (v.getId()) {
            case R.id.make_btn:
                requestData();
                break;
            case R.id.clear_edit:
            case R.id.clear_img:
                clearEdit();
                break;
            case R.id.rl_bili:
            case R.id.rl_bili2:
            case R.id.rl_bili3:
            case R.id.rl_bili4:
            case R.id.rl_bili5:
            case R.id.rl_bili6:
            case R.id.rl_bili7:
            case R.id.rl_bili8:
                selectMsg(v);
                break;
            default:
                break;
        }
    }

    private void clearEdit() {
        // Emptying the text fires the watcher, so the counter drops back to "0/220".
        editText.setText("");
    }


    /**
     * Lays the style list out horizontally and attaches a StyleAdapter whose callback writes the
     * chosen type into styleName.
     */
    private void initLoadStyle() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        style_list.setLayoutManager(linearLayoutManager);

        List<StyleBean> styleDataList = StyleDataHelper.getStyleData();
        // With no style data no adapter is attached and styleName stays "<auto>" for every
        // request.
        if (styleDataList.isEmpty()) return;
        StyleAdapter styleAdapter = new StyleAdapter(getContext(), styleDataList, new StyleTypeListener() {
            @Override
            public void setType(String type) {
                styleName = type;
            }
        });
        style_list.setAdapter(styleAdapter);
    }

    /**
     * Sends the prompt, selected size and style for image generation. A successful result opens the
     * detail screen.
     */
    private void requestData() {
        String str = editText.getText().toString();
        // An empty prompt stops here with a tip toast, and no request object is built.
        if (TextUtils.isEmpty(str)) {
            ToastUtils.showTip(getContext(), "请输入描述内容");
            return;
        }
        ImageSynthesisRequest request = new ImageSynthesisRequest();
        // The result callback is registered before the request is started, so it is in place
        // whenever the URL arrives.
        request.setImgListener(new RequestImgListener() {
            @Override
            public void getImg(String imgUrl) {
                Intent intent = new Intent(getContext(), PicDetailsActivity.class);
                intent.putExtra("imgUrl", imgUrl);
                startActivity(intent);
            }
        });
        // Size and style are read at click time, so whatever was selected last is what gets sent.
        request.userBaiduAi(getContext(), str, selectSize, styleName);
    }

    /**
     * Marks the clicked option as selected and resets the other seven. The eight blocks are
     * separate if statements, not an else-if chain, so every block runs: the matching one sets
     * selectSize, shows its click_bg and applies the highlight color and jc_select background, and
     * each other one hides its click_bg and restores the default color and jc_11 background.
     * Example: clicking rl_bili3 sets selectSize to "1024*768", shows click_bg3 and reverts
     * options one, two and four to eight.
     */
    private void selectMsg(View view) {


        if (view.getId() == R.id.rl_bili) {
            selectSize = "1024*1024";
            click_bg.setVisibility(View.VISIBLE);
            txt1.setTextColor(getResources().getColor(R.color.e93b68));
            pic1.setBackgroundResource(R.drawable.jc_select);
        } else {
            click_bg.setVisibility(View.GONE);
            txt1.setTextColor(getResources().getColor(R.color.color_333333));
            pic1.setBackgroundResource(R.drawable.jc_11);
        }

        // Same pattern for option two; 1024 wide by 576 high gives a landscape image.
        if (view.getId() == R.id.rl_bili2) {
            selectSize = "1024*576";
            click_bg2.setVisibility(View.VISIBLE);
            txt2.setTextColor(getResources().getColor(R.color.e93b68));
            pic2.setBackgroundResource(R.drawable.jc_select);
        } else {
            click_bg2.setVisibility(View.GONE);
            txt2.setTextColor(getResources().getColor(R.color.color_333333));
            pic2.setBackgroundResource(R.drawable.jc_11);
        }
        if (view.getId() == R.id.rl_bili3) {
            selectSize = "1024*768";
            click_bg3.setVisibility(View.VISIBLE);
            txt3.setTextColor(getResources().getColor(R.color.e93b68));
            pic3.setBackgroundResource(R.drawable.jc_select);
        } else {
            click_bg3.setVisibility(View.GONE);
            txt3.setTextColor(getResources().getColor(R.color.color_333333));
            pic3.setBackgroundResource(R.drawable.jc_11);
        }
        // Option four is the first size whose width differs from 1024: 1200 by 800.
        if (view.getId() == R.id.rl_bili4) {
            selectSize = "1200*800";
            click_bg4.setVisibility(View.VISIBLE);
            txt4.setTextColor(getResources().getColor(R.color.e93b68));
            pic4.setBackgroundResource(R.drawable.jc_select);
        } else {
            click_bg4.setVisibility(View.GONE);
            txt4.setTextColor(getResources().getColor(R.color.color_333333));
            pic4.setBackgroundResource(R.drawable.jc_11);
        }
        if (view.getId() == R.id.rl_bili5) {
            // Option five sends the same "1024*1024" as option one; only which option is
            // highlighted differs.
            selectSize = "1024*1024";
            click_bg5.setVisibility(View.VISIBLE);
            txt5.setTextColor(getResources().getColor(R.color.e93b68));
            pic5.setBackgroundResource(R.drawable.jc_select);
        } else {
            click_bg5.setVisibility(View.GONE);
            txt5.setTextColor(getResources().getColor(R.color.color_333333));
            pic5.setBackgroundResource(R.drawable.jc_11);
        }
        if (view.getId() == R.id.rl_bili6) {
            // Width comes first in these strings, so "576*1024" is taller than wide, the portrait
            // counterpart of option two.
            selectSize = "576*1024";
            click_bg6.setVisibility(View.VISIBLE);
            txt6.setTextColor(getResources().getColor(R.color.e93b68));
            pic6.setBackgroundResource(R.drawable.jc_select);
        } else {
            click_bg6.setVisibility(View.GONE);
            txt6.setTextColor(getResources().getColor(R.color.color_333333));
            pic6.setBackgroundResource(R.drawable.jc_11);
        }
        if (view.getId() == R.id.rl_bili7) {
            selectSize = "768*1024";
            click_bg7.setVisibility(View.VISIBLE);
            txt7.setTextColor(getResources().getColor(R.color.e93b68));
            pic7.setBackgroundResource(R.drawable.jc_select);
        } else {
            click_bg7.setVisibility(View.GONE);
            txt7.setTextColor(getResources().getColor(R.color.color_333333));
            pic7.setBackgroundResource(R.drawable.jc_11);
        }
        if (view.getId() == R.id.rl_bili8) {
            // Option eight swaps option four's numbers to give an 800 by 1200 portrait size.
            selectSize = "800*1200";
            click_bg8.setVisibility(View.VISIBLE);
            txt8.setTextColor(getResources().getColor(R.color.e93b68));
            pic8.setBackgroundResource(R.drawable.jc_select);
        } else {
            click_bg8.setVisibility(View.GONE);
            txt8.setTextColor(getResources().getColor(R.color.color_333333));
            pic8.setBackgroundResource(R.drawable.jc_11);
        }
    }
}

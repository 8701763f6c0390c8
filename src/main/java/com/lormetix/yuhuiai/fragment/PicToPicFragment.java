/*
 * Builds the picture-generation screen, where the user types a description, picks a style and one
 * of eight output sizes, and may pick an album image to preview. The text box drives a live
 * character counter. The style list's callback writes styleName, and the size buttons go through
 * selectMsg, which writes selectSize. The make button reads the text and both fields in
 * requestData and hands them to ImageSynthesisRequest. Picking an image first checks storage
 * permissions, asking through TipsDialog and EasyPermissions if needed. getPictureFromPhoto then
 * opens the album, and onActivityResult decodes the chosen file into select_pic, which close_img
 * hides again.
 */
package com.lormetix.yuhuiai.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetix.yuhuiai.R;
import com.lormetix.yuhuiai.adapter.StyleAdapter;
import com.lormetix.yuhuiai.bean.StyleBean;
import com.lormetix.yuhuiai.common.FileUtils;
import com.lormetix.yuhuiai.common.ImageSynthesisRequest;
import com.lormetix.yuhuiai.common.MyHorizontalRecyclerView;
import com.lormetix.yuhuiai.common.StyleDataHelper;
import com.lormetix.yuhuiai.common.TipsDialog;
import com.lormetix.yuhuiai.common.ToastUtils;
import com.lormetix.yuhuiai.listener.StyleTypeListener;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Handles clicks for every interactive view itself through onClick's switch on view id, and
 * receives permission outcomes as EasyPermissions callbacks.
 */
public class PicToPicFragment extends BaseLazyFragment implements EasyPermissions.PermissionCallbacks, View.OnClickListener {
    private Button make_btn;// 生成按钮
    private TextView t_num;// 字数数量
    private ImageView select_pic;// 选择的图片
    private MyHorizontalRecyclerView style_list;// 风格列表
    private TextView txt1, txt2, txt3, txt4;
    private TextView txt5, txt6, txt7, txt8;
    private View pic1, pic2, pic3, pic4;
    private View pic5, pic6, pic7, pic8;
    private RelativeLayout biliBtn, biliBtn2, biliBtn3, biliBtn4,
            biliBtn5, biliBtn6, biliBtn7, biliBtn8;// 8个比例布局按钮
    private TextView title_pic;                                 // 标题文字

    private View click_bg, click_bg2, click_bg3, click_bg4,
            click_bg5, click_bg6, click_bg7, click_bg8;         //比例按钮的点击背景

    private LinearLayout select_btn;    // 选择图片按钮
    /**
     * Message body of the permission dialog shown by selectPic when storage access is not yet
     * granted.
     */
    public static final String SINGLE_SAVE = "你还没有开启存储权限，开启后即可使用相册中的图片用于上传等功能";
    /**
     * Both read and write storage must be held for hasPermissions to pass, and both are requested
     * together.
     */
    private final String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};// 所需要的存储权限
    /**
     * Request code passed to EasyPermissions, handed back to onPermissionsGranted and
     * onPermissionsDenied, which ignore it.
     */
    private static final int PERMISSIONS_REQUEST_STORAGE = 800;
    private TipsDialog tipsDialog;
    /**
     * Size string sent with the generation request; the default matches the first size button, so
     * a request made before any size tap uses 1024*1024.
     */
    private String selectSize = "1024*1024";// 选择的比例

    /**
     * Style sent with the generation request; it stays "<auto>" until the style adapter reports a
     * pick through setType.
     */
    private String styleName = "<auto>"; // 风格名称

    private EditText editText;
    private TextView clear_edit;
    private ImageView clear_img;

    @Override
    protected int getLayout() {
        return R.layout.fragment_pic_to_pic;
    }

    @Override
    protected String getLogTag() {
        return "";
    }

    @Override
    protected void lazyLoadData() {
    }

    @Override
    protected void initView(View view) {
        editText = view.findViewById(R.id.send_msg);
        clear_img = view.findViewById(R.id.clear_img);
        clear_edit = view.findViewById(R.id.clear_edit);
        make_btn = view.findViewById(R.id.make_btn);
        t_num = view.findViewById(R.id.t_num);


        select_pic = view.findViewById(R.id.select_pic);
        style_list = view.findViewById(R.id.style_list);
        close_img = view.findViewById(R.id.close_img);
        txt1 = view.findViewById(R.id.txt1);
        txt2 = view.findViewById(R.id.txt2);
        txt3 = view.findViewById(R.id.txt3);
        txt4 = view.findViewById(R.id.txt4);
        txt5 = view.findViewById(R.id.txt5);
        txt6 = view.findViewById(R.id.txt6);
        txt7 = view.findViewById(R.id.txt7);
        txt8 = view.findViewById(R.id.txt8);

        pic1 = view.findViewById(R.id.pic1);
        pic2 = view.findViewById(R.id.pic2);
        pic3 = view.findViewById(R.id.pic3);
        pic4 = view.findViewById(R.id.pic4);

        pic5 = view.findViewById(R.id.pic5);
        pic6 = view.findViewById(R.id.pic6);
        pic7 = view.findViewById(R.id.pic7);
        pic8 = view.findViewById(R.id.pic8);

        select_btn = view.findViewById(R.id.select_btn);
        title_pic = view.findViewById(R.id.title_pic);
        click_bg = view.findViewById(R.id.click_bg);
        click_bg2 = view.findViewById(R.id.click_bg2);
        click_bg3 = view.findViewById(R.id.click_bg3);
        click_bg4 = view.findViewById(R.id.click_bg4);
        click_bg5 = view.findViewById(R.id.click_bg5);
        click_bg6 = view.findViewById(R.id.click_bg6);
        click_bg7 = view.findViewById(R.id.click_bg7);
        click_bg8 = view.findViewById(R.id.click_bg8);


        biliBtn = view.findViewById(R.id.rl_bili);
        biliBtn2 = view.findViewById(R.id.rl_bili2);
        biliBtn3 = view.findViewById(R.id.rl_bili3);
        biliBtn4 = view.findViewById(R.id.rl_bili4);

        biliBtn5 = view.findViewById(R.id.rl_bili5);
        biliBtn6 = view.findViewById(R.id.rl_bili6);
        biliBtn7 = view.findViewById(R.id.rl_bili7);
        biliBtn8 = view.findViewById(R.id.rl_bili8);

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
        select_btn.setOnClickListener(this);
        close_img.setOnClickListener(this);

        // Only onTextChanged does work; the counter is rewritten on every edit, including
        // programmatic ones.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over a fixed 220, so typing 12 characters displays
                // 12/220.
                t_num.setText(String.format("%d/220", s.length()));
                Log.d("str===", "" + s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Runs last so the style list is set up after all views are bound.
        initLoadStyle();

    }

    /**
     * 加载风格框
     */
    private void initLoadStyle() {
        // Horizontal layout makes the style list scroll sideways in a single row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        style_list.setLayoutManager(linearLayoutManager);
        List<StyleBean> list_data = StyleDataHelper.getStyleData();
        // With no style data no adapter is attached, the list stays blank and styleName keeps its
        // default.
        if (!list_data.isEmpty()) {
            StyleAdapter styleAdapter = new StyleAdapter(getContext(), list_data, new StyleTypeListener() {
                @Override
                public void setType(String typeName) {
                    styleName = typeName;
                }
            });
            style_list.setAdapter(styleAdapter);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // Routes each click by view id. All eight size buttons share one branch, and the two clear
        // controls share another.
        switch (view.getId()) {
            case R.id.make_btn:
                requestData();
                break;
            case R.id.clear_img://清除
            case R.id.clear_edit:
                clearEdit();
                break;
            // Undoes a picked preview by hiding the image and its close icon and showing the
            // select button again. This is the reverse of what onActivityResult does after a pick.
            case R.id.close_img:
                select_pic.setVisibility(View.GONE);
                close_img.setVisibility(View.GONE);
                select_btn.setVisibility(View.VISIBLE);
                break;
            case R.id.select_btn:
                selectPic();
                break;
            // Each size case falls through to selectMsg, which reads the id again to tell which
            // size was tapped.
            case R.id.rl_bili://比例1    1024*1024
            case R.id.rl_bili2://比例2	1024*576
            case R.id.rl_bili3://比例3	1024*768
            case R.id.rl_bili4://比例4	1200*800
            case R.id.rl_bili5://比例5	1024*1024
            case R.id.rl_bili6://比例6	576*1024
            case R.id.rl_bili7://比例7	768*1024
            case R.id.rl_bili8://比例8	800*1200
                selectMsg(view);
                break;
        }
    }


    /**
     * 清除编辑
     */
    private void clearEdit() {
        // Setting empty text fires the TextWatcher, so the counter resets to 0/220.
        editText.setText("");
    }

    /**
     * 选择图片
     */
    private void selectPic() {
        // With both permissions held the album opens at once. Otherwise a dialog explains why, and
        // its allow button starts the system request.
        if (EasyPermissions.hasPermissions(getContext(), permissions)) {
            getPictureFromPhoto();
        } else {
            tipsDialog = new TipsDialog(getActivity()).builder()
                    .setTitle("权限申请")
                    .setMsg(SINGLE_SAVE)
                    .setRightButton("允许", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Asked by this fragment, so request code 800 comes back through its
                            // onRequestPermissionsResult to EasyPermissions, which then calls
                            // onPermissionsGranted or onPermissionsDenied.
                            EasyPermissions.requestPermissions(new PermissionRequest.Builder(PicToPicFragment.this, PERMISSIONS_REQUEST_STORAGE, permissions).build());
                        }
                    }).setLeftButton("不允许", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Declining only closes the dialog; no permission request is made and
                            // the album is not opened.
                            tipsDialog.cancel();
                        }
                    });
            tipsDialog.show();
        }
    }

    /**
     * 请求网络
     */
    private void requestData() {
        // An empty description stops here with a tip and sends nothing. Any non-empty text, even
        // spaces, goes through.
        String content = editText.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showTip(getContext(), "请输入描述内容");
            return;
        }
        // Sends the description together with the current selectSize and styleName; whatever the
        // user last tapped is what gets used.
        new ImageSynthesisRequest()
                .userBaiduAi(getContext(), content, selectSize, styleName); //百度AI 文本生成图片
    }

    /**
     * 选择比例
     */
    private void selectMsg(View view) {

        // 1024*1024
        if (view.getId() == R.id.rl_bili) {
            // Each of the eight blocks checks the tapped id: the match writes selectSize and
            // highlights its background, label colour and icon, and every other block resets its
            // button to the plain look. So exactly one size button looks selected after a tap. For
            // example, tapping rl_bili3 sets 1024*768 and clears the other seven. An id matching
            // none resets all eight and leaves selectSize unchanged.
            selectSize = "1024*1024";
            click_bg.setVisibility(View.VISIBLE);
            txt1.setTextColor(getResources().getColor(R.color.e93b68));
            pic1.setBackgroundResource(R.drawable.jc_select);
        } else {
            click_bg.setVisibility(View.GONE);
            txt1.setTextColor(getResources().getColor(R.color.color_333333));
            pic1.setBackgroundResource(R.drawable.jc_11);
        }
        //1024*576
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
        //1024*768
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
        //1200*800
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
        //1024*1024
        if (view.getId() == R.id.rl_bili5) {
            // The fifth button writes the same 1024*1024 as the first, so the two differ only in
            // which one is highlighted.
            selectSize = "1024*1024";
            click_bg5.setVisibility(View.VISIBLE);
            txt5.setTextColor(getResources().getColor(R.color.e93b68));
            pic5.setBackgroundResource(R.drawable.jc_select);
        } else {
            click_bg5.setVisibility(View.GONE);
            txt5.setTextColor(getResources().getColor(R.color.color_333333));
            pic5.setBackgroundResource(R.drawable.jc_11);
        }
        //576*1024
        if (view.getId() == R.id.rl_bili6) {
            selectSize = "576*1024";
            click_bg6.setVisibility(View.VISIBLE);
            txt6.setTextColor(getResources().getColor(R.color.e93b68));
            pic6.setBackgroundResource(R.drawable.jc_select);
        } else {
            click_bg6.setVisibility(View.GONE);
            txt6.setTextColor(getResources().getColor(R.color.color_333333));
            pic6.setBackgroundResource(R.drawable.jc_11);
        }
        //768*1024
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
        //800*1200
        if (view.getId() == R.id.rl_bili8) {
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions needs the raw result to decide whether to call onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //将结果转发给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Opens the album as soon as the request succeeds, so the user need not tap select again.
        getPictureFromPhoto();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A denial only shows a short toast; the select button stays visible for another try.
        Toast.makeText(getContext(), "获取所需权限失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * The two codes tell onActivityResult which branch should handle the returned uri.
     */
    public static final int PHOTO_PICKED_WITH_DATA = 3021;
    public static final int PHOTO_PICKED_WITH_DATA_AFTER_KIKAT = 3022;

    /**
     * 从相册中获取
     */
    private void getPictureFromPhoto() {
        // Both branches launch the same album intent. The version check only picks the request
        // code, and that code decides how the result's path is resolved.
        boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (isKitKat) {
            startActivityForResult(openAlbumIntent, PHOTO_PICKED_WITH_DATA_AFTER_KIKAT);
        } else {
            startActivityForResult(openAlbumIntent, PHOTO_PICKED_WITH_DATA);
        }
    }

    /**
     * Assigned in initView with the other views; shown when a picked image is on screen and hidden
     * by its own click.
     */
    private ImageView close_img;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The first branch handles pre-KitKat results and returns early on a missing intent, uri
        // or path. A cancelled pick fails the RESULT_OK check in both branches and does nothing.
        if (requestCode == PHOTO_PICKED_WITH_DATA && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            if (uri.getPath() == null) {
                return;
            }
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            // Asks the content resolver for the file path column of the picked item.
            Cursor c = getContext().getContentResolver().query(uri, filePathColumns, null, null, null);
            String picturePath;
            if (c != null) {
                // An empty cursor means the item has no row, so it is closed and the pick is
                // dropped.
                if (!c.moveToFirst()) {
                    c.close();
                    return;
                }
                int colummIndex = c.getColumnIndex(filePathColumns[0]);
                picturePath = c.getString(colummIndex);
                c.close();
            } else {
                // Without a cursor, the uri's own path is used as the file path.
                picturePath = uri.getPath();
            }
            try {
                // decodeFile returns null for a file it cannot read, which leaves the preview
                // shown but empty. Any exception here is caught and ignored, so the views keep
                // their state.
                Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                // 这里将bitmap显示在界面中
                select_pic.setVisibility(View.VISIBLE);
                select_pic.setImageBitmap(bitmap);
                close_img.setVisibility(View.VISIBLE);
                select_btn.setVisibility(View.GONE);

            } catch (Exception e) {
            }
        } else if (requestCode == PHOTO_PICKED_WITH_DATA_AFTER_KIKAT && resultCode == Activity.RESULT_OK) {
            // From KitKat on, FileUtils.getPath turns the returned uri into a file path before
            // decoding.
            Uri selectedImage = data.getData();
            String picturePath = FileUtils.getPath(getContext(), selectedImage);
            // The image's rotation is read only for the log and is not applied to the shown
            // bitmap.
            Log.d("xuanz==", "" + FileUtils.readPictureDegree(picturePath));
            Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
            // 这里将bitmap显示在界面中
            select_pic.setVisibility(View.VISIBLE);
            select_pic.setImageBitmap(bitmap);
            select_btn.setVisibility(View.GONE);
            close_img.setVisibility(View.VISIBLE);
        }
    }

}

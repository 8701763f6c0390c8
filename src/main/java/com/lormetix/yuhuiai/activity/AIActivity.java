/*
 * Opens one of two drawing screens in a single container, chosen by the AIType extra. It sets the
 * matching title and keeps the tipMsg extra in a static field that fragments read through
 * getEditTipMsg.
 */
package com.lormetix.yuhuiai.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lormetix.yuhuiai.R;
import com.lormetix.yuhuiai.fragment.PicToPicFragment;
import com.lormetix.yuhuiai.fragment.TxtToPicFragment;

/**
 * Hosts text-to-image (AIType "0" or none) or image-to-image (AIType "1"). A "tipMsg" extra
 * prefills the text-to-image prompt.
 */
public class AIActivity extends BaseActivity {

    /**
     * Static, so it outlives the activity; each onCreate overwrites it, with null when the extra
     * is absent.
     */
    private static String editTipMsg;

    public static String getEditTipMsg() {
        return editTipMsg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai);
        editTipMsg = getIntent().getStringExtra("tipMsg");
        // Only the exact string "1" picks image-to-image; null or any other value gives
        // text-to-image.
        boolean picToPic = "1".equals(getIntent().getStringExtra("AIType"));
        TextView title = findViewById(R.id.title_tv);
        title.setText(picToPic ? "图生图" : "文生图");
        findViewById(R.id.image_edit_back).setOnClickListener(v -> finish());
        Fragment fragment = picToPic ? new PicToPicFragment() : new TxtToPicFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }
}

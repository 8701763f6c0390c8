/*
 * Checks the settings area screen by screen in Robolectric: the rows of the settings page and the
 * intents they start, WebActivity showing its title and URL, account cancellation behind a confirm
 * dialog, feedback validation with a timed thank-you, and permission switches that mirror granted
 * permissions. Started activities are read back with nextStartedActivity and matched by class
 * name, and dialogs and toasts are checked through Robolectric's shadows, so no screen except the
 * one under test is built.
 */
package com.lormetix.yuhuiai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lormetix.yuhuiai.activity.FeedBackActivity;
import com.lormetix.yuhuiai.activity.PermissionActivity;
import com.lormetix.yuhuiai.activity.PrivacyActivity;
import com.lormetix.yuhuiai.activity.SettingActivity;
import com.lormetix.yuhuiai.activity.WebActivity;
import com.lormetix.yuhuiai.common.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SettingsTest extends AppTestBase {

    /**
     * The cast is unchecked, so the id must name a TextView or a ClassCastException follows.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a row, takes the next started intent and fails unless its component is the given
     * screen. The intent is returned so callers can check its extras.
     */
    private static Intent opened(android.app.Activity activity, int row, Class<?> screen) {
        activity.findViewById(row).performClick();
        Intent intent = nextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void settingsShowTheVersionAndOpenEachPage() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("V1", text(settings, R.id.tv_build));
        assertEquals("苏ICP备2025169402号-3A", text(settings, R.id.ip_name));
        // The expected extras match exactly what the screen sends, including the leading space in
        // the user agreement URL.
        Intent privacy = opened(settings, R.id.ll_zc, WebActivity.class);
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        assertEquals("https://www.app-docs.example/index/Index/index/id/11.html", privacy.getStringExtra("url"));
        Intent agreement = opened(settings, R.id.ll_yh, WebActivity.class);
        assertEquals("用户协议", agreement.getStringExtra("title"));
        assertEquals(" https://www.app-docs.example/index/Index/index/id/2.html", agreement.getStringExtra("url"));
        Intent service = opened(settings, R.id.ll_kf, WebActivity.class);
        assertEquals("客服", service.getStringExtra("title"));
        assertEquals("http://xkf.zhimakf.com/s/YOUR_KF_ID", service.getStringExtra("url"));
        // ll_zx opens PrivacyActivity, the account page tested below, and ll_fk opens the feedback
        // page.
        opened(settings, R.id.ll_zx, PrivacyActivity.class);
        opened(settings, R.id.ll_fk, FeedBackActivity.class);
        // The back arrow finishes the settings activity rather than starting another one.
        settings.findViewById(R.id.image_edit_back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aWebPageLoadsItsUrlUnderItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "https://www.app-docs.example/index/Index/index/id/11.html").putExtra("title", "隐私政策");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("隐私政策", text(web, R.id.title_tv));
        assertEquals("https://www.app-docs.example/index/Index/index/id/11.html",
                shadowOf((WebView) web.findViewById(R.id.webView2)).getLastLoadedUrl());
    }

    @Test
    public void cancellingTheAccountClearsTheUserOnlyAfterConfirm() {
        Application app = RuntimeEnvironment.getApplication();
        // The user id lives in the userMsg preference, and cancellation is judged only by that
        // value.
        SharedPreferencesUtil.putString(app, "userMsg", "user-42");
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        privacy.findViewById(R.id.btn_cancel_account).performClick();
        // Choosing tv_disagree leaves the stored id as it was.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
        assertEquals("user-42", SharedPreferencesUtil.getString(app, "userMsg", ""));

        // A new dialog is raised for the agree path. Agreeing dismisses it and leaves userMsg
        // reading as empty; the default passed here is also empty, so a removed key and an empty
        // value look the same.
        privacy.findViewById(R.id.btn_cancel_account).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", SharedPreferencesUtil.getString(app, "userMsg", ""));
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackCountsChecksAndThanks() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Validation runs in order: empty feedback is refused first, then a missing contact. The
        // counter shows the typed length against 200, here 10 for the ten-character sample.
        feedback.findViewById(R.id.submit_btn).performClick();
        assertEquals("反馈信息不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("生成速度可以再快一点");
        assertEquals("10/200", text(feedback, R.id.num_text));
        feedback.findViewById(R.id.submit_btn).performClick();
        assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.ed_phone)).setText("13800000000");
        feedback.findViewById(R.id.submit_btn).performClick();
        // The confirm dialog is still shown after 1900 ms and gone by 2000 ms, when the thank-you
        // toast appears. idleFor advances the paused main looper's clock, so the timing is exact
        // and not waited out in real time.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionSwitchesFollowGrantsAndOpenSettings() {
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity activity = controller.get();
        // Switch state is read from the drawable resource the background was created from:
        // swi_close means off and swi_open means on.
        assertEquals(R.mipmap.swi_close, shadowOf(activity.findViewById(R.id.img_switch).getBackground()).getCreatedFromResId());

        // Read storage is granted without write, together with audio and camera, and the pause and
        // resume make the screen pick up the new grants.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        controller.pause().resume();
        assertEquals(R.mipmap.swi_open, shadowOf(activity.findViewById(R.id.img_switch).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.swi_open, shadowOf(activity.findViewById(R.id.img_switch4).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.swi_close, shadowOf(activity.findViewById(R.id.img_switch2).getBackground()).getCreatedFromResId());
        assertEquals("storage needs both read and write", R.mipmap.swi_close,
                shadowOf(activity.findViewById(R.id.img_switch3).getBackground()).getCreatedFromResId());

        // Tapping an off switch starts the system app-details settings for this package, which the
        // test reads back as the next started intent.
        activity.findViewById(R.id.img_switch2).performClick();
        Intent settings = nextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        // t9 opens the privacy policy in WebActivity.
        Intent privacy = opened(activity, R.id.t9, WebActivity.class);
        assertEquals("隐私政策", privacy.getStringExtra("title"));
    }
}

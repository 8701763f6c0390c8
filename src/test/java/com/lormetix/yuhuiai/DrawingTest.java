/*
 * Drives the drawing screens against StandInServer and checks what the server recorded. AIActivity
 * is built with an AIType extra and its make button is clicked; each test then waits for the next
 * started activity and inspects the recorded creation request. answerPermissions plays the user's
 * answer to whatever permission request was made last and feeds the result back into the activity.
 * The save tests use result(), which leaves AIResultActivity waiting on its permission request.
 * pngSize reads generated picture sizes straight from the PNG header.
 */
package com.lormetix.yuhuiai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.lormetix.yuhuiai.activity.AIActivity;
import com.lormetix.yuhuiai.activity.AIResultActivity;
import com.lormetix.yuhuiai.activity.PicDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import standin.StandInServer;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest extends AppTestBase {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Requests are recorded by path, so tests filter server.received by this path to count or
     * inspect picture creation.
     */
    private static final String GENERATE = "/api/v1/services/aigc/text2image/image-synthesis";

    /**
     * setup() runs create, start and resume, so the returned activity already shows its layout and
     * has read the AIType extra.
     */
    private static AIActivity drawing(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AIActivity.class).putExtra("AIType", type);
        return Robolectric.buildActivity(AIActivity.class, intent).setup().get();
    }

    /** Plays the system's part: the user answers the permission request. */
    private static void answerPermissions(Activity activity, int result) {
        // Robolectric keeps only the last request, so this must follow the click that asked; the
        // assertion fails a flow that never asked.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("permissions were asked for", request);
        // Pops one started activity off the queue before the answer is delivered, so the test's
        // following nextStartedActivity call reads what the answer itself starts.
        nextStartedActivity();
        // One result per requested permission, all the same, matching the array shape
        // onRequestPermissionsResult expects.
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, result);
        // On a grant, the application's permission state changes too, so a later
        // checkSelfPermission in the app sees the permissions as held.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Runs whatever the answer posted to the main looper, such as a dialog or an activity
        // start, before the test looks.
        idle();
    }

    /**
     * A PNG starts with an 8-byte signature, then the IHDR chunk's 4-byte length and 4-byte type.
     * Skipping 16 bytes therefore lands on the width and then the height, each a big-endian int as
     * DataInputStream reads it.
     */
    private static int[] pngSize(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            DataInputStream data = new DataInputStream(in);
            data.skipBytes(16);
            return new int[]{data.readInt(), data.readInt()};
        }
    }

    @Test
    public void aPromptWithAChosenSizeOpensItsPicture() throws Exception {
        AIActivity activity = drawing("0");
        EditText prompt = activity.findViewById(R.id.send_msg);
        // Text is typed first so clear_img has something to empty; the counter must then read 0 of
        // the 220 limit.
        prompt.setText("草稿");
        activity.findViewById(R.id.clear_img).performClick();
        assertEquals("0/220", ((TextView) activity.findViewById(R.id.t_num)).getText().toString());
        RecyclerView styles = activity.findViewById(R.id.style_list);
        assertEquals(5, styles.getAdapter().getItemCount());
        // Rows hold two style cells each, rl1/click_bg and rl2/click_bg2. Clicking rl2 of row 1
        // highlights it and clears row 0's first highlight; rl1 of the same row then moves the
        // highlight within the row.
        styles.getChildAt(1).findViewById(R.id.rl2).performClick();
        idle();
        assertEquals(android.view.View.VISIBLE, styles.getChildAt(1).findViewById(R.id.click_bg2).getVisibility());
        assertEquals(android.view.View.GONE, styles.getChildAt(0).findViewById(R.id.click_bg).getVisibility());
        styles.getChildAt(1).findViewById(R.id.rl1).performClick();
        idle();
        assertEquals(android.view.View.VISIBLE, styles.getChildAt(1).findViewById(R.id.click_bg).getVisibility());
        assertEquals(android.view.View.GONE, styles.getChildAt(1).findViewById(R.id.click_bg2).getVisibility());
        prompt.setText("湖边的灯塔");
        // rl_bili2 picks a picture size; its label turns the selected color. The 1024 by 576 size
        // checked later shows the choice reached the request.
        activity.findViewById(R.id.rl_bili2).performClick();
        assertEquals(activity.getColor(R.color.e93b68), ((TextView) activity.findViewById(R.id.txt2)).getCurrentTextColor());
        activity.findViewById(R.id.make_btn).performClick();
        // Peeking leaves the intent queued, so nextStartedActivity can take it right after.
        waitUntil("the picture", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent details = nextStartedActivity();
        assertEquals(PicDetailsActivity.class.getName(), details.getComponent().getClassName());
        int[] size = pngSize(details.getStringExtra("imgUrl"));
        assertEquals(1024, size[0]);
        assertEquals(576, size[1]);
        // The first recorded creation request must carry the async header, the original host
        // header, the typed prompt and the style of the cell chosen last.
        StandInServer.Received create = server.received.stream().filter(r -> r.path.equals(GENERATE)).findFirst().get();
        assertEquals("enable", create.header("X-DashScope-Async"));
        assertEquals("dashscope.aliyuncs.com", create.header("X-Original-Host"));
        assertTrue(create.body.contains("\"prompt\":\"湖边的灯塔\""));
        assertEquals("<portrait>", style(create));
        // The loading dialog must exist and be closed once the picture screen opens.
        assertTrue(ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Reads parameters.style from the JSON body; a body without that object throws and fails the
     * test.
     */
    private static String style(StandInServer.Received create) {
        return JsonParser.parseString(create.body).getAsJsonObject().getAsJsonObject("parameters").get("style").getAsString();
    }

    @Test
    public void anEmptyPromptOnlyToasts() {
        AIActivity activity = drawing("0");
        activity.findViewById(R.id.make_btn).performClick();
        idle();
        // An empty prompt stops at the toast, before any creation request is sent.
        assertEquals("请输入描述内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requestsTo(GENERATE));
    }

    @Test
    public void aRefusedPromptClosesTheLoadingAndToasts() throws Exception {
        // This prompt is expected to be refused: the toast names the offending word, the loading
        // dialog must be dismissed and no screen opens.
        AIActivity activity = drawing("0");
        ((EditText) activity.findViewById(R.id.send_msg)).setText("血腥的战场");
        activity.findViewById(R.id.make_btn).performClick();
        waitUntil("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("描述中含有不当内容：血腥", ShadowToast.getTextOfLatestToast());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextStartedActivity());
    }

    @Test
    public void imageToImagePicksAPictureAndOpensTheResult() throws Exception {
        AIActivity activity = drawing("1");
        // select_btn first shows a tips dialog; agreeing leads to the permission request, which is
        // answered as granted.
        activity.findViewById(R.id.select_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        answerPermissions(activity, PackageManager.PERMISSION_GRANTED);

        // The grant starts a picker with ACTION_PICK. A 40 by 30 PNG written to the cache is
        // handed back through receiveResult as the picked picture.
        Intent pick = nextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.select_pic).getVisibility());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.select_btn).getVisibility());
        // close_img drops the chosen picture and brings back the pick button.
        activity.findViewById(R.id.close_img).performClick();
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.select_pic).getVisibility());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.select_btn).getVisibility());

        ((RecyclerView) activity.findViewById(R.id.style_list)).getChildAt(0).findViewById(R.id.rl2).performClick();
        ((EditText) activity.findViewById(R.id.send_msg)).setText("把照片变成油画");
        // The request uses row 0's rl2 style. The result opens AIResultActivity carrying the
        // prompt as describe and a 1024-wide picture.
        activity.findViewById(R.id.make_btn).performClick();
        waitUntil("the result", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = nextStartedActivity();
        assertEquals(AIResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("把照片变成油画", result.getStringExtra("describe"));
        assertEquals(1024, pngSize(result.getStringExtra("imgUrl"))[0]);
        assertEquals("<photography>", style(server.received.stream().filter(r -> r.path.equals(GENERATE)).findFirst().get()));
    }

    /**
     * Builds AIResultActivity on the server's save.png, clicks its make button and agrees in the
     * tips dialog. That leaves the permission request pending for the caller to answer.
     */
    private AIResultActivity result() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AIResultActivity.class)
                .putExtra("imgUrl", server.base() + "/logo/save.png").putExtra("describe", "要保存的图");
        AIResultActivity activity = Robolectric.buildActivity(AIResultActivity.class, intent).setup().get();
        activity.findViewById(R.id.make_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        return activity;
    }

    @Test
    public void aGrantedSaveWritesAJpegUnderPicturesRmrb() throws Exception {
        AIResultActivity activity = result();
        assertEquals("要保存的图", ((TextView) activity.findViewById(R.id.tip_msg)).getText().toString());
        answerPermissions(activity, PackageManager.PERMISSION_GRANTED);
        waitUntil("the save", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("图片已成功保存到相册中", ShadowToast.getTextOfLatestToast());
        // The saved picture lands in an RMRB folder under the app's external Pictures directory,
        // and exactly one file must be there.
        File[] saved = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "RMRB").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        byte[] head = new byte[2];
        try (InputStream in = new java.io.FileInputStream(saved[0])) {
            assertEquals(2, in.read(head));
        }
        // A JPEG file begins with the SOI marker FF D8, so the first two bytes show the file was
        // written as JPEG.
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
    }

    @Test
    public void aDeniedSaveOffersTheSettingsPage() {
        AIResultActivity activity = result();
        answerPermissions(activity, PackageManager.PERMISSION_DENIED);
        // A denial shows an AlertDialog; its positive button must open the details settings page
        // for this app's own package.
        AlertDialog denied = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(denied.isShowing());
        denied.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = nextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }
}

/*
 * Tests the link-to-text page on the main screen's second tab against the server's /api/video/text
 * endpoint. A link is typed, the get button sends the request, and the reply text shown in
 * t_result can then be copied and cleared. Setup builds MainActivity, selects tab 1 and finds the
 * VideoAIFragment's view, so each test starts on that page. anEmptyLinkOnlyToasts relies on the
 * link field being empty at that point.
 */
package com.lormetix.yuhuiai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.lormetix.yuhuiai.activity.MainActivity;
import com.lormetix.yuhuiai.fragment.VideoAIFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class VideoTextTest extends AppTestBase {

    private static final String VIDEO_TEXT = "/api/video/text";
    private View page;
    private EditText link;
    private TextView result;

    @Before
    public void openSecondTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tab)).getTabAt(1).select();
        idle();
        // The activity can hold other fragments, so the page is picked by type; if none is a
        // VideoAIFragment, page stays null and the lookups below throw.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoAIFragment) page = fragment.getView();
        }
        link = page.findViewById(R.id.ed_video);
        result = page.findViewById(R.id.t_result);
    }

    /**
     * Waits twice because the reply and its display are separate steps: first for the endpoint's
     * request count to pass requestsBefore, then for the result to contain the link, since the
     * text shown quotes the link. requestsBefore must be the count before this call, for example 0
     * for a first extraction and 1 for a second.
     */
    private void extract(String videoLink, long requestsBefore) throws InterruptedException {
        link.setText(videoLink);
        page.findViewById(R.id.btn_get).performClick();
        waitUntil("the reply", () -> requestsTo(VIDEO_TEXT) > requestsBefore);
        waitUntil("the text", () -> result.getText().toString().contains(videoLink));
    }

    @Test
    public void aLinkShowsItsTextWhichCopiesAndClears() throws Exception {
        extract("https://v.example.com/share/abc123", 0);
        // The heading names the host in 【】 and the path after its first segment, so /play/xyz/
        // gives xyz/ with its trailing slash kept.
        assertTrue(result.getText().toString().startsWith("【v.example.com】视频“abc123”的文案"));
        // The last request body must carry the key field as JSON.
        assertTrue(server.received.get(server.received.size() - 1).body.contains("\"key\":\"YOUR_API_KEY\""));

        extract("http://video.example.org/play/xyz/", 1);
        assertTrue(result.getText().toString().startsWith("【video.example.org】视频“xyz/”的文案"));

        // Copy puts the whole result text on the clipboard as its first item and confirms with a
        // toast.
        page.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(result.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("文案已复制到剪切板中", ShadowToast.getTextOfLatestToast());

        // clear_txt empties the result but keeps the link, and clear_edit empties the link.
        page.findViewById(R.id.clear_txt).performClick();
        assertEquals("", result.getText().toString());
        assertEquals("http://video.example.org/play/xyz/", link.getText().toString());
        page.findViewById(R.id.clear_edit).performClick();
        assertEquals("", link.getText().toString());
    }

    @Test
    public void anEmptyLinkOnlyToasts() {
        page.findViewById(R.id.btn_get).performClick();
        idle();
        assertEquals("视频链接不能为空", ShadowToast.getTextOfLatestToast());
        // An empty link is refused before any request reaches the endpoint.
        assertEquals(0, requestsTo(VIDEO_TEXT));
    }

    @Test
    public void aRefusedLinkLeavesTheResultAsItWas() throws Exception {
        extract("https://v.example.com/share/keep", 0);
        String before = result.getText().toString();
        // The refusal shows only as a log under the tag m== whose message starts with 400|, and
        // the earlier result stays on screen.
        link.setText("not a link");
        page.findViewById(R.id.btn_get).performClick();
        waitUntil("the refusal", () -> !ShadowLog.getLogsForTag("m==").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("m==").get(0).msg.startsWith("400|"));
        assertEquals(before, result.getText().toString());
    }
}

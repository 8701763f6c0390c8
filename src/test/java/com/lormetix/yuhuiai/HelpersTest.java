/*
 * Checks the app's small helpers inside Robolectric with the shared application. It covers
 * TipsDialog's default and custom buttons, and CustomCountDownTimer ticks driven by the main
 * looper's clock. It also covers FileClearUtil's size-based cleanup, SharedPreferencesUtil round
 * trips, Utils conversions and parsing, and TestAdapter's left or right layout choice. The
 * visibility and text helpers always read the latest dialog, so each check must follow the show it
 * inspects.
 */
package com.lormetix.yuhuiai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetix.yuhuiai.ad.AdListModel;
import com.lormetix.yuhuiai.bean.MessageBean;
import com.lormetix.yuhuiai.bean.TestAdapter;
import com.lormetix.yuhuiai.common.CustomCountDownTimer;
import com.lormetix.yuhuiai.common.FileClearUtil;
import com.lormetix.yuhuiai.common.SharedPreferencesUtil;
import com.lormetix.yuhuiai.common.TipsDialog;
import com.lormetix.yuhuiai.common.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HelpersTest extends AppTestBase {

    private static final Application app = RuntimeEnvironment.getApplication();

    private static int visibility(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id).getVisibility();
    }

    private static String text(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void tipsDialogShowsTheButtonsItWasGiven() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // With only a message, the dialog uses its default title and right-button label and hides
        // the left button; agreeing closes it.
        new TipsDialog(activity).builder().setMsg("说明").show();
        assertEquals("温馨提示", text(R.id.tv_title));
        assertEquals("确认", text(R.id.tv_agree));
        assertEquals(View.GONE, visibility(R.id.tv_disagree));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        List<String> clicks = new ArrayList<>();
        // A null left text gets the default label, and with no right button both the right text
        // and the center divider stay hidden.
        new TipsDialog(activity).builder().setLeftButton(null, v -> clicks.add("left")).show();
        assertEquals("取消", text(R.id.tv_disagree));
        assertEquals(View.GONE, visibility(R.id.tv_agree));
        assertEquals(View.GONE, visibility(R.id.line_center));

        // An empty right text also gets the default label. With both buttons the divider shows,
        // and the right click runs only its own listener before closing.
        new TipsDialog(activity).builder().setTitle("标题").setLeftButton("否", v -> clicks.add("left"))
                .setRightButton("", v -> clicks.add("right")).show();
        assertEquals("标题", text(R.id.tv_title));
        assertEquals("确定", text(R.id.tv_agree));
        assertEquals(View.VISIBLE, visibility(R.id.line_center));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        assertEquals(List.of("right"), clicks);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Installs a fresh listener into holder[0] and returns the list it records into, with onFinish
     * adding -1 as a marker. The array lets the caller hand that listener to create.
     */
    private static List<Long> ticks(CustomCountDownTimer.OnCountDownListener[] holder) {
        List<Long> ticks = new ArrayList<>();
        holder[0] = new CustomCountDownTimer.OnCountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                ticks.add(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                ticks.add(-1L);
            }
        };
        return ticks;
    }

    @Test
    public void countDownsTickEverySecondOrInHundredths() {
        CustomCountDownTimer.OnCountDownListener[] listener = new CustomCountDownTimer.OnCountDownListener[1];
        List<Long> minuteTicks = ticks(listener);
        // create(1, ...) counts one minute. 2000 ms on the looper yields ticks of 60000, 59000 and
        // 58000: one tick immediately, then one each second.
        CustomCountDownTimer.create(1, listener[0]).start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(Arrays.asList(60000L, 59000L, 58000L), minuteTicks);

        List<Long> hourTicks = ticks(listener);
        // create(0, 10, ...) counts ten minutes, 600000 ms, and ticks every hundredth of that,
        // 6000 ms. Six seconds therefore yield 600000 and 594000, and ten more minutes end the
        // list with the finish marker.
        CustomCountDownTimer.create(0, 10, listener[0]).start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(Arrays.asList(600000L, 594000L), hourTicks);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(Long.valueOf(-1), hourTicks.get(hourTicks.size() - 1));
    }

    /**
     * A negative size makes a directory. Otherwise setLength gives the file its size without
     * writing content. The modification time set afterwards decides which files count as oldest.
     */
    private static File entry(File dir, String name, long size, long modified) throws Exception {
        File file = new File(dir, name);
        if (size < 0) {
            assertTrue(file.mkdir());
        } else {
            try (RandomAccessFile sparse = new RandomAccessFile(file, "rw")) {
                sparse.setLength(size);
            }
        }
        assertTrue(file.setLastModified(modified));
        return file;
    }

    @Test
    public void cacheClearingDeletesTheOldestThirdOfFilesPast150Mb() throws Exception {
        File dir = new File(app.getCacheDir(), "clear");
        assertTrue(dir.mkdirs());
        File folder = entry(dir, "folder", -1, 1000);
        List<File> files = new ArrayList<>();
        // 16 << 20 is 16 MB, so nine files make 144 MB; that is under the 150 MB threshold, so
        // nothing is removed.
        for (int i = 0; i < 9; i++) files.add(entry(dir, "f" + i, 16 << 20, 2000 + i * 1000L));
        FileClearUtil.removeSpaceCache(dir);
        assertEquals("144 MB is kept", 10, dir.listFiles().length);

        // A tenth file brings the total to 160 MB, past the limit. The three oldest of the ten
        // files, f0 to f2, are removed and the directory stays, leaving 11 − 3 = 8 entries.
        files.add(entry(dir, "f9", 16 << 20, 20000));
        FileClearUtil.removeSpaceCache(dir);
        assertTrue(folder.exists());
        assertFalse(files.get(0).exists() || files.get(1).exists() || files.get(2).exists());
        assertTrue(files.get(3).exists());
        assertEquals(8, dir.listFiles().length);
    }

    @Test
    public void preferencesRoundTrip() {
        // Each type is written and then read back under the same key; a key never written returns
        // the default passed in.
        SharedPreferencesUtil.putString(app, "s", "值");
        SharedPreferencesUtil.putBoolean(app, "b", true);
        SharedPreferencesUtil.putInt(app, "i", 7);
        SharedPreferencesUtil.putLong(app, "l", 8L);
        assertEquals("值", SharedPreferencesUtil.getString(app, "s", ""));
        assertTrue(SharedPreferencesUtil.getBoolean(app, "b", false));
        assertEquals(7, SharedPreferencesUtil.getInt(app, "i", 0));
        assertEquals(Long.valueOf(8), SharedPreferencesUtil.getLong(app, "l", 0L));
        assertEquals("默认", SharedPreferencesUtil.getString(app, "none", "默认"));
    }

    @Test
    public void utilsRules() {
        // At xhdpi density 2, 10.3 dp is 20.6 px and 10.2 dp is 20.4 px. Results of 21 and 20 show
        // rounding to the nearest value, not truncation.
        assertEquals(21, Utils.dp2px(app, 10.3f));
        assertEquals(20, Utils.dp2px(app, 10.2f));
        // True for the current moment and false for the same moment one day earlier.
        assertTrue(Utils.getDateType(System.currentTimeMillis()));
        assertFalse(Utils.getDateType(System.currentTimeMillis() - 24 * 3600 * 1000L));
        // The two characters backslash and n become a real line break.
        assertEquals("a\nb", Utils.newline("a\\nb"));
        List<String> list = Arrays.asList("x", "y");
        assertEquals("y", Utils.getListElement(list, 1));
        // getListElement returns null instead of throwing for an index past the end, a negative
        // index or a null list.
        assertNull(Utils.getListElement(list, 2));
        assertNull(Utils.getListElement(list, -1));
        assertNull(Utils.getListElement(null, 0));
        List<AdListModel> ads = Utils.parseList("[{\"id\":3,\"adId\":\"b1\",\"status\":1}]", AdListModel.class);
        assertEquals(3, ads.get(0).getId());
        assertEquals("b1", ads.get(0).getAdId());
        // Truncated JSON makes parseList return null rather than throw.
        assertNull(Utils.parseList("[{\"id\":", AdListModel.class));
        assertEquals(1, Utils.getVersionCode(app));
    }

    @Test
    public void chatMessagesOfTypeOneGoLeft() {
        FrameLayout parent = new FrameLayout(app);
        TestAdapter adapter = new TestAdapter(app, Arrays.asList(new MessageBean("问", 1), new MessageBean("答", 2),
                new MessageBean("未知", 0)));
        // Type 1 binds to tv_left, while type 2 and the unknown type 0 both bind to tv_right.
        assertEquals(TestAdapter.MESSAGE_LEFT, adapter.getItemViewType(0));
        int[] views = {R.id.tv_left, R.id.tv_right, R.id.tv_right};
        String[] texts = {"问", "答", "未知"};
        for (int i = 0; i < 3; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            assertEquals(texts[i], ((TextView) holder.itemView.findViewById(views[i])).getText().toString());
        }
    }
}

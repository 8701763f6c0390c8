/*
 * Robolectric tests of the launch-time ad flow. Each test launches MainActivity, sometimes after
 * writing a saved ad config. It then counts the lines the ad wrappers print to System.out and the
 * reports the test server received. Time moves on by idling the main looper, and entries under the
 * "nowAdViewModel" log tag mark each server reply to a report.
 */
package com.lormetix.yuhuiai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.anythink.core.api.ATBaseAd;
import com.lormetix.yuhuiai.activity.MainActivity;
import com.lormetix.yuhuiai.common.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import standin.StandInServer;

public class AdTest extends AppTestBase {

    private static final String REPORT = "/api/ad/report";
    /**
     * JUnit makes a new instance per test, so each test starts with an empty buffer.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream console;

    @Before
    public void capturePrints() {
        console = System.out;
        // Autoflush puts each println in the buffer before printedTimes reads it.
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void restorePrints() {
        // Runs after every test, failing ones included, so later output reaches the console again.
        System.setOut(console);
    }

    /** How often the ad wrappers printed this event. */
    private long printedTimes(String event) {
        // Counts lines containing the text, so a short text such as the bare ad word matches every
        // ad line, while a full event text matches only one kind.
        return printed.toString().lines().filter(line -> line.contains(event)).count();
    }

    private static void launch() {
        // setup drives the activity through create, start and resume.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static void savedConfig(String adType, int status, String adId) {
        // Writes one entry at position index under the key AdSdkManagerHelper reads, so the launch
        // treats it as the config a previous launch saved.
        SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "adList", "[{\"id\":1,\"position\":\"index\","
                + "\"adType\":\"" + adType + "\",\"status\":" + status + ",\"adId\":\"" + adId + "\"}]");
    }

    private static List<String> reports() {
        // Report bodies in the order the server received them.
        return server.received.stream().filter(r -> r.path.equals(REPORT)).map(r -> r.body).collect(Collectors.toList());
    }

    /** Waits for the server's reply to the n-th report, then lets the ad's time on screen pass. */
    private static void replyThenClose(int n) throws InterruptedException {
        waitUntil("reply " + n, () -> ShadowLog.getLogsForTag("nowAdViewModel").size() == n, Duration.ZERO);
        // Moves the main looper's clock on by one ad's time on screen, so the shown ad can close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ATBaseAd.SHOW_MS));
    }

    @Test
    public void aFirstLaunchSavesTheConfigAndShowsNoAd() throws Exception {
        launch();
        // The config is saved by an asynchronous request, so the test waits instead of reading at
        // once.
        waitUntil("the saved config", () -> !SharedPreferencesUtil.getString(RuntimeEnvironment.getApplication(),
                "adList", "").isEmpty());
        assertTrue(SharedPreferencesUtil.getString(RuntimeEnvironment.getApplication(), "adList", "")
                .contains("\"adType\":\"interstitial\""));
        // With nothing saved before this first launch, no ad line at all may appear.
        assertEquals(0, printedTimes("广告"));
    }

    @Test
    public void theNextLaunchShowsInterstitialsWhileTheServerAsksForMore() throws Exception {
        launch();
        waitUntil("the saved config", () -> !SharedPreferencesUtil.getString(RuntimeEnvironment.getApplication(),
                "adList", "").isEmpty());
        // The second launch reads the config the first launch saved.
        launch();
        for (int shown = 1; shown <= 3; shown++) {
            replyThenClose(shown);
            StandInServer.Received report = server.received.stream().filter(r -> r.path.equals(REPORT))
                    .skip(shown - 1).findFirst().get();
            assertTrue(report.body, report.body.contains("\"count\":" + shown));
            assertTrue(report.body, report.body.contains("\"revenue\":0.01"));
        }
        // Five more ad times with no fourth show prove the chain stopped after three reports.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5 * ATBaseAd.SHOW_MS));
        assertEquals(3, printedTimes("插屏广告：广告显示"));
        assertEquals(3, printedTimes("插屏广告：广告关闭"));
        assertEquals(3, reports().size());
    }

    @Test
    public void aRewardedVideoConfigTakesTheRewardedPath() throws Exception {
        savedConfig("rewardedVideo", 1, "b6581f2c3d4e6");
        launch();
        // No earlier launch is needed, since the config is already saved.
        waitUntil("the report's reply", () -> ShadowLog.getLogsForTag("nowAdViewModel").size() == 1, Duration.ZERO);
        assertEquals(1, printedTimes("激励广告：广告显示"));
        // No reward line may appear before the ad's time on screen has passed.
        assertEquals(0, printedTimes("激励广告：广告激励下发"));
        assertTrue(reports().get(0).contains("\"count\":1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ATBaseAd.SHOW_MS));
        assertEquals(1, printedTimes("激励广告：广告激励下发"));
        // The reply to the first report asked for another ad, which is now showing.
        assertEquals("the server asked for more", 2, printedTimes("激励广告：广告显示"));
        // The second show's report is still on its way: its reply must not reach the next test.
        waitUntil("the second report's reply", () -> ShadowLog.getLogsForTag("nowAdViewModel").size() == 2, Duration.ZERO);
        // A rewarded config never takes the interstitial path.
        assertEquals(0, printedTimes("插屏广告"));
    }

    @Test
    public void anAdSwitchedOffLoadsNothing() throws Exception {
        savedConfig("interstitial", 0, "b6581f2c3d4e5");
        launch();
        // Waits for the launch's config fetch, so its network work has happened before time moves
        // on.
        waitUntil("the config request", () -> requestsTo("/api/ad/list") == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * ATBaseAd.SHOW_MS));
        // With status 0, no ad line at all appears, not even for a load.
        assertEquals(0, printedTimes("广告"));
    }

    @Test
    public void aFailedLoadIsRetriedOnceOnly() throws Exception {
        savedConfig("interstitial", 1, "");
        launch();
        // Gives the failed load and its retry time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * ATBaseAd.SHOW_MS));
        // Exactly two failures are expected, the first load and one retry, with no third attempt.
        assertEquals(2, printedTimes("插屏广告：加载失败"));
        assertEquals(0, printedTimes("插屏广告：广告显示"));
    }
}

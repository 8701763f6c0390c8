/*
 * Exercises the home screen and the picture details screen against the model list served by
 * StandInServer. home() starts MainActivity, waits until a resumed ModelListFragment exists, and
 * returns MainFragment's view. fragment() looks for a resumed instance of a type, so only the page
 * currently shown counts. The tests check that tabs match the three served models, that tabs and
 * pager stay in step, that a rebuilt home does not duplicate tabs, and that a failing list leaves
 * none. Two details tests cover copying the description and starting a new drawing from it.
 */
package com.lormetix.yuhuiai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lormetix.yuhuiai.activity.AIActivity;
import com.lormetix.yuhuiai.activity.MainActivity;
import com.lormetix.yuhuiai.activity.PicDetailsActivity;
import com.lormetix.yuhuiai.activity.SettingActivity;
import com.lormetix.yuhuiai.fragment.MainFragment;
import com.lormetix.yuhuiai.fragment.ModelListFragment;
import com.ralrobex.network.NetManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class GalleryTest extends AppTestBase {

    /**
     * Set by home() or directly by a test; fragment() reads it, so it must be set before any
     * lookup.
     */
    private MainActivity activity;

    private View home() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the model list", () -> shownModelPage() != null);
        return fragment(MainFragment.class).getView();
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        // Only the activity's own fragment manager is searched, and any fragment not resumed is
        // skipped, so among several pages the shown one is returned.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isResumed()) return type.cast(fragment);
        }
        return null;
    }

    private RecyclerView shownModelPage() {
        ModelListFragment page = fragment(ModelListFragment.class);
        // Returns null until a resumed page exists, which lets home()'s wait poll it.
        return page == null ? null : page.getView().findViewById(R.id.model_list);
    }

    private String firstCardTitle() {
        // Each page's first card title identifies which model's page is shown.
        return ((TextView) shownModelPage().getChildAt(0).findViewById(R.id.txt_type)).getText().toString();
    }

    @Test
    public void modelTabsFollowTheServedListAndPickTheirPage() throws Exception {
        View home = home();
        TabLayout tabs = home.findViewById(R.id.tab);
        ViewPager2 pages = home.findViewById(R.id.vp_main);
        assertEquals(3, tabs.getTabCount());
        assertEquals("通用模型", MainActivityTest.title(tabs, 0));
        assertEquals("动漫模型", MainActivityTest.title(tabs, 1));
        assertEquals("国风模型", MainActivityTest.title(tabs, 2));
        // The indicator inside each tab's custom view marks the selection, so tab 0's indicator
        // shows at start and hides once another tab is picked.
        assertEquals(View.VISIBLE, tabs.getTabAt(0).getCustomView().findViewById(R.id.indicator).getVisibility());
        assertEquals("人像写真", firstCardTitle());
        assertEquals(3, shownModelPage().getAdapter().getItemCount());

        // Selecting a tab must move the pager, and setCurrentItem below must move the selected
        // tab, so both directions are checked.
        tabs.getTabAt(2).select();
        waitUntil("the third model's page", () -> "山水画".equals(firstCardTitle()));
        assertEquals(2, pages.getCurrentItem());
        assertEquals(View.GONE, tabs.getTabAt(0).getCustomView().findViewById(R.id.indicator).getVisibility());

        pages.setCurrentItem(1, false);
        waitUntil("the second model's page", () -> "少年冒险".equals(firstCardTitle()));
        assertTrue(tabs.getTabAt(1).isSelected());
    }

    @Test
    public void aRebuiltHomeViewKeepsOneTabForEachPage() throws Exception {
        home();
        MainFragment main = fragment(MainFragment.class);
        // Detaching and attaching rebuild MainFragment's view and load the served list again; the
        // tab count must be 3 again, not 6.
        main.getParentFragmentManager().beginTransaction().detach(main).commitNow();
        main.getParentFragmentManager().beginTransaction().attach(main).commitNow();
        TabLayout tabs = main.getView().findViewById(R.id.tab);
        waitUntil("the model list again", () -> tabs.getTabCount() > 0);
        assertEquals(3, tabs.getTabCount());
        assertEquals(3, ((ViewPager2) main.getView().findViewById(R.id.vp_main)).getAdapter().getItemCount());
    }

    @Test
    public void aCardOpensItsPictureDetails() throws Exception {
        home();
        shownModelPage().getChildAt(1).performClick();
        Intent details = nextStartedActivity();
        assertEquals(PicDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The card at index 1 must pass its own picture URL and description to PicDetailsActivity.
        assertEquals(server.base() + "/logo/city.png", details.getStringExtra("imgUrl"));
        assertEquals("雨后的城市街道，霓虹灯倒映在积水中，赛博朋克风格", details.getStringExtra("describe"));
    }

    @Test
    public void theGearOpensSettings() throws Exception {
        home().findViewById(R.id.img_my).performClick();
        assertEquals(SettingActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedModelListClosesTheLoadingAndLeavesNoTabs() throws Exception {
        // Replaces the redirect with an interceptor that answers every request with HTTP 200 and a
        // body whose code is 500. The app therefore sees a failing list rather than a network
        // error.
        NetManager.getNetManager().builder.setInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create("{\"code\":500,\"message\":\"busy\"}", MediaType.get("application/json")))
                .build());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The loading dialog appears during setup; the test waits for it to close and then expects
        // no tabs.
        assertNotNull(ShadowDialog.getLatestDialog());
        waitUntil("the loading dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
        TabLayout tabs = fragment(MainFragment.class).getView().findViewById(R.id.tab);
        assertEquals(0, tabs.getTabCount());
    }

    @Test
    public void detailsCopyTheirTextAndMakeTheSame() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicDetailsActivity.class)
                .putExtra("imgUrl", server.base() + "/logo/cat.png").putExtra("describe", "戴围巾的橘猫");
        PicDetailsActivity details = Robolectric.buildActivity(PicDetailsActivity.class, intent).setup().get();
        assertEquals("戴围巾的橘猫", ((TextView) details.findViewById(R.id.tip_msg)).getText().toString());
        details.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("戴围巾的橘猫", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // make_btn starts AIActivity. Building that intent shows the prompt carried over, and the
        // counter reads 6/220 for its six characters.
        details.findViewById(R.id.make_btn).performClick();
        Intent same = nextStartedActivity();
        assertEquals(AIActivity.class.getName(), same.getComponent().getClassName());
        AIActivity ai = Robolectric.buildActivity(AIActivity.class, same).setup().get();
        assertEquals("戴围巾的橘猫", ((EditText) ai.findViewById(R.id.send_msg)).getText().toString());
        assertEquals("6/220", ((TextView) ai.findViewById(R.id.t_num)).getText().toString());
    }

    @Test
    public void detailsWithoutTextCopyNothing() {
        // Cleared first so a clip from an earlier test cannot make hasPrimaryClip true.
        clipboard().clearPrimaryClip();
        // Started without extras, the screen has no text, so copy must leave the clipboard empty
        // and start nothing.
        PicDetailsActivity details = Robolectric.buildActivity(PicDetailsActivity.class).setup().get();
        details.findViewById(R.id.btn_copy).performClick();
        assertFalse(clipboard().hasPrimaryClip());
        assertNull(nextStartedActivity());
    }

    private static ClipboardManager clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertNotNull(clipboard);
        return clipboard;
    }
}

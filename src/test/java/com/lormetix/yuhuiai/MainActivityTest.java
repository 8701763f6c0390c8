/*
 * Checks through Robolectric that the main screen opens with two custom-view tabs bound to a
 * ViewPager2. It reads each tab's title from the title TextView inside that tab's custom view,
 * then selects the second tab and checks that the pager follows and that the selected title takes
 * the E93B68 colour.
 */
package com.lormetix.yuhuiai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lormetix.yuhuiai.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startsWithTwoBottomTabsThatSwitchPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        TabLayout tabs = activity.findViewById(R.id.tab);
        ViewPager2 pages = activity.findViewById(R.id.vp_main);
        assertEquals(2, tabs.getTabCount());
        assertEquals("AI绘图", title(tabs, 0));
        assertEquals("文案提取", title(tabs, 1));
        assertEquals(0, pages.getCurrentItem());

        tabs.getTabAt(1).select();
        idle();
        assertEquals(1, pages.getCurrentItem());
        assertTrue(tabs.getTabAt(1).isSelected());
        TextView selected = tabs.getTabAt(1).getCustomView().findViewById(R.id.title);
        assertEquals(activity.getColor(R.color.E93B68), selected.getCurrentTextColor());
    }

    /**
     * Assumes the tab at index exists and has a custom view with a title child, otherwise the
     * lookup fails with a NullPointerException.
     */
    static String title(TabLayout tabs, int index) {
        TextView title = tabs.getTabAt(index).getCustomView().findViewById(R.id.title);
        return title.getText().toString();
    }
}

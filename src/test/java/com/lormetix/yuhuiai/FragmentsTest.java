/*
 * Checks BaseLazyFragment's callbacks with Probe, a subclass that records each lazy load and
 * visibility change as a string in events. One test nests a Probe inside another and toggles the
 * parent's visible hint. The other pauses, resumes, detaches and reattaches a single Probe to show
 * that data loads once per created view.
 */
package com.lormetix.yuhuiai;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lormetix.yuhuiai.fragment.BaseLazyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class FragmentsTest extends AppTestBase {

    /** A page that writes down its loads and visibility changes. */
    public static class Probe extends BaseLazyFragment {
        /**
         * Tests compare whole lists, so an extra or reordered callback fails them.
         */
        final List<String> events = new ArrayList<>();

        @Override
        protected int getLayout() {
            // item_left only gives the fragment a view to create; initView leaves it untouched.
            return R.layout.item_left;
        }

        @Override
        protected String getLogTag() {
            return "Probe";
        }

        @Override
        protected void initView(View rootView) {
        }

        @Override
        protected void lazyLoadData() {
            events.add("load");
        }

        @Override
        protected void onUserVisible(boolean callFromActivity) {
            events.add("visible");
        }

        @Override
        protected void onUserInvisible(boolean userVisibleHint, boolean callFromActivity) {
            events.add("invisible");
        }
    }

    @Test
    public void visibilityReachesChildFragments() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Probe parent = new Probe();
        Probe child = new Probe();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, parent).commitNow();
        parent.getChildFragmentManager().beginTransaction().add(child, "child").commitNow();
        // Hiding then showing the parent must reach the child as well, so both lists hold one load
        // followed by invisible and visible.
        parent.setUserVisibleHint(false);
        parent.setUserVisibleHint(true);
        assertEquals(List.of("load", "invisible", "visible"), child.events);
        assertEquals(List.of("load", "invisible", "visible"), parent.events);
    }

    @Test
    public void lazyDataLoadsOncePerView() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        Probe page = new Probe();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Pausing and resuming the activity keeps the same view, so no second load is recorded.
        controller.pause().resume();
        assertEquals(List.of("load"), page.events);
        // Detach destroys the fragment's view and attach creates a new one, which triggers exactly
        // one more load.
        controller.get().getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        controller.get().getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        assertEquals(List.of("load", "load"), page.events);
    }
}

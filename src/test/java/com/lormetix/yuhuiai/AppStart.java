/*
 * Launches MainActivity through Robolectric's full setup and waits until the main page's model
 * grid has cards, each with a loaded picture. It then reads the titles of both tab bars and
 * renders the whole window into a PNG. The wait goes through AppTestBase.waitUntil, so the main
 * looper keeps advancing while the app's background loading completes. Drawing any earlier would
 * capture empty cards.
 */
package com.lormetix.yuhuiai;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lormetix.yuhuiai.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): the stand-in server first, then the app's launcher activity as the system
 * launches it, after the application; writes target/screenshots/home.png and prints the screen's
 * tabs. Run it with: mvn -B test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = activity.findViewById(R.id.vp_main);
        // The condition stays false while the grid is missing or empty, or while any bound card
        // still lacks a drawable, so the screenshot waits for every shown picture.
        waitUntil("the model grid with its pictures", () -> {
            RecyclerView grid = page.findViewById(R.id.model_list);
            if (grid == null || grid.getChildCount() == 0) return false;
            for (int i = 0; i < grid.getChildCount(); i++) {
                ImageView picture = grid.getChildAt(i).findViewById(R.id.model_img);
                if (picture.getDrawable() == null) return false;
            }
            return true;
        });
        TabLayout bottom = activity.findViewById(R.id.tab);
        // The same id is searched from two roots, so the root decides which bar is found: the
        // activity lookup returns the first R.id.tab in the window, while the lookup from page
        // only sees bars inside the pager.
        TabLayout models = page.findViewById(R.id.tab);
        StringBuilder shown = new StringBuilder("bottom tabs:");
        for (int i = 0; i < bottom.getTabCount(); i++) shown.append(' ').append(MainActivityTest.title(bottom, i));
        shown.append("\nmodel tabs:");
        for (int i = 0; i < models.getTabCount(); i++) shown.append(' ').append(MainActivityTest.title(models, i));
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which the 360dp by 640dp xhdpi
        // configuration fixes. For example, 360dp at a density factor of 2 gives 720 pixels wide.
        // Native graphics mode is what lets draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/home.png");
        // mkdirs creates target/screenshots on a first run; its result is ignored, and opening the
        // stream below fails if the directory still does not exist.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(shown + "\nscreen: " + png.getAbsolutePath());
    }
}

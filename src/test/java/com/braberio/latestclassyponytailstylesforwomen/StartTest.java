package com.braberio.latestclassyponytailstylesforwomen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app from its launcher activity, as the README's start command does: prints the
 * toolbar title and the grid's size, and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void mainScreenListsEverySeededStyleUnderTheAllTitle() throws Exception {
        StyleDrawerMainActivity activity = Robolectric.setupActivity(StyleDrawerMainActivity.class);
        RecyclerView grid = activity.findViewById(R.id.CategoryRecycleView);
        for (int i = 0; i < 100 && ((ImageView) grid.getChildAt(0).findViewById(R.id.style_picture)).getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String title = activity.getSupportActionBar().getTitle().toString();
        int styles = grid.getAdapter().getItemCount();
        System.out.println("Toolbar title: " + title + "; styles in the grid: " + styles);
        assertEquals(activity.getString(R.string.all), title);
        assertEquals(143, styles);

        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(new File("target", "main-screen.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

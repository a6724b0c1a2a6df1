package com.braberio.latestclassyponytailstylesforwomen;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app from its launcher activity, as the README's start command does: prints the
 * toolbar title and the grid's size, and writes target/main-screen.png.
 */
public class StartTest extends AppTest {
    @Test
    public void mainScreenListsEverySeededStyleUnderTheAllTitle() throws Exception {
        StyleDrawerMainActivity main = startMain();
        RecyclerView grid = grid(main);
        loaded(grid.getChildAt(0).findViewById(R.id.style_picture));
        int styles = grid.getAdapter().getItemCount();
        System.out.println("Toolbar title: " + title(main) + "; styles in the grid: " + styles);
        assertEquals(main.getString(R.string.all), title(main));
        assertEquals(143, styles);

        View screen = main.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(new File("target", "main-screen.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

/*
 * Base class for the Robolectric tests, run with native graphics so drawables and decor views
 * really render into bitmaps. Before each test, reflection nulls the sStyleLab and
 * sStyleCategoryLab fields and StyleListFragment.category is cleared, so the StyleLab.get that
 * follows cannot hand back a lab or category left from an earlier test; after each, Glide is torn
 * down. The static helpers drive the main looper, drawing and Glide polling, while startMain,
 * nextStarted and mark work through the app and lab fields that setup fills.
 */
package com.braberio.latestclassyponytailstylesforwomen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Shared by the tests: each starts on a fresh database, as a new install does, so the process-wide
 * singletons and the chosen category are cleared between tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    /** The extra under which the main screen hands the tapped style's id to the pager. */
    static final String EXTRA_STYLE_ID = "com.braberio.latesttrendingafricanstylesformen.stylepageractivity.extra_style_id";

    Application app;
    StyleLab lab;

    @Before
    public void freshInstall() throws Exception {
        // Both fields must be reset before StyleLab.get below runs; null is passed as the target
        // because they are static, and setAccessible lets reflection write them whatever their
        // access.
        for (Field instance : new Field[]{StyleLab.class.getDeclaredField("sStyleLab"),
                StyleCategoryLab.class.getDeclaredField("sStyleCategoryLab")}) {
            instance.setAccessible(true);
            instance.set(null, null);
        }
        StyleListFragment.category = null;
        app = RuntimeEnvironment.getApplication();
        lab = StyleLab.get(app);
    }

    @After
    public void stopGlide() {
        Glide.tearDown();
    }

    /** Runs what the main thread has queued, animations such as the drawer's included. */
    static void idle() {
        // Advances the main looper's clock by 500 ms, so tasks posted with a delay inside that
        // window run too, not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Lets the drawer's slide finish: it moves on only when the screen is drawn. */
    static void settle(android.app.Activity activity) {
        // Only the draw pass matters, not its pixels, so each round draws into a throwaway 8 by 8
        // bitmap.
        for (int frame = 0; frame < 2; frame++) {
            idle();
            activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        }
    }

    /** Waits for Glide, which loads off the main thread, to hand the picture over. */
    static ImageView loaded(ImageView picture) throws InterruptedException {
        // Polls at most 100 times with 50 ms sleeps, about five seconds, idling between sleeps so
        // Glide's result posted to the main thread is delivered; the view is returned even if
        // still empty, leaving the failure to the caller's assertion.
        for (int wait = 0; wait < 100 && picture.getDrawable() == null; wait++) {
            Thread.sleep(50);
            idle();
        }
        return picture;
    }

    StyleDrawerMainActivity startMain() {
        StyleDrawerMainActivity main = Robolectric.setupActivity(StyleDrawerMainActivity.class);
        idle();
        return main;
    }

    static RecyclerView grid(StyleDrawerMainActivity main) {
        return main.findViewById(R.id.CategoryRecycleView);
    }

    static String title(androidx.appcompat.app.AppCompatActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Marks the style with this name as favourite ("1") or saved ("1"), through the app's lab. */
    StyleClass mark(String name, String favourite, String download) {
        // The first exact name match gets both flags written through updateSyle, so screens opened
        // afterwards read the new values; an unknown name fails the test with that name as its
        // message.
        for (StyleClass style : lab.getAllStyles()) {
            if (style.getmName().equals(name)) {
                style.setmFavourite(favourite);
                style.setmDownload(download);
                lab.updateSyle(style);
                return style;
            }
        }
        throw new AssertionError(name);
    }

    /** The colour in the middle of a drawable, drawn at 8 by 8 pixels. */
    static int colourOf(Drawable drawable) {
        // Rendering every drawable at the same 8 by 8 size and sampling pixel (4, 4) lets pictures
        // of any size be compared by their centre colour.
        Bitmap pixels = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 8, 8);
        drawable.draw(new Canvas(pixels));
        return pixels.getPixel(4, 4);
    }
}

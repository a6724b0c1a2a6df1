/*
 * Exercises StylePagerActivity and the StyleFragment on its current page. The two pager overloads
 * build and settle an activity from an intent, the second first turning tips off and marking the
 * named style so it belongs to the requested category; page fetches the current fragment, tap
 * clicks one of its views, and answer presses a button of the latest AlertDialog. Tests then read
 * the view pager's position and count, lab flags, started intents, snackbar or toast text, files
 * written to storage, and the picture's image matrix.
 */
package com.braberio.latestclassyponytailstylesforwomen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.startapp.sdk.adsbase.StartAppAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

/** Jobs 6 to 8: the style pager, the actions on a style's page, and back or up. */
public class PagerTest extends AppTest {
    private static StylePagerActivity pager(Intent open) {
        StylePagerActivity pager = Robolectric.buildActivity(StylePagerActivity.class, open).setup().get();
        settle(pager);
        return pager;
    }

    private StylePagerActivity pager(String name, String category) {
        // Tips are switched off so their dialog does not become the latest dialog that answer
        // reads; the favourite flag is reset to 0, and the saved flag is 1 only for the saved
        // category, so the style is listed there.
        MyPreferences.setAppTips(app, false);
        return pager(StylePagerActivity.newActivityIntent(app, mark(name, "0", "saved".equals(category) ? "1" : "0").getId(), category));
    }

    private static ViewPager viewPager(StylePagerActivity pager) {
        return pager.findViewById(R.id.style_view_pager);
    }

    private static StyleFragment page(StylePagerActivity pager) {
        ViewPager styles = viewPager(pager);
        // instantiateItem on a FragmentStatePagerAdapter hands back the fragment already created
        // for that position, so this reads the page on screen rather than making a new one.
        return (StyleFragment) ((FragmentStatePagerAdapter) styles.getAdapter()).instantiateItem(styles, styles.getCurrentItem());
    }

    private static void tap(StylePagerActivity pager, int button) {
        page(pager).getView().findViewById(button).performClick();
        settle(pager);
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void tappingAStyleOpensItsPageAmongItsCategoryWithWrappingArrowsAndTipsUntilUnticked() {
        mark("one", "1", "0");
        mark("two", "1", "0");
        mark("six", "1", "0");
        StyleDrawerMainActivity main = startMain();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.favourite_verses, 0);
        settle(main);
        // The first grid item of the favourites list is opened through the intent the main screen
        // started, so the pager gets the same id and category extras a real tap sends.
        grid(main).getChildAt(0).performClick();
        Intent open = nextStarted();
        StylePagerActivity pager = pager(open);
        assertEquals(open.getSerializableExtra(EXTRA_STYLE_ID), page(pager).style.getId());
        assertEquals("Favourite Styles", title(pager));
        assertEquals(3, viewPager(pager).getAdapter().getCount());

        viewPager(pager).setCurrentItem(0, false);
        settle(pager);
        // The arrows wrap: previous from the first page goes to the last, index 2, and next from
        // the last goes back to 0.
        tap(pager, R.id.previous);
        assertEquals(2, viewPager(pager).getCurrentItem());
        tap(pager, R.id.next);
        assertEquals(0, viewPager(pager).getCurrentItem());
        tap(pager, R.id.next);
        assertEquals(1, viewPager(pager).getCurrentItem());

        // This pager came from the raw intent, so tips were never turned off and their dialog is
        // showing; keeping the box ticked leaves tips on, unticking it in a new pager turns them
        // off, and a third pager then shows no tips dialog.
        saveTips(pager, true);
        assertTrue(MyPreferences.showAppTips(app));
        saveTips(pager(open), false);
        assertFalse(MyPreferences.showAppTips(app));
        assertNull(pager(open).getSupportFragmentManager().findFragmentByTag("dialog_tips"));
    }

    /** Saves the quick-tips dialog, its box ticked to see the tips again or not. */
    private static void saveTips(StylePagerActivity pager, boolean again) {
        android.app.AlertDialog tips = (android.app.AlertDialog) ((DialogFragment) pager.getSupportFragmentManager().findFragmentByTag("dialog_tips")).getDialog();
        CheckBox box = tips.findViewById(R.id.App_tips_checkbox);
        // The box must start ticked, so tips stay on unless it is cleared.
        assertTrue(box.isChecked());
        box.setChecked(again);
        tips.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void favouriteToggleAndSaveToAppUpdateTheStyle() {
        StylePagerActivity pager = pager("one", null);
        ImageView favourite = page(pager).getView().findViewById(R.id.favourite);
        tap(pager, R.id.favourite);
        // The icon swap is checked by centre colour against ic_favourite and ic_not_favourite;
        // adding also shows the favourite_added snackbar and writes the flag to the lab.
        assertEquals(colourOf(pager.getResources().getDrawable(R.drawable.ic_favourite)), colourOf(favourite.getDrawable()));
        assertEquals(pager.getString(R.string.favourite_added), ((TextView) pager.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertEquals("one", lab.getFavouritesStyles().get(0).getmName());
        tap(pager, R.id.favourite);
        assertEquals(colourOf(pager.getResources().getDrawable(R.drawable.ic_not_favourite)), colourOf(favourite.getDrawable()));
        assertEquals(0, lab.getFavouritesStyles().size());

        tap(pager, R.id.download);
        // The negative answer to the download dialog sets the style's download flag, so it is
        // listed among the downloaded styles.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("one", lab.getDownloadedStyles().get(0).getmName());
    }

    @Test
    public void removeInSavedAsksThenClearsTheFlagAndClosesThePage() {
        StylePagerActivity pager = pager("two", "saved");
        // In the saved category the download button is GONE; remove asks first, and the negative
        // answer clears the saved flag and finishes the page.
        assertEquals(View.GONE, page(pager).getView().findViewById(R.id.download).getVisibility());
        tap(pager, R.id.remove);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, lab.getDownloadedStyles().size());
        assertTrue(pager.isFinishing());
    }

    @Test
    public void saveToGalleryAsksForStorageThenWritesTheStyleAsJpegAndKeepsItWhenTheAdFails() throws Exception {
        StylePagerActivity pager = pager("three", null);
        tap(pager, R.id.download);
        // Two dialogs are answered with the positive button before the storage permission is
        // requested.
        answer(AlertDialog.BUTTON_POSITIVE);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(pager).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // After granting, the permission result is delivered by hand with request code 1, and the
        // picture is then written as Style-<id>.jpg in a folder named after the app under the
        // public Pictures directory.
        pager.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                pager.getString(R.string.app_name) + " App/Style-" + page(pager).style.getId() + ".jpg");
        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
        assertEquals(pager.getString(R.string.saved_gallery), ShadowToast.getTextOfLatestToast());

        // The startAppAd field is replaced through reflection with a new StartAppAd; the next
        // gallery save, now needing only one answer, shows the download_failed snackbar, while the
        // file written before still decodes.
        Field ad = StylePagerActivity.class.getDeclaredField("startAppAd");
        ad.setAccessible(true);
        ad.set(pager, new StartAppAd(pager));
        tap(pager, R.id.download);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(pager.getString(R.string.download_failed), ((TextView) pager.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
    }

    @Test
    public void shareOffersTheStylesPictureThroughTheFileProvider() {
        StylePagerActivity pager = pager("four", null);
        tap(pager, R.id.share_wear);
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Sharing writes style.jpg into the external cache and offers it as a content URI under
        // the app's file provider authority, inside the chooser's EXTRA_INTENT.
        assertEquals("com.braberio.latestclassyponytailstylesforwomen.provider", picture.getAuthority());
        assertNotNull(BitmapFactory.decodeFile(new File(pager.getExternalCacheDir(), "style.jpg").getPath()));
    }

    private static MotionEvent touch(int action, float... xy) {
        // Coordinates come in x, y pairs, one pair per finger, and finger i gets pointer id i.
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < fingers.length; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, fingers.length, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void dragMovesAndSpreadZoomsThePicture() {
        StylePagerActivity pager = pager("five", null);
        ImageView picture = page(pager).getView().findViewById(R.id.style_view);
        float[] values = new float[9];
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 80));
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 80));
        picture.getImageMatrix().getValues(values);
        // Dragging one finger from (100, 100) to (130, 80) moves the picture by (30, -20).
        assertEquals(30f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(-20f, values[Matrix.MTRANS_Y], 0.01f);

        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 200));
        // The action carries pointer index 1 in its index bits, marking the second finger as the
        // one that went down.
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 200, 200));
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 75, 200, 225, 200));
        picture.getImageMatrix().getValues(values);
        // The fingers start 100 apart (100 to 200) and spread to 150 apart (75 to 225), so the
        // scale becomes 150 / 100 = 1.5.
        assertEquals(1.5f, values[Matrix.MSCALE_X], 0.01f);
    }

    @Test
    public void pageMenuRatesAndShowsMoreApps() {
        StylePagerActivity pager = pager("seven", null);
        // Menu items are clicked through the shadow; rate opens the app's market page and
        // more_apps the publisher's store search.
        shadowOf(pager).clickMenuItem(R.id.rate_app);
        assertEquals("market://details?id=" + pager.getPackageName(), nextStarted().getDataString());
        shadowOf(pager).clickMenuItem(R.id.more_apps);
        assertEquals("https://play.google.com/store/search?q=pub:Dapson Apps", nextStarted().getDataString());
    }

    /** Back (even turns) or Up (odd turns) on fresh pages until the rate prompt comes up. */
    private StylePagerActivity backUntilRatePrompt() {
        for (int turn = 0; turn < 60; turn++) {
            StylePagerActivity pager = pager("eight", null);
            if (turn % 2 == 0) {
                pager.onBackPressed();
            } else {
                shadowOf(pager).clickMenuItem(android.R.id.home);
            }
            // A page that is not finishing after back or Up is taken as held open by the prompt
            // and returned with it showing; if all 60 pages finish, the test fails.
            if (!pager.isFinishing()) {
                return pager;
            }
        }
        throw new AssertionError("no rate prompt in 60 backs");
    }

    @Test
    public void backOrUpSometimesAsksForARatingUntilRated() {
        StylePagerActivity pager = backUntilRatePrompt();
        // Declining finishes the page, and the prompt still comes up again in the next search.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(pager.isFinishing());

        backUntilRatePrompt();
        answer(AlertDialog.BUTTON_POSITIVE);
        // Accepting opens the market page and records the rating, after which a single back on a
        // fresh page finishes it straight away.
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());
        assertFalse(MyPreferences.AppNotRated(app));
        pager = pager("eight", null);
        pager.onBackPressed();
        assertTrue(pager.isFinishing());
    }

    @Test
    public void pagerPicksTheStylesOfTheChosenCategory() {
        mark("nine", "1", "1");
        // With nine as the only favourite and saved style, null and All Styles give all 143,
        // Favourites and saved give 1, and the two category names give 143 and 31; the opening
        // style is always index 8 of all styles, so only the category extra changes the count.
        String[] categories = {null, "All Styles", "Favourites", "saved", "ponytail", "multi_colored"};
        int[] counts = {143, 143, 1, 1, 143, 31};
        for (int i = 0; i < categories.length; i++) {
            StylePagerActivity pager = pager(StylePagerActivity.newActivityIntent(app, lab.getAllStyles().get(8).getId(), categories[i]));
            assertEquals(categories[i], counts[i], viewPager(pager).getAdapter().getCount());
        }
    }
}

/*
 * Tests the main activity through its views: the picture grid, the navigation drawer's items, back
 * handling, the toolbar menu and the about dialog. pick opens the drawer without animation, fires
 * a menu item by id and requires the drawer to end closed, and assertView checks that an intent is
 * an ACTION_VIEW for an exact address. Flags are set through mark before the step that reads them,
 * and started intents are read one at a time from the application's queue, so each check follows
 * the action that started it.
 */
package com.braberio.latestclassyponytailstylesforwomen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

/** Jobs 1 to 4 and 9: the main screen, its drawer, back, list menu and about dialog. */
public class MainScreenTest extends AppTest {
    @Test
    public void gridShowsEachStylesOwnPictureAndMarksFavourites() throws Exception {
        // Names of even length become favourites, a rule the loop below can recompute for any item
        // without a stored list.
        for (StyleClass style : lab.getAllStyles()) {
            if (style.getmName().length() % 2 == 0) {
                mark(style.getmName(), "1", "0");
            }
        }
        StyleDrawerMainActivity main = startMain();
        RecyclerView grid = grid(main);
        assertEquals(143, grid.getAdapter().getItemCount());
        // Only the items laid out on screen are checked; clicking each one is how its style is
        // learnt, from the id extra on the started intent.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            ImageView picture = loaded(item.findViewById(R.id.style_picture));
            item.performClick();
            StyleClass style = lab.getHairStyle((UUID) nextStarted().getSerializableExtra(EXTRA_STYLE_ID));
            // Each style's own drawable is found by its name, and the grid picture must share its
            // centre colour once Glide has loaded it.
            int own = main.getResources().getIdentifier(style.getmName(), "drawable", main.getPackageName());
            assertEquals(style.getmName(), colourOf(main.getResources().getDrawable(own)), colourOf(picture.getDrawable()));
            ImageView marker = item.findViewById(R.id.styleText);
            boolean favourite = style.getmName().length() % 2 == 0;
            // The favourite marker, an ImageView under the id styleText, is visible and carries a
            // colour filter only for favourites; others are INVISIBLE, keeping their space, with
            // no filter.
            assertEquals(favourite ? View.VISIBLE : View.INVISIBLE, marker.getVisibility());
            assertEquals(favourite, marker.getColorFilter() != null);
        }
    }

    private void pick(StyleDrawerMainActivity main, int item) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        settle(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    private void assertView(Intent intent, String uri) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    @Test
    public void drawerItemsChangeTheListOrStartTheirIntentsAndCloseTheDrawer() {
        StyleDrawerMainActivity main = startMain();
        String market = "market://details?id=" + main.getPackageName();
        pick(main, R.id.favourite_verses);
        // With nothing marked, the favourites and saved items only raise toasts, and the grid
        // stays on all 143 styles.
        assertEquals(main.getString(R.string.no_fav), ShadowToast.getTextOfLatestToast());
        pick(main, R.id.downloadedStyles);
        assertEquals(main.getString(R.string.no_save), ShadowToast.getTextOfLatestToast());
        assertEquals("All Styles", title(main));
        assertEquals(143, grid(main).getAdapter().getItemCount());

        mark("two", "1", "0");
        mark("six", "0", "1");
        mark("seven", "0", "1");
        pick(main, R.id.favourite_verses);
        // Through the drawer the titles read Favourites and Saved, listing one favourite and two
        // saved styles.
        assertEquals("Favourites", title(main));
        assertEquals(1, grid(main).getAdapter().getItemCount());
        pick(main, R.id.downloadedStyles);
        assertEquals("Saved", title(main));
        assertEquals(2, grid(main).getAdapter().getItemCount());
        pick(main, R.id.all);
        assertEquals("All Styles", title(main));
        assertEquals(143, grid(main).getAdapter().getItemCount());

        pick(main, R.id.updateApp);
        assertView(nextStarted(), market);
        pick(main, R.id.nav_rateApp);
        assertView(nextStarted(), market);
        pick(main, R.id.more_apps);
        assertView(nextStarted(), "https://play.google.com/store/search?q=pub:Sample Publisher");
        pick(main, R.id.website);
        assertView(nextStarted(), "https://apps-site.example");
        pick(main, R.id.nav_share);
        // Share starts a chooser, so the share intent itself sits in its EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(main.getString(R.string.share_description)));
        pick(main, R.id.nav_email_developer);
        assertEquals("mailto:developer@mail.example", nextStarted().getDataString());
        pick(main, R.id.aboutApp);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("aboutDialog"));

        // checkActivities(true) makes Robolectric throw ActivityNotFoundException when no activity
        // matches an intent, and the update item turns that into the market_app_not_found toast.
        shadowOf(app).checkActivities(true);
        pick(main, R.id.updateApp);
        assertEquals(main.getString(R.string.market_app_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeExiting() {
        StyleDrawerMainActivity main = startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // The first back only closes the open drawer; the second, with the drawer shut, shows the
        // exit dialog, whose negative button finishes the activity.
        main.onBackPressed();
        settle(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        main.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void listMenuSharesAndRatesTheApp() {
        StyleDrawerMainActivity main = startMain();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Toolbar items are fired by id; share again wraps its intent in a chooser, with the app
        // name as the subject.
        toolbar.getMenu().performIdentifierAction(R.id.share_app, 0);
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        toolbar.getMenu().performIdentifierAction(R.id.rate_app, 0);
        assertView(nextStarted(), "market://details?id=" + main.getPackageName());
    }

    @Test
    public void aboutDialogShowsTheVersionAndLinksToTheStore() {
        StyleDrawerMainActivity main = startMain();
        pick(main, R.id.aboutApp);
        android.app.AlertDialog about = (android.app.AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("aboutDialog")).getDialog();
        assertEquals("Version 1.5", ((TextView) about.findViewById(R.id.version)).getText().toString());
        // In the about dialog the negative button opens the publisher's store search, and the
        // positive one, pressed after the dialog is reopened through the drawer, opens the app's
        // market page.
        about.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertView(nextStarted(), "https://play.google.com/store/search?q=pub:Sample Studio");
        pick(main, R.id.aboutApp);
        about = (android.app.AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("aboutDialog")).getDialog();
        about.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertView(nextStarted(), "market://details?id=" + main.getPackageName());
    }
}

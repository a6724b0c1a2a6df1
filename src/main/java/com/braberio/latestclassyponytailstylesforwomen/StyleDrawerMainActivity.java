/*
 * Main screen: a toolbar with a navigation drawer around the style list fragment. Drawer items
 * swap the list shown, through static members of StyleListFragment, and set the toolbar title to
 * match. Other drawer items open store pages, share text, an about dialog or an email client. On
 * each creation the activity starts the ad SDK and schedules the repeating notification alarm.
 * That alarm is the same one StartupNotificationReceiver reschedules. The activity also answers
 * the list and style fragment callbacks, mainly by opening StylePagerActivity and renaming the
 * title when the category changes.
 */
package com.braberio.latestclassyponytailstylesforwomen;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class StyleDrawerMainActivity extends SingleActivity implements StyleFragment.Callbacks, StyleListFragment.Callbacks, NavigationView.OnNavigationItemSelectedListener  {
    NavigationView mNavView;
    /**
     * Bundle key under which the toolbar title is saved across recreation.
     */
    String titleKey = "trial";
    private static final int DIALOG_CATEGORY_REQUEST_CODE = 1;
    /**
     * PendingIntent and AlarmManager used to schedule the notification alarm in onCreate.
     */
    PendingIntent pendingI;
    static AlarmManager aManager;

    /**
     * The first back press only closes an open drawer. Otherwise a dialog offers to stay, with a
     * positive button labelled cancel that only dismisses the dialog, to exit through finish(), or
     * to open a store search, with a toast if no app can open it.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            AlertDialog.Builder builderInner = new AlertDialog.Builder(this);
            builderInner.setIcon(R.drawable.ic_exit);
            builderInner.setTitle(getResources().getString(R.string.exit));
            builderInner.setMessage(getString(R.string.exit_message));
            builderInner.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builderInner.setNegativeButton(getString(R.string.exit_app), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builderInner.setNeutralButton(getString(R.string.more_app), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Uri uri = Uri.parse("https://play.google.com/store/search?q=pub:Sample Publisher");
                    Intent LaunchIntent = new Intent(Intent.ACTION_VIEW, uri);
                    try
                    {
                        startActivity(LaunchIntent);
                    }
                    catch(ActivityNotFoundException e)
                    {
                        Toast.makeText(getApplicationContext(), getString(R.string.market_app_not_found), Toast.LENGTH_SHORT).show();
                    }

                }
            });
            builderInner.show();
        }
    }

    /**
     * No menu is inflated, so the options menu stays empty. Returning true still allows it to be
     * shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    /**
     * action_settings is consumed with no action, and every other item goes to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each list choice sets the static StyleListFragment.category, sets the toolbar title and
        // hands the new list to the static changeAdapter.
        if (id == R.id.all) {
            List<StyleClass> allStyles = StyleLab.get(StyleDrawerMainActivity.this).getAllStyles();
            StyleListFragment.category = getString(R.string.all);
            getSupportActionBar().setTitle(getString(R.string.all));
            StyleListFragment.changeAdapter(allStyles);
        }  else if (id == R.id.favourite_verses) {
            List<StyleClass> favourites = StyleLab.get(StyleDrawerMainActivity.this).getFavouritesStyles();
            // An empty favourites list only shows a toast, so the current list and title stay as
            // they were. The downloaded branch below does the same.
            if (favourites.size() < 1){
                Toast.makeText(this, getString(R.string.no_fav), Toast.LENGTH_SHORT).show();
            }else {
                StyleListFragment.category = getString(R.string.favourites);
                getSupportActionBar().setTitle(getString(R.string.favourites));
                StyleListFragment.changeAdapter(favourites);
            }
        }else if (id ==  R.id.downloadedStyles){
            List<StyleClass> DownloadedStyles = StyleLab.get(StyleDrawerMainActivity.this).getDownloadedStyles();
            if (DownloadedStyles.size() < 1){
                Toast.makeText(StyleDrawerMainActivity.this, getString(R.string.no_save), Toast.LENGTH_SHORT).show();
            }else {
                StyleListFragment.category = getString(R.string.saved_category);
                getSupportActionBar().setTitle(getString(R.string.saved));
                StyleListFragment.changeAdapter(DownloadedStyles);
            }
        }else if (id == R.id.updateApp) {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent LaunchIntent = new Intent(Intent.ACTION_VIEW, uri);
            // Opens the store page for this package through the market scheme, and falls back to a
            // toast when no app handles it.
            try
            {
                startActivity(LaunchIntent);
            }
            catch(ActivityNotFoundException e)
            {
                Toast.makeText(this, getString(R.string.market_app_not_found), Toast.LENGTH_SHORT).show();
            }
        }else if (id ==  R.id.aboutApp){
            FragmentManager manager = getSupportFragmentManager();
            AboutAppFragment aboutDialog = new AboutAppFragment();
            aboutDialog.show(manager, "aboutDialog");
        }else if (id == R.id.more_apps) {
            Uri uri = Uri.parse("https://play.google.com/store/search?q=pub:Sample Publisher");
            Intent LaunchIntent = new Intent(Intent.ACTION_VIEW, uri);
            try
            {
                startActivity(LaunchIntent);
            }
            catch(ActivityNotFoundException e)
            {
                Toast.makeText(this, getString(R.string.market_app_not_found), Toast.LENGTH_SHORT).show();
            }

        }else if (id == R.id.website) {
            Uri uri = Uri.parse("https://apps-site.example");
            Intent LaunchIntent = new Intent(Intent.ACTION_VIEW, uri);
            try
            {
                startActivity(LaunchIntent);
            }
            catch(ActivityNotFoundException e)
            {
                Toast.makeText(this, "No Web browser found!!", Toast.LENGTH_LONG).show();
            }

        }else if (id == R.id.nav_share) {
            // Builds plain-text share content from the app name, description and store link, and
            // lets the user pick a target through a chooser.
            try {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                String shareBody= getString(R.string.app_name) + " App\n\n" + getString(R.string.share_description);
                String sendbody = shareBody +"\n\n"+"https://play.google.com/store/apps/details?id=" + getPackageName();
                i.putExtra(Intent.EXTRA_TEXT,sendbody);
                i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                startActivity(Intent.createChooser(i, getString(R.string.share_via)));
            }catch (ActivityNotFoundException e){
                Toast.makeText(this, "Market app not found!", Toast.LENGTH_SHORT).show();
            }

        }else if (id == R.id.nav_rateApp) {
            Uri ur = Uri.parse("market://details?id=" + getPackageName());
            Intent LaunchInt = new Intent(Intent.ACTION_VIEW, ur);
            try
            {
                startActivity(LaunchInt);
            }
            catch(ActivityNotFoundException e)
            {
                Toast.makeText(this, "Market app not found!", Toast.LENGTH_SHORT).show();
            }

        }else if (id == R.id.nav_email_developer) {
            Intent intent = null;
            try {
                // setData below clears the type set here, so the mailto scheme alone picks the
                // email app. Any failure, not only a missing activity, ends in the toast.
                intent = new Intent(Intent.ACTION_SENDTO);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "About " + getString(R.string.app_name) );
                intent.setData(Uri.parse("mailto:developer@mail.example"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }catch (Exception e){
                Toast.makeText(this, getString(R.string.no_email_app), Toast.LENGTH_SHORT).show();
            }
        }

        // The drawer is closed after every item, including those that only show a toast. Returning
        // true marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs the SingleActivity setup and adds the list fragment. The
        // setContentView call then replaces the content view with activity_main.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StartAppSDK.init(this, "StartApp App ID", false);
        StartAppAd.disableSplash();
        Intent iAlarm = new Intent(getApplicationContext(), AlarmNotificationReceiver.class);
        // Same computation as the MyPreferences fallback: 10:00 today plus 2160 hours gives 10:00
        // ninety days from now. Because this runs on every creation, each launch or rotation moves
        // the first alarm to that new date.
        Date notificationDate = new Date();
        notificationDate.setHours(10);
        notificationDate.setSeconds(0);
        notificationDate.setMinutes(0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(notificationDate);
        calendar.set(Calendar.HOUR_OF_DAY, notificationDate.getHours() + 2160); // 3 months
        // Request code 0 and the same receiver class make this the same PendingIntent
        // StartupNotificationReceiver uses, so scheduling replaces any earlier alarm. The time is
        // stored so the receiver can start from it.
        pendingI = PendingIntent.getBroadcast(getApplicationContext(), 0, iAlarm, PendingIntent.FLAG_IMMUTABLE);
        aManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        aManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingI);
        MyPreferences.setAppNotificationTimer(getApplicationContext(),calendar.getTime());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.all));
        // The button forwards its tap to StyleListFragment.viewCategories, so that static view
        // must be set before the button is pressed.
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StyleListFragment.viewCategories.performClick();
            }
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open,R.string.navigation_drawer_close);

        drawer.addDrawerListener(toggle);
        // Syncs the toggle icon with the drawer's current open or closed state.
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Runs after the default "all" title is set, so a title saved before recreation wins.
        if (savedInstanceState != null){
            getSupportActionBar().setTitle(savedInstanceState.getString(titleKey));
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // The title is always set in onCreate, so getTitle is not null here.
        savedInstanceState.putString(titleKey,  getSupportActionBar().getTitle().toString());
        super.onSaveInstanceState(savedInstanceState);
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }
    @Override
    public void onStyleSelected(StyleClass style, String cat) {
        // Opens the pager at the chosen style, passing along the category the list was showing.
        Intent intent = StylePagerActivity
                .newActivityIntent(getApplicationContext(), style.getId(), cat);
        startActivity(intent);
    }

    /**
     * These interface callbacks need no action on this screen and are left empty.
     */
    @Override
    public void onStyleUpdated() {

    }

    @Override
    public void onStyleChangedNext(UUID styleId) {

    }

    @Override
    public void onStyleChangedPrevious(UUID styleId) {

    }

    @Override
    public void onStyleSavedtoApp() {

    }

    @Override
    public void onStyleSavedtoGallery(Bitmap bitmap, StyleClass style) {

    }

    /**
     * Picks the toolbar title from the category text by lowercase substring checks, testing "all"
     * first. Favourites with fewer than 2 entries get the singular favourite string; otherwise the
     * category is shown in upper case.
     */
    @Override
    public void onStyleCategoryChanged(String category) {
        StyleLab styleLab = StyleLab.get(this);
        if (category.toLowerCase().contains("all")){
            getSupportActionBar().setTitle(getString(R.string.all));
        }else if (category.toLowerCase().contains("favourites")){
            if (styleLab.getFavouritesStyles().size() < 2){
                getSupportActionBar().setTitle(getString(R.string.favourite));
            }else {
                getSupportActionBar().setTitle(category.toUpperCase());
            }
        }else if (category.toLowerCase().contains(getResources().getString(R.string.saved_category))){
                // Reached only when category contains the saved_category text. Only category is
                // lowercased, so that text must itself be lowercase to match.
                getSupportActionBar().setTitle(category.toUpperCase());
        }
        else {
            // Other categories show underscores as spaces, so "long_ponytails" becomes "LONG
            // PONYTAILS".
            category = category.replace("_", " ");
            getSupportActionBar().setTitle(category.toUpperCase());
        }
    }

    /**
     * The list of styles is the fragment SingleActivity places in frag_container.
     */
    @Override
    Fragment createFagment() {
        return new StyleListFragment();
    }
}

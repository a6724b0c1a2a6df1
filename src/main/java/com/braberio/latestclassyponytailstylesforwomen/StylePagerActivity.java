package com.braberio.latestclassyponytailstylesforwomen;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.startapp.sdk.adsbase.StartAppAd;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * Swipeable pager of single-style pages for one category. It also saves images to the public
 * Pictures folder and may show an ad or a rating prompt on back.
 */
public class StylePagerActivity extends AppCompatActivity implements StyleFragment.Callbacks {
    private static final String EXTRA_STYLE_ID = "com.braberio.latesttrendingafricanstylesformen.stylepageractivity.extra_style_id";
    private static final String EXTRA_CATEGORY_ID = "com.braberio.latesttrendingafricanstylesformen.stylepageractivity.extra_category_id";

    /*The pager and its styles are kept as fields so other methods
            can find out which position the pager is on*/
    ViewPager mVwPager;
    List<StyleClass> mStyles;
    RelativeLayout mRelLayout;

    //start-app ad
    private StartAppAd startAppAd = new StartAppAd(this);

    //for review prompt
    boolean savedtoApp = false;
    private static final String APP_DIALOG_TIPS = "dialog_tips";

    StyleClass style;
    StyleClass myStyle;
    Bitmap bitmap;

    /**
     * rand is 0 to 9, so each branch that needs rand >= 7 fires on 7, 8 or 9, a 30% chance. In
     * every other case back acts normally.
     */
    private void backPressed() {
        int rand = new Random().nextInt(10);
        if (savedtoApp && (rand >= 7)) {

            // Shows the start-app back ad before leaving.
            StartAppAd.onBackPressed(this);
            super.onBackPressed();

        } else if (MyPreferences.AppNotRated(getApplicationContext()) && (rand >= 7)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(StylePagerActivity.this);
            builder.setIcon(android.R.drawable.star_on);
            builder.setTitle(getResources().getString(R.string.rate_commentApp));
            builder.setMessage(getString(R.string.rate_comment_message));
            builder.setPositiveButton(getString(R.string.rate_commentApp), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    MyPreferences.setAppRated(getApplicationContext(), false);
                    Uri marketUri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                    try {

                        startActivity(myAppLinkToMarket);
                        Toast.makeText(getApplicationContext(), getString(R.string.thank_you), Toast.LENGTH_SHORT).show();
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), getString(R.string.market_app_not_found), Toast.LENGTH_SHORT).show();

                    }
                }
            });
            builder.setNegativeButton(getString(R.string.later), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // "Later" closes the whole activity, not just the dialog.
                    finish();

                }

            });

            // Opening the market from the positive button does not finish this activity.
            builder.show();

        } else {
            super.onBackPressed();
        }

    }



    @Override
    public void onStyleUpdated() {
    }

    @Override
    public void onStyleSavedtoApp() {
        // Enables the ad branch of backPressed. Nothing here sets it back to false.
        savedtoApp = true;
    }


    @Override
    public void onStyleSavedtoGallery(Bitmap bitmap, StyleClass myStyle) {
        this.myStyle = myStyle;
        this.bitmap = bitmap;
        saveImageToExternalStorage();
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        //start-app semi integration
        startAppAd.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Searches by ID because the pager order is a shuffle made in onCreate.
     */
    @Override
    public void onStyleChangedPrevious(UUID styleId) {
        for (int i = 0; i < mStyles.size(); i++) {
            if (mStyles.get(i).getId().equals(styleId)) {
                if (i == 0) {
                    mVwPager.setCurrentItem(mStyles.size()); //then move to the last style on the list
                } else
                    mVwPager.setCurrentItem(i - 1); //go back to the previous style on the list
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The up arrow follows the same ad and rating logic as the system back button.
            case android.R.id.home:
                backPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Both extras are read back in onCreate. The ID travels as a Serializable.
     */
    public static Intent newActivityIntent(Context context, UUID styleId, String category) {
        Intent myIntent = new Intent(context, StylePagerActivity.class);
        myIntent.putExtra(EXTRA_STYLE_ID, styleId);
        myIntent.putExtra(EXTRA_CATEGORY_ID, category);
        return myIntent;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //start-app semi integration
        startAppAd.onSaveInstanceState(outState);
    }


    /**
     * Writes the bitmap as JPEG quality 90 to Pictures/<app_name> App/Style-<id>.jpg. Once the ad
     * is shown, a file with the same name is deleted first, so saving a style twice replaces it.
     */
    void showAdAndDownload() {

        String externalRootDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        File myDir = new File(externalRootDir + "/" + getString(R.string.app_name) + " App");
        myDir.mkdirs();
        String fname = "Style-" + myStyle.getId() + ".jpg";
        File file = new File(myDir, fname);

        /*The image is only saved when the start-app ad is shown*/


        if (startAppAd.showAd()) {
            if (file.exists()) file.delete();

            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                Toast.makeText(getApplicationContext(), getString(R.string.saved_gallery), Toast.LENGTH_LONG).show();
            } catch (Exception ex) {
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.download_failed), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        } else {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.download_failed), Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
        //-------------------- Adding to Gallery -------------------


        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked. The only request made here uses code 1, so any grant
        // starts the save.
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                showAdAndDownload();
        }

    }

    private void saveImageToExternalStorage() {

         /*Because Marshmallow, we need to ask for permission to save to external
         storage before actually saving a file, if the permission has not already
         been granted.*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            {
                /*If we have permission, then execute our save code. Note that
                * nothing else will be done here.*/
                showAdAndDownload();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle(getResources().getString(R.string.save_failed));
                builder.setMessage(getString(R.string.storage_permission));
                builder.setPositiveButton(getString(R.string.open_permission), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // The answer arrives in onRequestPermissionsResult. A denial does nothing
                        // further.
                        ActivityCompat.requestPermissions(StylePagerActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1); // ask for the runtime permission
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //do nothing
                    }
                });
                builder.show();
            }
        } else //permission is automatically granted on sdk<23 upon installation
        {
            showAdAndDownload();

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_pager);

        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);//start-app semi integration

        /*display an arrow in the action bar that leads back*/
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        boolean showTips = MyPreferences.showAppTips(this);
        if (showTips) {
            FragmentManager fm = getSupportFragmentManager(); //fragment tag manager
            TipsFragment tips = new TipsFragment();
            tips.show(fm, APP_DIALOG_TIPS);
            // show commits the dialog asynchronously, so this false is stored before
            // TipsFragment's onCreateDialog sets it back to true. The value that stays is the one
            // the user saves in the dialog.
            MyPreferences.setAppTips(this, false); //only display tips once

        }


        mRelLayout = findViewById(R.id.layout);

        //find the id of the style that was selected
        UUID mStyleId = (UUID) getIntent().getSerializableExtra(EXTRA_STYLE_ID);
        final String cat = getIntent().getStringExtra(EXTRA_CATEGORY_ID);


        // Title rules: underscores become spaces and the name is upper-cased, e.g. "long_ponytail"
        // becomes "LONG PONYTAIL".
        if (cat != null && !cat.toLowerCase().contains("all")) {


            if (cat.toLowerCase().contains("favourites")) {
                getSupportActionBar().setTitle("Favourite Styles");
            } else if (cat.toLowerCase().contains("downloaded")) {
                getSupportActionBar().setTitle(cat.toUpperCase());

            } else {
                String cat1 = cat.replace("_", " ");
                getSupportActionBar().setTitle(cat1.toUpperCase());
            }

        } else {
            getSupportActionBar().setTitle("All Styles");
        }
            /*Inside the pager activity we want to swipe from left to right or right to left
            hence we use the view pager*/
        mVwPager = findViewById(R.id.style_view_pager);
        // use the fragmentManager given by the Android system to add the style fragments
        FragmentManager fragmentManager = getSupportFragmentManager();


        // Must pick the same set the list screen showed, or the selected style ID is not found
        // below.
        if (cat != null && !cat.toLowerCase().contains("all")) {

            if (cat.toLowerCase().contains("favourites")) {
                mStyles = StyleLab.get(getApplicationContext()).getFavouritesStyles();
            } else if (cat.toLowerCase().contains(getResources().getString(R.string.saved_category))) {
                mStyles = StyleLab.get(getApplicationContext()).getDownloadedStyles();
            } else {

                mStyles = StyleLab.get(getApplicationContext()).getCategoryDescriptionStyles(cat.toLowerCase());
            }

        } else {
            mStyles = StyleLab.get(getApplicationContext()).getAllStyles();
        }

        // Shuffled independently of the grid, so the swipe order differs from the grid order. The
        // start page is found by ID below.
        Collections.shuffle(mStyles);

        mVwPager.setAdapter(new FragmentStatePagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                // Return the fragment for the style at this position
                style = mStyles.get(position);
                return StyleFragment.newInstance(style.getId(), cat);
            }

            @Override
            public int getCount() {
                return mStyles.size();
            }
        });
        /*After setting up the pager adapter, loop through the style list and find the style
         that has the same ID as the style ID placed in the extra */

        for (int i = 0; i < mStyles.size(); i++) {
            if (mStyles.get(i).getId().equals(mStyleId)) {
                mVwPager.setCurrentItem(i);
                //i tells us which position to show
                break;
            }
        }
    }

    @Override

    public void onStyleChangedNext(UUID styleId) {
        for (int i = 0; i < mStyles.size(); i++) {
            if (mStyles.get(i).getId().equals(styleId)) {
                if (i == mStyles.size() - 1) //if you are on the final style on the list,
                {

                    mVwPager.setCurrentItem(0); //then move to the first style on the list
                } else
                    mVwPager.setCurrentItem(i + 1); //otherwise go to the next style on the list
                break;
            }
        }
    }


    void see() {

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        return super.onCreateOptionsMenu(menu);
    }

    /**
     * System back goes through the same ad and rating logic as the up arrow.
     */
    public void onBackPressed() {
        backPressed();
    }


}

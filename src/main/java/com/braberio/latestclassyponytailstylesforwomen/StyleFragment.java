/*
 * Shows one hairstyle image with drag and pinch-zoom, plus buttons to mark it a favourite, save it
 * to the gallery or the app, remove a saved copy, share it, and move to the next or previous
 * style. onCreateView reads the style id and category that newInstance put in the arguments, loads
 * the style through StyleLab, and finds its image by looking up a drawable resource field named
 * after the style. Favourite and download flag changes are written back with StyleLab.updateSyle
 * and reported to the host activity through Callbacks. Touch handling in onTouch keeps its gesture
 * state in the matrix, savedMatrix, mode, start, mid and oldDist fields between events.
 */
package com.braberio.latestclassyponytailstylesforwomen;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Implements OnTouchListener so that the style image's touch events come to onTouch.
 */
public class StyleFragment extends Fragment implements View.OnTouchListener {
    private static final float MAX_ZOOM = 1f;
    private static final float MIN_ZOOM = 1f;
    private static final String ARGS_STYLE_CATEGORY_ID = "style_category_id";
    private static final String ARGS_STYLE_ID = "style_id";

    // These matrices will be used to scale points of the image
    Matrix matrix = new Matrix();
    /**
     * Snapshot of matrix taken when a gesture starts; each move rebuilds matrix from this
     * snapshot, so transforms are measured from the gesture start and do not pile up event after
     * event.
     */
    Matrix savedMatrix = new Matrix();

    // The 3 states (events) which the user is trying to perform
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    /**
     * Decides how ACTION_MOVE is read: DRAG after the first finger goes down, ZOOM after a second
     * finger lands far enough away, NONE after any finger lifts.
     */
    int mode = NONE;

    // These PointF objects are used to record the point(s) the user is touching
    PointF start = new PointF();
    /**
     * Pinch centre found at ACTION_POINTER_DOWN; every scale in that pinch pivots on this point.
     */
    PointF mid = new PointF();
    /**
     * Finger spacing when the pinch began; scale is newDist / oldDist, so spacing growing from 100
     * to 150 gives 1.5.
     */
    float oldDist = 1f;

    MyImageView mStyleIV;
    StyleClass style;
    StyleLab styleLab;
    Drawable my_draw;
    /**
     * Set by reflection in onCreateView and read again by the share button and the bitmap
     * extraction; if the lookup throws it keeps the int default 0.
     */
    int drawableID;
    /**
     * Bitmap handed to onStyleSavedtoGallery; stays null if the drawable cannot be read as a
     * BitmapDrawable.
     */
    Bitmap down_img;
    private ImageView mFavouriteStyle;
    private ImageView mDownloadStyle;
    private ImageView mNext_style;
    private ImageView mPrevious_style;
    private Callbacks mMyCallbacks;
    private ImageView mRemove;
    /**
     * Index of the current style in StyleLab.getAllStyles, worked out in onCreateView.
     */
    int position;
    private ImageView mShareStyle;


    /**
     * The host activity must implement this; the fragment sends navigation, saving and favourite
     * changes here instead of acting on them itself.
     */
    public interface Callbacks {
        void onStyleChangedNext(UUID styleID);
        void onStyleChangedPrevious(UUID styleID);
        void onStyleSavedtoGallery(Bitmap downImg, StyleClass mStyle);
        void onStyleUpdated();
        void onStyleSavedtoApp();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host does not implement Callbacks.
        mMyCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the activity once detached.
        mMyCallbacks = null;
    }

    /**
     * The values packed here are read back in onCreateView; the category is stored with
     * putSerializable but read with getString, which works because the value is a String.
     */
    public static Fragment newInstance(UUID styleId, String stylecat_id) {
        Bundle args = new Bundle();
        args.putSerializable(ARGS_STYLE_ID, styleId);
        args.putSerializable(ARGS_STYLE_CATEGORY_ID, stylecat_id);
        StyleFragment fragment = new StyleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without setHasOptionsMenu, onCreateOptionsMenu would never be called; setRetainInstance
        // keeps this instance and its fields across configuration changes.
        setHasOptionsMenu(true);
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.style_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item id returns true, including ids not handled below.
        super.onOptionsItemSelected(item);
        int menu_id = item.getItemId();
        switch (menu_id) {
            case (R.id.rate_app): {
                // The market scheme opens an installed store app; if no app handles it,
                // startActivity throws ActivityNotFoundException and a toast is shown instead.
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), getString(R.string.market_app_not_found), Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            case (R.id.more_apps): {
                Uri uri = Uri.parse("https://play.google.com/store/search?q=pub:Dapson Apps");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getContext(), getString(R.string.market_app_not_found), Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        }
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_style, container, false);
        mShareStyle = v.findViewById(R.id.share_wear);
        // Cast back from the Serializable stored by newInstance.
        final UUID styleId = (UUID) getArguments().getSerializable(ARGS_STYLE_ID);
        // If no stored style has styleId, position stays 0; if several match, the last one wins.
        position = 0;
        List<StyleClass> list = StyleLab.get(getActivity()).getAllStyles();
        for (int index = 0; index < list.size(); index++) {
            if (list.get(index).getId().equals(styleId)) {
                position = index;
            }
        }
        mPrevious_style = v.findViewById(R.id.previous);
        mNext_style = v.findViewById(R.id.next);
        mNext_style.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both arrows pass the current id, and the host chooses the neighbouring style.
                mMyCallbacks.onStyleChangedNext(styleId);
            }
        });
        mDownloadStyle = v.findViewById(R.id.download);
        mPrevious_style.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mMyCallbacks.onStyleChangedPrevious(styleId);
            }
        });
        styleLab = StyleLab.get(getContext());
        // Returns null when no row has this uuid.
        style = styleLab.getHairStyle(styleId);
        mStyleIV = v.findViewById(R.id.style_view);
        mStyleIV.setOnTouchListener(this);
        try {
            // Finds a public static field of R.drawable whose name is exactly the style's name,
            // for example a name "pony1" gives R.drawable.pony1; any failure shows the launcher
            // image instead.
            Field idField = R.drawable.class.getField(style.getmName());
            drawableID = idField.getInt(null);
            mStyleIV.setImageDrawable(getResources().getDrawable(drawableID));
        } catch (Exception e) {
            mStyleIV.setImageDrawable(getResources().getDrawable(R.drawable.originallauncher));
        }
        mShareStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Decodes the resource again at full size instead of reusing down_img.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableID);
                    // A fixed file name in the external cache directory, so each share overwrites
                    // the previous image.
                    File f = new File(getActivity().getExternalCacheDir() + "/" + "style.jpg");

                    try (FileOutputStream fos = new FileOutputStream(f)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                    }catch (Exception ignored) {
                        return;
                    }

                    // A FileProvider content URI lets the receiving app read the file; the
                    // authority string must match the provider declared for the app.
                    Uri imageUri = FileProvider.getUriForFile(getActivity(), "com.braberio.latestclassyponytailstylesforwomen.provider", f);

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    share.putExtra(Intent.EXTRA_STREAM, imageUri);
                    // The shared text pairs the app name in upper case with its store link.
                    share.putExtra(Intent.EXTRA_TEXT, "Download " + getString(R.string.app_name).toUpperCase() + " App for more styles" + "\n\n" + "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                    share.setType("image/jpg");

                    // Any failure while sharing is dropped without telling the user; an unwritten
                    // file ends the share above.
                    startActivity(Intent.createChooser(share, getString(R.string.share_with)));
                }catch (Exception ignored)
                {
                }
            }
        });
        mRemove = v.findViewById(R.id.remove);
        // The category decides which of the navigation, remove and download controls are shown.
        String category_id = getArguments().getString(ARGS_STYLE_CATEGORY_ID);
        List<StyleClass> templist = new ArrayList<>();
        // Only favourites and saved categories fill templist; for any other category it stays
        // empty, so the arrows stay visible.
        if (category_id != null
                && (!category_id.toLowerCase().contains("all"))) {
            if (category_id.toLowerCase().contains(getString(R.string.favourites).toLowerCase())) {
                templist = styleLab.getFavouritesStyles();
            } else if (category_id.toLowerCase().contains(getResources().getString(R.string.saved_category))) {
                templist = styleLab.getDownloadedStyles();
            }
            if (templist.size() == 1) {
                mNext_style.setVisibility(View.GONE);
                mPrevious_style.setVisibility(View.GONE);
            }
        }
        // In the saved category, remove replaces download.
        if (category_id != null
                && category_id.contains(getString(R.string.saved_category).toLowerCase())) {
            mRemove.setVisibility(View.VISIBLE);
            mDownloadStyle.setVisibility(View.GONE);
        } else {
            mRemove.setVisibility(View.GONE);
        }
        mRemove.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setIcon(R.drawable.ic_remove);
                builder.setTitle(getResources().getString(R.string.confirm_remove));
                builder.setMessage(getString(R.string.remove_message));
                // Remove sits on the negative button and cancel on the positive one; removing sets
                // the download flag to "0", saves it and closes the activity.
                builder.setNegativeButton(getString(R.string.remove), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        style.setmDownload(String.valueOf(0));
                        styleLab.updateSyle(style);
                        Toast.makeText(getContext(), getString(R.string.removed), Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }
                });

                builder.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                builder.show();
            }
        });
        mFavouriteStyle = v.findViewById(R.id.favourite);
        // The flag is a string, and any value containing "1" counts as a favourite.
        if (style.getmFavourite().contains(String.valueOf(1))) {
            mFavouriteStyle.setImageDrawable(getResources().getDrawable(R.drawable.ic_favourite));
        } else {
            mFavouriteStyle.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_favourite));
        }
        mFavouriteStyle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Flips the flag and the icon, shows a snackbar, then saves the change and tells
                // the host so it can refresh.
                if (style.getmFavourite().contains(String.valueOf(1))) {
                    style.setmFavourite(String.valueOf(0));
                    mFavouriteStyle.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_favourite));
                    Snackbar.make(v, getString(R.string.favourite_removed), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                } else {
                    style.setmFavourite(String.valueOf(1));
                    mFavouriteStyle.setImageDrawable(getResources().getDrawable(R.drawable.ic_favourite));
                    Snackbar.make(v, getString(R.string.favourite_added), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                }
                styleLab.updateSyle(style);
                mMyCallbacks.onStyleUpdated();


            }
        });
        try {
            my_draw = getResources().getDrawable(drawableID);
            // The cast fails for a drawable that is not a BitmapDrawable; the exception text is
            // shown as a toast and down_img keeps its earlier value.
            down_img = ((BitmapDrawable) my_draw).getBitmap();
        } catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(), String.valueOf(e), Toast.LENGTH_SHORT).show();
        }
        try {

            my_draw = getResources().getDrawable(drawableID);
            down_img = ((BitmapDrawable) my_draw).getBitmap();
        } catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(), String.valueOf(e), Toast.LENGTH_SHORT).show();
        }

        mDownloadStyle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setIcon(R.drawable.ic_download);
                builder.setTitle(getResources().getString(R.string.save));
                builder.setMessage(getString(R.string.save_message));
                // Gallery saving is left to the host, which receives the bitmap and the style.
                builder.setPositiveButton(getString(R.string.save_to_gallery), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mMyCallbacks.onStyleSavedtoGallery(down_img, style);
                    }
                });
                builder.setNegativeButton(getString(R.string.save_to_app), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Setting download to "1" makes the style appear in
                        // StyleLab.getDownloadedStyles.
                        style.setmDownload(String.valueOf(1));
                        styleLab.updateSyle(style);
                        mMyCallbacks.onStyleSavedtoApp();
                        Toast.makeText(getContext(), getString(R.string.saved_to_app) + " successfully!", Toast.LENGTH_SHORT).show();
                    }
                });

                builder.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                builder.show();
            }
        });
        return v;
    }

    @Override
    public boolean onTouch(View v, MotionEvent rawEvent)
    {
        ImageView view = (ImageView) v;
        // setImageMatrix only takes effect with the MATRIX scale type.
        view.setScaleType(ImageView.ScaleType.MATRIX);
        float scale;

        dumpEvent(rawEvent);
        // Handle touch events here...

        switch (rawEvent.getAction() & MotionEvent.ACTION_MASK)
        {
            // Snapshots the current transform and the touch point so later moves can be measured
            // from them.
            case MotionEvent.ACTION_DOWN:   // first finger down only
                savedMatrix.set(matrix);
                start.set(rawEvent.getX(), rawEvent.getY());
                mode = DRAG;
                break;

            case MotionEvent.ACTION_UP: // first finger lifted
            // Lifting any finger ends the gesture; the finger still down does nothing until a new
            // ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP: // second finger lifted
                mode = NONE;
                break;

            case MotionEvent.ACTION_POINTER_DOWN: // first and second finger down
                oldDist = spacing(rawEvent);
                // Spacing of 5 pixels or less is ignored so that a tiny oldDist cannot produce a
                // huge scale; the mode then stays DRAG.
                if (oldDist > 5f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, rawEvent);
                    mode = ZOOM;
                }
                break;

            case MotionEvent.ACTION_MOVE:

                if (mode == DRAG) { //movement of first finger
                    matrix.set(savedMatrix);
                    // The offset is measured from the gesture start: from (100,200) to (130,180)
                    // the image moves by (30,-20) from the snapshot.
                    matrix.postTranslate(rawEvent.getX() - start.x, rawEvent.getY() - start.y); /// create the transformation in the matrix of points
                }
                else if (mode == ZOOM) { // pinch zooming
                    float newDist = spacing(rawEvent);
                    if (newDist > 5f) {
                        matrix.set(savedMatrix);
                        scale = newDist / oldDist; // setting the scaling of the matrix...if scale > 1 means zoom in...if scale < 1 means zoom out
                        // Scaling about mid keeps the point between the fingers fixed on screen.
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                break;
        }

        // Applied after every event, including ones that left matrix unchanged.
        view.setImageMatrix(matrix); // display the transformation on screen

        return true; // indicate event was handled
    }

    /*
     * --------------------------------------------------------------------------
     * Method: spacing Parameters: MotionEvent Returns: float Description:
     * checks the spacing between the two fingers on touch
     * ----------------------------------------------------
     */
    private float spacing(MotionEvent event) {
        // Uses pointers 0 and 1, so it is only called when at least two fingers are down; fingers
        // at (0,0) and (30,40) give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /*
     * --------------------------------------------------------------------------
     * Method: midPoint Parameters: PointF object, MotionEvent Returns: void
     * Description: calculates the midpoint between the two fingers
     * ------------------------------------------------------------
     */
    private void midPoint(PointF point, MotionEvent event) {
        // Averages the first two pointers: (0,0) and (30,40) give (15,20).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /** Builds a text description of a touch event */
    private void dumpEvent(MotionEvent rawEvent)
    {
        // Names are indexed by the masked action code; the table covers codes 0 to 9.
        String names[] = { "DOWN" , "UP" , "MOVE" , "CANCEL" , "OUTSIDE" , "POINTER_DOWN" , "POINTER_UP" , "7?" , "8?" , "9?" };
        StringBuilder sb = new StringBuilder();
        int action = rawEvent.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        sb.append("event ACTION_" ).append(names[actionCode]);

        if (actionCode == MotionEvent.ACTION_POINTER_DOWN || actionCode == MotionEvent.ACTION_POINTER_UP)
        {
            // Shifting the action right by ACTION_POINTER_ID_SHIFT leaves the pointer index bits
            // packed into the action.
            sb.append("(pid " ).append(action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
            sb.append(")" );
        }

        sb.append("[" );
        for (int i = 0; i < rawEvent.getPointerCount(); i++)
        {
            sb.append("#" ).append(i);
            sb.append("(pid " ).append(rawEvent.getPointerId(i));
            sb.append(")=" ).append((int) rawEvent.getX(i));
            sb.append("," ).append((int) rawEvent.getY(i));
            // Adds a separator between pointer entries but not after the last one.
            if (i + 1 < rawEvent.getPointerCount())
                sb.append(";" );
        }

        sb.append("]" );
    }

}

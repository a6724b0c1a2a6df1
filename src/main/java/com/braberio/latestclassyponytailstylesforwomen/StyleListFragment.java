/*
 * Shows styles in a two-column staggered grid. The list shown depends on a category string, and
 * taps and category changes are reported to the host activity through Callbacks. Each time the
 * fragment resumes, setList loads the matching styles from StyleLab, shuffles them and builds a
 * new adapter. If the chosen group is empty, it falls back to all styles. Tapping the category bar
 * opens Categories_dialog with this fragment as its target. The choice comes back through
 * onActivityResult, is stored in the static category and reloads the list. The views, adapter and
 * category are static, so every instance shares them and the latest setList or onCreateView
 * overwrites them.
 */
package com.braberio.latestclassyponytailstylesforwomen;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Collections;
import java.util.List;

public class StyleListFragment extends Fragment {


    /**
     * Passed to setTargetFragment and checked in onActivityResult, so only the category dialog's
     * reply changes the list.
     */
    private static final int DIALOG_CAT_REQUESTCODE = 1;
    static RecyclerView mRecyclerVw;
    static LinearLayout viewCategories;
    /**
     * Starts null and is replaced on every setList call, so changeAdapter needs setList to have
     * run first and always acts on the most recently built adapter.
     */
    static StyleAdapter mMyAdapter;
    private RecyclerView.LayoutManager mLayoutMg;
    String searchString = "";
    /**
     * A null value, or any value containing "all" in any case, selects every style. Being static,
     * the last choice outlives a single fragment instance, and StyleHolder.onClick reads it.
     */
    public static String category;
    /**
     * Set in onAttach and cleared in onDetach; setList, onActivityResult and StyleHolder.onClick
     * call it, so they must run while the fragment is attached.
     */
    private Callbacks mMyCallbacks = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement Callbacks, or this cast throws ClassCastException at
        // attach time.
        mMyCallbacks = (Callbacks) context;

    }

    public static void changeAdapter(List<StyleClass> styles) {
        //Our adapter variable is declared as static so it can be accessed in other classes
        mMyAdapter.setStyles(styles);
        mMyAdapter.notifyDataSetChanged();//refresh the adapter with the updated data
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the fragment from holding the detached activity.
        mMyCallbacks = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Retaining the instance keeps this fragment object and its fields across configuration
        // changes such as rotation; setHasOptionsMenu above makes onCreateOptionsMenu get called.
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.style_list_fragment, menu);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflate the LinearLayout in the fragment_style_list file
        View v = inflater.inflate(R.layout.fragment_style_list, container, false);

        //Create a Recycler view and assign it the Id of the Recyclerview in the xml file
        mRecyclerVw = v.findViewById(R.id.CategoryRecycleView);

        viewCategories = v.findViewById(R.id.categoryLinearLayout);
        viewCategories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager manager = getActivity().getSupportFragmentManager(); //fragment tag manager
                Categories_dialog dialog = new Categories_dialog();
                // With this fragment as target, the dialog's result reaches onActivityResult below
                // under request code 1.
                dialog.setTargetFragment(StyleListFragment.this, DIALOG_CAT_REQUESTCODE);
                dialog.show(manager, "DIALOG_CAT");
            }
        });
        return v;
    }

    /**
     * Handles the share and rate entries itself and returns true for them; any other item goes to
     * the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share_app:

                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    // The shared text is the app name plus " App", a blank line, the share
                    // description, another blank line, then a Play Store link built from the
                    // package name.
                    String shareBody = getString(R.string.app_name) + " App" + "\n\n";
                    shareBody = shareBody + getString(R.string.share_description);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "\n\nhttps://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    // The chooser lists apps that accept plain text; if none can start, the catch
                    // shows a toast instead of crashing.
                    startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_via)));

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), getString(R.string.market_app_not_found), Toast.LENGTH_SHORT).show();
                }
                return true;

            case R.id.rate_app:

                // A market: URI opens a store app directly; with no app to handle it,
                // startActivity throws ActivityNotFoundException and a toast is shown.
                Uri marketUri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                try {

                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), getString(R.string.market_app_not_found), Toast.LENGTH_SHORT).show();
                }
                return true;



            default:
                return super.onOptionsItemSelected(item);
        }
    }



    /**
     * Picks the list from category in a fixed order: favourites, then saved, then a named
     * category, and otherwise all styles. Matching is lowercase containment, so "All Styles" also
     * selects every style.
     */
    public void setList() {

        StyleLab styleLab = StyleLab.get(getActivity());
        List<StyleClass> styles;

        if (category != null && !category.toLowerCase().contains("all")) {

            if (category.toLowerCase().contains(getString(R.string.favourites).toLowerCase())) {
                styles = styleLab.getFavouritesStyles();
            } else if (category.toLowerCase().contains(getResources().getString(R.string.saved_category))) {
                styles = styleLab.getDownloadedStyles();
            } else {
                // For example, "Long Ponytails" becomes "Long_Ponytails" and then "long_ponytails"
                // before the lookup.
                String cat1 = category.replace(" ", "_");
                styles = styleLab.getCategoryDescriptionStyles(cat1.toLowerCase());
            }

        } else {
            styles = styleLab.getAllStyles();

        }




        // First we set up the layout manager
        mLayoutMg = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Two vertical columns; items of different heights fill whichever column is shorter.
        mRecyclerVw.setLayoutManager(mLayoutMg);

        // Shuffle the list of styles
        Collections.shuffle(styles);
        // Now we set up the adapter
        mMyAdapter = new StyleAdapter(styles);
        // The adapter keeps the shuffled list itself. When the chosen group has no styles, the
        // code shuffles all styles instead, clears category and tells the host to show the "all"
        // label, so the grid is empty only if there are no styles at all.
        if (mMyAdapter.getItemCount() < 1) {
            styles = styleLab.getAllStyles();    // fall back to all styles when the selected category is empty
            Collections.shuffle(styles);
            mMyAdapter = new StyleAdapter(styles);
            // Null makes later setList calls and item clicks treat the selection as all styles.
            category = null;
            mMyCallbacks.onStyleCategoryChanged(getString(R.string.all));
        }

        // The recycler view UI is managed by the layout manager and the data displayed is managed by the adapter
        mRecyclerVw.setAdapter(mMyAdapter);
        mMyAdapter.notifyDataSetChanged();

    }


    /**
     * The host activity implements these. onStyleSelected receives the tapped style and the
     * current category. onStyleCategoryChanged receives the label to show after a dialog choice or
     * after the empty-list fallback.
     */
    public interface Callbacks {
        void onStyleSelected(StyleClass style, String category);

        void onStyleCategoryChanged(String category);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from StyleLab and reshuffles each time the fragment returns to the foreground,
        // so the order changes after every return.
        setList();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled dialog leaves category and the list as they were.
        if (resultCode != Activity.RESULT_OK)
            return;

        if (requestCode == DIALOG_CAT_REQUESTCODE) {
            // Stored before setList so the reload below reads the new category.
            category = data.getStringExtra(Categories_dialog.EXTRA_CATEGORY);
            mMyCallbacks.onStyleCategoryChanged(category);
            setList();

        }
    }


    /**
     * One grid cell holding the style picture and a favourite marker. The click listener on the
     * whole item reports whichever style was last bound.
     */
    private class StyleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //Display the 2 images that should be on each item on the list
        public ImageView mStyleView;
        public ImageView mStyleText;

        StyleClass mStyle;

        public StyleHolder(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because RecyclerView adds the item view itself.
            super(inflater.inflate(R.layout.list_item_style, parent, false));
            mStyleView = itemView.findViewById(R.id.style_picture);
            mStyleText = itemView.findViewById(R.id.styleText);
            itemView.setOnClickListener(this);
        }

        /**
         * Looks up, by reflection, the R.drawable field whose name equals the style's name: a
         * style named x loads R.drawable.x. Any exception, such as no such field, loads the
         * launcher image instead.
         */
        public void bind(StyleClass w) {
            mStyle = w;
            Context context = getContext();
            try {
                int id = R.drawable.class.getField(mStyle.getmName()).getInt(null);
                Glide.with(context)
                        .load(id)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mStyleView);
            } catch (Exception e) {  //if no drawable matches the style name
                Glide.with(context)
                        .load(R.drawable.originallauncher)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mStyleView);
            }

            // Holders are recycled, so the marker is reset on every bind; otherwise a reused cell
            // could keep the marker from an earlier favourite.
            mStyleText.setVisibility(View.INVISIBLE); // hide the favourite marker until the style has been set as favourite
            // The favourite flag is a string, and any value containing the character 1 counts as a
            // favourite.
            if (mStyle.getmFavourite().contains(String.valueOf(1))) { //check if it is in favourite list
                mStyleText.setVisibility(View.VISIBLE);
                mStyleText.setColorFilter(getResources().getColor(R.color.colorAccent)); // then tint the marker with the accent colour
            }
        }

        @Override
        public void onClick(View view) {
            // pass the selected style and the current category to the host
            mMyCallbacks.onStyleSelected(mStyle, category);
        }
    }


    /**
     * Keeps the list reference it is given; neither the constructor nor setStyles copies it.
     */
    private class StyleAdapter extends RecyclerView.Adapter<StyleHolder> {
        //We create and initialise the list that will be used tp populate the list
        List<StyleClass> mStyles;

        public StyleAdapter(List<StyleClass> styles) {
            mStyles = styles;
        }


        public void setStyles(List<StyleClass> styles) {
            mStyles = styles;
        }


        @Override
        public StyleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            return new StyleHolder(inflater, parent);
        }

        @Override
        public void onBindViewHolder(StyleHolder holder, int position) {
            // RecyclerView passes positions from 0 to getItemCount() - 1, so get stays within the
            // list.
            StyleClass s = mStyles.get(position);
            holder.bind(s);
        }

        @Override
        public int getItemCount() {
            return mStyles.size();
        }
    }

}

/*
 * Presents style categories in a two-column staggered grid inside an AlertDialog, with a search
 * box above it. onCreateDialog inflates the views and wires the search watcher, which re-queries
 * StyleCategoryLab on each change and swaps the adapter's list. onResume then calls setList, which
 * reloads the full list into a fresh adapter, so it relies on onCreateDialog having set the
 * RecyclerView first. A tap on a category either shows a toast, opens the store, or returns the
 * category name to the target fragment through onActivityResult and closes the dialog.
 * highlightText is a separate static helper that colors matches of a query inside a text.
 */
package com.braberio.latestclassyponytailstylesforwomen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.lang.reflect.Field;
import java.text.Normalizer;
import java.util.List;

public class Categories_dialog extends DialogFragment {

    /**
     * This is the key under which sendResult puts the chosen category name, and the receiving
     * fragment must read the same key.
     */
    public static final String EXTRA_CATEGORY = "com.braberio.latesttrendingafricanstylesformen" +
            ".dialog_categories_extra_category";
    String search;
    private EditText mSearchET;
    
    /**
     * Both search and searchStr are set to the latest query on each text change.
     */
    String searchStr="";
    String style_category;
    /**
     * onCreateDialog and setList reassign these, so the dialog's latest views are the ones in use.
     */
    private CategoryAdapter mAdapter;
    private RecyclerView mRecyclerVw;
    private RecyclerView.LayoutManager mLayoutMg;
    /**
     * The clear button is visible only while the search box holds text.
     */
    ImageView clear;

    @Override
    public void onResume() {
        super.onResume();


        // Each resume installs a new adapter holding the full, unfiltered category list.
        setList();



    }

    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_categories, null);
        mRecyclerVw= v.findViewById(R.id.categoryRecycleVw);
        mSearchET = v.findViewById(R.id.searchCategoryTV);
        clear=v.findViewById(R.id.clear);
        // The button is tinted with the platform's dark red.
        clear.setColorFilter(getResources().getColor(android.R.color.holo_red_dark));
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged with an empty query, which hides the
                // button again and reruns the search with "".
                mSearchET.setText("");
                clear.setVisibility(View.GONE);
            }
        });

        mSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.toString().isEmpty()){
                    clear.setVisibility(View.GONE);
                }
                else{
                    clear.setVisibility(View.VISIBLE);
                }
                search=s.toString();
                searchStr=s.toString();
                StyleCategoryLab categLab=StyleCategoryLab.get(getContext());
                List<StyleCategory> categories= categLab.search_Categories(search);
                // The adapter is null only if the watcher fires before setList has run. Otherwise
                // the existing adapter keeps its place and only its list is swapped.
                if (mAdapter == null) {
                    mAdapter = new CategoryAdapter(categories);
                    mRecyclerVw.setAdapter(mAdapter);
                } else {
                    mAdapter.setCategories(categories);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        return new AlertDialog.Builder(getActivity())
                .setView(v)
                .setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {



                    }
                })
                .setTitle(R.string.select_category)
                .create();
    }


    public void setList(){
        StyleCategoryLab categLab=StyleCategoryLab.get(getContext());
        List<StyleCategory> categories= categLab.getCategories();
        // Two columns stacked vertically, and a new layout manager is made on every call.
        mLayoutMg = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager
                .VERTICAL);
        mRecyclerVw.setLayoutManager(mLayoutMg);
        mAdapter=new CategoryAdapter(categories);
        // When the first load returns no items, the list is fetched once more into a new adapter
        // and style_category is reset to null.
        if (mAdapter.getItemCount() < 1) {
            categories = categLab.getCategories();

            mAdapter = new CategoryAdapter(categories);

            style_category=null;
        }
        mRecyclerVw.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();



    }

    /**
     * One grid cell, which also acts as its own click listener so a tap reaches the category it
     * was last bound to.
     */
    private class CategoryHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        StyleCategory mStyleCategory;
        TextView mStyleText;
        ImageView mStyleView;

        public CategoryHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.category_list_item_style, parent, false));


            mStyleText=itemView.findViewById(R.id.styleText);
            mStyleView=itemView.findViewById(R.id.style_picture);
            itemView.setOnClickListener(this);

        }

        public void bind(final StyleCategory styleCateg) {
            mStyleCategory= styleCateg;

            // picture is looked up by the category name among the drawables
            Class res = R.drawable.class;
            Field field = null;
            int drawableId = 0;
            try {
                // The drawable is found by reflection on R.drawable: spaces are removed from the
                // name and it is lowercased, so "Top Knot" looks up a field named "topknot".
                // getInt(null) reads the static field. If the field is missing or unreadable, the
                // catch below loads the launcher icon instead.
                field = res.getField(styleCateg.getName().replace(" ", "").toLowerCase());
                drawableId = field.getInt(null);


                Glide.with(getContext())
                        .load(drawableId)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mStyleView);

            }

            catch (Exception e) {
                Glide.with(getContext())
                        .load(R.mipmap.ic_launcher)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mStyleView);

            }

            // Underscores become spaces and the label is uppercased, so "high_pony" displays as
            // "HIGH PONY".
            String textStyle=mStyleCategory.getName().replace("_", " ");

           mStyleText.setText(textStyle.toUpperCase());


                // Any name whose lowercase form contains "all" is relabeled with the all_styles
                // string.
                if(mStyleCategory.getName().toLowerCase().contains("all")){
                    mStyleText.setText(getString(R.string.all_styles).toUpperCase());

            }
        }




        @Override
        public void onClick(View v) {
            StyleLab styles=StyleLab.get(getActivity());
            // Checks run in order: favourites, then the saved_category string, then the
            // other_fashion_apps string. Each is a substring test on the lowercased name, and any
            // other name is sent back as the result.
            if (mStyleCategory.getName().toLowerCase().contains("favourites")) {
                List<StyleClass> styleFav = styles.getFavouritesStyles();
                // An empty favourites or saved list shows a toast and leaves the dialog open
                // instead of returning that category.
                if (styleFav.size() < 1) {
                    Toast.makeText(getContext(), getString(R.string.no_fav), Toast.LENGTH_SHORT).show();
                } else {
                    sendResult(Activity.RESULT_OK, mStyleCategory.getName());
                }
            }

           else if (mStyleCategory.getName().toLowerCase().contains(getResources().getString(R.string.saved_category))) {
                List<StyleClass> styleDown = styles.getDownloadedStyles();
                if (styleDown.size() < 1) {
                    Toast.makeText(getContext(), getString(R.string.no_save), Toast.LENGTH_SHORT).show();
                } else {
                    sendResult(Activity.RESULT_OK, mStyleCategory.getName());
                }
            }else {
                if(mStyleCategory.getName().toLowerCase().contains(getResources().getString(R.string.other_fashion_apps))){

                    // This category returns no result. It opens the publisher's store listing and
                    // leaves the dialog open.
                    Uri uri = Uri.parse("https://play.google.com/store/search?q=pub:Sample Studio");

                    Intent intent=new Intent(Intent.ACTION_VIEW, uri);
                    try{
                        startActivity(intent);
                    }
                    catch (ActivityNotFoundException anf){
                        Toast.makeText(getContext(), getString(R.string.market_app_not_found),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    sendResult(Activity.RESULT_OK, mStyleCategory.getName());
                }
            }

        }



    }

    /**
     * The adapter keeps the list reference it is given without copying it. After setCategories,
     * the caller must call notifyDataSetChanged for the grid to redraw.
     */
    class CategoryAdapter extends RecyclerView.Adapter<CategoryHolder> {
        List<StyleCategory> mCategories;

        public CategoryAdapter(List<StyleCategory> Categories) {
            mCategories = Categories;
        }

        public void setCategories(List<StyleCategory> categories) {
            mCategories = categories;
        }

        @Override
        public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            return new CategoryHolder(layoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(CategoryHolder holder, int position) {
            StyleCategory style = mCategories.get(position);
            holder.bind(style);
        }

        @Override
        public int getItemCount() {
            return mCategories.size();
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Only RESULT_OK goes on. The category name is delivered to the fragment set with
     * setTargetFragment, under the request code it registered, and then the dialog is cancelled.
     * Without a target fragment, getTargetFragment returns null.
     */
    private void sendResult(int resultCode, String categ) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        Intent i = new Intent();
        i.putExtra(EXTRA_CATEGORY, categ);

        getTargetFragment()
                .onActivityResult(getTargetRequestCode(), resultCode, i);
        getDialog().cancel();
    }

    public static CharSequence highlightText(String search, String originalText) {
        // ignore case and accents
        // the same thing should have been done for the search text
        if(search==null || search.equalsIgnoreCase("")){
            return originalText;
        }
        // NFD splits accented letters into a base letter and combining marks, the marks are
        // removed, and the text is lowercased, so "Café Bun" becomes "cafe bun". The query is
        // matched as given against this form, so a query of "cafe" matches here.
        String normalizedText = Normalizer
                .normalize(originalText, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();

        int start = normalizedText.indexOf(search);
        if (start < 0) {
            // not found, nothing to do
            return originalText;
        } else {
            // highlight each appearance in the original text
            // while searching in normalized text
            Spannable highlighted = new SpannableString(originalText);
            while (start >= 0) {
                // The indexes come from the normalized text but are applied to the original, so
                // Math.min keeps each span within the original's length if the two lengths differ.
                // With "cafe" in "Café Bun", the span covers 0 to 4 of the original.
                int spanStart = Math.min(start, originalText.length());
                int spanEnd = Math.min(start + search.length(),
                        originalText.length());

                highlighted.setSpan(new ForegroundColorSpan(Color.BLUE), spanStart,
                        spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The search resumes at the end of the last match, so matches never overlap.
                // Example: "aa" in "aaaa" colors 0 to 2 and 2 to 4.
                start = normalizedText.indexOf(search, start + search.length());
            }

            // The result is a SpannableString with a blue ForegroundColorSpan on each match.
            return highlighted;
        }
    }


}

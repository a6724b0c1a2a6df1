/*
 * Turns the current row of a query cursor into app objects: getStyle for style-table rows and
 * getStyleCategory for category-table rows. Each call reads only the row the cursor is positioned
 * on, so the caller must move the cursor first.
 */
package com.braberio.latestclassyponytailstylesforwomen.Database;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.braberio.latestclassyponytailstylesforwomen.StyleCategory;
import com.braberio.latestclassyponytailstylesforwomen.StyleClass;

import java.util.UUID;

public class StyleDbCursorWrapper extends CursorWrapper{

    public StyleDbCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    /**
     * Looks up each column by name, so column order in the query does not matter, but all seven
     * style columns must be present. UUID.fromString throws on a null or malformed uuid value.
     */
    public StyleClass getStyle(){
        String uuidString = getString(getColumnIndex(StyleDbSchema.StyleTable.Cols.uuid));
        String name = getString(getColumnIndex(StyleDbSchema.StyleTable.Cols.name));
        String category = getString(getColumnIndex(StyleDbSchema.StyleTable.Cols.category));
        String favourite = getString(getColumnIndex(StyleDbSchema.StyleTable.Cols.favourite));
        String download = getString(getColumnIndex(StyleDbSchema.StyleTable.Cols.download));
        String tag = getString(getColumnIndex(StyleDbSchema.StyleTable.Cols.tag));
        String descrpition = getString(getColumnIndex(StyleDbSchema.StyleTable.Cols.description));

        StyleClass sc = new StyleClass(UUID.fromString(uuidString));
        sc.setmName(name);
        sc.setmCategory(category);
        // Favourite and download stay as strings, for example "0" as seeded.
        sc.setmFavourite(favourite);
        sc.setmDownload(download);
        sc.setmTag(tag);
        sc.setmDescription(descrpition);
        return sc;
    }

    /**
     * Needs only the uuid and name columns. Because the style table has columns with those same
     * names, calling this on a style cursor builds a category from a style row without any error.
     */
    public StyleCategory getStyleCategory(){
        String uuidString = getString(getColumnIndex(StyleDbSchema.StyleCategoryTable.Cols.categoryUuid));
        String name = getString(getColumnIndex(StyleDbSchema.StyleCategoryTable.Cols.categoryName));

        StyleCategory sc = new StyleCategory(UUID.fromString(uuidString));
        sc.setName(name);
        return sc;
    }


}

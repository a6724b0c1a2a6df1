/*
 * Single shared access point to the stylecategorydb table. Each query builds a cursor, wraps it in
 * StyleDbCursorWrapper, and walks it from first to last row. Each row becomes a StyleCategory
 * through getStyleCategory, and the wrapper is closed in a finally block. The database handle and
 * context are static and set once, by the first get call. Lookups return lists or a single row,
 * and updateStyles writes back only the uuid and name columns.
 */
package com.braberio.latestclassyponytailstylesforwomen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.braberio.latestclassyponytailstylesforwomen.Database.StyleBaseHelper;
import com.braberio.latestclassyponytailstylesforwomen.Database.StyleDbCursorWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class StyleCategoryLab {
    private static StyleCategoryLab sStyleCategoryLab;
    private static Context mContext;
    private static SQLiteDatabase mSQLiteDatabase;

    /**
     * Creates the instance on the first call and returns that same instance afterwards, so the
     * Context passed on later calls is ignored.
     */
    public static StyleCategoryLab get(Context mContext) {
        if (sStyleCategoryLab == null) {
            sStyleCategoryLab = new StyleCategoryLab(mContext);
        }
        return sStyleCategoryLab;
    }

    /**
     * Keeps the application context rather than the caller's and opens the database once, for
     * writing.
     */
    private StyleCategoryLab(Context mContext) {
        this.mContext = mContext.getApplicationContext();
        mSQLiteDatabase = new StyleBaseHelper(mContext).getWritableDatabase();
    }

    /**
     * Returns every row, in the order the database yields them. An empty table leaves moveToFirst
     * on no row, so isAfterLast is true at once and the list comes back empty.
     */
    public List<StyleCategory> getCategories() {
        List<StyleCategory> categories = new ArrayList<>();
        StyleDbCursorWrapper wrapper = queryStyles(null, null);
        try {
            wrapper.moveToFirst();
            while (!wrapper.isAfterLast()) {
                categories.add(wrapper.getStyleCategory());
                wrapper.moveToNext();
            }
        } finally {
            wrapper.close();
        }
        return categories;
    }

    /**
     * Only uuid and name are mapped, so an update built from these values leaves every other
     * column unchanged.
     */
    public ContentValues getContentVal(StyleCategory category) {
        ContentValues values = new ContentValues();
        values.put("uuid", category.getId().toString());
        values.put("name", category.getName());
        return values;
    }
    /**
     * A null whereClause selects all rows. Values in whereArg are bound to the ? placeholders
     * rather than pasted into the SQL.
     */
    private StyleDbCursorWrapper queryStyles(String whereClause, String[] whereArg) {
        Cursor cursor = mSQLiteDatabase.query(
                "stylecategorydb",
                null,
                whereClause,
                whereArg,
                null,
                null,
                null
        );
        return new StyleDbCursorWrapper(cursor);
    }
    public List<StyleCategory> search_Categories(String quer) {
        List<StyleCategory> Catgories = new ArrayList<>();
        // Doubling each single quote keeps the text inside the SQL string literal. Each space
        // becomes the LIKE wildcard _, which matches any one character, so "long pony" also
        // matches "long_pony".
        quer = quer.replaceAll("'","''").replaceAll(" ","_");
        // The first pattern, '%q%', already covers every name the other three patterns match, so
        // the result is a substring search on name. SQLite LIKE ignores case for ASCII letters.
        String query = "SELECT * FROM stylecategorydb WHERE name like  '%"+quer+"%' or name like '"+quer+"%' or name like '%"+quer+"' or name like '"+quer+"'";
        Cursor cursor = mSQLiteDatabase.rawQuery(query, null);
        StyleDbCursorWrapper wrapper = new StyleDbCursorWrapper(cursor);
        try {
            wrapper.moveToFirst();
            while (!wrapper.isAfterLast()) {
                Catgories.add(wrapper.getStyleCategory());
                wrapper.moveToNext();
            }
        } finally {
            wrapper.close();
            cursor.close();
        }
        return Catgories;
    }
    public List<StyleCategory> getCategoryStyles(String name) {
        List<StyleCategory> styles = new ArrayList<>();
        StyleDbCursorWrapper wrapper = queryStyles("name=?", new String[]{name});
        try {
            wrapper.moveToFirst();
            while (!wrapper.isAfterLast()) {
                styles.add(wrapper.getStyleCategory());
                wrapper.moveToNext();
            }
        } finally {
            wrapper.close();
        }
        return styles;
    }
    /**
     * Filters by a substring of name, and also by a list chosen from the category text. The checks
     * test lowercase substrings in a fixed order: "all" first, then "favourites", then "download".
     * Any other category is matched exactly against the category column. A null category, or one
     * containing "all" (for example "Small"), applies the name filter alone.
     */
    public List<StyleCategory> searchStyleCategories(String quer,String category) {
        List<StyleCategory> styles = new ArrayList<>();
        // Only quotes are escaped here, and spaces are kept, unlike search_Categories.
        quer = quer.replaceAll("'","''");

        String query = null;
        String[] args = null;
        if (category!= null) {
            if (category.toLowerCase().contains("all") != true)  {
                if (category.toLowerCase().contains("favourites") == true)  {
                    query = "SELECT * FROM stylecategorydb WHERE name like  '%" + quer + "%' and favourite='1'";
                }else if (category.toLowerCase().contains("download") == true){
                    query = "SELECT * FROM stylecategorydb WHERE name like  '%" + quer + "%' and download='1'";
                }else {
                    query = "SELECT * FROM stylecategorydb WHERE name like  '%" + quer + "%' and category= ?";
                    args = new String[]{category};
                }
            }else{
                query = "SELECT * FROM stylecategorydb WHERE name like  '%" + quer + "%'";
            }
        }else {
            query = "SELECT * FROM stylecategorydb WHERE name like  '%" + quer + "%'";
        }
        Cursor cursor = mSQLiteDatabase.rawQuery(query, args);
        StyleDbCursorWrapper wrapper = new StyleDbCursorWrapper(cursor);
        try {
            wrapper.moveToFirst();
            while (!wrapper.isAfterLast()) {
                styles.add(wrapper.getStyleCategory());
                wrapper.moveToNext();
            }
        } finally {
            wrapper.close();
            cursor.close();
        }
        return styles;
    }
    /**
     * Exact match on name. Both placeholders get the same value, so this acts like a single name =
     * ?. String.valueOf turns a null q into the text "null".
     */
    public List<StyleCategory> getCategoryDescriptionStyles(String q) {
        ArrayList<StyleCategory> Styles = new ArrayList<>();
        String name = String.valueOf(q);
        Cursor cursor = mSQLiteDatabase.rawQuery("SELECT * FROM stylecategorydb WHERE name = ? OR name = ?", new String[]{name, name});
        StyleDbCursorWrapper wrapper = new StyleDbCursorWrapper(cursor);
        try {
            wrapper.moveToFirst();
            while (!wrapper.isAfterLast()) {
                Styles.add(wrapper.getStyleCategory());
                wrapper.moveToNext();
            }
        } finally {
            wrapper.close();
        }
        return Styles;
    }
    /**
     * Returns null when no row has this uuid, and otherwise returns the first matching row.
     */
    public StyleCategory getStyleCategory(UUID id) {
        StyleDbCursorWrapper wrapper = queryStyles("uuid=?", new String[]{id.toString()});
        try {
            if (wrapper.getCount() == 0) {
                return null;
            }
            wrapper.moveToFirst();
            return wrapper.getStyleCategory();
        } finally {
            wrapper.close();
        }
    }

    /**
     * Updates the row whose uuid matches the object's id. If no row matches, nothing is written
     * and no row is inserted.
     */
    public void updateStyles(StyleCategory si) {
        String uuiString = si.getId().toString();
        ContentValues values = getContentVal(si);
        mSQLiteDatabase.update("stylecategorydb", values,
                "uuid=?", new String[]{uuiString});
    }
}

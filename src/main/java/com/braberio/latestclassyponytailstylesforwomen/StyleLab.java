/*
 * Gives single-instance access to a SQLite table named styledb that holds each style's name,
 * category, description, tag and favourite and download flags. Each lookup builds a cursor, wraps
 * it in StyleDbCursorWrapper, turns each row into a StyleClass and closes the cursor in a finally
 * block. updateSyle writes every field of a style back to the row matching its uuid, so changes
 * made to a StyleClass are lost until it is called. The flags are stored as strings, and the
 * favourite and downloaded queries match the value "1".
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

public class StyleLab {
    /**
     * Static state: the first caller's context decides the database, and its application context
     * is kept.
     */
    private static StyleLab sStyleLab;
    private static Context mContext;
    private static SQLiteDatabase mMySQLiteDatabase;

    private StyleLab(Context context) {
        mContext = context.getApplicationContext();
        // The writable database is opened once and kept in a static field for every later query.
        mMySQLiteDatabase = new StyleBaseHelper(context).getWritableDatabase();
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static StyleLab get(Context context) {
        if (sStyleLab == null) {
            sStyleLab = new StyleLab(context);
        }
        return sStyleLab;
    }

    /**
     * Maps each field to its column; the uuid is stored in its string form.
     */
    public ContentValues getContentVal(StyleClass mStyle)
    {
        ContentValues mContentValues=new ContentValues();
        mContentValues.put("uuid",mStyle.getId().toString());
        mContentValues.put("name",mStyle.getmName());
        mContentValues.put("category",mStyle.getmCategory());
        mContentValues.put("description",mStyle.getmDescription());
        mContentValues.put("tag",mStyle.getmTag());
        mContentValues.put("favourite",mStyle.getmFavourite());
        mContentValues.put("download",mStyle.getmDownload());
        return mContentValues;
    }
    /**
     * A null whereClause and whereArgs selects every row.
     */
    private StyleDbCursorWrapper queryStyles(String whereClause, String[] whereArgs) {
        Cursor cursor = mMySQLiteDatabase.query(
                "styledb",
                null, // Columns - null selects all columns
                whereClause,
                whereArgs,
                null, // groupBy
                null, // having
                null // orderBy
        );
        return new StyleDbCursorWrapper(cursor);
    }

    public List<StyleClass> getFavouritesStyles() {
        // Matches rows whose favourite column equals the string "1".
        StyleDbCursorWrapper cursor = queryStyles("favourite=?", new String[]{String.valueOf(1)});
        List<StyleClass> mStyles = new ArrayList<>();
        try {
            // On an empty result moveToFirst fails and isAfterLast is already true, so the loop
            // adds nothing and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                mStyles.add(cursor.getStyle());
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return mStyles;
    }

    public List<StyleClass> getAllStyles() {
        List<StyleClass> mStyles = new ArrayList<>();
        StyleDbCursorWrapper cursor = queryStyles(null, null);
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                mStyles.add(cursor.getStyle());
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return mStyles;
    }

    public List<StyleClass> getCategoryStyles(String searchCategory) {
        List<StyleClass> mStyles = new ArrayList<>();
        // An exact match on the category column, not a substring match.
        StyleDbCursorWrapper cursor = queryStyles("category=?", new String[]{searchCategory});
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                mStyles.add(cursor.getStyle());
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return mStyles;
    }

    public List<StyleClass> getCategoryDescriptionStyles(String searchkeyword) {
        ArrayList<StyleClass> mylist=new ArrayList<>();
        // String.valueOf turns a null keyword into the text "null", so the query still gets three
        // non-null arguments.
        String keyword = String.valueOf(searchkeyword);
        Cursor c = mMySQLiteDatabase.rawQuery("SELECT * FROM styledb" +
                " WHERE description = ? OR tag = ? OR category = ?", new String[]{keyword, keyword, keyword});
        StyleDbCursorWrapper cursor = new StyleDbCursorWrapper(c);
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                mylist.add(cursor.getStyle());
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return mylist;
    }
    public void updateSyle(StyleClass mStyle) {
        String id = mStyle.getId().toString();
        ContentValues values = getContentVal(mStyle);
        // Overwrites every column of the row with this uuid; if no row matches, nothing is
        // changed.
        mMySQLiteDatabase.update("styledb", values, "uuid=?", new String[]{id});
    }
    public StyleClass getHairStyle(UUID id) {
        StyleDbCursorWrapper cursor = queryStyles("uuid=?", new String[]{id.toString()});
        try {
            // An unknown uuid gives null rather than an exception.
            if (cursor.getCount() == 0) {
                return null;
            }
            cursor.moveToFirst();
            return cursor.getStyle();
        } finally {
            cursor.close();
        }
    }
    public List<StyleClass> getDownloadedStyles() {
        // Matches rows whose download column equals the string "1", which the save-to-app action
        // in StyleFragment sets.
        StyleDbCursorWrapper cursor = queryStyles("download=?", new String[]{String.valueOf(1)});
        List<StyleClass> mStyles = new ArrayList<>();
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                mStyles.add(cursor.getStyle());
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return mStyles;
    }
}

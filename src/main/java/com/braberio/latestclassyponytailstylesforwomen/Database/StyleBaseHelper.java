/*
 * Creates and seeds the local SQLite store of styles and style categories. The Android open helper
 * calls onCreate the first time the database file is opened. onCreate hands off to upgradeDb with
 * old version 0, so the version-1 block builds both tables and fills them. Each row gets a fresh
 * random UUID stored as text, which StyleDbCursorWrapper later parses back. A style row is linked
 * to a category only by a matching name string such as "ponytail" or "multi_colored", not by a
 * key.
 */
package com.braberio.latestclassyponytailstylesforwomen.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.braberio.latestclassyponytailstylesforwomen.Database.StyleDbSchema.StyleCategoryTable;
import com.braberio.latestclassyponytailstylesforwomen.Database.StyleDbSchema.StyleTable;

import java.util.UUID;

public class StyleBaseHelper extends SQLiteOpenHelper{

    /**
     * Passed to the open helper as the schema version and used as the target version when onCreate
     * seeds. The helper records it in the file, so onCreate does not run again for an existing
     * database.
     */
    private static final int VERSION = 1;
    /**
     * File name of the database in the app's database directory; changing it makes the helper
     * create and seed a new, separate file.
     */
    private static final String DATABASE_NAME = "style.db";
    private Context mContext;

    /**
     * Opening is lazy: no file is created or touched until getReadableDatabase or
     * getWritableDatabase is first called.
     */
    public StyleBaseHelper(Context context){
        super(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * Adds one category row with a new random UUID. The db handle is passed in rather than
     * fetched, so seeding writes to the database that onCreate receives. The table has no unique
     * constraint, so calling this twice with the same name gives two rows with different UUIDs.
     * SQLiteDatabase.insert returns -1 on failure, and that result is ignored here.
     */
    public void insertCategory(SQLiteDatabase db, String categoryName){
        UUID categoryUUID = UUID.randomUUID();

        ContentValues cv = new ContentValues();
        cv.put(StyleCategoryTable.Cols.categoryUuid, categoryUUID.toString());
        cv.put(StyleCategoryTable.Cols.categoryName, categoryName);

        db.insert(StyleCategoryTable.name, null, cv);
    }

    /**
     * Adds a style under category "ponytail" with an empty tag and description. Favourite and
     * download are stored as the text "0" via String.valueOf, so readers get strings, and
     * StyleDbCursorWrapper reads them with getString.
     */
    public void insertPonytail_Only(SQLiteDatabase db, String StyleName){
        UUID css = UUID.randomUUID();
        ContentValues c = new ContentValues();
        c.put(StyleTable.Cols.uuid, css.toString());
        c.put(StyleTable.Cols.name, StyleName);
        c.put(StyleTable.Cols.category, "ponytail");
        c.put(StyleTable.Cols.favourite, String.valueOf(0));
        c.put(StyleTable.Cols.download, String.valueOf(0));
        c.put(StyleTable.Cols.tag, "");
        c.put(StyleTable.Cols.description, "");
        db.insert(StyleTable.name, null, c);
    }

    /**
     * Works like insertPonytail_Only, but the category is "multi_colored" and the tag is
     * "ponytail". Such a row can therefore match on the "ponytail" tag while its category stays
     * separate.
     */
    public void insertPonytail_MultiColored_Only(SQLiteDatabase db, String StyleName){
        UUID css = UUID.randomUUID();
        ContentValues c = new ContentValues();
        c.put(StyleTable.Cols.uuid, css.toString());
        c.put(StyleTable.Cols.name, StyleName);
        c.put(StyleTable.Cols.category, "multi_colored");
        c.put(StyleTable.Cols.favourite, String.valueOf(0));
        c.put(StyleTable.Cols.download, String.valueOf(0));
        c.put(StyleTable.Cols.tag, "ponytail");
        c.put(StyleTable.Cols.description, "");
        db.insert(StyleTable.name, null, c);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
       upgradeDb(db , 0, VERSION);
    }

    // Creates the tables and seeds the default categories and styles
    public void upgradeDb(SQLiteDatabase db, int oldVersion, int newVersion){

        // Runs only when coming from below version 1, so on a fresh database (old 0, new 1) it
        // runs once. Its steps must keep this order, because the inserts need both tables to
        // exist.
        if(oldVersion < 1){
            // Columns other than _id are declared with no type, so SQLite keeps each value as the
            // type it was bound with, and every value bound here is text. AUTOINCREMENT starts _id
            // at 1 and never reuses a number. On this fresh table, "one" therefore gets _id 1,
            // "two" gets 2, and so on in call order.
            db.execSQL("create table " + StyleTable.name+ "(" + " _id integer primary key autoincrement, " +
                    StyleTable.Cols.uuid + ", " +
                    StyleTable.Cols.name + ", " +
                    StyleTable.Cols.category + ", " +
                    StyleTable.Cols.favourite + ", " +
                    StyleTable.Cols.download + ", " +
                    StyleTable.Cols.tag + ", " +
                    StyleTable.Cols.description + ");"
            );

            // The category table uses the column names uuid and name, the same names as the style
            // table, as set in StyleDbSchema.
            db.execSQL("create table " + StyleCategoryTable.name+ "(" + " _id integer primary key autoincrement, " +
                    StyleCategoryTable.Cols.categoryUuid + ", " +
                    StyleCategoryTable.Cols.categoryName + ");"
            );

            // Seeded in this order, so "all" gets _id 1 and "other_fashion_apps" gets _id 6.
            // "ponytail" and "multi_colored" are the same strings that the style inserts below
            // write into their category column.
            insertCategory(db, "all");
            insertCategory(db, "favourites");
            insertCategory(db, "saved");
            insertCategory(db, "ponytail");
            insertCategory(db, "multi_colored");
            insertCategory(db, "other_fashion_apps");


            // Style rows are inserted in the listed order, which sets their _id sequence. Each
            // row's category comes from which helper is called, not from the name passed.
            insertPonytail_Only(db, "one");
            insertPonytail_Only(db, "two");
            insertPonytail_Only(db, "three");
            insertPonytail_Only(db, "four");
            insertPonytail_Only(db, "five");

            insertPonytail_MultiColored_Only(db, "six");
            insertPonytail_MultiColored_Only(db, "seven");

            insertPonytail_Only(db, "eight");
            insertPonytail_Only(db, "nine");
            insertPonytail_Only(db, "ten");
            insertPonytail_Only(db, "eleven");
            insertPonytail_Only(db, "twelve");
            insertPonytail_Only(db, "thirteen");
            insertPonytail_Only(db, "fourteen");
            insertPonytail_Only(db, "fifteen");
            insertPonytail_Only(db, "sixteen");
            insertPonytail_Only(db, "seventeen");
            insertPonytail_Only(db, "eighteen");
            insertPonytail_Only(db, "nineteen");
            insertPonytail_Only(db, "twenty");
            insertPonytail_Only(db, "a_one");

            insertPonytail_MultiColored_Only(db, "a_two");
            insertPonytail_Only(db, "a_three");
            insertPonytail_Only(db, "a_four");
            insertPonytail_Only(db, "a_five");
            insertPonytail_Only(db, "a_six");
            insertPonytail_Only(db, "a_seven");
            insertPonytail_Only(db, "a_eight");
            insertPonytail_Only(db, "a_nine");
            insertPonytail_Only(db, "a_ten");
            insertPonytail_Only(db, "a_eleven");

            insertPonytail_MultiColored_Only(db, "a_twelve");
            insertPonytail_MultiColored_Only(db, "a_thirteen");
            insertPonytail_MultiColored_Only(db, "a_fourteen");
            insertPonytail_MultiColored_Only(db, "a_fifteen");
            insertPonytail_Only(db, "a_sixteen");
            insertPonytail_Only(db, "a_seventeen");
            insertPonytail_MultiColored_Only(db, "a_eighteen");
            insertPonytail_Only(db, "a_nineteen");
            insertPonytail_Only(db, "a_twenty");
            insertPonytail_Only(db, "b_one");

            insertPonytail_Only(db, "b_two");
            insertPonytail_Only(db, "b_three");

            insertPonytail_MultiColored_Only(db, "b_four");
            insertPonytail_Only(db, "b_five");
            insertPonytail_Only(db, "b_six");
            insertPonytail_MultiColored_Only(db, "b_seven");
            insertPonytail_Only(db, "b_eight");
            insertPonytail_Only(db, "b_nine");
            insertPonytail_Only(db, "b_ten");
            insertPonytail_Only(db, "b_eleven");
            insertPonytail_Only(db, "b_twelve");
            insertPonytail_Only(db, "b_thirteen");

            insertPonytail_Only(db, "b_fourteen");
            insertPonytail_Only(db, "b_fifteen");
            insertPonytail_Only(db, "b_sixteen");
            insertPonytail_MultiColored_Only(db, "b_seventeen");
            insertPonytail_Only(db, "b_eighteen");
            insertPonytail_MultiColored_Only(db, "b_nineteen");
            insertPonytail_Only(db, "b_twenty");
            insertPonytail_Only(db, "c_one");
            insertPonytail_Only(db, "c_two");
            insertPonytail_Only(db, "c_three");

            insertPonytail_MultiColored_Only(db, "c_four");
            insertPonytail_MultiColored_Only(db, "c_five");
            insertPonytail_Only(db, "c_six");
            insertPonytail_MultiColored_Only(db, "c_seven");
            insertPonytail_Only(db, "c_eight");
            insertPonytail_MultiColored_Only(db, "c_nine");
            insertPonytail_Only(db, "c_ten");
            insertPonytail_MultiColored_Only(db, "c_eleven");
            insertPonytail_Only(db, "c_twelve");
            insertPonytail_MultiColored_Only(db, "c_thirteen");

            insertPonytail_MultiColored_Only(db, "c_fourteen");
            insertPonytail_MultiColored_Only(db, "c_fifteen");
            insertPonytail_MultiColored_Only(db, "c_sixteen");
            insertPonytail_Only(db, "c_seventeen");
            insertPonytail_Only(db, "c_eighteen");
            insertPonytail_Only(db, "c_nineteen");
            insertPonytail_Only(db, "c_twenty");
            insertPonytail_MultiColored_Only(db, "d_one");
            insertPonytail_Only(db, "d_two");
            insertPonytail_Only(db, "d_three");

            insertPonytail_Only(db, "d_four");
            insertPonytail_MultiColored_Only(db, "d_five");
            insertPonytail_MultiColored_Only(db, "d_six");
            insertPonytail_Only(db, "d_seven");
            insertPonytail_Only(db, "d_eight");
            insertPonytail_Only(db, "d_nine");
            insertPonytail_Only(db, "d_ten");
            insertPonytail_Only(db, "d_eleven");
            insertPonytail_Only(db, "d_twelve");
            insertPonytail_Only(db, "d_thirteen");

            insertPonytail_Only(db, "d_fourteen");
            insertPonytail_Only(db, "d_fifteen");
            insertPonytail_Only(db, "d_sixteen");
            insertPonytail_Only(db, "d_seventeen");
            insertPonytail_Only(db, "d_eighteen");
            insertPonytail_Only(db, "d_nineteen");
            insertPonytail_Only(db, "d_twenty");
            insertPonytail_MultiColored_Only(db, "e_one");
            insertPonytail_Only(db, "e_two");
            insertPonytail_Only(db, "e_three");

            insertPonytail_Only(db, "e_four");
            insertPonytail_Only(db, "e_five");
            insertPonytail_Only(db, "e_six");
            insertPonytail_MultiColored_Only(db, "e_seven");
            insertPonytail_Only(db, "e_eight");
            insertPonytail_Only(db, "e_nine");
            insertPonytail_Only(db, "e_ten");
            insertPonytail_Only(db, "e_eleven");
            insertPonytail_Only(db, "e_twelve");
            insertPonytail_Only(db, "e_thirteen");

            insertPonytail_Only(db, "e_fourteen");
            insertPonytail_MultiColored_Only(db, "e_fifteen");
            insertPonytail_Only(db, "e_sixteen");
            insertPonytail_Only(db, "e_seventeen");
            insertPonytail_Only(db, "e_eighteen");
            insertPonytail_Only(db, "e_nineteen");
            insertPonytail_Only(db, "e_twenty");

            insertPonytail_MultiColored_Only(db, "h_one");
            insertPonytail_Only(db, "h_two");
            insertPonytail_Only(db, "h_three");
            insertPonytail_Only(db, "h_four");
            insertPonytail_Only(db, "h_five");
            insertPonytail_Only(db, "h_six");
            insertPonytail_Only(db, "h_seven");
            insertPonytail_Only(db, "h_eight");
            insertPonytail_Only(db, "h_nine");
            insertPonytail_MultiColored_Only(db, "h_ten");

            insertPonytail_Only(db, "h_eleven");
            insertPonytail_Only(db, "h_twelve");
            insertPonytail_Only(db, "h_thirteen");
            insertPonytail_MultiColored_Only(db, "h_fourteen");
            insertPonytail_Only(db, "h_fifteen");
            insertPonytail_MultiColored_Only(db, "h_sixteen");
            insertPonytail_Only(db, "h_seventeen");
            insertPonytail_Only(db, "h_eighteen");
            insertPonytail_Only(db, "h_nineteen");
            insertPonytail_Only(db, "h_twenty");

            // The "h" series runs on to twenty_three, while every other series stops at twenty.
            insertPonytail_Only(db, "h_twenty_one");
            insertPonytail_Only(db, "h_twenty_two");
            insertPonytail_Only(db, "h_twenty_three");

        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
}

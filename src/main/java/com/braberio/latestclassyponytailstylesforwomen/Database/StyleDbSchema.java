/*
 * Holds the table and column names shared by the helper that builds the tables and the cursor
 * wrapper that reads them, so a renamed column changes in one place. The two tables use the same
 * column names, uuid and name, and differ only in table name.
 */
package com.braberio.latestclassyponytailstylesforwomen.Database;

public class StyleDbSchema {
    public static final class StyleTable{
        public static final String name = "styledb";

        public static final class Cols{
            public static final String uuid = "uuid";
            public static final String name = "name";
            public static final String category = "category";
            public static final String favourite = "favourite";
            public static final String download = "download";
            public static final String tag = "tag";
            public static final String description = "description";
        }
    }

    public static final class StyleCategoryTable{
        public static final String name = "stylecategorydb";
        public static final class Cols{
            public static final String categoryUuid = "uuid";
            public static final String categoryName = "name";
        }
    }
}

/*
 * A plain holder: the UUID is fixed at construction, while the name starts null and is filled in
 * later through setName.
 */
package com.braberio.latestclassyponytailstylesforwomen;

import java.util.UUID;

/**
 * One row of the category table: its id and its name.
 */
public class StyleCategory {
    private UUID mId;
    private String mName;

    public StyleCategory(UUID id) {
        mId = id;
    }

    public UUID getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }
}

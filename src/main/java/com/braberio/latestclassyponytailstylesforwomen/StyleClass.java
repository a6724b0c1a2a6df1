/*
 * Plain data holder for one style. The constructor fixes the id, and every other field stays null
 * until its setter is called. Download, favourite and tag are kept as strings, exactly as set.
 */
package com.braberio.latestclassyponytailstylesforwomen;

import java.util.UUID;

public class StyleClass {
    private UUID mUId;
    private String mDescription;
    private String mName;
    private String mCategory;
    private String mDownload;
    private String mTag;
    private String mFavourite;

    /**
     * The id is the only value set at construction, and setId can replace it later.
     */
    public StyleClass(UUID id) {
        mUId = id;
    }
    public void setmCategory(String mCategory) {
        this.mCategory = mCategory;
    }

    public String getmDescription() {
        return mDescription;
    }

    public UUID getId() {
        return mUId;
    }
    public void setId(UUID id) {
        mUId = id;
    }

    public String getmDownload() {
        return mDownload;
    }

    public void setmDownload(String mDownload) {
        this.mDownload = mDownload;
    }
    public String getmName() {
        return mName;
    }

    public void setmName(String name) {
        mName = name;
    }

    public String getmCategory() {
        return mCategory;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getmFavourite() {
        return mFavourite;
    }

    public void setmFavourite(String mFavourite) {
        this.mFavourite = mFavourite;
    }

    public String getmTag() {
        return mTag;
    }

    public void setmTag(String mTag) {
        this.mTag = mTag;
    }
}

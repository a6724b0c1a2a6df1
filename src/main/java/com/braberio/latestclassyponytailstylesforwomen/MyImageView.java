/*
 * An ImageView subclass with no behaviour of its own beyond the constructor that layout inflation
 * calls.
 */
package com.braberio.latestclassyponytailstylesforwomen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The style page's picture, which StyleFragment drags and zooms.
 */
public class MyImageView extends ImageView {
    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

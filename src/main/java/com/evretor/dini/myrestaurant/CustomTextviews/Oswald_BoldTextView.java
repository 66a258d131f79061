/*
 * TextView subclass adding nothing; its single protected constructor passes null to TextView.
 */
package com.evretor.dini.myrestaurant.CustomTextviews;

import android.widget.TextView;

public class Oswald_BoldTextView extends TextView {
    protected Oswald_BoldTextView() {
        super(null);
    }
}

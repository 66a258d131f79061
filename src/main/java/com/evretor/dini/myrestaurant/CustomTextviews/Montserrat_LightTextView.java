/*
 * TextView subclass adding nothing; its single protected constructor passes null to TextView.
 */
package com.evretor.dini.myrestaurant.CustomTextviews;

import android.widget.TextView;

public class Montserrat_LightTextView extends TextView {
    protected Montserrat_LightTextView() {
        super(null);
    }
}

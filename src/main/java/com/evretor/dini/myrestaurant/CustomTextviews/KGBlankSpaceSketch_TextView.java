/*
 * TextView subclass adding nothing; its single protected constructor passes null to TextView.
 */
package com.evretor.dini.myrestaurant.CustomTextviews;

import android.widget.TextView;

public class KGBlankSpaceSketch_TextView extends TextView {
    protected KGBlankSpaceSketch_TextView() {
        super(null);
    }
}

/*
 * TextView subclass with no added behaviour; its only constructor is protected and passes null.
 */
package com.evretor.dini.myrestaurant.CustomTextviews;

import android.widget.TextView;

public class Graphik_BoldTextView extends TextView {
    protected Graphik_BoldTextView() {
        super(null);
    }
}

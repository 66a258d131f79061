/*
 * TextView subclass with no added behaviour; its only constructor is protected and passes null.
 */
package com.evretor.dini.myrestaurant.CustomTextviews;

import android.widget.TextView;

public class Vtks_noise_TextView extends TextView {
    protected Vtks_noise_TextView() {
        super(null);
    }
}

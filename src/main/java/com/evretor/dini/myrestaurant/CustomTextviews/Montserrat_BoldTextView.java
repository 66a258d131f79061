/*
 * TextView that draws its text in the Montserrat Bold asset font. Each of the three standard View
 * constructors calls the matching superclass constructor and then applyFont, which takes the face
 * from TypefaceLoader's shared cache.
 */
package com.evretor.dini.myrestaurant.CustomTextviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for montserrat bold font
 */
public class Montserrat_BoldTextView extends TextView {
    public Montserrat_BoldTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public Montserrat_BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public Montserrat_BoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context);
    }

    /**
     * If the font cannot be loaded, the loader returns null and that null is passed to
     * setTypeface.
     */
    private void applyFont(Context context) {
        Typeface customFont = TypefaceLoader.loadTypeface("fonts/Montserrat-Bold.ttf", context);
        setTypeface(customFont);
    }
}

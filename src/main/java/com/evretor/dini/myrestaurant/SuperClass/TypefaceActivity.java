/*
 * Loads the app's font files into static Typeface fields each time a subclass activity is created,
 * then calls the four setup hooks in the order views, data, listeners, toolbar. Because the fields
 * are static, any other class can read the fonts once the first such activity has started.
 */
package com.evretor.dini.myrestaurant.SuperClass;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;

/**
 * Base activity: the shared fonts are loaded, and then subclasses set up views, data, listeners
 * and toolbar.
 */
public abstract class TypefaceActivity extends Activity {

    /**
     * These are static, so all subclasses and other classes share them. Each onCreate replaces
     * them with freshly loaded copies, and they stay null until the first activity has been
     * created.
     */
    public static Typeface graphikRegular, graphikMedium, graphikBold, graphikLight, graphikExtraLight, appleberryFont, blankSpaceSketchFont;
    public static Typeface montserratBold, montserratLight, montserratRegular, montserratAlternatesBold;
    public static Typeface montserratAlternatesRegular, oswaldBold, oswaldLight, oswaldRegular;
    public static Typeface vtksNoiseFont, openSansSemibold;
    public boolean initialized = false;

    /**
     * This runs first of the four hooks, so views assigned here are ready for initData,
     * initListeners and initToolbar.
     */
    public abstract void initViews();

    public abstract void initData();

    public abstract void initListeners();

    public abstract void initToolbar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fonts are assigned before the four hooks below, which apply them to their views.
        // Each name must match a file under assets/fonts exactly, including case; createFromAsset
        // throws if the file is missing.
        graphikRegular = Typeface.createFromAsset(getAssets(), "fonts/Graphik-Regular.otf");
        graphikMedium = Typeface.createFromAsset(getAssets(), "fonts/Graphik-Medium.otf");
        graphikBold = Typeface.createFromAsset(getAssets(), "fonts/Graphik-Bold.otf");
        graphikLight = Typeface.createFromAsset(getAssets(), "fonts/graphik-light.ttf");
        graphikExtraLight = Typeface.createFromAsset(getAssets(), "fonts/graphik-extralight.ttf");

        appleberryFont = Typeface.createFromAsset(getAssets(), "fonts/appleberry.ttf");
        blankSpaceSketchFont = Typeface.createFromAsset(getAssets(), "fonts/KGBlankSpaceSketch.ttf");

        montserratBold = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");
        montserratLight = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.ttf");
        montserratRegular = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");

        montserratAlternatesBold = Typeface.createFromAsset(getAssets(), "fonts/MontserratAlternates-Bold.ttf");
        montserratAlternatesRegular = Typeface.createFromAsset(getAssets(), "fonts/MontserratAlternates-Regular.ttf");

        oswaldBold = Typeface.createFromAsset(getAssets(), "fonts/Oswald-Bold.ttf");
        oswaldLight = Typeface.createFromAsset(getAssets(), "fonts/Oswald-Light.ttf");
        oswaldRegular = Typeface.createFromAsset(getAssets(), "fonts/Oswald-Regular.ttf");

        vtksNoiseFont = Typeface.createFromAsset(getAssets(), "fonts/vtks_noise.ttf");
        openSansSemibold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");

        // The hooks run synchronously inside onCreate, after super.onCreate, so each one sees the
        // work of the one before it.
        initViews();
        initData();
        initListeners();
        initToolbar();
    }
}

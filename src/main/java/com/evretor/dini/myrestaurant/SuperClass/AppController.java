/*
 * An Application subclass that publishes itself through a static instance when the process starts,
 * initializes Fresco, and hands out a single Volley request queue created on first use.
 */
package com.evretor.dini.myrestaurant.SuperClass;

import android.support.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.Fresco;

public class AppController extends MultiDexApplication {

    public static final String TAG = AppController.class
            .getSimpleName();

    private RequestQueue mRequestQueue;

    private static AppController mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Fresco.initialize(this);
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Tagging every request with the class name lets all of them be cancelled together through
        // the queue's cancelAll by tag.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }
}

/** The app's tests: each creates the real application lazily, after the device stand-in has set up SoLoader. */
@LazyApplication(LazyLoad.ON)
package com.evretor.dini.myrestaurant;

import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

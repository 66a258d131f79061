/*
 * Downloads the restaurant menu on first launch or when an update is requested, and otherwise
 * forwards straight to CategoryListActivity. A DownloadTask clears the stored categories, menu
 * items and taxes and the cached category and menu image folders. It then posts a category-list
 * request on the shared Volley queue. Each category in the response is saved and triggers its own
 * menu-items request, which saves the items and starts MenuDownloadService for that category. The
 * tax list is fetched once, and CategoryDownloadService is started after the category loop.
 * Progress comes back as "DOWNLOAD" broadcasts, which a receiver handles between onResume and
 * onPause. When the last category's index arrives, it resets preference flags and shows the button
 * to the menu.
 */
package com.evretor.dini.myrestaurant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evretor.dini.myrestaurant.Services.CategoryDownloadService;
import com.evretor.dini.myrestaurant.Services.MenuDownloadService;
import com.evretor.dini.myrestaurant.SuperClass.AppController;
import com.evretor.dini.myrestaurant.SuperClass.TypefaceActivity;
import com.evretor.dini.myrestaurant.database.DatabaseHelper;
import com.evretor.dini.myrestaurant.model.Category;
import com.evretor.dini.myrestaurant.model.MenuItem;
import com.evretor.dini.myrestaurant.model.TaxItem;
import com.evretor.dini.myrestaurant.prefs.AppPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadSplashActivity extends TypefaceActivity {

    private ProgressBar progressBar;
    private TextView downloadingText, messageText;
    /**
     * progress is the running bar value, reset in onPreExecute. categoryCount is the length of the
     * received category list and stays 0 until that list arrives.
     */
    private int progress = 0, categoryCount;
    private Button gotoMenuButton;

    private IntentFilter intentFilter;
    private DownloadTask downloadTask;

    private static String logTag = "Dini Download Menu Splash";

    /**
     * Each "DOWNLOAD" broadcast adds an equal share of 100. With 3 categories, each adds 100 / 3 =
     * 33 in integer division, so the bar ends at 99. With categoryCount 0, the share stays 0,
     * which avoids a division by zero.
     */
    private BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("DOWNLOAD")) {
                int percentage = 0;
                if (categoryCount > 0)
                    percentage = 100 / categoryCount;

                progress += percentage;
                progressBar.setProgress(progress);
                // A missing "index" extra counts as 0. Completion is detected by the broadcast
                // whose index equals categoryCount - 1, not by counting broadcasts, so with 1
                // category the first broadcast with index 0 finishes.
                int index = intent.getIntExtra("index", 0);
                if (index == categoryCount - 1) {
                    // Setting loginCount to 1 with updateCall false makes initToolbar skip the
                    // download on the next launch.
                    preferences.setLoginCount(1);
                    preferences.setUpdateCall(false);
                    preferences.setMenuTableUpdate(false);
                    downloadingText.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    messageText.setVisibility(View.INVISIBLE);
                    gotoMenuButton.setVisibility(View.VISIBLE);
                }

            }
        }
    };

    private DatabaseHelper database;
    /**
     * Created in initData. initToolbar and progressReceiver both read preferences, so initData
     * must already have run when they do.
     */
    private AppPreferences preferences;

    @Override
    public void initViews() {
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_download_splash);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        downloadingText = (TextView) findViewById(R.id.downloading_textview);
        messageText = (TextView) findViewById(R.id.message_textview);
        progressBar = (ProgressBar) findViewById(R.id.download_progressbar);
        gotoMenuButton = (Button) findViewById(R.id.gotomenu_button);

        downloadingText.setTypeface(montserratRegular);
        messageText.setTypeface(montserratRegular);
        gotoMenuButton.setTypeface(montserratBold);
    }

    @Override
    public void initData() {
        database = new DatabaseHelper(this);
        preferences = new AppPreferences(this);

        intentFilter = new IntentFilter();
        // Only the "DOWNLOAD" action is matched, which is the same action the receiver checks
        // before acting.
        intentFilter.addAction("DOWNLOAD");
    }

    @Override
    public void initListeners() {
        gotoMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent menuIntent = new Intent(DownloadSplashActivity.this, CategoryListActivity.class);
                startActivity(menuIntent);
                // finish removes the splash screen from the back stack, so Back from the menu does
                // not return here.
                finish();
            }
        });
    }

    @Override
    public void initToolbar() {
        // A first run (loginCount 0) or a pending update starts the download. Any other state
        // skips straight to the category list and closes this screen.
        if (preferences.getLoginCount() == 0 || preferences.isUpdateCall()) {
            downloadTask = new DownloadTask(this);
            downloadTask.execute();
        } else {
            startActivity(new Intent(DownloadSplashActivity.this, CategoryListActivity.class));
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        // Paired with the registration in onResume. Broadcasts sent while the activity is paused
        // are not received, so the progress they carry is not counted.
        unregisterReceiver(progressReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(progressReceiver, intentFilter);
    }

    /**
     * The background step only clears old data and enqueues the category request, then returns
     * null at once. The real work happens in Volley callbacks, which Volley delivers on the main
     * thread by default, so onPostExecute runs before any response arrives.
     */
    private class DownloadTask extends AsyncTask<Void, Integer, Void> {

        Context context;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so each download starts from an empty
            // bar.
            progress = 0;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Old rows and image files are removed before the new data is requested. If the
            // requests then fail, the tables and folders stay empty until the next download.
            database.clearCategories();
            database.clearMenuAndTaxes();
            clearDirectory("Category");
            clearDirectory("Menu");
            // Making json object request
            JsonObjectRequest categoryListReq = new JsonObjectRequest(Request.Method.POST, preferences.getServerUrl() + "?method=getcategorylist", null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {

                    try {
                        String status = "";
                        // The key "Status" is case-sensitive in has(), but the value is compared
                        // ignoring case. A missing key leaves status as "", which fails the check
                        // and is logged.
                        if (response.has("Status")) {

                            status = response.getString("Status");

                        }
                        if (status.equalsIgnoreCase("Success")) {
                            if (response.has("categorylist")) {
                                JSONArray categorylist = response.getJSONArray("categorylist");
                                if (categorylist.length() > 0) {

                                    // Set before any menu request is queued, because the progress
                                    // receiver divides by it and compares indexes against it.
                                    categoryCount = categorylist.length();

                                    // Requested once per successful, non-empty category list,
                                    // alongside the per-category menu requests.
                                    loadTaxes();

                                    for (int i = 0; i < categorylist.length(); i++) {
                                        try {

                                            JSONObject obj = categorylist.getJSONObject(i);
                                            // Categories are stored only on a first login or an
                                            // update call. The flags are read when the response
                                            // arrives, not when the task started.
                                            if (preferences.getLoginCount() != 0 && preferences.isUpdateCall() == false)
                                                continue;
                                            // All five fields are required. If one is missing, a
                                            // JSONException skips this category and the loop
                                            // continues with the next one.
                                            Category categoryInfo = new Category(obj.getString("FoodID"), obj.getString("Title"), obj.getString("URL_ItemImage"), obj.getString("ActiveOn"), obj.getString("items_count"));
                                            database.insertCategory(categoryInfo);
                                            final String parentID = obj.getString("FoodID");
                                            // FoodID must be numeric. parseInt throws
                                            // NumberFormatException otherwise, which the
                                            // JSONException handlers here do not catch.
                                            loadMenuItems(Integer.parseInt(parentID));

                                        } catch (JSONException e1) {

                                            e1.printStackTrace();
                                        }
                                    }
                                    // Started once, after every category has been inserted and its
                                    // menu request queued. Those menu responses may still be
                                    // pending at this point.
                                    Intent catDownIntent = new Intent(DownloadSplashActivity.this, CategoryDownloadService.class);
                                    catDownIntent.setAction("DOWNLOAD");
                                    startService(catDownIntent);
                                }
                            }
                        } else {
                            Log.e("CATEGORY", status);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the text changes to "Network error" and the bar and message are
                    // hidden. The go-to-menu button stays hidden.
                    VolleyLog.e(logTag, "Error: " + error.getMessage());
                    downloadingText.setText("Network error");
                    progressBar.setVisibility(View.INVISIBLE);
                    messageText.setVisibility(View.INVISIBLE);
                }
            }) {


                /*
                 * Passing some request headers
                 */
                @Override
                public Map<String, String> getHeaders() {
                    // Identical to the headers of the other two requests: the credentials string
                    // is Base64-encoded with NO_WRAP, so the Authorization value contains no line
                    // break.
                    Map<String, String> headers = new HashMap<String, String>();
                    String credentials = "<API_USER>:";
                    String auth = "Basic "
                            + Base64.encodeToString(credentials.getBytes(),
                            Base64.NO_WRAP);
                    headers.put("Content-Type", "application/json");
                    headers.put("Authorization", auth);
                    return headers;
                }

            };
            AppController.getInstance().addToRequestQueue(categoryListReq);

            return null;
        }

        private void loadTaxes() {
            JsonObjectRequest taxReq = new JsonObjectRequest(Request.Method.POST, preferences.getServerUrl() + "?method=gettax", null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {

                    try {
                        String status = "";

                        // Unlike the category and menu responses, the tax response uses the
                        // lowercase keys "status" and "taxes" and the value "success".
                        if (response.has("status")) {

                            status = response.getString("status");

                        }
                        if (status.equalsIgnoreCase("success")) {
                            if (response.has("taxes")) {
                                JSONArray taxes = response.getJSONArray("taxes");
                                if (taxes.length() > 0) {

                                    ArrayList<TaxItem> taxItems = new ArrayList<TaxItem>();
                                    for (int j = 0; j < taxes.length(); j++) {
                                        try {

                                            JSONObject obj = taxes.getJSONObject(j);

                                            // Each enabled flag is true only when the integer is
                                            // exactly 1. For example, dinein_enabled 0 or 2 gives
                                            // false.
                                            TaxItem taxDetails = new TaxItem(obj.getInt("id"), obj.getString("name"), obj.getDouble("percentage"), obj.getString("bill_label"), obj.getInt("dinein_enabled") == 1 ? true : false, obj.getInt("takeout_enabled") == 1 ? true : false, obj.getInt("delivery_enabled") == 1 ? true : false, obj.getInt("hot_enabled") == 1 ? true : false);
                                            taxItems.add(taxDetails);

                                        } catch (JSONException e) {

                                            e.printStackTrace();
                                        }
                                    }
                                    // The list is inserted in one call after the loop, so taxes
                                    // that failed to parse are simply left out.
                                    database.insertTaxes(taxItems);
                                }
                            }
                        } else if (status.equalsIgnoreCase("fail")) {
                        }

                    } catch (JSONException e) {

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e(logTag, "Error: " + error.getMessage());
                }
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    String credentials = "<API_USER>:";
                    String auth = "Basic "
                            + Base64.encodeToString(credentials.getBytes(),
                            Base64.NO_WRAP);
                    headers.put("Content-Type", "application/json");
                    headers.put("Authorization", auth);
                    return headers;
                }

            };
            AppController.getInstance().addToRequestQueue(taxReq);
        }

        private void loadMenuItems(final int categoryId) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The category id is sent as "ParentID" in the JSON body of the POST.
                jsonObject.put("ParentID", categoryId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest menuItemsReq = new JsonObjectRequest(Request.Method.POST, preferences.getServerUrl() + "?method=getcategoryitems", jsonObject, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Log.d("RES", response.toString());
                    try {
                        String status = "";
                        if (response.has("Status")) {

                            status = response.getString("Status");

                        }
                        if (status.equalsIgnoreCase("Success")) {

                            if (response.has("menuitems")) {

                                JSONArray menuitems = response.getJSONArray("menuitems");
                                if (menuitems.length() > 0) {
                                    for (int i = 0; i < menuitems.length(); i++) {
                                        try {

                                            JSONObject obj = menuitems.getJSONObject(i);
                                            // All nine fields are required. If one is missing,
                                            // only that item is skipped and the rest of the
                                            // category is still inserted.
                                            MenuItem menuItemInfo = new MenuItem(obj.getString("FoodID"), obj.getString("Title"), obj.getString("Price"), obj.getString("Description"), obj.getString("kitchen_id"), obj.getString("URL_ItemImage"), obj.getString("URL_ItemImage2"), obj.getString("VideoURL"), obj.getString("Ingredients"));
                                            database.insertMenuItem(menuItemInfo, categoryId);
                                        } catch (JSONException e) {

                                            e.printStackTrace();
                                        }
                                    }
                                    // Started once per category, with its id passed as a string,
                                    // and only when the category has at least one menu item.
                                    Intent downIntent = new Intent(context, MenuDownloadService.class);
                                    downIntent.setAction("DOWNLOAD");
                                    downIntent.putExtra("catID", categoryId + "");
                                    context.startService(downIntent);
                                    // Cleared again after each non-empty category is saved,
                                    // matching the reset done in the progress receiver.
                                    preferences.setMenuTableUpdate(false);
                                }
                            }
                        } else if (status.equalsIgnoreCase("fail")) {
                            Log.e("MENU", status);
                        }

                    } catch (JSONException e) {

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e(logTag, "Error: " + error.getMessage());
                }
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    String credentials = "<API_USER>:";
                    String auth = "Basic "
                            + Base64.encodeToString(credentials.getBytes(),
                            Base64.NO_WRAP);
                    headers.put("Content-Type", "application/json");
                    headers.put("Authorization", auth);
                    return headers;
                }

            };
            AppController.getInstance().addToRequestQueue(menuItemsReq);
        }

        /**
         * Deletes the direct children of ".MyRestaurantApp/<subDir>" on external storage. A
         * non-empty subfolder is not removed, because File.delete fails on it. list() returns null
         * if the folder cannot be read, which the null check skips.
         */
        public void clearDirectory(String subDir) {
            File sdCard = Environment.getExternalStorageDirectory();
            File dir = new File(sdCard + File.separator + ".MyRestaurantApp/" + subDir);
            if (dir.exists() && dir.isDirectory()) {
                String[] children = dir.list();
                if (null != children) {
                    for (int i = 0; i < children.length; i++)
                        new File(dir, children[i]).delete();
                }
            }
        }

    }

}

/*
 * Shows the restaurant's menu categories in a two-column grid, with a navigation drawer that opens
 * the orders and account screens. The categories list is shared by the adapter and the span
 * lookup, so both always see the same rows. initToolbar fills that list from the local database,
 * redraws the grid, and then asks the server for its database version code. When the server's code
 * differs from the saved one, it stores the new code and sets update flags in the preferences.
 * setupNavigationDrawer reads restaurantPrefs, so initData must have run before onCreate reaches
 * that call.
 */
package com.evretor.dini.myrestaurant;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evretor.dini.myrestaurant.SuperClass.AppController;
import com.evretor.dini.myrestaurant.SuperClass.TypefaceActivity;
import com.evretor.dini.myrestaurant.adapter.CategoryAdapter;
import com.evretor.dini.myrestaurant.database.DatabaseHelper;
import com.evretor.dini.myrestaurant.model.Category;
import com.evretor.dini.myrestaurant.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListActivity extends TypefaceActivity {

    //variables
    private RecyclerView categoryRecyclerView;
    private GridLayoutManager layoutManager;
    /**
     * Filled in place by loadCategories rather than replaced, because the adapter and the span
     * lookup both hold this same list instance.
     */
    private ArrayList<Category> categories = new ArrayList<>();
    private TextView updateProgressText, bookTableText;
    private ProgressBar updateProgressBar;
    private TextView pageTitleText;
    private DrawerLayout drawerLayout;
    private ImageView menuIconImage;
    /**
     * Kept in step by the drawer toggle's open and close callbacks; onBackPressed uses it to
     * decide whether to close the drawer or finish.
     */
    private boolean drawerOpen = false;
    private static String logTag = "MyRestaurantApp";
    /**
     * Version code from the latest server reply; it is compared with savedDbVersionCode, which was
     * read from preferences at that same moment.
     */
    private String dbVersionCode;
    private String savedDbVersionCode;
    private AppPreferences restaurantPrefs;
    private DatabaseHelper categoryCache;
    private CategoryAdapter categoryAdapter;

    @Override
    public void initViews () {
        //Setting Full Screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //Setting View
        setContentView(R.layout.activity_category_list);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        //finding views
        categoryRecyclerView = (RecyclerView)findViewById(R.id.category_recycler_view);
        categoryRecyclerView.setFocusable(false);
        menuIconImage = (ImageView)findViewById(R.id.menu_icon_image_view);
        updateProgressText = (TextView)findViewById(R.id.update_progress_text_view);
        updateProgressBar = (ProgressBar)findViewById(R.id.update_progressbar);
        pageTitleText = (TextView)findViewById(R.id.category_page_title_text_view);
        bookTableText = (TextView)findViewById(R.id.book_table_text_view);
        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);

        // Created here because initToolbar reads categories from it before any server call.
        categoryCache = new DatabaseHelper(this);
        //grid layout manager
        layoutManager = new GridLayoutManager(this, 2);
        // Positions 4 and 7 always fill the whole row, and so does the last item when the count is
        // odd. For example, with 7 items index 6 gets span 2. Index 5 then sits alone at half
        // width, because the full-width item cannot fit after it and wraps to a new row.
        GridLayoutManager.SpanSizeLookup mSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The parity test is checked first, so an odd-length list ending at index 4 or 7
                // still gets span 2, the same as the switch would give.
                if((categories.size() % 2 != 0) && position == (categories.size() - 1)) return 2;
                switch (position) {
                    case 4:
                    case 7: return 2;
                    default: return 1;
                }
            }
        };
        layoutManager.setSpanSizeLookup(mSizeLookup);
        categoryRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initData () {
        //app preferences object
        restaurantPrefs = new AppPreferences(this);
        //set adapter
        categoryAdapter = new CategoryAdapter(categories, this);
        // The adapter is given the shared list, so later clear and load calls only need
        // notifyDataSetChanged to show the new contents.
        categoryRecyclerView.setAdapter(categoryAdapter);
        //set fonts
        bookTableText.setTypeface(montserratBold);
        pageTitleText.setTypeface(montserratBold);
    }

    @Override
    public void initListeners () {
        menuIconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
    }

    @Override
    public void initToolbar() {
        // The list is cleared first so that reloading from the database does not add the same
        // categories a second time.
        categories.clear();

        //Loading categories from database to array list
        categoryCache.loadCategories(categories);

        //Refreshing the list
        categoryAdapter.notifyDataSetChanged();

        //Checking the database version on the server
        String url = restaurantPrefs.getServerUrl() + "?method=getDBVersionCode";
        // The request sends no body, and the method name is passed as a query parameter. The reply
        // arrives asynchronously on the Volley callback, after the cached categories are already
        // on screen.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, null,
        new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("RES", response.toString());
                try {
                    // Starts out empty so that a reply with no status field fails the Success
                    // check and is logged as an error instead of throwing.
                    String methodResponse = "";
                    if (response.has("status")) {
                        methodResponse = response.getString("status");
                    }
                    if (methodResponse.equalsIgnoreCase("Success")) {
                        if (response.has("DBVersionCode")) {
                            dbVersionCode = response.getString("DBVersionCode");
                            savedDbVersionCode = restaurantPrefs.getDatabaseVersion();
                            // Any difference counts, not only a higher version. The new code is
                            // saved and both update flags are raised, so that other screens can
                            // refresh their data.
                            if (!dbVersionCode.equals(savedDbVersionCode)) {
                                restaurantPrefs.setDatabaseVersion(dbVersionCode);
                                restaurantPrefs.setUpdateCall(true);
                                restaurantPrefs.setMenuTableUpdate(true);
                            }
                        }
                    } else {
                        Log.e("CATEGORY", methodResponse);
                    }
                } catch (JSONException e) {
                    // getString throws if the field is present but cannot be read as a string. In
                    // that case the saved version and the flags stay unchanged.
                    e.printStackTrace();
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
                String credentials = "API_USER_ID:";
                // NO_WRAP keeps the encoded value on a single line, because a newline is not
                // allowed inside an HTTP header.
                String base64EncodedCredentials = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", base64EncodedCredentials);
                return headers;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonRequest);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, because it needs the inflated layout and restaurantPrefs,
        // which are set up before this point.
        setupNavigationDrawer();
    }

    @Override
    protected void onResume () {
        super.onResume();
        categoryRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and only a second press finishes the activity.
        if(drawerOpen) {
            drawerLayout.closeDrawers();
            drawerOpen = false;
        } else {
            finish();
        }
    }

    public void setupNavigationDrawer() {
        NavigationView navigationView = (NavigationView)findViewById(R.id.navigation_view);
        View v = navigationView.inflateHeaderView(R.layout.navigation_header_layout);
        TextView nameTextView = (TextView)v.findViewById(R.id.restaurant_name_text_view);
        TextView addressTextView = (TextView)v.findViewById(R.id.restaurant_address_text_view);
        nameTextView.setText(restaurantPrefs.getRestaurantName());
        addressTextView.setText(restaurantPrefs.getRestaurantAddress());
        // A menu id other than these two does nothing, but still returns true, so the item is
        // shown as selected.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.my_order:
                        Intent i = new Intent(CategoryListActivity.this, MyOrdersActivity.class);
                        startActivity(i);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.account_details:
                        Intent intent = new Intent(CategoryListActivity.this, MyAccountActivity.class);
                        startActivity(intent);
                        drawerLayout.closeDrawers();
                        break;
                }
                return true;
            }
        });
        // The toggle is used only as a drawer listener here, to keep drawerOpen accurate, since
        // the screen has no action bar. The menu image opens the drawer directly.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.drawer_open,  R.string.drawer_close) {

                    @Override
                    public void onDrawerOpened(View view) {
                        super.onDrawerOpened(view);
                        drawerOpen = true;
                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                        super.onDrawerClosed(drawerView);
                        drawerOpen = false;
                    }
                };

        drawerLayout.addDrawerListener(mDrawerToggle);
        // Matches the toggle's state to the drawer's current position when setup finishes.
        mDrawerToggle.syncState();
    }
}

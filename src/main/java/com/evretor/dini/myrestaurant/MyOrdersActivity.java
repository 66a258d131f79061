/*
 * Loads the current customer's past orders from the server and shows them in an expandable list,
 * with a text shown instead when the parsed list is empty. initViews binds the adapter to the
 * activity's own orders list. initData creates the preferences wrapper. initToolbar sends a POST
 * with the stored customer id. The response callback rebuilds that same list from the data array,
 * each order carrying its own item list, and tells the adapter to redraw.
 */
package com.evretor.dini.myrestaurant;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evretor.dini.myrestaurant.SuperClass.AppController;
import com.evretor.dini.myrestaurant.SuperClass.TypefaceActivity;
import com.evretor.dini.myrestaurant.adapter.OrderExpandableAdapter;
import com.evretor.dini.myrestaurant.model.Order;
import com.evretor.dini.myrestaurant.model.OrderItem;
import com.evretor.dini.myrestaurant.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrdersActivity extends TypefaceActivity {

    private ExpandableListView ordersList;
    private ImageView backButton;
    private TextView noOrdersTextView;
    private TextView titleTextView;
    private OrderExpandableAdapter orderAdapter;
    private AppPreferences session;
    private static String logTag = "My Restaurant App";
    /**
     * Shared with the adapter from initViews onward; the response callback clears and refills this
     * same list object.
     */
    private ArrayList<Order> orders = new ArrayList<Order>();


    @Override
    public void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_myorders);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        titleTextView = (TextView)findViewById(R.id.my_order_title_text_view);
        noOrdersTextView = (TextView)findViewById(R.id.no_orders_text_view);
        backButton = (ImageView)findViewById(R.id.myorder_back_button);
        ordersList = (ExpandableListView)findViewById(R.id.my_order_expandable_list_view);
        // The adapter gets this list before any data arrives, so it starts with zero orders.
        orderAdapter = new OrderExpandableAdapter(MyOrdersActivity.this, orders);
        ordersList.setAdapter(orderAdapter);
        noOrdersTextView.setTypeface(montserratBold);
        titleTextView.setTypeface(montserratRegular);
    }

    @Override
    public void initData() {
        // initToolbar reads the customer id and server URL from this, so it has to be set first.
        session = new AppPreferences(this);
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds and queues the getMyOrders request; the list fills only once the response arrives.
     */
    @Override
    public void initToolbar() {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("customer_id", session.getCustomerId());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        Log.i("customer_id",session.getCustomerId());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, session.getServerUrl() + "?method=getMyOrders", jsonParams, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    // Stays empty without a status key; then neither branch below runs and nothing
                    // on screen changes.
                    String  currentstatus = "";
                        try {
                            if (response.has("status")) {
                                currentstatus = response.getString("status");
                                Log.i("currentstatus",currentstatus);

                            }
                            if(currentstatus.equalsIgnoreCase("success")) {
                                if (response.has("data")) {
                                    JSONArray jsonArray = response.getJSONArray("data");
                                    // An empty data array leaves the previous list and view
                                    // visibility as they were; clearing happens only when there is
                                    // at least one entry.
                                    if (jsonArray.length() > 0) {
                                        orders.clear();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // This try sits inside the loop, so one order with a
                                            // missing key or a bad item is skipped while the rest
                                            // still load. For example, three orders where the
                                            // second lacks kot_no yield a list of two.
                                            try {
                                                JSONObject orderObject = jsonArray.getJSONObject(i);
                                                JSONArray orderItemsArray = orderObject.getJSONArray("order_items");
                                                ArrayList<OrderItem> orderItemList = new ArrayList<OrderItem>();
                                                for(int j = 0; j < orderItemsArray.length(); j++){
                                                    JSONObject orderItem = orderItemsArray.getJSONObject(j);
                                                    // Every item field is read with getString, so values
                                                    // arrive as strings and any missing key throws,
                                                    // which drops the whole order, not just the item.
                                                    orderItemList.add(new OrderItem(orderItem.getString("orderlistId"),
                                                            orderItem.getString("order_id"),
                                                            orderItem.getString("item_name"),
                                                            orderItem.getString("item_id"),
                                                            orderItem.getString("item_price"),
                                                            orderItem.getString("quantity"),
                                                            orderItem.getString("item_subtotal"),
                                                            orderItem.getString("comment"),
                                                            orderItem.getString("status")));
                                                }
                                                orders.add(new Order(orderObject.getString("orderId"),
                                                        orderObject.getString("kot_no"),
                                                        orderObject.getString("order_date"),
                                                        orderObject.getString("time_slot"),
                                                        orderObject.getString("order_type"),
                                                        orderObject.getString("delivery_lattitude"),
                                                        orderObject.getString("delivery_longitude"),
                                                        orderObject.getString("delivery_address"),
                                                        orderObject.getString("sub_total"),
                                                        orderObject.getString("tax_percent"),
                                                        orderObject.getString("tax_amount"),
                                                        orderObject.getString("total_amount"),
                                                        orderObject.getString("total_items"),
                                                        orderObject.getString("comment"),
                                                        orderObject.getString("customer_id"),
                                                        orderObject.getString("customer_name"),
                                                        orderObject.getString("customer_phonenumber"),
                                                        orderObject.getString("created_date"),
                                                        orderObject.getString("modified_date"),
                                                        orderObject.getString("status"),
                                                        orderItemList));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                        // setOrders gets the same list the adapter was built with;
                                        // notifyDataSetChanged makes the list redraw its groups.
                                        orderAdapter.setOrders(orders);
                                        orderAdapter.notifyDataSetChanged();
                                        // The list can still be empty here if every order failed
                                        // to parse, which shows the no-orders text.
                                        if(orders.isEmpty())
                                        {
                                            ordersList.setVisibility(View.GONE);
                                            noOrdersTextView.setVisibility(View.VISIBLE);
                                        }
                                        else
                                        {
                                            ordersList.setVisibility(View.VISIBLE);
                                            noOrdersTextView.setVisibility(View.GONE);
                                        }
                                    }

                                }
                            }
                            else if (currentstatus.equalsIgnoreCase("fail")) {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, whatever its status code, only shows the generic toast; the
                // list is left unchanged.
                error.printStackTrace();
                Toast.makeText(MyOrdersActivity.this, "Network error", Toast.LENGTH_SHORT).show();
            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders()  {
                // Same header pair as the account update request: a JSON content type plus Basic
                // auth from the fixed credential string, encoded with NO_WRAP.
                Map<String, String> params = new HashMap<String, String>();
                String credentials = "API_USER_PLACEHOLDER:";
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(),
                        Base64.NO_WRAP);
                Log.d(logTag, "getHeaders");
                params.put("Content-Type", "application/json");
                params.put("Authorization", auth);

                return params;
            }
        };
        // Queued on the shared AppController queue without a custom retry policy, so Volley's
        // default timeout and retries apply.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}

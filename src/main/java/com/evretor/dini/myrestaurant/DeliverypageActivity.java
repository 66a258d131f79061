/*
 * Lets a customer choose a date, a half-hour time slot and, for delivery, an address, then sends
 * the cart to the server as one order. initViews binds the views and adapters, and initData loads
 * the cart and the saved address and phone. initListeners wires the clicks, and initToolbar fills
 * eight days and the slot list and starts the map only for delivery. Clicks on the date and slot
 * lists rewrite the shared orderDate and orderTime strings, which start as the current moment.
 * Proceed opens a confirmation panel whose confirm action runs submitOrder; that method totals the
 * cart, posts JSON through the Volley queue and, on success, clears the cart and returns to the
 * category list.
 */
package com.evretor.dini.myrestaurant;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evretor.dini.myrestaurant.SuperClass.AppController;
import com.evretor.dini.myrestaurant.SuperClass.TypefaceActivity;
import com.evretor.dini.myrestaurant.adapter.DateAdapter;
import com.evretor.dini.myrestaurant.adapter.TimeSlotAdapter;
import com.evretor.dini.myrestaurant.database.DatabaseHelper;
import com.evretor.dini.myrestaurant.model.CartItem;
import com.evretor.dini.myrestaurant.model.DateItem;
import com.evretor.dini.myrestaurant.prefs.AppPreferences;
import com.evretor.dini.myrestaurant.util.KotPrefixProvider;
import com.evretor.dini.myrestaurant.util.LocationHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so that getMapAsync in initToolbar calls back into onMapReady with
 * the map. The init methods override hooks of TypefaceActivity, which also supplies the montserrat
 * and graphik typefaces used here.
 */
public class DeliverypageActivity extends TypefaceActivity implements OnMapReadyCallback {
    private ImageView backButton, mapImageView,editImageView;
    private Button proceedButton;
    private EditText addressEditText, contactEditText;
    /**
     * Order date as yyyy-MM-dd and time as HH:mm:ss. Both are set to now in initData, replaced
     * when the user picks a date or slot, and sent as separate fields in the payload.
     */
    private String orderDate, orderTime;
    private TextView contactTextView, pageTitleTextView,locationTextView;
    /**
     * deliveryType comes from the title extra of the launching intent and steers the flow: Pickup
     * hides the map and address, while Delivery starts the map and requires an address.
     */
    private String deliveryAddress, deliveryType;
    private LinearLayout contactLayout;
    private RecyclerView timeSlotRecyclerView, dateRecyclerView;
    private RelativeLayout confirmLayout,mapLayout;
    private ProgressDialog progressDialog;
    private DatabaseHelper cartManager;
    private AppPreferences sessionStore;

    private DateAdapter dateAdapter;
    private LinearLayoutManager timeLayoutManager, dateLayoutManager;
    private TimeSlotAdapter timeSlotAdapter;
    /**
     * Kept from onCreate only so initToolbar can forward it to mapView.onCreate.
     */
    private Bundle savedInstanceState;
    private LocationHelper locationHelper;

    private ArrayList<DateItem> dateList;
    private ArrayList<CartItem> cartItems;
    /**
     * Start instants, in epoch milliseconds on today's date, of each half-hour slot. The adapter
     * shows this list, and slot clicks format an entry back into a time of day.
     */
    private ArrayList<Long> timeSlotMillis;

    /**
     * True while the first date (today) is selected; the slot adapter uses it to highlight the
     * current time.
     */
    private boolean isToday;

    private String orderId, responseMessage;
    private String createdDate;

    private int totalItems;
    /**
     * 1 for delivery and 2 for pickup, set in initToolbar and sent as order_type.
     */
    private int orderType;
    private double subTotal;

    private boolean isFirstRun ;
    private static String logTag = "My Restaurant App";
    /**
     * Static, so every instance shares it; initToolbar scrolls the slot list to this index.
     */
    public static int scrollPosition = 0;
    private final int dateRangeLimit = 100;
    private final String tag = "DeliveryPageActivity";
    private MapView mapView;
    private GoogleMap googleMap;
    /**
     * currentLatLng is the device fix found in onMapReady. pickupLatLng is the map centre recorded
     * whenever the camera stops, and it stays null until the first idle event.
     */
    private LatLng currentLatLng,pickupLatLng;

    /**
     * Totals start at zero and the lists start empty, so the adapters built in initViews wrap
     * these same list objects. Later code adds to the lists in place, which is why
     * notifyDataSetChanged is enough to refresh the adapters.
     */
    public DeliverypageActivity() {
        subTotal = 0.00;
        totalItems = 0;
        isToday = true;
        orderType = 0;
        isFirstRun = true;
        dateList = new ArrayList<>();
        cartItems = new ArrayList<>();
        timeSlotMillis = new ArrayList<>();
        orderDate = "";
        orderTime = "";
    }

    /**
     * Hides the soft keyboard using the window token of whichever view currently has focus.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Binds views and attaches both horizontal lists to adapters over the shared lists. It reads
     * deliveryType from the intent extras, so the activity needs a title extra to start. For
     * pickup, the map panel and its button are hidden and the contact field is shown.
     */
    @Override
    public void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_deliverypage);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        dateRecyclerView = (RecyclerView) findViewById(R.id.date_selector_recycler_view);
        backButton = (ImageView) findViewById(R.id.delivery_page_back_button);
        proceedButton = (Button) findViewById(R.id.proceed_button);
        timeSlotRecyclerView = (RecyclerView) findViewById(R.id.time_slot_recycler_view);
        addressEditText = (EditText) findViewById(R.id.delivery_address_edit_text);
        contactEditText = (EditText) findViewById(R.id.contact_no_edittext);
        confirmLayout = (RelativeLayout) findViewById(R.id.proceed_root_relative_layout);
        pageTitleTextView = (TextView) findViewById(R.id.delivery_page_title_text_view);
        contactTextView = (TextView) findViewById(R.id.contact_no_textview);
        locationTextView = (TextView)findViewById(R.id.location_text_view);
        mapLayout = (RelativeLayout)findViewById(R.id.map_relative_layout);
        mapImageView = (ImageView)findViewById(R.id.map_image_view);
        editImageView = (ImageView)findViewById(R.id.edit_image_view);
        contactLayout = (LinearLayout) findViewById(R.id.contact_no_laytout);
        dateAdapter = new DateAdapter(dateList, this);
        // The adapter receives the initial isToday value (true); later changes reach it through
        // setNowHighlight.
        timeSlotAdapter = new TimeSlotAdapter(timeSlotMillis, this, isToday);
        dateLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        timeLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        cartManager = new DatabaseHelper(this);
        deliveryType = getIntent().getExtras().getString("title");
        dateRecyclerView.setLayoutManager(dateLayoutManager);
        timeSlotRecyclerView.setLayoutManager(timeLayoutManager);
        dateRecyclerView.setAdapter(dateAdapter);
        timeSlotRecyclerView.setAdapter(timeSlotAdapter);

        pageTitleTextView.setText(deliveryType);
        pageTitleTextView.setTypeface(montserratRegular);
        contactTextView.setTypeface(montserratRegular);

        addressEditText.setTypeface(montserratRegular);
        contactEditText.setTypeface(montserratLight);
        proceedButton.setTypeface(montserratBold);

       mapView=(MapView)findViewById(R.id.mapView);



        // Case-insensitive match; any other title keeps the map controls visible.
        if (deliveryType.equalsIgnoreCase("Pickup")) {
            mapLayout.setVisibility(View.INVISIBLE);
            mapImageView.setVisibility(View.INVISIBLE);
            contactLayout.setVisibility(View.VISIBLE);
        }
    }

/**
 * Runs once the map requested by getMapAsync is ready. It asks LocationHelper for a fix; if
 * location is unavailable it shows the settings prompt, leaves currentLatLng null and skips
 * geocoding and camera moves. With a fix, the first reverse-geocoded address replaces the saved
 * address that initData put in the field, and the camera zooms to level 15 on the fix.
 */
@Override
public void onMapReady(final GoogleMap map) {
        this.googleMap = map;
        locationHelper = new LocationHelper(DeliverypageActivity.this);
        if (locationHelper.canGetLocation()) {
        currentLatLng = new LatLng(locationHelper.getLatitude(), locationHelper.getLongitude());
        } else {
        locationHelper.showSettingsAlert();
        }
        if(currentLatLng!=null) {
final Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
        List<Address> addresses = null;
        try {
        // Reverse geocoding can throw an IOException; it is printed and addresses stays null, so
        // the field keeps its earlier text.
        addresses = geocoder.getFromLocation(currentLatLng.latitude, currentLatLng.longitude, 1);
        } catch (IOException e) {
        e.printStackTrace();
        }
        if ((addresses != null) && !addresses.isEmpty()){
        String countryName;
        String city;
        String postalCode;
        String address;
        String knownName;
        address = addresses.get(0).getAddressLine(0);
        city = addresses.get(0).getLocality();
        knownName = addresses.get(0).getAdminArea();
        countryName = addresses.get(0).getCountryName();
        postalCode = addresses.get(0).getPostalCode();
        // Joins the street line, locality, admin area, country and postal code, one per line.
        // String concatenation writes any missing part as the text null.
        addressEditText.setText(address+"\n"+city+"\n"+knownName+"\n"+countryName+"\n"+postalCode);
        }
            map.moveCamera(CameraUpdateFactory.newLatLng(currentLatLng));
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLatLng.latitude, currentLatLng.longitude), 15));
}
            // remember the position at the centre of the map
            map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    // The camera target is the point under the screen centre, so panning the map
                    // and stopping picks the point that the location label click geocodes.
                    pickupLatLng = map.getCameraPosition().target;
                }
            });
        }

    /**
     * Loads the stored cart into cartItems and stamps createdDate, orderDate and orderTime with
     * the current moment, so an order submitted without picking a date or slot uses now. It needs
     * initViews to have run first, because it writes the saved address and phone into the edit
     * fields.
     */
    @Override
    public void initData() {
        cartManager.loadCart(cartItems);
        sessionStore = new AppPreferences(this);
        progressDialog = new ProgressDialog(this);

        Calendar cal = Calendar.getInstance();
        // createdDate is sent as both created_date and modified_date.
        createdDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal.getTime());
        orderDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
        orderTime = new SimpleDateFormat("HH:mm:ss").format(cal.getTime());
        addressEditText.setText(sessionStore.getDeliveryAddress());
        contactEditText.setText(sessionStore.getMyRestaurantPhone());
    }

    @Override
    public void initListeners() {
        dateAdapter.setOnDateClickListener(new DateAdapter.OnDateClickListener() {
            @Override
            public void onDateClick(View view, int position) {
                // The adapter itself holds the selection, and a full refresh redraws both the old
                // and the new highlighted day.
                dateAdapter.selectedPosition = position;
                dateAdapter.notifyDataSetChanged();
                // Position 0 is always today, because initToolbar adds days starting from an
                // offset of zero.
                if (position == 0) {
                    isToday = true;
                } else {
                    isToday = false;
                }
                timeSlotAdapter.setNowHighlight(isToday);
                timeSlotAdapter.notifyDataSetChanged();
                DateItem currentDateItem = dateList.get(position);
                // Rebuilds the chosen day from the item's day, short month name and year, parses
                // it with dd MMM yyyy, and reformats it as yyyy-MM-dd for the server. A parse
                // failure is only printed, so orderDate keeps its previous value.
                String selectedDate = currentDateItem.getDay() + " " + currentDateItem.getMonth() + " " + currentDateItem.getYear();
                Log.i("receivingDate", selectedDate);
                SimpleDateFormat receivingDateFormat = new SimpleDateFormat("dd MMM yyyy");
                try {
                    Date date = receivingDateFormat.parse(selectedDate);
                    SimpleDateFormat sendingDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    orderDate = sendingDateFormat.format(date);
                    Log.d("currentTime", orderDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        timeSlotAdapter.setOnItemClickListener(new TimeSlotAdapter.OnTimeSlotClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                timeSlotAdapter.selectedPosition = position;
                timeSlotAdapter.notifyDataSetChanged();
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                // Only the time of day is kept; the slot's own date (today) is dropped and the
                // chosen day comes from orderDate instead. For example, a slot at half past two in
                // the afternoon becomes 14:30:00.
                orderTime = sdf.format(timeSlotMillis.get(position));
                Log.d("allowed_timeslot", orderTime);
            }
        });
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed address is saved to preferences before validation, so even an empty
                // address is remembered for the next visit.
                deliveryAddress = addressEditText.getText().toString();
                sessionStore.setDeliveryAddress(deliveryAddress);
                // Case-sensitive check: only the exact title Delivery needs a non-empty address.
                // Every other type saves the contact number and goes straight to confirmation.
                if (deliveryType.equals("Delivery")) {
                    if (deliveryAddress.isEmpty()) {
                        Toast.makeText(getApplicationContext(), "Please Enter Address", Toast.LENGTH_SHORT).show();
                    } else {
                        showConfirmation();
                    }
                } else {
                    sessionStore.setMyRestaurantPhone(contactEditText.getText().toString());
                    showConfirmation();
                }
            }

        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        locationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reverse-geocodes the map centre recorded by the camera-idle listener. Until the
                // camera has settled once there is no point, so the user is asked to pick one.
                if(pickupLatLng!=null){
                    hideKeyboard();
                    final Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                    List<Address> addresses = null;
                    try {
                        addresses = geocoder.getFromLocation(pickupLatLng.latitude, pickupLatLng.longitude, 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if ((addresses != null) && !addresses.isEmpty()){
                        String countryName;
                        String city;
                        String postalCode;
                        String address;
                        String knownName;
                        address = addresses.get(0).getAddressLine(0);
                        city = addresses.get(0).getLocality();
                        knownName = addresses.get(0).getAdminArea();
                        countryName = addresses.get(0).getCountryName();
                        postalCode = addresses.get(0).getPostalCode();
                        // The full multi-line address goes into the edit field, while the label
                        // shows only the first address line.
                        addressEditText.setText(address+"\n"+city+"\n"+knownName+"\n"+countryName+"\n"+postalCode);
                        locationTextView.setText(address);
                    }

                }else{
                    Toast.makeText(DeliverypageActivity.this,"Select your delivery location",Toast.LENGTH_SHORT).show();
                }
            }
        });
        mapImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the map panel over the form and hides the keyboard so the map is not
                // covered.
                mapLayout.setVisibility(View.VISIBLE);
                hideKeyboard();
            }
        });
        editImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit icon hides the map panel again, returning to the typed address.
                mapLayout.setVisibility(View.GONE);

            }
        });
        mapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The location label is hidden while a finger is down on the map and shown again
                // when it lifts.
                switch(event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        locationTextView.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        locationTextView.setVisibility(View.GONE);
                        break;
                }
                return true;
            }
        });

    }

    /**
     * Starts the map for delivery, adds the selectable days, sets orderType and builds the slots
     * from the restaurant hours in preferences. It needs initViews and initData to have run first,
     * since it uses mapView and sessionStore.
     */
    @Override
    public void initToolbar() {
        if (deliveryType.equalsIgnoreCase("Delivery")) {

            // MapView needs its lifecycle forwarded by hand: onCreate with the saved state, then
            // onResume, before getMapAsync, with onDestroy forwarded in onDestroy. Pickup never
            // starts the map.
            MapsInitializer.initialize(this);
            mapView.onCreate(savedInstanceState);
            mapView.onResume();
            mapView.getMapAsync(this);
        }
        // The inclusive bound adds eight days, today plus the next seven, each split into day,
        // short month and year strings.
        for (int i = 0; i <= 7; i++) {
            Calendar cal = new GregorianCalendar();
            cal.add(Calendar.DATE, i);
            Date day = cal.getTime();
            String date = new SimpleDateFormat("dd").format(day);
            String month = new SimpleDateFormat("MMM").format(day);
            String year = new SimpleDateFormat("yyyy").format(day);
            Log.d("dateformat", date + " and " + month);
            dateList.add(new DateItem(date, month, year));
        }

        String restaurantStartTime = sessionStore.getRestStartTime();
        String restaurantEndTime = sessionStore.getRestEndTime();
        // An exact match on Pickup gives type 2; anything else, including Delivery, gives type 1.
        if (deliveryType.equals("Pickup")) {
            orderType = 2;
            addressEditText.setVisibility(View.INVISIBLE);
        } else {
            orderType = 1;
            addressEditText.setVisibility(View.VISIBLE);
        }
        // half-hour time slots from the restaurant's opening to its closing time
        try {
            // Hours are read as hour:minute text and placed on today's date with seconds and
            // milliseconds cleared, so every slot instant is a whole minute.
            int startHour = Integer.parseInt(restaurantStartTime.split(":")[0]);
            int startMinutes = Integer.parseInt(restaurantStartTime.split(":")[1]);
            Calendar slotTime = Calendar.getInstance();
            Calendar closingTime = Calendar.getInstance();
            slotTime.set(Calendar.HOUR_OF_DAY, startHour);
            slotTime.set(Calendar.MINUTE, startMinutes);
            slotTime.set(Calendar.SECOND, 0);
            slotTime.set(Calendar.MILLISECOND, 0);
            int endHour = Integer.parseInt(restaurantEndTime.split(":")[0]);
            int endMinutes = Integer.parseInt(restaurantEndTime.split(":")[1]);
            closingTime.set(Calendar.HOUR_OF_DAY, endHour);
            closingTime.set(Calendar.MINUTE, endMinutes);
            closingTime.set(Calendar.SECOND, 0);
            closingTime.set(Calendar.MILLISECOND, 0);
            // The opening time is always the first slot. Each pass adds 30 minutes while the
            // current slot is more than 1800000 ms (30 minutes) before closing, so the last slot
            // starts half an hour before closing. For 10:00 to 12:00 this gives 10:00, 10:30,
            // 11:00 and 11:30. If closing is within 30 minutes of opening, or earlier, only the
            // opening slot exists.
            timeSlotMillis.add(slotTime.getTimeInMillis());
            while (slotTime.getTimeInMillis() < (closingTime.getTimeInMillis() - 1800000)) {
                slotTime.add(Calendar.MINUTE, 30);
                timeSlotMillis.add(slotTime.getTimeInMillis());
            }
        } catch (Exception e) {
        }
        // If splitting or parsing the hours fails, the exception is dropped and the list keeps
        // only the slots added before the failure, possibly none. The adapters are then refreshed
        // because their items were added after they were created.
        timeSlotRecyclerView.scrollToPosition(scrollPosition);
        timeSlotAdapter.notifyDataSetChanged();
        dateAdapter.notifyDataSetChanged();
    }

    /**
     * Fills in and shows the confirmation panel. For pickup, the address rows are hidden and
     * deliveryAddress is cleared, so the payload carries an empty address. Each call sets the
     * click listeners again, replacing the earlier ones.
     */
    public void showConfirmation() {
        TextView titleTextView, cancelTextView, changeTextView, addressTextView, phoneTextView, addressTitleTextView, proceedConfirmTextView;
        titleTextView = (TextView) confirmLayout.findViewById(R.id.contact_no_title_text_view);
        cancelTextView = (TextView) confirmLayout.findViewById(R.id.cancel_textview);
        changeTextView = (TextView) confirmLayout.findViewById(R.id.change_textview);
        addressTextView = (TextView) confirmLayout.findViewById(R.id.address_text_view);
        phoneTextView = (TextView) confirmLayout.findViewById(R.id.phone_num_text_view);
        addressTitleTextView = (TextView) confirmLayout.findViewById(R.id.address_title_text_view);
        proceedConfirmTextView = (TextView) confirmLayout.findViewById(R.id.proceed_confirm_text_view);
        titleTextView.setTypeface(montserratLight);
        addressTextView.setTypeface(montserratBold);
        phoneTextView.setTypeface(montserratBold);
        cancelTextView.setTypeface(montserratBold);
        changeTextView.setTypeface(montserratBold);
        addressTitleTextView.setTypeface(montserratLight);
        proceedConfirmTextView.setTypeface(montserratBold);
        if (deliveryType.equals("Pickup")) {
            addressTitleTextView.setVisibility(View.INVISIBLE);
            addressTextView.setVisibility(View.INVISIBLE);
            deliveryAddress = "";
        } else {
            addressTitleTextView.setVisibility(View.VISIBLE);
            addressTextView.setVisibility(View.VISIBLE);
        }
        // submitOrder only queues the request, and the progress dialog is shown right after.
        // Volley delivers responses on the main thread, so the response handler finds this dialog
        // in progressDialog and dismisses it.
        proceedConfirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitOrder();
                progressDialog = new ProgressDialog(DeliverypageActivity.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        });
        // Change closes the panel so the form can be edited; cancel leaves the screen entirely.
        changeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmLayout.setVisibility(View.GONE);
            }
        });
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        addressTextView.setText(deliveryAddress);
        // The phone shown is the saved one, which the proceed click has just updated for
        // non-delivery orders.
        phoneTextView.setText(sessionStore.getMyRestaurantPhone());
        confirmLayout.setVisibility(View.VISIBLE);

    }


    /**
     * Builds the order JSON from the cart and the selections, posts it and handles the reply. A
     * JSONException while building is only logged, so the request is still sent with the fields
     * put before the failure.
     */
    public void submitOrder() {
        String kotPrefix = KotPrefixProvider.getKotPrefix();
        double taxPercent = sessionStore.getTaxPercentage();
        JSONObject jsonObject = new JSONObject();
        try {
            // Totals are reset before summing, so repeated confirmations don't accumulate. Each
            // price is parsed from text: for example, two items at 50.0 and one at 100 give a
            // subtotal of 200 and totalItems of 3.
            subTotal = 0;
            totalItems = 0;
            for (CartItem item : cartItems) {
                subTotal += item.getQuantity() * Double.parseDouble(item.getPrice());
                totalItems += item.getQuantity();
            }
            // Tax is the subtotal times the percentage over 100: with a subtotal of 200 and 5
            // percent, tax is 10 and the total is 210.
            double taxAmount = (subTotal * (sessionStore.getTaxPercentage() / 100.0F));
            double totalAmount = subTotal + taxAmount;
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            // order_id is sent empty; the number shown to the user is read from the reply.
            jsonObject.put("order_id", "");
            jsonObject.put("kot_prefix", kotPrefix);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("order_date", orderDate);
            jsonObject.put("time_slot", orderTime);
            jsonObject.put("order_type", orderType);
            // Coordinates are sent as single spaces, so the picked map point reaches the server
            // only through the address text.
            jsonObject.put("delivery_lattitude", " ");
            jsonObject.put("delivery_longitude", " ");
            jsonObject.put("delivery_address", deliveryAddress);
            jsonObject.put("tax_percent", taxPercent);
            jsonObject.put("tax_amount", taxAmount);
            jsonObject.put("sub_total", subTotal);
            jsonObject.put("total_amount", totalAmount);
            jsonObject.put("total_items", totalItems);
            jsonObject.put("comment", sessionStore.getCartMainNote());
            jsonObject.put("customer_id", sessionStore.getCustomerId());
            jsonObject.put("customer_name", sessionStore.getCustomerName());
            jsonObject.put("created_date", createdDate);
            jsonObject.put("modified_date", createdDate);
            jsonObject.put("customer_phonenumber", sessionStore.getMyRestaurantPhone());
            JSONArray orderItems = new JSONArray();
            // Each line repeats quantity times price as item_subtotal and carries its kitchen id
            // and note.
            for (CartItem item : cartItems) {
                double orderSubTotal = (item.getQuantity() * Double.parseDouble(item.getPrice()));
                JSONObject itemObject = new JSONObject();
                itemObject.put("item_id", item.getId());
                itemObject.put("item_name", item.getName());
                itemObject.put("item_price", item.getPrice());
                itemObject.put("quantity", item.getQuantity());
                itemObject.put("item_subtotal", orderSubTotal);
                itemObject.put("kitchen_id", item.getKitchenId());
                itemObject.put("comment", item.getNote());
                orderItems.put(itemObject);
            }
            jsonObject.put("order_items", orderItems);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(logTag, e.getMessage());
        }
        // A query parameter on the stored base URL selects the server method.
        String submitOrderUrl = sessionStore.getServerUrl() + "?method=submitOrder";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, submitOrderUrl, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i(logTag, response.toString());
                try {
                    String statusString = "";
                    if (response.has("status")) {
                        statusString = response.getString("status");
                        Log.i("currentstatus", statusString);
                    }

                    // Only a status of success or fail, in any letter case, opens a dialog. A
                    // missing or different status shows nothing, though the progress dialog and
                    // panel are still closed below.
                    if (statusString.equalsIgnoreCase("success")) {
                        if (response.has("message")) {
                            // On success the text is fixed, whatever the server's message says,
                            // and it is set only when the reply has a message key.
                            responseMessage = "Submitted Your Order";
                        }
                        if (response.has("order_id")) {
                            orderId = response.getString("order_id");
                        }
                        final Dialog dialog = new Dialog(DeliverypageActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dini_alert_dialog_layout);
                        dialog.setCancelable(false);
                        final TextView messageTextView = (TextView) dialog.findViewById(R.id.alert_text_view);
                        messageTextView.setText(responseMessage + "\n" + "Order number- " + orderId);
                        messageTextView.setTypeface(graphikRegular);
                        Button okButton = (Button) dialog.findViewById(R.id.ok_dialog_button);
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Clears the stored cart and order note, then opens the category
                                // list with CLEAR_TOP and CLEAR_TASK. finish removes this screen
                                // from the back stack.
                                cartManager.clearCart();
                                sessionStore.setCartMainNote("");
                                dialog.dismiss();
                                finish();
                                Intent intent = new Intent(DeliverypageActivity.this, CategoryListActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        });
                        dialog.show();
                    } else if (statusString.equalsIgnoreCase("fail")) {
                        if (response.has("message")) {
                            // On fail, the server's own message is shown and the dialog only
                            // closes, keeping the form so the user can try again.
                            responseMessage = response.getString("message");
                        }
                        final Dialog dialog = new Dialog(DeliverypageActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dini_alert_dialog_layout);
                        dialog.setCancelable(false);
                        final TextView messageTextView = (TextView) dialog.findViewById(R.id.alert_text_view);
                        messageTextView.setText(responseMessage);
                        messageTextView.setTypeface(graphikRegular);
                        Button okButton = (Button) dialog.findViewById(R.id.ok_dialog_button);
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If reading the status or order_id throws, the raw reply is shown as a toast.
                    Toast.makeText(getApplicationContext(), response.toString(), Toast.LENGTH_SHORT).show();
                }
                // Runs for every parsed reply, success or not, so the waiting dialog and the panel
                // always close.
                progressDialog.dismiss();
                confirmLayout.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Network errors and timeouts only close the waiting dialog; the confirmation
                // panel stays open and no message is shown.
                progressDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Every request carries a JSON content type and a Basic authorization header built
                // from the Base64 of the credential bytes; NO_WRAP keeps the value on one line.
                Map<String, String> headers = new HashMap<String, String>();
                byte[] byteString = "YOUR_API_USER:".getBytes();
                String base64String = "Basic " + Base64.encodeToString(byteString, Base64.NO_WRAP);
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", base64String);
                return headers;
            }
        };
        Log.d(logTag, "Data  Send : " + jsonObject.toString());

        // A 20-second timeout with zero retries means Volley sends the POST once, so retries
        // cannot deliver the same order twice.
        request.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(20L),
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Back first closes the confirmation panel if it is open; only a second press leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (confirmLayout.getVisibility() == View.VISIBLE) {
            confirmLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only delivery starts the map and location lookup, so only then are location updates
        // stopped and the map destroyed. locationHelper is still null if the map never became
        // ready.
        if (deliveryType.equalsIgnoreCase("Delivery")) {
            if (locationHelper != null) {
                locationHelper.stopLocationUpdates();
            }
            mapView.onDestroy();
        }
    }

    /**
     * Stores the state bundle for the later mapView.onCreate call in initToolbar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
    }
}

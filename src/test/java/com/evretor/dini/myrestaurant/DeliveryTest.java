/*
 * Drives the delivery and pickup page end to end against the local order service, checking the
 * date and time pickers, the address and phone checks, the order JSON the service receives, and
 * what happens once the order is accepted or refused. Most tests go through page(), which loads
 * the menu, fills the cart and opens the cart page first. The map test swaps Geocoder for
 * CoordinateGeocoder and gives the GPS provider a last known fix, so the address text and map
 * centre can be checked exactly.
 */
package com.evretor.dini.myrestaurant;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeliveryTest extends AppTest {

    /**
     * Puts the shared state in place before the page opens: menu data, currency, customer id,
     * opening hours 10:00 to 12:00, a cart of two of item 101 and one of 301, and a cart note. The
     * cart page is opened before the delivery page, and the title extra picks delivery or pickup.
     */
    private DeliverypageActivity page(String title) throws Exception {
        downloadMenu();
        prefs.setCurrency("Rs");
        prefs.setCustomerId("7");
        prefs.setRestStartTime("10:00");
        prefs.setRestEndTime("12:00");
        db.insertCartItem(db.findMenuItem("101"), 2);
        db.insertCartItem(db.findMenuItem("301"), 1);
        prefs.setCartMainNote("ring the bell");
        open(MycartActivity.class, null);
        return open(DeliverypageActivity.class, new Intent().putExtra("title", title));
    }

    @Test
    public void deliveryOrderIsSubmittedWithChosenDateTimeAndCart() throws Exception {
        DeliverypageActivity page = page("Delivery");
        RecyclerView dates = (RecyclerView) page.findViewById(R.id.date_selector_recycler_view);
        RecyclerView slots = (RecyclerView) page.findViewById(R.id.time_slot_recycler_view);
        // Eight date rows starting with TODAY. The 10:00 to 12:00 hours give four half-hour slots,
        // 10:00, 10:30, 11:00 and 11:30, so slot row 2 is 11:00.
        assertEquals(8, dates.getAdapter().getItemCount());
        assertEquals("TODAY", text(row(dates, 0), R.id.date_text_view));
        assertEquals(4, slots.getAdapter().getItemCount());
        assertEquals("10:00", text(row(slots, 0), R.id.time_text_view));
        assertEquals("11:30", text(row(slots, 3), R.id.time_text_view));
        click(row(dates, 2));
        click(row(slots, 2));

        EditText address = (EditText) page.findViewById(R.id.delivery_address_edit_text);
        // An empty address must stop the order: a toast appears and the confirm panel stays GONE.
        address.setText("");
        click(page.findViewById(R.id.proceed_button));
        assertEquals("Please Enter Address", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.proceed_root_relative_layout).getVisibility());

        // The stored phone is set before the second try, so the confirm panel shows it next to the
        // typed address.
        prefs.setMyRestaurantPhone("5550101");
        address.setText("4 Lake View");
        click(page.findViewById(R.id.proceed_button));
        assertEquals(View.VISIBLE, page.findViewById(R.id.proceed_root_relative_layout).getVisibility());
        assertEquals("4 Lake View", text(page, R.id.address_text_view));
        assertEquals("5550101", text(page, R.id.phone_num_text_view));

        click(page.findViewById(R.id.proceed_confirm_text_view));
        JSONObject order = device.service.orders().get(0);
        // The last dash-separated part of order_date must equal the label of the third date row.
        // The third slot, 11:00, is sent with seconds as 11:00:00.
        assertTrue(order.getString("order_date"), order.getString("order_date").endsWith("-" + text(row(dates, 2), R.id.date_text_view)));
        assertEquals("11:00:00", order.getString("time_slot"));
        // Worked totals: tax 7.5 is 5 percent of the 150 subtotal, and 150 + 7.5 = 157.5.
        // total_items is 3, from two of 101 and one of 301.
        assertEquals(150.0, order.getDouble("sub_total"), 0.001);
        assertEquals(7.5, order.getDouble("tax_amount"), 0.001);
        assertEquals(157.5, order.getDouble("total_amount"), 0.001);
        assertEquals(3, order.getInt("total_items"));
        assertEquals("4 Lake View", order.getString("delivery_address"));
        assertEquals("ring the bell", order.getString("comment"));
        // With dashes removed, order_date starts with the year, so kot_no must begin with those
        // four digits.
        assertTrue(order.getString("kot_no").startsWith(order.getString("order_date").replace("-", "").substring(0, 4)));
        assertEquals("Masala Tea", order.getJSONArray("order_items").getJSONObject(0).getString("item_name"));
        assertEquals("101", order.getJSONArray("order_items").getJSONObject(0).getString("item_id"));
        assertEquals("Submitted Your Order\nOrder number- 1", alertText());

        // Pressing OK on the success dialog empties the cart, clears the cart note, finishes the
        // page and starts the category list.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_dialog_button));
        assertEquals(0, db.getCartTotalCount());
        assertEquals("", prefs.getCartMainNote());
        assertTrue(page.isFinishing());
        assertEquals(CategoryListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickupStoresTheContactNumberAndHidesTheAddress() throws Exception {
        DeliverypageActivity page = page("Pickup");
        assertEquals("Pickup", text(page, R.id.delivery_page_title_text_view));
        ((EditText) page.findViewById(R.id.contact_no_edittext)).setText("5550199");
        click(page.findViewById(R.id.proceed_button));
        assertEquals("5550199", prefs.getMyRestaurantPhone());
        assertEquals("5550199", text(page, R.id.phone_num_text_view));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.address_text_view).getVisibility());

        click(page.findViewById(R.id.proceed_confirm_text_view));
        // Pickup orders are sent with order_type "2".
        assertEquals("2", device.service.orders().get(0).getString("order_type"));
    }

    @Test
    public void refusedOrderShowsTheServersMessageAndKeepsTheCart() throws Exception {
        downloadMenu();
        // The page opens before anything is in the cart, and the item is inserted afterwards. The
        // service's refusal text is expected in the alert, and the cart keeps its one item.
        DeliverypageActivity page = open(DeliverypageActivity.class, new Intent().putExtra("title", "Pickup"));
        db.insertCartItem(db.findMenuItem("101"), 1);
        click(page.findViewById(R.id.proceed_button));
        click(page.findViewById(R.id.proceed_confirm_text_view));
        assertEquals("The order has no items", alertText());
        assertEquals(1, db.getCartTotalCount());
        assertFalse(page.isFinishing());
    }

    @Test
    public void noOpeningHoursGiveNoTimeSlots() throws Exception {
        // No menu download and no opening hours are set, so the slot list is empty.
        DeliverypageActivity page = open(DeliverypageActivity.class, new Intent().putExtra("title", "Pickup"));
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.time_slot_recycler_view)).getAdapter().getItemCount());
    }

    /** The device's geocoder: names each place by its coordinates. */
    @Implements(Geocoder.class)
    public static class CoordinateGeocoder {
        /**
         * Returns one address whatever maxResults is. Its first line is the coordinates to two
         * decimals in the US locale, so 12.97, 77.59 becomes "12.97,77.59" with a dot separator
         * under any default locale. The other fields are fixed.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, String.format(Locale.US, "%.2f,%.2f", latitude, longitude));
            address.setLocality("Bengaluru");
            address.setAdminArea("Karnataka");
            address.setCountryName("India");
            address.setPostalCode("560001");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = CoordinateGeocoder.class)
    public void mapCentresOnTheKnownLocationAndTheLocationTextTakesTheMapCentre() throws Exception {
        LocationManager locations = (LocationManager) device.app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.97);
        here.setLongitude(77.59);
        // An enabled GPS provider with a last known fix lets the page fill the address on start.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        DeliverypageActivity page = open(DeliverypageActivity.class, new Intent().putExtra("title", "Delivery"));
        EditText addressField = (EditText) page.findViewById(R.id.delivery_address_edit_text);
        assertEquals("12.97,77.59\nBengaluru\nKarnataka\nIndia\n560001", addressField.getText().toString());
        final GoogleMap[] map = new GoogleMap[1];
        ((MapView) page.findViewById(R.id.mapView)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        // getMapAsync posts its callback to the main looper, so map[0] stays null until settle
        // runs it. The map is expected to centre on the fix at zoom 15.
        device.settle();
        assertEquals(12.97, map[0].getCameraPosition().target.latitude, 1e-9);
        assertEquals(15f, map[0].getCameraPosition().zoom, 0f);

        shadowOf(page).setCurrentFocus(addressField); // Android focuses the first field on start for this target SDK
        click(page.findViewById(R.id.map_image_view));
        assertEquals(View.VISIBLE, page.findViewById(R.id.map_relative_layout).getVisibility());
        // newLatLng keeps zoom 15, and moveCamera posts the idle callback, which runs in the next
        // settle. Tapping the location text afterwards copies the new centre's geocoded lines into
        // the address field.
        map[0].moveCamera(CameraUpdateFactory.newLatLng(new LatLng(13.01, 77.62)));
        device.settle();
        click(page.findViewById(R.id.location_text_view));
        assertEquals("13.01,77.62", text(page, R.id.location_text_view));
        assertEquals("13.01,77.62\nBengaluru\nKarnataka\nIndia\n560001", addressField.getText().toString());
    }

    @Test
    public void withNoLocationTheSettingsDialogShows() throws Exception {
        // With no enabled provider and no fix, opening the delivery page shows an alert dialog.
        open(DeliverypageActivity.class, new Intent().putExtra("title", "Delivery"));
        Dialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(settings);
        assertTrue(settings.isShowing());
    }
}

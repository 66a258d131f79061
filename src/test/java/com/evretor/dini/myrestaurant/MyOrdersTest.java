/*
 * Checks the order history screen. A pickup order is submitted through the delivery page, and the
 * expandable list is expected to show it as one group row with its date, number, item count and
 * total, followed by one child row per item. A customer with no orders sees the empty-state text
 * instead of the list.
 */
package com.evretor.dini.myrestaurant;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MyOrdersTest extends AppTest {

    @Test
    public void submittedOrderIsListedWithItsItems() throws Exception {
        downloadMenu();
        prefs.setCurrency("Rs");
        prefs.setCustomerId("7");
        db.insertCartItem(db.findMenuItem("101"), 2);
        db.insertCartItem(db.findMenuItem("301"), 1);
        open(MycartActivity.class, null);
        DeliverypageActivity pickup = open(DeliverypageActivity.class, new Intent().putExtra("title", "Pickup"));
        click(pickup.findViewById(R.id.proceed_button));
        click(pickup.findViewById(R.id.proceed_confirm_text_view));
        // The order date the service received is kept to build the expected row text.
        String date = device.service.orders().get(0).getString("order_date");

        MyOrdersActivity orders = open(MyOrdersActivity.class, null);
        ExpandableListView list = (ExpandableListView) orders.findViewById(R.id.my_order_expandable_list_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, orders.findViewById(R.id.no_orders_text_view).getVisibility());
        View group = laidOut(list).getChildAt(0);
        String[] day = date.split("-");
        // The yyyy-mm-dd date is shown day first, with the short month name in upper case from the
        // default locale. Month "03", for example, is index 2 of getShortMonths.
        String month = new java.text.DateFormatSymbols().getShortMonths()[Integer.parseInt(day[1]) - 1].toUpperCase();
        assertEquals(day[2] + " " + month + " " + day[0], text(group, R.id.order_item_date_text_view));
        assertEquals("Order No #1", text(group, R.id.order_item_id_text_view));
        assertEquals("3 Items", text(group, R.id.order_item_count_text_view));
        // The total matches the 157.5 the service received, shown to two decimals after the
        // currency.
        assertEquals("Rs 157.50", text(group, R.id.order_total_amount_text_view));

        list.expandGroup(0);
        // Once group 0 is expanded, its items follow it at list positions 1 and 2, in cart order.
        View tea = laidOut(list).getChildAt(1);
        assertEquals("2 Masala Tea", text(tea, R.id.order_item_name_text_view));
        assertEquals("Rs 42.00", text(tea, R.id.order_item_price_text_view));
        assertEquals("1 Gulab Jamun", text(laidOut(list).getChildAt(2), R.id.order_item_name_text_view));
    }

    @Test
    public void customerWithNoOrdersSeesTheNoOrdersText() throws Exception {
        // Customer 8 has no orders, so the empty-state text shows and the list is GONE.
        prefs.setCustomerId("8");
        MyOrdersActivity orders = open(MyOrdersActivity.class, null);
        assertEquals(View.VISIBLE, orders.findViewById(R.id.no_orders_text_view).getVisibility());
        assertEquals(View.GONE, orders.findViewById(R.id.my_order_expandable_list_view).getVisibility());
    }
}

/*
 * Drives the cart screen with a tea (id 101, quantity 2) and a tikka (id 201, quantity 1) stored
 * over the downloaded menu. It checks row quantities, prices, tax and totals as the plus and minus
 * buttons change them, how row and main notes are stored, which screen pickup and delivery open,
 * and the empty-cart state with a rounded tax label.
 */
package com.evretor.dini.myrestaurant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evretor.dini.myrestaurant.model.CartItem;
import com.evretor.dini.myrestaurant.model.TaxItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CartTest extends AppTest {

    /** Two teas and a tikka in the cart, as the menu screen stores them. */
    private MycartActivity cart() throws Exception {
        // The menu must be downloaded first, because findMenuItem reads dishes from the database
        // it fills.
        downloadMenu();
        // Every amount below is prefixed with this currency.
        prefs.setCurrency("Rs");
        db.insertCartItem(db.findMenuItem("101"), 2);
        db.insertCartItem(db.findMenuItem("201"), 1);
        return open(MycartActivity.class, null);
    }

    @Test
    public void plusAndMinusChangeQuantitiesTotalsAndRows() throws Exception {
        MycartActivity cart = cart();
        RecyclerView rows = (RecyclerView) cart.findViewById(R.id.order_list_recycler_view);
        assertEquals("Masala Tea", text(row(rows, 0), R.id.item_name_text_view));
        assertEquals("2", text(row(rows, 0), R.id.item_number_text_view));
        // Tea is 40 each: 2 × 40 = 80.
        assertEquals("Rs 80.00", text(row(rows, 0), R.id.item_price_text_view));
        assertEquals("Tax(5.0)", text(cart, R.id.tax_text));
        assertEquals("3", text(cart, R.id.total_item_count_text_view));
        // At 5%, tea 80 plus tikka 180 gives 260, so tax is 13 and the total 273.
        assertEquals("Rs 13.00", text(cart, R.id.tax_amt_text_view));
        assertEquals("Rs 273.00", text(cart, R.id.total_amount_text_view));

        // Plus raises the tea to 3: 120 + 180 = 300, tax 15, total 315, and the database count
        // follows.
        click(row(rows, 0).findViewById(R.id.item_add_image_view));
        assertEquals("3", text(row(rows, 0), R.id.item_number_text_view));
        assertEquals("Rs 120.00", text(row(rows, 0), R.id.item_price_text_view));
        assertEquals(3, db.getCartItemCount("101"));
        assertEquals("4", text(cart, R.id.total_item_count_text_view));
        assertEquals("Rs 15.00", text(cart, R.id.tax_amt_text_view));
        assertEquals("Rs 315.00", text(cart, R.id.total_amount_text_view));

        // Minus at quantity 1 removes the whole row and shows a toast naming the dish.
        click(row(rows, 1).findViewById(R.id.item_remove_image_view));
        assertEquals("Paneer Tikka removed from cart", text(ShadowToast.getLatestToast().getView(), R.id.custom_toast_text_view));
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(0, db.getCartItemCount("201"));
        assertEquals("3", text(cart, R.id.total_item_count_text_view));
        // Tea alone: 120 + 6 tax = 126.
        assertEquals("Rs 126.00", text(cart, R.id.total_amount_text_view));

        click(row(rows, 0).findViewById(R.id.item_remove_image_view));
        assertEquals("2", text(row(rows, 0), R.id.item_number_text_view));
        assertEquals(2, db.getCartItemCount("101"));
        // Tea at 2: 80 + 4 tax = 84.
        assertEquals("Rs 84.00", text(cart, R.id.total_amount_text_view));
        click(row(rows, 0).findViewById(R.id.item_remove_image_view));
        // The first click takes the tea to 1 and the second removes it, leaving the cart empty.
        click(row(rows, 0).findViewById(R.id.item_remove_image_view));
        assertEquals(0, db.getCartTotalCount());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.empty_cart_text_view).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.content_layout).getVisibility());
    }

    @Test
    public void rowNoteIsSavedWhenItsPanelClosesAndMainNoteOnlyOnAdd() throws Exception {
        MycartActivity cart = cart();
        View tea = row((RecyclerView) cart.findViewById(R.id.order_list_recycler_view), 0);
        // The note icon toggles the row's note panel; closing it is what stores the text.
        click(tea.findViewById(R.id.note_icon_image_view));
        assertEquals(View.VISIBLE, tea.findViewById(R.id.item_text_layout).getVisibility());
        ((EditText) tea.findViewById(R.id.item_note_edit_text)).setText("less sugar");
        click(tea.findViewById(R.id.note_icon_image_view));
        assertEquals(View.GONE, tea.findViewById(R.id.item_text_layout).getVisibility());
        ArrayList<CartItem> stored = new ArrayList<>();
        // The tea is the first stored row, so its note is at index 0.
        db.loadCart(stored);
        assertEquals("less sugar", stored.get(0).getNote());

        click(cart.findViewById(R.id.main_note_layout));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.main_note_edit_text)).setText("ring the bell");
        // Only the positive button stores the main note.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("ring the bell", prefs.getCartMainNote());

        click(cart.findViewById(R.id.main_note_layout));
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Reopening fills the field with the stored note.
        assertEquals("ring the bell", ((EditText) dialog.findViewById(R.id.main_note_edit_text)).getText().toString());
        ((EditText) dialog.findViewById(R.id.main_note_edit_text)).setText("never mind");
        // Negative discards the edit and leaves the stored note unchanged.
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("ring the bell", prefs.getCartMainNote());
    }

    @Test
    public void pickupAndDeliveryOpenTheDeliveryPageWithTheirTitle() throws Exception {
        MycartActivity cart = cart();
        click(cart.findViewById(R.id.pickup_button));
        // Reading the started Intent consumes it, so the next read yields the delivery one.
        Intent pickup = shadowOf(cart).getNextStartedActivity();
        assertEquals(DeliverypageActivity.class.getName(), pickup.getComponent().getClassName());
        assertEquals("Pickup", pickup.getStringExtra("title"));
        click(cart.findViewById(R.id.delivery_button));
        assertEquals("Delivery", shadowOf(cart).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void emptyCartShowsItsTextAndTaxRateIsRoundedSum() throws Exception {
        ArrayList<TaxItem> taxes = new ArrayList<>();
        taxes.add(new TaxItem(1, "Service", 1.115, "Service", true, true, true, false));
        taxes.add(new TaxItem(2, "City", 1.23, "City", true, true, true, false));
        db.insertTaxes(taxes);
        MycartActivity cart = open(MycartActivity.class, null);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.empty_cart_text_view).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.bottom_layout).getVisibility());
        // The rates add to 1.115 + 1.23 = 2.345, which the label shows rounded to 2.35.
        assertEquals("Tax(2.35)", text(cart, R.id.tax_text));
    }
}

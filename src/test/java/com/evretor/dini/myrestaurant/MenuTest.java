/*
 * Checks the menu screen's category side list, item taps that add to the cart, and the cart badge.
 * The activity is built through an ActivityController so the test can stop and restart it, showing
 * the badge is read again from the database when the screen returns.
 */
package com.evretor.dini.myrestaurant;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends AppTest {

    @Test
    public void sideListSwitchesCategoriesAndItemTapsFillTheCart() throws Exception {
        // menuIntent(1) opens with side row 1, Starters, selected.
        ActivityController<MenuListActivity> controller = Robolectric.buildActivity(MenuListActivity.class, menuIntent(1)).setup();
        MenuListActivity menu = controller.get();
        RecyclerView side = (RecyclerView) menu.findViewById(R.id.menu_category_recycler_view);
        RecyclerView items = (RecyclerView) menu.findViewById(R.id.menu_item_recycler_view);

        assertEquals(3, side.getAdapter().getItemCount());
        // Only the selected side row shows its selection marker. Tapping row 0 moves the marker
        // and reloads the items with the two Drinks entries.
        assertEquals(View.VISIBLE, row(side, 1).findViewById(R.id.selection_identifier_layout).getVisibility());
        assertEquals(View.INVISIBLE, row(side, 0).findViewById(R.id.selection_identifier_layout).getVisibility());
        assertEquals("Starters", text(menu, R.id.menu_category_title_text_view));
        assertEquals("Paneer Tikka", text(row(items, 0), R.id.menu_item_title_text_view));

        click(row(side, 0));
        assertEquals("Drinks", text(menu, R.id.menu_category_title_text_view));
        assertEquals(2, items.getAdapter().getItemCount());
        assertEquals("Masala Tea", text(row(items, 0), R.id.menu_item_title_text_view));
        assertEquals(View.VISIBLE, row(side, 0).findViewById(R.id.selection_identifier_layout).getVisibility());
        assertEquals(View.INVISIBLE, row(side, 1).findViewById(R.id.selection_identifier_layout).getVisibility());

        // Each tap on an item row adds one to that item's cart count and shows a toast.
        click(row(items, 0));
        assertEquals("Masala Tea added to cart", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getCartItemCount("101"));
        click(row(items, 0));
        click(row(items, 1));
        assertEquals(2, db.getCartItemCount("101"));
        assertEquals(1, db.getCartItemCount("102"));
        // The badge sums counts across items: 2 of 101 plus 1 of 102 gives 3.
        assertEquals("3", text(menu, R.id.cart_item_count_text_view));

        click(menu.findViewById(R.id.cart_image_view));
        assertEquals(MycartActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop();
        // updateCartCount sets the count for 101 to 5 while the screen is stopped. After restart
        // and resume the badge reads 5 + 1 = 6, which shows the value was set, not added, and that
        // the badge refreshes on return.
        db.updateCartCount("101", 5);
        controller.restart().resume();
        assertEquals("6", text(menu, R.id.cart_item_count_text_view));
    }
}

/*
 * Drives the categories screen over the downloaded menu. It checks the category grid and the
 * Intent a tap sends to the menu screen, the update flag set by the version check, and the
 * drawer's restaurant header and its two navigation targets. It also checks that back closes an
 * open drawer before it leaves the screen. The drawer animation is stepped by hand through slide.
 */
package com.evretor.dini.myrestaurant;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import com.evretor.dini.myrestaurant.model.Category;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CategoriesTest extends AppTest {

    /** Lets the drawer slide to its end, one frame at a time, as the screen would draw it. */
    private static void slide(DrawerLayout drawer) {
        // Sixty frames of 16 ms is about a second, enough for the drawer to finish opening or
        // closing.
        for (int frame = 0; frame < 60; frame++) {
            // Advances the drawer's scroller one step, since nothing draws the screen in this
            // test.
            drawer.computeScroll();
            // Moves the main looper's clock on by one frame so time-based animation steps proceed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private CategoryListActivity categories() throws Exception {
        downloadMenu();
        return open(CategoryListActivity.class, null);
    }

    @Test
    public void gridShowsEveryCategoryAndATapOpensItsMenu() throws Exception {
        CategoryListActivity screen = categories();
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.category_recycler_view);

        // The downloaded menu has three categories: Drinks first and Desserts third.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Drinks", text(row(grid, 0), R.id.item_name_text_view));
        assertEquals("Desserts", text(row(grid, 2), R.id.item_name_text_view));

        // Position 1 is Starters, whose food id is 12; the whole list and the position travel with
        // it.
        click(row(grid, 1));
        Intent menu = shadowOf(screen).getNextStartedActivity();
        assertEquals(MenuListActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("Starters", menu.getStringExtra("Cat_name"));
        assertEquals("12", menu.getStringExtra("FoodID"));
        assertEquals(1, menu.getIntExtra("Cat_position", -1));
        assertEquals(3, ((ArrayList<Category>) menu.getSerializableExtra("data")).size());
    }

    @Test
    public void versionCheckMarksAnUpdateOnlyWhenTheServerVersionDiffers() throws Exception {
        categories();
        // After the first version check, the stored version is "1" and an update is flagged.
        assertEquals("1", prefs.getDatabaseVersion());
        assertTrue(prefs.isUpdateCall());

        // Clearing the flag and reopening with the same server version must leave it cleared.
        prefs.setUpdateCall(false);
        open(CategoryListActivity.class, null);
        assertFalse(prefs.isUpdateCall());
    }

    @Test
    public void drawerShowsRestaurantAndOpensOrdersAndAccount() throws Exception {
        // Stored before the screen opens, so the drawer header can read them.
        prefs.setRestaurantName("Dini's Kitchen");
        prefs.setRestaurantAddress("12 Market Road");
        CategoryListActivity screen = categories();
        DrawerLayout drawer = (DrawerLayout) screen.findViewById(R.id.drawer_layout);

        click(screen.findViewById(R.id.menu_icon_image_view));
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        assertEquals("Dini's Kitchen", text(drawer, R.id.restaurant_name_text_view));
        assertEquals("12 Market Road", text(drawer, R.id.restaurant_address_text_view));

        android.support.design.widget.NavigationView navigation = (android.support.design.widget.NavigationView) screen.findViewById(R.id.navigation_view);
        // Acts as a tap on the My Orders entry; the drawer then closes.
        navigation.getMenu().performIdentifierAction(R.id.my_order, 0);
        slide(drawer);
        assertEquals(MyOrdersActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));

        click(screen.findViewById(R.id.menu_icon_image_view));
        slide(drawer);
        navigation.getMenu().performIdentifierAction(R.id.account_details, 0);
        slide(drawer);
        assertEquals(MyAccountActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void backClosesAnOpenDrawerElseLeaves() throws Exception {
        CategoryListActivity screen = categories();
        DrawerLayout drawer = (DrawerLayout) screen.findViewById(R.id.drawer_layout);
        click(screen.findViewById(R.id.menu_icon_image_view));
        slide(drawer);

        // With the drawer open, back only closes it and does not finish the screen.
        screen.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        assertFalse(screen.isFinishing());

        // With the drawer closed, back finishes the screen.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}

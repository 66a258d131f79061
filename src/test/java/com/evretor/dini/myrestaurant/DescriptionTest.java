/*
 * Checks the item description screen in two steps. Tapping a menu item's image starts the
 * description activity with the item's name, description and both image URLs as extras, and adds
 * nothing to the cart. Then that same intent opens the screen, and its previous and next buttons
 * and thumbnail strip move a two-page image pager.
 */
package com.evretor.dini.myrestaurant;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evretor.dini.myrestaurant.model.MenuItem;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DescriptionTest extends AppTest {

    @Test
    public void itemImageOpensItsDescriptionWithTwoPages() throws Exception {
        MenuListActivity menu = open(MenuListActivity.class, menuIntent(0));
        RecyclerView items = (RecyclerView) menu.findViewById(R.id.menu_item_recycler_view);
        // Row 1 of the first category is item 102. The tap is on its image, not the row, so the
        // cart count for 102 stays 0.
        click(row(items, 1).findViewById(R.id.menu_item_image_view));
        assertEquals(0, db.getCartItemCount("102"));
        Intent started = shadowOf(menu).getNextStartedActivity();
        MenuItem soda = db.findMenuItem("102");
        assertEquals("Lime Soda", started.getStringExtra("itemname"));
        assertEquals("Fresh lime with soda", started.getStringExtra("Desc"));
        assertEquals(soda.getImage1(), started.getStringExtra("page1ImageUrl"));
        assertEquals(soda.getImage2(), started.getStringExtra("page2ImageUrl"));

        // Opening with the captured intent checks that the extras alone are enough to build the
        // screen.
        DescriptionActivity description = open(DescriptionActivity.class, started);
        ViewPager pager = (ViewPager) description.findViewById(R.id.swipe_image_viewpager);
        View previous = description.findViewById(R.id.previous_item_button);
        View next = description.findViewById(R.id.next_item_button);
        assertEquals("Lime Soda", text(description, R.id.fragment_item_name_text_view));
        assertEquals("Fresh lime with soda", text(description, R.id.fragment_item_description_text_view));
        // Previous is hidden on the first page and next on the last. With two pages, one tap on
        // next reaches page 1 and hides next.
        assertEquals(View.INVISIBLE, previous.getVisibility());

        click(next);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, next.getVisibility());
        assertEquals(View.VISIBLE, previous.getVisibility());
        // The second page's image is checked through its controller's string form, which must
        // contain the image2 URL.
        String secondPage = ((SimpleDraweeView) description.findViewById(R.id.second_fragment_image_view)).getController().toString();
        assertTrue(secondPage, secondPage.contains(soda.getImage2()));

        click(previous);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, next.getVisibility());

        RecyclerView thumbnails = (RecyclerView) description.findViewById(R.id.view_pager_indicator_recyclerview);
        // Tapping thumbnail row 1 jumps the pager straight to page 1.
        click(row(thumbnails, 1));
        assertEquals(1, pager.getCurrentItem());
    }
}

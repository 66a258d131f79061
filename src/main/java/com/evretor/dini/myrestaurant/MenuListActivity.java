/*
 * Shows one category's dishes beside the list of all categories, and keeps a cart count in the
 * header. The category list and the first category come from the starting Intent's extras "data",
 * "Cat_position", "Cat_name" and "FoodID". After that, each category tap goes through
 * onCategorySelected to showCategory. showCategory refills the single shared menuItems list from
 * the local database and tells the dish adapter to redraw. onResume reads the cart count again
 * each time the screen comes back into view.
 */
package com.evretor.dini.myrestaurant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evretor.dini.myrestaurant.SuperClass.TypefaceActivity;
import com.evretor.dini.myrestaurant.adapter.MenuCategoryAdapter;
import com.evretor.dini.myrestaurant.adapter.MenuItemAdapter;
import com.evretor.dini.myrestaurant.database.DatabaseHelper;
import com.evretor.dini.myrestaurant.model.Category;
import com.evretor.dini.myrestaurant.model.MenuItem;

import java.util.ArrayList;

/**
 * Menu screen: the categories in a side list and the selected category's dishes; a tap on a dish
 * adds it to the cart, whose count shows beside the cart button.
 */
public class MenuListActivity extends TypefaceActivity implements MenuCategoryAdapter.OnCategorySelectedListener {

    private ImageView backButton, cartButton;
    private TextView titleView, cartCountView;
    private RecyclerView categoryRecyclerView, menuRecyclerView;
    private ArrayList<Category> categories;
    /**
     * Created once and handed to the dish adapter, so showCategory must clear and refill this same
     * list and never replace it, or the adapter would keep showing the old one.
     */
    private ArrayList<MenuItem> menuItems = new ArrayList<>();
    private MenuItemAdapter menuItemAdapter;
    private DatabaseHelper menuCache;

    @Override
    public void initViews() {
        // Window features must be requested before setContentView, so this line has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_menu_list);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        backButton = (ImageView) findViewById(R.id.menu_list_back_button);
        cartButton = (ImageView) findViewById(R.id.cart_image_view);
        titleView = (TextView) findViewById(R.id.menu_category_title_text_view);
        cartCountView = (TextView) findViewById(R.id.cart_item_count_text_view);
        categoryRecyclerView = (RecyclerView) findViewById(R.id.menu_category_recycler_view);
        menuRecyclerView = (RecyclerView) findViewById(R.id.menu_item_recycler_view);
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        menuCache = new DatabaseHelper(this);
        Intent intent = getIntent();
        // The list must be present, since onCategorySelected reads categories by position from it.
        categories = (ArrayList<Category>) intent.getSerializableExtra("data");
        // Cat_position marks the category row that starts selected and falls back to 0 when
        // absent.
        MenuCategoryAdapter categoryAdapter = new MenuCategoryAdapter(categories, this, intent.getIntExtra("Cat_position", 0));
        // Set as a field after construction, so taps reach onCategorySelected only once this line
        // has run.
        categoryAdapter.listener = this;
        categoryRecyclerView.setAdapter(categoryAdapter);
        menuItemAdapter = new MenuItemAdapter(menuItems, this);
        menuRecyclerView.setAdapter(menuItemAdapter);
        // The first dishes come from the extras' name and food id, not from the categories list;
        // this needs initViews to have run, because showCategory writes to titleView.
        showCategory(intent.getStringExtra("Cat_name"), intent.getStringExtra("FoodID"));
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuListActivity.this, MycartActivity.class));
            }
        });
    }

    @Override
    public void initToolbar() {
        titleView.setTypeface(montserratBold);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The int is made into a string because setText(int) would take it as a resource id;
        // reading it on every resume picks up changes made on the cart screen.
        cartCountView.setText("" + menuCache.getCartTotalCount());
    }

    @Override
    public void onCategorySelected(int position) {
        // Position indexes the same list handed to the category adapter in initData.
        Category category = categories.get(position);
        showCategory(category.getTitle(), category.getFoodId());
    }

    private void showCategory(String title, String foodId) {
        titleView.setText(title);
        // Cleared first so that dishes of the previous category do not stay in the list.
        menuItems.clear();
        // The food id must be numeric text, for example "12" gives 12; a null or non-numeric id
        // makes parseInt throw.
        menuCache.loadMenuItems(menuItems, Integer.parseInt(foodId));
        menuItemAdapter.notifyDataSetChanged();
    }
}

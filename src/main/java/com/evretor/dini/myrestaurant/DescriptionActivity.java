/*
 * Shows one item full-screen as a swipeable image pager, with a horizontal thumbnail strip and
 * previous/next arrow buttons. The item's name, description and two image URLs come from the
 * launching intent's extras and are written into AppPreferences before the adapters are attached.
 * onCreate runs four steps in a fixed order: views are looked up, data and adapters are set,
 * listeners are bound, and then the arrows are shown or hidden for page 0. A thumbnail tap moves
 * the pager through ImageSelectionListener, and each page change writes the static
 * ImageSelectorAdapter.selectedPosition so the strip's highlight follows the pager.
 */
package com.evretor.dini.myrestaurant;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.evretor.dini.myrestaurant.adapter.ImageSelectorAdapter;
import com.evretor.dini.myrestaurant.adapter.MainPagerAdapter;
import com.evretor.dini.myrestaurant.listener.ImageSelectionListener;
import com.evretor.dini.myrestaurant.prefs.AppPreferences;

import java.util.ArrayList;

public class DescriptionActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ImageView previousButton, nextButton;
    private ViewPager imagePager;
    private MainPagerAdapter pagerAdapter;
    private ImageSelectorAdapter thumbnailAdapter;
    private RecyclerView indicatorRecycler;
    private LinearLayoutManager indicatorLayoutManager;
    private ImageSelectionListener itemSelectListener;
    private String page1ImageUrl,page2ImageUrl;
    /**
     * Page total cached from the pager adapter in updateNavigation; onClick and onPageSelected
     * compare against it, so it must be set before the first page change.
     */
    private int pageCount;
    /**
     * Filled with page 1's URL and then page 2's URL, so thumbnail position 0 holds page1ImageUrl.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    private String itemName, itemDesc;
    private AppPreferences store;


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the later steps use the views found in setUpViews, and updateNavigation
        // reads pagerAdapter, which loadItemData creates.
        setUpViews();
        loadItemData();
        bindListeners();
        updateNavigation();

    }

    public void setUpViews() {
        // requestWindowFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_description);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        indicatorRecycler = (RecyclerView) findViewById(R.id.view_pager_indicator_recyclerview);

        imagePager = (ViewPager) findViewById(R.id.swipe_image_viewpager);
        previousButton = (ImageView) findViewById(R.id.previous_item_button);
        nextButton = (ImageView) findViewById(R.id.next_item_button);
        indicatorLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);


    }

    public void loadItemData() {

        // Moving the pager here also fires onPageSelected, which updates the thumbnail highlight
        // and the arrows.
        itemSelectListener = new ImageSelectionListener() {
            @Override
            public void onImageSelected(int pos) {
                imagePager.setCurrentItem(pos);
            }
        };

        store = new AppPreferences(this);
        // The intent must carry extras, because getExtras returns null otherwise and the getString
        // calls below would throw.
        Bundle extras = getIntent().getExtras();

        itemName = extras.getString("itemname");
        itemDesc = extras.getString("Desc");
        page1ImageUrl=extras.getString("page1ImageUrl");
        page2ImageUrl=extras.getString("page2ImageUrl");

        // Stored before the pager adapter is created and attached below, so anything that reads
        // these preferences while building pages sees this item's values.
        store.setFirstFragmentImage(page1ImageUrl);
        store.setSecondFragmentImage(page2ImageUrl);
        store.setFragmentItemName(itemName);
        store.setFragmentItemDescription(itemDesc);
        imageUrls.add(page1ImageUrl);
        imageUrls.add(page2ImageUrl);

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        thumbnailAdapter = new ImageSelectorAdapter(imageUrls,this,itemSelectListener);

        indicatorRecycler.setLayoutManager(indicatorLayoutManager);
        imagePager.setAdapter(pagerAdapter);
        indicatorRecycler.setAdapter(thumbnailAdapter);
    }

    public void bindListeners() {
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        imagePager.addOnPageChangeListener(this);
    }

    public void updateNavigation() {
        // The pager is reset to page 0 before the arrows are chosen, so the previous arrow starts
        // hidden.
        imagePager.setCurrentItem(0);
        pageCount = pagerAdapter.getCount();

        if (imagePager.getCurrentItem() == 0) {
            previousButton.setVisibility(View.INVISIBLE);
        } else {
            previousButton.setVisibility(View.VISIBLE);
        }

        // With 2 pages, pageCount - 1 is 1: the next arrow is visible on page 0 and hidden on page
        // 1. With a single page, both arrows are hidden.
        if (imagePager.getCurrentItem() == pageCount - 1) {
            nextButton.setVisibility(View.INVISIBLE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        switch (viewId) {
            case R.id.previous_item_button:
                // While the current page is below pageCount, this steps back by one, and otherwise
                // it jumps to 0. For example, on page 1 of 2, 1 < 2, so the pager goes to page 0.
                imagePager.setCurrentItem(imagePager.getCurrentItem()<pageCount ? imagePager.getCurrentItem() - 1 : 0);
                break;
            case R.id.next_item_button:
                // On page 0 of 2 this moves to page 1. The button is hidden on the last page, so
                // it is normally tapped only below it.
                imagePager.setCurrentItem(imagePager.getCurrentItem()<pageCount ? imagePager.getCurrentItem() + 1 : 0);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // This static field is shared by every ImageSelectorAdapter. It is set before
        // notifyDataSetChanged so that the rebound thumbnails see the new position.
        ImageSelectorAdapter.selectedPosition = position;
        thumbnailAdapter.notifyDataSetChanged();
        // Repeats the rule from updateNavigation so the arrows follow swipes, arrow taps and
        // thumbnail taps alike.
        if (imagePager.getCurrentItem() == 0) {
            previousButton.setVisibility(View.INVISIBLE);
        } else {
            previousButton.setVisibility(View.VISIBLE);
        }

        if (imagePager.getCurrentItem() == pageCount - 1) {
            nextButton.setVisibility(View.INVISIBLE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
    }


}

/*
 * Holds a menu category through a field constructor or setters; it is Serializable so that
 * MenuListActivity can read the whole list back from an Intent extra.
 */
package com.evretor.dini.myrestaurant.model;

import java.io.Serializable;

/**
 * One menu category as the web service lists it and TBL_CATEGORY stores it; Serializable so the
 * whole list can travel in an Intent.
 */
public class Category implements Serializable {

    /**
     * foodId must hold numeric text, because MenuListActivity parses it with Integer.parseInt to
     * load that category's dishes.
     */
    private String foodId, title, itemImage, activeOn, itemCount;

    /**
     * Empty constructor for building an instance field by field through the setters.
     */
    public Category() {
    }

    /**
     * All five arguments are Strings, so a swapped pair still compiles; the order is foodId,
     * title, itemImage, activeOn, itemCount.
     */
    public Category(String foodId, String title, String itemImage, String activeOn, String itemCount) {
        this.foodId = foodId;
        this.title = title;
        this.itemImage = itemImage;
        this.activeOn = activeOn;
        this.itemCount = itemCount;
    }

    public String getFoodId() {
        return foodId;
    }

    public void setFoodId(String foodId) {
        this.foodId = foodId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getItemImage() {
        return itemImage;
    }

    public void setItemImage(String itemImage) {
        this.itemImage = itemImage;
    }

    public String getActiveOn() {
        return activeOn;
    }

    public void setActiveOn(String activeOn) {
        this.activeOn = activeOn;
    }

    public String getItemCount() {
        return itemCount;
    }

    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
    }
}

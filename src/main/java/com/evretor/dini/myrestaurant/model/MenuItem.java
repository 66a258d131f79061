/*
 * Holds one dish's text fields, filled either by the nine-argument constructor or through setters,
 * with no logic of its own.
 */
package com.evretor.dini.myrestaurant.model;

/**
 * One dish of a category, as stored in TBL_MENU and copied into the cart.
 */
public class MenuItem {

    /**
     * Every value is text, including the price; there are two image addresses and one video
     * address.
     */
    private String foodId, title, price, description, kitchenId, image1, image2, videoUrl, ingredients;

    /**
     * Empty constructor for filling the fields one setter at a time.
     */
    public MenuItem() {
    }

    /**
     * Nine positional Strings, so a swapped argument compiles without error; keep the order
     * foodId, title, price, description, kitchenId, image1, image2, videoUrl, ingredients.
     */
    public MenuItem(String foodId, String title, String price, String description, String kitchenId,
                    String image1, String image2, String videoUrl, String ingredients) {
        this.foodId = foodId;
        this.title = title;
        this.price = price;
        this.description = description;
        this.kitchenId = kitchenId;
        this.image1 = image1;
        this.image2 = image2;
        this.videoUrl = videoUrl;
        this.ingredients = ingredients;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getKitchenId() {
        return kitchenId;
    }

    public void setKitchenId(String kitchenId) {
        this.kitchenId = kitchenId;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getIngredients() {
        return ingredients;
    }

    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }
}

/*
 * Holds one cart row through setters and getters and has no logic of its own.
 */
package com.evretor.dini.myrestaurant.model;

/**
 * One row of TBL_MY_CART: the dish's food id, name, price and image, its quantity and its note.
 */
public class CartItem {

    /**
     * All values are kept as text, including the price; quantity is the only numeric field.
     */
    private String id, name, price, imageUrl, kitchenId, note;
    private int quantity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getKitchenId() {
        return kitchenId;
    }

    public void setKitchenId(String kitchenId) {
        this.kitchenId = kitchenId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}

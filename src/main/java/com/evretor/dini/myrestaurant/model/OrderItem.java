/*
 * Keeps name, dish id, price and quantity from nine constructor arguments, all as text and
 * read-only.
 */
package com.evretor.dini.myrestaurant.model;

/**
 * One line of an order: which dish, how many and at what price.
 */
public class OrderItem {

    private String name, menuItemId, price, quantity;

    /**
     * orderListId, orderId, subTotal, comment and status are accepted but not stored.
     */
    public OrderItem(String orderListId, String orderId, String name, String menuItemId, String price,
                     String quantity, String subTotal, String comment, String status) {
        this.name = name;
        this.menuItemId = menuItemId;
        this.price = price;
        this.quantity = quantity;
    }

    public String getName() {
        return name;
    }

    public String getMenuItemId() {
        return menuItemId;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }
}

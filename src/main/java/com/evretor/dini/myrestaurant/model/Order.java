/*
 * Keeps five of the twenty-one values its constructor receives and exposes them read-only. The
 * unused values, such as time slot, address and tax, are dropped at construction.
 */
package com.evretor.dini.myrestaurant.model;

import java.util.ArrayList;

/**
 * One of the customer's orders as getMyOrders returns it; the list shows its id, date, item count,
 * total and items.
 */
public class Order {

    private String id, date, itemCount, totalAmount;
    private ArrayList<OrderItem> items;

    /**
     * Only id, date, totalAmount, itemCount and items are stored; to show any other argument, a
     * field and a getter would have to be added.
     */
    public Order(String id, String kotNo, String date, String timeSlot, String orderType, String latitude,
                 String longitude, String address, String subTotal, String taxPercent, String taxAmount,
                 String totalAmount, String itemCount, String comment, String customerId, String customerName,
                 String customerPhone, String createdDate, String modifiedDate, String status,
                 ArrayList<OrderItem> items) {
        this.id = id;
        this.date = date;
        this.totalAmount = totalAmount;
        this.itemCount = itemCount;
        // The list reference is stored as given, not copied.
        this.items = items;
    }

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getItemCount() {
        return itemCount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public ArrayList<OrderItem> getItems() {
        return items;
    }
}

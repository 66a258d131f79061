/*
 * Describes one tax by id, name, percentage and bill label. Four flags record which order types it
 * applies to: dine-in, takeout, delivery and the one named hot. It can be built whole or through
 * setters and holds no logic.
 */
package com.evretor.dini.myrestaurant.model;

/**
 * One tax line of the restaurant, with the order types it applies to.
 */
public class TaxItem {

    private int taxId;
    private String taxName, billLabel;
    /**
     * A percentage, not a fraction: 5.0 means five percent, and the cart shows it as "Tax(5.0)".
     */
    private double taxPercent;
    private boolean dineInEnabled, takeoutEnabled, deliveryEnabled, hotEnabled;

    /**
     * Empty constructor for setting fields one at a time.
     */
    public TaxItem() {
    }

    /**
     * taxPercent comes before billLabel here, unlike the field order, e.g. new TaxItem(1,
     * "Service", 1.115, "Service", true, true, true, false).
     */
    public TaxItem(int taxId, String taxName, double taxPercent, String billLabel, boolean dineInEnabled,
                   boolean takeoutEnabled, boolean deliveryEnabled, boolean hotEnabled) {
        this.taxId = taxId;
        this.taxName = taxName;
        this.taxPercent = taxPercent;
        this.billLabel = billLabel;
        this.dineInEnabled = dineInEnabled;
        this.takeoutEnabled = takeoutEnabled;
        this.deliveryEnabled = deliveryEnabled;
        this.hotEnabled = hotEnabled;
    }

    public int getTaxId() {
        return taxId;
    }

    public void setTaxId(int taxId) {
        this.taxId = taxId;
    }

    public String getTaxName() {
        return taxName;
    }

    public void setTaxName(String taxName) {
        this.taxName = taxName;
    }

    public double getTaxPercent() {
        return taxPercent;
    }

    public void setTaxPercent(double taxPercent) {
        this.taxPercent = taxPercent;
    }

    public String getBillLabel() {
        return billLabel;
    }

    public void setBillLabel(String billLabel) {
        this.billLabel = billLabel;
    }

    public boolean isDineInEnabled() {
        return dineInEnabled;
    }

    public void setDineInEnabled(boolean dineInEnabled) {
        this.dineInEnabled = dineInEnabled;
    }

    public boolean isTakeoutEnabled() {
        return takeoutEnabled;
    }

    public void setTakeoutEnabled(boolean takeoutEnabled) {
        this.takeoutEnabled = takeoutEnabled;
    }

    public boolean isDeliveryEnabled() {
        return deliveryEnabled;
    }

    public void setDeliveryEnabled(boolean deliveryEnabled) {
        this.deliveryEnabled = deliveryEnabled;
    }

    public boolean isHotEnabled() {
        return hotEnabled;
    }

    public void setHotEnabled(boolean hotEnabled) {
        this.hotEnabled = hotEnabled;
    }
}

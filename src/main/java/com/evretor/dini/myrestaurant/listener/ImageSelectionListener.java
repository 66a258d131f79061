package com.evretor.dini.myrestaurant.listener;

/**
 * Told which thumbnail the user tapped, so the pager can show that page.
 */
public interface ImageSelectionListener {
    /**
     * position is the index of the tapped thumbnail, the same index as the pager's page.
     */
    void onImageSelected(int position);
}

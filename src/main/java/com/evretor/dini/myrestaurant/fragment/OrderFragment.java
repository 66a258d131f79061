/*
 * Builds the second description page, which shows only the second image address stored in
 * AppPreferences.
 */
package com.evretor.dini.myrestaurant.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evretor.dini.myrestaurant.R;
import com.evretor.dini.myrestaurant.prefs.AppPreferences;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Second page of the item description: the item's second image.
 */
public class OrderFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_order, container, false);
        SimpleDraweeView imageView = (SimpleDraweeView) root.findViewById(R.id.second_fragment_image_view);
        // The preferences are read once at creation, so a later change to the stored image needs
        // the page to be rebuilt.
        imageView.setImageURI(Uri.parse(new AppPreferences(getActivity()).getSecondFragmentImage()));
        return root;
    }
}

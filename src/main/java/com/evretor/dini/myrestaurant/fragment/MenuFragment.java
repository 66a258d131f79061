/*
 * Builds the first description page from values kept in AppPreferences: an image, the item name in
 * the bold font and the description in the light font. It reads nothing from arguments, so
 * whatever was stored last is what it shows.
 */
package com.evretor.dini.myrestaurant.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evretor.dini.myrestaurant.R;
import com.evretor.dini.myrestaurant.SuperClass.TypefaceActivity;
import com.evretor.dini.myrestaurant.prefs.AppPreferences;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * First page of the item description: the first image with the item's name and description, as
 * DescriptionActivity stored them.
 */
public class MenuFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here (false), because the fragment manager adds the returned view itself.
        View root = inflater.inflate(R.layout.fragment_menu, container, false);
        AppPreferences store = new AppPreferences(getActivity());
        SimpleDraweeView imageView = (SimpleDraweeView) root.findViewById(R.id.first_fragment_image_view);
        TextView nameView = (TextView) root.findViewById(R.id.fragment_item_name_text_view);
        TextView descriptionView = (TextView) root.findViewById(R.id.fragment_item_description_text_view);
        imageView.setImageURI(Uri.parse(store.getFirstFragmentImage()));
        nameView.setText(store.getFragmentItemName());
        // The typefaces are static fields of TypefaceActivity and are read when the view is
        // created, so an activity must have set them before this page is built.
        nameView.setTypeface(TypefaceActivity.montserratBold);
        descriptionView.setText(store.getFragmentItemDescription());
        descriptionView.setTypeface(TypefaceActivity.montserratLight);
        return root;
    }
}

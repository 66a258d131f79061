/*
 * Shows the menu categories as a selectable list, each row with a title, a position-based icon and
 * a selection marker. selectedIndex starts at the position given to the constructor. A tap moves
 * it to the tapped row, reports the new index through the public listener, then redraws all rows
 * so only that row shows the marker.
 */
package com.evretor.dini.myrestaurant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evretor.dini.myrestaurant.R;
import com.evretor.dini.myrestaurant.SuperClass.TypefaceActivity;
import com.evretor.dini.myrestaurant.model.Category;

import java.util.ArrayList;

public class MenuCategoryAdapter extends RecyclerView.Adapter {

    private ArrayList<Category> categories;
    private Context context;

    /**
     * The single row whose selection layout is visible; set by the constructor and by row taps.
     */
    int selectedIndex = 0;

    /**
     * Nothing in this class assigns it, so the owner must set it before the first tap; onClick
     * calls it without a null check.
     */
    public OnCategorySelectedListener listener;

    public interface OnCategorySelectedListener {
        void onCategorySelected(int position);
    }

    public MenuCategoryAdapter(ArrayList<Category> categoryArrayList, Context context, int position) {
        this.categories = categoryArrayList;
        this.context = context;
        this.selectedIndex = position;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public MenuCategoryAdapter.MenuCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_categorylist_item, parent, false);
        return new MenuCategoryAdapter.MenuCategoryViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategory((MenuCategoryViewHolder) holder, position);
    }

    public void bindCategory(MenuCategoryAdapter.MenuCategoryViewHolder holder, int position) {
        Category category = categories.get(position);
        holder.nameView.setText(category.getTitle());
        holder.nameView.setTypeface(TypefaceActivity.montserratRegular);

        // Same nine-icon cycle by position as the category cards, so position 9 wraps back to
        // drinks.
        if (position % 9 == 0) {
            holder.imageView.setImageResource(R.drawable.drinks);
        } else if (position % 9 == 1) {
            holder.imageView.setImageResource(R.drawable.appetizer);
        } else if (position % 9 == 2) {
            holder.imageView.setImageResource(R.drawable.soup);
        } else if (position % 9 == 3) {
            holder.imageView.setImageResource(R.drawable.bbq);
        } else if (position % 9 == 4) {
            holder.imageView.setImageResource(R.drawable.grills);
        } else if (position % 9 == 5) {
            holder.imageView.setImageResource(R.drawable.sandwich);
        } else if (position % 9 == 6) {
            holder.imageView.setImageResource(R.drawable.tandoor);
        } else if (position % 9 == 7) {
            holder.imageView.setImageResource(R.drawable.dessert);
        } else if (position % 9 == 8) {
            holder.imageView.setImageResource(R.drawable.pizza);
        }

        // INVISIBLE rather than GONE keeps the marker's space, so rows have the same layout
        // whether selected or not.
        if (selectedIndex == position) {
            holder.selectionLayout.setVisibility(View.VISIBLE);
        } else {
            holder.selectionLayout.setVisibility(View.INVISIBLE);
        }
    }

    public class MenuCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameView;
        public RelativeLayout sidelineLayout, selectionLayout;
        ImageView imageView;

        public MenuCategoryViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            imageView = (ImageView) itemView.findViewById(R.id.menu_category_item_image_view);
            nameView = (TextView) itemView.findViewById(R.id.menu_category_name_text_view);
            selectionLayout = (RelativeLayout) itemView.findViewById(R.id.selection_identifier_layout);
            sidelineLayout = (RelativeLayout) itemView.findViewById(R.id.sideline_layout);
        }

        @Override
        public void onClick(View v) {
            // The index is updated before the listener runs and before notifyDataSetChanged, so
            // both the callback and the rebinding see the new selection.
            selectedIndex = getAdapterPosition();
            listener.onCategorySelected(selectedIndex);

            notifyDataSetChanged();
        }
    }

}

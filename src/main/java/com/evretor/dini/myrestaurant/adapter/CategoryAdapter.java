/*
 * Lists menu categories as cards, each with a title, a remote image loaded through Fresco and an
 * icon chosen by row position. Tapping a card opens MenuListActivity with the tapped category's
 * title, food id and position, plus the whole category list. Every row uses one view type and one
 * layout.
 */
package com.evretor.dini.myrestaurant.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evretor.dini.myrestaurant.MenuListActivity;
import com.evretor.dini.myrestaurant.R;
import com.evretor.dini.myrestaurant.SuperClass.TypefaceActivity;
import com.evretor.dini.myrestaurant.model.Category;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is indexed both when binding and when a card is tapped, so it must still match the
     * adapter positions at click time.
     */
    private ArrayList<Category> categories;
    private Activity activity;

    /**
     * Resize hint given to Fresco for every card image, so images are decoded down toward 800 by
     * 400 pixels instead of at full size.
     */
    int maxImageWidth = 800, maxImageHeight = 400;


    public CategoryAdapter(ArrayList<Category> data, Activity activity){
        this.categories = data;
        this.activity = activity;
    }

    //Specify the number of rows in the recyclerview
    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Category category = categories.get(position);
        // The cast holds because onCreateViewHolder only ever builds CategoryViewHolder.
        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        holder.nameView.setText(category.getTitle());
        holder.nameView.setTypeface(TypefaceActivity.montserratBold);

        // getItemImage() must be non-null; an empty URL clears any previous image on the recycled
        // view.
        if (!category.getItemImage().equals("")) {
            String url = category.getItemImage();
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(url))
                    .setResizeOptions(new ResizeOptions(maxImageWidth, maxImageHeight))
                    .build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(holder.imageView.getController())
                    .setImageRequest(request)
                    .build();
            holder.imageView.setController(controller);
        } else holder.imageView.setController(null);

        // Icons cycle through nine drawables by position, not by category. For example, position
        // 10 gives 10 % 9 = 1, the appetizer icon, the same as position 1.
        if (position % 9 == 0) {
            holder.iconView.setImageResource(R.drawable.drinks);
        } else if (position % 9 == 1) {
            holder.iconView.setImageResource(R.drawable.appetizer);
        } else if (position % 9 == 2) {
            holder.iconView.setImageResource(R.drawable.soup);
        } else if (position % 9 == 3) {
            holder.iconView.setImageResource(R.drawable.bbq);
        } else if (position % 9 == 4) {
            holder.iconView.setImageResource(R.drawable.grills);
        } else if (position % 9 == 5) {
            holder.iconView.setImageResource(R.drawable.sandwich);
        } else if (position % 9 == 6) {
            holder.iconView.setImageResource(R.drawable.tandoor);
        } else if (position % 9 == 7) {
            holder.iconView.setImageResource(R.drawable.dessert);
        } else if (position % 9 == 8) {
            holder.iconView.setImageResource(R.drawable.pizza);
        }
    }

    /**
     * This constant type puts every row in one pool of CategoryViewHolder; onCreateViewHolder
     * ignores viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_list_item, parent, false);
        return new CategoryViewHolder(root);
    }

    //Implement an onclick listener
    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameView;
        SimpleDraweeView imageView;
        ImageView iconView;
        Category category;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            nameView = (TextView) itemView.findViewById(R.id.item_name_text_view);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.category_image_view);
            iconView = (ImageView) itemView.findViewById(R.id.item_icon_image_view);
            category = new Category();
            nameView.setTypeface(TypefaceActivity.montserratBold);
        }

        @Override
        public void onClick(View v) {
            //When an item in the menu is selected, retrieve the corresponding menu name, food id and position
            //and store them in a bundle.
            //Also store the bundle into an intent and start the intent activity.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

            Intent intent = new Intent(activity, MenuListActivity.class);
            Bundle extras = new Bundle();
            // getAdapterPosition() supplies the adapter position used to index the list; all three extras read it
            // again.
            extras.putString("Cat_name", categories.get(getAdapterPosition()).getTitle());
            extras.putString("FoodID", categories.get(getAdapterPosition()).getFoodId());
            extras.putInt("Cat_position", getAdapterPosition());
            // The whole list travels under "data" as a Serializable extra, since ArrayList is
            // Serializable, so each Category it holds must be serializable too.
            intent.putExtra("data", categories);
            intent.putExtras(extras);
            activity.startActivity(intent);
        }
    }
}

/*
 * Lists menu items as rows showing the title, the price with the configured currency, and a
 * thumbnail loaded through Fresco. Tapping a row adds that item to the cart kept by
 * DatabaseHelper, either inserting it with quantity 1 or raising its stored count. It then writes
 * the cart's total into a counter view on the hosting MenuListActivity. Tapping the thumbnail
 * instead opens DescriptionActivity with the item's text and image URLs. Both click paths look up
 * the item by the holder's current adapter position.
 */
package com.evretor.dini.myrestaurant.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evretor.dini.myrestaurant.DescriptionActivity;
import com.evretor.dini.myrestaurant.MenuListActivity;
import com.evretor.dini.myrestaurant.R;
import com.evretor.dini.myrestaurant.SuperClass.TypefaceActivity;
import com.evretor.dini.myrestaurant.database.DatabaseHelper;
import com.evretor.dini.myrestaurant.model.MenuItem;
import com.evretor.dini.myrestaurant.prefs.AppPreferences;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;

public class MenuItemAdapter extends RecyclerView.Adapter<MenuItemAdapter.MenuItemViewHolder>{

    private ArrayList<MenuItem> items;
    private Context context;
    /**
     * Cart rows are read and written through this helper, keyed by food id.
     */
    private DatabaseHelper cart;
    private AppPreferences settings;

    public MenuItemAdapter(ArrayList<MenuItem> items, Context context) {
        this.items = items;
        this.context = context;
        settings = new AppPreferences(context);
        cart = new DatabaseHelper(context);
    }

    @Override
    public MenuItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_list_item, parent, false);
        return new MenuItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MenuItemViewHolder holder, int position) {
        MenuItem item = items.get(position);

        holder.titleView.setText(item.getTitle());
        holder.titleView.setTypeface(TypefaceActivity.montserratRegular);
        // The price is shown as the stored value after the currency from preferences and a space,
        // with no rounding or tax applied.
        holder.priceView.setText(settings.getCurrency()+" "+item.getPrice());
        holder.priceView.setTypeface(TypefaceActivity.montserratRegular);

        // An empty image URL skips loading altogether and clears whatever image a recycled row's
        // previous item set.
        if(!item.getImage1().equals("")) {

            String imageUrl = item.getImage1();

            // The "http" prefix routes both http and https URLs to a direct network load; anything
            // else is treated as a local path.
            if(imageUrl.startsWith("http")) {
                Uri newUri = Uri.parse(imageUrl);
                // ResizeOptions(100, 80) lets Fresco decode a small bitmap sized for the row
                // thumbnail instead of the full image.
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(newUri)
                        .setResizeOptions(new ResizeOptions(100, 80))
                        .build();

                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setOldController(holder.imageView.getController())
                        .setImageRequest(imageRequest)
                        .build();
                holder.imageView.setController(controller);
            }else {
                // local images are shown through their "_thumb.jpg" variant
                String fileName = imageUrl;
                // The text after the last dot is dropped only when the first dot is past index 0.
                // For example "/sdcard/dish.png" becomes "/sdcard/dish_thumb.jpg", and "dish" with
                // no dot becomes "dish_thumb.jpg".
                if(fileName.indexOf(".") > 0)
                    fileName= fileName.substring(0,fileName.lastIndexOf("."));

                Uri imageUri = Uri.parse(fileName+"_thumb"+".jpg");
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(imageUri)
                        .setResizeOptions(new ResizeOptions(100, 80))
                        .build();

                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setOldController(holder.imageView.getController())
                        .setImageRequest(imageRequest)
                        .build();
                holder.imageView.setController(controller);
            }
        } else holder.imageView.setController(null);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions; stable ids are not enabled in this adapter, so RecyclerView
        // does not rely on them.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives every row its own type. A holder is
        // therefore only reused for the same position, and one holder is inflated per distinct
        // position shown.
        return position;
    }

    public class MenuItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView titleView;
        public TextView priceView;
        SimpleDraweeView imageView;

        public MenuItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            titleView = (TextView)itemView.findViewById(R.id.menu_item_title_text_view);
            priceView = (TextView)itemView.findViewById(R.id.menu_item_price_text_view);
            imageView = (SimpleDraweeView)itemView.findViewById(R.id.menu_item_image_view);
            // A tap on the image opens the item's description instead of adding it to the cart.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While a row is being removed or a layout is pending, the adapter position is
                    // NO_POSITION (-1). Calling items.get with it would throw, so the tap is
                    // ignored instead.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    MenuItem item = items.get(getAdapterPosition());
                    // The description screen receives the title, description and both image URLs
                    // under these extra keys, so the keys must match what DescriptionActivity
                    // reads.
                    Intent intent = new Intent(context, DescriptionActivity.class);
                    intent.putExtra("itemname", item.getTitle());
                    intent.putExtra("Desc", item.getDescription());
                    intent.putExtra("page1ImageUrl", item.getImage1());
                    intent.putExtra("page2ImageUrl", item.getImage2());
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The toast is shown before the cart is touched, so it appears even if a database call
            // below throws.
            Toast.makeText(context,items.get(getAdapterPosition()).getTitle()+" added to cart",Toast.LENGTH_SHORT).show();
            // A count of 0 means the food id is not yet in the cart, so a full copy of the menu
            // item is inserted with quantity 1. Otherwise the stored count is raised by one, e.g.
            // 2 becomes 3. Afterwards the badge is refreshed with the cart's total count, which
            // requires context to be a MenuListActivity whose layout has
            // cart_item_count_text_view.
            int count = cart.getCartItemCount(items.get(getAdapterPosition()).getFoodId());
            if(count == 0){
                MenuItem newCartItem = new MenuItem(items.get(getAdapterPosition()).getFoodId(),items.get(getAdapterPosition()).getTitle(),items.get(getAdapterPosition()).getPrice(),items.get(getAdapterPosition()).getDescription(),
                                items.get(getAdapterPosition()).getKitchenId(),items.get(getAdapterPosition()).getImage1(),items.get(getAdapterPosition()).getImage2(),items.get(getAdapterPosition()).getVideoUrl(),items.get(getAdapterPosition()).getIngredients());
                cart.insertCartItem(newCartItem,1);
            }else
                cart.updateCartCount(items.get(getAdapterPosition()).getFoodId(),count+1);

            ((TextView) ((MenuListActivity)context).findViewById(R.id.cart_item_count_text_view)).setText(""+cart.getCartTotalCount());
        }
    }
}

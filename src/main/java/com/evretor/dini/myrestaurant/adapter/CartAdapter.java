/*
 * Shows the cart rows and keeps each item's state matched in three places: the CartItem in the
 * list, the row's views, and the DatabaseHelper store. The add and remove buttons change the
 * quantity and redraw the row's line total. They also report the unit price to the hosting context
 * through OnPriceChangeListener, which onCreateViewHolder gets by casting that context. A row that
 * reaches zero is dropped from both the list and the store, and an emptied list hides the
 * activity's content and bottom layouts behind the empty-cart text. The note panel writes its
 * trimmed text to the item and the store whenever it is toggled or saved.
 */
package com.evretor.dini.myrestaurant.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evretor.dini.myrestaurant.MycartActivity;
import com.evretor.dini.myrestaurant.R;
import com.evretor.dini.myrestaurant.SuperClass.TypefaceActivity;
import com.evretor.dini.myrestaurant.database.DatabaseHelper;
import com.evretor.dini.myrestaurant.model.CartItem;
import com.evretor.dini.myrestaurant.prefs.AppPreferences;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartViewHolder> {

    /**
     * This is the same list object the caller passed in, so removals made by the remove button
     * also shrink the caller's list.
     */
    private ArrayList<CartItem> items;
    private Context context;
    /**
     * Assigned from the context in onCreateViewHolder. The add and remove handlers pass it one
     * unit price per click, never the line total.
     */
    public OnPriceChangeListener listener;
    private DatabaseHelper cartStorage;
    private AppPreferences currencyHelper;
    /**
     * Each call carries one item's unit price, parsed from getPrice(), so the receiver gets the
     * change for a single unit per click.
     */
    public interface OnPriceChangeListener {
        void onPriceAdded(double price);
        void onPriceRemoved(double price);
    }

    /**
     * The context must implement OnPriceChangeListener. On the empty-cart path it must also be a
     * MycartActivity, because it is cast to both later.
     */
    public CartAdapter(ArrayList<CartItem> list, Context context){
        this.items = list;
        this.context = context;
        cartStorage = new DatabaseHelper(context);
        currencyHelper = new AppPreferences(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CartAdapter.CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.mycart_list_item, parent, false);
        // This cast runs for every created holder, so a context that does not implement the
        // interface throws ClassCastException here.
        listener = (CartAdapter.OnPriceChangeListener)context;
        return new CartAdapter.CartViewHolder(root);
    }

    @Override
    public void onBindViewHolder(CartAdapter.CartViewHolder holder, int position) {
        CartItem cartItem = items.get(position);
        // A zero quantity leaves the quantity text as it was.
        if (cartItem.getQuantity() != 0) {
            holder.quantityView.setText(cartItem.getQuantity() + "");
        }

        if (cartItem.getName() != null) {
            holder.nameView.setText(cartItem.getName());
        }

        double price = 0.0;
        // The line total is quantity times the parsed unit price, e.g. quantity 3 and price "2.50"
        // give 7.5. A null price leaves 0.0; any other price must parse as a double.
        if (cartItem.getPrice() != null) price = cartItem.getQuantity() * Double.parseDouble(cartItem.getPrice());


        // The currency string becomes part of the format pattern, so the text is the currency, a
        // space and two decimals, e.g. "EUR 7.50".
        String priceString = String.format(currencyHelper.getCurrency() + " %.2f", price);
        holder.priceView.setText(priceString);
        holder.noteEdit.setText(cartItem.getNote());

        // The icon reflects the bound note: note_off when it is empty, note_on otherwise.
        if(TextUtils.isEmpty(holder.noteEdit.getText())) holder.noteIcon.setImageResource(R.drawable.note_off);
        else holder.noteIcon.setImageResource(R.drawable.note_on);

        // getImageUrl() must not be null here; an empty string clears the image the row showed.
        if (!cartItem.getImageUrl().equals("")) {
            String url = cartItem.getImageUrl();

            BasePostprocessor redMeshPostprocessor = new BasePostprocessor() {
                @Override
                public String getName() {
                    return "redMeshPostprocessor";
                }

                @Override
                public void process(Bitmap bitmap) {
                    for (int x = 0; x < bitmap.getWidth(); x += 2) {
                        for (int y = 0; y < bitmap.getHeight(); y += 2) {
                            bitmap.setPixel(x, y, Color.parseColor("#66000000"));
                        }
                    }
                }
            };

            //remote images load as they are, others load their _thumb.jpg variant
            if(url.startsWith("http")) {
                // Remote URLs are requested unchanged and decoded down toward 100 by 80 pixels.
                // setOldController lets Fresco reuse the recycled view's controller.
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(url))
                        .setResizeOptions(new ResizeOptions(100, 80))
                        .build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setOldController(holder.thumbView.getController())
                        .setImageRequest(request)
                        .build();
                holder.thumbView.setController(controller);

            } else {
                // The URL is cut at the last dot when a dot appears after the first character,
                // then the suffix is appended. So "img/dish.png" becomes "img/dish_thumb.jpg",
                // "a.b.png" becomes "a.b_thumb.jpg" and "dish" becomes "dish_thumb.jpg".
                String imgUrl = url;
                if(imgUrl.indexOf(".")>0) {
                    imgUrl = url.substring(0,url.lastIndexOf("."));
                }
                imgUrl += "_thumb.jpg";
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(imgUrl))
                        .setResizeOptions(new ResizeOptions(100, 80))
                        .build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setOldController(holder.thumbView.getController())
                        .setImageRequest(request)
                        .build();
                holder.thumbView.setController(controller);
            }
        } else holder.thumbView.setController(null);

        // The click handler uses this bind's cartItem and holder. Each click raises the quantity
        // by one, shows quantity times unit price, reports one unit price and stores the new
        // count. E.g. price "4.50" going from quantity 2 to 3 shows 13.50.
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int quantity = cartItem.getQuantity();
                quantity++;
                cartItem.setQuantity(quantity);
                holder.quantityView.setText(cartItem.getQuantity() + "");
                double oldPrice = Double.parseDouble(cartItem.getPrice());
                listener.onPriceAdded(Double.parseDouble(cartItem.getPrice()));
                String priceString = String.format(currencyHelper.getCurrency() + " %.2f", oldPrice * quantity);
                holder.priceView.setText(priceString);
                cartStorage.updateCartCount(cartItem.getId(), quantity);
            }
        });
        // The custom toast is rebuilt on every bind but only shown when remove takes an item to
        // zero. The y offset of 110 places it below vertical centre.
        LayoutInflater toastInflater = LayoutInflater.from(context);
        final View toastLayout = toastInflater.inflate(R.layout.custom_toast,null, false);
        final TextView toastTextView = (TextView)toastLayout.findViewById(R.id.custom_toast_text_view);
        toastTextView.setTypeface(TypefaceActivity.montserratLight);
        final Toast customToast = new Toast(context);
        customToast.setGravity(Gravity.CENTER_VERTICAL, 0, 110);
        customToast.setDuration(Toast.LENGTH_SHORT);
        customToast.setView(toastLayout);

        // Remove does nothing at quantity 0. Otherwise it lowers the quantity by one. At zero it
        // shows the toast, deletes the list entry at the position captured at bind time, refreshes
        // all rows and removes the item from the store. Above zero it redraws the row the way add
        // does.
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int quantity = cartItem.getQuantity();
                if (quantity > 0) {
                    quantity--;
                    cartItem.setQuantity(quantity);
                    if(cartItem.getQuantity() == 0){
                        toastTextView.setText(cartItem.getName()+" removed from cart");
                        customToast.show();
                        items.remove(position);
                        notifyDataSetChanged();
                        cartStorage.removeCartItem(cartItem.getId());
                    } else {
                        holder.quantityView.setText(String.valueOf(quantity));
                        double oldPrice = Double.parseDouble(cartItem.getPrice());
                        String priceString = String.format(currencyHelper.getCurrency() + " %.2f", oldPrice * quantity);
                        holder.priceView.setText(priceString);
                    }
                    // This runs in both branches, so the store also receives the new count right
                    // after a removal.
                    cartStorage.updateCartCount(cartItem.getId(), quantity);

                    // When the cart empties, the activity's content and bottom layouts are swapped
                    // for the empty-cart text, and onPriceRemoved is not called for that last
                    // removal. In every other case the listener gets one unit price.
                    if(items.isEmpty()) {
                        RelativeLayout contentLayout = (RelativeLayout)((MycartActivity)context).findViewById(R.id.content_layout);
                        RelativeLayout bottomlayout = (RelativeLayout)((MycartActivity)context).findViewById(R.id.bottom_layout);
                        final TextView emptyCartTextView = (TextView)((MycartActivity)context).findViewById(R.id.empty_cart_text_view);
                        emptyCartTextView.setTypeface(TypefaceActivity.montserratRegular);
                        contentLayout.setVisibility(View.GONE);
                        bottomlayout.setVisibility(View.GONE);
                        emptyCartTextView.setVisibility(View.VISIBLE);

                    } else {
                        listener.onPriceRemoved(Double.parseDouble(cartItem.getPrice()));
                    }
                }
            }
        });

        // Each tap toggles the note panel between GONE and VISIBLE. An open panel shows
        // note_active; a closed one falls back to note_on or note_off depending on the note text.
        holder.noteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.noteLayout.getVisibility() == View.GONE)
                    holder.noteLayout.setVisibility(View.VISIBLE);
                else holder.noteLayout.setVisibility(View.GONE);

                if(holder.noteLayout.getVisibility() == View.VISIBLE) {
                    holder.noteIcon.setImageResource(R.drawable.note_active);
                } else {
                    if(TextUtils.isEmpty(holder.noteEdit.getText())) holder.noteIcon.setImageResource(R.drawable.note_off);
                    else holder.noteIcon.setImageResource(R.drawable.note_on);
                }
                //Save the current note whenever the note panel is toggled
                String tempNote = holder.noteEdit.getText().toString().trim();
                // Because the note is stored on every toggle, closing the panel with the icon
                // keeps edits just as the save button does. The text is trimmed, so a
                // whitespace-only note is stored empty.
                cartItem.setNote(tempNote);
                cartStorage.updateCartNote(cartItem.getId(), tempNote);

                // The save listener is attached only after the icon has been tapped, and each tap
                // replaces it. It closes the panel, updates the icon and stores the trimmed note.
                holder.saveNoteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.noteLayout.setVisibility(View.GONE);
                        if(TextUtils.isEmpty(holder.noteEdit.getText())) holder.noteIcon.setImageResource(R.drawable.note_off);
                        else holder.noteIcon.setImageResource(R.drawable.note_on);

                        String temp = holder.noteEdit.getText().toString().trim();
                        cartItem.setNote(temp);
                        cartStorage.updateCartNote(cartItem.getId(), temp);
                    }
                });
            }
        });
    }

    /**
     * Looks up the row's views once and sets their fonts. The row click listener it registers has
     * an empty body, so tapping a row does nothing.
     */
    public class CartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView, priceView, quantityView;
        SimpleDraweeView thumbView;
        EditText noteEdit;
        ImageView addButton, removeButton, noteIcon;
        RelativeLayout noteLayout;
        ImageView saveNoteButton;

        public CartViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            nameView = (TextView)itemView.findViewById(R.id.item_name_text_view);
            priceView = (TextView)itemView.findViewById(R.id.item_price_text_view);
            quantityView = (TextView)itemView.findViewById(R.id.item_number_text_view);
            noteEdit = (EditText)itemView.findViewById(R.id.item_note_edit_text);
            noteLayout = (RelativeLayout)itemView.findViewById(R.id.item_text_layout);
            saveNoteButton = (ImageView)itemView.findViewById(R.id.save_note_image_view);
            thumbView = (SimpleDraweeView)itemView.findViewById(R.id.food_thumb_image_view);
            addButton = (ImageView)itemView.findViewById(R.id.item_add_image_view);
            removeButton = (ImageView)itemView.findViewById(R.id.item_remove_image_view);
            noteIcon = (ImageView)itemView.findViewById(R.id.note_icon_image_view);

            nameView.setTypeface(TypefaceActivity.montserratLight);
            priceView.setTypeface(TypefaceActivity.montserratLight);
            noteEdit.setTypeface(TypefaceActivity.montserratLight);
        }

        @Override
        public void onClick(View v) {

        }
    }

}

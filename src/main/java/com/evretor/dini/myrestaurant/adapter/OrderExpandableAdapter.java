/*
 * Backs an expandable list of orders. Each group row summarises one Order with its date, number,
 * item count and total, and its children are the order's items with a thumbnail and a
 * tax-inclusive price. Binding a group sums the tax table and stores the percentage in
 * AppPreferences, and binding a child reads that stored value, so the shared preference links the
 * two. Backgrounds and bottom margins switch on expanded state and on the last child so an open
 * group and its items read as one block.
 */
package com.evretor.dini.myrestaurant.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evretor.dini.myrestaurant.R;
import com.evretor.dini.myrestaurant.SuperClass.TypefaceActivity;
import com.evretor.dini.myrestaurant.database.DatabaseHelper;
import com.evretor.dini.myrestaurant.model.MenuItem;
import com.evretor.dini.myrestaurant.model.Order;
import com.evretor.dini.myrestaurant.model.OrderItem;
import com.evretor.dini.myrestaurant.model.TaxItem;
import com.evretor.dini.myrestaurant.prefs.AppPreferences;
import com.evretor.dini.myrestaurant.util.KotPrefixProvider;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OrderExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<Order> orders;
    private AppPreferences settings;
    private DatabaseHelper database;
    /**
     * Replaced with a fresh list from loadTaxes each time a group row is bound.
     */
    private ArrayList<TaxItem> taxItems = new ArrayList<>();

    public OrderExpandableAdapter(Context context, ArrayList<Order> orders) {
        this.context = context;
        this.orders = orders;
        settings = new AppPreferences(context);
        database = new DatabaseHelper(context);
    }

    /**
     * Only swaps the list reference; callers must call notifyDataSetChanged for the list view to
     * redraw with it.
     */
    public void setOrders(ArrayList<Order> orders) {
        this.orders = orders;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return orders.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // A non-null convertView is a recycled row, so every text, image and background below is
        // set again on each call rather than only when the view is inflated.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.exp_list_item, null);
        }

        OrderItem item = orders.get(groupPosition).getItems().get(childPosition);
        // The thumbnail comes from the menu table row matching this order item's menu item id. Its
        // Image1 value is parsed as given, without the http check or "_thumb" rewrite used in the
        // menu list.
        MenuItem menuItem = database.findMenuItem(item.getMenuItemId());

        RelativeLayout rootView = (RelativeLayout) convertView.findViewById(R.id.expandable_child_root);
        TextView orderItemName = (TextView) convertView.findViewById(R.id.order_item_name_text_view);
        TextView orderItemPrice = (TextView) convertView.findViewById(R.id.order_item_price_text_view);
        SimpleDraweeView imageView = (SimpleDraweeView)convertView.findViewById(R.id.order_food_thumb_image_view);

        orderItemName.setTypeface(TypefaceActivity.montserratLight);
        orderItemPrice.setTypeface(TypefaceActivity.montserratRegular);

        //set the image view
        Uri imageUri = Uri.parse(menuItem.getImage1());
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(imageUri)
                .setResizeOptions(new ResizeOptions(100, 80))
                .build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(imageView.getController())
                .setImageRequest(imageRequest)
                .build();
        imageView.setController(controller);

        orderItemName.setText(item.getQuantity() + " " + item.getName());
        // Tax is added per line using the percentage that getGroupView last stored in preferences.
        // For example, a price of "200" with 5 percent gives 200 + 10, shown as "210.00" after the
        // currency.
        double price = Double.parseDouble(item.getPrice());
        double taxAmount = (settings.getTaxPercentage()/100.0f)*price;

        orderItemPrice.setText(settings.getCurrency()+" "+String.format("%.2f", (price+taxAmount)));

        // The last child gets the expanded-item background and a bottom margin so the open block
        // ends with spacing; other children get the plain child background and a margin of 0. Both
        // branches assign fresh layout params because a recycled view may still carry the other
        // case's.
        if(isLastChild){
            rootView.setBackground(ContextCompat.getDrawable(context, R.drawable.expandable_onexpanded_item));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            int margin = (int)context.getResources().getDimension(R.dimen.on_expanded_child_group_padding_bottom);
            params.setMargins(0, 0, 0, margin);
            rootView.setLayoutParams(params);
        }else{
            rootView.setBackground(ContextCompat.getDrawable(context, R.drawable.expandable_child));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            int margin = 0;
            params.setMargins(0, 0, 0, margin);
            rootView.setLayoutParams(params);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return orders.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orders.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return orders.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.exp_list_group, null);
        }

        // The total tax percentage is recomputed from every TaxItem and saved on each group bind.
        // For example, 2.5 and 2.5 give 5.0 after rounding to two decimals through
        // KotPrefixProvider.round, and an empty tax table stores 0.
        taxItems = database.loadTaxes();
        if(taxItems.size()>0){
            float total = 0;
            for(TaxItem item : taxItems){
                total += item.getTaxPercent();
            }
            settings.setTaxPercentage((float) KotPrefixProvider.round(total, 2));
        }else
            settings.setTaxPercentage(0);

        RelativeLayout rBottomLine = (RelativeLayout) convertView.findViewById(R.id.group_bottom_line);
        RelativeLayout rootView = (RelativeLayout) convertView.findViewById(R.id.order_group_root_layout);
        TextView dateText = (TextView)convertView.findViewById(R.id.order_item_date_text_view);
        TextView orderId = (TextView)convertView.findViewById(R.id.order_item_id_text_view);
        TextView itemsCountText = (TextView)convertView.findViewById(R.id.order_item_count_text_view);
        TextView totalAmountText = (TextView)convertView.findViewById(R.id.order_total_amount_text_view);

        // An expanded group shows the bottom line and drops its margin so its children sit
        // directly beneath. A collapsed group hides the line and takes the same bottom margin the
        // last child uses.
        if(isExpanded) {
            rootView.setBackground(ContextCompat.getDrawable(context, R.drawable.expandable_on_expanded_bg));
            rBottomLine.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            int margin = 0;
            params.setMargins(0, 0, 0, margin);
            rootView.setLayoutParams(params);
        }
        else{
            rootView.setBackground(ContextCompat.getDrawable(context,R.drawable.first_fragment_desc_bg));
            rBottomLine.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            int margin = (int)context.getResources().getDimension(R.dimen.on_expanded_child_group_padding_bottom);
            params.setMargins(0, 0, 0, margin);
            rootView.setLayoutParams(params);
        }

        String date = " ";
        String month = " ";
        String year = " ";

        // The stored date must be in yyyy-MM-dd form. It is split into a two-digit day, a month
        // name abbreviated in the default locale and a four-digit year, then joined with spaces
        // and uppercased below.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            final Date orderDate = dateFormat.parse(orders.get(groupPosition).getDate());
            SimpleDateFormat newDateFormat = new SimpleDateFormat("dd");
            date = newDateFormat.format(orderDate);
            newDateFormat = new SimpleDateFormat("MMM");
            month = newDateFormat.format(orderDate);
            newDateFormat = new SimpleDateFormat("yyyy");
            year = newDateFormat.format(orderDate);
        } catch (final Exception e) {
            // an unparsable date leaves the blank placeholders
        }

        dateText.setTypeface(TypefaceActivity.montserratBold);
        orderId.setTypeface(TypefaceActivity.montserratLight);
        itemsCountText.setTypeface(TypefaceActivity.montserratRegular);
        totalAmountText.setTypeface(TypefaceActivity.montserratRegular);

        dateText.setText((date+ " " + month +" "+year).toUpperCase());
        orderId.setText("Order No #"+orders.get(groupPosition).getId());
        itemsCountText.setText(orders.get(groupPosition).getItemCount()+" Items");
        // The total is the Order's stored amount parsed as a double and shown with two decimals,
        // with no tax added here, unlike the child prices.
        double amount = Double.parseDouble(orders.get(groupPosition).getTotalAmount());
        String amountString = String.format("%.2f", amount);
        totalAmountText.setText(settings.getCurrency() + " " + amountString);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False because ids are positions, which shift whenever the order list changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}

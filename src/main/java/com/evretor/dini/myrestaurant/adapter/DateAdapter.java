/*
 * Shows a list of dates, labelling the first one TODAY and colouring the row at selectedPosition
 * differently from the rest. Row height is fixed at construction from the screen height. Taps are
 * passed, with the row view and adapter position, to a listener set through
 * setOnDateClickListener. The adapter only reads selectedPosition and never changes it, so the
 * caller must update it and refresh the rows.
 */
package com.evretor.dini.myrestaurant.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evretor.dini.myrestaurant.R;
import com.evretor.dini.myrestaurant.SuperClass.TypefaceActivity;
import com.evretor.dini.myrestaurant.model.DateItem;

import java.util.ArrayList;

public class DateAdapter extends RecyclerView.Adapter {

    private ArrayList<DateItem> dates;
    private Context context;
    /**
     * Only read at bind time; it starts at 0, which is the TODAY row.
     */
    public int selectedPosition;
    /**
     * Fifteen percent of the screen height in pixels; e.g. 1920 gives 15 * 1920 / 100 = 288, and
     * integer division drops any fraction.
     */
    private int highlightHeight;

    private OnDateClickListener listener;
    public interface OnDateClickListener{
        void onDateClick(View view, int position);
    }

    public class DateViewHolder extends RecyclerView.ViewHolder {
        public TextView dayView, monthView;
        public LinearLayout rootLayout;
        public DateViewHolder(final View itemView){
            super(itemView);

            dayView = (TextView)itemView.findViewById(R.id.date_text_view);
            monthView = (TextView)itemView.findViewById(R.id.month_text_view);
            rootLayout = (LinearLayout)itemView.findViewById(R.id.date_root_layout);
            // Clicks are dropped when no listener is set or when the holder is no longer bound to
            // a position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener !=null){
                        int position = getAdapterPosition();
                        if(position != RecyclerView.NO_POSITION){
                            listener.onDateClick(itemView, position);
                        }
                    }
                }
            });
        }
    }

    public DateAdapter(ArrayList<DateItem> list, Context context){
        this.dates = list;
        this.context = context;

        DisplayMetrics dm = new DisplayMetrics();
        // The context must be an Activity; the cast is needed to read the display metrics.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        highlightHeight = 15 * dm.heightPixels/100;
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    @Override
    public DateAdapter.DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.dates_item_layout, parent, false);
        return new DateAdapter.DateViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDate((DateViewHolder) holder, position);
    }

    public void bindDate(DateAdapter.DateViewHolder holder, int position) {
        DateItem dateItem = dates.get(position);

        // Row 0 shows "TODAY" on top and, underneath, the day and month joined by a space; other
        // rows show the day and the month separately.
        if(position == 0) {
            holder.dayView.setText("TODAY");
            holder.monthView.setText(dateItem.getDay()+" "+dateItem.getMonth());
        } else {
            holder.dayView.setText(dateItem.getDay());
            holder.monthView.setText(dateItem.getMonth());
        }

        holder.dayView.setTypeface(TypefaceActivity.openSansSemibold);
        holder.monthView.setTypeface(TypefaceActivity.openSansSemibold);
        // The height is written into the existing layout params on every bind, so every row gets
        // the same computed height.
        holder.rootLayout.getLayoutParams().height = highlightHeight;

        // Both branches set a colour, so a recycled row never keeps the previous row's highlight.
        if (position == selectedPosition) {
            holder.rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.delivery_bg));
        } else {
            holder.rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.pickup_bg));

        }
    }

    public void setOnDateClickListener(OnDateClickListener listener){
        this.listener = listener;
    }

}

/*
 * Shows a list of time slots, given as epoch milliseconds, each with a time label, a sun or moon
 * icon and an optional "now" label. Binding styles a row as selected when it matches
 * selectedPosition, and switches to moon icons for slots between 17:30 today and twelve hours
 * later. When highlightNow is on, it also marks slots falling in the next 30 minutes in green with
 * the now label. Clicks go to an optional OnTimeSlotClickListener. The adapter never changes the
 * selection itself, and setNowHighlight only takes effect on the next bind.
 */
package com.evretor.dini.myrestaurant.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evretor.dini.myrestaurant.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class TimeSlotAdapter extends RecyclerView.Adapter<TimeSlotAdapter.TimeSlotViewHolder> {

    private ArrayList<Long> times;
    private Context context;
    /**
     * Starts at 0 and is not changed by this adapter; the owner sets it and rebinds to move the
     * highlight.
     */
    public int selectedPosition;
    private OnTimeSlotClickListener listener;
    private boolean highlightNow;
    /**
     * 15 percent of the display height in pixels, e.g. 1920 gives 288.
     */
    private int slotHeight;

    public TimeSlotAdapter(ArrayList<Long> times, Context context, boolean highlightNow) {
        this.times = times;
        this.context = context;
        this.highlightNow = highlightNow;

        // Reading the display metrics casts context to Activity, so the adapter must be built with
        // an Activity context.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        slotHeight = ( 15 * height)/100;

    }

    @Override
    public TimeSlotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.time_slot_item, parent, false);
        return new TimeSlotViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TimeSlotViewHolder holder, int position) {

        // "hh" is the 12-hour clock with no AM/PM marker, so a morning and an evening slot can
        // show the same text; the icon set below differs only for the night window.
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm");
        holder.timeText.setText(timeFormat.format(times.get(position)));

        Calendar nightStart = Calendar.getInstance();
        Calendar nightEnd = Calendar.getInstance();

        // Night runs from 17:30 today to 05:30 tomorrow, compared as absolute instants. A slot at
        // 02:00 tomorrow counts as night, while one at 02:00 today falls before nightStart and
        // keeps the sun icon.
        nightStart.set(Calendar.HOUR_OF_DAY, 17);
        nightStart.set(Calendar.MINUTE, 30);
        nightStart.set(Calendar.SECOND, 0);
        nightStart.set(Calendar.MILLISECOND, 0);

        nightEnd.setTime(nightStart.getTime());
        nightEnd.add(Calendar.HOUR, 12);

        long currentTime =Calendar.getInstance().getTimeInMillis();

        // Day styling is applied to every slot first; for night slots the block below overwrites
        // background, text colour, icon and now label with the moon variants.
        if(position == selectedPosition){
            holder.slotLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.current_time_bg));
            holder.timeText.setTextColor(Color.parseColor("#ffffff"));
            holder.sunMoonIcon.setImageResource(R.drawable.sun_white);
        }
        else{
            holder.slotLayout.setBackground(null);
            holder.timeText.setTextColor(Color.parseColor("#000000"));
            holder.sunMoonIcon.setImageResource(R.drawable.sun_black);
        }

        // A slot counts as now when it lies within the next 30 minutes. With the clock at 12:10, a
        // 12:30 slot qualifies but a 12:10 or 12:45 slot does not. The green colour is set after
        // the selection colour, so it wins even on the selected slot.
        if(currentTime < times.get(position) && currentTime >= times.get(position) - 30 * 60 * 1000){
            if(highlightNow){
                holder.nowText.setVisibility(View.VISIBLE);
                holder.timeText.setTextColor(Color.parseColor("#25C6C0"));
                holder.sunMoonIcon.setImageResource(R.drawable.sun_green);
            }else
                holder.nowText.setVisibility(View.GONE);

        }else{
            holder.nowText.setVisibility(View.GONE);
        }

        if(times.get(position) >= nightStart.getTimeInMillis() && times.get(position) <= nightEnd.getTimeInMillis()){

            if(position == selectedPosition){
                holder.slotLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.current_time_bg));
                holder.timeText.setTextColor(Color.parseColor("#ffffff"));
                holder.sunMoonIcon.setImageResource(R.drawable.moon_white);
            }
            else{
                holder.slotLayout.setBackground(null);
                holder.timeText.setTextColor(Color.parseColor("#000000"));
                holder.sunMoonIcon.setImageResource(R.drawable.moon_black);
            }

            if(currentTime < times.get(position) && currentTime >= times.get(position) - 30*60*1000) {
                if(highlightNow){
                    holder.nowText.setVisibility(View.VISIBLE);
                    holder.timeText.setTextColor(Color.parseColor("#25C6C0"));
                    holder.sunMoonIcon.setImageResource(R.drawable.moon_green);
                }else
                    holder.nowText.setVisibility(View.GONE);
            }else{
                holder.nowText.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public int getItemCount() {
        return times.size();
    }

    public void setOnItemClickListener(final OnTimeSlotClickListener timeSlotClickListener) {
        listener = timeSlotClickListener;

    }

    public void setNowHighlight(boolean highlightNow){
        this.highlightNow = highlightNow;
    }

    public class TimeSlotViewHolder extends RecyclerView.ViewHolder {

        public TextView timeText;
        public TextView nowText;
        public ImageView sunMoonIcon;
        public RelativeLayout slotLayout;

        public TimeSlotViewHolder(final View itemView) {
            super(itemView);

            timeText = (TextView)itemView.findViewById(R.id.time_text_view);
            sunMoonIcon = (ImageView)itemView.findViewById(R.id.sun_moon_image_view);
            nowText = (TextView)itemView.findViewById(R.id.now_text_view);
            slotLayout = (RelativeLayout)itemView.findViewById(R.id.time_slot_layout);

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clicks are dropped when no listener is set or when the row no longer has an
                    // adapter position; otherwise the listener gets the row view and its position.
                    if(listener != null) {
                        final int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(itemView, position);
                        }
                    }
                }
            });
        }
    }

    public interface OnTimeSlotClickListener{
        void onItemClick(View view, int position);
    }
}

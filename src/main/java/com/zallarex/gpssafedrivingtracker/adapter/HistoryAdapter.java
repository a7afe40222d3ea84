/*
 * RecyclerView adapter that lists LocationRecord entries, one row each, showing relative date,
 * clock time, speed and address. onCreateViewHolder and onBindViewHolder delegate to
 * inflateViewHolder and bindHistoryItem, which store the record and its index in the holder. Taps
 * and long presses on the date, time or location view forward that stored record and index to the
 * RecordListener set with setListener. The list passed to the constructor is held as is, so the
 * caller changes it and then notifies the adapter.
 */
package com.zallarex.gpssafedrivingtracker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallarex.gpssafedrivingtracker.R;
import com.zallarex.gpssafedrivingtracker.model.LocationRecord;
import com.zallarex.gpssafedrivingtracker.model.RecordListener;
import com.zallarex.gpssafedrivingtracker.utils.AppUtils;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    private Context context;
    /**
     * Null until setListener; the holder's click handlers catch the resulting exception, so taps
     * do nothing before it is set.
     */
    private RecordListener listener;
    private List<LocationRecord> locations;

    public class HistoryViewHolder extends
            RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {

        /**
         * speedView gets no click listeners, so only the other three views react to touches.
         */
        public TextView timeView,dateView,locationView,speedView;
        public LocationRecord location;
        /**
         * The index as of the last bind, sent to the listener together with the record.
         */
        public int position;

        /**
         * If a view id is missing, the exception is logged and the remaining fields stay null.
         */
        public HistoryViewHolder(View view) {
            super(view);
            try{
                timeView = (TextView) view.findViewById(R.id.tvTime);
                dateView = (TextView) view.findViewById(R.id.tvDate);
                locationView = (TextView) view.findViewById(R.id.tvLocation);
                speedView = (TextView) view.findViewById(R.id.tvSpeed);

                locationView.setOnClickListener(this);
                timeView.setOnClickListener(this);
                dateView.setOnClickListener(this);

                locationView.setOnLongClickListener(this);
                timeView.setOnLongClickListener(this);
                dateView.setOnLongClickListener(this);




            }catch(Exception e){
                Log.e("LocationAdapter", "MyViewHolder:Exception "+e);
            }
        }

        @Override
        public void onClick(View v) {
            try {
                listener.onRecordClicked(location,position);
            }catch (Exception e){
            }
        }

        @Override
        public boolean onLongClick(View v) {
            try{
                listener.onRecordLongClicked(location,position);
            }catch (Exception e){
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }

    public HistoryAdapter(Context context,List<LocationRecord> data) {
        this.context = context;
        this.locations = data;
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself; the parent is still passed
     * so the row's layout params are resolved.
     */
    public HistoryAdapter.HistoryViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.history_list_item, parent, false);
        return new HistoryAdapter.HistoryViewHolder(view);
    }

    public void bindHistoryItem(HistoryAdapter.HistoryViewHolder holder, int pos) {

        try {


            // An out-of-range pos throws here; the catch logs it and the row keeps its previous
            // text.
            LocationRecord lRecord = locations.get(pos);
            // Set item views based on your views and data model
            holder.location = lRecord;
            holder.position = pos;

            // Date and time come from the same getDate value, one as relative text and one
            // formatted as a time.
            holder.dateView.setText(AppUtils.getRelativeTimeText(lRecord.getDate()));
            holder.timeView.setText(AppUtils.formatTime(lRecord.getDate()));
            holder.speedView.setText(lRecord.getSpeed());
            holder.locationView.setText(lRecord.getAddress());

        }catch(Exception e){
            Log.e("LocationAdapter", "onBindViewHolder: Exception"+e);
        }


    }

    public void setListener(RecordListener listener){
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        // Requires a non-null list from the constructor; an empty list shows no rows.
        return locations.size();
    }

    @Override
    public void onBindViewHolder(HistoryAdapter.HistoryViewHolder holder, int pos) {
        bindHistoryItem(holder,pos);
    }

    @Override
    public HistoryAdapter.HistoryViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        return inflateViewHolder(parent,viewType);
    }
}

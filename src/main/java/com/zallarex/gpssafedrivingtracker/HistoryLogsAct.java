/*
 * Shows the saved location records as a list: loadRecords reads them through a LocationHistoryDb,
 * shows or hides the empty-state text and gives a fresh HistoryAdapter to the RecyclerView, with
 * this activity as the adapter's record listener. A long press on a record asks for confirmation,
 * deletes it by id and reloads; a plain tap goes to showLogDetails, which does nothing. onCreate
 * must find the RecyclerView before the first loadRecords.
 */
package com.zallarex.gpssafedrivingtracker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallarex.gpssafedrivingtracker.adapter.HistoryAdapter;
import com.zallarex.gpssafedrivingtracker.database.LocationHistoryDb;
import com.zallarex.gpssafedrivingtracker.model.LocationRecord;
import com.zallarex.gpssafedrivingtracker.model.RecordListener;

import java.util.ArrayList;

public class HistoryLogsAct extends AdActivity implements RecordListener {

    private RecyclerView recyclerView;
    ArrayList<LocationRecord> logs;
    /**
     * Static, so every instance shares it; each load or delete replaces it with a new connection.
     */
    public static LocationHistoryDb database;
    HistoryAdapter adapter;
    @BindView(R.id.emptyText)
    TextView emptyText;

    /**
     * Asks for confirmation before deleting an entry from the history.
     */
    private void showDeleteDialog(final int id) {
        AlertDialog.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(HistoryLogsAct.this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(HistoryLogsAct.this);
        }
        builder.setCancelable(true);
        builder.setMessage("Do you want to delete this entry from history?");
        builder.setTitle("Confirmation !");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Opens a database just for the delete and closes it after loadRecords, which
                // opens and closes its own.
                database = new LocationHistoryDb(getActivity());
                database.deleteRecord(id);
                loadRecords();
                database.close();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Clicking a record currently does nothing.
     */
    private void showLogDetails(LocationRecord item) {

    }

    /**
     * Rebuilds the screen from the database on every call: a new list, a new adapter and a fresh
     * layout manager. Any exception is swallowed, so a failed read or a missing view ends the
     * reload with no message.
     */
    public void loadRecords() {

        try {
            // Empties the list the current adapter holds before the field points to the new list
            // from getRecords.
            if (logs != null) {
                logs.clear();
            }
            database = new LocationHistoryDb(getActivity());
            logs = database.getRecords();
            database.close();
            Log.e("Jordan", "" + logs);
            // With zero records the text is shown with its message; with one or more it is hidden.
            if (logs.size() > 0) {
                emptyText.setVisibility(View.GONE);
            } else {
                emptyText.setText("No more logs/Not yet created.");
                emptyText.setVisibility(View.VISIBLE);
            }
            adapter = new HistoryAdapter(this, logs);
            adapter.setListener(this);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public void onRecordClicked(LocationRecord item, int position) {
        showLogDetails(item);
    }

    @Override
    public void onRecordLongClicked(LocationRecord item, int position) {
        // Only the record's id is passed on; the dialog deletes by that id.
        showDeleteDialog(item.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_history);
        ButterKnife.bind(this);
        // Looked up by hand, not by ButterKnife, so it must happen before loadRecords uses it.
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("History Logs");
        attachLargeBanner(R.id.rootViewGroup);
        loadInterstitial(false);
        showProgress("Loading please wait...");
        runAfterDelay(5000L);
        loadRecords();
    }
}

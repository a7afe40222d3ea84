/*
 * Checks the history screen against records written straight into LocationHistoryDb: the
 * newest-first order, the row texts with a relative date, the long-press delete confirmation and
 * the empty-state message. Rows are read from the RecyclerView's laid-out children, so the checks
 * only cover rows that are on screen after setup and idling.
 */
package com.zallarex.gpssafedrivingtracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zallarex.gpssafedrivingtracker.database.LocationHistoryDb;
import com.zallarex.gpssafedrivingtracker.model.LocationRecord;
import com.zallarex.gpssafedrivingtracker.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The history list. */
@RunWith(RobolectricTestRunner.class)
public class HistoryLogsActTest {

    /**
     * Stores one record at fixed coordinates. The date drives both the stored formatted date and
     * the row's relative time, and the speed and address are shown as given.
     */
    private static void save(long date, String speed, String address) {
        LocationRecord record = new LocationRecord();
        record.setDate(date);
        record.setLatitude(12.5);
        record.setLongitude(77.6);
        record.setSpeed(speed);
        record.setAddress(address);
        record.setDateForm(AppUtils.formatDate(date));
        new LocationHistoryDb(RuntimeEnvironment.getApplication()).insertRecord(record);
    }

    private static HistoryLogsAct open() {
        HistoryLogsAct history = Robolectric.buildActivity(HistoryLogsAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return history;
    }

    /**
     * Reads a TextView from the child at the given position. Child positions equal adapter
     * positions only while the list is scrolled to the top.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * A long press on the first row's location text shows a confirmation dialog. The chosen button
     * is clicked and the looper drained, so the list has redrawn before the caller checks it.
     */
    private static void longPressFirstRowAndAnswer(HistoryLogsAct history, int button) {
        RecyclerView list = (RecyclerView) history.findViewById(R.id.recycle_view);
        list.getChildAt(0).findViewById(R.id.tvLocation).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordsShowNewestFirstAndALongPressDeletesOne() {
        // The two records are three hours and five minutes old. The newer one must be row 0 even
        // though it was saved second.
        long now = System.currentTimeMillis();
        save(now - 3 * 60 * 60 * 1000L, "40 Km/hour", "Old Road");
        save(now - 5 * 60 * 1000L, "55 Km/hour", "New Street");
        HistoryLogsAct history = open();
        RecyclerView list = (RecyclerView) history.findViewById(R.id.recycle_view);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("New Street", text(list, 0, R.id.tvLocation));
        assertEquals("55 Km/hour", text(list, 0, R.id.tvSpeed));
        assertEquals(AppUtils.formatTime(now - 5 * 60 * 1000L), text(list, 0, R.id.tvTime));
        // The date column shows the time relative to now, so a record five minutes older than the
        // clock reads "5 minutes ago".
        assertEquals("5 minutes ago", text(list, 0, R.id.tvDate));
        assertEquals("Old Road", text(list, 1, R.id.tvLocation));

        // The negative button cancels, and both records stay in the database.
        longPressFirstRowAndAnswer(history, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, new LocationHistoryDb(history).getRecords().size());

        longPressFirstRowAndAnswer(history, DialogInterface.BUTTON_POSITIVE);
        // The list is looked up again after the delete, and both the remaining row and the
        // remaining database record are the older one.
        list = (RecyclerView) history.findViewById(R.id.recycle_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Old Road", text(list, 0, R.id.tvLocation));
        assertEquals("Old Road", new LocationHistoryDb(history).getRecords().get(0).getAddress());
    }

    @Test
    public void withNoRecordsItSaysSo() {
        // With no records saved, the empty text is visible and shows this message.
        TextView empty = (TextView) open().findViewById(R.id.emptyText);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No more logs/Not yet created.", empty.getText().toString());
    }
}

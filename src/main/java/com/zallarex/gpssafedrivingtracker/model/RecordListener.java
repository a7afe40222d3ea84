/*
 * Callback for a tap or long press on a record, with its list position.
 */
package com.zallarex.gpssafedrivingtracker.model;

public interface RecordListener {

    void onRecordClicked(LocationRecord record , int position);
    void onRecordLongClicked(LocationRecord record , int position);
}

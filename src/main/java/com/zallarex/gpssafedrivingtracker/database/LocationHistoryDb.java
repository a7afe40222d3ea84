/*
 * Keeps the saved location history in one SQLite table and converts rows to and from
 * LocationRecord objects. insertRecord writes one record, getRecords reads all of them newest
 * first into a list the helper keeps, and deleteRecord removes one by id. Each of the three opens
 * the database, does its work, closes it, and logs instead of throwing on failure.
 */
package com.zallarex.gpssafedrivingtracker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zallarex.gpssafedrivingtracker.model.LocationRecord;

import java.util.ArrayList;

public class LocationHistoryDb extends SQLiteOpenHelper {
    /**
     * Reused by every getRecords call: it is cleared and refilled, so each call returns this same
     * list object and an earlier result changes with the next call.
     */
    final private ArrayList<LocationRecord> records = new ArrayList<LocationRecord>();

    public LocationHistoryDb(Context context) {
        // Database version 1; raising this number makes the framework call onUpgrade.
        super(context, "Jordan_Location_Db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Coordinates and speed are TEXT columns, and date holds epoch milliseconds so rows can be
        // sorted by it. The column order here is the index order getRecords reads.
        String CREATE_RECORD_TABLE = "CREATE TABLE historyvalues (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "latitude TEXT," +
                "longitude TEXT,"+
                "address TEXT,"+
                "date INTEGER,"+
                "speed TEXT,"+
                "dateform TEXT);";
        db.execSQL(CREATE_RECORD_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // Upgrading discards every stored record and recreates an empty table.
        db.execSQL("DROP TABLE IF EXISTS historyvalues");
        onCreate(db);
    }

    public ArrayList<LocationRecord> getRecords() {
        try {
            records.clear();
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT  * FROM historyvalues ORDER BY date DESC", null);
            // An empty table skips the loop and returns an empty list.
            if (cursor.moveToFirst()) {
                do {
                    LocationRecord record = new LocationRecord();
                    // Indexes 0 to 6 follow the CREATE TABLE column order that SELECT * returns.
                    // Each numeric text is parsed, so a null latitude, longitude or date throws,
                    // ends the loop and leaves only the rows read so far.
                    record.setId(Integer.parseInt(cursor.getString(0)));
                    record.setLatitude(Double.parseDouble(cursor.getString(1)));
                    record.setLongitude(Double.parseDouble(cursor.getString(2)));
                    record.setAddress(cursor.getString(3));
                    record.setDate(Long.parseLong(cursor.getString(4)));
                    record.setSpeed(cursor.getString(5));
                    record.setDateForm(cursor.getString(6));
                    records.add(record);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.e("all_contact", "" + e);
        }
        return records;
    }

    public void deleteRecord(int id) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Removing an id that does not exist changes nothing.
            db.delete("historyvalues", "id = ?",
                    new String[]{String.valueOf(id)});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void insertRecord(LocationRecord r) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // id is not put, so AUTOINCREMENT assigns it; the Double coordinates end up stored as
            // text because of the column type.
            values.put("latitude", r.getLatitude());
            values.put("longitude", r.getLongitude());
            values.put("address", r.getAddress());
            values.put("date",r.getDate());
            values.put("speed",r.getSpeed());
            values.put("dateform",r.getDateForm());
            db.insert("historyvalues", null, values);
            db.close();
            Log.e("LocationHistoryDb","Record added successfully");
        } catch (Exception e) {
            Log.e("LocationHistoryDb","addrecord_to_DB: "+e);
        }
    }
}

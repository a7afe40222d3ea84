/*
 * Serializable holder for one saved location: its database row id, coordinates, a geocoded
 * address, the speed as display text with its unit, the save time in epoch milliseconds and that
 * time as a formatted date string. Fields are public and are also reached through plain getters
 * and setters.
 */
package com.zallarex.gpssafedrivingtracker.model;

import java.io.Serializable;

public class LocationRecord implements Serializable {
    public int id ;
    /**
     * Boxed, so a coordinate can be null; getRecords and saveLocation fill both from doubles.
     */
    public Double latitude ;
    public Double longitude ;
    public String address;
    public String speed;
    public long date;
    public String dateForm;
public String getSpeed(){
    return speed;
}
    public void setId(int id) {
        this.id = id;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }
    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public int getId() {
        return id;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }



    public void setAddress(String address) {
        this.address = address;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setDateForm(String dateForm) {
        this.dateForm = dateForm;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public long getDate() {
        return date;
    }

    public String getDateForm() {
        return dateForm;
    }
}

/*
 * Holds one class entry (teacher name and avatar URL, dress, name, cover URL, play time, user
 * count, booking flag and id) and moves it between Android components either by Java serialization
 * or as a Parcelable. writeToParcel packs every field into a single Bundle keyed by the field
 * names. The Parcel constructor and CREATOR.createFromParcel both read that Bundle back by the
 * same keys. The key strings in all three places must therefore match exactly, though their order
 * does not matter because each lookup is by key.
 */
package com.obvanix.app.account.bean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SearchClassInfo implements Serializable , Parcelable {

    private String teacher_name ;
    private String  teacher_avatar_url;
    private String dress ;
    private String name ;
    private String cover_url ;
    private int playTime ;
    private int userNum ;
    /**
     * Public, so callers can read or change it directly as well as through isHas_booking and
     * setHas_booking.
     */
    public boolean has_booking ;
    private String id ;

    /**
     * Rebuilds this instance from a Parcel written by writeToParcel by reading one Bundle and
     * copying each entry in through the setters. A key absent from the Bundle gives null for
     * strings, 0 for ints and false for the boolean, which are the Bundle getters' defaults.
     */
    protected SearchClassInfo(Parcel in) {
        SearchClassInfo searchClassInfo = this;
        Bundle  bundle = in.readBundle();
        searchClassInfo.setUserNum(bundle.getInt("userNum"));
        searchClassInfo.setTeacher_avatar_url(bundle.getString("teacher_avatar_url"));
        searchClassInfo.setTeacher_name(bundle.getString("teacher_name"));
        searchClassInfo.setDress(bundle.getString("dress"));
        searchClassInfo.setName(bundle.getString("name"));
        searchClassInfo.setCover_url(bundle.getString("cover_url"));
        searchClassInfo.setPlayTime(bundle.getInt("playTime"));
        searchClassInfo.setHas_booking(bundle.getBoolean("has_booking"));
        searchClassInfo.setId(bundle.getString("id"));
    }

    /**
     * Used by CREATOR; fields stay null, 0 or false until the setters fill them.
     */
    public SearchClassInfo() {
    }

    public String getTeacher_avatar_url() {
        return teacher_avatar_url;
    }

    public void setTeacher_avatar_url(String teacher_avatar_url) {
        this.teacher_avatar_url = teacher_avatar_url;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getDress() {
        return dress;
    }

    public void setDress(String dress) {
        this.dress = dress;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public boolean isHas_booking() {
        return has_booking;
    }

    public void setHas_booking(boolean has_booking) {
        this.has_booking = has_booking;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors, only strings, ints and a boolean.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All fields go into one Bundle, so the reading side must make exactly one readBundle call
        // for this object, in the same position in the Parcel where it was written.
        Bundle bundle = new Bundle();
        bundle.putString("teacher_name",getTeacher_name());
        bundle.putString("teacher_avatar_url",getTeacher_avatar_url());
        bundle.putString("dress",getDress());
        bundle.putString("name",getName());
        bundle.putString("cover_url",getCover_url());
        bundle.putInt("playTime",getPlayTime());
        bundle.putInt("userNum",getUserNum());
        bundle.putBoolean("has_booking",isHas_booking());
        bundle.putString("id",getId());
        dest.writeBundle(bundle);
    }

    /**
     * Android uses CREATOR to unparcel. It repeats the Parcel constructor's reading logic instead
     * of calling it, so a new field needs matching lines here, in that constructor and in
     * writeToParcel.
     */
    public static final Parcelable.Creator<SearchClassInfo> CREATOR = new Parcelable.Creator<SearchClassInfo>() {

        @Override
        public SearchClassInfo[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new SearchClassInfo[size];
        }

        @Override
        public SearchClassInfo createFromParcel(Parcel in) {
            SearchClassInfo searchClassInfo = new SearchClassInfo();
            Bundle  bundle = in.readBundle();
            searchClassInfo.setUserNum(bundle.getInt("userNum"));
            searchClassInfo.setTeacher_avatar_url(bundle.getString("teacher_avatar_url"));
            searchClassInfo.setTeacher_name(bundle.getString("teacher_name"));
            searchClassInfo.setDress(bundle.getString("dress"));
            searchClassInfo.setName(bundle.getString("name"));
            searchClassInfo.setCover_url(bundle.getString("cover_url"));
            searchClassInfo.setPlayTime(bundle.getInt("playTime"));
            searchClassInfo.setHas_booking(bundle.getBoolean("has_booking"));
            searchClassInfo.setId(bundle.getString("id"));
            return searchClassInfo ;
        }
    };
}

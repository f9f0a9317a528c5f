/*
 * Holds one user search result (face, userDec, userName, follow state, sex and id) and moves it
 * between components by Java serialization or as a Parcelable. writeToParcel stores the six fields
 * in one Bundle keyed by field name. CREATOR.createFromParcel builds a fresh instance with the
 * no-arg constructor and fills it by reading the same keys through the setters.
 */
package com.obvanix.app.account.bean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SearchUserInfo implements Serializable, Parcelable {

    public  SearchUserInfo() {}

    private String face;
    private String userDec;
    private String userName;
    /**
     * isFollowed and sex are parcelled as plain ints, and this class gives no meaning to
     * particular values.
     */
    private int isFollowed;
    private int sex;
    private int id;

    public String getFace() {
        return face;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserDec() {
        return userDec;
    }

    public int getIsFollowed() {
        return isFollowed;
    }

    public int getSex() {
        return sex;
    }

    public int getId() {
        return id;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserDec(String userDec) {
        this.userDec = userDec;
    }

    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setId(int id) {
        this.id = id;
    }

    protected SearchUserInfo(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every key written here must match the key read in createFromParcel. Their order in the
        // Bundle is irrelevant because reads are by key.
        Bundle bundle = new Bundle();
        bundle.putString("face",getFace());
        bundle.putString("userDec",getUserDec());
        bundle.putString("userName",getUserName());
        bundle.putInt("id",getId());
        bundle.putInt("isFollowed",getIsFollowed());
        bundle.putInt("sex",getSex());

        dest.writeBundle(bundle);
    }

    public static final Parcelable.Creator<SearchUserInfo> CREATOR = new Parcelable.Creator<SearchUserInfo>() {

        @Override
        public SearchUserInfo[] newArray(int size) {
            return new SearchUserInfo[size];
        }

        @Override
        public SearchUserInfo createFromParcel(Parcel in) {
            SearchUserInfo searchUserInfo = new SearchUserInfo();
            // A key missing from the Bundle leaves a string field null or an int field 0, the
            // Bundle getters' defaults.
            Bundle  bundle = in.readBundle();
            searchUserInfo.setId(bundle.getInt("id"));
            searchUserInfo.setFace(bundle.getString("face"));
            searchUserInfo.setIsFollowed(bundle.getInt("isFollowed"));
            searchUserInfo.setSex(bundle.getInt("sex"));
            searchUserInfo.setUserDec(bundle.getString("userDec"));
            searchUserInfo.setUserName(bundle.getString("userName"));
            return searchUserInfo ;
        }
    };
}

package com.obvanix.app.account.bean;

/**
 * City entry with name, numeric id and a bSelect flag.
 */
public class CityInfo {
    public String city;
    public int city_id;
    public boolean bSelect;
}

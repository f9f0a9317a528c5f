package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Province with id, name, a selection flag and its cities; city_list starts empty rather than
 * null.
 */
public class ProviceInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String province;
    public int province_id;
    public List<CityInfo> city_list = new ArrayList<CityInfo>();
    public boolean bSelect;

}

/*
 * Plain holder for a mailing address: contact name, mobile number, district and street address,
 * each a public field with a getter.
 */
package com.obvanix.app.account.bean;

/**
 * 邮寄地址
 */
public class AddressBean {
    public String contact_name;
    public String mobile;
    public String district;
    public String address;

    public String getContact_name() {
        return contact_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }
}

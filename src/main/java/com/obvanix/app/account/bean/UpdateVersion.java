package com.obvanix.app.account.bean;

/**
 * Version data from the server.
 */
public class UpdateVersion {


    /**
     * latest_version : 3.1.4.7
     * latest_version_number : 31407
     * download_url : www.baidu.com
     * intro : 1.xxxx
     2.xxxxx
     3.xxxxx
     4.xxxxx
     5.xxxxx
     * show_invoice : 1
     * force_udpate_version : 1.0.0.1
     * force_update_version_number : 1171
     */

    public String latest_version;
    /**
     * The number fields are Strings, so they must be parsed to compare numerically. Compared as
     * text, "9" sorts after "31407".
     */
    public String latest_version_number;
    public String download_url;
    public String intro;
    public int show_invoice;
    public String force_udpate_version;
    public String force_update_version_number;


}

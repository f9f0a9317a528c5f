package com.obvanix.app.account.bean;

/**
 * Keeps only verify_code from the data object. The msg and code values in the sample are not held
 * here.
 */
public class Vercode {

    /**
     * msg : success
     * data : {"verify_code":"iHpT92IE"}
     * code : 0
     */

    public String verify_code;

}

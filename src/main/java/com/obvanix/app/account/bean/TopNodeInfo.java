package com.obvanix.app.account.bean;

/**
 * Holds only the id and name shown in the sample.
 */
public class TopNodeInfo{

    /**
     * id : 1
     * name : 专业综合
     */

    public int id;
    public String name;



}

/*
 * Holds an array of id strings in a package-private field.
 */
package com.obvanix.app.account.bean;

public class FollowerIds {
    String[] data;
}

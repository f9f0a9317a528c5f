/*
 * Has no fields or methods, so an instance carries nothing but its type.
 */
package com.obvanix.app.account.bean;

public class ChapterEvent {

}

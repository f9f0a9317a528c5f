/*
 * Declares an empty type with no fields or methods of its own.
 */
package com.obvanix.app.account.bean;

public class VipCourse {
}

/*
 * Declares the app's one custom permission name as a compile-time string constant.
 */
package com.obvanix.app.account;

public final class Manifest
{

    public static final class permission
    {

        public static final String JPUSH_MESSAGE = "com.obvanix.app.account.kuaiji.permission.JPUSH_MESSAGE";
    }
}

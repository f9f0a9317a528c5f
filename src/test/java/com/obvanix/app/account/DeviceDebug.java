package com.obvanix.app.account;

import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDebug;

/** Debug as on a device: stopping a method trace that never started does nothing there (Robolectric's throws). */
@Implements(Debug.class)
public class DeviceDebug extends ShadowDebug {

    /**
     * Left empty so an app that stops a trace it never started carries on, as it would on a phone.
     */
    @Implementation
    protected static void stopMethodTracing() {
    }
}

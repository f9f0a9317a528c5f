package com.obvanix.app.account;

import com.obvanix.app.account.base.BaseApplication;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/** The app's own application, begun as in a new process: a late thread of the last test may have made a default bus. */
public class FreshProcessApplication extends BaseApplication {

    @Override
    public void onCreate() {
        synchronized (EventBus.class) { // EventBus.getDefault() takes this lock: no late thread comes in between
            try {
                Field bus = EventBus.class.getDeclaredField("defaultInstance");
                bus.setAccessible(true);
                bus.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }
}

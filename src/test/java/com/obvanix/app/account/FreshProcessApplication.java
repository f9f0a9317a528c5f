package com.obvanix.app.account;

import android.app.Activity;
import android.os.Bundle;

import com.obvanix.app.account.base.BaseApplication;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/** The app's own application, begun as in a new process: a late thread of the last test may have made a default bus. */
public class FreshProcessApplication extends BaseApplication {

    /** The screens created and not yet destroyed, which the end of a test stops as the end of the process would. */
    final List<Activity> screens = new ArrayList<>();

    @Override
    public void onCreate() {
        synchronized (EventBus.class) { // EventBus.getDefault() takes this lock: no late thread comes in between
            try {
                // Drops any default bus left by a late thread of the last test, so this app's
                // setup makes and registers on a new one.
                AppTestBase.clear(EventBus.class, "defaultInstance");
            } catch (Exception e) {
                // A renamed field or blocked reflection stops the test at start instead of letting
                // it run on the old bus.
                throw new IllegalStateException(e);
            }
            // Kept inside the lock: a thread calling getDefault() now waits and then sees the bus
            // this app's setup made.
            super.onCreate();
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle state) { screens.add(a); }
            public void onActivityDestroyed(Activity a) { screens.remove(a); }
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle state) {}
        });
    }
}

/*
 * Shows a splash layout for 1.5 seconds, then opens the guide pages on first launch, the login
 * screen when not logged in, or the main screen otherwise. The choice is made on the Timer's own
 * thread when it fires.
 */
package com.obvanix.app.account.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.GuidePageActivity;
import com.obvanix.app.account.activity.logreg.LoginPreActivity;
import com.obvanix.app.account.base.BaseApplication;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends Activity {
    private static final long DURATION_TIME = 1500;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        timer = new Timer();
        TimerTask tast1 = new TimerTask() {
            @Override
            public void run() {
                // The first_comming flag reads true when it is not stored, so a fresh install goes
                // to the guide.
                boolean bTrue = getSharedPreferences("first", MODE_PRIVATE).getBoolean("first_comming", true);

                if (bTrue) {
                    startActivity(new Intent(WelcomeActivity.this, GuidePageActivity.class));
                } else {
                    if (!BaseApplication.getLoginStatus()) {
                        startActivity(new Intent(WelcomeActivity.this, LoginPreActivity.class));
                    } else {
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                    }
                }
            }
        };
        timer.schedule(tast1, DURATION_TIME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling drops the pending launch if the screen is destroyed before the delay ends.
        timer.cancel();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing once another screen covers this one keeps the splash out of the back stack.
        finish();
    }
}

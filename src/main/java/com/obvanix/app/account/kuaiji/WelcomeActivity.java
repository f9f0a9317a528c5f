/*
 * Shows a splash layout and, after 1500 ms, picks the next screen. The guide pages open when the
 * "first_comming" flag is absent or true. Otherwise the login screen opens if BaseApplication
 * reports no login, else the main screen. DownloadNewService and DownloadVipService start at once,
 * without waiting for the timer.
 */
package com.obvanix.app.account.kuaiji;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvanix.app.account.activity.common.GuidePageActivity;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.logreg.LoginPreActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.service.DownloadNewService;
import com.obvanix.app.account.service.DownloadVipService;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends Activity {
    /**
     * Delay in milliseconds before the navigation task runs once.
     */
    private static final long DURATION_TIME = 1500;
    private Timer timer;//倒计时
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        timer = new Timer();
        TimerTask tast1 = new TimerTask() {
            @Override
            public void run() {
                // The default of true makes a missing stored value count as the first launch.
                boolean bTrue = getSharedPreferences("first", MODE_PRIVATE).getBoolean("first_comming", true);
                if(bTrue){
                    startActivity(new Intent(WelcomeActivity.this, GuidePageActivity.class));
                }else{
                    if(!BaseApplication.getLoginStatus()){
                        startActivity(new Intent(WelcomeActivity.this, LoginPreActivity.class));
                    }else{
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                    }
                }
            }
        };
        // The task runs a single time on the Timer's own thread.
        timer.schedule(tast1,DURATION_TIME);
        startService(new Intent(this,DownloadNewService.class));
        startService(new Intent(this,DownloadVipService.class));
    }

    protected void onDestroy() {
        super.onDestroy();
        // Cancelling drops the task if it has not yet run, so no screen opens after the activity
        // is destroyed within the delay.
        timer.cancel();
    }

    public void onStop() {
        super.onStop();
        // Finishing once another screen covers this one removes the splash from the back stack, so
        // Back does not return to it.
        finish();
    }
}

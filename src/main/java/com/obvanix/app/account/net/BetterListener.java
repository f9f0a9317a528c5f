/*
 * Base Retrofit callback that unwraps the GsonMessage envelope and turns each outcome into hooks
 * that subclasses override: onOver on each reported completion, then onSuccess for code 0, onError
 * for a missing body or a non-zero code, and onFail for transport errors. Code 15 also clears the
 * saved login and opens the login screen. Failures whose message marks a cancelled or closed call
 * are only logged.
 */
package com.obvanix.app.account.net;

import android.content.Intent;
import android.widget.Toast;

import com.obvanix.app.account.activity.logreg.LoginActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.GsonMessage;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.log.ALog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BetterListener<T> implements Callback<GsonMessage<T>> {
    public void onSuccess(T data) {

    }

    public void onError() {

    }

    public void onFail() {

    }

    public void onOver() {

    }

    @Override
    public void onResponse(Call<GsonMessage<T>> call, Response<GsonMessage<T>> response) {
        // onOver runs first on every response, before the result hooks.
        onOver();
        if (response.body() == null) {
            onError();
            return;
        }
        if (response.body().code == 0) {
            onSuccess(response.body().data);
        } else {
            // Every non-zero code shows the server's message and ends in onError.
            ToastBetter.show(response.body().message, Toast.LENGTH_SHORT);
            // code 15: login expired, go back to the login screen
            if (response.body().code == 15) {
                BaseApplication.getInstance().finishActivitys();
                BaseApplication.setLoginStatus(false);
                BaseApplication.setLoginInfo("");
                BaseApplication.isMain=true;
                Intent intent = new Intent(BaseApplication.getInstance(), LoginActivity.class);
                // The activity is started from the application context, which requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.getInstance().startActivity(intent);

            }
            onError();
        }
    }

    @Override
    public void onFailure(Call<GsonMessage<T>> call, Throwable t) {
        ALog.e("response", "failure:"+t.getMessage());
        // Cancelled or closed calls skip every hook, including onOver, so the subclass gets no
        // callback at all.
        if(!"Canceled".equals(t.getMessage())&&!"Socket closed".equals(t.getMessage())) {
            onOver();
            onFail();
            String show;
            // The toast text is chosen by exception type; RuntimeException catches other runtime
            // errors, and any remaining throwable gets the general network message.
            if (t instanceof SocketTimeoutException) {
                show = "\u7f51\u901f\u4e0d\u7ed9\u529b\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01";

            } else if (t instanceof ConnectException) {
                show = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\uff01";

            } else if (t instanceof RuntimeException) {
                show = "\u6570\u636e\u89e3\u6790\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5";

            } else {
                show = "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5...";

            }
            ToastBetter.show(show, Toast.LENGTH_SHORT);
        }
    }

    public void onCache(String cache){

    }
}

/*
 * Adapts Retrofit's Callback into optional hooks that subclasses override as needed. A delivered
 * response goes to onSuccess. A transport or conversion failure goes to onFail, followed by a
 * toast chosen by the exception type. onOver runs last on both paths as the common completion
 * point.
 */
package com.obvanix.app.account.net;

import android.widget.Toast;

import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.log.ALog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ObjectListener<T> implements Callback<T> {

    public void onSuccess(T o) {

    }

    public void onError() {
    }

    public void onFail() {

    }

    public void onOver() {

    }


    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        ALog.e("response", "success " + response.toString());
        // This runs for every HTTP response, not only 2xx. Retrofit leaves body() null for error
        // statuses, so onSuccess may receive null.
        onSuccess(response.body());
        onOver();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        ALog.e("response", "failure:" + t.getMessage());
        onFail();
        // Timeouts and refused connections are IOExceptions. Conversion errors surface as
        // RuntimeException, so each case lands in its own branch.
        if (t instanceof SocketTimeoutException) {
            ToastBetter.show("网速不给力，请稍后再试！",Toast.LENGTH_SHORT);
        } else if (t instanceof ConnectException) {
            ToastBetter.show("网络连接失败，请检查网络设置！",Toast.LENGTH_SHORT);
        }else if (t instanceof RuntimeException){
            ToastBetter.show("数据解析异常，请稍后再试",Toast.LENGTH_SHORT);
        } else {
            ToastBetter.show("网络连接异常，请检查网络连接...",Toast.LENGTH_SHORT);
        }

        onOver();
    }
}

/*
 * Wraps two payment paths for an activity and reports their outcomes through PayInterface. WeChat
 * requests go out through an IWXAPI. A broadcast on the vip.buy action, which the constructor
 * registers a receiver for, is turned into paySuccess or payFail, so the owner must call
 * unregisterReceiver when finished. Alipay payments run PayTask on a background thread and pass
 * the raw result string to a WeakHandler, which parses it and either calls paySuccess or only
 * shows a toast.
 */
package com.obvanix.app.account.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.obvanix.app.account.listener.PayInterface;
import com.obvanix.app.account.util.WeakHandler;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class PayUtils {

	PayInterface payInterface;
	Activity context;
	private IWXAPI api;
	private VIPBroadCastReciver reciver;
	public PayUtils(Activity context,PayInterface payInterface){
		this.context=context;
		this.payInterface=payInterface;
		api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER");
		registerReceiver();
	}

	public void registerReceiver() {
		reciver = new VIPBroadCastReciver();
		IntentFilter filter = new IntentFilter("com.obvanix.app.account.kuaiji.vip.buy");
		context.registerReceiver(reciver, filter);
	}

	public boolean isWXAppInstalledAndSupported() {
		// Registers the app id before checking, and returns true only when WeChat is installed and
		// its API is supported.
		api.registerApp("WX_APP_ID_PLACEHOLDER");
		return api.isWXAppInstalled() && api.isWXAppSupportAPI();
	}

	public void unregisterReceiver() {
		// Guards against a call made before registerReceiver has set the field.
		if (reciver != null) {
			context.unregisterReceiver(reciver);
		}
	}

	public class VIPBroadCastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing buystatus extra counts as false, so it reports payFail.
			boolean bBuyStatus = intent.getBooleanExtra("buystatus", false);
			if (bBuyStatus) {
				payInterface.paySuccess();
			} else {
				payInterface.payFail();
			}
		}
	}

	public void weixinPay(PayReq payReq) {
		api.sendReq(payReq);
	}

	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((String) msg.obj);
					String resultStatus = payResult.getResultStatus();
					// Status 9000 is the only one reported as paySuccess. 8000 shows a toast
					// saying the result is being confirmed, and any other status shows a failure
					// toast; neither of these calls payFail.
					if (TextUtils.equals(resultStatus, "9000")) {
						payInterface.paySuccess();
					} else {
						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				}
				case SDK_CHECK_FLAG: {
					Toast.makeText(context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
					break;
				}
				default:
					break;
			}
			return false;
		}
	});

	public void zfbPay(final String payInfo) {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(context);
				// PayTask.pay returns its result synchronously, which is why it runs on its own
				// thread; the result reaches the callbacks only through mHandler.
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}

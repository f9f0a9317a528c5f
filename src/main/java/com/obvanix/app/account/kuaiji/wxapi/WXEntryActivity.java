/*
 * Handles the WeChat SDK callbacks for this app. onCreate and onNewIntent pass the incoming intent
 * to the IWXAPI, which calls back onReq or onResp. In onResp, a successful SendAuth response whose
 * state matches BaseApplication.wxReqState has its code posted with the app credentials to the
 * R.string.url_wxlogin endpoint. A successful reply is published as an EventWxLogin carrying the
 * unionid on the default EventBus. Every response also maps errCode to a string resource id,
 * broadcasts it, and finishes the activity.
 */
package com.obvanix.app.account.kuaiji.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.WxBean;
import com.obvanix.app.account.event.EventWxLogin;
import com.obvanix.app.account.kuaiji.R;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.ObjectListener;
import com.obvanix.app.account.util.ToastBetter;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = WXEntryActivity.class.getSimpleName();

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The api must be created here before handleIntent, because onNewIntent reuses this same
		// field for later intents.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newest intent rather than the one that
		// first created the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		req.getType();
	}

	@Override
	public void onResp(BaseResp resp) {
		// Every switch branch overwrites this with a string resource id, which is sent as the
		// broadcast's result extra.
		int result = 0;

		Intent intent = new Intent("com.obvanix.app.account.kuaiji.chapter.stop");
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				result = R.string.errcode_success;
				if (resp instanceof SendAuth.Resp) {
					String code = ((SendAuth.Resp) resp).code;
					String state = ((SendAuth.Resp) resp).state;
					// The auth code is used only when the returned state equals the value kept in
					// BaseApplication.wxReqState; a null or different state shows the failure
					// toast and sends no request.
					if (state != null && state.equals(BaseApplication.wxReqState)) {
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("appid", "YOUR_WX_APP_ID");
						params.put("secret", "YOUR_WX_APP_SECRET");
						params.put("code", code);
						params.put("grant_type", "authorization_code");
						BetterHttpService.getInstance().post(R.string.url_wxlogin, params, new ObjectListener<WxBean>() {

							@Override
							public void onSuccess(WxBean info) {
								// Subscribers elsewhere get the WeChat unionid through this event
								// rather than through the broadcast below.
								EventBus.getDefault().post(new EventWxLogin(info.unionid));
								WXEntryActivity.this.finish();

							}
						});
					} else {
						getError();
					}
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = R.string.errcode_cancel;
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = R.string.errcode_deny;
				break;
			default:
				result = R.string.errcode_unknown;
				break;
		}
		// The broadcast is sent for every errCode, including success, without waiting for the HTTP
		// reply above.
		intent.putExtra("result", result);
		sendBroadcast(intent);
		finish();
		finish();
	}

	public void getError() {
		ToastBetter.show("验证失败", Toast.LENGTH_SHORT);
	}
}

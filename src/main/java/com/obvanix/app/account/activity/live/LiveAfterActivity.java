/*
 * Shows the summary screen after a live broadcast or a replay ends: viewer and coin counts, share
 * buttons, a back-to-home link and an optional delete-replay link. onCreate reads the intent
 * extras to pick the background and which parts are shown. For the host's own broadcast it also
 * sends a RoomClose message over the WebSocket. A "room_close" JSON event posted on the default
 * EventBus then overwrites the counts. The back link, the delete link and the Back key all start
 * MainActivity and finish this screen.
 */
package com.obvanix.app.account.activity.live;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.WebSocket.WebSocketManager;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.bean.SendSocketBean.RoomClose;
import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveAfterActivity extends Activity implements View.OnClickListener {
	public static final String TAG = LiveAfterActivity.class.getSimpleName();
	@Bind(R.id.tv_look_live_after)
	TextView tvLook;
	@Bind(R.id.tv_get_num_live_after)
	TextView tvGetNum;
	@Bind(R.id.iv_qq) ImageView ivQQ;
	@Bind(R.id.iv_qqzone) ImageView ivQQZone;
	@Bind(R.id.iv_wx) ImageView ivWX;
	@Bind(R.id.iv_circle) ImageView ivCircle;
	@Bind(R.id.iv_sina) ImageView ivSina;
	@Bind(R.id.rl_get_num_live_after)
	RelativeLayout rlGetNum;
	@Bind(R.id.tv_back_home_live_after)
	TextView tvBack;
	@Bind(R.id.tv_look_live_title)
	TextView tvTitle;
	@Bind(R.id.tv_del_video_live_after)
	TextView tvDel;
	@Bind(R.id.tv_dec_live_after)
	TextView tvDec;
	@Bind(R.id.ll_content_bg)
	LinearLayout llContentBg;
	
	//intent key
	public static final String LIVE_SELF = "live_self";
	/**
	 * The extras used here are LIVE_SELF (boolean), LOOK_USER_NUM (int), GET_NUM (string) and
	 * LIVE_RETRY (boolean). The keys "bShowDel", "liveinfo" and "room_id" are read by literal name
	 * further down.
	 */
	public static final String LOOK_USER_NUM = "look_user_num";
	public static final String GET_NUM = "get_num";
	public static final String LIVE_RETRY = "live_retry";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView, so the layout is inflated with the Transparent
		// style.
		setTheme(R.style.Transparent);
		setContentView(R.layout.activity_live_after);
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.alpha = 1.0f;
		window.setAttributes(wl);

		// The bound fields stay null until this call, so it has to come before the listeners below
		// are attached.
		ButterKnife.bind(this);

		tvBack.setOnClickListener(this);
		tvDel.setOnClickListener(this);
		ivWX.setOnClickListener(this);
		ivCircle.setOnClickListener(this);
		ivQQ.setOnClickListener(this);
		ivQQZone.setOnClickListener(this);
		ivSina.setOnClickListener(this);

		Intent intent = getIntent();
		boolean isLiveSelf = intent.getBooleanExtra(LIVE_SELF, false);
		if (isLiveSelf) {
			llContentBg.setBackgroundResource(R.color.dark_black_tran_bg);
		} else {
			llContentBg.setBackgroundResource(R.drawable.live_bg);
		}
		// The int is joined with "" so that setText gets a CharSequence. Passing the bare int, say
		// 25, would make setText look up a string resource with id 25.
		tvLook.setText(intent.getIntExtra(LOOK_USER_NUM, 0) + "");
		tvGetNum.setText(intent.getStringExtra(GET_NUM));
		// -1 matches no case in setBgColor, so all five share icons start dimmed.
		setBgColor(-1);
		if(isLiveSelf){
			boolean bShowDel = false;
		    // 是否显示删除按钮
			if( getIntent().hasExtra("bShowDel") && getIntent().getBooleanExtra("bShowDel", false)){
				bShowDel = true;
				tvDel.setVisibility(View.VISIBLE);
			}
			else{
				tvDel.setVisibility(View.GONE);
			}
			rlGetNum.setVisibility(View.VISIBLE);
			tvDec.setVisibility(View.VISIBLE);
			
			// Sends 1 when the delete link is shown and 0 otherwise. It is sent only for the
			// host's own broadcast.
			WebSocketManager.getInstance().sendObjectMessage(new RoomClose(bShowDel ? 1 : 0)); // 0，不是； 1 是
		}
		// This check comes after the LIVE_SELF block, so a replay hides the counts and description
		// even if that block made them visible.
		boolean isRetry = intent.getBooleanExtra(LIVE_RETRY, false);
		if (isRetry) {
			rlGetNum.setVisibility(View.GONE);
			tvDec.setVisibility(View.GONE);
			tvTitle.setText("回放结束");
		}
		
		

		// The share row is shown only when a non-null "liveinfo" extra exists, because share()
		// reads its fields.
		if(getIntent().hasExtra("liveinfo") && getIntent().getSerializableExtra("liveinfo") != null ){
			findViewById(R.id.ll_share_to).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_share_to).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.ll_share_to).setVisibility(View.GONE);
			findViewById(R.id.tv_share_to).setVisibility(View.GONE);
		}
		// Registered last in onCreate and unregistered in onDestroy, so events arrive only while
		// this screen exists.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}


	@Override
	public void onClick(View v) {
		// Each share case checks that the client app is installed and returns early with a toast
		// if not, which leaves the icon highlight unchanged. After starting the share it clears
		// the dim on the chosen icon. The delete case posts the request and leaves at once without
		// waiting for a reply.
		switch(v.getId()) {
			case R.id.tv_back_home_live_after:
				startActivity(new Intent(this, MainActivity.class));
				finish();
				break;
			case R.id.tv_del_video_live_after:
				sendHttpDelVideo();
				startActivity(new Intent(this, MainActivity.class));
				finish();
				break;
			case R.id.iv_qq:
				if (!BaseUtil.isQQClientAvailable(this)) {
					ToastBetter.show("请安装QQ客户端", Toast.LENGTH_SHORT);
					return;
				}
				share(SHARE_MEDIA.QQ, false);
				setBgColor(3);
				break;

			case R.id.iv_qqzone:
					if (!BaseUtil.isQQClientAvailable(this)) {
						ToastBetter.show("请安装QQ客户端", Toast.LENGTH_SHORT);
						return;
					}
					share(SHARE_MEDIA.QZONE, false);
					setBgColor(4);
					break;

			case R.id.iv_wx:
				if (!BaseUtil.isWeixinAvilible(this)) {
					ToastBetter.show("请安装微信客户端", Toast.LENGTH_SHORT);
					return;
				}
				share(SHARE_MEDIA.WEIXIN, false);
				setBgColor(1);
				break;
			case R.id.iv_circle:
				if (!BaseUtil.isWeixinAvilible(this)) {
					ToastBetter.show("请安装微信客户端", Toast.LENGTH_SHORT);
					return;
				}
				share(SHARE_MEDIA.WEIXIN_CIRCLE, true);
				setBgColor(2);
				break;
			default:
				break;
		}

	}
	
	/**
	 * Puts a translucent black filter on all five icons, then clears it from one: 0 is Sina, 1
	 * WeChat, 2 Moments, 3 QQ and 4 QZone. Any other value, such as the -1 from onCreate, leaves
	 * every icon dimmed.
	 */
	private void setBgColor(int currentShareZone){
		ivCircle.setColorFilter(Color.parseColor("#4D000000"));
		ivQQ.setColorFilter(Color.parseColor("#4D000000"));
		ivQQZone.setColorFilter(Color.parseColor("#4D000000"));
		ivSina.setColorFilter(Color.parseColor("#4D000000"));
		ivWX.setColorFilter(Color.parseColor("#4D000000"));
		switch (currentShareZone) {

			case 0:
				ivSina.clearColorFilter();
				break;
			case 1:
				ivWX.clearColorFilter();
				break;
			case 2:
				ivCircle.clearColorFilter();
				break;
			case 3:
				ivQQ.clearColorFilter();
				break;
			case 4:
				ivQQZone.clearColorFilter();
				break;
			default:
				break;
		}
		
	}
	
	/**
	 * Posts the "room_id" intent extra to the delete-replay URL. The listener overrides nothing,
	 * so the reply is not used.
	 */
	private void sendHttpDelVideo(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("room_id", getIntent().getStringExtra("room_id"));
		BetterHttpService.getInstance().post(R.string.url_room_delVideo, map, new BetterListener<String>() {

		});
	}
	
	/**
	 * Builds the share card from the "liveinfo" extra. The image is the anchor's avatar URL when
	 * it is non-empty, otherwise the launcher icon.
	 */
	public void share(SHARE_MEDIA platform, boolean  wxcircle) {
		LiveInfo data = (LiveInfo) getIntent().getSerializableExtra("liveinfo");
		String mShareAnchorUrl = "";
		if( data != null && data.anchor_avatar != null){
			mShareAnchorUrl = data.anchor_avatar;
		}
        UMImage image;
        if (!TextUtils.isEmpty(mShareAnchorUrl)) {
            image = new UMImage(LiveAfterActivity.this,mShareAnchorUrl);
        } else {
            image = new UMImage(LiveAfterActivity.this,
                    BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        }
        
    	String room_name = "";
    	// An empty room_name falls back to subject_name.
    	if( data.room_name != null && !TextUtils.isEmpty(data.room_name)){
    		room_name = data.room_name;
    	}else{
    		room_name = data.subject_name;
    	}

		String title = "您关注的"+ getString(R.string.app_name) +"【" + room_name+"】课程正在直播>>>";
		// For WeChat Moments the title becomes the same sentence as the content text, which names
		// the anchor.
		if( wxcircle){
			title = data.anchor_name + "在"+ getString(R.string.app_name) +"的【" + room_name+ "】课程直播已经开始，一起来嗨吧!";
		}
		String content = data.anchor_name + "在"+getString(R.string.app_name)+"的【" + room_name+"】课程直播已经开始，一起来嗨吧!";
        new ShareAction(this).setPlatform(platform)
                .withText(content)
                .withTitle(title)
                .withTargetUrl("http://app.example")
                .withMedia(image)
                .share();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The activity result is passed on to UMShareAPI, which Umeng's share flow needs in order
		// to finish.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
	
	@Subscribe
	public void onEventMainThread(org.json.JSONObject ourJsonObject) {
		try {
			switch (ourJsonObject.getString("type")) {
				case "room_close":
					JSONObject obj = new JSONObject(ourJsonObject.getString("data"));
					RoomInfo room_info = BaseApplication.gson.fromJson(obj.getString("room_info"),new TypeToken<RoomInfo>() {}.getType());
					tvGetNum.setText(room_info.cur_coin+"");
					tvLook.setText(room_info.total_audience_cnt+"");
					break;

				default:
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


}

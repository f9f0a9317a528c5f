/*
 * Prepares a live broadcast before it starts. The user picks a subject from a list fetched over
 * HTTP, can turn on a one-shot city lookup, and can pick at most one share target; the subject and
 * the target are remembered per logged-in user in SharedPreferences. Starting now builds a
 * RoomCreateLive and opens LiveAnchorActivity, sharing first when a target is chosen and resuming
 * in onRestart. Booking ahead sends a RoomCreate over the WebSocket, and the RoomInfo event
 * handled in onEventMainThread ends the screen with RESULT_OK, after an optional share. The flags
 * isBegin and isYueYue carry the pending action across the trip to the share app.
 */
package com.obvanix.app.account.activity.live;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.WebSocket.WebSocketManager;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.AllSubjectsBean;
import com.obvanix.app.account.bean.SendSocketBean.RoomCreate;
import com.obvanix.app.account.bean.SendSocketBean.RoomCreateLive;
import com.obvanix.app.account.bean.Subject;
import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo;
import com.obvanix.app.account.dialog.AppointWheelDialog;
import com.obvanix.app.account.dialog.SubjectWheelDialog;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.KsyUtils;
import com.obvanix.app.account.util.ToastBetter;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Implements TencentLocationListener so that onLocationChanged receives the result of the request
 * made in initLocation.
 */
public class LivePreActivity extends Activity implements TencentLocationListener {
    public static final String TAG = LivePreActivity.class.getSimpleName();
    @Bind(R.id.et_subjectname)
    EditText etSubjectname;//直播课名称
    @Bind(R.id.tv_add_subject)
    TextView tvAddSubject;
    @Bind(R.id.tv_location)
    TextView tvLocation;
    @Bind(R.id.iv_wx)
    ImageView ivWx;
    @Bind(R.id.iv_sina)
    ImageView ivSina;
    @Bind(R.id.iv_circle)
    ImageView ivCircle;
    @Bind(R.id.iv_qq)
    ImageView ivQq;
    @Bind(R.id.iv_qqzone)
    ImageView ivQqzone;
    @Bind(R.id.btn_begin_live)
    Button btnBeginLive;
    @Bind(R.id.btn_yuyue_live)
    Button btnYuyueLive;
    @Bind(R.id.iv_close)
    ImageView ivClose;
    @Bind(R.id.live_info)
    LinearLayout liveInfo;
    private List<AllSubjectsBean> listSubjects;
    private Call subjectCall;
    private SubjectWheelDialog subjectDialog;
    private SharedPreferences sp;
    private String currentName, currentId;//上次选择的科目名称和id
    private AppointWheelDialog alarmWheelDialog;
    private String strLocation;
    /**
     * -1 means no share target; 0 to 4 map to the sina, circle, wx, qq and qqzone icons, as set in
     * setBgColor.
     */
    private int currentShareZone = -1;
    /**
     * True only after a successful fix in onLocationChanged; tapping tv_location while it is true
     * switches it off and clears strLocation.
     */
    private boolean bLocation = false;
    private int currentSubjectIndex;
    private String video_id;
    /**
     * Null until restored in initData or picked in the subject dialog; begin and the appointment
     * button refuse to continue while it is null.
     */
    private Subject currentSubject = null;
    public boolean isNowLive = false;//直播准备完成后是否要立即开始直播
    /**
     * Set when a share is launched before going live, so onRestart opens the camera once the user
     * comes back.
     */
    private boolean isBegin = false;
    /**
     * Set when a share is launched after booking, so close, back and onRestart end the screen with
     * RESULT_OK.
     */
    private boolean isYueYue = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_live_pre);
        // Binding must come before initData, because setBgColor touches the bound share icons.
        ButterKnife.bind(this);
        initData();
        if(locationIsCanUse()){
            initLocation();
        }else{
            tvLocation.setText("定位关");
        }
        // Registered so that onEventMainThread receives the RoomInfo sent back after a room is
        // created; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        applyNetWork();
    }

    private void initData() {
        // The preferences file name is the user id plus "livepre", so each logged-in user keeps
        // their own last subject and share target.
        sp = getSharedPreferences(BaseApplication.getLoginInfo().user_id+"livepre", MODE_PRIVATE);
        if (sp != null) {
            currentName = sp.getString("name", "");
            currentId = sp.getString("id", "");
            if (!TextUtils.isEmpty(currentName) && !TextUtils.isEmpty(currentId)) {
                tvAddSubject.setText(currentName);
                currentSubject = new Subject(currentName, currentId);
            }
        }
        // currentShareZone is still -1 here, so a stored zone such as 3 is selected again rather
        // than toggled off, and a stored -1 leaves every icon dimmed.
        setBgColor(sp.getInt("sharezone", -1));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The call is cancelled only if it has already been executed; otherwise it is left alone.
        if (subjectCall != null && subjectCall.isExecuted()) {
            subjectCall.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    private void initLocation() {
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setRequestLevel(4);
        // Results arrive in onLocationChanged, which removes the updates after the first callback,
        // so each call gives a single fix.
        TencentLocationManager.getInstance(this).requestLocationUpdates(request, this);
    }

    private void setBgColor(int zone) {
        // Every icon is dimmed first, so at most one icon ends up undimmed.
        ivCircle.setColorFilter(Color.parseColor("#4D000000"));
        ivQq.setColorFilter(Color.parseColor("#4D000000"));
        ivQqzone.setColorFilter(Color.parseColor("#4D000000"));
        ivSina.setColorFilter(Color.parseColor("#4D000000"));
        ivWx.setColorFilter(Color.parseColor("#4D000000"));
        // Acts as a toggle: with zone 2 selected, setBgColor(2) resets to -1 and leaves all icons
        // dimmed, while setBgColor(3) switches to 3 and undims only ivQq.
        if(zone == -1 || currentShareZone == zone){
            currentShareZone = -1;
        }else {
            currentShareZone = zone;
            switch (currentShareZone){
                case 0:
                    ivSina.clearColorFilter();
                    break;
                case 1:
                    ivCircle.clearColorFilter();
                    break;
                case 2:
                    ivWx.clearColorFilter();
                    break;
                case 3:
                    ivQq.clearColorFilter();
                    break;
                case 4:
                    ivQqzone.clearColorFilter();
                    break;
            }
        }

        // Written on every call, so the next visit by the same user restores this choice through
        // initData.
        sp.edit().putInt("sharezone",currentShareZone).apply();
    }

    @OnClick({R.id.iv_wx, R.id.iv_sina, R.id.iv_circle, R.id.iv_qq, R.id.iv_qqzone, R.id.iv_close, R.id.tv_add_subject, R.id.btn_begin_live, R.id.btn_yuyue_live,R.id.tv_location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_wx://微信
                // A target whose client check fails is never selected; the toast is shown instead.
                if(!BaseUtil.isWeixinAvilible(this)){
                    ToastBetter.show("请安装微信客户端", Toast.LENGTH_SHORT);
                }else{
                    setBgColor(2);
                }
                break;
            case R.id.iv_sina://新浪
                setBgColor(0);
                break;
            case R.id.iv_circle://朋友圈
                if(!BaseUtil.isWeixinAvilible(this)){
                    ToastBetter.show("请安装微信客户端", Toast.LENGTH_SHORT);
                }else{
                    setBgColor(1);
                }

                break;
            case R.id.iv_qq://qq
                if(!BaseUtil.isQQClientAvailable(this)){
                    ToastBetter.show("请安装QQ客户端", Toast.LENGTH_SHORT);
                }else{
                    setBgColor(3);
                }

                break;
            case R.id.iv_qqzone://qq空间
                if(!BaseUtil.isQQClientAvailable(this)){
                    ToastBetter.show("请安装QQ客户端", Toast.LENGTH_SHORT);
                }else {
                    setBgColor(4);
                }
                break;
            case R.id.iv_close:
                // After a booking share, closing reports RESULT_OK to the caller instead of a
                // plain finish.
                if(isYueYue){
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.tv_add_subject:
                openSubjectDialog();
                break;
            case R.id.tv_location://定位开关
                // Turning off needs no permission; turning on rechecks the permission and starts a
                // fresh one-shot lookup.
                if(bLocation){
                    bLocation = false;
                    strLocation = null;
                    tvLocation.setText("定位关");
                    tvLocation.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.location_close),null,null,null);
                }else {
                    if(!locationIsCanUse()){
                        ToastBetter.show("定位权限没有打开，请检查", Toast.LENGTH_SHORT);
                    }else{
                        tvLocation.setText("定位开");
                        tvLocation.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.location_icon),null,null,null);
                        initLocation();
                    }
                }
                break;
            case R.id.btn_begin_live:
                // begin runs only when BaseUtil.cameraAudioIsCanUses returns true; otherwise the
                // tap does nothing here.
                if(BaseUtil.cameraAudioIsCanUses()){
                    begin();
                }

                break;
            case R.id.btn_yuyue_live:
                if (currentSubject == null) {
                    ToastBetter.show("请先选择科目", Toast.LENGTH_SHORT);
                    openSubjectDialog();
                } else {
                    // Clearing isNowLive makes the RoomInfo that answers the booking take the
                    // appointment branch in onEventMainThread.
                    isNowLive = false;
                    openDialogAppointment();
                }
                break;
        }
    }

    private void begin() {
        if (currentSubject == null) {
            ToastBetter.show("请先选择科目", Toast.LENGTH_SHORT);
            openSubjectDialog();
        } else  if (currentShareZone <= 0) {
            beginCamera();
        } else  if ((currentShareZone == 1 || currentShareZone == 2) && !BaseUtil.isWeixinAvilible(this)) {//微信 朋友圈
            currentShareZone = -1;
            beginCamera();
        } else  if ((currentShareZone == 3 || currentShareZone == 4) && !BaseUtil.isQQClientAvailable(this)) {//qq
            currentShareZone = -1;
            beginCamera();
        } else {
            // The camera is not opened here; onRestart opens it after the user returns from the
            // share screen.
            isBegin = true;
            switch (currentShareZone){
                case 1:
                    share(SHARE_MEDIA.WEIXIN_CIRCLE,true);//朋友圈
                    break;
                case 2:
                    share(SHARE_MEDIA.WEIXIN,false);
                    break;
                case 3:
                    share(SHARE_MEDIA.QQ,false);
                    break;
                case 4:
                    share(SHARE_MEDIA.QZONE,false);
                    break;
            }
        }
    }

    /*
   判断定位权限是否打开
   return true 已经打开
   */
    public static boolean locationIsCanUse() {
        // Starts as true, so if the permission check throws, the method still reports the
        // permission as usable.
        boolean isCanUse = true;
        try {
            int state = PermissionChecker.checkCallingOrSelfPermission(BaseApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION);
            if (state != PackageManager.PERMISSION_GRANTED)
                isCanUse = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCanUse;
    }

    public void applyNetWork() {
        // The call is kept so onDestroy can cancel it; listSubjects stays null until onSuccess,
        // and openSubjectDialog only shows a toast until then.
        subjectCall = BetterHttpService.getInstance().post(R.string.url_get_subjects, null, new BetterListener<List<AllSubjectsBean>>() {
            @Override
            public void onSuccess(List<AllSubjectsBean> o) {
                listSubjects = o;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(isYueYue){
            setResult(RESULT_OK);
            finish();
        }
    }

    private void openDialogAppointment() {
        // A second call while the dialog is showing dismisses it instead of opening a new one.
        if (alarmWheelDialog != null && alarmWheelDialog.isShowing()) {
            alarmWheelDialog.dismiss();
        } else {
            alarmWheelDialog = new AppointWheelDialog(LivePreActivity.this, R.style.upgrade_dialog);
            alarmWheelDialog.setTimerListener(new ItemListener() {
                @Override
                public void onSelectItems(int position) {
                    super.onSelectItems(position);
                    String text = alarmWheelDialog.getTimeStr();
                    RoomCreate roomCreate = new RoomCreate();
                    // This fixed text is sent as the city when no location has been obtained or
                    // location was switched off.
                    roomCreate.city = strLocation == null ?"难道在火儿星？":strLocation;
                    roomCreate.title = etSubjectname.getText().toString();
                    // Integer.parseInt requires currentSubject.id to be a decimal integer string;
                    // any other value throws NumberFormatException.
                    roomCreate.subject_id = Integer.parseInt(currentSubject.id);
                    roomCreate.topic_name = currentSubject.name;
                    // A UUID string is 36 characters, and removing its 4 hyphens leaves a
                    // 32-character hex id.
                    video_id = UUID.randomUUID().toString().replaceAll("-","");
                    roomCreate.video_id = video_id;
                    roomCreate.begin_time = text;
                    // The reply to this message is handled as a RoomInfo event in
                    // onEventMainThread.
                    WebSocketManager.getInstance().sendObjectMessage(roomCreate);
                }
            });
            alarmWheelDialog.show();
        }
    }

    private void openSubjectDialog() {
        // The list comes from applyNetWork, so the dialog cannot open until that request has
        // succeeded.
        if (listSubjects == null)
            ToastBetter.show("请稍后，正在获取科目", Toast.LENGTH_SHORT);
        else {
            if (subjectDialog != null && subjectDialog.isShowing()) {
                subjectDialog.dismiss();
            } else {
                subjectDialog = new SubjectWheelDialog(LivePreActivity.this, R.style.upgrade_dialog);
            }
            subjectDialog.inittimeWheelDialog(listSubjects, new ItemListener() {
                @Override
                public void onSelectItems(String position) {
                    // The selection arrives as "parent#&&#child"; for example, "2#&&#5" picks
                    // listSubjects.get(2).child.get(5).
                    currentSubject = listSubjects.get(Integer.parseInt(position.split("#&&#")[0])).child.get(Integer.parseInt(position.split("#&&#")[1]));
                    currentName = currentSubject.name;
                    currentId = currentSubject.id;
                    tvAddSubject.setText(currentName);
                    // This is the same per-user file that initData reads, so the pick survives to
                    // the next visit.
                    SharedPreferences sp = getSharedPreferences(BaseApplication.getLoginInfo().user_id+"livepre", MODE_PRIVATE);
                    sp.edit()
                            .putString("name", currentSubject.name)
                            .putString("id", currentSubject.id)
                            .apply();
                }
            });
            // Searches every parent and child for currentId; the last match wins, and if nothing
            // matches the wheel opens at 0,0.
            int one =0,two = 0;
            if(currentId!=null&&!TextUtils.isEmpty(currentId)){
                for (int i = 0; i < listSubjects.size(); i++) {
                    for (int i1 = 0; i1 < listSubjects.get(i).child.size(); i1++) {
                        if(TextUtils.equals(currentId,listSubjects.get(i).child.get(i1).id)){
                            one = i;
                            two = i1;
                        }
                    }
                }
            }else {
                subjectDialog.show(0,0);
            }
            subjectDialog.show(one,two);
        }
    }

    //开始直播时的分享
    public void share(SHARE_MEDIA type, boolean circle) {
        UMImage image = new UMImage(this, BaseApplication.getLoginInfo().avatar_url);
        String subjectName;
        // The typed course name is preferred; when the field is empty the selected subject's name
        // is used instead.
        if(!etSubjectname.getText().toString().equals("")){
            subjectName = etSubjectname.getText().toString();
        }else {
            subjectName = currentSubject.name;
        }
        String title = "您关注的"+getString(R.string.app_name)+"【"+subjectName+"】课程正在直播>>>";
        // The circle target gets the longer sentence as its title; the other targets get the
        // shorter "now live" title.
        if(circle){
            title = BaseApplication.getLoginInfo().nickname+"在"+getString(R.string.app_name)
                    +"的【"+subjectName+"】课程直播已经开始，一起来嗨吧!";
        }
        String content = BaseApplication.getLoginInfo().nickname+"在"+getString(R.string.app_name)
                +"的【"+subjectName+"】课程直播已经开始，一起来嗨吧!";
        new ShareAction(LivePreActivity.this)
                .setPlatform(type)
                .withText(content)
                .withTitle(title)
                .withTargetUrl("http://share.example")
                .withMedia(image)
                .share();
    }

   //预约直播后的分享
    public void share(SHARE_MEDIA type, boolean circle,String time) {
        UMImage image = new UMImage(this, BaseApplication.getLoginInfo().avatar_url);
        // time is the booked start already formatted by the caller as "MM-dd HH:mm".
        String title = time+" "+getString(R.string.app_name)+"直播课";
        if(circle){
            title = "我预约了"+time+"的直播"+etSubjectname.getText().toString()+"，记得来学习哈";
        }
        String content = "我预约了"+time+"的直播"+etSubjectname.getText().toString()+"，记得来学习哈";
        new ShareAction(LivePreActivity.this)
                .setPlatform(type)
                .withText(content)
                .withTitle(title)
                .withTargetUrl("http://share.example")
                .withMedia(image)
                .share();
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // Only a successful fix sets bLocation and strLocation; a failure resets the toggle text
        // and icon to off.
        if (error == TencentLocation.ERROR_OK) {
            // 定位成功
            bLocation = true;
            strLocation = tencentLocation.getCity();
            tvLocation.setText("定位开");
            tvLocation.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.location_icon),null,null,null);
        } else {
            // 定位失败
            ToastBetter.show("定位失败", Toast.LENGTH_SHORT);
            bLocation = false;
            tvLocation.setText("定位关");
            tvLocation.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.location_close),null,null,null);
        }
        TencentLocationManager locationManager = TencentLocationManager.getInstance(this);
        // Updates are removed after either outcome, which makes each request a single lookup.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        /**
         * 从分享页面返回后，延时处理开始直播或预约完成的回调
         */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isBegin){//需要直播
                    beginCamera();
                    isBegin = false;
                }
                if(isYueYue){//预约回调
                    setResult(RESULT_OK);
                    finish();
                    isYueYue = false;
                }
            }
        },500);

    }

    private void beginCamera() {
        // isNowLive is set and both buttons are disabled, so a second tap cannot create another
        // room while the anchor screen opens.
        KsyUtils.releaseTopFloating();
        isNowLive = true;
        btnBeginLive.setClickable(false);
        btnYuyueLive.setClickable(false);
        RoomCreateLive roomCreateLive = new RoomCreateLive();
        roomCreateLive.city = strLocation == null ?"难道在火星？":strLocation;
        roomCreateLive.title = etSubjectname.getText().toString();
        roomCreateLive.subject_id = Integer.parseInt(currentSubject.id);
        roomCreateLive.topic_name = currentSubject.name;
        // The id is built the same way as in openDialogAppointment: 32 hex characters, with the
        // extra newline removal finding nothing to strip.
        video_id = UUID.randomUUID().toString().replaceAll("-","").replaceAll("\n","");
        roomCreateLive.video_id = video_id;
        Intent intent = new Intent(LivePreActivity.this, LiveAnchorActivity.class);
        intent.putExtra("video_id",video_id);
        intent.putExtra("roomCreateLive",roomCreateLive);
        startActivity(intent);
        // Finishing removes this screen, so going back from LiveAnchorActivity does not return
        // here.
        finish();
    }

    @Subscribe
    public void onEventMainThread(RoomInfo roomInfo) {
        // When going live, the room id and video id from the event are passed on to
        // LiveAnchorActivity instead of a RoomCreateLive.
        if(isNowLive){//开始直播
            KsyUtils.releaseTopFloating();
            Intent intent = new Intent(LivePreActivity.this, LiveAnchorActivity.class);
            intent.putExtra("room_id",roomInfo.room_id);
            intent.putExtra("video_id",roomInfo.video_id);
            startActivity(intent);
            finish();
            return;
        }
        // For a booking with zone -1 or 0 there is nothing to share, so the screen ends at once
        // with RESULT_OK.
        if((currentShareZone==0 || currentShareZone==-1)){//新浪 不分享
            setResult(RESULT_OK);
            finish();
            return;
        }
        if ((currentShareZone == 1 || currentShareZone == 2) && !BaseUtil.isWeixinAvilible(this)) {//微信 朋友圈
            currentShareZone = -1;
            setResult(RESULT_OK);
            finish();
            return;
        }
        if ((currentShareZone == 3 || currentShareZone == 4) && !BaseUtil.isQQClientAvailable(this)) {//qq
            currentShareZone = -1;
            setResult(RESULT_OK);
            finish();
            return;
        }
        // Set before sharing so that onRestart, close and back finish with RESULT_OK once the user
        // returns.
        isYueYue = true;
        switch (currentShareZone){
            case 1:
                // begin_time is treated as seconds; multiplying by 1000L keeps the product a long,
                // so a value such as 1,700,000,000 does not overflow int when converted to
                // milliseconds.
                share(SHARE_MEDIA.WEIXIN_CIRCLE,true,new SimpleDateFormat("MM-dd HH:mm").format(new Date(roomInfo.begin_time*1000L)));//朋友圈
                break;
            case 2:
                share(SHARE_MEDIA.WEIXIN,false,new SimpleDateFormat("MM-dd HH:mm").format(new Date(roomInfo.begin_time*1000L)));
                break;
            case 3:
                share(SHARE_MEDIA.QQ,false,new SimpleDateFormat("MM-dd HH:mm").format(new Date(roomInfo.begin_time*1000L)));
                break;
            case 4:
                share(SHARE_MEDIA.QZONE,false,new SimpleDateFormat("MM-dd HH:mm").format(new Date(roomInfo.begin_time*1000L)));
                break;
        }

    }
}

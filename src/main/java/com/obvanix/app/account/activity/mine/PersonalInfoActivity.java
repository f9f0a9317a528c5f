/*
 * Shows the logged-in user's profile from BaseApplication's login info and lets the user edit it.
 * initData fills every view from that info. onClick either opens an edit screen, a photo chooser,
 * or a birthday wheel. A new avatar comes from the camera or the gallery. A camera shot first goes
 * to a crop screen, and the crop screen's result and the gallery result both come back under
 * PICK_PHOTO. That branch reads the "myHead" path and uploads the file. Successful birthday and
 * avatar uploads write the change into the shared login info and post it on EventBus. This
 * activity subscribes in onCreate, so each post re-runs initData.
 */
package com.obvanix.app.account.activity.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.vip.VipProtocalActivity;
import com.obvanix.app.account.base.BaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.Avatar;
import com.obvanix.app.account.bean.LoginInfo;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DateWheelDialog;
import com.obvanix.app.account.dialog.DialogUp;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.net.HttpBetter;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.CircleImageView;
import com.lling.photopicker.PhotoPickerActivity;
import com.lling.photopicker.head.clip.ClipPictureActivity;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Describe:个人信息操作页
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    private final static int REQUEST_PHONE_PERMISSIONS = 0;
    /**
     * The camera writes here under the external storage root, and the crop step reads the same
     * path back, so both places must build it the same way.
     */
    private final static String IMAGE_FILE_NAME = "temp_head_image.jpg";
    // 请求码
    private final static int CODE_CAMERA_REQUEST = 161;
    /**
     * The gallery picker and the crop screen share this code, so both results take the same branch
     * and are read through the "myHead" extra.
     */
    private final static int PICK_PHOTO = 163;
    private File tempFileCache;
    /**
     * Progress dialog handed to the avatar upload; its text is set just before each upload.
     */
    private BetterDialog betterDialog;
    @Bind(R.id.rl_head)
    RelativeLayout mRlHead;
    @Bind(R.id.rl_nickname)
    RelativeLayout mModifyPwd;
    @Bind(R.id.tv_nickname)
    TextView mTvNickName;
    @Bind(R.id.image_head)
    CircleImageView mIvHead;
    @Bind(R.id.tv_account)
    TextView mTvAccount;
    @Bind(R.id.iv_sex)
    ImageView ivSex;
    @Bind(R.id.rl_sex)
    RelativeLayout rlSex;
    @Bind(R.id.rl_qianming)
    RelativeLayout rlQianming;
    @Bind(R.id.rl_tv_qianming)
    TextView tvQianming;
    @Bind(R.id.tv_age)
    TextView tvAge;
    @Bind(R.id.rl_nianling)
    RelativeLayout rlNianling;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.rl_address)
    RelativeLayout rlAddress;
    @Bind(R.id.tv_azhiye)
    TextView tvAzhiye;
    @Bind(R.id.rl_zhiye)
    RelativeLayout rlZhiye;
    /**
     * Kept between taps so that a wheel still showing can be dismissed when the row is tapped
     * again.
     */
    private DateWheelDialog alarmWheelDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        // Binding must come before any use of the view fields, including the listener calls and
        // initData below.
        ButterKnife.bind(this);
        // Registered before the first data load and unregistered in onDestroy; this class posts
        // LoginInfo itself and receives its own posts.
        EventBus.getDefault().register(this);
        setTitle("编辑资料");
        betterDialog = new BetterDialog(this, R.style.upgrade_dialog);
        // Replaces the debounced listeners that binding put on these two rows, so their taps reach
        // onClick directly.
        mRlHead.setOnClickListener(this);
        mModifyPwd.setOnClickListener(this);

        initData();
    }

    /**
     * Rebuilds every displayed value from the current login info; called from onCreate and from
     * each LoginInfo event.
     */
    private void initData() {
        mTvNickName.setText(BaseApplication.getLoginInfo().nickname);
        String nickName = BaseApplication.getLoginInfo().mobile;
        // When isPhoneNO accepts the number, its middle digits are masked, e.g. "13812345678"
        // becomes "138" + "****" + "5678".
        if (BaseUtil.isPhoneNO(nickName)) {
            nickName = nickName.substring(0, 3) + "****" + nickName.substring(7, 11);
        } else if (TextUtils.isEmpty(nickName)) {
            nickName = BaseApplication.getLoginInfo().username;
            if (BaseUtil.isPhoneNO(nickName)) {
                nickName = nickName.substring(0, 3) + "****" + nickName.substring(7, 11);
            }
        }
        mTvAccount.setText(nickName);
        // Only gender 2 shows the female icon; any other value, including 0, shows the male icon.
        ivSex.setImageResource(BaseApplication.getLoginInfo().gender == 2 ? R.drawable.mine_female_icon : R.drawable.mine_male_icon);
        HttpBetter.applyShowImage(BaseApplication.getLoginInfo().avatar_url + "@80w", R.drawable.default_icon, mIvHead);
        // brithday holds seconds, and 0 means it was never set, so the placeholder text is shown.
        // Otherwise it is multiplied by 1000 to get the milliseconds that Date expects.
        if (BaseApplication.getLoginInfo().brithday == 0) {
            tvAge.setText("你猜");
        } else {
            tvAge.setText(BaseUtil.getAge(new Date(BaseApplication.getLoginInfo().brithday * 1000)) + "," + BaseUtil.getConstellation(new Date(BaseApplication.getLoginInfo().brithday * 1000)));
        }
        tvAddress.setText(BaseApplication.getLoginInfo().city_name);
        tvAzhiye.setText(BaseApplication.getLoginInfo().profession);
        // personal_sign is passed through BaseUtil.subStr with 26, so the row may show only part
        // of the stored text.
        tvQianming.setText(BaseUtil.subStr(BaseApplication.getLoginInfo().personal_sign, 26));
    }


    /**
     * 选择图片dialog
     */
    private void openDialogPhoto() {
        final DialogUp mDialog = new DialogUp(this);
        // A throwaway LinearLayout parent with attachToRoot false lets the root's layout params
        // resolve without attaching the view anywhere.
        final View view = getLayoutInflater().inflate(R.layout.dialog_photo, new LinearLayout(this), false);
        view.findViewById(R.id.tv_paizhao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If cameraIsCanUse is false, the dialog stays open and the tap does nothing.
                if (BaseUtil.cameraIsCanUse()) {
                    mDialog.dismiss();
                    choseHeadImageFromCameraCapture();
                }
            }
        });
        view.findViewById(R.id.tv_xuanze).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                choseHeadImageFromGallery();
            }
        });
        mDialog.setContentView(view);
        mDialog.show();
    }

    private void choseHeadImageFromGallery() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        // Requests a single image (max_num 1). The result comes back under PICK_PHOTO, and
        // onActivityResult reads its path from "myHead".
        intent.putExtra("is_show_camera", true);
        intent.putExtra("ding_color", R.color.head_bg);
        intent.putExtra("select_mode", 0);
        intent.putExtra("max_num", 1);
        startActivityForResult(intent, PICK_PHOTO);
    }


    /**
     * 用户相机拍摄
     */
    private void choseHeadImageFromCameraCapture() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可用，存储照片文件
        if (hasSdcard()) {
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(), IMAGE_FILE_NAME)));
        }
        startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A result code of 0 (cancelled) returns before the super call, so cancelled captures and
        // picks never reach super.onActivityResult.
        if (resultCode == 0) {

            return;
        }
        // 处理结果
        switch (requestCode) {
            case CODE_CAMERA_REQUEST: // 拍照
                if (hasSdcard()) {
                    // The path is rebuilt exactly as choseHeadImageFromCameraCapture wrote it and
                    // sent to the crop screen. The cropped result returns as PICK_PHOTO.
                    returnData(Environment.getExternalStorageDirectory() + "/" +
                            IMAGE_FILE_NAME);
                } else {
                    Toast.makeText(getBaseContext(), "没有SDCard!", Toast.LENGTH_LONG)
                            .show();
                }

                break;
            case PICK_PHOTO:
                uploadPhoto(intent.getStringExtra("myHead"));
                break;
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void returnData(String path) {
        // Starts the crop screen with fileName "myHead", the same key the PICK_PHOTO branch reads
        // the result path from.
        Intent mDilagIntent = new Intent(this,
                ClipPictureActivity.class);
        mDilagIntent.putExtra("filePath", path);
        mDilagIntent.putExtra("ding_color", R.color.head_bg);
        mDilagIntent.putExtra("fileName", "myHead");
        startActivityForResult(mDilagIntent, PICK_PHOTO);
    }

    /**
     * 检查是否存在SDCard
     */
    public static boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts; read-only or absent storage returns false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 选择生日
     */
    private void openDialogAge() {
        // Dismissing a wheel that is still open runs the listener from the previous call, which
        // uploads that wheel's birthday before it is shown again. Otherwise a new dialog is
        // created on every open.
        if (alarmWheelDialog != null && alarmWheelDialog.isShowing()) {
            alarmWheelDialog.dismiss();
        } else {
            alarmWheelDialog = new DateWheelDialog(this, R.style.upgrade_dialog);
        }
        // Every dismissal, whatever causes it, writes the wheel's text into tvAge and uploads its
        // time.
        alarmWheelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                tvAge.setText(alarmWheelDialog.getShowString());
                uploadBirthday(alarmWheelDialog.getBirthdayTime());
            }
        });
        // The wheel is seeded in milliseconds from the stored seconds.
        alarmWheelDialog.setBirthday(BaseApplication.getLoginInfo().brithday * 1000);
        alarmWheelDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 上传生日
     */
    private void uploadBirthday(final long birthdayTime) {
        // The time is sent as a decimal string under the key "brithday", the same spelling as the
        // login info field.
        HashMap<String, String> map = new HashMap<>();
        map.put("brithday", String.valueOf(birthdayTime));
        // mActivityCall holds the current request; starting another upload replaces it.
        mActivityCall = BetterHttpService.getInstance().
                post(R.string.url_edituserinfo, map, new BetterListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        LoginInfo info = BaseApplication.getLoginInfo();
                        info.brithday = birthdayTime;
                        BaseApplication.setLoginInfo(info);
                        // The age text is recomputed here. The post below then makes this activity
                        // run initData, so the label is set a second time from the same value.
                        if (BaseApplication.getLoginInfo().brithday == 0) {
                            tvAge.setText("你猜");
                        } else {
                            tvAge.setText(BaseUtil.getAge(new Date(BaseApplication.getLoginInfo().brithday * 1000)) + "," + BaseUtil.getConstellation(new Date(BaseApplication.getLoginInfo().brithday * 1000)));
                        }
                        // Also reaches this class's own subscriber, which refreshes every view.
                        EventBus.getDefault().post(info);
                    }
                });
    }

    /**
     * 上传头像
     */
    private void uploadPhoto(String path) {
        // The upload runs only for an existing regular file; any other path returns without a
        // message.
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            betterDialog.setTextTip("正在上传");
            // The whole file is sent as the body with media type multipart/form-data; no form
            // fields are passed.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            mActivityCall = BetterHttpService.getInstance().
                    post(R.string.url_post_avatal, null, requestBody, new BetterListener<Avatar>() {
                        @Override
                        public void onSuccess(Avatar data) {
                            LoginInfo info = BaseApplication.getLoginInfo();
                            // Only avatar_url changes in the shared login info; the view is
                            // updated at once and again through the event.
                            info.avatar_url = data.avatar_url;
                            BaseApplication.setLoginInfo(info);
                            HttpBetter.applyShowImage(info.avatar_url + "@80w", R.drawable.default_icon,
                                    mIvHead);
                            EventBus.getDefault().post(info);
                        }
                    }, betterDialog);
        }
    }

    @Override
    @OnClick({R.id.rl_head, R.id.rl_nickname, R.id.rl_sex, R.id.rl_qianming, R.id.rl_nianling, R.id.rl_address, R.id.rl_zhiye, R.id.rl_xieyi, R.id.rl_youjidizhi})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_head:
                openDialogPhoto();
                break;
            case R.id.rl_nickname:
                // The nickname is taken from the displayed text. The signature below is read from
                // login info because tvQianming may hold a shortened copy.
                TurnChangeInfo("nickname", mTvNickName.getText().toString());
                break;
            case R.id.rl_sex:
                intent = new Intent(this, ChangeSexActivity.class);
                intent.putExtra("type", "sex");
                startActivity(intent);
                break;
            case R.id.rl_qianming:
                TurnChangeInfo("qianming", BaseApplication.getLoginInfo().personal_sign);
                break;
            case R.id.rl_nianling:
                openDialogAge();
                break;
            case R.id.rl_address://修改地址
                intent = new Intent(this, MyAddressActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_zhiye://修改职业
                TurnChangeInfo("zhiye", tvAzhiye.getText().toString());
                break;
            case R.id.rl_youjidizhi://邮寄地址
                intent = new Intent(this, MAddressActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_xieyi:
                startActivity(new Intent(this, VipProtocalActivity.class));
                break;
        }
    }

    /**
     * Opens ChangeInfoActivity with the field key and its current value, without asking for a
     * result. In this class the views refresh only in onCreate and in the LoginInfo subscriber.
     */
    private void TurnChangeInfo(String type, String data) {
        Intent intent = new Intent(this, ChangeInfoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("data", data);
        startActivity(intent);
    }


    /**
     * No threadMode is given, so this runs on the thread that posts the event; the posts in this
     * class come from the upload success callbacks.
     */
    @Subscribe
    public void onEventMainThread(LoginInfo loginInfo) {
        initData();
    }


}

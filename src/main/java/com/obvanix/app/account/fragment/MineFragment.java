/*
 * Shows the signed-in user's profile page, fills its views from the LoginInfo cached in
 * BaseApplication, and sends each tap to the matching screen. Most taps first check for a login
 * and open LoginActivity if there is none. Data arrives by three routes, and each ends in
 * initData: the first draw in onActivityCreated, a server refresh started from onResume, and
 * LoginInfo events posted on EventBus. The avatar can be replaced with a camera shot, which goes
 * through a crop screen, or with a gallery pick. Either result comes back under PICK_PHOTO and is
 * uploaded, and the returned URL is written back into the cached LoginInfo. The isUpdate flag on
 * that shared LoginInfo lets certain taps skip the next refresh.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.activity.downmanage.DownFloderActivity;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.logreg.LoginActivity;
import com.obvanix.app.account.activity.mine.ContributionActivity;
import com.obvanix.app.account.activity.mine.FocusActivity;
import com.obvanix.app.account.activity.mine.MyAccountActivity;
import com.obvanix.app.account.activity.mine.MyCollectActivity;
import com.obvanix.app.account.activity.mine.MyLiveActivity;
import com.obvanix.app.account.activity.mine.PersonalInfoActivity;
import com.obvanix.app.account.activity.mine.PrivateMessageActivity;
import com.obvanix.app.account.activity.setting.SettingActivity;
import com.obvanix.app.account.activity.vip.MyVipCourseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.Avatar;
import com.obvanix.app.account.bean.LoginInfo;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DialogUp;
import com.obvanix.app.account.gallery.GalleryActivity;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.net.HttpBetter;
import com.obvanix.app.account.util.BadgeUtil;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.UserInfoView;
import com.lling.photopicker.PhotoPickerActivity;
import com.lling.photopicker.head.clip.ClipPictureActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class MineFragment extends BaseFragment {
    @Bind(R.id.mine_iv_head)
    CircleImageView mineIvHead;
    @Bind(R.id.mine_tv_name)
    UserInfoView mineTvName;
    @Bind(R.id.mine_tv_fans)
    TextView mineTvFans;
    @Bind(R.id.mine_tv_focus)
    TextView mineTvFocus;
    @Bind(R.id.mine_tv_account)
    TextView mineTvAccount;
    @Bind(R.id.mine_tv_qianming)
    TextView mineTvQianming;
    @Bind(R.id.mine_iv_bianji)
    ImageView mineIvBianji;
    @Bind(R.id.mine_tv_myuid)
    TextView mineTvMyuid;
    @Bind(R.id.mine_tv_sendnumber)
    TextView mineTvSendnumber;
    @Bind(R.id.mine_tv_level)
    TextView mineTvLevel;
    @Bind(R.id.mine_tv_subject)
    TextView mineTvSubject;
    @Bind(R.id.mine_tv_living)
    TextView mineTvLiving;
    /**
     * Local reference to the shared LoginInfo, reloaded from BaseApplication in initData and
     * updateInfo.
     */
    private LoginInfo loginInfo;
    /**
     * Pending profile request from updateInfo, kept so onDetach can cancel it.
     */
    private Call unMyInfo;
    @Bind(R.id.mine_rl_living)
    RelativeLayout mineRlLiving;
    @Bind(R.id.mine_rl_level)
    RelativeLayout mineRlLevel;
    @Bind(R.id.mine_rl_subject)
    RelativeLayout mineRlSubject;
    @Bind(R.id.btn_collect)
    Button btnCollect;
    @Bind(R.id.mine_rl_account)
    RelativeLayout mineRlAccount;
    @Bind(R.id.iv_contribution1)
    CircleImageView ivContribution1;
    @Bind(R.id.iv_contribution2)
    CircleImageView ivContribution2;
    @Bind(R.id.iv_contribution3)
    CircleImageView ivContribution3;
    @Bind(R.id.mine_rl_xuni)
    RelativeLayout mineRlXuni;
    @Bind(R.id.et_renzheng)
    TextView tvRenzheng;
    @Bind(R.id.mine_rl_setting)
    RelativeLayout mineRlSetting;
    @Bind(R.id.mine_iv_message)
    ImageView mineIvMessage;
    /**
     * Stays false until the first onResume, so showNewMessagePoint does nothing before then.
     */
    private boolean isInit;
    /**
     * Red-dot view, looked up by hand in onCreateView rather than bound by ButterKnife.
     */
    private ImageView ivMessageNew;
    /**
     * Request codes that tell the two results apart in onActivityResult; PICK_PHOTO is shared by
     * the gallery picker and the crop screen.
     */
    private static final int CODE_CAMERA_REQUEST = 161;
    private static final String IMAGE_FILE_NAME = "temp_head_image.jpg";
    private static final int PICK_PHOTO = 163;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is not attached to the container, and the fragment system adds it
        // itself.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        ivMessageNew = (ImageView) view.findViewById(R.id.iv_message_new_point);

        ButterKnife.bind(this, view);
        return view;
    }
    //消息提示
    public void showNewMessagePoint() {

        // The check matters because onActivityCreated calls this before the first onResume has set
        // isInit, so the dot is only updated from the first resume on. Any positive unread count
        // shows the dot; zero or a negative count hides it.
        if (isInit){

            if (BaseApplication.msgNewTotal > 0) {  //消息红点提示
                ivMessageNew.setVisibility(View.VISIBLE);
            }else {
                ivMessageNew.setVisibility(View.GONE);
            }

        }

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Draws the cached profile right away; onResume may then start a fetch that redraws it
        // with server data.
        initData();
        showNewMessagePoint();
    }

    private void initData() {
        loginInfo = BaseApplication.getLoginInfo();
        // A null mineIvHead means the views are not bound, so a network callback that arrives
        // after the view is gone draws nothing.
        if (loginInfo != null && isAdded() && mineIvHead != null) {
            HttpBetter.applyShowImage(loginInfo.avatar_url+"@150w", R.drawable.default_icon, mineIvHead);
            mineIvHead.setLevel(loginInfo.level);
            // A LoginInfo without a user_id is treated as logged out: it shows the "not logged in"
            // label and hides the name row.
            if (loginInfo.user_id == null) {
                mineTvMyuid.setText("未登录");
                mineTvName.setVisibility(View.GONE);
            } else {
                mineTvMyuid.setText("用户ID：" + loginInfo.user_id);
                mineTvName.setData(loginInfo.nickname, loginInfo.gender, loginInfo.level);
                mineTvName.setVisibility(View.VISIBLE);
            }
            // Html.fromHtml lets the label word take a light colour while the count keeps the
            // view's own colour.
            mineTvFocus.setText((Html.fromHtml("<font color='#EBF9F7'>关注</font> " + loginInfo.follower_cnt)));
            mineTvFans.setText((Html.fromHtml("<font color='#EBF9F7'>粉丝</font> " + loginInfo.followee_cnt)));
            mineTvQianming.setText(loginInfo.personal_sign != null && !TextUtils.isEmpty(loginInfo.personal_sign) ? loginInfo.personal_sign : "Ta 好像忘记写签名了...");
            mineTvSendnumber.setText("送出" + loginInfo.send_diamond);
            mineTvAccount.setText(String.valueOf(loginInfo.diamond));
            mineTvLevel.setText(String.valueOf(loginInfo.level) + "级");
            // The live entry row is shown only when become_anchor is exactly 1.
            mineRlLiving.setVisibility(loginInfo.become_anchor == 1 ? View.VISIBLE : View.GONE);
            // Only list sizes 1, 2 and 3 match a branch. A size of 2 fills the first two slots and
            // leaves the third as it was, and an empty or null list changes none of them.
            if (loginInfo.amount_list != null && !loginInfo.amount_list.isEmpty()) {
                if (loginInfo.amount_list.size() == 1) {
                    HttpBetter.applyShowImage(loginInfo.amount_list.get(0).avatar_url + "@80w", R.drawable.default_icon, ivContribution1);
                } else if (loginInfo.amount_list.size() == 2) {
                    HttpBetter.applyShowImage(loginInfo.amount_list.get(0).avatar_url + "@80w", R.drawable.default_icon, ivContribution1);
                    HttpBetter.applyShowImage(loginInfo.amount_list.get(1).avatar_url + "@80w", R.drawable.default_icon, ivContribution2);
                } else if (loginInfo.amount_list.size() == 3) {
                    HttpBetter.applyShowImage(loginInfo.amount_list.get(0).avatar_url + "@80w", R.drawable.default_icon, ivContribution1);
                    HttpBetter.applyShowImage(loginInfo.amount_list.get(1).avatar_url + "@80w", R.drawable.default_icon, ivContribution2);
                    HttpBetter.applyShowImage(loginInfo.amount_list.get(2).avatar_url + "@80w", R.drawable.default_icon, ivContribution3);
                }
            }
            // With no level_title the icon is removed, but the text from an earlier call stays.
            if (loginInfo.level_title != null && !TextUtils.isEmpty(loginInfo.level_title)) {
                Drawable drawable = getResources().getDrawable(R.drawable.renzheng_icon1);
                tvRenzheng.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tvRenzheng.setText("认证：" + loginInfo.level_title);
            } else {
                tvRenzheng.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration here is paired with the unregister in onDetach, so LoginInfo events reach
        // onEventMainThread only while the fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the profile request so its success callback does not redraw a detached fragment.
        if (unMyInfo != null) {
            unMyInfo.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        ButterKnife.unbind(this);
    }

    /**
     * One handler for every clickable row. Each case either opens its screen or, when user_id is
     * null, shows a "please log in" toast and opens LoginActivity.
     */
    @OnClick({R.id.btn_collect, R.id.mine_rl_account, R.id.mine_rl_xuni, R.id.mine_rl_subject, R.id.btn_vip, R.id.btn_down, R.id.mine_rl_setting,
            R.id.mine_iv_head, R.id.mine_iv_bianji, R.id.mine_rl_level, R.id.mine_rl_living, R.id.mine_tv_fans, R.id.mine_tv_focus,R.id.mine_iv_message})
    public void onClick(View view) {
        // Drops clicks that arrive while the fragment is not attached, since each case needs
        // getActivity().
        if (!isAdded())
            return;
        Intent intent;
        Bundle bundle;
        switch (view.getId()) {
            case R.id.mine_iv_head://点击头像
                if (BaseApplication.getLoginInfo().user_id == null) {
                    ToastBetter.show("请先登录", Toast.LENGTH_SHORT);
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    openDialogPhoto();
                }

                break;
            case R.id.mine_iv_bianji://点击编辑个人信息
                if (BaseApplication.getLoginInfo().user_id == null){
                    ToastBetter.show("请先登录", Toast.LENGTH_SHORT);
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    MobclickAgent.onEvent(getContext(), "HOME_MINE_EDIT");
                    intent = new Intent(getActivity(), PersonalInfoActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.mine_rl_level:    //点击查看等级信息
                if (BaseApplication.getLoginInfo().user_id == null) {
                    ToastBetter.show("请先登录", Toast.LENGTH_SHORT);
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // Clearing isUpdate before leaving means the next onResume skips one profile
                    // fetch; updateInfo then sets the flag back to true.
                    if (BaseApplication.getLoginInfo() != null) {
                        BaseApplication.getLoginInfo().isUpdate = false;
                    }
                    MobclickAgent.onEvent(getContext(), "HOME_MINE_LEVEL");
                    intent = new Intent(getActivity(), WebViewActivity.class);
                    bundle = new Bundle();
                    // The level page URL is the url_level string resource with the user_id
                    // appended.
                    bundle.putString("url", getString(R.string.url_level) + BaseApplication.getLoginInfo().user_id);
                    bundle.putString("title", "我的等级");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.mine_tv_focus:
                if (BaseApplication.getLoginInfo().user_id == null) {
                    ToastBetter.show("请先登录", Toast.LENGTH_SHORT);
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    MobclickAgent.onEvent(getContext(), "HOME_MINE_FOCUS");
                    intent = new Intent(getActivity(), FocusActivity.class);
                    intent.putExtra("id", BaseApplication.getLoginInfo().user_id);
                    startActivity(intent);
                }
                break;
            case R.id.mine_tv_fans:
                if (BaseApplication.getLoginInfo().user_id == null) {
                    ToastBetter.show("请先登录", Toast.LENGTH_SHORT);
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    MobclickAgent.onEvent(getContext(), "HOME_MINE_FANS");
                    intent = new Intent(getActivity(), FocusActivity.class);
                    intent.putExtra("id", BaseApplication.getLoginInfo().user_id);
                    intent.putExtra("type", "fans");
                    startActivity(intent);
                }
                break;
            case R.id.mine_rl_living://我的直播
                if (BaseApplication.getLoginInfo().user_id == null) {
                    ToastBetter.show("请先登录", Toast.LENGTH_SHORT);
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), MyLiveActivity.class);
                    // Casts the host to MainActivity to read its liveInfo, so this row works only
                    // when that activity hosts the fragment.
                    intent.putExtra("liveInfo", ((MainActivity) getActivity()).liveInfo);
                    startActivity(intent);
                }
                break;
            case R.id.mine_iv_message://我的私信
                if (BaseApplication.getLoginInfo().user_id == null) {
                    ToastBetter.show("请先登录", Toast.LENGTH_SHORT);
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    if (BaseApplication.getLoginInfo() != null) {
                        BaseApplication.getLoginInfo().isUpdate = false;
                    }
                    MobclickAgent.onEvent(getContext(), "HOME_PRIVATE_MINE");
                    // Opening messages counts as reading them: the dot is hidden, the shared
                    // unread total is zeroed, and the launcher badge is set to that zero.
                    ivMessageNew.setVisibility(View.GONE);
                    BaseApplication.msgNewTotal = 0;
                    BadgeUtil.setBadgeCount(BaseApplication.getInstance(), BaseApplication.msgNewTotal);
                    startActivity(new Intent(getActivity(), PrivateMessageActivity.class));
                }
                break;
            case R.id.btn_collect://我的收藏
                if (BaseApplication.getLoginInfo().user_id == null) {
                    ToastBetter.show("请先登录", Toast.LENGTH_SHORT);
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    if (BaseApplication.getLoginInfo() != null) {
                        BaseApplication.getLoginInfo().isUpdate = false;
                    }
                    MobclickAgent.onEvent(getContext(), "HOME_MINE_COLLECT");
                    startActivity(new Intent(getActivity(), MyCollectActivity.class));
                }
                break;
            // The download, question-bank and settings rows open their screens with no login
            // check.
            case R.id.btn_down://下载
                MobclickAgent.onEvent(getActivity(), "SETTING_DOWNLOAD");
                startActivity(new Intent(getActivity(), DownFloderActivity.class));
                break;
            case R.id.btn_vip://我的课程
                if (BaseApplication.getLoginInfo().user_id == null) {
                    ToastBetter.show("请先登录", Toast.LENGTH_SHORT);
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MyVipCourseActivity.class));
                }
                break;

            case R.id.mine_rl_subject:  //我的题库
                if (BaseApplication.getLoginInfo() != null) {
                    BaseApplication.getLoginInfo().isUpdate = false;
                }
                MobclickAgent.onEvent(getContext(), "HOME_MINE_SUBJECT");
                startActivity(new Intent(getActivity(), GalleryActivity.class));
                break;
            case R.id.mine_rl_xuni://点击查看贡献
                if (BaseApplication.getLoginInfo().user_id == null) {
                    ToastBetter.show("请先登录", Toast.LENGTH_SHORT);
                    startActivity(new Intent(getActivity(), LoginActivity.class));

                } else {
                    MobclickAgent.onEvent(getContext(), "HOME_MINE_CION");
                    Intent intent2 = new Intent(getActivity(), ContributionActivity.class);
                    intent2.putExtra("id", BaseApplication.getLoginInfo().user_id);
                    startActivity(intent2);
                }

                break;
            case R.id.mine_rl_account://我的账号 钻石
                if (BaseApplication.getLoginInfo().user_id == null) {
                    ToastBetter.show("请先登录", Toast.LENGTH_SHORT);
                    startActivity(new Intent(getActivity(), LoginActivity.class));

                } else {
                    MobclickAgent.onEvent(getContext(), "HOME_MINE_ACCOUNT");
                    intent = new Intent(getActivity(), MyAccountActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.mine_rl_setting:  //设置
                if (BaseApplication.getLoginInfo() != null) {
                    BaseApplication.getLoginInfo().isUpdate = false;
                }
                MobclickAgent.onEvent(getContext(), "HOME_MINE_SETTING");
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;

        }
    }

    @Override
    public void onResume() {
        // Runs before isInit is set, so a refresh started here redraws through initData whatever
        // the flag holds.
        updateInfo();
        isInit = true;
        showNewMessagePoint();
        super.onResume();
    }

    /**
     * Fetches the profile only for a logged-in user whose isUpdate flag is true. A false flag is
     * only reset here, so a screen that cleared it costs one skipped fetch and the next resume
     * fetches again.
     */
    private void updateInfo() {
        loginInfo = BaseApplication.getLoginInfo();
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.user_id)) {
            if (loginInfo.isUpdate) {
                unMyInfo = BetterHttpService.getInstance().post(R.string.url_getmyinfo, null, new BetterListener<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo data) {
                        // Stores the fresh profile as JSON in BaseApplication before initData
                        // reloads it from there.
                        BaseApplication.setLoginInfo(BaseApplication.gson.toJson(data));
                        initData();

                    }
                });
            } else {
                loginInfo.isUpdate = true;
            }
        }
    }

    private void openDialogPhoto() {
        if (!isAdded())
            return;
        final DialogUp mDialog = new DialogUp(getActivity());
        // A throwaway LinearLayout is passed as the parent only so the root layout params resolve;
        // attachToRoot is false.
        View mDialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_photo, new LinearLayout(getActivity()), false);
        mDialogView.findViewById(R.id.tv_paizhao).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When cameraIsCanUse returns false, nothing happens and the dialog stays open.
                if (BaseUtil.cameraIsCanUse()) {
                    mDialog.dismiss();
                    choseHeadImageFromCameraCapture();
                }

            }
        });
        mDialogView.findViewById(R.id.tv_xuanze).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                choseHeadImageFromGallery();
            }
        });
        mDialog.setContentView(mDialogView);
        mDialog.show();
    }

    @Subscribe
    public void onEventMainThread(LoginInfo loginInfo) {
        // Any LoginInfo posted on EventBus triggers a full redraw from the cached BaseApplication
        // copy; the posted object itself is not read.
        initData();
    }

    /**
     * 从相册中选择头像
     */
    private void choseHeadImageFromGallery() {
        // The picker is asked for one image in single-select mode. Its result must carry the file
        // path in the "myHead" extra that onActivityResult reads.
        Intent intentFromGallery = new Intent(getActivity(), PhotoPickerActivity.class);
        intentFromGallery.putExtra("is_show_camera", true);
        intentFromGallery.putExtra("ding_color", R.color.head_bg);//选择框颜色
        intentFromGallery.putExtra("select_mode", 0);//单选
        intentFromGallery.putExtra("max_num", 1);
        startActivityForResult(intentFromGallery, PICK_PHOTO);
    }

    /**
     * 调用摄像头进行拍照获得头像
     */
    private void choseHeadImageFromCameraCapture() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (hasSdcard()) {
            // The photo is written to temp_head_image.jpg in the external storage root, and
            // onActivityResult rebuilds this same path to find it.
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
        }
        // With no mounted storage no output file is set, and the result then only shows the "no
        // SDCard" toast.
        startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A resultCode of 0 is Activity.RESULT_CANCELED, so cancelling the camera, picker or crop
        // screen ends here without an upload.
        if (resultCode == 0) {
            return;
        }
        switch (requestCode) {
            // Both the gallery picker and the crop screen opened by returnData report under
            // PICK_PHOTO, and either result is uploaded from its "myHead" path.
            case PICK_PHOTO:
                uploadPhoto(data.getStringExtra("myHead"));
                break;
            case CODE_CAMERA_REQUEST:
                // Storage is checked again because its state may have changed while the camera was
                // open.
                if (hasSdcard()) {
                    returnData(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
                } else {
                    Toast.makeText(getContext(), "没有SDCard!", Toast.LENGTH_LONG)
                            .show();
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadPhoto(String file) {
        File file1 = new File(file);
        // A path that does not exist or is not a regular file is ignored, so nothing is uploaded
        // and no dialog is created.
        if (file1.exists() && file1.isFile()) {
            final BetterDialog betterDialog = new BetterDialog(getActivity(), R.style.upgrade_dialog);
            betterDialog.setTextTip("正在上传");
            // The raw file is the request body, sent with a multipart/form-data media type; the
            // uploading dialog is handed to the post call with it.
            RequestBody requestBody1 = RequestBody.create(MediaType.parse("multipart/form-data"), file1);
            mFragmentCall = BetterHttpService.getInstance().post(R.string.url_post_avatal, null, requestBody1, new BetterListener<Avatar>() {
                @Override
                public void onSuccess(Avatar data) {
                    // Only avatar_url is copied into the cached LoginInfo; it is saved back as
                    // JSON and then redrawn.
                    LoginInfo loginInfo = BaseApplication.getLoginInfo();
                    loginInfo.avatar_url = data.avatar_url;
                    BaseApplication.setLoginInfo(BaseApplication.gson.toJson(loginInfo));
                    initData();
                }
            }, betterDialog);
        }
    }

    /**
     * 打开截图界面
     */
    private void returnData(String imagePath) {
        // Sends the camera photo to ClipPictureActivity, passing the source path, the frame colour
        // and the file name "myHead".
        Intent intent = new Intent(getActivity(),
                ClipPictureActivity.class);
        intent.putExtra("filePath", imagePath);
        intent.putExtra("ding_color", R.color.head_bg);
        intent.putExtra("fileName", "myHead");
        // Reuses PICK_PHOTO so the cropped image takes the same upload branch as a gallery pick.
        startActivityForResult(intent, PICK_PHOTO);
    }

    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; any other state, a read-only mount included, returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else {
            return false;
        }
    }

}

/*
 * About screen that shows the app name and version and wires four clickable rows. The upgrade row
 * posts a version check unless BaseApplication reports an update already running. A newer integer
 * version code opens an upgrade dialog whose confirm button starts UpdateService, and a forced
 * upgrade closes this screen when the dialog is dismissed. If no newer version exists, the entries
 * in the downloaded-version folder on external storage are deleted. The other rows place a call,
 * open the app store page and open a WeChat official-account profile.
 */
package com.obvanix.app.account.activity.setting;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.UpdateVersion;
import com.obvanix.app.account.dialog.DialogUpGrade;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.service.UpdateService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.HashMap;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = AboutUsActivity.class.getSimpleName();
    /**
     * Kept in a field so the dialog's own button callbacks can dismiss it.
     */
    private DialogUpGrade upGradeDialog;
    /**
     * Package-visible rather than private so the generated ViewBinder can assign these fields.
     */
    @Bind(R.id.about_tv_checkversion)
    TextView mTvCheckVersion;
    @Bind(R.id.about_rl_tel)
    RelativeLayout mTvTel;
    @Bind(R.id.about_rl_wx)
    RelativeLayout mRlWx;
    @Bind(R.id.about_tv_good)
    TextView mTvGood;
    @Bind(R.id.about_tv_version)
    TextView mTvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setTitle("关于" + getString(R.string.app_name));
        // Binding must follow setContentView and come before initData, which uses every bound
        // view.
        ButterKnife.bind(this);
        initData();
    }

    private void initData()
    {
        mTvTel.setOnClickListener(this);
        mRlWx.setOnClickListener(this);
        mTvCheckVersion.setOnClickListener(this);
        mTvGood.setOnClickListener(this);
        // Produces text such as the app name followed by " V" and the version name, e.g. "<name>
        // V1.2.0".
        mTvVersion.setText(getResources().getString(R.string.app_name) + " V" + BaseUtil.getVersionName());
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.about_tv_checkversion:
                // While the shared update flag is set, a toast is shown instead of starting a
                // second check.
                if (BaseApplication.bUpgradeService)
                {
                    ToastBetter.show("正在更新", Toast.LENGTH_SHORT);
                }
                else
                {
                    checkUpgrade();
                }
                break;
            case R.id.about_rl_tel:
                callPhone();
                break;
            case R.id.about_tv_good:
                pariseApp();
                break;
            case R.id.about_rl_wx:
                // Builds a request to open an official-account profile with profile type 0 and
                // sends it through a WeChat API object created for this activity.
                JumpToBizProfile.Req req = new JumpToBizProfile.Req();
                req.toUserName = "YOUR_WECHAT_OFFICIAL_ACCOUNT_ID";
                req.profileType = 0;
                req.extMsg = "extMsg";
                IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                api.sendReq(req);
                break;
        }
    }

    /**
     * 打电话
     */
    private void callPhone() {
        Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
        // The call starts only when CALL_PHONE is already granted; otherwise the tap does nothing
        // and no permission is requested.
        int permission = ActivityCompat.checkSelfPermission(this, "android.permission.CALL_PHONE");

        if (permission == PackageManager.PERMISSION_GRANTED)
        {
            startActivity(phoneIntent);
        }
    }

    /**
     * 跳转应用商店
     */
    private void pariseApp()
    {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastBetter.show("未找到应用商店", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 检查更新
     */
    private void checkUpgrade() {
        HashMap map = new HashMap();
        // The version check posts device_type "2".
        map.put("device_type", "2");
        mActivityCall = BetterHttpService.getInstance().post(R.string.url_versionupgrade, map, new BetterListener<UpdateVersion>() {
            @Override
            public void onSuccess(final UpdateVersion updateVersion) {
                // A null or empty latest version counts as up to date; each entry directly inside
                // the NewVersion folder is then deleted.
                if (updateVersion.latest_version_number == null || TextUtils.isEmpty(updateVersion.latest_version_number)) {
                    //没有返回值，说明没有新的版本
                    ToastBetter.show("已经是最新版啦~", Toast.LENGTH_SHORT);
                    File file = new File(Environment.getExternalStorageDirectory(), "/ObvaNix/NewVersion");
                    if (file.exists()) {
                        File[] files = file.listFiles();
                        for (File file1 : files) {
                            file1.delete();
                        }
                    }
                } else {
                    // Versions are compared as integers, e.g. installed 12 and latest "15" open
                    // the dialog, and a force version of "14" also makes it forced because 12 <
                    // 14.
                    int code = Integer.parseInt(BaseUtil.getVersionCode());
                    int newvercode = Integer.parseInt(updateVersion.latest_version_number);
                    if (code < newvercode) {
                        boolean bForce = false;
                        if (!TextUtils.isEmpty(updateVersion.force_update_version_number)) {
                            if (Integer.parseInt(BaseUtil.getVersionCode()) < Integer.parseInt(updateVersion.force_update_version_number)) {
                                bForce = true;
                            }
                        }
                        upGradeDialog = new DialogUpGrade(mActivity, updateVersion, bForce, new OnDialogListener() {
                            @Override
                            public void onLeftButton() {
                                super.onLeftButton();
                                upGradeDialog.dismiss();
                            }

                            @Override
                            public void onRightButton()
                            {
                                // Dismisses the dialog, then starts UpdateService with the
                                // app-name resource id, the target version and the download URL.
                                super.onRightButton();
                                upGradeDialog.dismiss();
                                Intent intent = new Intent(mActivity, UpdateService.class);
                                intent.putExtra("titleId", R.string.app_name);
                                intent.putExtra("version_code", updateVersion.latest_version_number);
                                intent.putExtra("url", updateVersion.download_url);
                                startService(intent);
                            }
                        });
                        // Copied into a final local so the anonymous listener can read it.
                        final boolean finalBForce = bForce;
                        upGradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                        {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // For a forced upgrade, any dismissal closes the activity,
                                // including the dismissal done by the confirm button.
                                if (finalBForce) {
                                    mActivity.finish();
                                }
                            }
                        });
                    } else {
                        // An equal or lower server version is treated like no version and clears
                        // the same folder.
                        ToastBetter.show("已经是最新版啦~", Toast.LENGTH_SHORT);
                        File file = new File(Environment.getExternalStorageDirectory(), "/ObvaNix/NewVersion");
                        if (file.exists()) {
                            File[] files = file.listFiles();
                            for (File file1 : files) {
                                file1.delete();
                            }
                        }
                    }
                }
            }
        });
    }

}

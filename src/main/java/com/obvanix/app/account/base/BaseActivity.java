/*
 * Provides the shared screen frame for activities. onCreate tints the status bar, registers the
 * activity in BaseApplication.listActivitys, installs the activity_base layout and binds the
 * header, content container and progress bar. Subclasses call setContentView after super.onCreate,
 * and their layout is inflated into the base content container; findViewById then searches only
 * that layout. showContent, showLoading and showNullContent switch which of the content, the
 * spinner and the lazily inflated empty-state view is visible. onDestroy unregisters the activity
 * and cancels mActivityCall, while onStart and onStop show or hide the top floating view.
 */
package com.obvanix.app.account.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.KsyUtils;
import com.obvanix.app.account.util.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import retrofit2.Call;

public class BaseActivity extends Activity {

    private LayoutInflater inflater;
    /*头部布局*/
    private RelativeLayout mBaseHead;
    /*头部标题*/
    private TextView mTvTitle;
    /*头部右边文字*/
    public TextView mTvRight;
    /*子界面内容的容器*/
    private LinearLayout mBaseContent;
    public Activity mActivity;
    /*HEAD中的back，用于返回界面*/
    public ImageView mIvBack;
    private ProgressBar mProgressBar;
    /*Activity中的call，用于点击返回界面时取消网络连接*/
    protected Call mActivityCall;
    /**
     * Holds the subclass layout inflated by setContentView; it stays null until then, so
     * findViewById returns null before that call.
     */
    private View mBaseContentView;

    //无内容时显示的视图
    private TextView mEmptyInfo;
    private ImageView mIvNull;
    /**
     * Stays null until the first showNullContent inflates the stub, after which it holds the
     * inflated view; showContent and showLoading check for null so they work before any empty
     * state was shown.
     */
    private View mViewStub;
    /**
     * Read only in onCreate, so bHasStatusBar(false) takes effect only when called before
     * super.onCreate.
     */
    private boolean bHasStatusBar = true;
    /**
     * Read in onStart, so setbShowFloatingFalse must be called before the activity starts to keep
     * the floating view hidden.
     */
    private boolean bShowFloating = true;


    /*===============常用方法=======================*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tinting needs API 19 (KITKAT) or later, and it runs only while the status-bar flag is
        // still true.
        if (bHasStatusBar && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            // Type 0 is requested here; the boolean result is ignored, so on devices where the
            // reflective call fails the status bar keeps its default text color.
            setStatusBarTextColor(this, 0);
            tintManager.setStatusBarTintResource(R.color.head_bg);
        }

        // The list is created in BaseApplication.onCreate; finishActivitys iterates it to close
        // every screen, and onDestroy removes this entry again.
        BaseApplication.listActivitys.add(this); // 把目前的activity加入到当前list中
        mActivity = this;

        // The super call is needed because the override below inflates into mBaseContent, and
        // neither that container nor the inflater exists yet at this point.
        super.setContentView(R.layout.activity_base);
        // initView must run first because initData attaches the back listener to mIvBack, which
        // initView looks up.
        initView();
        initData();
    }
    public void setbShowFloatingFalse(){bShowFloating = false;}



    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Below KITKAT the mask is 0, so both branches leave the window flags unchanged.
        final int bits = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS : 0);
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 修改MIUI V6及以上的状态栏字体颜色
     * @param type
     * 0 表示状态栏字体为白色,1 表示状态栏字体为黑色,
     * 其它:清除黑色字体标志
     * @return 不能改变的时候返回false
     */
    public static boolean setStatusBarTextColor(Activity context, int type) {
        if (BaseUtil.isMiUIV6()) {
            Window window = context.getWindow();
            Class<? extends Window> clazz = window.getClass();
            Class<?> layoutParams;
            try {
                layoutParams = Class
                        .forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams
                        .getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT");
                // The field is static, so the object passed to getInt is ignored.
                int tranceFlag = field.getInt(layoutParams);
                int darkModeFlag = layoutParams.getField(
                        "EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags",
                        int.class, int.class);
                // Type 0 passes the transparent flag as both arguments, type 1 passes the
                // transparent and dark-mode flags combined as both, and any other type passes 0
                // with the dark-mode flag as the second argument.
                if (type == 0) {
                    extraFlagField
                            .invoke(window, tranceFlag, tranceFlag);
                } else if (type == 1) {
                    extraFlagField.invoke(window, tranceFlag | darkModeFlag,
                            tranceFlag | darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                // True is returned only when every reflective lookup and the invoke succeed; any
                // exception from a missing class, field or method yields false.
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }

    }

    /*是否使用沉浸式状态栏*/
    public void bHasStatusBar(boolean bHasStatusBar){
        this.bHasStatusBar = bHasStatusBar;
    }

    /*是否显示头部*/
    public void bShowHead(boolean show){
        // Uses the header bound in initView, so this is valid only after onCreate.
        mBaseHead.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /*显示内容*/
    public void showContent(){
        if (mViewStub != null) {
            mViewStub.setVisibility(View.GONE);
        }
        mBaseContent.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    public void showLoading(){
        mBaseContent.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        if (mViewStub != null) {
            mViewStub.setVisibility(View.GONE);
        }
    }

    /*显示无内容或网络异常的提示，点击时触发listener*/
    public void showNullContent(int type, String info, final ItemListener listener) {
        mBaseContent.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);

        if (mViewStub == null) {
            // The ViewStub is replaced by its inflated view on first use, so later calls only
            // toggle visibility. The super lookup is needed because the override searches only the
            // subclass layout.
            mViewStub = ((ViewStub) super.findViewById(R.id.viewStub)).inflate();
            mEmptyInfo = (TextView) mViewStub.findViewById(R.id.tv_info);
            mIvNull = (ImageView) mViewStub.findViewById(R.id.im_data_empty_dip);
        }else{
            mViewStub.setVisibility(View.VISIBLE);
        }
        mIvNull.setImageResource(type == 1 ? R.drawable.new_netcrashicon : R.drawable.new_nullicon);
        if (type == 1) {
            if (info == null) {
                mEmptyInfo.setText("网络不可用，点击刷新");
            }else{
                mEmptyInfo.setText(info);
            }
        }else if (type == 2){
            if (info == null) {
                mEmptyInfo.setText("数据为空");
            }else{
                mEmptyInfo.setText(info);
            }
        }else if (type == 3){
            if (info == null) {
                mEmptyInfo.setText("数据异常,点击重试");
            }else{
                mEmptyInfo.setText(info);
            }
        }
        // A null listener makes the view unclickable; a non-null one reports position 0 on tap.
        if (listener == null) {
            mViewStub.setClickable(false);
        }else{
            mViewStub.setClickable(true);
            mViewStub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSelectItems(0);
                }
            });
        }
    }




    /**
     * super.findViewById is used because the override below searches only the subclass layout, not
     * the base header.
     */
    private void initView() {
        mBaseContent = (LinearLayout) super.findViewById(R.id.base_content);
        mBaseHead = (RelativeLayout) super.findViewById(R.id.base_head);
        mTvTitle = (TextView) super.findViewById(R.id.base_title);
        mIvBack = (ImageView) super.findViewById(R.id.tv_head_left);
        mTvRight = (TextView) super.findViewById(R.id.tv_head_right);
        mProgressBar = (ProgressBar) super.findViewById(R.id.progressbar);
    }

    /*显示/隐藏头部右侧的布局*/
    public void showHideRight(boolean bShow, String text, int id, final ItemListener itemListener) {
        mTvRight.setVisibility(bShow ? View.VISIBLE : View.GONE);
        if (bShow) {
            // 若文字为空，隐藏
            if (text == null || TextUtils.isEmpty(text)) {
                mTvRight.setVisibility(View.GONE);
            }else{
                mTvRight.setVisibility(View.VISIBLE);
                mTvRight.setText(text);
            }

            // 若id不为0，显示图标
            if (id != 0) {
                mTvRight.setVisibility(View.VISIBLE);
                mTvRight.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(id), null, null, null);
            }

            // 若监听不为空
            if (itemListener != null) {
                mTvRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemListener.onSelectItems(0);
                    }
                });
            }
        }
    }

    public void isVisableRight(boolean isVisable){
        mTvRight.setVisibility(isVisable?View.VISIBLE:View.GONE);
    }

    public void showRightText(String text){
        mTvRight.setText(text);
    }

    private void initData() {
        // The inflater is obtained here, so setContentView can be used only after super.onCreate
        // has run.
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        // 把子界面的布局装进mBaseContent
        mBaseContentView = inflater.inflate(layoutResID, null);
        ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mBaseContentView.setLayoutParams(contentParams);

        // mBaseContent is null only before initView, and in that case the inflated view is kept
        // for findViewById but not shown.
        if (mBaseContent != null) {
            mBaseContent.addView(mBaseContentView);
        }
    }

    @Override
    public View findViewById(int id) {
        return mBaseContentView == null ? null : mBaseContentView.findViewById(id);
    }

    public void setTitle(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    @Override
    protected void onDestroy() {
        BaseApplication.listActivitys.remove(this);
        Debug.stopMethodTracing();
        // 在关闭界面时，如果网络连接没有关闭，则主动关闭call
        if (mActivityCall != null && mActivityCall.isExecuted()) {
            mActivityCall.cancel();
        }
        super.onDestroy();
    }



/*=================生命周期方法======================*/


    @Override
    public void onResume() {
        super.onResume();
        // Each resume and pause is reported to the analytics agent so that it can track screen
        // sessions.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The floating view is hidden only when the whole app has left the foreground, so moving
        // between the app's own screens keeps it shown.
        if (!BaseUtil.isAppOnForeground()) {
            KsyUtils.hideTopFloating();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(bShowFloating) KsyUtils.showTopFloating();
    }
}

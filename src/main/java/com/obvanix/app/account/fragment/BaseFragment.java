/*
 * Wraps a subclass's content view in a base layout that switches between a loading bar, the
 * content container and a lazily inflated empty/error view, via showLoading, showContent and
 * showNullContent. It also turns lifecycle and pager visibility calls into lazy-loading hooks:
 * initPrepare must be called twice, from onActivityCreated and from the first
 * setUserVisibleHint(true), before onFirstUserVisible runs, while later resumes, pauses and hint
 * changes drive onUserVisible and onUserInvisible. Subclasses store their Retrofit request in
 * mFragmentCall, which is cancelled on detach.
 */
package com.obvanix.app.account.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.util.BaseUtil;

import java.util.List;

import retrofit2.Call;

public class BaseFragment extends Fragment {

    private final static String TAG = BaseFragment.class.getSimpleName();
    /**
     * Request owned by subclasses; onDetach cancels it if it has been executed.
     */
    protected Call mFragmentCall;
    private View mViewStub, mainView;
    private LinearLayout mLoading = null;
    private TextView mLoadingTitle = null;
    private TextView mEmptyText = null;
    private LinearLayout mContent = null;
    private View mContentView = null;
    private ImageView mIvNull = null;
    private boolean tag = false;
    private boolean removeTag;
    /**
     * When true, the empty view is centered horizontally with a 50 dp top margin instead of
     * keeping its layout position.
     */
    public boolean isTop = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPrepare();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_base, container, false);
        // Cleared on every view creation so the empty view is inflated again from this new layout
        // rather than reused from an earlier one.
        mViewStub = null;
        mLoading = (LinearLayout) mainView.findViewById(R.id.title_layout);
        mLoadingTitle = (TextView) mainView.findViewById(R.id.tv_title);
        mContent = (LinearLayout) mainView.findViewById(R.id.ll_content);
        // Content passed to setContentView is attached only if it was set before this point.
        if (mContentView != null) {
            mContent.addView(mContentView);
        }
        return mainView;
    }

    public void setContentView(View view) {
        mContentView = view;
    }

    public void showNullContent(int type, List list) {
        showNullContent(type, list, null, null);
    }

    /**
     * 检测页面数据是否为空
     *
     * @param type     (4 为有数据则展示，否则显示无网络样式；5 为必须有数据才展示列表)
     * @param list
     * @param nullHint 空白时显示的 string 数据
     */
    public void showNullContent(int type, List list, String nullHint) {
        showNullContent(type, list, nullHint, null);
    }

    /**
     * 检测页面数据是否为空
     *
     * @param type
     * @param list
     * @param nullHint
     * @param onClick   null 数据 /网络为空，重新点击
     * @category 空数据显示多套
     */
    public void showNullContent(int type, List list, String nullHint, ItemListener onClick) {
        // Does nothing unless the fragment is attached to its activity.
        if (isAdded()) {
            // Type 4: show the list if it has items; otherwise show the empty view styled as a
            // network error, with optional tap-to-retry on the text and icon.
            if (type == 4) { //有数据则展示，否则显示无网络样式，点击重新加载视图
                if (list != null && list.size() > 0) { //若列表数据有  展示列表
                    mLoading.setVisibility(View.GONE);
                    if (mViewStub != null) {
                        mViewStub.setVisibility(View.GONE);
                    }
                    mContent.setVisibility(View.VISIBLE);
                } else if (list == null || list.size() == 0) { // 显示为空
                    mLoading.setVisibility(View.GONE);
                    mContent.setVisibility(View.GONE);
                    // The stub can be inflated only once, so the first empty state inflates it and
                    // later ones just make it visible again.
                    if (mViewStub == null) {
                        initNullView();
                    } else {
                        mViewStub.setVisibility(View.VISIBLE);
                    }
                    // Without a hint, the text and icon switch to the network-unavailable style;
                    // with one, only the text changes and the icon keeps its previous image.
                    if (nullHint == null) {
                        mEmptyText.setText("网络不可用，点击刷新");
                        mIvNull.setImageResource(R.drawable.new_netcrashicon);
                    } else {
                        mEmptyText.setText(nullHint);
                    }
                    if (onClick == null) {
                        mEmptyText.setClickable(false);
                        mIvNull.setClickable(false);
                    } else {
                        // mViewStub is non-null here because the branch above inflated it if
                        // needed.
                        mViewStub.setClickable(true);
                        mEmptyText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onClick.onSelectItems(0);
                            }
                        });
                        mIvNull.setClickable(true);
                        mIvNull.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onClick.onSelectItems(0);
                            }
                        });
                    }
                }
            } else if (type == 5) {//必须有数据才展示列表，否则显示数据异常或数据为空
                if (list != null && list.size() > 0) { //若列表数据有  展示列表
                    mLoading.setVisibility(View.GONE);
                    if (mViewStub != null) {
                        mViewStub.setVisibility(View.GONE);
                    }
                    mContent.setVisibility(View.VISIBLE);
                } else if (list == null || list.size() == 0) { // 显示为空
                    mLoading.setVisibility(View.GONE);
                    mContent.setVisibility(View.GONE);
                    if (mViewStub == null) {
                        initNullView();
                    } else {
                        mViewStub.setVisibility(View.VISIBLE);
                    }
                    if (list == null) {
                        mEmptyText.setText("数据格式异常");
                        mIvNull.setImageResource(R.drawable.new_netcrashicon);
                    } else if (list.size() == 0) {
                        if (nullHint == null) {
                            mEmptyText.setText("数据为空");
                            mIvNull.setImageResource(R.drawable.new_nullicon);
                        } else {
                            mEmptyText.setText(nullHint);
                        }
                    }
                }
                // Runs even when the list has data, but only affects the empty view once it has
                // been inflated.
                if (onClick == null && mViewStub != null) {
                    mViewStub.setClickable(false);
                } else if (mViewStub != null && onClick != null) {
                    mViewStub.setClickable(true);
                    mViewStub.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClick.onSelectItems(0);
                        }
                    });
                }
            }
        }
    }

    /**
     * Inflates the stub once and caches its text and icon views for showNullContent; with isTop
     * set, it replaces the layout params with wrap-content, centered, 50 dp below the top.
     */
    private void initNullView() {
        mViewStub = ((ViewStub) mainView.findViewById(R.id.viewStub)).inflate();
        mEmptyText = ((TextView) mViewStub.findViewById(R.id.tv_info));
        mIvNull = ((ImageView) mViewStub.findViewById(R.id.im_data_empty_dip));

        if (isTop) {

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.setMargins(0, BaseUtil.dip2px(50.0F), 0, 0);
            mViewStub.setLayoutParams(lp);
        }

    }

    /**
     * 显示内容视图
     */
    public void showContent() {
        if (mViewStub != null) {
            mViewStub.setVisibility(View.GONE);
        }
        mLoading.setVisibility(View.GONE);
        mContent.setVisibility(View.VISIBLE);
    }

    /**
     * 显示加载中的视图
     */
    public void showLoading() {
        showLoading(0);
    }

    /**
     * 显示加载中的视图
     *
     * @param type 0 加载数据，1 更新数据
     */
    public void showLoading(int type) {
        if (isAdded()) {
            if (mViewStub != null) mViewStub.setVisibility(View.GONE);
            mContent.setVisibility(View.GONE);
            String tag;
            // Any type other than 1 shows the loading-data title.
            switch (type) {
                case 0:
                    tag = "加载数据";
                    break;
                case 1:
                    tag = "更新数据";
                    break;
                default:
                    tag = "加载数据";
                    break;
            }
            mLoadingTitle.setText(tag);
            mLoading.setVisibility(View.VISIBLE);
        }
    }

    private boolean isFirstResume = true;
    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because first visibility is handled by initPrepare; later
        // resumes report visible only if the hint says so.
        if (isFirstResume) {
            isFirstResume = false;

        } else {
            if (getUserVisibleHint()) {
                onUserVisible();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only an executed call is cancelled and cleared; an unexecuted one stays set.
        if (mFragmentCall != null && mFragmentCall.isExecuted()) {
            mFragmentCall.cancel();
            mFragmentCall = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    /**
     * The first true hint calls initPrepare, and later true hints call onUserVisible; the first
     * false hint calls onFirstUserInvisible, and later ones call onUserInvisible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }
        } else {
            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstUserInvisible();
            } else {
                onUserInvisible();
            }
        }
    }

    private boolean isPrepared;

    /**
     * 视图创建与首次可见各调用一次，第二次调用时触发onFirstUserVisible
     */
    public synchronized void initPrepare() {
        // Whichever of the two calls comes second fires onFirstUserVisible; if the fragment never
        // receives a true hint, it never fires. isPrepared is never reset, so every later call
        // fires it again.
        if (isPrepared) {
            onFirstUserVisible();
        } else {
            isPrepared = true;
        }
    }

    /**
     * 第一次fragment可见（进行初始化工作）
     */
    public void onFirstUserVisible() {
    }

    /**
     * fragment可见（切换回来或者onResume）
     */
    public void onUserVisible() {
    }

    /**
     * 第一次fragment不可见（不建议在此处理事件）
     */
    public void onFirstUserInvisible() {
    }

    /**
     * fragment不可见（切换掉或者onPause）
     */
    public void onUserInvisible() {
    }

    /**
     * Only stored and returned by getRemoveTag; nothing in this class reads it.
     */
    public void setRemoveTag(boolean removeTag) {
        this.removeTag = removeTag;
    }

    public boolean getRemoveTag() {
        return this.removeTag;
    }

    /**
     * 处理fragment返回事件
     */
    public void onBackPressed() {

    }
}

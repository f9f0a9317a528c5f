/*
 * Shows a pull-to-refresh list of VIP packages, loaded 10 at a time, for the subject id kept in
 * BaseApplication. Clicking the title notifies the host activity, the left icon opens search, and
 * the right text opens the user's VIP courses, or login when there is no user id. initData runs
 * once the activity exists: it sets up the adapter and refresh callbacks and requests page 0.
 * getListBySubject posts an offset/limit request, and its callbacks merge the rows into list and
 * switch between the loading panel, the list and a lazily inflated empty/error view. The refresh
 * callbacks, the retry handlers and onSuccess all share currentPage. onSuccess uses it to decide
 * between replacing and appending.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.logreg.LoginActivity;
import com.obvanix.app.account.activity.search.SearchActivity;
import com.obvanix.app.account.activity.vip.MyVipCourseActivity;
import com.obvanix.app.account.adapter.VipAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.VipPackage;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.RefreshListener;
import com.obvanix.app.account.modle.AttrBaseUtil;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class VipFragment extends BaseFragment {

    /**
     * Set in onAttach and cleared in onDetach. The title click uses it.
     */
    private OnFragmentInteractionListener mListener;

    @Bind(R.id.recylerview)
    PullToRefreshListView mRecycler;//课程列表
    private VipAdapter adapter;
    /**
     * Holds every row loaded since the last page-0 response. The adapter receives the whole list
     * each time.
     */
    private List<VipPackage> list;

    @Bind(R.id.tv_head_left)
    ImageView tvHeadLeft;
    @Bind(R.id.base_title)
    TextView baseTitle;
    @Bind(R.id.tv_head_right)
    TextView tvHeadRight;
    @Bind(R.id.base_head)
    RelativeLayout baseHead;

    /**
     * The most recent request. A new request or onDestroyView cancels it through this field.
     */
    private Call mFragmentCall;

    /**
     * Found by hand in onCreateView because it is not a ButterKnife field.
     */
    private LinearLayout mLoading = null;// 加载动画
    private TextView mLoadingTitle = null;
    /**
     * The inflated empty/error layout and its text and icon. They stay null until showNullContent
     * first needs them, and onDestroyView clears them so a new view inflates its own.
     */
    private View mViewStub = null;
    private TextView mEmptyText = null;
    private ImageView mIvNull = null;
    private View mainView;

    /**
     * Added when a page comes back short. Keeping the reference means the footer is added at most
     * once and can be removed later.
     */
    private View footerView;//底部提示
    /**
     * Zero-based page index, so the request offset is currentPage * 10. Pull-up increments it
     * before the request, and a failure rolls it back.
     */
    private int currentPage = 0;//当前页数
    public VipFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_vip_list, container, false);
        mLoading = (LinearLayout) mainView.findViewById(R.id.title_layout);
        mLoadingTitle = (TextView) mainView.findViewById(R.id.tv_title);
        // Binding must follow the inflate so the @Bind fields are non-null when initData runs.
        ButterKnife.bind(this, mainView);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
        baseTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onFragmentInteraction(Uri.parse("hot_showvip"));
            }
        });
        adapter = new VipAdapter(getActivity());
        // down resets to page 0, which makes onSuccess clear list. up advances the page, so
        // onSuccess appends to list.
        AttrBaseUtil.setWanListView(mRecycler, adapter, new RefreshListener() {
            @Override
            public void down() {
                currentPage = 0;
                getListBySubject(currentPage);

            }

            @Override
            public void up() {
                currentPage++;
                getListBySubject(currentPage);
            }
        });
        list = new ArrayList<VipPackage>();
        // Starts in BOTH so pull-up paging works until a short page turns it off in isListEnd.
        mRecycler.setMode(PullToRefreshBase.Mode.BOTH);
        mRecycler.getRefreshableView().setDividerHeight(BaseUtil.dip2px(10));

        baseTitle.setText(BaseApplication.vip_subject_name);
        // Hides the list behind the loading panel until the first response arrives.
        showLoading();
        getListBySubject(currentPage);
        tvHeadRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null user_id is treated as logged out.
                if (BaseApplication.getLoginInfo().user_id == null) {
                    ToastBetter.show("请先登录", Toast.LENGTH_SHORT);
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MyVipCourseActivity.class));
                }
            }
        });
        tvHeadLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "HOME_SEARCH");
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("vip_search", true);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a request with offset page * 10 and limit 10; for example, page 2 sends offset "20"
     * and limit "10".
     */
    public void getListBySubject(int page) {
        // Cancels an earlier executed call, so mFragmentCall tracks only the newest request.
        if (mFragmentCall != null && mFragmentCall.isExecuted()) {
            mFragmentCall.cancel();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("subject_id", String.valueOf(BaseApplication.vip_subject_id));
        map.put("offset", page * 10 + "");
        map.put("limit", "10");
        mFragmentCall = BetterHttpService.getInstance().post(R.string.url_vip_list, map, new BetterListener<List<VipPackage>>() {
            @Override
            public void onSuccess(List<VipPackage> data) {
                // currentPage is read when the response arrives, not when the request was sent.
                if (currentPage == 0) {
                    list.clear();
                }
                list.addAll(data);
                adapter.notifyDataSetChanged(list);
                // Type 5: a non-empty list is shown. An empty one shows the given text.
                showNullContent(5, list, "VIP课即将上线~");
                // Judged on this page's size only, not on the accumulated list.
                isListEnd(data);
            }

            @Override
            public void onOver() {
                // mRecycler is null after unbind, so a late completion is ignored.
                if (mRecycler != null) {
                    mRecycler.onRefreshComplete();
                }
            }

            @Override
            public void onFail() {
                // Undoes the increment made by up, so the next pull-up requests the same page.
                // Page 0 is never decremented.
                if (currentPage > 0) {
                    currentPage--;
                }
                // Type 4 with no text: if rows were already loaded, the list stays visible.
                // Otherwise the network-error view appears, and tapping it reloads from page 0.
                showNullContent(4, list, null, new ItemListener() {
                    @Override
                    public void onSelectItems(int position) {
                        showLoading();
                        currentPage = 0;
                        getListBySubject(currentPage);
                    }
                });
            }

            @Override
            public void onError() {
                if (currentPage > 0) {
                    currentPage--;
                }
                showNullContent(4, list, null, new ItemListener() {
                    @Override
                    public void onSelectItems(int position) {
                        showLoading();
                        currentPage = 0;
                        getListBySubject(currentPage);
                    }
                });
            }
        });
    }

    /**
     * A page with fewer than 10 rows counts as the last one. For example, 7 rows turns on
     * PULL_FROM_START only and shows the footer, while a full page of 10 restores BOTH and removes
     * the footer. A final page of exactly 10 leaves pull-up on; the next request then returns
     * fewer than 10 and ends paging.
     */
    private void isListEnd(List<VipPackage> vipList) {
        // The response may arrive after the fragment is detached or its views are unbound.
        if (isAdded() && mRecycler != null) {
            if (vipList.size() < 10) {
                mRecycler.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (footerView == null) {
                    footerView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_footerview, null);
                    mRecycler.getRefreshableView().addFooterView(footerView);
                }
            } else {
                mRecycler.setMode(PullToRefreshBase.Mode.BOTH);
                if (footerView != null) {
                    mRecycler.getRefreshableView().removeFooterView(footerView);
                    footerView = null;
                }
            }
        }
    }

    @Override
    public void showLoading() {
        showLoading(0);
    }

    @Override
    public void showLoading(int type) {
        if (isAdded()) {
            if (mViewStub != null) {
                mViewStub.setVisibility(View.GONE);
            }
            mRecycler.setVisibility(View.GONE);
            String titleString = "加载数据";
            switch (type) {
                case 0:
                    titleString = "加载数据";
                    break;
                case 1:
                    titleString = "更新数据";
                    break;
            }
            mLoadingTitle.setText(titleString);
            mLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The request's callbacks touch views that are about to be unbound.
        if (mFragmentCall != null) {
            mFragmentCall.cancel();
        }
        ButterKnife.unbind(this);
        // ViewStub can inflate only once per view hierarchy. Clearing these makes the next view
        // inflate its own stub instead of reusing views from the old hierarchy.
        mViewStub = null;
        mEmptyText = null;
        mIvNull = null;
        footerView = null;
    }

    /**
     * Reloads from page 0 and reads the subject name again, because initData sets the title only
     * once.
     */
    public void loadRefresh() {
        showLoading();
        currentPage = 0;
        getListBySubject(currentPage);
        baseTitle.setText(BaseApplication.vip_subject_name);
    }

    @Override
    public void showNullContent(int type, List dataList) {
        showNullContent(type, dataList, null, null);
    }

    @Override
    public void showNullContent(int type, List dataList, String emptyStr) {
        showNullContent(type, dataList, emptyStr, null);
    }

    /**
     * Acts only on types 4 and 5, and does nothing while detached or unbound. In both types, a
     * non-empty list is shown. An empty or null list hides the loading panel and the list and
     * shows the stub, inflating it on first use.
     */
    @Override
    public void showNullContent(int type, List dataList, String emptyStr,
                                final ItemListener onClick) {
        if (!isAdded() || mRecycler == null) {
            return;
        }
        if (type == 4) {
            if (dataList != null && dataList.size() > 0) {
                mLoading.setVisibility(View.GONE);
                if (mViewStub != null) {
                    mViewStub.setVisibility(View.GONE);
                }
                mRecycler.setVisibility(View.VISIBLE);
            } else if (dataList == null || dataList.size() == 0) {
                mLoading.setVisibility(View.GONE);
                mRecycler.setVisibility(View.GONE);
                if (mViewStub == null) {
                    // inflate replaces the ViewStub in the hierarchy, so later calls reuse
                    // mViewStub and only make it visible.
                    mViewStub = ((ViewStub) mainView.findViewById(R.id.viewStub)).inflate();
                    mEmptyText = (TextView) mViewStub.findViewById(R.id.tv_info);
                    mIvNull = (ImageView) mViewStub.findViewById(R.id.im_data_empty_dip);
                } else
                    mViewStub.setVisibility(View.VISIBLE);
                // No text means the network message with the crash icon. Custom text keeps
                // whatever icon is already set.
                if (emptyStr == null) {
                    mEmptyText.setText("网络不可用，点击刷新");
                    mIvNull.setImageResource(R.drawable.new_netcrashicon);
                } else {
                    mEmptyText.setText(emptyStr);
                }
                if (onClick == null) {
                    mEmptyText.setClickable(false);
                    mIvNull.setClickable(false);
                } else {
                    // In type 4 the clicks are attached to the text and the icon, not to the whole
                    // stub as in type 5.
                    mViewStub.setClickable(true);
                    mEmptyText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            onClick.onSelectItems(0);
                        }
                    });
                    mIvNull.setClickable(true);
                    mIvNull.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            onClick.onSelectItems(0);
                        }
                    });
                }
            }
        } else if (type == 5) {
            if (dataList != null && dataList.size() > 0) {
                mLoading.setVisibility(View.GONE);
                if (mViewStub != null) {
                    mViewStub.setVisibility(View.GONE);
                }
                mRecycler.setVisibility(View.VISIBLE);
            } else if (dataList == null || dataList.size() == 0) {
                mLoading.setVisibility(View.GONE);
                mRecycler.setVisibility(View.GONE);
                if (mViewStub == null) {
                    mViewStub = ((ViewStub) mainView.findViewById(R.id.viewStub)).inflate();
                    mEmptyText = (TextView) mViewStub.findViewById(R.id.tv_info);
                    mIvNull = (ImageView) mViewStub.findViewById(R.id.im_data_empty_dip);
                } else
                    mViewStub.setVisibility(View.VISIBLE);
                // Null data gets the format-error text and icon. An empty list gets emptyStr, or
                // the default empty text with the empty icon.
                if (dataList == null) {
                    mEmptyText.setText("数据格式异常");
                    mIvNull.setImageResource(R.drawable.new_netcrashicon);
                } else if (dataList.size() == 0) {
                    if (emptyStr == null) {
                        mEmptyText.setText("数据为空");
                        mIvNull.setImageResource(R.drawable.new_nullicon);
                    } else {
                        mEmptyText.setText(emptyStr);
                    }
                }
            }
            // Runs even when the list is non-empty, as long as the stub was inflated earlier.
            if (onClick == null && mViewStub != null) {
                mViewStub.setClickable(false);
            } else if (mViewStub != null && onClick != null) {
                mViewStub.setClickable(true);
                mViewStub.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        onClick.onSelectItems(0);
                    }
                });
            }
        }
    }

    /**
     * The host activity must implement this, or onAttach throws.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}

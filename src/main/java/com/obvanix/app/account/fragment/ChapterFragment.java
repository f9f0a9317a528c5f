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
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.logreg.LoginActivity;
import com.obvanix.app.account.activity.mine.PrivateMessageActivity;
import com.obvanix.app.account.adapter.MainChapterListAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.ChapterSubject;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.RefreshListener;
import com.obvanix.app.account.modle.AttrBaseUtil;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.BadgeUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class ChapterFragment extends BaseFragment {

    @Bind(R.id.recylerview)
    PullToRefreshListView mRecycler;
    @Bind(R.id.tv_head_left)
    ImageView tvHeadLeft;
    @Bind(R.id.base_title)
    TextView baseTitle;
    @Bind(R.id.tv_head_right)
    TextView tvHeadRight;
    @Bind(R.id.home_iv_message)
    ImageView msgImg; //消息
    @Bind(R.id.iv_message_new_point)
    ImageView newImg; //圆点
    @Bind(R.id.base_head)
    RelativeLayout baseHead;

    private OnFragmentInteractionListener mListener;
    private List<ChapterSubject> list;
    private int currentPage;
    private Call mFragmentCall;
    private MainChapterListAdapter adapter;
    private LinearLayout mLoading = null;
    private TextView mLoadingTitle = null;
    private TextView mEmptyText = null;
    private View mViewStub;
    private View mainView;
    private ImageView mIvNull = null;
    private boolean isInit;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener makes attaching fail with a
        // RuntimeException.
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

        mainView = inflater.inflate(R.layout.fragment_chapter_list, container, false);
        mLoading = (LinearLayout) mainView.findViewById(R.id.title_layout);
        mLoadingTitle = (TextView) mainView.findViewById(R.id.tv_title);
        // Must run after mainView is inflated, because initData in onActivityCreated uses the
        // bound fields.
        ButterKnife.bind(this, mainView);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        showNewMessagePoint();
    }

    private void initData() {

        baseTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//切换科目
                // Switching subject is left to the host activity, which receives the URI
                // "hot_showsubject".
                mListener.onFragmentInteraction(Uri.parse("hot_showsubject"));
            }
        });

        // The cast requires the host to be a MainActivity as well as an
        // OnFragmentInteractionListener.
        adapter = new MainChapterListAdapter((MainActivity) getActivity());

        AttrBaseUtil.setWanListView(mRecycler, adapter, new RefreshListener() {
            @Override
            public void down() {

                currentPage = 0;
                getListBySubject();
            }

            @Override
            public void up() {
                currentPage++;
                getListBySubject();
            }
        });
        list = new ArrayList<>();

        // The list starts with pull-down only. Pull-up is enabled once a full page arrives.
        mRecycler.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        baseTitle.setText(BaseApplication.chapter_subject_name);
        showLoading();
        currentPage = 0;
        getListBySubject();

        //点击消息
        msgImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.getLoginInfo().user_id == null) {
                    ToastBetter.show("请先登录", Toast.LENGTH_SHORT);
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    if (BaseApplication.getLoginInfo() != null) {
                        BaseApplication.getLoginInfo().isUpdate = false;
                    }
                    MobclickAgent.onEvent(getContext(), "HOME_PRIVATE_MINE");
                    newImg.setVisibility(View.GONE);
                    // Opening messages sets the unread total to 0 and clears the app badge with
                    // it.
                    BaseApplication.msgNewTotal = 0;
                    BadgeUtil.setBadgeCount(BaseApplication.getInstance(), BaseApplication.msgNewTotal);
                    startActivity(new Intent(getActivity(), PrivateMessageActivity.class));
                }


            }
        });
    }

    public void showNewMessagePoint() {
        // isInit becomes true only in onResume. The call from onActivityCreated runs before the
        // first resume, so on first creation it does nothing.
        if (isInit) {
            if (BaseApplication.msgNewTotal > 0) {
                newImg.setVisibility(View.VISIBLE);
            } else {
                newImg.setVisibility(View.GONE);
            }
        }
    }


    public void getListBySubject() {

        // Keeps one request in flight. An already started call is cancelled before the new one
        // replaces it, so an older response does not append to the list after a refresh.
        if (mFragmentCall != null) {
            if (mFragmentCall.isExecuted()) {
                mFragmentCall.cancel();
            }
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("subject_id", String.valueOf(BaseApplication.chapter_subject_id));
        // The page size is fixed at 20 and offset = currentPage * 20. For example, page 2 asks for
        // items 40 to 59. Pull-down resets to page 0 and pull-up moves to the next page.
        map.put("offset", String.valueOf(currentPage * 20));
        map.put("limit", String.valueOf(20));
        mFragmentCall = BetterHttpService.getInstance().post(R.string.url_getallchapterlist, map, new BetterListener<List<ChapterSubject>>() {

            @Override
            public void onSuccess(List<ChapterSubject> data) {

                // A page shorter than 20 is treated as the last one, so only pull-down stays
                // enabled. A full page enables pull-up to fetch the next offset.
                if (data.size() < 20) {
                    mRecycler.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mRecycler.setMode(PullToRefreshBase.Mode.BOTH);
                }

                // Page 0 replaces the list and later pages append to it.
                if (currentPage == 0) {
                    list.clear();
                }

                list.addAll(data);
                adapter.notifyDataSetChanged(list);

                showNullContent(5, list, "精品课即将上线~");

            }

            @Override
            public void onOver() {
                // This can run after onDestroyView has unbound the views, which leaves mRecycler
                // null.
                if (mRecycler != null) {
                    mRecycler.onRefreshComplete();
                }
            }

            @Override
            public void onFail() {

                // The list is left unchanged. If it already has items, type 4 simply shows them.
                // Otherwise the network-error view offers a retry that starts again from page 0.
                showNullContent(4, list, null, new ItemListener() {
                    @Override
                    public void onSelectItems(int index) {
                        showLoading();
                        currentPage = 0;
                        getListBySubject();
                    }
                });
            }

            @Override
            public void onError() {
                // Resets paging before showing the error view, so a retry fetches the first page.
                currentPage = 0;
                showNullContent(4, list, null, new ItemListener() {
                    @Override
                    public void onSelectItems(int index) {
                        showLoading();
                        getListBySubject();
                    }
                });

            }
        });


    }

    @Override
    public void showLoading() {
        showLoading(0);
    }

    @Override
    public void showLoading(int type) {
        // Does nothing once the fragment is not added, which can happen when a callback arrives
        // late.
        if (isAdded()) {
            if (mViewStub != null) {
                mViewStub.setVisibility(View.GONE);
            }
            mRecycler.setVisibility(View.GONE);
            String tag = null;
            // Type 1 uses a different title. Any other value falls back to the type 0 title.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mFragmentCall != null) {
            // Stops the pending request before the views are unbound.
            mFragmentCall.cancel();
        }
        ButterKnife.unbind(this);
    }


    /**
     * 加载数据
     */
    public void loadRefresh() {
        showLoading();
        currentPage = 0;
        getListBySubject();
        // The title is refreshed from chapter_subject_name so it matches chapter_subject_id, which
        // is used by the request.
        baseTitle.setText(BaseApplication.chapter_subject_name);
    }

    @Override
    public void showNullContent(int type, List datas) {
        showNullContent(type, datas, null, null);
    }

    @Override
    public void showNullContent(int type, List datas, String text) {
        showNullContent(type, datas, text, null);
    }

    @Override
    public void showNullContent(int type, List datas, String text, final ItemListener onClick) {
        if (isAdded()) {
            if (type == 4) {
                if (datas != null && datas.size() > 0) { //显示数据
                    mLoading.setVisibility(View.GONE);
                    if (mViewStub != null) {
                        mViewStub.setVisibility(View.GONE);
                    }
                    mRecycler.setVisibility(View.VISIBLE);

                } else if (datas == null || datas.size() == 0) { //无数据
                    mLoading.setVisibility(View.GONE);
                    mRecycler.setVisibility(View.GONE);
                    // ViewStub.inflate works only once, because the stub is replaced in the
                    // hierarchy. The inflated view is kept, and later calls only change its
                    // visibility.
                    if (mViewStub == null) { //初始化显示
                        ViewStub mStub = (ViewStub) mainView.findViewById(R.id.viewStub);
                        mViewStub = mStub.inflate();
                        mEmptyText = (TextView) mViewStub.findViewById(R.id.tv_info);
                        mIvNull = (ImageView) mViewStub.findViewById(R.id.im_data_empty_dip);
                    } else {
                        mViewStub.setVisibility(View.VISIBLE);
                    }
                    // With no text, the network-error message and icon are shown.
                    if (text == null) {
                        mEmptyText.setText("网络不可用，点击刷新");
                        mIvNull.setImageResource(R.drawable.new_netcrashicon);
                    } else {
                        mEmptyText.setText(text);
                    }

                    // For type 4 the retry click goes to the text and the image. For type 5 it
                    // goes to the whole inflated view.
                    if (onClick == null) {
                        mEmptyText.setClickable(false);
                        mIvNull.setClickable(false);
                    } else {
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

            } else if (type == 5) {//长度为零才显示

                if (datas != null && datas.size() > 0) { //显示数据
                    mLoading.setVisibility(View.GONE);
                    if (mViewStub != null) {
                        mViewStub.setVisibility(View.GONE);
                    }
                    mRecycler.setVisibility(View.VISIBLE);

                } else if (datas == null || datas.size() == 0) { //无数据
                    mLoading.setVisibility(View.GONE);
                    mRecycler.setVisibility(View.GONE);
                    if (mViewStub == null) { //初始化显示
                        ViewStub mStub = (ViewStub) mainView.findViewById(R.id.viewStub);
                        mViewStub = mStub.inflate();
                        mEmptyText = (TextView) mViewStub.findViewById(R.id.tv_info);
                        mIvNull = (ImageView) mViewStub.findViewById(R.id.im_data_empty_dip);
                    } else {
                        mViewStub.setVisibility(View.VISIBLE);
                    }
                    // A null list is shown as a data-format error. An empty list shows the given
                    // text, or the default empty message and icon.
                    if (datas == null) {
                        mEmptyText.setText("数据格式异常");
                        mIvNull.setImageResource(R.drawable.new_netcrashicon);
                    } else if (datas.size() == 0) {
                        if (text == null) {
                            mEmptyText.setText("数据为空");
                            mIvNull.setImageResource(R.drawable.new_nullicon);
                        } else {
                            mEmptyText.setText(text);
                        }
                    }


                }

                // Runs whenever the empty view exists, including when data is shown, so its
                // clickability always follows the latest call.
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
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    @Override
    public void onResume() {
        // Set before the check so the red dot follows msgNewTotal on every resume.
        isInit = true;
        showNewMessagePoint();
        super.onResume();
    }
}

/*
 * Shows a full-screen, bottom-anchored dialog that pages through the users who contributed to one
 * target user, 20 rows per request, in a pull-to-refresh list. onCreateDialog builds the window,
 * initView binds the header and list views, and initData attaches the adapter, a list header that
 * shows the total, and the pull listeners, then requests page 0. Each getCall posts an offset and
 * a limit. Its listener merges the rows into listInfos, sets the total, and switches between the
 * list and an empty or error view inflated from a ViewStub on first use. Pull-up is turned off
 * when a page returns fewer than 20 rows.
 */
package com.obvanix.app.account.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.ContributionAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.ContributionBean;
import com.obvanix.app.account.bean.ContributionUser;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Full-screen dialog listing the users who contributed to a target user.
 */
public class ContributionFragment extends DialogFragment implements View.OnClickListener {

    private PullToRefreshListView mListView;
    private TextView tvTitle;
    /**
     * Rows gathered across pages. The list is cleared when page 0 succeeds or page 0 cache is
     * applied, and the whole list is then passed to the adapter.
     */
    private ArrayList listInfos;
    private Dialog dialog;
    private ContributionAdapter adapter;
    /**
     * Stays null until an empty or failure state must first be shown. After that the same inflated
     * view is made visible or gone, because a ViewStub can be inflated only once.
     */
    private View mViewStub;
    private TextView mEmptyInfo;
    /**
     * Non-null only while the end-of-list footer is attached, so a short page adds it once and a
     * later full page can remove it.
     */
    private View footerView;
    private ImageView mIvNull;
    private TextView mTvTotalNumber;
    private boolean living = false;
    /**
     * Sent as target_user_id on every request, so newInstance must have set it.
     */
    private String user_id;

    public ContributionFragment() {

    }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The keys must match the ones newInstance writes. With no arguments, living stays false and
    // user_id stays null.
    if (getArguments() != null) {
      living = getArguments().getBoolean("PARAM1");
      user_id = getArguments().getString("PARAM2");
    }
    setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
  }

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @return A new instance of fragment ContributionFragment.
   */
  public static ContributionFragment newInstance(boolean living,String user_id) {
    ContributionFragment fragment = new ContributionFragment();
    Bundle args = new Bundle();
    args.putBoolean("PARAM1", living);
    args.putString("PARAM2", user_id);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  @NonNull
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // This local dialog shadows the field. initView copies it into the field so the response
    // callbacks can later find the ViewStub through it.
    Dialog dialog = new Dialog(getActivity(), R.style.upgrade_dialog_translate);
    dialog.setContentView(R.layout.fragment_contribution);
    Window window = dialog.getWindow();
    WindowManager.LayoutParams wlp = window.getAttributes();
    // Bottom gravity with match-parent width and height makes the window fill the screen. The
    // slide animation style is set on the window after its attributes.
    wlp.gravity = Gravity.BOTTOM;
    wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
    wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
    window.setAttributes(wlp);
    window.setWindowAnimations(R.style.right_to_leftdialog);
    // initView must run before initData, because initData uses the mListView and tvTitle that
    // initView assigns.
    initView(dialog);
    initData();
    return dialog;
  }

  private void initData() {
    listInfos = new ArrayList();
    adapter = new ContributionAdapter(getActivity(), living);
    mListView.setAdapter(adapter);
    tvTitle.setText("贡献榜");
    // The header holds mTvTotalNumber, which the success and cache callbacks write, so it must
    // exist before the first getCall.
    initHeadView();
    mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down restarts at offset 0. Pull-up moves the field to the next page before asking,
        // and the error and failure callbacks step it back so the next pull-up asks for the same
        // page.
        currentPage = 0;
        getCall(currentPage);
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPage++;
        getCall(currentPage);
      }
    });
    // The first load passes page 0 directly. The currentPage field already starts at 0, so both
    // stay in step.
    getCall(0);
  }

    public void initView(Dialog dialog) {
        this.dialog = dialog;
        ImageView ivHeadLeft = (ImageView) dialog.findViewById(R.id.tv_head_left);
        tvTitle = (TextView) dialog.findViewById(R.id.base_title);
        mListView = (PullToRefreshListView) dialog.findViewById(R.id.listview);
     
      mListView.getRefreshableView().setDividerHeight(1);
        ivHeadLeft.setOnClickListener(this);
    }


  /**
   * 积分 总数
   */
  private void initHeadView() {
    View headView = LayoutInflater.from(getActivity()).inflate(R.layout.view_contribution_head, null);
    mTvTotalNumber = (TextView) headView.findViewById(R.id.tv_contribution_number);
    mListView.getRefreshableView().addHeaderView(headView);
  }

    /**
     * Page index used by the pull gestures. The request offset is this value times 20.
     */
    private int currentPage;

    protected void getCall(int currentPage) {
        HashMap<String, String> map = new HashMap<>();
        map.put("target_user_id", user_id);
        // For example, page 2 asks for offset 40 with limit 20, which is rows 40 to 59.
        map.put("offset", currentPage * 20 + "");
        map.put("limit", "20");
        // Captured for the callbacks. It is also passed as the last argument to post, and it stops
        // the error and failure callbacks from rolling the counter back below 0.
        final boolean isFirstPage = currentPage == 0;


        BetterHttpService.getInstance().post(R.string.url_getamount_anchor, map, new BetterListener<ContributionBean<ContributionUser>>() {

            @Override
            public void onSuccess(ContributionBean<ContributionUser> data) {
                // The total with its currency suffix is rewritten on every successful page, not
                // only the first.
                mTvTotalNumber.setText(String.valueOf(data.total).concat("虚拟币"));
                adapter.notifyDataSetChanged(data.list);
                // Here currentPage is the method parameter, not the field. The page number of this
                // request decides whether earlier rows are dropped.
                if (currentPage == 0) {
                    listInfos.clear();
                }
                listInfos.addAll(data.list);
                adapter.notifyDataSetChanged(listInfos);

                // If the merged list is empty, the stub is shown with the empty image and message
                // instead of a list.
                if (listInfos.size() == 0) {
                    if (mViewStub == null) {
                        mViewStub = ((ViewStub) dialog.findViewById(R.id.viewStub)).inflate();
                        mEmptyInfo = (TextView) mViewStub.findViewById(R.id.tv_info);
                        mIvNull = (ImageView) mViewStub.findViewById(R.id.im_data_empty_dip);
                    } else {
                        mViewStub.setVisibility(View.VISIBLE);
                    }
                    mIvNull.setImageResource(R.drawable.new_nullicon);
                    mEmptyInfo.setText("还没有粉丝贡献过哦，加油！");
                } else {
                    if (mViewStub != null) {
                        mViewStub.setVisibility(View.GONE);
                    }
                    // A page of under 20 rows means the end has been reached. Pull-up is disabled,
                    // and if the adapter holds at least 5 rows a footer is added once. A full page
                    // of 20 turns both directions back on and removes any footer.
                    if (data.list.size() < 20) {
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        if (footerView == null && adapter.getCount() >= 5) {
                            footerView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_footerview, null);
                            mListView.getRefreshableView().addFooterView(footerView);
                        }
                    } else {
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        if (footerView != null) {
                            mListView.getRefreshableView().removeFooterView(footerView);
                            footerView = null;
                        }
                    }
                }
            }

            @Override
            public void onOver() {
                mListView.onRefreshComplete();
            }

            @Override
            public void onError() {
              // Undoes the pull-up increment so the next pull-up retries this page. A failed page
              // 0 leaves the counter unchanged.
              if (!isFirstPage) {
                ContributionFragment.this.currentPage--;
              }
              // The stub appears only when no rows are loaded at all. Rows from earlier pages stay
              // visible after a later page fails.
              if (listInfos.size() == 0) {
                if (mViewStub == null) {
                  mViewStub = ((ViewStub) dialog.findViewById(R.id.viewStub)).inflate();
                  mEmptyInfo = (TextView) mViewStub.findViewById(R.id.tv_info);
                  mIvNull = (ImageView) mViewStub.findViewById(R.id.im_data_empty_dip);
                } else {
                  mViewStub.setVisibility(View.VISIBLE);
                }
                mIvNull.setImageResource(R.drawable.new_nullicon);
                mEmptyInfo.setText("还没有粉丝贡献过哦，加油！");
              }
            }

            @Override
            public void onFail() {
                if (!isFirstPage) {
                    ContributionFragment.this.currentPage--;
                }
                if (listInfos.size() == 0) {
                    if (mViewStub == null) {
                        mViewStub = ((ViewStub) dialog.findViewById(R.id.viewStub)).inflate();
                        mEmptyInfo = (TextView) mViewStub.findViewById(R.id.tv_info);
                        mIvNull = (ImageView) mViewStub.findViewById(R.id.im_data_empty_dip);
                    } else {
                        mViewStub.setVisibility(View.VISIBLE);
                    }
                    // This failure path shows the network image and message, unlike the
                    // empty-state image used in onSuccess and onError.
                    mIvNull.setImageResource(R.drawable.new_netcrashicon);
                    mEmptyInfo.setText("网络异常，请检查网络连接");
                }
            }

            @Override
            public void onCache(String cache) {
                // Cached JSON is used only for page 0. It is parsed with the shared Gson into the
                // same bean type as a live response and replaces listInfos.
                if (currentPage == 0) {
                    ContributionBean<ContributionUser> data = BaseApplication.gson.fromJson(cache, new TypeToken<ContributionBean<ContributionUser>>() {
                    }.getType());
                    mTvTotalNumber.setText(String.valueOf(data.total).concat("虚拟币"));
                    listInfos.clear();
                    listInfos.addAll(data.list);
                    adapter.notifyDataSetChanged(listInfos);
                    if (listInfos.size() == 0) {
                        if (mViewStub == null) {
                            mViewStub = ((ViewStub) dialog.findViewById(R.id.viewStub)).inflate();
                            mEmptyInfo = (TextView) mViewStub.findViewById(R.id.tv_info);
                            mIvNull = (ImageView) mViewStub.findViewById(R.id.im_data_empty_dip);
                        } else {
                            mViewStub.setVisibility(View.VISIBLE);
                        }
                        mIvNull.setImageResource(R.drawable.new_nullicon);
                        mEmptyInfo.setText("还没有粉丝贡献过哦，加油！");
                    }
                }

            }
        }, isFirstPage);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_head_left:
                // Only the back arrow is registered with this listener, in initView, so this is
                // the only case.
                getDialog().dismiss();
                break;
        }
    }
}

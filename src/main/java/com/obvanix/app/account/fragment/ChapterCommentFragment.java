/*
 * Lists the comments for one source in pages of 20, using the BetterListFragment paging flow.
 * mParam1 is sent as source_id and mParam2 as source_type. A header added in initLoading shows
 * summary statistics, which getTotal fetches again each time page 0 is requested. refreshList
 * switches to another source and reloads from page 0, while refresh reloads the current source.
 */
package com.obvanix.app.account.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.BetterAdapter;
import com.obvanix.app.account.adapter.CommentAdapter;
import com.obvanix.app.account.base.BaseFragmentActivity;
import com.obvanix.app.account.bean.ChapterCommentBean;
import com.obvanix.app.account.bean.CommentTongji;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;

import java.util.HashMap;

import retrofit2.Call;

public class ChapterCommentFragment extends BetterListFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private View headView;
    private RatingBar mHeadRatingBar;
    private TextView mHeadNum;

    private CommentTongji tongji;

    public ChapterCommentFragment() {
    }

    /**
     * param1 becomes source_id and param2 becomes source_type in every request.
     */
    public static ChapterCommentFragment newInstance(String param1, String param2) {
        ChapterCommentFragment fragment = new ChapterCommentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int getDividerHeight() {
        return 0;
    }

    @Override
    protected void initLoading() {
        // The header is created before loading(), so getTotal's headView check passes for the
        // first page.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.chapter_comment_headview, null);
        mHeadRatingBar = (RatingBar) headView.findViewById(R.id.head_ratingbar);
        mHeadNum = (TextView) headView.findViewById(R.id.head_num);
        mRecycler.getRefreshableView().addHeaderView(headView);
        loading();
    }

    public void getTotal() {
        // Skipped while detached or before initLoading has built the header, because onSuccess
        // writes into the header views.
        if (!isAdded() || headView == null) {
            return;
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("source_type", mParam2);
        paramsMap.put("source_id", mParam1);
        BetterHttpService.getInstance()
                         .post(R.string.url_comment_tongji, paramsMap,
                                 new BetterListener<CommentTongji>() {
                                     @Override
                                     public void onSuccess(CommentTongji commentTongji) {
                                         tongji = commentTongji;
                                         // The bar's maximum is 100 and its progress is score_avg
                                         // times 10, truncated. For example, score_avg 4.5 gives
                                         // progress 45 of 100.
                                         mHeadRatingBar.setMax(100);
                                         mHeadRatingBar.setProgress((int) (tongji.score_avg * 10));
                                         mHeadNum.setText("(" + tongji.comment_num + "人)");
                                     }
                                 });
    }

    @Override
    protected BetterAdapter getAdapter() {
        // The host activity must be a BaseFragmentActivity, or this cast throws
        // ClassCastException.
        return new CommentAdapter((BaseFragmentActivity) getActivity());
    }

    /**
     * Stores the new source and requests page 0. If the fragment is detached, getList ignores the
     * request, but the new values are kept.
     */
    public void refreshList(String param1, String param2) {
        mParam1 = param1;
        mParam2 = param2;
        getList(0);

    }

    @Override
    protected Call getCall(int page) {
        // Only the first page refreshes the header statistics, so pull-ups do not fetch them
        // again.
        if (page == 0) {
            getTotal();
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("source_type", mParam2);
        paramsMap.put("source_id", mParam1);
        // The offset is page times 20; for example, page 3 gives offset 60. The limit of 20
        // matches the short-page threshold in onResponseSuccess.
        paramsMap.put("offset", "" + page * 20);
        paramsMap.put("limit", "20");
        return BetterHttpService.getInstance()
                         .post(R.string.url_comment_list, paramsMap,
                                 new BetterListener<GsonObject<ChapterCommentBean>>() {
                                     @Override
                                     public void onSuccess(GsonObject<ChapterCommentBean> chapterCommentBeanGsonObject) {
                                         // "暂无评论" is passed as the text for an empty list.
                                         onResponseSuccess(chapterCommentBeanGsonObject, "暂无评论");
                                     }

                                     @Override
                                     public void onError() {
                                         onResponseError();
                                     }

                                     @Override
                                     public void onFail() {
                                         onResponseFail();
                                     }

                                     @Override
                                     public void onOver() {
                                         onResponseOver();
                                     }
                                 });
    }

    public void refresh() {
        getList(0);
    }
}

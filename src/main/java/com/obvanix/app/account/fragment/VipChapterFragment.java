/*
 * Shows the chapter tree of one VIP course under a header that summarizes study progress. getCall
 * posts the course id. On success, the chapter list goes through ObvaNixModel.modelChapterList and
 * into the base list. setData then fills the header: the last-studied entry, three progress rings
 * and hour and percent figures animated upward, and a tap that opens ChapterPlayActivity for the
 * last-studied chapter. initLoading must inflate and add the header before the first load, because
 * setData writes to those header views. The EventBus subscription spans onAttach to onDetach, and
 * each ChapterEvent issues the chapter request again.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity;
import com.obvanix.app.account.adapter.BetterAdapter;
import com.obvanix.app.account.adapter.ChapterAdapter;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.bean.ChapterEvent;
import com.obvanix.app.account.bean.ChapterHead;
import com.obvanix.app.account.bean.FirstDetailNode;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.BetterRoundProgressBar;
import com.nineoldandroids.animation.ValueAnimator;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class VipChapterFragment extends BetterFragment {
    /**
     * Course id sent as course_id.
     */
    private String mParams1;
    /**
     * Course name passed to the adapter and, as "coursename", to the play screen.
     */
    private String mParams2;
    /**
     * Chapters handed to the base list.
     */
    private List<Chapter> list;
    /**
     * The same response's chapter list, which parseList searches when the header is tapped.
     */
    private List<Chapter> mListChapters;
    private TextView mTvTotal;
    private BetterRoundProgressBar mProgress1;
    private BetterRoundProgressBar mProgress2;
    private BetterRoundProgressBar mProgress3;
    /**
     * Header summary from the response's top_node; null until the first success, and the animator
     * skips its text while it is null.
     */
    private ChapterHead mChpaterHead;
    private TextView mTvOVer;
    private TextView mTvPercent;
    private TextView mTvName;
    private ImageView mIvName;
    private LinearLayout mLinearName;

    public static VipChapterFragment newInstance(String params1, String params2) {
        VipChapterFragment playBackFragment = new VipChapterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param1", params1);
        bundle.putString("param2", params2);
        playBackFragment.setArguments(bundle);
        return playBackFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both params stay null.
        if (getArguments() != null) {
            mParams1 = getArguments().getString("param1");
            mParams2 = getArguments().getString("param2");
        }
    }

    @Override
    protected Call getCall() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("course_id", mParams1);
        return BetterHttpService.getInstance().post(R.string.url_getmyvip_chapter, hashMap, new BetterListener<FirstDetailNode>() {
            @Override
            public void onSuccess(FirstDetailNode data) {
                // The list is processed and shown before setData, so the rows are populated before
                // the header is filled.
                list = data.list;
                ObvaNixModel.modelChapterList(list);
                VipChapterFragment.this.onResponseSuccess(list, "没有录播课");
                setData(data);
            }

            @Override
            public void onFail() {
                VipChapterFragment.this.onResponseFail();
            }

            @Override
            public void onError() {
                VipChapterFragment.this.onResponseError();
            }

            @Override
            public void onOver() {
                VipChapterFragment.this.onResponseOver();
            }
        });
    }

    @Override
    protected int getDividerHeight() {
        return 0;
    }


    @Override
    protected void initLoading() {
        // The header must exist before loading, because a successful response writes into its
        // views.
        init();
        loading();
    }

    private void init() {
        // Inflating with the recycler as parent but not attaching it gives correct layout params;
        // addHeaderView then places it above the chapters.
        View mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.chapter_head, mRecycler, false);
        mTvTotal = (TextView) mHeadView.findViewById(R.id.tv_total);
        mTvOVer = (TextView) mHeadView.findViewById(R.id.tv_over);
        mTvPercent = (TextView) mHeadView.findViewById(R.id.tv_percent);
        mProgress1 = (BetterRoundProgressBar) mHeadView.findViewById(R.id.roundProgressBar1);
        mProgress2 = (BetterRoundProgressBar) mHeadView.findViewById(R.id.roundProgressBar2);
        mProgress3 = (BetterRoundProgressBar) mHeadView.findViewById(R.id.roundProgressBar3);
        mTvName = (TextView) mHeadView.findViewById(R.id.tv_name);
        mIvName = (ImageView) mHeadView.findViewById(R.id.iv_name);
        mLinearName = (LinearLayout) mHeadView.findViewById(R.id.ll_name);
        mRecycler.addHeaderView(mHeadView);
    }

    @Override
    protected BetterAdapter getAdapter() {
        return new ChapterAdapter(getActivity(), mParams2, true, "video");
    }

    public void setData(FirstDetailNode data) {
        mChpaterHead = data.top_node;
        // setLastStudy runs before mListChapters is replaced, but it only reads the header node.
        setLastStudy();
        mListChapters = data.list;
        ObvaNixModel.modelChapterList(mListChapters);
        refreshAnimator();
        // Each successful load replaces this listener, which reads mChpaterHead and mListChapters
        // at tap time.
        mLinearName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnClickListener makes the row clickable again even after setLastStudy
                // disabled it. This check on the hidden play icon is what stops a tap when no last
                // video exists.
                if (mIvName.getVisibility() == View.GONE) {
                    return;
                }
                Bundle bundle = new Bundle();
                if (mChpaterHead.learn_video_last == null || mChpaterHead.learn_video_last.id == 0)
                    return;
                // Builds a probe Chapter carrying only the id. contains and indexOf compare with
                // Chapter.equals, so a match depends on how equals treats this id-only object.
                Chapter chapter = parseList(new Chapter(mChpaterHead.learn_video_last.id));
                // Not finding the chapter in the loaded tree shows a toast instead of opening the
                // player.
                if (chapter == null) {
                    ToastBetter.show("出问题了，正在努力修复", Toast.LENGTH_SHORT);

                } else {
                    bundle.putSerializable("chapter", chapter);
                    bundle.putString("coursename", mParams2);
                    Intent intent = new Intent(getActivity(), ChapterPlayActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Searches at most three levels and returns the first match: top-level chapters, then each
     * one's children, then their children. Returning the list's element rather than the probe
     * gives the caller the fully populated Chapter. With no loaded list, it returns null.
     */
    private Chapter parseList(Chapter chapter1) {
        if (mListChapters == null)
            return null;
        if (mListChapters.contains(chapter1))
            return mListChapters.get(mListChapters.indexOf(chapter1));
        for (int i = 0; i < mListChapters.size(); i++) {
            List<Chapter> childChapters = mListChapters.get(i).children;
            if (childChapters.contains(chapter1))
                return childChapters.get(childChapters.indexOf(chapter1));
            for (int j = 0; j < childChapters.size(); j++) {
                List<Chapter> grandChildChapters = childChapters.get(j).children;
                if (grandChildChapters.contains(chapter1))
                    return grandChildChapters.get(grandChildChapters.indexOf(chapter1));
            }
        }
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration here pairs with unregistration in onDetach, so events reach this fragment
        // only while it is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    private void refreshAnimator() {
        // Counts from 0 to 100 over 500 ms. Each frame sets all three rings to the current step
        // and scales every figure by step/100.
        ValueAnimator animator = ValueAnimator.ofInt(0, 100).setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentStep = (int) animation.getAnimatedValue();
                mProgress1.setProgress(currentStep);
                mProgress2.setProgress(currentStep);
                mProgress3.setProgress(currentStep);
                // Without header data, the rings still animate but the text figures are skipped.
                if (mChpaterHead == null)
                    return;
                // Computes step × total duration / 360000, which equals the duration divided by
                // 3600 once the step reaches 100, shown with one decimal and an "h" suffix. For
                // example, a sum of 7200 gives 1.0 at step 50 and 2.0 at step 100.
                String s1 = new DecimalFormat("0.0").format(currentStep * mChpaterHead.video_duration_sum / 360000.00) + "<font color='#999999'><small> h</small><font>";
                mTvTotal.setText(Html.fromHtml(s1));
                String s2 = new DecimalFormat("0.0").format(currentStep * mChpaterHead.learn_video_total_duration / 360000.00) + "<font color='#999999'><small> h</small><font>";
                mTvOVer.setText(Html.fromHtml(s2));
                // Percent is step × learned / total, computed in double. For example, 1800 learned
                // of 7200 reaches 25.0 at step 100. A zero total gives a non-finite double rather
                // than an exception.
                String s3 = new DecimalFormat("0.0").format((currentStep * mChpaterHead.learn_video_total_duration * 1.00) / (mChpaterHead.video_duration_sum * 1.00)) + "<font color='#999999'><small> %</small><font>";
                mTvPercent.setText(Html.fromHtml(s3));
            }
        });
        animator.start();
    }

    public void setLastStudy() {
        // Without header data or a last video, the row shows the default prompt, hides the play
        // icon and is marked not clickable. Otherwise it shows the last video's name with the play
        // icon.
        if (mChpaterHead == null) {
            mTvName.setText("资深教师精品课，赶紧开始学习吧!");
            mIvName.setVisibility(View.GONE);
            mLinearName.setClickable(false);
        } else {
            if (mChpaterHead.learn_video_last == null || mChpaterHead.learn_video_last.id == 0) {
                mTvName.setText("资深教师精品课，赶紧开始学习吧!");
                mIvName.setVisibility(View.GONE);
                mLinearName.setClickable(false);
            } else {
                if (mChpaterHead.learn_video_last != null && mChpaterHead.learn_video_last.id != 0) {
                    mTvName.setText("正在学习：" + mChpaterHead.learn_video_last.name);
                    mIvName.setVisibility(View.VISIBLE);
                    mIvName.setImageResource(R.drawable.btn_chapter_play);
                    mLinearName.setClickable(true);
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(ChapterEvent chapterEvent) {
        getCall();
    }
}

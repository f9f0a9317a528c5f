/*
 * Shows a paged list of comments for the teacher whose id arrives in the launching intent, and
 * lets a logged-in user post a rating with text. The list side plugs into the base list screen:
 * getAdapter supplies the row adapter, and getCall builds each page request. That request's
 * listener passes results back through onResponseSuccess and the other response hooks. A
 * successful post and a successful result for request code 273 both call getList(0), which reloads
 * the list from its first page.
 */
package com.obvanix.app.account.activity.vip;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.logreg.LoginActivity;
import com.obvanix.app.account.adapter.BetterAdapter;
import com.obvanix.app.account.adapter.EvaluateAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseListActivity;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.TeacherCommentBean;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DialogUp;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.ToastBetter;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import retrofit2.Call;

public class EvaluateActivity extends BaseListActivity {
    /**
     * Created on the first tap of the right-hand action and kept, together with view, so later
     * taps reuse the same inflated comment layout instead of inflating it again.
     */
    private DialogUp mDialog;
    private View        view;
    private RatingBar   mRatingBar;
    private EditText    mEditContent;
    private Button      mBtnPost;
    private BetterDialog betterDialog;
    String teacher_id;

    @Override
    protected void initLoading() {
        setTitle("评价");
        if (getIntent() != null) {
            // Stays null when the intent is null, and getCall then puts null into the teacher_id
            // parameter.
            teacher_id = getIntent().getStringExtra("teacherId");
        }
        // The right-hand action is added only when the intent carries source_id, which the post
        // request later reads back from the same intent.
        if(getIntent().hasExtra("source_id"))
            showHideRight(true,"评价",0, new ItemListener() {
                @Override
                public void onSelectItems(int position) {
                    // A null user_id counts as logged out: the user sees a toast and is sent to
                    // the login screen, and no dialog opens.
                    if (BaseApplication.getLoginInfo().user_id == null) {
                        ToastBetter.show("请先登录", Toast.LENGTH_SHORT);
                        startActivity(new Intent(EvaluateActivity.this,LoginActivity.class));
                    }else {
                        if (mDialog == null) {
                            view = getLayoutInflater().inflate(R.layout.dialog_comment, new LinearLayout(EvaluateActivity.this), false);
                            mDialog = new DialogUp(EvaluateActivity.this);
                            mDialog.setContentView(view);
                        }
                        // Views are looked up again, and a new click listener and progress dialog
                        // are created, on every tap, so the listener always uses the betterDialog
                        // from the latest tap.
                        mRatingBar = (RatingBar) view.findViewById(R.id.dialog_comment_ratingbar);
                        mEditContent = (EditText) view.findViewById(R.id.dialog_comment_content);
                        mBtnPost = (Button) view.findViewById(R.id.dialog_comment_btn);
                        betterDialog =new BetterDialog(EvaluateActivity.this);
                        mBtnPost.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                betterDialog.setTextTip("正在提交");
                                HashMap<String, String> map = new HashMap<>();
                                map.put("source_type", "1");
                                map.put("source_id", getIntent().getStringExtra("source_id"));
                                map.put("nickname", BaseApplication.getLoginInfo().nickname);
                                map.put("content", mEditContent.getText().toString());
                                // The score is the rating bar's progress sent as text, e.g.
                                // progress 4 is sent as "4".
                                map.put("score", "" + mRatingBar.getProgress());
                                map.put("source", "2");
                                BetterHttpService.getInstance().post(R.string.url_comment_add, map, new BetterListener<String>() {
                                    @Override
                                    public void onSuccess(String data) {
                                        // Reloads from page 0 so that the new comment can appear
                                        // in the list.
                                        getList(0);
                                        ToastBetter.show("评价成功", Toast.LENGTH_SHORT);
                                    }
                                    @Override
                                    public void onOver() {
                                        super.onOver();
                                        // The comment dialog is closed from onOver, apart from the
                                        // success handling above.
                                        mDialog.dismiss();
                                    }
                                });
                            }
                        });
                        mDialog.show();
                    }
                }
            });
        loading();
    }

    @Override
    protected BetterAdapter getAdapter() {
        return new EvaluateAdapter(mActivity);
    }

    @Override
    protected int getDividerHeight() {
        return 2;
    }


    @Override
    protected Call getCall(final int currentPage) {
        HashMap<String, String> map = new HashMap<>();
        map.put("teacher_id", teacher_id);
        // The offset counts items, not pages: page 0 gives offset 0 and page 2 gives offset 40,
        // each with a limit of 20.
        map.put("offset", currentPage * 20+"");
        map.put("limit",  20+"");
        // Only page 0 uses the cache. The same flag is passed to post and also gates onCache
        // below, so cached data is never shown for a later page.
        boolean bCache = currentPage == 0;
        return BetterHttpService.getInstance().post(R.string.url_get_comment_list, map, new BetterListener<GsonObject<TeacherCommentBean>>() {
            @Override
            public void onSuccess(GsonObject<TeacherCommentBean> data) {
                onResponseSuccess(data, "暂无评价记录");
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

            @Override
            public void onCache(String cache) {
                if (bCache) {
                    // Cached JSON is parsed with the shared Gson instance into the same wrapper
                    // type as a live response.
                    GsonObject<TeacherCommentBean> data = BaseApplication.gson.fromJson(cache, new TypeToken<GsonObject<TeacherCommentBean>>() {
                    }.getType());
                    onResponseSuccess(data.list, "暂无评价记录");
                }
            }
        }, bCache);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 273 reloads the list from the first page.
        if(requestCode== 273&&resultCode ==RESULT_OK)
        {
            getList(0);
        }
    }
}

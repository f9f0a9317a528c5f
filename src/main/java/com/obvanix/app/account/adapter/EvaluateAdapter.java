/*
 * Renders teacher reviews from TeacherCommentBean items as list rows through the BetterAdapter
 * contract. getResId names the layout and getViewHolder binds a ViewHolder to each row view.
 * executeHolder fills the holder with avatar, name, rating, text, course name and a time line.
 * Rows have no click handling.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.TeacherCommentBean;
import com.obvanix.app.account.net.HttpBetter;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.CircleImageView;

public class EvaluateAdapter extends BetterAdapter {

    public EvaluateAdapter(Context context) {
        super(context);
    }

    @Override
    protected void executeHolder(Object holder, Object item, int position) {
        ViewHolder myHolder = (ViewHolder) holder;
        TeacherCommentBean commentBean = (TeacherCommentBean) item;

        HttpBetter.applyShowImage(commentBean.avatar_url, R.drawable.default_icon, myHolder.imHead); // 设置图片
        myHolder.textName.setText(commentBean.nickname);
        initProgress(myHolder, commentBean.score);
        myHolder.textContent.setText(commentBean.content);
        // source_name goes through BaseUtil.subStr with a limit of 22 before it is shown.
        myHolder.textCName.setText(BaseUtil.subStr(commentBean.source_name, 22));
        // Sources 1 and 2 add an iPhone or Android suffix after the formatted time; any other
        // value adds 来源未知.
        if (commentBean.source == 1) {
            myHolder.textTime.setText(BaseUtil.getTimeStr2(commentBean.create_time) + " 来自iPhone");
        } else if (commentBean.source == 2) {
            myHolder.textTime.setText(BaseUtil.getTimeStr2(commentBean.create_time) + " 来自Android");
        } else {
            myHolder.textTime.setText(BaseUtil.getTimeStr2(commentBean.create_time) + " 来源未知");
        }
    }

    /**
     * The score arrives as a float, unlike in the teacher adapter. It is scaled by ten and
     * truncated onto a 0–100 bar, so 4.5 gives 45 and 4.99 gives 49.
     */
    private void initProgress(ViewHolder myHolder, float progressNumStr) {
        int socre = (int) (progressNumStr * 10);
        myHolder.mRatingBar.setMax(100);
        myHolder.mRatingBar.setProgress(socre);
    }

    @Override
    public int getResId() {
        return R.layout.adapter_evaluate_item;
    }

    @Override
    public Object getViewHolder(View view) {
        return new ViewHolder(view);
    }

    class ViewHolder {
        @Bind(R.id.head_ratingbar)
        RatingBar mRatingBar;
        @Bind(R.id.iv_head)
        CircleImageView imHead;
        @Bind(R.id.tv_evaluate_name)
        TextView textName;
        @Bind(R.id.tv_evaluate_course_name)
        TextView textCName;
        @Bind(R.id.tv_evaluate_time)
        TextView textTime;
        @Bind(R.id.tv_evaluate_content)
        TextView textContent;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Adapter for chapter comments. Each ChapterCommentBean is bound into a holder built once per row:
 * the avatar is loaded by URL with a default icon, followed by the nickname, the score as a rating
 * bar, the formatted time and the text.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseFragmentActivity;
import com.obvanix.app.account.bean.ChapterCommentBean;
import com.obvanix.app.account.net.HttpBetter;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.CircleImageView;

/**
 * 章节评论列表：头像、昵称、评分、时间和内容
 */
public class CommentAdapter extends BetterAdapter {

    public CommentAdapter(BaseFragmentActivity activity) {
        super(activity);
    }

    @Override
    public int getResId() {
        return R.layout.adapter_comment_item;
    }

    @Override
    public Object getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void executeHolder(Object holder, Object item, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ChapterCommentBean bean = (ChapterCommentBean) item;
        HttpBetter.applyShowImage(bean.avatar_url, R.drawable.default_icon, viewHolder.ivHead);
        viewHolder.tvName.setText(bean.nickname);
        // With max 100 and the score multiplied by 10, a score of 4.5 fills 45 of 100, so the bar
        // shows score / 10.
        viewHolder.ratingBar.setMax(100);
        // The cast truncates, so 4.56 gives 45.
        viewHolder.ratingBar.setProgress((int) (bean.score * 10));
        viewHolder.tvTime.setText(BaseUtil.getTimeStr2(bean.create_time));
        viewHolder.tvContent.setText(bean.content);
    }

    /**
     * Looks up the row's views once, so rebinding a recycled row needs no new search.
     */
    class ViewHolder {
        CircleImageView ivHead;
        TextView tvName;
        RatingBar ratingBar;
        TextView tvTime;
        TextView tvContent;

        ViewHolder(View view) {
            ivHead = (CircleImageView) view.findViewById(R.id.iv_head_comment);
            tvName = (TextView) view.findViewById(R.id.tv_name_comment);
            ratingBar = (RatingBar) view.findViewById(R.id.ratingbar_comment);
            tvTime = (TextView) view.findViewById(R.id.tv_time_comment);
            tvContent = (TextView) view.findViewById(R.id.tv_content_comment);
        }
    }
}

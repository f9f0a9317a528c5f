/*
 * Fills teacher list rows from TeacherBean items through the BetterAdapter contract. getResId
 * names the row layout, getViewHolder wraps each row view in a ViewHolder whose fields ButterKnife
 * binds, and executeHolder writes one bean into one holder. The rating bar and the score text both
 * come from the bean's score string. Clicking the row opens UserInfoActivity, and clicking the
 * comment area opens EvaluateActivity; both get the teacher id as an extra.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.UserInfoActivity;
import com.obvanix.app.account.activity.vip.EvaluateActivity;
import com.obvanix.app.account.bean.TeacherBean;
import com.obvanix.app.account.net.HttpBetter;
import com.obvanix.app.account.view.CircleImageView;

public class CourseTeacherAdapter extends BetterAdapter {

    public CourseTeacherAdapter(Context context) {
        super(context);
    }

    @Override
    protected void executeHolder(Object holder, Object item, int position) {
        final ViewHolder myHolder = (ViewHolder) holder;
        final TeacherBean teacherBean = (TeacherBean) item;

        HttpBetter.applyShowImage(teacherBean.avatar_url, R.drawable.default_icon, myHolder.imHead); // 设置图片
        myHolder.textName1.setText(teacherBean.nickname);
        myHolder.textName2.setText(teacherBean.title);
        // The \r\n pairs are stripped and the result is written back into the bean, so intro must
        // not be null. An intro that is empty after stripping hides the content view.
        teacherBean.intro = teacherBean.intro.replace("\r\n", "");
        myHolder.textContent.setVisibility(TextUtils.isEmpty(teacherBean.intro) ? View.GONE : View.VISIBLE);
        myHolder.textContent.setText(teacherBean.intro);
        initProgress(myHolder, teacherBean.score);
        // Listeners are set again on every bind through the final bean, so a recycled row always
        // opens the teacher it currently shows.
        myHolder.llItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("id", teacherBean.id);
                context.startActivity(intent);
            }
        });
        myHolder.mLinearComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EvaluateActivity.class);
                intent.putExtra("teacherId", teacherBean.id);
                context.startActivity(intent);
            }
        });
        initTextColor(myHolder.textNum, teacherBean.score);
    }

    /**
     * The score string must parse as a float. It is scaled by ten and truncated onto a 0–100 bar,
     * so "4.5" gives progress 45 and "3.75" gives 37.
     */
    private void initProgress(ViewHolder myHolder, String progressNumStr) {
        int socre = (int) (Float.parseFloat(progressNumStr) * 10);
        myHolder.mRatingBar.setMax(100);
        myHolder.mRatingBar.setProgress(socre);
    }

    @Override
    public int getResId() {
        return R.layout.adapter_teacher_item;
    }

    @Override
    public Object getViewHolder(View view) {
        return new ViewHolder(view);
    }

    class ViewHolder {
        @Bind(R.id.head_ratingbar)
        RatingBar mRatingBar;
        @Bind(R.id.ll_item)
        RelativeLayout llItem;
        @Bind(R.id.head_num)
        TextView textNum;
        @Bind(R.id.iv_head)
        CircleImageView imHead;
        @Bind(R.id.tv_teacher_name1)
        TextView textName1;
        @Bind(R.id.tv_teacher_name2)
        TextView textName2;
        @Bind(R.id.tv_teacher_content)
        TextView textContent;
        @Bind(R.id.ll_comment)
        LinearLayout mLinearComment;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Builds the score line as HTML. The score followed by 分 appears in grey #999999, then the
     * 查看评价 label appears in the head_bg color.
     */
    private void initTextColor(TextView textView, String msg) {
        String colorStr3 = "#999999";
        String colorStr = context.getResources().getString(R.color.head_bg);
        // drop the alpha part of "#AARRGGBB"
        if (colorStr.length() > 7)
            colorStr = "#" + colorStr.substring(3, colorStr.length());
        // The trim above cuts a nine-character value from index 3, so #FF336699 becomes #336699
        // for the font tag. A value of seven characters or fewer passes unchanged.
        String allText = "<font color='" + colorStr3 + "'>" + msg + "分 " + "</font>"
                + "<font color='" + colorStr + "'>" + "      查看评价" + "</font></font>"
                + "<font color='" + colorStr3 + "'></font>";
        textView.setText(Html.fromHtml(allText));
    }

}

/*
 * Renders quiz questions in a list. Each row shows the numbered question, one inflated row per
 * option, and, once committed, a verdict with the correct keys. Selection is stored in each
 * option's isCheck field, so taps change the bean itself and survive rebinding. A type of 0 draws
 * radio icons, and a tap clears the other options first; any other type uses checkbox icons that
 * toggle independently. When isCommint is set, the option rows are disabled and initCommint
 * compares the checked keys with the answer list to build the verdict.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.WebSocket.bean.AnswerItemBean;
import com.obvanix.app.account.WebSocket.bean.AnswerItemContent;

import java.util.ArrayList;
import java.util.List;

public class AnswerAdapter extends BetterAdapter {


    public AnswerAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected void executeHolder(Object holder, Object bean, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final AnswerItemBean itemBean = (AnswerItemBean) bean;
        // Shows the question as id, then "、", then the question text.
        viewHolder.textName.setText(itemBean.id+"、"+itemBean.question);
        initTeamContent(viewHolder, itemBean);
        if (itemBean.isCommint) {
            initCommint(viewHolder, itemBean);
            viewHolder.textAnswer.setVisibility(View.VISIBLE);
        }else {
            viewHolder.textAnswer.setVisibility(View.GONE);
        }

    }

    private void initTeamContent(ViewHolder viewHolder, final AnswerItemBean itemBean) {
        // Holders are reused, so any option rows left from an earlier item must be removed before
        // adding this item's rows, or they would pile up.
        viewHolder.llContent.removeAllViews();
        // Icons are added in the same order as options, so index i here matches options.get(i).
        // clearBtnState relies on this.
        final List<ImageView> listBtns = new ArrayList<>();
        for (final AnswerItemContent itemContent : itemBean.options) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View viewItem = inflater.inflate(R.layout.adapter_answer_item_content, null, false);
            TextView textContent = (TextView) viewItem.findViewById(R.id.tv_content);
            textContent.setText(itemContent.k + "、" + itemContent.v);
            final ImageView imageView = (ImageView) viewItem.findViewById(R.id.iv_course_check);
            if (itemBean.type == 0) {
                imageView.setImageResource(itemContent.isCheck ? R.drawable.radio_select :R.drawable.radio_normal);
            } else {
                imageView.setImageResource(itemContent.isCheck ? R.drawable.course_check_duo_select :R.drawable.course_check_duo);
            }
            // A disabled row delivers no clicks, so committed answers cannot be changed.
            viewItem.setEnabled(!itemBean.isCommint);
            listBtns.add(imageView);
            viewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemBean.type == 0) {
                        // For radio questions every option is cleared first, and only then is the
                        // tapped one toggled. Tapping an already-checked radio goes true, then
                        // false, then true, so it stays checked and cannot be deselected.
                        clearBtnState(itemBean.options, listBtns);
                    }
                    itemContent.isCheck = !itemContent.isCheck;
                    if (itemBean.type == 0) {
                        imageView.setImageResource(itemContent.isCheck ? R.drawable.radio_select :R.drawable.radio_normal);
                    } else {
                        imageView.setImageResource(itemContent.isCheck ? R.drawable.course_check_duo_select :R.drawable.course_check_duo);
                    }

                }
            });
            viewHolder.llContent.addView(viewItem);
        }


    }

    /**
     * Collects the keys of the checked options, then counts how many answer keys appear among
     * them. For example, with answer [A, C]: checking A and C gives same=2, matching both sizes,
     * so the answer is correct. Checking A, B and C gives same=2 against 3 checked, which is
     * wrong. Checking only A gives same=1 against 2 answers, which is also wrong.
     */
    private void initCommint(ViewHolder viewHolder, AnswerItemBean itemBean) {
        List<String> answerChecks = new ArrayList<>();
        for (AnswerItemContent answerItemContent : itemBean.options) {
            if (answerItemContent.isCheck) {
                answerChecks.add(answerItemContent.k);
            }
        }
        StringBuilder anStr = new StringBuilder();
        int same = 0;
        for (int i = 0; i < itemBean.answer.size(); i++) {
            // The correct keys are joined with two spaces each and appended after the verdict.
            anStr.append(itemBean.answer.get(i) + "  ");
            for (int j = 0; j < answerChecks.size(); j++) {
                if (answerChecks.get(j).equals(itemBean.answer.get(i))) {
                    same++;
                    break;
                }
            }
        }
        String texStr ;
        // correct only when the checked options are exactly the answer options
        if (same == answerChecks.size() && same == itemBean.answer.size()) {
            texStr = "回答正确";
        } else {
            // The wrong verdict is wrapped in a font tag whose colour comes from the string
            // resource R.string.red. Html.fromHtml then renders it. The correct verdict stays
            // plain text.
            texStr ="<font color='"+context.getResources().getString(R.string.red)+"'>回答错误</font>";
        }
        texStr +="  答案 "+anStr;
        viewHolder.textAnswer.setText(Html.fromHtml(texStr));
    }

    /**
     * Resets every option to unchecked and sets the icon at the same index to radio_normal. The
     * icon is found through the option's index in options.
     */
    private void clearBtnState(List<AnswerItemContent> options, List<ImageView> listBtns) {
        for (AnswerItemContent itemContent : options) {
            itemContent.isCheck = false;
            int position = options.indexOf(itemContent);
            listBtns.get(position).setImageResource(itemContent.isCheck ? R.drawable.radio_select :R.drawable.radio_normal);
        }
    }

    @Override
    public int getResId() {
        return R.layout.adapter_answer_item;
    }

    @Override
    public Object getViewHolder(View mView) {
        return new ViewHolder(mView);
    }

    /**
     * Holds the three views that executeHolder fills. It binds them through ButterKnife when
     * getViewHolder creates it.
     */
    class ViewHolder {

        @Bind(R.id.tv_name)
        TextView textName;
        @Bind(R.id.tv_answer)
        TextView textAnswer;
        @Bind(R.id.ll_content)
        LinearLayout llContent;

        public ViewHolder(View view) {

            ButterKnife.bind(this, view);
        }
    }

}

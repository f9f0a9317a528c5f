/*
 * Binds `PSubject` items into rows built from `adapter_psubject_item`, on top of `BetterAdapter`,
 * which calls `getResId`, `getViewHolder` and `executeHolder`. Each row shows a cover image sized
 * to a third of the usable screen width, plus the subject's name and intro. Tapping a row passes
 * the subject's name and numeric id to the fragment listener and dismisses the
 * `ExamPsubjectFragment` dialog. Only the three-argument constructor sets the listener and the
 * dialog that `submit` relies on.
 */
package com.obvanix.app.account.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseFragmentActivity;
import com.obvanix.app.account.bean.PSubject;
import com.obvanix.app.account.fragment.ExamPsubjectFragment;
import com.obvanix.app.account.net.HttpBetter;
import com.obvanix.app.account.util.BaseUtil;

import java.util.List;

public class SelectSubjectAdapter extends BetterAdapter {

    private List<PSubject> list;
    private FragmentActivity context;
    private ExamPsubjectFragment.OnFragmentInteractionListener listener;
    private ExamPsubjectFragment dialogFragment;

    /**
     * This constructor leaves `listener` and `dialogFragment` null, and `submit` calls both of
     * them.
     */
    public SelectSubjectAdapter(BaseFragmentActivity context) {
        super(context);
        this.context = context;
    }

    public SelectSubjectAdapter(FragmentActivity activity, ExamPsubjectFragment.OnFragmentInteractionListener mListener, ExamPsubjectFragment examPsubjectFragment) {
        super(activity);
        this.context = activity;
        this.listener = mListener;
        dialogFragment = examPsubjectFragment;
    }

    @Override
    protected void executeHolder(Object holder, Object objIn, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        final PSubject bean = (PSubject) objIn;
        ViewGroup.LayoutParams layoutParams = myViewHolder.mIvImage.getLayoutParams();
        // The width is the screen width minus 20 dp, divided by 3, and the height is 5/8 of the
        // width. For example, with a 1080 px screen where 20 dp is 60 px, the width is 340 and the
        // height is 340 * 5 / 8 = 212 after integer division.
        layoutParams.width = (BaseUtil.getScreenWidth() - BaseUtil.dip2px(20.0F)) / 3;
        layoutParams.height = layoutParams.width * 5 / 8;
        myViewHolder.mIvImage.setLayoutParams(layoutParams);
        HttpBetter.applyShowImage(bean.cover_url + "@200w", R.drawable.default_gallery, myViewHolder.mIvImage);
        myViewHolder.mTvName.setText(bean.name);
        myViewHolder.mTvInfo.setText(bean.intro);
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final `bean` captured here ties the click to the subject bound in this call.
                submit(bean);
            }
        });
    }

    private void submit(PSubject pSubject) {
        // `Integer.parseInt` throws `NumberFormatException` if the subject id is not a decimal
        // integer. The `true` flag is passed through to the listener unchanged.
        listener.onFragmentName(pSubject.name, Integer.parseInt(pSubject.id), true);
        dialogFragment.dismiss();
    }

    @Override
    public int getResId() {
        return R.layout.adapter_psubject_item;
    }

    @Override
    public Object getViewHolder(View v) {
        return new MyViewHolder(v);
    }

    public class MyViewHolder {
        @Bind(R.id.psubject_pic)
        ImageView mIvImage;
        @Bind(R.id.psubject_tvinfo)
        TextView mTvInfo;
        @Bind(R.id.psubject_tvname)
        TextView mTvName;
        @Bind(R.id.ll_content)
        LinearLayout itemView;

        /**
         * The annotated fields are filled by `ButterKnife.bind`, which uses the generated
         * `MyViewHolder` binder.
         */
        public MyViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

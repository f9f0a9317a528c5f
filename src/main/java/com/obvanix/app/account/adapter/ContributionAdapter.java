/*
 * Fills the rows of a contribution ranking list, where each item is a ContributionUser. A row
 * shows the user's name, gender and level, the amount between two fixed labels, and a round
 * avatar. The row position picks either a rank image for the first three places or a numeric rank
 * for later ones. The living flag is fixed at construction and decides whether tapping a row opens
 * UserInfoActivity for that user.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.UserInfoActivity;
import com.obvanix.app.account.bean.ContributionUser;
import com.obvanix.app.account.net.HttpBetter;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.UserInfoView;

public class ContributionAdapter extends BetterAdapter {

    private Activity context;

    private boolean living; //是否在直播间中

    public ContributionAdapter(Activity contex,boolean living) {
        super(contex);
        this.context=contex;
        this.living=living;
    }
    @Override
    protected void executeHolder(Object holder, Object item,  final int position) {
        ViewHolder myHolder=(ViewHolder)holder;
        final ContributionUser contributionUser=(ContributionUser)item;

        // When living is set, no click listener is attached, so rows do not open the profile page.
        // Otherwise the user id goes into the intent as a String under the key id.
        if(!living){
            myHolder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,UserInfoActivity.class);
                    intent.putExtra("id",String.valueOf(contributionUser.id));
                    context.startActivity(intent);
                }
            });
        }



        myHolder.mineTvName.setData(contributionUser.nickname,contributionUser.gender,contributionUser.level);
        // The amount is turned into text with String.valueOf and placed between a fixed prefix and
        // suffix, so an amount of 120 shows as prefix + "120" + suffix.
        myHolder.tvContribution.setText("贡献".concat(String.valueOf(contributionUser.amount).concat("虚拟币")));
        // Loads the avatar URL with a fixed suffix appended, showing default_icon as the
        // placeholder.
        HttpBetter.applyShowImage(contributionUser.avatar_url+"@80w",R.drawable.default_icon,myHolder.ivHead);
        myHolder.ivHead.setLevel(contributionUser.level);
        // Both rank views are set in every branch because rows are reused. Positions 0 to 2 show
        // the matching rank drawable and hide the text. Any later position hides the image and
        // shows position plus one, so position 3 displays 4.
        switch (position){
            case 0:
                myHolder.ivRank.setVisibility(View.VISIBLE);
                myHolder.tvRank.setVisibility(View.GONE);
                myHolder.ivRank.setImageResource(R.drawable.contribution_rank_first);
                break;
            case 1:
                myHolder.ivRank.setVisibility(View.VISIBLE);
                myHolder.tvRank.setVisibility(View.GONE);
                myHolder.ivRank.setImageResource(R.drawable.contribution_rank_second);
                break;
            case 2:
                myHolder.ivRank.setVisibility(View.VISIBLE);
                myHolder.tvRank.setVisibility(View.GONE);
                myHolder.ivRank.setImageResource(R.drawable.contribution_rank_third);
                break;
            default:
                myHolder.ivRank.setVisibility(View.GONE);
                myHolder.tvRank.setVisibility(View.VISIBLE);
                myHolder.tvRank.setText(String.valueOf(position+1));
                break;
        }


    }

    @Override
    public int getResId() {
        return R.layout.adapter_contribution_item;
    }

    @Override
    public Object getViewHolder(View convertView) {
        ViewHolder viewHolder=new ViewHolder(convertView);
        return viewHolder;
    }
    /**
     * Holds the row views, which ButterKnife fills when the holder is built from the inflated row.
     */
    static class ViewHolder {
        @Bind(R.id.iv_rank)
        ImageView ivRank;
        @Bind(R.id.tv_rank)
        TextView tvRank;
        @Bind(R.id.ll_rank)
        LinearLayout llRank;
        @Bind(R.id.iv_head)
        CircleImageView ivHead;
        @Bind(R.id.mine_tv_name)
        UserInfoView mineTvName;
        @Bind(R.id.tv_contribution)
        TextView tvContribution;
        @Bind(R.id.ll_item)
        RelativeLayout llItem;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

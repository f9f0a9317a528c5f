/*
 * Lists blocked users in the follow-list row layout. It shows the block icon and hides the follow
 * button. Tapping a row opens that user's profile for a result, with type "black". A long press
 * asks for confirmation, and confirming posts an unblock request. A successful unblock calls
 * itemListener.onSelectItems(0) so the host can react, for example by reloading the list.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.UserInfoActivity;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.net.HttpBetter;
import com.obvanix.app.account.view.UserInfoView;

import java.util.HashMap;

public class BlackAdapter extends BetterAdapter {

    /**
     * Kept as an Activity because startActivityForResult needs one. In this class it hides the
     * base adapter's context field.
     */
    private Activity context;
    private ItemListener itemListener;

    public BlackAdapter(Activity mActivity, ItemListener itemListener) {
        super(mActivity);
        this.context = mActivity;
        this.itemListener = itemListener;
    }

    @Override
    protected void executeHolder(Object holder, Object bean, int position) {
        FocusViewHolder mFocusViewHolder = (FocusViewHolder) holder;
        final UserInfo teacher = (UserInfo) bean;
        mFocusViewHolder.mLinearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, UserInfoActivity.class);
                mIntent.putExtra("id", String.valueOf(teacher.id));
                mIntent.putExtra("type", "black");
                // The result returns to the hosting Activity's onActivityResult with request code
                // 0x111 (273), so the host must check for that value.
                context.startActivityForResult(mIntent, 0x111);
            }
        });
        mFocusViewHolder.mLinearItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                new DialogCenter(context, 2, "是否确定解除拉黑？", new String[]{"取消", "解除拉黑"}, true, new OnDialogListener() {
                    @Override
                    public void onLeftButton() {
                        super.onLeftButton();
                    }
                    @Override
                    public void onRightButton() {
                        super.onRightButton();
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("target_user_id", String.valueOf(teacher.id));
                        // Only onSuccess is overridden, so a failed unblock leaves the list as it
                        // is, with no message from this class.
                        BetterHttpService.getInstance().post(R.string.url_unblack,hashMap, new BetterListener<String>() {
                            @Override
                            public void onSuccess(String info) {
                                itemListener.onSelectItems(0);
                            }
                        });
                    }
                });
                // Returning true consumes the long press, so the row's normal click does not also
                // fire.
                return true;
            }
        });
        mFocusViewHolder.mIvBlack.setVisibility(View.VISIBLE);
        mFocusViewHolder.mBtnFocus.setVisibility(View.GONE);
        mFocusViewHolder.mUserInfo.setData(teacher.nickname,0, 3);
        // Appends "@80w" to avatar_url before loading it into the avatar view, with default_icon
        // passed as the fallback drawable.
        HttpBetter.applyShowImage(teacher.avatar_url + "@80w",R.drawable.default_icon, mFocusViewHolder.mIvHead);
    }


    @Override
    public int getResId() {
        return R.layout.adapter_focus_item;
    }

    @Override
    public Object getViewHolder(View mView) {
        return new FocusViewHolder(mView);
    }

    class FocusViewHolder {
        @Bind(R.id.ll_item)             RelativeLayout mLinearItem;
        @Bind(R.id.iv_head)             ImageView      mIvHead;
        @Bind(R.id.mine_tv_name)        UserInfoView mUserInfo;
        @Bind(R.id.tv_intro)            TextView       mTvIntro;
        @Bind(R.id.btn_focus)           Button         mBtnFocus;
        @Bind(R.id.iv_black) ImageView mIvBlack;

        public FocusViewHolder(View mView) {

            ButterKnife.bind(this, mView);
        }
    }
}

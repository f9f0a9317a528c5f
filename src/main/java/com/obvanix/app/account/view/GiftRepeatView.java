/*
 * Shows one animated gift banner: the sender's avatar, name, gift description, gift icon and a
 * running "xN" count. A caller fills it with initData, then startAnimation posts to a weak
 * handler, which runs start(), the slide-in in isStart, and then a chain of addGiftNum calls, each
 * posting the next through startNum until the shown count reaches the target total. When the count
 * catches up, state becomes STATE_REPEAT_END and an exit message is posted 2.5 seconds later.
 * startOutAnim then fades the view out, clears giftMessage and notifies the RepeatAnimListener,
 * and addNum can raise the target while counting runs.
 */
package com.obvanix.app.account.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanix.app.account.Animation.Util;
import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.GiftMessage;
import com.obvanix.app.account.listener.BetterAnimatorListener;
import com.obvanix.app.account.net.HttpBetter;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.WeakHandler;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 礼物打赏效果
 */

public class GiftRepeatView extends RelativeLayout {
    /**
     * Message codes for mHandler: ANIM_ADD_NUM leads to addGiftNum(false) and ANIM_START to
     * start().
     */
    public final int ANIM_ADD_NUM = 0;//动画 标志
    public final int ANIM_START = 1;//动画开始 标志

    public interface RepeatAnimListener {
        void onRepeatAnimEnd();
    }

    public final int STRING_SIZE = 16;
    private RepeatAnimListener repeatAnimListener;
    /**
     * Values held in state, which stays -1 until initData sets STATE_INIT; STATE_ANIM_OUT also
     * serves as the handler message code that triggers the exit animation.
     */
    public static final int STATE_INIT = 0;
    public static final int STATE_START = 1;
    public static final int STATE_NUM_RUNNING = 2;
    public static final int STATE_REPEAT_END = 3;
    public static final int STATE_ANIM_OUT = 2;//直接开始消失状态
    public static final int STATE_ANIM_OUT_START = 4;//动画设定消失状态
    public static final int STATE_END = 5;//消失结束状态

    /**
     * Delay in milliseconds between the count reaching its target and the exit animation being
     * posted.
     */
    public final int ANIM_OUT_TIME = 2500;
    public GiftMessage giftMessage;
    public int index;// 所在的显示行
    public int state = -1;

    @TargetApi(21)
    public GiftRepeatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * ivGiftNum is the count currently shown and giftNum the total it must reach; the counting
     * chain keeps going while giftNum > ivGiftNum.
     */
    private int ivGiftNum = 0;// 已显示数量
    private int giftNum = 0;// 此次总数量
    /**
     * True when each increment plays the pop animation on the count; start() sets it false for
     * long runs so counts update without it.
     */
    public boolean isScale = true;

    /**
     * Only this constructor calls initView, so the child views, s_width and mHandler that the
     * animation methods use are set up only when the view is built this way.
     */
    public GiftRepeatView(Context context) {
        super(context);
        initView(context);
    }

    public GiftRepeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftRepeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private CircleImageView civHead;
    private ImageView ivGift;
    private LinearLayout llNum;
    private TextView tvUsername;
    private TextView tvInfo;
    private TextView tvGiftNum;
    private TextView tvGiftNumX;
    private boolean isSelf;
    public int s_width;

    private WeakHandler mHandler;

    private void initView(Context context) {
        getContext().getSystemService(Context.WINDOW_SERVICE);
        View view = View.inflate(context, R.layout.view_gift_repeat_layout, this);
        civHead = (CircleImageView) view.findViewById(R.id.civ_head_gift_repeat);
        tvUsername = (TextView) view.findViewById(R.id.tv_username_gift_repeat);
        tvInfo = (TextView) view.findViewById(R.id.tv_info_gift_repeat);
        ivGift = (ImageView) view.findViewById(R.id.iv_gift_gift_repeat);
        llNum = (LinearLayout) view.findViewById(R.id.ll_num_gift_repeat);
        tvGiftNum = (TextView) findViewById(R.id.tv_gift_num);
        tvGiftNumX = (TextView) findViewById(R.id.tv_gift_x);
        RelativeLayout rlPaodao = (RelativeLayout) findViewById(R.id.rl_paodao);
        ViewGroup.LayoutParams params = rlPaodao.getLayoutParams();
        // Using the shorter screen side keeps the panel at three fifths of it in either
        // orientation; on a 1080x1920 screen s_width is 1080 and the panel 648 px wide.
        if (BaseUtil.getScreenWidth() < BaseUtil.getScreenHeight()) {
            s_width = BaseUtil.getScreenWidth();
        } else {
            s_width = BaseUtil.getScreenHeight();
        }
        params.width = s_width * 3 / 5;
        rlPaodao.setLayoutParams(params);
        // Every step runs through this handler, so each count increment happens in its own message
        // rather than nested inside the previous step's callback.
        mHandler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        addGiftNum(false);
                        break;
                    case ANIM_START:
                        start();
                        break;
                    case STATE_ANIM_OUT:
                        startOutAnim();
                        break;
                }
                return false;
            }
        });
        // The avatar tap opens the sender's dialog through the message's own listener, and only
        // while a message with user info is attached; once the exit animation clears giftMessage,
        // taps do nothing.
        civHead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giftMessage != null && giftMessage.giftUserInfo != null)
                    giftMessage.listener.openDialog(getContext(), giftMessage.giftUserInfo,
                            giftMessage.listener, giftMessage.room_id);
            }
        });
        // Stays hidden until isStart makes it visible for the slide-in.
        setVisibility(View.INVISIBLE);


    }

    /**
     * Seeds the counter so the first increment shows giftMessage.counter: for counter 5 and a gift
     * count of 3, ivGiftNum is 4 and giftNum 7, so the banner shows x5, x6, x7. Must run before
     * startAnimation, since start() does nothing without a message.
     */
    public void initData(GiftMessage giftMessage) {
        this.giftMessage = giftMessage;
        state = STATE_INIT;
        ivGiftNum = giftMessage.counter - 1;
        giftNum = ivGiftNum + giftMessage.getGiftNum();
        isSelf = giftMessage.isSelf;
    }

    public void startAnimation() {
        state = STATE_START;
        mHandler.sendEmptyMessage(ANIM_START);
    }

    /**
     * Advances one step asynchronously; the posted ANIM_ADD_NUM becomes addGiftNum(false) in the
     * handler.
     */
    public void startNum() {
        state = STATE_NUM_RUNNING;
        mHandler.sendEmptyMessage(ANIM_ADD_NUM);
    }

    public int scaleTime;

    public void start() {
        if (giftMessage != null) {
            tvInfo.setText(Util.subStr(giftMessage.getGiftDec(), STRING_SIZE));
            tvUsername.setText(Util.subStr(giftMessage.getUsername(), STRING_SIZE));
            ivGift.setVisibility(View.INVISIBLE);
            initLLNumVisable();
            // giftNum - counter equals the gift count minus one, so more than 50 remaining steps
            // turns off the per-step animation; for counter 1 and 52 gifts, 52 - 1 = 51 > 50 and
            // counts update without it.
            isScale = (giftNum - giftMessage.counter) > 50 ? false : true;
            if (!isScale) {
                int temp = 45000 / giftNum;
                scaleTime = temp > 100 ? 100 : temp;
                temp = temp < 50 ? 50 : temp;
                scaleTime = temp;
            }
            // Both images load while the gift icon is still hidden; the avatar shows default_icon
            // until its image arrives.
            HttpBetter.applyShowImage(giftMessage.getFaceImg() + "@80w", R.drawable.default_icon, civHead);
            HttpBetter.applyShowImage(giftMessage.getGiftImg(), ivGift);
            isStart();
        }
    }

    /**
     * 动画
     */
    private void isStart() {
        // Slides the whole banner in from the left by half of s_width plus 10dp over 400 ms, then
        // the gift icon the same distance over 300 ms; the icon stays hidden until the first slide
        // ends.
        setVisibility(View.VISIBLE);
        AnimatorSet startAnimator = new AnimatorSet();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationX",//礼物框移动动画
                -(s_width / 2 + BaseUtil.dip2px(10))
                , 0);
        objectAnimator.setDuration(400);//移动时间
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat
                (ivGift, "translationX",//礼物Icon移动动画
                        -(s_width / 2 + BaseUtil.dip2px(10)), 0);
        objectAnimator1.setDuration(300);//礼物icon移动慢一点
        startAnimator.playSequentially(objectAnimator, objectAnimator1);//顺序播放
        //礼物框 动画
        objectAnimator.addListener(new BetterAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ivGift.setVisibility(View.VISIBLE);//礼物框动画结束后 显示礼物icon
            }
        });
        //礼物icon 动画
        startAnimator.addListener(new BetterAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The first increment passes isSelf; every later increment from the handler passes
                // false.
                addGiftNum(isSelf);
            }
        });
        startAnimator.start();
    }

    /**
     * 礼物数量 初始化
     */
    private void initLLNumVisable() {
        // Clears the count so nothing shows until updateNum writes a non-zero value.
        tvGiftNumX.setText("");
        tvGiftNum.setText("");
    }

    /**
     * Raises the target total while the banner is up and writes it back to the message; a counting
     * chain still running picks it up at its next step, since each step compares giftNum with
     * ivGiftNum.
     */
    public void addNum(int num) {
        giftNum += num;
        if (giftMessage != null)
            giftMessage.setGiftNum(giftNum);
    }

    public String getUserId() {
        // Returns an empty string before any initData and after the exit animation has cleared
        // giftMessage.
        return giftMessage == null ? "" : giftMessage.getUserId();
    }

    public String getBatch_num() {
        return giftMessage == null ? "" : giftMessage.batch_num;
    }

    /**
     * 隐藏 动画
     */
    private void startOutAnim() {
        // Runs only from STATE_REPEAT_END, so a delayed exit message does nothing if state has
        // changed meanwhile, for example through initData or startNum, and a second exit message
        // cannot start it twice.
        if (state == STATE_REPEAT_END) {
            state = STATE_ANIM_OUT_START;
            AnimatorSet outAnimatorSet = new AnimatorSet();
            AnimatorSet outAnimator = new AnimatorSet();
            AnimatorSet outAnimator1 = new AnimatorSet();
            outAnimator.playTogether(
                    ObjectAnimator.ofFloat(this, "translationY", 0, -BaseUtil.dip2px(80))
                    , ObjectAnimator.ofFloat(this, "alpha", 1f, 0f));
            // The second set snaps translationY and alpha back to 0 and 1 in 1 ms after the view
            // is gone, leaving it ready to be shown again.
            outAnimator1.playTogether(
                    ObjectAnimator.ofFloat(this, "translationY", 0)
                    , ObjectAnimator.ofFloat(this, "alpha", 1f));
            outAnimator1.setDuration(1);
            outAnimator.setDuration(500);
            // Cleanup runs when the visible fade ends, not after the reset: the view is hidden,
            // state becomes STATE_END, the message is dropped and the listener notified.
            outAnimator.addListener(new BetterAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(View.GONE);
                    state = STATE_END;
                    giftMessage.giftUserInfo = null;
                    giftMessage = null;
                    if (repeatAnimListener != null)
                        repeatAnimListener.onRepeatAnimEnd();
                }
            });
            outAnimatorSet.playSequentially(outAnimator, outAnimator1);
            outAnimatorSet.start();
        }
    }

    /**
     * 数字+1
     * @param choose 是否是自己添加的数字 true:更新（+1） false：刷新（+net_num）
     */
    public int addGiftNum(boolean choose) {
        // Stops running view animations on the banner and icon before the next step; the method
        // returns the displayed count, or the raised total in the first branch.
        clearAnimation();
        ivGift.clearAnimation();
        int num;

        /**
         * N：显示的数量  n：至少需要显示的总数量(目标)
         */
        if (ivGiftNum > 0 && choose) {//N>0 并且 是自己点击 则N++，n++
            num = ++giftNum;//自己点击 后台不会有排序
        } else {
            // Otherwise the displayed count advances by one; if that passes the target and choose
            // is false, it is clamped back to giftNum and returned without updating the text or
            // posting the next step or the exit.
            ++ivGiftNum;
            if (ivGiftNum > giftNum && !choose) {//N>n 并且 不是用户自己的打赏 则进行N=n并赋值到tvgiftNum
                ivGiftNum = giftNum;
                num = ivGiftNum;
                return num;//直接返回n 不做其他处理
            }

            if (llNum.getAnimation() != null) {//N=0  并且 非用户自己的打赏 或者 用户自己的打赏 摧毁动画
                llNum.clearAnimation();
                llNum.postInvalidate();
            }
            //开启动画 //N=0  并且 非用户自己的打赏 或者 用户自己的打赏 对于前N个数字 进行动画
            if (isScale) {
                // The count text updates at once while the 700 ms pop of llNum plays, and its end
                // decides whether to post the next step or mark STATE_REPEAT_END and post the exit
                // after ANIM_OUT_TIME; from 4 toward 7 the steps show x5, x6, x7 and the exit
                // follows x7.
                AnimatorSet set = new AnimatorSet();
                set.playTogether(
                        ObjectAnimator.ofFloat(llNum, "rotationX", 0, 0, 30, 0),//旋转动画
                        ObjectAnimator.ofFloat(llNum, "translationX", -s_width / 5, -20, 30, 0),//移动动画
                        ObjectAnimator.ofFloat(llNum, "translationY", -s_width / 10, -40, 60, 0),//移动动画
                        ObjectAnimator.ofFloat(llNum, "scaleX", 3f, 1.5f, 0.4f, 1f),
                        ObjectAnimator.ofFloat(llNum, "scaleY", 3f, 1f, 0.2f, 1f),
                        ObjectAnimator.ofFloat(llNum, "alpha", 0.8f, 1f));
                set.setInterpolator(new OvershootInterpolator());
                set.setDuration(700).start();
                updateNum();

                set.addListener(new BetterAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (giftNum > ivGiftNum) {
                            startNum();
                        } else {
                            state = STATE_REPEAT_END;
                            mHandler.sendEmptyMessageDelayed(STATE_ANIM_OUT, ANIM_OUT_TIME);
                        }
                    }
                });
            } else {
                // Without scaling the same decision is made right away, so steps follow each other
                // as fast as the handler delivers them.
                updateNum();
                if (giftNum > ivGiftNum) {
                    startNum();
                } else {
                    state = STATE_REPEAT_END;
                    mHandler.sendEmptyMessageDelayed(STATE_ANIM_OUT, ANIM_OUT_TIME);
                }
            }
            num = ivGiftNum;
        }
        return num;
    }

    private void updateNum() {
        // Zero is never written, so the count stays blank as initLLNumVisable left it.
        if (ivGiftNum != 0) {
            tvGiftNumX.setText("x");
            tvGiftNum.setText(String.valueOf(ivGiftNum));
        }
    }

    public void setRepeatAnimListener(RepeatAnimListener repeatAnimListener) {
        this.repeatAnimListener = repeatAnimListener;
    }
}

/*
 * Merges repeated gift messages into two GiftRepeatView slots with a worker thread. The
 * constructor adds one GiftRepeatView to each of the first two child groups of repeatGroup and
 * starts a thread that takes messages from a blocking queue. For each message the thread first
 * looks for a slot already showing the same userId and batch_num and adds to its count. Otherwise
 * it takes an empty slot, scanning from the last one, and if none is free it waits on this
 * manager's monitor until a slot's end callback calls isNotify(). destroyWork() stops the loop
 * through the isRun flag and an interrupt.
 */
package com.obvanix.app.account.Animation;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.obvanix.app.account.bean.GiftMessage;
import com.obvanix.app.account.util.log.ALog;
import com.obvanix.app.account.view.GiftRepeatView;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 礼物合并效果管理类
 */

public class RepeatManager {

    private Context context;
    private ViewGroup repeatGroup;
    /**
     * The queue is unbounded, so add() in addGiftMessage never blocks the caller.
     */
    private LinkedBlockingQueue<GiftMessage> repeatMsgQueue = new LinkedBlockingQueue<>();
    private boolean isRun;
    private Thread repeatTread;
    private GiftRepeatView notifyGiftView;
    /**
     * Read and written only while holding this manager's monitor, by the worker thread and by
     * isNotify().
     */
    private boolean isWait;

    public RepeatManager(ViewGroup repeatGroup) {
        this.repeatGroup = repeatGroup;
        context = repeatGroup.getContext();
        isRun = true;
        isWait = false;
        initRepeatGroup();
        initThread();
        startWork();
    }

    public void addGiftMessage(GiftMessage giftMessage) {
        repeatMsgQueue.add(giftMessage);
    }

    /**
     * 添加合并效果view
     */
    public void initRepeatGroup() {
        // repeatGroup must have at least two children, each a ViewGroup, because one repeat view
        // is added to each of them.
        initRepeatView(0);
        initRepeatView(1);
    }

    /**
     * 初始化合并送礼的view
     */
    private void initRepeatView(final int index) {
        final GiftRepeatView repeatView = new GiftRepeatView(context);
        repeatView.setRepeatAnimListener(new GiftRepeatView.RepeatAnimListener() {
            @Override
            public void onRepeatAnimEnd() {
                // When a slot's animation ends, this may wake the worker if it is waiting for a
                // free slot.
                isNotify(repeatView);
            }
        });
        repeatView.index = index;
        ((ViewGroup) repeatGroup.getChildAt(index)).addView(repeatView);
    }

    //合并送礼动画管理
    public void initThread() {
        repeatTread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRun) {
                    GiftMessage mGiftMsg = null;
                    try {
                        // take() blocks until a message arrives; if the thread is interrupted, the
                        // message stays null and the loop checks isRun again.
                        mGiftMsg = repeatMsgQueue.take();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (mGiftMsg != null) {
                        GiftRepeatView giftView;
                        //先找一下之前的礼物view是不是有和现在的一样
                        for (int i = 0; i < repeatGroup.getChildCount(); i++) {
                            giftView = (GiftRepeatView) ((ViewGroup) repeatGroup.getChildAt(i)).getChildAt(0);
                            if (giftView != null) {
                                // A matching slot in a state below 3 only gets a larger count: for
                                // example, a second message from the same user and batch while the
                                // slot is in state 2 is added to it.
                                if (giftView.state < 3 && TextUtils.equals(mGiftMsg.userId, giftView.getUserId()) && TextUtils.equals(mGiftMsg.batch_num, giftView.getBatch_num())) {
                                    giftView.addNum(mGiftMsg.getGiftNum());
                                    mGiftMsg.setRepeat(true);
                                    break;
                                }
                                // Because the first branch has already broken out for states below
                                // 3, this branch runs only for state 3, where the count is added
                                // and the number animation is started again.
                                if (giftView.state < 4 && TextUtils.equals(mGiftMsg.userId, giftView.getUserId()) && TextUtils.equals(mGiftMsg.batch_num, giftView.getBatch_num())) {
                                    giftView.addNum(mGiftMsg.getGiftNum());
                                    mGiftMsg.setRepeat(true);
                                    giftView.startNum();
                                    break;
                                }
                            }
                        }

                        //再倒序找还没有礼物消息的view
                        if (!mGiftMsg.isRepeat()) {
                            // Scans from the last slot downward, so the last free slot is used
                            // first.
                            for (int i = repeatGroup.getChildCount() - 1; i > -1; i--) {
                                giftView = (GiftRepeatView) ((ViewGroup) repeatGroup.getChildAt(i)).getChildAt(0);
                                // A slot with no giftMessage is treated as free.
                                if (giftView != null && giftView.giftMessage == null) {
                                    startAnimation(mGiftMsg, giftView);
                                    break;
                                }
                            }

                            //还没找到的话，就让线程停下来
                            if (!mGiftMsg.isRepeat()) {
                                ALog.e("thread===wait");
                                try {
                                    // The wait is wrapped in a loop on isWait so that a wakeup
                                    // only counts once isNotify() has cleared the flag.
                                    synchronized (RepeatManager.this) {
                                        isWait = true;
                                        while (isWait) {
                                            RepeatManager.this.wait();
                                        }
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                // The waiting message is placed only if the view that woke the
                                // thread reports state 5; in any other case the loop moves on to
                                // the next message.
                                if (notifyGiftView != null && notifyGiftView.state == 5) {
                                    startAnimation(mGiftMsg, notifyGiftView);
                                }
                                ALog.e("thread===end");
                            }
                        }
                    }
                }
            }
        });
    }

    private void startAnimation(GiftMessage giftMessage, GiftRepeatView giftView) {
        // Marking the message as repeated is what the isRepeat() checks in the worker loop read to
        // see that it has been placed.
        giftMessage.setRepeat(true);
        giftView.initData(giftMessage);
        giftView.startAnimation();
    }

    /**
     * 判断是否离开等待状态解锁
     */
    public void isNotify(GiftRepeatView giftRepeatView) {
        //休眠状态，唤醒线程
        synchronized (this) {
            // Callbacks that arrive while the worker is not waiting are ignored.
            if (isWait) {
                notifyGiftView = giftRepeatView;
                isWait = false;
                this.notify();
            }
        }
    }

    /**
     * 开始工作
     */
    public void startWork() {
        // The isAlive check stops a second start() on a thread that is already running.
        if (!repeatTread.isAlive()) {
            repeatTread.start();
        }
    }

    /**
     * 销毁工作
     */
    public void destroyWork() {
        // The flag is cleared before the interrupt so that the loop ends once take() or wait() is
        // broken.
        isRun = false;
        if (repeatTread != null) {
            //唤醒阻塞中的线程，让它退出循环
            repeatTread.interrupt();
            repeatTread = null;
        }
        if (repeatMsgQueue != null) {
            repeatMsgQueue.clear();
            // After this the queue and thread references are null, so destroyWork is the last call
            // a manager gets.
            repeatMsgQueue = null;
        }
        notifyGiftView = null;
    }

}

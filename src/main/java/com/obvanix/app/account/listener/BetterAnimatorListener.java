/*
 * Implements the nineoldandroids Animator.AnimatorListener with empty bodies for all four
 * callbacks, so subclasses override only the events they need.
 */
package com.obvanix.app.account.listener;

import com.nineoldandroids.animation.Animator;

/**
 * Animator.AnimatorListener 的空实现，按需覆写
 */
public abstract class BetterAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}

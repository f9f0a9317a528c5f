/*
 * Sends show, hide, close, mute and release commands to whichever service hosts the floating
 * player. Each command is an Intent carrying an operation code, started against
 * BaseApplication.mFloatingBean's service: FloatingService when source_type is 3, otherwise
 * TopWindowService. Every command does nothing while mFloatingBean is null, so the bean must be
 * set before the floating window is used.
 */
package com.obvanix.app.account.util;

import android.content.Intent;

import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.FloatingBean;
import com.obvanix.app.account.service.FloatingService;
import com.obvanix.app.account.service.TopWindowService;

/**
 * 浮窗播放器的控制: 展示互动(gensee, source_type 3)由FloatingService显示, 金山播放器由TopWindowService显示
 */
public class KsyUtils {

    private static boolean isGensee(FloatingBean bean) {
        return bean.source_type == 3;
    }

    /**
     * The extra key is always TopWindowService.OPERATION, including when the target is
     * FloatingService.
     */
    private static void operate(Class<?> service, int operation) {
        Intent intent = new Intent(BaseApplication.getInstance(), service);
        intent.putExtra(TopWindowService.OPERATION, operation);
        BaseApplication.getInstance().startService(intent);
    }

    /**
     * The target is chosen at call time from the current bean. For example, source_type 3 sends
     * the code to FloatingService and any other value sends it to TopWindowService.
     */
    private static void operate(int operation) {
        FloatingBean bean = BaseApplication.mFloatingBean;
        if (bean != null) {
            operate(isGensee(bean) ? FloatingService.class : TopWindowService.class, operation);
        }
    }

    /** 显示浮窗 */
    public static void showTopFloating() {
        operate(TopWindowService.OPERATION_SHOW);
    }

    /** 隐藏浮窗, 继续播放 */
    public static void hideTopFloating() {
        operate(TopWindowService.OPERATION_HIDE);
    }

    /** 关闭浮窗, 播放器留给进入的播放页 */
    public static void closeTopFloating() {
        operate(TopWindowService.OPERATION_CLOSE);
    }

    /** 关闭浮窗并静音 */
    public static void volumeTopFloating() {
        operate(TopWindowService.OPERATION_VOLUME);
    }

    /** 关闭浮窗并释放播放器 */
    public static void releaseTopFloating() {
        operate(TopWindowService.OPERATION_RELEASE);
    }

    /** 释放浮窗里的展示互动直播 */
    public static void relaseGensee() {
        FloatingBean bean = BaseApplication.mFloatingBean;
        // Only acts when the current floating player is of type 3; a player of any other type is
        // left running.
        if (bean != null && isGensee(bean)) {
            operate(FloatingService.class, FloatingService.OPERATION_RELEASE);
        }
    }

    /** 释放浮窗里的金山播放器 */
    public static void relaseKsyMedia() {
        FloatingBean bean = BaseApplication.mFloatingBean;
        // The reverse check of relaseGensee: it only acts when the floating player is not of type
        // 3.
        if (bean != null && !isGensee(bean)) {
            operate(TopWindowService.class, TopWindowService.OPERATION_RELEASE);
        }
    }
}

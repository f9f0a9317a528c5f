/*
 * Data for an animated gift: a type code and the styled text shown as the sender label.
 */
package com.obvanix.app.account.Animation;

import android.text.Spanned;

import java.io.Serializable;

/**
 * 带动画的礼物的数据类
 */

public class DriverAnim implements Serializable {

    public int animationType;
    public Spanned spanned;


    public DriverAnim(int animationType, Spanned spanned) {
        this.animationType = animationType;
        this.spanned = spanned;
    }

    /**
     * With this constructor animationType keeps the int default of 0.
     */
    public DriverAnim(Spanned spanned) {
        this.spanned = spanned;
    }
}

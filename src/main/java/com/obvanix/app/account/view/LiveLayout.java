/*
 * Relative layout that records the bounds from its first layout pass and places its first child at
 * those bounds on every later pass, whatever size the parent gives it afterwards.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class LiveLayout extends RelativeLayout {

    public LiveLayout(Context context) {
        super(context);
    }

    public LiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int mL, mT, mR, mB;
    private boolean isInit = true;
    @Override
    protected void onLayout(boolean changed,int l,int t,int r,int b)
    {
        if(isInit){
            mL = l;
            mT = t;
            mR = r;
            mB = b;
            isInit = false;
        }

        // Needs at least one child; only child 0 is positioned here.
        View childAt = getChildAt(0);
        childAt.layout(mL, mT, mR, mB);
    }
}

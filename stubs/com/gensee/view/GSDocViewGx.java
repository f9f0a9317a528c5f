// Stand-in for Gensee's GSDocViewGx (vendor SDK, not served): a plain View that draws no document.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GSDocViewGx extends View {
    public GSDocViewGx(Context context) {
        super(context);
    }

    public GSDocViewGx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showFillView() {
    }

    public void setTouchforbidden(boolean forbidden) {
    }
}

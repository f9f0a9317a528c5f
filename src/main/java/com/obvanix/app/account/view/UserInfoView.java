/*
 * Horizontal row showing a user name with a sex icon to its right, followed by a level badge; the
 * name ends in an ellipsis past half the screen width. The constructor reads starting values from
 * XML attributes and builds both children, and the setData overloads later replace the name, sex
 * icon and badge. The badge bitmap is loaded from a classpath resource named after the level.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.util.BaseUtil;

import java.io.InputStream;

/**
 * 用户信息自定义组件
 */
public class UserInfoView extends LinearLayout {
    private TextView mTvName;
    private ImageView mIvLevel;
    private String strUserName;
    private int textColor;
    private int textSize;
    private final int DEFAULT_COLOR = Color.WHITE;
    private final int DEFAULT_SIZE = 12;
    private int sex;
    private int level;

    public UserInfoView(Context context) {
        this(context, null);
    }

    public UserInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Attributes are read by position in the UserInfo styleable array: 0 name, 1 text size, 2
        // sex, 3 level, 4 text color.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UserInfo, defStyle, 0);
        strUserName = ta.getString(0);
        textColor = ta.getColor(4, DEFAULT_COLOR);
        // The 12sp default is converted to pixels here and applied later with COMPLEX_UNIT_PX, so
        // it is scaled only once.
        textSize = ta.getDimensionPixelSize(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                DEFAULT_SIZE, context.getResources().getDisplayMetrics()));
        sex = ta.getInteger(2, 0);
        level = ta.getInteger(3, 0);
        ta.recycle();

        mTvName = new TextView(context);
        mIvLevel = new ImageView(context);

        mTvName.setSingleLine();
        mTvName.setEllipsize(TextUtils.TruncateAt.END);//设置省略号
        mTvName.setMaxWidth(BaseUtil.getScreenWidth() / 2);
        mTvName.setText(strUserName);
        mTvName.setTextColor(textColor);
        mTvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTvName.setGravity(Gravity.CENTER);
        mTvName.setCompoundDrawablePadding(8);
        mTvName.setPadding(0, 0, 5, 0);
        // Sex value 2 selects the female icon; any other value, including the default 0, selects
        // the male one.
        mTvName.setCompoundDrawablesWithIntrinsicBounds(
                null, null, getResources().getDrawable(sex == 2 ? R.drawable.mine_female_icon
                        : R.drawable.mine_male_icon), null);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The badge is fixed at 28 by 13 dp, replacing the sizes given just above.
        layoutParams.width = BaseUtil.dip2px(28);
        layoutParams.height = BaseUtil.dip2px(13);
        mIvLevel.setLayoutParams(layoutParams);

        // Level 7 loads /assets/level_icon7.png from the classpath; if no such resource exists the
        // stream is null and decodeStream yields no bitmap, leaving the badge blank.
        InputStream abpath = getClass().getResourceAsStream("/assets/level_icon".concat(String.valueOf(level))
                .concat(".png"));
        Bitmap bitmap = BitmapFactory.decodeStream(abpath);
        mIvLevel.setBackgroundDrawable(new BitmapDrawable(bitmap));

        addView(mTvName);
        addView(mIvLevel);
    }

    /**
     * 性别：2 为女，其余为男
     */
    public void setData(String username, int sex, int level) {
        // Stores the level so the two-argument overload redraws the same badge.
        this.level = level;
        mTvName.setText(username);

        InputStream abpath = getClass().getResourceAsStream("/assets/level_icon".concat(String.valueOf(level))
                .concat(".png"));
        Bitmap bitmap = BitmapFactory.decodeStream(abpath);
        mIvLevel.setBackgroundDrawable(new BitmapDrawable(bitmap));

        mTvName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(sex == 2 ?
                R.drawable.mine_female_icon : R.drawable.mine_male_icon), null);
    }

    /**
     * Reloads the badge from the last stored level, whether from the attributes or an earlier
     * three-argument call, so only the name and sex icon change.
     */
    public void setData(String username, int sex) {
        mTvName.setText(username);

        InputStream abpath = getClass().getResourceAsStream("/assets/level_icon".concat(String.valueOf(level))
                .concat(".png"));
        Bitmap bitmap = BitmapFactory.decodeStream(abpath);
        mIvLevel.setBackgroundDrawable(new BitmapDrawable(bitmap));

        mTvName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(sex == 2 ?
                R.drawable.mine_female_icon : R.drawable.mine_male_icon), null);
    }
}

/*
 * Fills each row of a package list: a title line with an optional recommend icon and label badge,
 * the price, class time, lesson counts, sales or remaining seats, a sold-out or stopped-sale tag
 * and up to three teacher avatars. BetterAdapter takes the layout from getResId and a holder from
 * getViewHolder, then calls executeHolder with the row's data, which runs setContent and then
 * setListener. Views whose visibility depends on the data are reset on each call, so a reused row
 * does not keep state from the item it showed before.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.vip.CourseDetailsActivity;
import com.obvanix.app.account.bean.VipPackage;
import com.obvanix.app.account.net.HttpBetter;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.VerticalImageSpan;

/**
 *  商品列表
 */
public class VipAdapter extends BetterAdapter {
    /**
     * Kept to load drawables and strings and to start CourseDetailsActivity on click.
     */
    private Context context;

    public VipAdapter(Context context) {
        super(context);
        this.context=context;
    }

    /**
     * holders must be the ViewHolder made by getViewHolder and data a VipPackage, or these casts
     * throw ClassCastException.
     */
    @Override
    protected void executeHolder(Object holders, Object data, int position) {
        ViewHolder holder= (ViewHolder) holders;
        VipPackage vipPackage= (VipPackage) data;
        setContent(holder,vipPackage);
        setListener(holder,vipPackage);
    }

    private void setContent(ViewHolder holder, VipPackage vipPackage) {
        String text="";
        String blank="";
        // text pads the label with a space on each side and blank adds a separator before the
        // title; both stay empty without a label, so the title is not shifted.
        if(!TextUtils.isEmpty(vipPackage.label)){
            text=" "+vipPackage.label+" ";
            blank=" ";
        }
        holder.mTvPrice.setText(Html.fromHtml("<small>¥</small> "+vipPackage.price_min));

        // A six-character prefix: the recommend icon span is set on its first five characters (0
        // to 5), and index 5 is a space.
        String boldText=(vipPackage.is_recommend==1)?"level ":"";
        SpannableString tv=new SpannableString(boldText+text+blank+vipPackage.title);
        holder.mIvTuijain.setVisibility(View.GONE);
        holder.mTvLabel.setVisibility(View.GONE);

        // Example with is_recommend 1 and label "VIP": the string is "level " + " VIP " + " " +
        // title, so the icon spans 0..5, the badge spans 6..11 (the five characters of text), and
        // the title starts at 12.
        if(!TextUtils.isEmpty(text)&&vipPackage.is_recommend==1){
            holder.mIvTuijain.setVisibility(View.INVISIBLE);
            holder.mTvLabel.setVisibility(View.VISIBLE);
            Drawable d = context.getResources().getDrawable(R.drawable.tuijian_icon);
            // A Drawable needs bounds before it goes into a span, since its default bounds are
            // empty; the icon is 13dp square.
            d.setBounds(0,0,BaseUtil.dip2px(13),BaseUtil.dip2px(13));
            tv.setSpan(new VerticalImageSpan(d),0,5, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTvLabel.setText(text);
            Paint textPaint = new Paint();
            textPaint.setTextSize(BaseUtil.dip2px(10));
            float textWidth = textPaint.measureText(text);
            Drawable d2 = context.getResources().getDrawable(R.drawable.system_bg);
            // The badge background is as wide as the padded label measures at 10dp text size and
            // 14dp tall, so its width follows the label length.
            d2.setBounds(0,0,(int)textWidth,BaseUtil.dip2px(14));
            tv.setSpan(new VerticalImageSpan(d2),6,6+text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if(vipPackage.is_recommend==1){
            holder.mIvTuijain.setVisibility(View.GONE);
            holder.mTvLabel.setVisibility(View.GONE);
            Drawable d = context.getResources().getDrawable(R.drawable.tuijian_icon);
            d.setBounds(0,0,BaseUtil.dip2px(13),BaseUtil.dip2px(13));
            tv.setSpan(new VerticalImageSpan(d),0,5, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if(!TextUtils.isEmpty(text)){
            holder.mIvTuijain.setVisibility(View.GONE);
            holder.mTvLabel.setVisibility(View.VISIBLE);
            holder.mTvLabel.setText(text);
            Paint textPaint = new Paint();
            textPaint.setTextSize(BaseUtil.dip2px(10));
            float textWidth = textPaint.measureText(text);
            Drawable d = context.getResources().getDrawable(R.drawable.system_bg);
            d.setBounds(0,0,(int)textWidth,BaseUtil.dip2px(14));
            tv.setSpan(new VerticalImageSpan(d),0,text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        holder.mTvName.setText(tv);

        holder.mTvName.setGravity(Gravity.CENTER_VERTICAL);

        holder.mTvTime.setText(BaseUtil.getTime(vipPackage.class_begin_time,vipPackage.class_end_time,vipPackage.expire_time,vipPackage.expire_type));

        // A zero count drops its part; with both non-zero the live part is followed by four spaces
        // before the video part, e.g. 直播8课时    视频12课时.
        String hour1=vipPackage.live_count_max!=0?"直播"+vipPackage.live_count_max+"课时"+"    ":"";
        String hour2=vipPackage.chapter_amount_max!=0?"视频"+vipPackage.chapter_amount_max+"课时":"";

        holder.mTvCourse.setText(hour1+hour2);
        // Both counts zero leave the text empty, and the line is then removed from the layout
        // instead of showing blank.
        if(TextUtils.isEmpty(holder.mTvCourse.getText())){
            holder.mTvCourse.setVisibility(View.GONE);
        }else{
            holder.mTvCourse.setVisibility(View.VISIBLE);
        }
        // A buy_limit of 0 is treated as no limit: the line shows the total sold, buy_count plus
        // buy_count_set, in the course_red color.
        if(vipPackage.buy_limit==0){
            holder.mTvSales.setText(Html.fromHtml("已有<font color='"+context.getResources().getString(R.string.course_red)+"'>"+(vipPackage.buy_count+vipPackage.buy_count_set)+"</font>人购买"));
        }else{
            // Remaining seats never go negative: with a limit of 50, buy_count 30 and
            // buy_count_set 25, the difference is -5 and 0 is shown.
            int sub=vipPackage.buy_limit-vipPackage.buy_count-vipPackage.buy_count_set<=0?0:vipPackage.buy_limit-vipPackage.buy_count-vipPackage.buy_count_set;
            holder.mTvSales.setText(Html.fromHtml("限售"+vipPackage.buy_limit+"席，还剩<font color='"+context.getResources().getString(R.string.course_red)+"'>"+sub+"</font>席"));
        }


        // A negative selling_sec shows 停售 before any seat check. Otherwise a limited package with
        // no seats left shows 售罄, and every other case hides the tag.
        if(vipPackage.selling_sec< 0){
            holder.mTvTingShou.setText("停售");
            holder.mTvTingShou.setVisibility(View.VISIBLE);
        }else{
            if(vipPackage.buy_limit>0){
                int sub=vipPackage.buy_limit-vipPackage.buy_count-vipPackage.buy_count_set;
                if(sub<=0){
                    holder.mTvTingShou.setText("售罄");
                    holder.mTvTingShou.setVisibility(View.VISIBLE);
                }else{
                    holder.mTvTingShou.setVisibility(View.GONE);
                }
            }else{
                holder.mTvTingShou.setVisibility(View.GONE);
            }
        }

        showHeadIcons(holder,vipPackage);
    }

    private void showHeadIcons(ViewHolder holder, VipPackage vipPackage) {
        // All three slots are hidden first so a reused row does not keep teachers from another
        // package; INVISIBLE keeps their space in the layout.
        holder.mLl1.setVisibility(View.INVISIBLE);
        holder.mLl2.setVisibility(View.INVISIBLE);
        holder.mLl3.setVisibility(View.INVISIBLE);
        // Teachers past the third match no branch and are not shown; an empty list leaves all
        // three slots hidden.
        for(int i=0;i<vipPackage.teachers.size();i++){
            if(i==0){
                holder.mLl1.setVisibility(View.VISIBLE);
                HttpBetter.applyShowImage(vipPackage.teachers.get(i).avatar_url, R.drawable.default_icon, holder.mIv1);
                holder.mTv1.setText(vipPackage.teachers.get(i).nickname);
            }
            if(i==1){
                holder.mLl2.setVisibility(View.VISIBLE);
                HttpBetter.applyShowImage(vipPackage.teachers.get(i).avatar_url, R.drawable.default_icon, holder.mIv2);
                holder.mTv2.setText(vipPackage.teachers.get(i).nickname);
            }
            if(i==2){
                holder.mLl3.setVisibility(View.VISIBLE);
                HttpBetter.applyShowImage(vipPackage.teachers.get(i).avatar_url, R.drawable.default_icon, holder.mIv3);
                holder.mTv3.setText(vipPackage.teachers.get(i).nickname);
            }
        }
    }


    /**
     * A new listener is attached on every bind and captures this row's VipPackage, so a recycled
     * row opens the package it currently shows.
     */
    private void setListener(ViewHolder holder, final VipPackage vipPackage) {
        holder.mRlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,CourseDetailsActivity.class);
                // The whole package goes to CourseDetailsActivity under the key "VipPackage",
                // which the activity must read back with the same key.
                intent.putExtra("VipPackage",vipPackage);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getResId() {
        return R.layout.adapter_vip_item;
    }

    @Override
    public Object getViewHolder(View rootView) {
        return new ViewHolder(rootView);
    }

    /**
     * The field names must match those the ViewHolder binder writes; it fills them when
     * ButterKnife.bind runs in the constructor.
     */
    class ViewHolder{
        @Bind(R.id.rl_content)
        RelativeLayout mRlContent;
        @Bind(R.id.tv_name)
        TextView mTvName;
        @Bind(R.id.ll1)
        LinearLayout mLl1;
        @Bind(R.id.tv1)
        TextView mTv1;
        @Bind(R.id.iv1)
        ImageView mIv1;
        @Bind(R.id.ll2)
        LinearLayout mLl2;
        @Bind(R.id.tv2)
        TextView mTv2;
        @Bind(R.id.iv2)
        ImageView mIv2;
        @Bind(R.id.ll3)
        LinearLayout mLl3;
        @Bind(R.id.tv3)
        TextView mTv3;
        @Bind(R.id.iv3)
        ImageView mIv3;
        @Bind(R.id.tv_time)
        TextView mTvTime;
        @Bind(R.id.tv_course)
        TextView mTvCourse;
        @Bind(R.id.tv_price)
        TextView mTvPrice;
        @Bind(R.id.tv_sales)
        TextView mTvSales;
        @Bind(R.id.tv_tingshou)
        TextView mTvTingShou;
        @Bind(R.id.iv_tuijian)
        ImageView mIvTuijain;
        @Bind(R.id.tv_label)
        TextView mTvLabel;
        ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}

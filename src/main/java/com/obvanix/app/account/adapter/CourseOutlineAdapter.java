/*
 * Shows a course outline in which each row expands or collapses its content. A row is either a
 * group with one intro text or a section listing live sessions or recorded chapters. executeHolder
 * rebuilds the content views for the bound item, attaches a toggle that flips the bean's isOpen
 * flag, and then sets the top margin and the open state. Because the open flag lives on the bean
 * and is reapplied on every bind, a row keeps its expanded state when its view is reused.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.ChaptersBean;
import com.obvanix.app.account.bean.CourseLiveBean;
import com.obvanix.app.account.bean.OutlineBean;
import com.obvanix.app.account.bean.OutlineType1Bean;
import com.obvanix.app.account.bean.OutlineType2Bean;
import com.obvanix.app.account.util.BaseUtil;

import java.util.List;

public class CourseOutlineAdapter extends BetterAdapter {
    private boolean isMeal=true;

    public CourseOutlineAdapter(Context context,boolean isMeal) {
        super(context);
        this.isMeal=isMeal;
    }

    @Override
    protected void executeHolder(Object holder,  Object item, final int position) {
        final ViewHolder myHolder=(ViewHolder)holder;
        final OutlineBean outlineBean=(OutlineBean)item;

        // isTeam decides the cast. False means the item must be an OutlineType2Bean with a list
        // and a type; true means an OutlineType1Bean with a name and an intro. An item whose flag
        // does not match its class fails the cast.
        if(!outlineBean.isTeam){  //没有分组的设置
            OutlineType2Bean outlineType2Bean=(OutlineType2Bean)outlineBean;
            myHolder.textName.setText(outlineType2Bean.title);

            initNoTeamContent(myHolder,outlineType2Bean.litItems,outlineType2Bean.type);
        }else{  //是分组的  item设置
            OutlineType1Bean outlineType1Bean=(OutlineType1Bean)outlineBean;
            myHolder.textName.setText(outlineType1Bean.name);
            initTeamContent(myHolder.llContent,outlineType1Bean.intro);
        }
        // The listener changes only this row's views and its bean, without notifying the adapter,
        // so the other rows stay as they are.
        myHolder.llContentItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outlineBean.isOpen=!(outlineBean.isOpen);
                initOpenState(myHolder,outlineBean.isOpen);
            }
        });

        // Margin and open state are set on every bind, so a reused view never keeps the previous
        // item's margin or expansion.
        initContentTop(position, myHolder);
        initOpenState(myHolder,outlineBean.isOpen);
    }

    /**
     * The first row gets a 10 dp top margin, converted by BaseUtil.dip2px, and every other row
     * gets 0. The else branch matters because a reused view keeps the margin of the row it showed
     * before. The params are changed in place and must be LinearLayout.LayoutParams for the cast
     * to work.
     */
    private void initContentTop(int position, ViewHolder myHolder) {
        int topDiatance=BaseUtil.dip2px(10);
        if(position==0){
            LinearLayout.LayoutParams linearLayout=(LinearLayout.LayoutParams)myHolder.llContentMain.getLayoutParams();
            linearLayout.topMargin=topDiatance;
        }else{
            LinearLayout.LayoutParams linearLayout=(LinearLayout.LayoutParams)myHolder.llContentMain.getLayoutParams();
            linearLayout.topMargin=0;
        }
    }

    /**
     * Opening shows the content and both divider views and sets level1_open as the background.
     * Closing hides all three and sets level1_close.
     */
    private void initOpenState(ViewHolder myHolder,boolean isOpen) {
        myHolder.llContent.setVisibility(isOpen?View.VISIBLE:View.GONE);
        myHolder.viewLine.setVisibility(isOpen?View.VISIBLE:View.GONE);
        myHolder.ivOpen.setBackgroundResource(isOpen?R.drawable.level1_open:R.drawable.level1_close);
        if(isOpen){
            myHolder.viewLineDown.setVisibility(View.VISIBLE);
        }else{
            myHolder.viewLineDown.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the group row's container before adding one inflated adapter_outline_content1 view
     * holding the intro text, so rebinding never stacks old content.
     */
    private void initTeamContent(LinearLayout llContentItem, String content) {  //有分组的时候的Item显示
        llContentItem.removeAllViews();
        LayoutInflater layoutInflater=(LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View view=layoutInflater.inflate(R.layout.adapter_outline_content1,null,false);
        TextView textContent1=(TextView)view.findViewById(R.id.tv_content1);
        textContent1.setText(content);
        llContentItem.addView(view);
    }

    /**
     * Removes old rows, then inflates one adapter_outline_content2 view per list entry, so an
     * empty list leaves the container empty. Type 0 treats entries as CourseLiveBean and any other
     * type as ChaptersBean, so the list must hold the class that matches the type.
     */
    private void initNoTeamContent(ViewHolder myHolder,List litItem,int type){
        myHolder.llContent.removeAllViews();
        for(int i=0;i<litItem.size();i++){
            LayoutInflater layoutInflater=(LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            View viewItem=layoutInflater.inflate(R.layout.adapter_outline_content2,null,false);

            TextView textContent1=(TextView)viewItem.findViewById(R.id.tv_content1);
            TextView textContent2=(TextView)viewItem.findViewById(R.id.tv_content2);

            View viewItemLineDown=viewItem.findViewById(R.id.view_course_item_line2);
            if(type==0){  //直播课程
                CourseLiveBean courseLiveBean=(CourseLiveBean)litItem.get(i);
                textContent1.setText(courseLiveBean.room_name);
                // begin_time is in seconds and is scaled to milliseconds. The second line joins
                // the time, the anchor name and a replay label when is_vod is 1, or an empty
                // string otherwise.
                textContent2.setText(BaseUtil.getBeginTime(courseLiveBean.begin_time*1000l) + "   " + courseLiveBean.anchor_name + "   " + (courseLiveBean.is_vod==1?"回放":""));
            }else{
                ChaptersBean chaptersBean=(ChaptersBean)litItem.get(i);
                textContent1.setText(chaptersBean.name);
                // video_duration is formatted by BaseUtil.formatTime2 and followed by the
                // teacher's nickname.
                textContent2.setText(BaseUtil.formatTime2(chaptersBean.video_duration)+ "   " + chaptersBean.teacher_user_nickname);
            }
            // The divider is hidden only under the last entry: with three entries, i = 2 hides it
            // while 0 and 1 show it.
            viewItemLineDown.setVisibility(i==litItem.size()-1?View.GONE:View.VISIBLE);
            myHolder.llContent.addView(viewItem);
        }

    }
    @Override
    public int getResId() {
        return R.layout.adapter_course_outline;
    }

    @Override
    public Object getViewHolder(View convertView) {
        ViewHolder viewHolder=new ViewHolder(convertView);
        return viewHolder;
    }

    /**
     * Holds the views of one outline row, which ButterKnife fills from the inflated row.
     */
    class ViewHolder {
        @Bind(R.id.rl_course_check)
        RelativeLayout llItem;
        @Bind(R.id.ll_content)
        LinearLayout llContent;
        @Bind(R.id.tv_course_check)
        ImageView ivOpen;
        @Bind(R.id.tv_course_name)
        TextView textName;
        @Bind(R.id.view_course_line2)
        View viewLineDown;
        @Bind(R.id.ll_course_line)
        View viewLine;
        @Bind(R.id.ll_course_item)
        LinearLayout llContentItem;
        @Bind(R.id.ll_course_item_main)
        LinearLayout llContentMain;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void initTextColor(TextView textView,String msg) {
        String head_bg_color= context.getResources().getString(R.color.head_bg);
        if (head_bg_color.length() > 7) {
            head_bg_color = "#" + head_bg_color.substring(3, head_bg_color.length());
        }
        String html = "<font color='#999999'>" + msg + "分(</font>"
                + "<font color='" + head_bg_color + "'>" +"查看详情"+ "</font>"
                + "</font>"
                + "<font color='#999999'>" + ")" + "</font>";
        textView.setText(Html.fromHtml(html));
    }
}

/*
 * Supplies rows for a list of chapter subjects. Each row shows the intro, a fixed lecturer label,
 * a learned/total hours line, a cover image sized to the screen width, and a button whose label
 * and style depend on the subject's last-watched video id. Callers pass data through
 * notifyDataSetChanged(List), which replaces the held list and refreshes; before that the adapter
 * reports no rows. getView reuses rows through a holder stored as the view tag. The row click and
 * the button click both open the chapter content screen with the same extras, except for the start
 * flag.
 */
package com.obvanix.app.account.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterContentActivity;
import com.obvanix.app.account.base.BaseFragmentActivity;
import com.obvanix.app.account.bean.ChapterSubject;
import com.obvanix.app.account.net.HttpBetter;
import com.obvanix.app.account.util.BaseUtil;

import java.text.DecimalFormat;
import java.util.List;

public class MainChapterListAdapter extends BaseAdapter {
    /**
     * Null until notifyDataSetChanged(List) sets it, and held as given.
     */
    private List<ChapterSubject> list;
    /**
     * Used to start the chapter screen and to read colour and string resources.
     */
    private BaseFragmentActivity context;
    public MainChapterListAdapter(BaseFragmentActivity context){
        this.context = context;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested before data arrives.
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the ChapterSubject; to get the subject, index into
        // list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its holder stored as the tag, while a recycled row hands back
        // its stored holder. Because of this reuse, every text, style and listener below is set on
        // each call so no values carry over from a previous position.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_chapter_listitem, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ChapterSubject mInfo = list.get(position);
        viewHolder.tvSubjectname.setText(mInfo.intro);
        viewHolder.tvName.setText("晨星精英讲师");
        viewHolder.tvClock.setText(Html.fromHtml(getSource(mInfo)));
        ViewGroup.LayoutParams params = viewHolder.ivSubject.getLayoutParams();
        // Worked example: with a 1080 px screen and dip2px(16) giving 48, the width is 1080*3/7 =
        // 462 (integer division), then 462-48 = 414, and the height is 414*5/8 = 258.
        params.width = BaseUtil.getScreenWidth()*3/7- BaseUtil.dip2px(16.0F);
        params.height = params.width*5/8;
        viewHolder.ivSubject.setLayoutParams(params);
        // The "@240w" suffix is appended to cover_url before the image request, and default_ad is
        // passed alongside it.
        HttpBetter.applyShowImage(mInfo.cover_url + "@240w",R.drawable.default_ad, viewHolder.ivSubject);
        viewHolder.llItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("intro", mInfo.intro);
                bundle.putString("id", String.valueOf(mInfo.id));
                // The row click sends bStart "false", while the button always sends "true".
                bundle.putString("bStart", "false");
                // Packs four share values, in the order content, title, url, cover, joined by the
                // "#&&#" separator.
                bundle.putString("chapterShare", mInfo.share_content +"#&&#"+ mInfo.share_title +"#&&#"+ mInfo.share_url+"#&&#"+mInfo.cover_url);
                Intent intent = new Intent(context, ChapterContentActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // learn_video_last must be non-null here. An id of 0 selects the outline style with the
        // head_bg colour; any other id selects the filled style with white text.
        if(mInfo.learn_video_last.id == 0){
            viewHolder.btnContinue.setText("马上开始");
            viewHolder.btnContinue.setTextColor(context.getResources().getColor(R.color.head_bg));
            viewHolder.btnContinue.setBackgroundResource(R.drawable.little_blue_nofill);
        }else{
            viewHolder.btnContinue.setText("继续学习");
            viewHolder.btnContinue.setTextColor(context.getResources().getColor(android.R.color.white));
            viewHolder.btnContinue.setBackgroundResource(R.drawable.little_blue_fill);
        }
        viewHolder.btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches build identical extras with bStart "true", so only the button's
                // look depends on the last-watched id, not where it leads.
                if(mInfo.learn_video_last.id == 0){
                    Bundle bundle = new Bundle();
                    bundle.putString("intro", mInfo.intro);
                    bundle.putString("id", String.valueOf(mInfo.id));
                    bundle.putString("bStart", "true");
                    bundle.putString("chapterShare", mInfo.share_content +"#&&#"+ mInfo.share_title +"#&&#"+ mInfo.share_url+"#&&#"+mInfo.cover_url);
                    Intent intent = new Intent(context, ChapterContentActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("intro", mInfo.intro);
                    bundle.putString("id", String.valueOf(mInfo.id));
                    bundle.putString("bStart", "true");
                    bundle.putString("chapterShare", mInfo.share_content +"#&&#"+ mInfo.share_title +"#&&#"+ mInfo.share_url+"#&&#"+mInfo.cover_url);
                    Intent intent = new Intent(context,ChapterContentActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }
    private String getSource(ChapterSubject mInfo) {
        // Divides by 3600 and keeps one decimal. For example, learn_video_total_duration 5400
        // gives "1.5" and course_count 7200 gives "2.0", so the rendered text is "1.5/2.0h" with
        // only "1.5" coloured by the head_bg_str resource.
        String havetime =new DecimalFormat("0.0").format(mInfo.learn_video_total_duration/3600.0);
        String alltime =new DecimalFormat("0.0").format(mInfo.course_count/3600.0);
        return  "<font color='" +context.getResources().getString(R.string.head_bg_str)+"'>"+ havetime + "</font>"+"/"+alltime+"h";
    }
    public void notifyDataSetChanged(List<ChapterSubject> list) {
        // Swaps in the new list before notifying, so getCount and getView read the new data on the
        // refresh.
        this.list = list;
        notifyDataSetChanged();
    }
    /**
     * Each field is tied to a view id by its annotation and filled by the matching ViewBinder.
     */
    class ViewHolder {
        @Bind(R.id.iv_subject)
        ImageView ivSubject;
        @Bind(R.id.tv_subjectname)
        TextView tvSubjectname;
        @Bind(R.id.tv_clock)
        TextView tvClock;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.btn_continue)
        Button btnContinue;
        @Bind(R.id.ll_items)
        LinearLayout llItems;
        ViewHolder(View view) {
            // Binding in the constructor means every field is set before getView first touches the
            // holder.
            ButterKnife.bind(this, view);
        }
    }

}

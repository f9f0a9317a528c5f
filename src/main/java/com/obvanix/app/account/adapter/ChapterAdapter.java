/*
 * Renders a collapsible outline of chapters, up to three levels deep, as list rows, and turns taps
 * on a row into expand or collapse, playback, purchase or download actions. The constructor's mode
 * string sets flags that every bind and click reads: video, lecture (ppt), in-place select or
 * download. executeHolder fills the text and the action widget through setContent, draws tree
 * connectors for the row's level, then wires the listeners. Expanding or collapsing edits the
 * inherited list directly and redraws it. Video download requests collect the row's descendants
 * that have no download record yet and post them on the default EventBus.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterBuyInfoActivity;
import com.obvanix.app.account.activity.chapter.ChapterPPTActivity;
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity;
import com.obvanix.app.account.activity.logreg.LoginActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.bean.DownloadInfo;
import com.obvanix.app.account.db.DataSet;
import com.obvanix.app.account.event.DownEvent;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.MediaUtil;
import com.obvanix.app.account.util.ToastBetter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("unchecked")
public class ChapterAdapter extends BetterAdapter {
    private Context context;
    private String parentName;
    /**
     * isPpt, isSelect and bDown all come from one mode string, so at most one of them is true.
     * showPpt only controls the separate lecture link.
     */
    private boolean isPpt, showPpt, isSelect;

    private boolean bDown;

    /**
     * parentName is sent to the play screen as the course name and stored on each DownloadInfo. A
     * ppt value other than ppt, select or down leaves all three mode flags false, and the rows
     * then act in plain video mode.
     */
    public ChapterAdapter(Context context, String parentName, boolean showPpt, String ppt) {
        super(context);
        this.context = context;
        this.parentName = parentName;
        this.showPpt = showPpt;
        this.isPpt = TextUtils.equals("ppt",ppt);
        this.isSelect = TextUtils.equals("select",ppt);
        this.bDown = TextUtils.equals("down",ppt);
    }

    @Override
    protected void executeHolder(Object holder, Object item, int position) {
        final ViewHolder myHolder = (ViewHolder) holder;
        final Chapter chapter = (Chapter) item;

        setContent(myHolder,chapter);
        // Holders are recycled, so every visibility is set on both branches. Only the row at
        // position 0 shows mViewTop.
        myHolder.mViewTop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        // A row whose level is not 1, 2 or 3 keeps whatever icon, connectors and background its
        // recycled holder last had.
        if(chapter.level == 1){
            initLevel1(myHolder,chapter);
        }else if(chapter.level == 2){
            initLevel2(myHolder,chapter);
        }else if(chapter.level == 3){
            initLevel3(myHolder,chapter);
        }

        setListener(myHolder,chapter,position);
        // In download mode the mRightClick text button replaces the ivPlay icon. Exactly one of
        // the two is visible.
        myHolder.ivPlay.setVisibility(bDown ? View.GONE : View.VISIBLE);
        myHolder.mRightClick.setVisibility(bDown ? View.VISIBLE : View.GONE);
        // The lecture link appears only when the adapter was built with showPpt and the chapter
        // has a non-empty lecture_url.
        myHolder.mTvSHowPpt.setVisibility(showPpt && chapter.lecture_url !=null && !TextUtils.isEmpty(chapter.lecture_url) ? View.VISIBLE:View.GONE);
    }


    /**
     * For a leaf row, the connector below, the bottom cap and the background depend on
     * bHasLBrother of the chapter or of its parent. If either is set, the line continues and the
     * background stays white. Otherwise mViewBottom shows and the rounded-bottom background closes
     * the card. parentChapter must be set for level-3 chapters.
     */
    private void initLevel3(ViewHolder myHolder,Chapter chapter) {
        myHolder.mIvIcon.setImageResource(R.drawable.level3_nor);

        myHolder.mViewAbove.setVisibility(View.VISIBLE);
        myHolder.mViewBelow.setVisibility(chapter.bHasLBrother || chapter.parentChapter.bHasLBrother ? View.VISIBLE : View.INVISIBLE);
        myHolder.mViewBottom.setVisibility(chapter.bHasLBrother || chapter.parentChapter.bHasLBrother ? View.GONE : View.VISIBLE);
        myHolder.mContent.setBackgroundResource(chapter.bHasLBrother || chapter.parentChapter.bHasLBrother ? R.color.white : R.drawable.bottom_radius_bg);
    }

    /**
     * The icon shows open or closed only when there are children; children must be non-null. The
     * line below continues when the row is expanded or bHasLBrother is set. Otherwise the rounded
     * bottom closes the card.
     */
    private void initLevel2(ViewHolder myHolder,Chapter chapter) {
        if(chapter.children.size() > 0){
            myHolder.mIvIcon.setImageResource(chapter.bExpand ? R.drawable.level2_open : R.drawable.level2_close);
        }else{
            myHolder.mIvIcon.setImageResource(R.drawable.level3_nor);
        }

        myHolder.mViewAbove.setVisibility(View.VISIBLE);
        myHolder.mViewBelow.setVisibility(chapter.bExpand || chapter.bHasLBrother  ? View.VISIBLE : View.INVISIBLE);
        myHolder.mViewBottom.setVisibility(chapter.bExpand  || chapter.bHasLBrother  ? View.GONE : View.VISIBLE);
        myHolder.mContent.setBackgroundResource(chapter.bExpand  || chapter.bHasLBrother  ? R.color.white : R.drawable.bottom_radius_bg);
    }

    /**
     * A top-level row hides the connector above it. When expanded, it takes the top-rounded
     * background so its children carry on the card. When collapsed, it uses the full outline
     * background and shows mViewBottom.
     */
    private void initLevel1(ViewHolder myHolder,Chapter chapter) {
        if(chapter.children.size() > 0){
            myHolder.mIvIcon.setImageResource(chapter.bExpand ? R.drawable.level1_open : R.drawable.level1_close);
        }else{
            myHolder.mIvIcon.setImageResource(R.drawable.level3_nor);
        }

        myHolder.mViewAbove.setVisibility(View.INVISIBLE);
        myHolder.mViewBelow.setVisibility(chapter.bExpand ? View.VISIBLE : View.INVISIBLE);
        myHolder.mViewBottom.setVisibility(chapter.bExpand ? View.GONE : View.VISIBLE);
        myHolder.mContent.setBackgroundResource(chapter.bExpand ? R.drawable.top_radius_bg : R.drawable.course_outline_bg);

    }

    /**
     * The buy state wins over the play state: a buy_btn of 1 shows the buy icon whatever play_btn
     * holds. Lecture mode reads the lecture_* fields and video mode reads the video_* fields. A
     * play_btn other than 0 or 1, with no buy flag, leaves the previous image in place.
     */
    private void setIcons(ViewHolder myHolder, Chapter chapter) {
        if(!isPpt){
            if (chapter.video_buy_btn == 1) {
                myHolder.ivPlay.setImageResource(R.drawable.new_buy);
            } else if (chapter.video_play_btn == 1) {
                myHolder.ivPlay.setImageResource(R.drawable.btn_chapter_play);
            } else if (chapter.video_play_btn == 0) {
                myHolder.ivPlay.setImageResource(R.drawable.btn_chapter_playdisable);
            }
        }else {
            if (chapter.lecture_buy_btn == 1) {
                myHolder.ivPlay.setImageResource(R.drawable.new_buy);
            } else if (chapter.lecture_play_btn == 1) {
                myHolder.ivPlay.setImageResource(R.drawable.btn_chapter_look);
            } else if (chapter.lecture_play_btn == 0) {
                myHolder.ivPlay.setImageResource(R.drawable.btn_chapter_lookdisable);
            }
        }
    }

    /**
     * Listeners are set on every bind, so each callback captures this row's chapter and position
     * rather than those of an earlier item in a recycled holder.
     */
    private void setListener(final ViewHolder myHolder, final Chapter chapter, final int position) {
        myHolder.mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlOpenClose(myHolder, chapter, position);
            }
        });

        myHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlPlay(myHolder, chapter);
            }
        });

        myHolder.mTvSHowPpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link opens ChapterPPTActivity with only the chapter under the chapter key;
                // no course name is passed.
                Intent buyIntent = new Intent(ChapterAdapter.this.context, ChapterPPTActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("chapter", chapter);
                buyIntent.putExtras(bundle);
                ChapterAdapter.this.context.startActivity(buyIntent);
            }
        });

        myHolder.mRightClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickVideoDown(myHolder,chapter);
            }
        });
    }

    private void clickVideoDown(ViewHolder myHolder, final Chapter chapter) {
        // Download goes ahead when the chapter has a video_id or does not need buying. Only a
        // chapter with an empty video_id and video_need_buy of 1 gets the buy-first toast.
        if(!TextUtils.isEmpty(chapter.video_id) || chapter.video_need_buy != 1){ //已经购买
            downChapterVideo(myHolder,chapter);
        }else{
            ToastBetter.show("请先购买",Toast.LENGTH_SHORT);
        }
    }

    /**
     * Queues the videos of root, its children and its grandchildren that have a video_id and no
     * download record yet. Each one becomes a DownloadInfo tied to parentName. The whole batch is
     * posted as one DownEvent tagged downchapter, the same key that hasLoad looks up.
     */
    private void downChapterVideo(ViewHolder myHolder, Chapter root) {
        // The toast does not end the method, so descendants that have videos are still collected.
        if(TextUtils.isEmpty(root.video_id)){
            ToastBetter.show("本节点无视频",Toast.LENGTH_SHORT);
        }

        List<Chapter> list = getAllChapter(root);

        List<DownloadInfo> downloads = new ArrayList<>();
        for(int i=0;i<list.size();i++){
            Chapter chapter = list.get(i);
            File file = MediaUtil.createFile(chapter.video_id, ".pcm");
            // A chapter is skipped when MediaUtil.createFile returns null for it, as well as when
            // its video_id is empty.
            if(chapter.video_id == null || TextUtils.isEmpty(chapter.video_id) || file == null ){
                continue;
            }
            DownloadInfo downloadInfo = new DownloadInfo(chapter.id,chapter.course_id,parentName,chapter.video_id,chapter.name,0,100,0,0,"","","","");
            downloads.add(downloadInfo);
        }

        // A list is posted even when no chapter qualifies, in which case it is empty.
        EventBus.getDefault().post(new DownEvent("downchapter",downloads,0));
    }

    /**
     * For each collected chapter with a lecture_url, downloads the lecture through FinalHttp into
     * a .html file named from its video_id, then logs the saved text on success. A chapter is
     * skipped when its file cannot be created or when it has no lecture_url.
     */
    private void downChapterPpt(ViewHolder myHolder, Chapter root) {
        if(TextUtils.isEmpty(root.video_id)){
            ToastBetter.show("本节点无视频",Toast.LENGTH_SHORT);
        }

        List<Chapter> list = getAllChapter(root);

        for(int i=0;i<list.size();i++){
            Chapter chapter = list.get(i);
            File file = MediaUtil.createPptFile(chapter.video_id, ".html");
            if(file != null && chapter.lecture_url != null && !TextUtils.isEmpty(chapter.lecture_url)){
                Log.e("pptString","chapter.lecture_url = "+chapter.lecture_url);
                FinalHttp finalHttp = new FinalHttp();
                // Each download runs asynchronously with its own FinalHttp instance. The loop does
                // not wait for any of them to complete.
                finalHttp.download(chapter.lecture_url,file.getAbsolutePath(),new AjaxCallBack<File>(){
                    @Override
                    public void onSuccess(File file) {
                        super.onSuccess(file);
                        String content = BaseUtil.file2String(file);
                        Log.e("fileString",content);
                    }
                });
            }
        }
    }

    /**
     * 获取html文本中的所有图片URL地址
     * @param htmlCode html文本
     * @return 图片地址集合
     */
    public static List<String> getImageSrc(String htmlCode){
        // Collects the src value of each img tag, ignoring case; no match gives an empty list.
        // Group 1 captures an optional quote. When that group is empty the value was unquoted and
        // runs on to the next quote or >, so only its first whitespace-separated token is kept.
        // Example: <img src=a.png width=10> gives a.png, while <img src="b c.png"> gives b c.png.
        List<String> imageSrcList = new ArrayList<String>();
        Pattern p = Pattern.compile("<img[^>]*?src=([\"']?)([^\"'>]*)[^>]*?>", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(htmlCode);
        String quote = null;
        String src = null;
        while (m.find()) {
            quote = m.group(1);
            src = (quote == null || quote.trim().length() == 0) ? m.group(2).split("\\s+")[0] : m.group(2);
            imageSrcList.add(src);
        }
        return imageSrcList;
    }

    /**
     * Visits at most three levels, in this order: the root, then each child followed by that
     * child's own children. It keeps each chapter with a non-empty video_id that hasLoad has not
     * recorded. Example: a root R with children A (which has child A1) and B yields R, A, A1, B
     * when all of them qualify.
     */
    private List<Chapter> getAllChapter(Chapter chapter){
        List<Chapter> list = new ArrayList<>();

        if(!hasLoad(chapter) && !TextUtils.isEmpty(chapter.video_id)) {
            list.add(chapter);
        }

        if(chapter.children == null || chapter.children.size() == 0){

        }else{
            for (int i = 0; i < chapter.children.size(); i++) {
                Chapter child = chapter.children.get(i);
                if(!hasLoad(child) && !TextUtils.isEmpty(child.video_id)) {
                    list.add(child);
                }
                if(child.children == null || child.children.size() == 0){

                }else{
                    for(int j=0;j<child.children.size();j++){
                        if(!hasLoad(child.children.get(j)) && !TextUtils.isEmpty(child.children.get(j).video_id))
                            list.add(child.children.get(j));
                    }
                }
            }
        }
        return list;
    }

    /**
     * Is true when DataSet already holds a downchapter record for the chapter's video_id, which is
     * the same lookup setContent uses for the status label.
     */
    public boolean hasLoad(Chapter chapter) {
        return DataSet.hasDownloadInfo("downchapter", chapter.video_id);
    }

    /**
     * Only rows with children react to a tap. Collapsing removes the children and every grandchild
     * from the visible list and clears each child's bExpand, so reopening shows them collapsed.
     * Expanding inserts only the direct children right after the tapped row. Example: expanding
     * the row at position 2 with three children puts them at positions 3, 4 and 5.
     */
    private void controlOpenClose(ViewHolder myHolder, Chapter chapter, int position) {
        if(chapter.children.size() != 0){
            Log.e("listSize","begin listSize = "+list.size());
            if(chapter.bExpand){ //已经展开，则关闭
                chapter.bExpand = false;
                list.removeAll(chapter.children);
                for(Chapter child : chapter.children){
                    child.bExpand = false;
                    list.removeAll(child.children);
                }
            }else{
                chapter.bExpand = true;
                list.addAll(position +1,chapter.children);
            }
            Log.e("listSize","end listSize = "+list.size());
            // Rebinding every row lets the connectors and backgrounds reflect the new bExpand
            // states and neighbours.
            notifyDataSetChanged();
        }

    }

    /**
     * Checks run in this order: the buy flag first, then playable, then disabled with a toast that
     * gives the reason. In select mode the chapter plays inside the hosting activity, which must
     * be a ChapterPlayActivity. Otherwise a new ChapterPlayActivity starts with the chapter and
     * the course name.
     */
    private void controlPlay(ViewHolder myHolder, Chapter chapter) {
        if(!isPpt){
            if(chapter.video_buy_btn == 1){
                turnBuyChapter(chapter);
            }else if(chapter.video_play_btn == 1){
                if(isSelect){
                    ((ChapterPlayActivity)context) .playChapter(chapter);
                }else{
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("chapter", chapter);
                    bundle.putString("coursename",parentName);
                    Intent intent=new Intent(context, ChapterPlayActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }else if(chapter.video_play_btn == 0){
                if(chapter.video_need_buy == 1){
                    ToastBetter.show("请先购买",Toast.LENGTH_SHORT);
                }else
                    ToastBetter.show("无视频源",Toast.LENGTH_SHORT);
            }
        }else {
            if(chapter.lecture_buy_btn == 1){
                turnBuyChapter(chapter);
            }else if(chapter.lecture_play_btn == 1){
                Bundle bundle=new Bundle();
                bundle.putSerializable("chapter", chapter);
                bundle.putString("coursename",parentName);
                Intent intent=new Intent(context, ChapterPPTActivity.class);
                // A playable lecture still needs a non-empty lecture_url. Without one, only a
                // coming-soon toast shows.
                if(chapter.lecture_url !=null && !TextUtils.isEmpty(chapter.lecture_url)){
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }else{
                    ToastBetter.show("讲义即将上线，敬请期待!",Toast.LENGTH_SHORT);
                }
            }else if(chapter.lecture_play_btn == 0){
                if(chapter.lecture_need_buy == 1){
                    ToastBetter.show("请先购买",Toast.LENGTH_SHORT);
                } else
                    ToastBetter.show("讲义尚未上线",Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Buying requires a logged-in user: a null user_id sends the user to LoginActivity instead.
     * The buy screen receives the chapter id as a string, with type 2 in lecture mode and 1 in
     * video mode.
     */
    private void turnBuyChapter(Chapter chapter) {
        if (BaseApplication.getLoginInfo().user_id == null) {
            ToastBetter.show("请先登录",Toast.LENGTH_SHORT);
            Intent login = new Intent(context,LoginActivity.class);
            context.startActivity(login);
            return;
        }
        Bundle bundle=new Bundle();
        bundle.putString("id",""+chapter.id);
        bundle.putString("type",isPpt ?"2":"1");
        Intent intent=new Intent(context, ChapterBuyInfoActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * In download mode, the action button shows any existing downchapter record. downInfo stays
     * null when there is none, which showDownVedioStatus treats as not downloaded.
     */
    private void setContent(ViewHolder myHolder, Chapter chapter) {
        myHolder.tvChapterName.setText(chapter.name);

        myHolder.tvQuantity.setText(getQuantity(isPpt,chapter));

        if(!bDown){
            setIcons(myHolder, chapter);
        }else{
            DownloadInfo downInfo = null;
            if(DataSet.hasDownloadInfo("downchapter",chapter.video_id)){
                downInfo = DataSet.getDownloadInfo("downchapter",chapter.video_id);
            }
            showDownVedioStatus(myHolder,downInfo,chapter);
        }


    }

    /**
     * A chapter that cannot play or still needs buying gets a grey label, not purchased or no
     * video depending on video_need_buy. Otherwise, a chapter with no record shows a blue download
     * button. A chapter with a record shows a grey label taken from its status: 100 or 500
     * waiting, 300 paused, 200 downloading and 400 finished. Any other status keeps the previous
     * text.
     */
    private void showDownVedioStatus(ViewHolder myHolder,DownloadInfo downInfo, Chapter chapter) {
        if(chapter.video_play_btn == 0 || chapter.video_buy_btn == 1){
            if(chapter.video_need_buy == 1){
                myHolder.mRightClick.setText("未购买");
            }else{
                myHolder.mRightClick.setText("无视频");
            }
            myHolder.mRightClick.setBackgroundResource(R.drawable.gray_nofill_big);
            myHolder.mRightClick.setTextColor(context.getResources().getColor(R.color.gray_color));
        }else{
            if(downInfo == null){
                myHolder.mRightClick.setText("下载");
                myHolder.mRightClick.setBackgroundResource(R.drawable.selector_littleblue_fill);
                myHolder.mRightClick.setTextColor(context.getResources().getColor(android.R.color.white));
            }else{
                myHolder.mRightClick.setBackgroundResource(R.drawable.gray_nofill_big);
                myHolder.mRightClick.setTextColor(context.getResources().getColor(R.color.gray_color));
                if(downInfo.status == 100 || downInfo.status == 500){
                    myHolder.mRightClick.setText("等待中");
                }else if(downInfo.status == 300){
                    myHolder.mRightClick.setText("暂停中");
                }else if(downInfo.status == 200){
                    myHolder.mRightClick.setText("下载中");
                }else if(downInfo.status == 400){
                    myHolder.mRightClick.setText("已完成");
                }
            }
        }
    }

    @Override
    public int getResId() {
        return R.layout.adapter_chapter_item;
    }

    /**
     * Wraps a row view of the getResId layout in a ViewHolder, whose constructor binds its
     * widgets.
     */
    @Override
    public Object getViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * The fields are package-visible because ChapterAdapter$ViewHolder$$ViewBinder assigns them
     * directly. ButterKnife.bind in the constructor fills them from the row view.
     */
    static class ViewHolder {
        @Bind(R.id.tv_chapter_name)
        TextView tvChapterName;
        @Bind(R.id.tv_quantity)
        TextView tvQuantity;
        @Bind(R.id.iv_play)
        ImageView ivPlay;
        @Bind(R.id.rl_content)
        RelativeLayout mContent;
        @Bind(R.id.tv_showPpt)
        TextView mTvSHowPpt;
        @Bind(R.id.view_above)
        View mViewAbove;
        @Bind(R.id.view_below)
        View mViewBelow;
        @Bind(R.id.iv_icon)
        ImageView mIvIcon;
        @Bind(R.id.view_bottom)
        View mViewBottom;
        @Bind(R.id.tv_click)
        TextView mRightClick;
        @Bind(R.id.view_top)
        View mViewTop;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The quantity line counts lectures in lecture mode and minutes of video otherwise.
     */
    private String getQuantity(boolean isPpt,Chapter chapter){
        return isPpt ? getPptString(chapter) : getVideoString(chapter);
    }

    private String getPptString(Chapter chapter){
        // Shows learned over total lectures, then the number of learners. Example: 3 learned of 10
        // lectures, with 5 users and 7 watchers, gives 3/10个, spaces, then 12人在学.
        return chapter.learn_lecture_total_count + "/"+ chapter.lecture_num_count +"个      " +(chapter.lecture_user_count + chapter.lecture_watch_count) + "人在学";
    }

    private String getVideoString(Chapter chapter){
        // Both durations are divided by 60 to show minutes, and the learner count is
        // video_user_count plus video_watch_count.
        return chapter.learn_video_total_duration/60 + "/"+ chapter.video_duration_sum/60 +"分      " +(chapter.video_user_count + chapter.video_watch_count) + "人在学";
    }
}

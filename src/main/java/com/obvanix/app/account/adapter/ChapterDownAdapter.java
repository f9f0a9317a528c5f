/*
 * Shows a course's chapters as list rows, each with its title, its duration and size, and a
 * download button whose label comes from the stored download record. executeHolder looks up that
 * record by video_id in DataSet once per bind. The record is passed to the display step and to the
 * click handler. Tapping a leaf chapter with a video and no record creates its target file. It
 * then posts one DownEvent per chapter still to be downloaded and asks the list to rebind.
 */
package com.obvanix.app.account.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseFragmentActivity;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 课程下章节列表
 * 
 */
public class ChapterDownAdapter extends BetterAdapter {
	/**
	 * Used for colour lookups. It is also handed to the base adapter.
	 */
	private BaseFragmentActivity context;
	/**
	 * Copied into every DownloadInfo this adapter creates.
	 */
	private String parentName;
	public ChapterDownAdapter(BaseFragmentActivity context,String parentName) {
		super(context);
		this.context=context;
		this.parentName=parentName;
	}

	public class MyViewHolder {
		@Bind(R.id.tv_caption)
		TextView mTvCaption;// 章节标题
		@Bind(R.id.tv_quantity)
		TextView mTvQuantity;// 时长和大小
		@Bind(R.id.progress)
		ProgressBar mProgress;
		@Bind(R.id.fram_control)
		RelativeLayout mView;// 条目
		@Bind(R.id.tv_click)
		TextView mRightClick;//点击

		public MyViewHolder(View itemView) {
			ButterKnife.bind(this, itemView);
		}
	}

	/**
	 * Reads the download record only when one exists. A null record is what marks a chapter as not
	 * yet downloaded, both in the labels and in the click handler.
	 */
	@Override
	protected void executeHolder(final Object mHolder, final Object mItem, int position) {
		MyViewHolder holder = (MyViewHolder) mHolder;
		Chapter chapter = (Chapter) mItem;
		DownloadInfo down=null;
		if(DataSet.hasDownloadInfo("DOWN_CHAPTER", chapter.video_id)){
			down=DataSet.getDownloadInfo("DOWN_CHAPTER", chapter.video_id);
		}
		setContent(holder, chapter,down);
		setShowPlay(holder, chapter);
		listener(holder, chapter, position,down);
	}

	private void setContent(MyViewHolder holder, Chapter chapter,DownloadInfo downInfo) {
		holder.mTvCaption.setText(chapter.name);
		// Uses integer division, so video_duration_sum 125 shows as 2 and the remainder is
		// dropped. The size text comes from BaseUtil.parseSize1.
		String strContent = (chapter.video_duration_sum / 60) + "分钟     " + BaseUtil.parseSize1(chapter.video_size);
		holder.mTvQuantity.setText(strContent);
		showDownVedioStatus(holder, downInfo, chapter);
	}
	
	
	/**
	 * A null record gives the blue download button. A record gives a grey button with the label
	 * for status 100, 300, 200 or 400. Any other status keeps the text from the previous bind.
	 * Both child branches apply the same labels.
	 */
	private void showDownVedioStatus(MyViewHolder holder,DownloadInfo downInfo,Chapter chapter) {
		if(chapter.children==null||chapter.children.size()==0){
			if(downInfo==null){
				holder.mRightClick.setText("下载");
				holder.mRightClick.setBackgroundResource(R.drawable.selector_littleblue_fill);
				holder.mRightClick.setTextColor(context.getResources().getColor(android.R.color.white));
			}else{
				holder.mRightClick.setBackgroundResource(R.drawable.gray_nofill_big);
				holder.mRightClick.setTextColor(context.getResources().getColor(R.color.gray_color));
				if (downInfo.status == 100) {
					holder.mRightClick.setText("等待中");
				} else if (downInfo.status == 300) {
					holder.mRightClick.setText("暂停中");
				} else if (downInfo.status == 200) {
					holder.mRightClick.setText("下载中");
				} else if (downInfo.status == 400) {
					holder.mRightClick.setText("已完成");
				}
			}
		}else{
			if(downInfo==null){
				holder.mRightClick.setText("下载");
				holder.mRightClick.setBackgroundResource(R.drawable.selector_littleblue_fill);
				holder.mRightClick.setTextColor(context.getResources().getColor(android.R.color.white));
			}else{
				holder.mRightClick.setBackgroundResource(R.drawable.gray_nofill_big);
				holder.mRightClick.setTextColor(context.getResources().getColor(R.color.gray_color));
				if (downInfo.status == 100) {
					holder.mRightClick.setText("等待中");
				} else if (downInfo.status == 300) {
					holder.mRightClick.setText("暂停中");
				} else if (downInfo.status == 200) {
					holder.mRightClick.setText("下载中");
				} else if (downInfo.status == 400) {
					holder.mRightClick.setText("已完成");
				}
			}
		}
		
		// Runs after the status labels, so a chapter without a video_id always ends with a grey
		// button. It reads not purchased when video_need_buy is 1 and no video otherwise.
		if(TextUtils.isEmpty(chapter.video_id)){
			if(chapter.video_need_buy==1){
				holder.mRightClick.setText("未购买");
			}else{
				holder.mRightClick.setText("无视频");
			}
			holder.mRightClick.setBackgroundResource(R.drawable.gray_nofill_big);
			holder.mRightClick.setTextColor(context.getResources().getColor(R.color.gray_color));
		}
	}
	
	/**
	 * Collects the chapter, its children and their children, three levels in all. A chapter is
	 * kept only if it has a video_id and no stored record. For example, a root with a video and
	 * two children, one already recorded, yields the root and the other child. From clickVideoDown
	 * this runs only for leaf chapters, so it returns at most the chapter itself.
	 */
	private List<Chapter> getAllChapter(Chapter chapter){
		List<Chapter> list=new ArrayList<Chapter>();
		if (!hasLoad(chapter)&&!TextUtils.isEmpty(chapter.video_id)) {
			list.add(chapter);
		}
		if(chapter.children!=null){
			for (int i = 0; i < chapter.children.size(); i++) {
				Chapter second = chapter.children.get(i);
				if (!hasLoad(second)&&!TextUtils.isEmpty(second.video_id)) {
					list.add(second);
				}
				
				if(second.children!=null&&second.children.size()!=0){
					for (int j = 0; j < second.children.size(); j++) {
						if (!hasLoad(second.children.get(j))&&!TextUtils.isEmpty(second.children.get(j).video_id)) {
							list.add(second.children.get(j));
						} 
					}
				}
			}
		}
		return list;
	}

	/**
	 * True whenever DataSet holds a DOWN_CHAPTER record for the video_id, whatever that record's
	 * status is.
	 */
	public boolean hasLoad(Chapter chapter) {
		return DataSet.hasDownloadInfo("DOWN_CHAPTER", chapter.video_id);
	}

	/**
	 * Rows with children become section headers: a plain background with the quantity text and
	 * button hidden. Both branches set all three properties, so nothing from an earlier bind of
	 * the same holder is left behind.
	 */
	private void setShowPlay(MyViewHolder myHolder, Chapter chapter) {
		if (chapter.children != null && chapter.children.size() != 0) {
			myHolder.mView.setBackgroundColor(context.getResources().getColor(R.color.near_white));
			myHolder.mTvQuantity.setVisibility(View.GONE);
			myHolder.mRightClick.setVisibility(View.GONE);
		} else {
			myHolder.mView.setBackgroundResource(R.drawable.selector_mine_button);
			myHolder.mTvQuantity.setVisibility(View.VISIBLE);
			myHolder.mRightClick.setVisibility(View.VISIBLE);
		} 
	}
	
	/**
	 * The handler keeps the record read at bind time. It sees a newly posted download only after
	 * the row is bound again.
	 */
	private void listener(final MyViewHolder holder, final Chapter chapter, int position,final DownloadInfo downInfo) {
		holder.mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickVideoDown(holder, chapter,downInfo);
			}
		});
	}
	
	/**
	 * Only leaf rows react. Without a video the row shows a toast. With a video and no record it
	 * starts a download. If a record already exists, the tap does nothing.
	 */
	private void clickVideoDown(final MyViewHolder holder, final Chapter chapter,final DownloadInfo downInfo){
		if (chapter.children==null||chapter.children.size()==0) {
			if(TextUtils.isEmpty(chapter.video_id)){
				if(chapter.video_need_buy==1){
					ToastBetter.show("请先购买", Toast.LENGTH_SHORT);
				}else{
					ToastBetter.show("无视频源", Toast.LENGTH_SHORT);
				}
			}else{
				if(downInfo==null&&!TextUtils.isEmpty(chapter.video_id)){
					downChapterVideo(holder, chapter);
				}
			}
			
		}
	}
	
	private void downChapterVideo(MyViewHolder holder, Chapter root) {
		// If no file can be created, nothing is posted and a toast is shown instead.
		File path = MediaUtil.createFile(root.video_id, ".pcm");
		if (path == null) {
			ToastBetter.show("创建文件失败", Toast.LENGTH_LONG);
		} else {
			List<Chapter> list=getAllChapter(root);
			for (int i = 0; i < list.size(); i++) {
				Chapter chapterSecond=list.get(i);
				// Each new record carries the chapter's ids, its name and the adapter's
				// parentName. It is posted together with its video_id under the same DOWN_CHAPTER
				// key that hasLoad checks.
				DownloadInfo down = new DownloadInfo(chapterSecond.id, chapterSecond.course_id,parentName,chapterSecond.video_id, chapterSecond.name, 0, 100, 0.0F);
				EventBus.getDefault().post(new DownEvent("DOWN_CHAPTER", chapterSecond.video_id, 0, down));
			}
			// Rebinding runs the DataSet lookup again, so the labels and click handlers pick up
			// any records the event has stored.
			notifyDataSetChanged();
		}
	}

	/**
	 * The row layout must contain all five ids bound in MyViewHolder.
	 */
	@Override
	public int getResId() {
		return R.layout.adapter_chapter_down_item;
	}

	/**
	 * Builds the holder that executeHolder later receives as mHolder and casts back to
	 * MyViewHolder.
	 */
	@Override
	public Object getViewHolder(View view) {
		return new MyViewHolder(view);
	}

}

/*
 * Renders a chat conversation in a list, drawing each row as an outgoing message (the sender id
 * equals the logged-in user) or an incoming one, with text, image or voice content chosen by
 * msgType. getView binds the views and loads media only while isScroll is false;
 * MyOnScrollListener sets that flag and, when scrolling stops, walks the visible rows to start the
 * deferred loads. Outgoing media not yet on the server is uploaded through the OSS client, and
 * listener.sendChatListener is called on success. Voice files are downloaded into the voice
 * folder. Images are fetched with Picasso on a worker thread and applied on the UI thread, and
 * their measured size is written back into the list item through setWH so later binds size the
 * view at once.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.UserInfoActivity;
import com.obvanix.app.account.activity.imagedemo.PicGalleryActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.ChatItemInfo;
import com.obvanix.app.account.emoji.EmojiParser;
import com.obvanix.app.account.emoji.ParseEmojiMsgUtil;
import com.obvanix.app.account.listener.MessageListener;
import com.obvanix.app.account.net.HttpBetter;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.FileUtils;
import com.obvanix.app.account.util.log.ALog;
import com.obvanix.app.account.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ChatAdapter extends BaseAdapter {

    public static final String TAG = ChatAdapter.class.getSimpleName();

    /**
     * Has to be an Activity, not a plain Context, because background loads post their results with
     * runOnUiThread and clicks call startActivity.
     */
    public Activity context;
    /**
     * Backing list shared by reference with callers, the gallery intent and every async callback
     * (through indexOf). close() sets it to null.
     */
    public ArrayList<ChatItemInfo> mlist;
    /**
     * One instance per adapter. The owner must register it on the ListView; otherwise isScroll
     * keeps its default false and getView loads media on every bind.
     */
    private MyOnScrollListener myOnScrollListener;

    public ChatAdapter(Activity context, ArrayList<ChatItemInfo> mlist, MessageListener listener){
        this.context = context;
        this.mlist = mlist;
        myOnScrollListener = new MyOnScrollListener();
        this.listener = listener;
    }

    public MyOnScrollListener getMyOnScrollListener() {
        return myOnScrollListener;
    }

    @Override
    public int getCount() {
        // Returns 0 after close() has set the list to null, so the list view shows no rows instead
        // of failing.
        return mlist==null?0:mlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list. A position outside a non-empty list still throws
        // from ArrayList.get.
        return mlist!=null&&mlist.size()>0? mlist.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
    /**
     * Receives the type, key, duration and size of a message once its upload succeeds.
     */
    private final MessageListener listener;
    /**
     * Compared with the logged-in user id in the download callbacks to choose between the outgoing
     * and incoming views.
     */
    private int fromId;

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
 
        final ViewHolder mHolder;
        // Inflation and findViewById run only for a new row. Recycled rows get their holder back
        // from the tag, so every visibility must be set again below, or a recycled row keeps state
        // from its last message.
        if(convertView==null){
            convertView = View.inflate(context, R.layout.adapter_chat_item, null);
            mHolder = new ViewHolder();
            mHolder.rlFrom = (RelativeLayout) convertView.findViewById(R.id.rl_from_chat_item);
            mHolder.rlTo = (RelativeLayout) convertView.findViewById(R.id.rl_to_chat_item);

            mHolder.rlInfoTo = (RelativeLayout) convertView.findViewById(R.id.rl_info_to_chat_item);
            mHolder.civFromFace =(CircleImageView)convertView.findViewById(R.id.civ_head_from_chat_item);
            mHolder.tvFromInfo = (TextView) convertView.findViewById(R.id.tv_info_from_chat_item);
            mHolder.tvFromVoice = (FrameLayout) convertView.findViewById(R.id.tv_voice_from_chat_item);
            mHolder.tvFromVoiceTime = (TextView) convertView.findViewById(R.id.tv_from_voice_time);
            mHolder.ivFromInfo = (ImageView) convertView.findViewById(R.id.iv_info_from_chat_item);
            mHolder.ivFromfail = (ImageView) convertView.findViewById(R.id.iv_from_chat_item_fail);
            mHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time_chat_item);

            mHolder.civToFace =(CircleImageView)convertView.findViewById(R.id.civ_head_to_chat_item);
            mHolder.tvToInfo = (TextView) convertView.findViewById(R.id.tv_info_to_chat_item);
            mHolder.tvToVoice = (FrameLayout) convertView.findViewById(R.id.tv_voice_to_chat_item);
            mHolder.tvToVoiceTime = (TextView) convertView.findViewById(R.id.tv_to_voice_time);
            mHolder.ivToInfo = (ImageView) convertView.findViewById(R.id.iv_info_to_chat_item);
            mHolder.ivTofail = (ImageView) convertView.findViewById(R.id.iv_to_chat_item_fail);
            mHolder.ivToProgress = (ProgressBar) convertView.findViewById(R.id.iv_to_chat_item_progress);
            convertView.setTag(mHolder);
        }else {
            mHolder =(ViewHolder) convertView.getTag();
        }
        // The item is captured as final by the click listeners. They are reattached on every bind,
        // so a recycled view always opens the item it currently shows.
        final ChatItemInfo chatItemInfo = mlist.get(position);
        mHolder.civFromFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sender's profile opens only when group_type is not 1 and fromId is at least
                // 100. Other rows ignore the tap.
                if(chatItemInfo.group_type != 1 && chatItemInfo.fromId >= 100) {
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    intent.putExtra("id", String.valueOf(chatItemInfo.fromId));
                    context.startActivity(intent);
                }
            }
        });
        mHolder.civToFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the logged-in user's own profile. The gate still uses the message's
                // fromId.
                if(chatItemInfo.fromId >= 100) {
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    intent.putExtra("id", String.valueOf(BaseApplication.getLoginInfo().user_id));
                    context.startActivity(intent);
                }
            }
        });

        // The item is stored on the time view so the scroll listener can recover it from a visible
        // child without knowing its position.
        mHolder.tvTime.setTag(chatItemInfo);
        // Outgoing test: the user id string is parsed to an int and compared with the sender id. A
        // match shows the "to" side of the layout.
        if(BaseUtil.strToInt(BaseApplication.getUserId_2())==chatItemInfo.fromId) {
            mHolder.rlFrom.setVisibility(View.GONE);
            mHolder.rlTo.setVisibility(View.VISIBLE);
            HttpBetter.applyShowImage(chatItemInfo.faceImg + "@80w", R.drawable.default_icon, mHolder.civToFace);
            if (chatItemInfo.msgType == 3) {//语音消息
                mHolder.tvToInfo.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = mHolder.tvToVoice.getLayoutParams();
                // The bubble widens with duration. With a 1080px screen and 10 s of audio, the
                // added part is 1080/2*10/20 = 270px; at 20 s it reaches half the screen, and
                // nothing caps it beyond that.
                layoutParams.width = (int) (BaseUtil.dip2px(50) + BaseUtil.getScreenWidth() / 2 * chatItemInfo.voiceTime / 20);
                mHolder.tvToVoice.setLayoutParams(layoutParams);
                mHolder.tvToVoice.setVisibility(View.VISIBLE);
                // Outgoing durations go through parseTime. Incoming ones append a double quote
                // mark to the raw seconds.
                mHolder.tvToVoiceTime.setText(parseTime(chatItemInfo.voiceTime));
                mHolder.tvToVoiceTime.setVisibility(View.VISIBLE);
                mHolder.ivToInfo.setVisibility(View.GONE);
                // Deferred while the list is moving. The scroll listener's idle pass calls
                // receiveFile for visible rows later.
                if(!isScroll) {
                    receiveFile(mHolder, chatItemInfo);
                    ALog.d(TAG, "getView: isScroll false");
                }
            } else if (chatItemInfo.msgType == 1) {//文本消息
                mHolder.tvToVoice.setVisibility(View.GONE);
                mHolder.tvToVoiceTime.setVisibility(View.GONE);
                // Text runs through three steps: emoji codes are replaced by the parser, the
                // result is read as HTML, then expression images are spanned in at size 40.
                String unicode = EmojiParser.getInstance(context).parseEmoji(chatItemInfo.chatInfo);
                Spanned spanned = Html.fromHtml(unicode);
                SpannableString spannableString = ParseEmojiMsgUtil.getExpressionString(context, spanned, 40);
                mHolder.tvToInfo.setText(spannableString);
                mHolder.tvToInfo.setVisibility(View.VISIBLE);
                mHolder.ivToInfo.setVisibility(View.GONE);
                // Hides the progress and failure icons a recycled image row may have left visible.
                mHolder.ivToProgress.setVisibility(View.GONE);
                mHolder.ivTofail.setVisibility(View.GONE);
            } else if (chatItemInfo.msgType == 2) {//图片消息
                mHolder.tvToVoiceTime.setVisibility(View.GONE);
                mHolder.tvToVoice.setVisibility(View.GONE);
                mHolder.tvToInfo.setVisibility(View.GONE);
                // width is positive only after an earlier load stored the bitmap size through
                // setWH.
                if (chatItemInfo.width > 0) {
                    ViewGroup.LayoutParams layoutParams2 = mHolder.ivToInfo.getLayoutParams();
                    layoutParams2.width = chatItemInfo.width;
                    layoutParams2.height = chatItemInfo.height;
                    mHolder.ivToInfo.setLayoutParams(layoutParams2);
                }
                mHolder.ivToInfo.setVisibility(View.VISIBLE);
                ALog.d(ChatAdapter.class.getSimpleName(), "callBack.onSuccess:::::" + chatItemInfo.chatInfo);
                // Shows the placeholder first so a recycled view never flashes the previous row's
                // bitmap while the new one loads.
                mHolder.ivToInfo.setImageResource(R.drawable.default_icon);
                if(!isScroll)
                    receiveFile(mHolder, chatItemInfo);
            }
        } else {
            // Incoming branch: the same three message types, drawn on the "from" side and loaded
            // through parseFile.
            mHolder.rlFrom.setVisibility(View.VISIBLE);
            mHolder.rlTo.setVisibility(View.GONE);
            HttpBetter.applyShowImage(chatItemInfo.faceImg+ "@80w", R.drawable.default_icon,mHolder.civFromFace);
            if(chatItemInfo.msgType==3) {//语音消息
                mHolder.tvFromInfo.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = mHolder.tvFromVoice.getLayoutParams();
                layoutParams.width = (int) (BaseUtil.dip2px(50) + BaseUtil.getScreenWidth() / 2 * chatItemInfo.voiceTime / 20);
                mHolder.tvFromVoice.setLayoutParams(layoutParams);
                mHolder.tvFromVoice.setVisibility(View.VISIBLE);
                mHolder.tvFromVoiceTime.setText(chatItemInfo.voiceTime+"\"");
                mHolder.tvFromVoiceTime.setVisibility(View.VISIBLE);
                mHolder.ivFromInfo.setVisibility(View.GONE);
                // Incoming voice is fetched only to the local voice folder; nothing in the row
                // changes when it finishes.
                if(!isScroll)
                    parseFile(mHolder, chatItemInfo);
            }
            else if(chatItemInfo.msgType==1){//文本消息
                mHolder.tvFromVoice.setVisibility(View.GONE);
                mHolder.tvFromVoiceTime.setVisibility(View.GONE);
                String unicode = EmojiParser.getInstance(context).parseEmoji(chatItemInfo.chatInfo);
                Spanned spanned = Html.fromHtml(unicode);
                SpannableString spannableString = ParseEmojiMsgUtil.getExpressionString(context, spanned, 40);
                mHolder.tvFromInfo.setText(spannableString);
                mHolder.tvFromInfo.setVisibility(View.VISIBLE);
                mHolder.ivFromInfo.setVisibility(View.GONE);
                mHolder.ivFromfail.setVisibility(View.GONE);
            }
            else if(chatItemInfo.msgType==2){//图片消息
            	mHolder.tvFromVoiceTime.setVisibility(View.GONE);
            	mHolder.tvFromVoice.setVisibility(View.GONE);
                mHolder.tvFromInfo.setVisibility(View.GONE);
                if(chatItemInfo.width > 0) {
                    ViewGroup.LayoutParams layoutParams2 = mHolder.ivFromInfo.getLayoutParams();
                    layoutParams2.width = chatItemInfo.width;
                    layoutParams2.height = chatItemInfo.height;
                    mHolder.ivFromInfo.setLayoutParams(layoutParams2);
                }
                mHolder.ivFromInfo.setVisibility(View.VISIBLE);
            	mHolder.ivFromInfo.setImageResource(R.drawable.default_icon);
                if(!isScroll)
                    parseFile(mHolder, chatItemInfo);
            }
        }

        //打开查看图片
        mHolder.ivToInfo.setOnClickListener(new View.OnClickListener() {
            // Opens the gallery only when chatInfo is non-empty. It passes the whole list and this
            // row's adapter position, which counts text and voice rows too.
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(chatItemInfo.chatInfo)) {
                    Intent intent2 = new Intent(context, PicGalleryActivity.class);
                    // Sent as a Serializable ArrayList, so every ChatItemInfo in it must serialize
                    // for the intent to be delivered.
                    intent2.putExtra("chatItemInfoes", mlist);
                    intent2.putExtra("position", position);
                    context.startActivity(intent2);
                }
            }
        });

        //打开查看图片
        mHolder.ivFromInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(chatItemInfo.chatInfo)) {
                    Intent intent2 = new Intent(context, PicGalleryActivity.class);
                    intent2.putExtra("chatItemInfoes", mlist);
                    intent2.putExtra("position", position);
                    context.startActivity(intent2);
                }
            }
        });
        // The time header hides when this message came within 180 seconds of the previous one;
        // sendTime is in seconds. Example: previous 1000, current 1150 gives 150 and the header is
        // hidden; current 1200 gives 200 and it is shown.
        if (mlist.size() > 1 && position > 0) {
            ChatItemInfo chatItemInfo_before = mlist.get(position - 1);
            if (chatItemInfo.sendTime - chatItemInfo_before.sendTime <= 3 * 60) {
                mHolder.tvTime.setVisibility(View.GONE);
            } else {
                Calendar mCalendar = Calendar.getInstance();
                // Seconds become milliseconds; the long literal keeps the product in long
                // arithmetic.
                mCalendar.setTimeInMillis(chatItemInfo.sendTime * 1000L);
                String strTime;
                // AM_PM 0 means before noon and selects the morning label; any other value selects
                // the afternoon label.
                if (mCalendar.get(Calendar.AM_PM) == 0)
                    strTime = "上午";
                else
                    strTime = "下午";
                // The header is built as date prefix (empty for today) + half-day label + time
                // text from getTimeStr1.
                mHolder.tvTime.setText(getCanlearDay(mCalendar) + strTime + BaseUtil.getTimeStr1(chatItemInfo.sendTime));
                mHolder.tvTime.setVisibility(View.VISIBLE);
            }
        } else {
            // The first row, or a one-row list, always shows its header because there is no
            // earlier message to compare with.
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(chatItemInfo.sendTime * 1000L);
            String strTime = "";

            if (mCalendar.get(Calendar.AM_PM) == 0)
                strTime = "上午";
            else
                strTime = "下午";
            mHolder.tvTime.setText(getCanlearDay(mCalendar) + strTime + BaseUtil.getTimeStr1(chatItemInfo.sendTime));
            mHolder.tvTime.setVisibility(View.VISIBLE);
        }
        ALog.d("ChatAdapter",  "getView:::::"+chatItemInfo.chatInfo);

        return convertView;
    }

    /**
     * Formats a duration in seconds. 0 is shown as 1, so "1''". 75 is above 60 and splits into
     * "1'15''". 60 is not above 60 and stays "60''".
     */
    private String parseTime(long voiceTime){
        if (voiceTime==0)
            voiceTime = 1;
        return voiceTime>60?voiceTime/60+"'"+voiceTime%60+"\'\'":voiceTime+"\'\'";
    }

    /**
     * Returns an empty prefix for today, "yyyy-MM-dd " for another year and "MM-dd " for another
     * day this year. The comparison uses the device's default time zone.
     */
    private String getCanlearDay(Calendar mCalendar){
        String str = "";
        Calendar nowCalendar = Calendar.getInstance();
        if(nowCalendar.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR) && nowCalendar.get(Calendar.MONTH) == mCalendar.get(Calendar.MONTH) && nowCalendar.get(Calendar.DAY_OF_MONTH) == mCalendar.get(Calendar.DAY_OF_MONTH))
            str = "";
        else if(nowCalendar.get(Calendar.YEAR) != mCalendar.get(Calendar.YEAR))
            str = new SimpleDateFormat("yyyy-MM-dd").format(new Date(mCalendar.getTimeInMillis()))+" ";
        else
            str = new SimpleDateFormat("MM-dd").format(new Date(mCalendar.getTimeInMillis()))+" ";
        return str;
    }

    /**
     * Keeps the caller's list itself, not a copy. Later changes to it by either side, including
     * close(), affect both.
     */
    public void setData(ArrayList<ChatItemInfo> mlist) {
        this.mlist = mlist;
        notifyDataSetChanged();
    }

    /**
     * i must be between 0 and the current size, or ArrayList.add throws. A list cleared by close()
     * is recreated here.
     */
    public void setDataWithIndex(int i, ChatItemInfo chatItemInfo) {
        if(this.mlist==null)
            this.mlist = new ArrayList<ChatItemInfo>();
        // chatItemInfo must be non-null, since its chatInfo is read for the log before the insert.
        ALog.d("ChatAdapter", chatItemInfo.chatInfo);
        this.mlist.add(i, chatItemInfo);
        notifyDataSetChanged();
    }

    public void setData(ChatItemInfo chatItemInfo) {
        if(this.mlist==null)
            this.mlist = new ArrayList<ChatItemInfo>();
        ALog.d("ChatAdapter", chatItemInfo.chatInfo);
        // Appends at the end and refreshes, which rebinds the visible rows.
        this.mlist.add(chatItemInfo);
        notifyDataSetChanged();
    }

    /**
     * position must be a valid index into mlist. There is no notifyDataSetChanged, so the stored
     * size affects the next bind only; callers apply it to the current view themselves.
     */
    public void setWH(int position, int width, int height) {
        this.mlist.get(position).width = width;
        this.mlist.get(position).height = height;
    }

    /**
     * Holds both sides of one row, since the layout contains the outgoing and incoming views
     * together. The scroll listener builds partial holders with only the media, status and time
     * fields filled in.
     */
    public class ViewHolder{

        RelativeLayout rlFrom;
        RelativeLayout rlTo;

        RelativeLayout rlInfoTo;
        CircleImageView civFromFace;
        TextView tvFromInfo;
        FrameLayout tvFromVoice;
        TextView tvFromVoiceTime;
        ImageView ivFromInfo;
        ImageView ivFromfail;
        TextView tvTime;

        CircleImageView civToFace;
        TextView tvToInfo;
        FrameLayout tvToVoice;
        TextView tvToVoiceTime;
        ImageView ivToInfo;
        ImageView ivTofail;
        ProgressBar ivToProgress;
	}

    /**
     * Clears the shared list before dropping it, which also empties any list the caller passed to
     * setData. No refresh is triggered here.
     */
    public void close(){
        if(mlist!=null){
            mlist.clear();
            mlist = null;
        }
    }

    /**
     * 接收文件
     * */
    public void receiveFile(ViewHolder mHolder, ChatItemInfo chatItemInfo ){
        // Only image (2) and voice (3) messages do anything; other types return without effect.
        if(chatItemInfo.msgType==3 || chatItemInfo.msgType==2)
            try {
                // isNeedUp false means the file already exists on the server and only needs
                // fetching.
                if (!chatItemInfo.isNeedUp){//服务器上已有文件

                    if(chatItemInfo.msgType==2) {//图片
                        mHolder.ivToProgress.setVisibility(View.VISIBLE);
                        mHolder.ivTofail.setVisibility(View.GONE);
                        mHolder.ivToInfo.setImageResource(R.drawable.default_icon);

                        // Picasso's get() loads synchronously, so it runs on its own thread. Views
                        // are touched only inside runOnUiThread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The URL is the img_host string, then "upload/sound/", the
                                    // key, and "@" with half the screen width and a fixed suffix.
                                    // A 1080px screen gives "@540w_1l". RGB_565 uses 2 bytes per
                                    // pixel instead of 4.
                                    final Bitmap bitmap = Picasso.with(context).load(BaseApplication.getInstance().getString(R.string.img_host) + "upload/sound/" + chatItemInfo.chatInfo + "@" + BaseUtil.getScreenWidth() / 2 + "w_1l").config(Bitmap.Config.RGB_565).get();
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Outgoing rows store the raw bitmap size. The
                                            // incoming and post-upload paths add 20 and 24 pixels.
                                            setWH(mlist.indexOf(chatItemInfo), bitmap.getWidth(), bitmap.getHeight());
                                            if(chatItemInfo.width > 0) {
                                                ViewGroup.LayoutParams layoutParams2 = mHolder.ivToInfo.getLayoutParams();
                                                layoutParams2.width = chatItemInfo.width;
                                                layoutParams2.height = chatItemInfo.height;
                                                mHolder.ivToInfo.setLayoutParams(layoutParams2);
                                            }
                                            mHolder.ivToProgress.setVisibility(View.GONE);
                                            mHolder.ivToInfo.setImageBitmap(bitmap);
                                            mHolder.ivToInfo.invalidate();
                                        }
                                    });
                                } catch (IOException e) {
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mHolder.ivToProgress.setVisibility(View.GONE);
                                            mHolder.ivTofail.setVisibility(View.VISIBLE);
                                        }
                                    });
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }else{//下载录音文件
                        // The local target is the voice folder plus the key. The download starts
                        // only when the file is missing and its canonical path stays inside that
                        // folder, so a key that resolves elsewhere is skipped.
                        chatItemInfo.saveFilePath = FileUtils.getVoicePath()+File.separator+chatItemInfo.chatInfo;
                        File file = new File(chatItemInfo.saveFilePath);
                        if(!file.exists() && isInVoiceFolder(file))
                            downloadFileFromALi(mHolder,chatItemInfo);
                    }
                }else{//服务器上没有这个文件
                    // Not yet on the server: an image shows the default picture, and a voice item
                    // gets its local path set.
                    if(chatItemInfo.msgType==2)
                        HttpBetter.applyShowImage("",R.drawable.default_icon,mHolder.ivToInfo);
                    else
                        chatItemInfo.saveFilePath = FileUtils.getVoicePath()+File.separator+chatItemInfo.chatInfo;
                    if (chatItemInfo.isNeedUp){
                        // The flag is cleared before the upload starts, so rebinds during the
                        // upload do not start a second one. The upload's onFailure sets it back to
                        // true, so the next bind retries.
                        chatItemInfo.isNeedUp = false;
                        if (chatItemInfo.msgType==2)
                            mHolder.ivToProgress.setVisibility(View.VISIBLE);
                        // Uploads from localFilePath to the same "upload/sound/" key the download
                        // and image URLs use.
                        uploadFileToALi(mHolder, chatItemInfo, chatItemInfo.localFilePath);
                    }
                }
            } catch (Exception e) {
                // Any exception marks the item for upload, even one already on the server, so its
                // next receiveFile takes the upload branch.
                chatItemInfo.isNeedUp = true;
            }
    }

    /**
     * 解析文件
     * */
    public void parseFile(ViewHolder mHolder, ChatItemInfo chatItemInfo ){
        // Incoming media: images are fetched like outgoing ones but without a progress bar; voice
        // is downloaded if absent.
        switch (chatItemInfo.msgType){
            case 2://下载图片
                mHolder.ivFromfail.setVisibility(View.GONE);
                mHolder.ivFromInfo.setImageResource(R.drawable.default_icon);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final Bitmap bitmap = Picasso.with(context).load(BaseApplication.getInstance().getString(R.string.img_host) + "upload/sound/" + chatItemInfo.chatInfo + "@" + BaseUtil.getScreenWidth() / 2 + "w_1l").config(Bitmap.Config.RGB_565).get();
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Incoming images store their size padded by 20px in width and
                                    // 24px in height.
                                    setWH(mlist.indexOf(chatItemInfo), bitmap.getWidth()+20, bitmap.getHeight()+24);
                                    if(chatItemInfo.width > 0) {
                                        ViewGroup.LayoutParams layoutParams2 = mHolder.ivFromInfo.getLayoutParams();
                                        layoutParams2.width = chatItemInfo.width;
                                        layoutParams2.height = chatItemInfo.height;
                                        mHolder.ivFromInfo.setLayoutParams(layoutParams2);
                                    }
                                    mHolder.ivFromInfo.setImageBitmap(bitmap);
                                    mHolder.ivFromInfo.invalidate();
                                }
                            });
                        } catch (IOException e) {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only the failure icon changes; the placeholder image stays.
                                    mHolder.ivFromfail.setVisibility(View.VISIBLE);
                                }
                            });
                            e.printStackTrace();
                        }
                    }
                }).start();
                ALog.d(TAG, "parseFile: url===" + BaseApplication.getInstance().getString(R.string.img_host) + "upload/sound/"+chatItemInfo.chatInfo);
                break;
            case 3://下载录音文件
                // Same guarded path as the outgoing voice case: download only when missing and
                // inside the voice folder.
                chatItemInfo.saveFilePath = FileUtils.getVoicePath()+File.separator+chatItemInfo.chatInfo;
                File file = new File(chatItemInfo.saveFilePath);
                if(!file.exists() && isInVoiceFolder(file))
                    downloadFileFromALi(mHolder,chatItemInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Canonical paths resolve "..", so a key cannot escape the folder. A separator is appended to
     * the base so a sibling folder sharing its name as a prefix does not match. An IOException
     * returns false and blocks the download.
     */
    private boolean isInVoiceFolder(File file) {
        try {
            String base = new File(FileUtils.getVoicePath() + File.separator).getCanonicalPath();
            if (!base.endsWith(File.separator))
                base += File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Marks the item as downloading and starts an asynchronous OSS get. The callback writes the
     * file to saveFilePath, which callers set first. Callers in this class ignore the returned
     * task.
     */
    public OSSAsyncTask downloadFileFromALi(ViewHolder mHolder, ChatItemInfo chatItemInfo){
        chatItemInfo.isNeedDown = true;
        // The object key is "upload/sound/" plus the message's key, in a fixed bucket.
        GetObjectRequest get = new GetObjectRequest("imgmingtian", "upload/sound/"+chatItemInfo.chatInfo);
        OSSAsyncTask<GetObjectResult> task= BaseApplication.getInstance().getOSS().asyncGetObject(get, new MyGetOSSCompletedCallback(mHolder,chatItemInfo));
        return task;
    }

    public OSSAsyncTask uploadFileToALi(ViewHolder mHolder, ChatItemInfo chatItemInfo, String srcFilePath){
        // Asynchronous OSS put of the local file, under the same key scheme the downloads use.
        PutObjectRequest put = new PutObjectRequest("imgmingtian", "upload/sound/"+chatItemInfo.chatInfo, srcFilePath);
        ALog.d(TAG, "uploadFileToALi: url===" + "upload/sound/"+chatItemInfo.chatInfo);

        // Progress is only logged; no view reflects it.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                ALog.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        OSSAsyncTask<PutObjectResult> task = BaseApplication.getInstance().getOSS().asyncPutObject(put, new MyPutOSSCompletedCallback(mHolder, chatItemInfo));
        return task;
    }

    /**
     * Holds the holder and item captured when the upload started, so the result is applied to
     * those objects.
     */
    class MyPutOSSCompletedCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
        private ViewHolder mHolder;
        private ChatItemInfo chatItemInfo;
        public MyPutOSSCompletedCallback(ViewHolder mHolder, ChatItemInfo chatItemInfo){
            this.mHolder = mHolder;
            this.chatItemInfo = chatItemInfo;
        }
        @Override
        public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
            ALog.d(TAG, "onSuccess: ");
            if (chatItemInfo.msgType==2){//发图片的时候，把上传成功的图片展示
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final Bitmap bitmap = Picasso.with(context).load(BaseApplication.getInstance().getString(R.string.img_host) + "upload/sound/" + chatItemInfo.chatInfo + "@" + BaseUtil.getScreenWidth() / 2 + "w_1l").config(Bitmap.Config.RGB_565).get();
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setWH(mlist.indexOf(chatItemInfo), bitmap.getWidth()+20, bitmap.getHeight()+24);
                                    if(chatItemInfo.width > 0) {
                                        ViewGroup.LayoutParams layoutParams2 = mHolder.ivToInfo.getLayoutParams();
                                        layoutParams2.width = chatItemInfo.width;
                                        layoutParams2.height = chatItemInfo.height;
                                        mHolder.ivToInfo.setLayoutParams(layoutParams2);
                                    }
                                    mHolder.ivToProgress.setVisibility(View.GONE);
                                    mHolder.ivToInfo.setImageBitmap(bitmap);
                                    mHolder.ivToInfo.invalidate();
                                }
                            });
                        } catch (IOException e) {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mHolder.ivToProgress.setVisibility(View.GONE);
                                    mHolder.ivTofail.setVisibility(View.VISIBLE);
                                }
                            });
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
            // Reports every successful upload, for images and voice alike. The duration is
            // narrowed to int.
            listener.sendChatListener(chatItemInfo.msgType,chatItemInfo.chatInfo,(int)chatItemInfo.voiceTime, chatItemInfo.width, chatItemInfo.height);
        }

        @Override
        public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
            // 请求异常
            if (clientExcepion != null) {
                // 本地异常如网络异常等
                clientExcepion.printStackTrace();
            }
            ALog.e(TAG, "onFailure: ");
            // Marks the item so its next receiveFile call tries the upload again.
            chatItemInfo.isNeedUp = true;

        }
    }

    class MyGetOSSCompletedCallback implements OSSCompletedCallback<GetObjectRequest, GetObjectResult> {

        private ViewHolder mHolder;
        private ChatItemInfo chatItemInfo;

        public MyGetOSSCompletedCallback(ViewHolder mHolder, ChatItemInfo chatItemInfo){
            this.mHolder = mHolder;
            this.chatItemInfo = chatItemInfo;
        }
        @Override
        public void onSuccess(GetObjectRequest request, GetObjectResult result) {
            // Writes the object stream to saveFilePath, which receiveFile or parseFile set before
            // starting the download.
            InputStream inputStream = result.getObjectContent();
            FileUtils.inputStream2File(inputStream, chatItemInfo.saveFilePath);
            // Compares the user id with the adapter's fromId field, not with the item's sender id.
            if(BaseUtil.strToInt(BaseApplication.getUserId_2())==fromId)
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHolder.ivToProgress.setVisibility(View.GONE);
                    }
                });
            // The item counts as downloading until its file has been written.
            chatItemInfo.isNeedDown = false;
        }

        @Override
        public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
            // 请求异常
            if (clientExcepion != null) {
                // 本地异常如网络异常等
                clientExcepion.printStackTrace();
            }
            // Same outgoing test as onSuccess: the outgoing side hides its spinner and shows
            // failure; otherwise the incoming failure icon is shown.
            if(BaseUtil.strToInt(BaseApplication.getUserId_2())==fromId){
                mHolder.ivToProgress.setVisibility(View.GONE);
                mHolder.ivTofail.setVisibility(View.VISIBLE);
            }else
                mHolder.ivFromfail.setVisibility(View.VISIBLE);
            // Left true after a failure; a later pass finds the file still missing and downloads
            // again.
            chatItemInfo.isNeedDown = true;
        }
    }

    /**
     * Switches isScroll on scroll-state changes and, on idle, starts the media loads getView
     * skipped while the list moved.
     */
    class MyOnScrollListener implements AbsListView.OnScrollListener{
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                // 当不滚动时
                case SCROLL_STATE_IDLE:
                    // Clearing the flag first lets rebinds from this point load media directly.
                    isScroll = false;
                    // 为可见的语音和图片消息加载文件
                    for (int i =0;i<view.getChildCount() && !isScroll;i++){
                        // Builds a new partial holder from the child's views instead of reading
                        // its tag; only the fields the load methods touch are looked up.
                        ViewHolder mHolder = new ViewHolder();
                        View childAt = view.getChildAt(i);
                        ALog.d(TAG, "onScrollStateChanged: view.getChildCount()===" + view.getChildCount() + ";;;;;i===" + i);
                        mHolder.ivFromfail = (ImageView) childAt.findViewById(R.id.iv_from_chat_item_fail);
                        mHolder.ivTofail = (ImageView) childAt.findViewById(R.id.iv_to_chat_item_fail);
                        mHolder.ivToInfo = (ImageView) childAt.findViewById(R.id.iv_info_to_chat_item);
                        mHolder.ivFromInfo = (ImageView) childAt.findViewById(R.id.iv_info_from_chat_item);
                        mHolder.ivToProgress = (ProgressBar) childAt.findViewById(R.id.iv_to_chat_item_progress);
                        mHolder.tvTime = (TextView) childAt.findViewById(R.id.tv_time_chat_item);
                        // Children without the time view are skipped; for the others the bound
                        // item comes from the tag getView set.
                        if (mHolder.tvTime != null){
                            ChatItemInfo chatItemInfo = (ChatItemInfo) mHolder.tvTime.getTag();
                            // Same routing as getView: outgoing media goes to receiveFile,
                            // incoming media to parseFile, and text is ignored.
                            if(BaseUtil.strToInt(BaseApplication.getUserId_2())==chatItemInfo.fromId && ( chatItemInfo.msgType==3 || chatItemInfo.msgType==2))
                                receiveFile(mHolder, chatItemInfo );
                            else if (BaseUtil.strToInt(BaseApplication.getUserId_2())!=chatItemInfo.fromId && ( chatItemInfo.msgType==3 || chatItemInfo.msgType==2))
                                parseFile(mHolder,chatItemInfo);
                        }
                    }
                    break;
                // 当滚动时
                case SCROLL_STATE_TOUCH_SCROLL:
                    // Finger-driven scrolling suspends media loads in getView.
                    isScroll = true;
                    break;
                // 手指离开屏幕后滚动时
                case SCROLL_STATE_FLING:
                    // Flinging suspends loads the same way until the list settles.
                    isScroll = true;
                    break;
            }
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    /**
     * Shared between getView, which reads it, and the scroll listener, which writes it. It starts
     * false.
     */
    public boolean isScroll;

    /**
     * Builds full-size image URLs, with no width suffix, for every image message in list order.
     * mlist must not be null, so not after close(), or the loop throws.
     */
    public ArrayList<String> getArrayList(){
        ArrayList<String> arrayList = new ArrayList<String>();
        for (ChatItemInfo info :
                mlist) {
            if(info.msgType==2)
            arrayList.add(BaseApplication.getInstance().getString(R.string.img_host) + "upload/sound/" + info.chatInfo );
        }
        return arrayList;
    }
}

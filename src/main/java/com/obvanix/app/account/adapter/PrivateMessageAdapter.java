/*
 * Backs a chat list with ChatItemInfo messages, choosing a sent or received row layout by
 * comparing each sender id with the logged-in user id, then filling the row as text, image or
 * voice. getView does the shared setup (avatar, time header, image box size, click handlers) and
 * hands off to getToView, which dispatches on msgType to toFileView for the user's own media or
 * fromFileView for others'. Images come either from a cached local file through Picasso or from a
 * remote fetch on a worker thread; the fetched picture is sized by setWH, composited onto a bubble
 * background and saved to saveFilePath. Pending own media are uploaded with the OSS client, and
 * the listener is told when an upload succeeds. ChatItemInfo objects are changed in place (width,
 * height, saveFilePath, isNeedUp, isNeedDown) so later binds reuse earlier results, and worker
 * results reach the views through runOnUiThread.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds the caller's list by reference rather than a copy, so changes made through setData,
 * setDataWithIndex or the item fields are seen by whoever else holds the list.
 */
public class PrivateMessageAdapter extends BaseAdapter {

    public Activity context;
    public ArrayList<ChatItemInfo> mlist;
    public MessageListener listener;
    /**
     * Upper bound in pixels for the image box, converted from 120dp; setWH scales larger pictures
     * down to this on their long side.
     */
    public double tempWidth = BaseUtil.dip2px(120);
    public double tempHeight = BaseUtil.dip2px(120);

    public PrivateMessageAdapter(Activity context, ArrayList<ChatItemInfo> mlist, MessageListener listener) {
        this.context = context;
        this.mlist = mlist;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows before setData is called.
        return mlist == null ? 0 : mlist.size();
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list yields null; otherwise an out-of-range position still throws from
        // ArrayList.get.
        return (mlist != null && mlist.size() > 0) ? mlist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    /**
     * Replaces the list reference and redraws; the old list is no longer read.
     */
    public void setData(ArrayList<ChatItemInfo> mlist) {
        this.mlist = mlist;
        notifyDataSetChanged();
    }

    /**
     * 按照插入顺序，保证顺序
     */
    public void setDataWithIndex(int index,ChatItemInfo chatItemInfo) {
        if (mlist == null) {
            mlist = new ArrayList<>();
        }
        mlist.add(index,chatItemInfo);
        notifyDataSetChanged();
    }
    /**
     * Appends one message at the end, creating the list if it is still null, and redraws.
     */
    public void setData(ChatItemInfo chatItemInfo) {
        if (mlist == null) {
            mlist = new ArrayList<>();
        }
        mlist.add(chatItemInfo);
        notifyDataSetChanged();
    }

    /**
     * Fixes the display size of an image item the first time only: once width is non-zero later
     * calls leave it alone. The long side is clamped between 60dp and 120dp and the other side
     * scaled to keep the aspect ratio. With 3 pixels per dp (120dp = 360, 60dp = 180), an 800x400
     * picture becomes 360x180, a 100x50 picture becomes 180x90, and a 200x100 picture keeps its
     * size. The divisions are done in double, so a zero dimension gives no exception. It is called
     * from worker threads, so it writes fields that the UI thread reads later.
     */
    public void setWH(ChatItemInfo chatItemInfo, int bitmapWidth, int bitmapHeight) {
        if (chatItemInfo.width == 0) {
            if (bitmapWidth >= bitmapHeight) {
                if (bitmapWidth > tempWidth) {
                    chatItemInfo.width = (int) tempWidth;
                    chatItemInfo.height = (int) (tempWidth * bitmapHeight / bitmapWidth);
                } else if (bitmapWidth < BaseUtil.dip2px(60)) {
                    chatItemInfo.width = BaseUtil.dip2px(60);
                    chatItemInfo.height = (int) ((double) (BaseUtil.dip2px(60) * bitmapHeight) / bitmapWidth);
                } else {
                    chatItemInfo.width = bitmapWidth;
                    chatItemInfo.height = bitmapHeight;
                }
            } else {
                if (bitmapHeight > tempHeight) {
                    chatItemInfo.width = (int) (tempHeight * bitmapWidth / bitmapHeight);
                    chatItemInfo.height = (int) tempHeight;
                } else if (bitmapHeight < BaseUtil.dip2px(60)) {
                    chatItemInfo.width = (int) ((double) (BaseUtil.dip2px(60) * bitmapWidth) / bitmapHeight);
                    chatItemInfo.height = BaseUtil.dip2px(60);
                } else {
                    chatItemInfo.width = bitmapWidth;
                    chatItemInfo.height = bitmapHeight;
                }
            }
        }
    }

    /**
     * Drops Picasso's cached copy of each image item's saved file (msgType 2), so a later load
     * reads the file again from disk instead of reusing a stale bitmap.
     */
    public void close() {
        if (mlist != null && mlist.size() > 0) {
            for (int i = 0; i < mlist.size(); i++) {
                if (mlist.get(i).msgType == 2) {//图片
                    if (!TextUtils.isEmpty(mlist.get(i).saveFilePath)) {
                        Picasso.with(context).invalidate(new File(mlist.get(i).saveFilePath));
                    }
                }
            }
        }
    }

    /**
     * Builds or recycles a row, does the setup that every message type shares, and then lets
     * getToView fill in the content for the message type.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        final ChatItemInfo chatItemInfo = mlist.get(position);

        // The layout is chosen only when no view is recycled; reuse stays correct because
        // getItemViewType splits rows on the same sender test, so a recycled view always has the
        // matching layout. Both layouts must contain every id that ViewHolder binds.
        if (convertView == null) {
            if (BaseUtil.strToInt(BaseApplication.getUserId_2()) == chatItemInfo.fromId) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_private_message_item, null);
                mHolder = new ViewHolder(convertView);
                convertView.setTag(mHolder);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_private_message_from_item, null);
                mHolder = new ViewHolder(convertView);
                convertView.setTag(mHolder);
            }
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        final boolean isMine;
        if (BaseUtil.strToInt(BaseApplication.getUserId_2()) == chatItemInfo.fromId) {
            isMine = true;
        } else {
            isMine = false;
        }

        // Opening a profile needs fromId of at least 100 and group_type other than 1; for the
        // user's own message the id comes from the login info instead of fromId, and it is passed
        // as a string extra.
        mHolder.civFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatItemInfo.fromId >= 100 && chatItemInfo.group_type != 1) {
                    String user_id;
                    if (isMine) {
                        user_id = String.valueOf(BaseApplication.getLoginInfo().user_id);
                    } else {
                        user_id = String.valueOf(chatItemInfo.fromId);
                    }
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    intent.putExtra("id", user_id);
                    context.startActivity(intent);
                }
            }
        });

        // The avatar shows the default drawable until the remote face image loads.
        HttpBetter.applyShowImage(chatItemInfo.faceImg + "@80w", R.drawable.default_icon, mHolder.civFace);

        //设置chatItem的高度与宽度
        ViewGroup.LayoutParams layoutParams = mHolder.ivInfo.getLayoutParams();
        if (chatItemInfo.width != 0) {
            layoutParams.height = chatItemInfo.height;
            layoutParams.width = chatItemInfo.width;
            mHolder.ivInfo.setLayoutParams(layoutParams);
        } else {
            layoutParams.height = BaseUtil.getScreenWidth() / 3;
            mHolder.ivInfo.setLayoutParams(layoutParams);
            mHolder.ivInfo.setAdjustViewBounds(true);
            mHolder.ivInfo.setMaxWidth(layoutParams.height);
        }
        // Resets a possibly recycled view: placeholder image, failure icon hidden, and the tag set
        // to the current item so the worker callbacks in getPhotoView can tell whether the row now
        // shows a different message.
        mHolder.ivInfo.setImageResource(R.drawable.live_default_bg);
        mHolder.ivInfo.setTag(chatItemInfo);
        mHolder.fromId = chatItemInfo.fromId;
        mHolder.ivfail.setVisibility(View.GONE);

        // Opens the gallery with the whole message list and this row's position, but only when the
        // item has a chatInfo value.
        mHolder.ivInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(chatItemInfo.chatInfo)) {
                    Intent intent = new Intent(context, PicGalleryActivity.class);
                    intent.putExtra("chatItemInfoes", mlist);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            }
        });

        // A time header is shown on the first row and whenever a message comes more than 180
        // seconds after the one before it; sendTime is in seconds. Previous 1000 and current 1181
        // shows the header; current 1180 hides it.
        if (mlist.size() > 1 && position > 0) {
            ChatItemInfo chatItemInfoBefore = mlist.get(position - 1);
            //超过3分钟则更新时间
            if (chatItemInfo.sendTime - chatItemInfoBefore.sendTime <= 60 * 3) {
                mHolder.tvTime.setVisibility(View.GONE);
            } else {
                Calendar mCalendar = Calendar.getInstance();
                // sendTime is multiplied by 1000 because Calendar takes milliseconds.
                mCalendar.setTimeInMillis(chatItemInfo.sendTime * 1000);
                String strTime;
                // Chooses the Chinese morning or afternoon label from the calendar's AM/PM field.
                if (mCalendar.get(Calendar.AM_PM) == Calendar.AM) {
                    strTime = "上午";
                } else {
                    strTime = "下午";
                }

                // The header text is the date part from getCanlearDay (empty for today), then the
                // morning or afternoon label, then the time string from BaseUtil.getTimeStr1.
                mHolder.tvTime.setText(getCanlearDay(mCalendar) + strTime + BaseUtil.getTimeStr1(chatItemInfo.sendTime));
                mHolder.tvTime.setVisibility(View.VISIBLE);
            }
        } else {
            // Same header building as above, used for the first row, which has no earlier message
            // to compare with.
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(chatItemInfo.sendTime * 1000);
            String strTime;
            if (mCalendar.get(Calendar.AM_PM) == Calendar.AM) {
                strTime = "上午";
            } else {
                strTime = "下午";
            }

            mHolder.tvTime.setText(getCanlearDay(mCalendar) + strTime + BaseUtil.getTimeStr1(chatItemInfo.sendTime));
            mHolder.tvTime.setVisibility(View.VISIBLE);
        }

        getToView(isMine, mHolder, chatItemInfo);

        return convertView;
    }

    /**
     * Shows only the views that fit the type: 3 is voice, 1 is text and 2 is image. Any other type
     * leaves the views as the recycled row had them.
     */
    private void getToView(boolean isMine, ViewHolder mHolder, final ChatItemInfo chatItemInfo) {
        //是否是语音
        if (chatItemInfo.msgType == 3) {
            mHolder.tvInfo.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = mHolder.flVoice.getLayoutParams();
            // Voice bubbles grow with length: 50dp plus half the screen width times voiceTime over
            // 20. With a 1080-pixel screen, 50dp = 150 and voiceTime 10, the width is 150 +
            // 540*10/20 = 420 pixels. The code sets no upper limit.
            layoutParams.width = (int) (BaseUtil.dip2px(50) + (BaseUtil.getScreenWidth() / 2 * chatItemInfo.voiceTime) / 20);
            mHolder.flVoice.setLayoutParams(layoutParams);
            mHolder.flVoice.setVisibility(View.VISIBLE);
            mHolder.tvVoiceTime.setText(parseTime(chatItemInfo.voiceTime));
            mHolder.tvVoiceTime.setVisibility(View.VISIBLE);
            mHolder.ivInfo.setVisibility(View.GONE);
            mHolder.mRlChatItem.setVisibility(View.VISIBLE);

            // Uses the same sender test as isMine to route own voice messages to the upload path
            // and others' to the download path.
            if (BaseUtil.strToInt(BaseApplication.getUserId_2()) == chatItemInfo.fromId) {
                toFileView(mHolder, chatItemInfo);
            } else {
                fromFileView(mHolder, chatItemInfo);
            }
        } else if (chatItemInfo.msgType == 1) {//是文字
            mHolder.flVoice.setVisibility(View.GONE);
            mHolder.tvVoiceTime.setVisibility(View.GONE);
            //对聊天的表情进行解析
            String str = EmojiParser.getInstance(context).parseEmoji(chatItemInfo.chatInfo);
            Spanned spanned = Html.fromHtml(str);
            SpannableString spannableString = ParseEmojiMsgUtil.getExpressionString(context, spanned, 40);
            mHolder.tvInfo.setText(spannableString);
            mHolder.tvInfo.setVisibility(View.VISIBLE);
            mHolder.ivInfo.setVisibility(View.GONE);
            mHolder.mRlChatItem.setVisibility(View.VISIBLE);
            mHolder.ivfail.setVisibility(View.GONE);
        } else if (chatItemInfo.msgType == 2) {//图片
            mHolder.tvVoiceTime.setVisibility(View.GONE);
            mHolder.flVoice.setVisibility(View.GONE);
            mHolder.tvInfo.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the image box's space in the layout until one of
            // the load paths makes it visible.
            mHolder.ivInfo.setVisibility(View.INVISIBLE);
            if (isMine) {
                toFileView(mHolder, chatItemInfo);
            } else {
                fromFileView(mHolder, chatItemInfo);
            }
        }
    }

    /**
     * Compares canonical paths, which resolve ".." segments and links. The separator is appended
     * to the base so a sibling such as "/a/img2" does not match the folder "/a/img". For folder
     * "/data/img" and path "/data/img/../x" the target becomes "/data/x" and the check fails. An
     * IOException while resolving also counts as outside.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Accepts a message only if chatInfo, used as a file name, stays inside the image folder (for
     * images) or the voice folder (for any other type). On rejection images show the null icon,
     * every type shows the failure icon, and the caller stops.
     */
    private boolean hasValidMediaPath(ViewHolder mHolder, ChatItemInfo chatItemInfo) {
        String folder = chatItemInfo.msgType == 2 ? FileUtils.getImagePath() : FileUtils.getVoicePath();
        if (isInsideFolder(folder, folder + File.separator + chatItemInfo.chatInfo)) {
            return true;
        }
        if (chatItemInfo.msgType == 2) {
            mHolder.ivInfo.setImageResource(R.drawable.new_nullicon);
            mHolder.ivInfo.setVisibility(View.VISIBLE);
        }
        mHolder.ivfail.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * Received media: an image is shown through getPhotoView, and voice is downloaded only when
     * its file is not already on disk.
     */
    private void fromFileView(ViewHolder mHolder, ChatItemInfo chatItemInfo) {
        if (!hasValidMediaPath(mHolder, chatItemInfo)) {
            return;
        }
        if (chatItemInfo.msgType == 2) {
            chatItemInfo.saveFilePath = FileUtils.getImagePath() + File.separator + chatItemInfo.chatInfo;
            getPhotoView(mHolder, chatItemInfo);
        } else {
            chatItemInfo.saveFilePath = FileUtils.getVoicePath() + File.separator + chatItemInfo.chatInfo;
            File file = new File(chatItemInfo.saveFilePath);
            if (!file.exists()) {
                downloadFileFromALi(mHolder, chatItemInfo);
            }
        }
    }

    /**
     * Own media. isNeedUp true means the file at localFilePath still has to be uploaded; otherwise
     * the item is handled like received media.
     */
    private void toFileView(final ViewHolder mHolder, final ChatItemInfo chatItemInfo) {
        if (!hasValidMediaPath(mHolder, chatItemInfo)) {
            return;
        }
        if (chatItemInfo.isNeedUp) {
            if (chatItemInfo.msgType == 2) {
                chatItemInfo.saveFilePath = FileUtils.getImagePath() + File.separator + chatItemInfo.chatInfo;

                mHolder.ivInfo.setBackgroundResource(R.drawable.live_default_bg);
                mHolder.ivInfo.setVisibility(View.VISIBLE);
                mHolder.mRlChatItem.setVisibility(View.GONE);

                // The request is built here and runs synchronously with get() on the worker
                // thread, since Picasso does not allow get() on the main thread.
                final RequestCreator requestCreator = Picasso.with(context)
                        .load(new File(chatItemInfo.localFilePath))
                        .config(Bitmap.Config.RGB_565);

                // The flag is cleared before the thread starts so that rebinding the row while the
                // thread runs does not start a second upload; the failure paths set it back to
                // true so a later bind tries again.
                chatItemInfo.isNeedUp = false;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Bitmap bitmap = requestCreator.get();
                            setWH(chatItemInfo,bitmap.getWidth(),bitmap.getHeight());
                            Bitmap bitmapBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.chat_item_bg_right);

                            // The composited bubble image is saved to saveFilePath, so later binds
                            // take the cached-file path in getPhotoView instead of reprocessing
                            // the picture.
                            final Bitmap srcBitmap = HttpBetter.getShardAndRoundImage(bitmapBg, bitmap, chatItemInfo.width, chatItemInfo.height);
                            FileUtils.bitmapToFile(srcBitmap, chatItemInfo.saveFilePath);

                            // Once the processed bitmap is shown, the upload sends the original
                            // file at localFilePath, not the composited image.
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mHolder.ivInfo.setBackgroundResource(0);
                                    ViewGroup.LayoutParams layoutParams = mHolder.ivInfo.getLayoutParams();
                                    layoutParams.width = chatItemInfo.width;
                                    layoutParams.height = chatItemInfo.height;
                                    mHolder.ivInfo.setLayoutParams(layoutParams);
                                    mHolder.ivInfo.invalidate();
                                    mHolder.ivInfo.setImageBitmap(srcBitmap);
                                    mHolder.ivInfo.setVisibility(View.VISIBLE);

                                    chatItemInfo.isNeedUp = false;
                                    uploadFileToALi(mHolder, chatItemInfo, chatItemInfo.localFilePath);
                                }
                            });
                        } catch (IOException e) {
                            // Only an IOException from loading or processing reaches this branch;
                            // it shows the failure icon and marks the item for another upload
                            // attempt.
                            e.printStackTrace();
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mHolder.ivfail.setVisibility(View.VISIBLE);
                                    chatItemInfo.isNeedUp = true;
                                }
                            });
                        }
                    }
                }).start();

            } else {
                // Voice needs no preprocessing, so it is uploaded right away from localFilePath
                // under the chatInfo key.
                chatItemInfo.saveFilePath = FileUtils.getVoicePath() + File.separator + chatItemInfo.chatInfo;
                chatItemInfo.isNeedUp = false;
                uploadFileToALi(mHolder, chatItemInfo, chatItemInfo.localFilePath);
            }
        } else {
            // Already-uploaded own media takes the same route as received media: show the image,
            // or download the voice file if it is missing.
            if (chatItemInfo.msgType == 2) {
                chatItemInfo.saveFilePath = FileUtils.getImagePath() + File.separator + chatItemInfo.chatInfo;
                getPhotoView(mHolder, chatItemInfo);
            } else {
                chatItemInfo.saveFilePath = FileUtils.getVoicePath() + File.separator + chatItemInfo.chatInfo;
                File file = new File(chatItemInfo.saveFilePath);
                if (!file.exists()) {
                    downloadFileFromALi(mHolder, chatItemInfo);
                }
            }
        }
    }

    /**
     * Shows an image item by one of two routes. If its size is known and the saved file exists,
     * Picasso loads the file straight into the view. Otherwise the picture is fetched from the
     * image host on a worker thread, sized, composited and saved, so the next bind can take the
     * first route.
     */
    private void getPhotoView(final ViewHolder mHolder, final ChatItemInfo chatItemInfo) {
        mHolder.file = new File(chatItemInfo.saveFilePath);
        // All three conditions are needed, because a known size with no file, or a file with no
        // size, still needs the remote fetch to rebuild the missing part.
        if (chatItemInfo.width != 0 && chatItemInfo.height != 0 && mHolder.file.exists()) {
            ViewGroup.LayoutParams layoutParams = mHolder.ivInfo.getLayoutParams();
            if (layoutParams.width != chatItemInfo.width || layoutParams.height != chatItemInfo.height) {
                layoutParams.width = chatItemInfo.width;
                layoutParams.height = chatItemInfo.height;
                mHolder.ivInfo.setLayoutParams(layoutParams);
                mHolder.ivInfo.invalidate();
            }
            mHolder.ivInfo.setVisibility(View.VISIBLE);
            mHolder.mRlChatItem.setVisibility(View.GONE);

            //设置图片大图
            Picasso.with(context)
                    .load(mHolder.file)
                    .config(Bitmap.Config.RGB_565)
                    .into(mHolder.ivInfo, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                            mHolder.ivInfo.setImageResource(R.drawable.new_nullicon);
                            mHolder.ivfail.setVisibility(View.VISIBLE);
                        }

                    });
        } else {

            mHolder.ivInfo.setBackgroundResource(R.drawable.live_default_bg);
            mHolder.ivInfo.setVisibility(View.VISIBLE);
            mHolder.mRlChatItem.setVisibility(View.GONE);

            // The remote address is the img_host string, the "upload/sound/" path, chatInfo and a
            // fixed suffix. It uses the same key path as the OSS upload and download.
            final RequestCreator requestCreator = Picasso.with(context)
                    .load(BaseApplication.getInstance().getString(R.string.img_host) + "upload/sound/" + chatItemInfo.chatInfo + "@240h_240w_0e")
                    .config(Bitmap.Config.RGB_565);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap bitmap = requestCreator.get();
                        setWH(chatItemInfo,bitmap.getWidth(),bitmap.getHeight());
                        Bitmap bitmapBg;
                        // The bubble background matches the sender side, so images are clipped to
                        // the same bubble shape as the row.
                        if (BaseUtil.strToInt(BaseApplication.getUserId_2()) == chatItemInfo.fromId) {
                            bitmapBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.chat_item_bg_right);
                        } else {
                            bitmapBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.chat_item_bg_left);
                        }

                        final Bitmap srcBitmap = HttpBetter.getShardAndRoundImage(bitmapBg, bitmap, chatItemInfo.width, chatItemInfo.height);
                        FileUtils.bitmapToFile(srcBitmap, chatItemInfo.saveFilePath);

                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The row may have been recycled for another message while the
                                // fetch ran; the result is dropped then. The file was still saved
                                // and the size recorded, so this item's next bind uses the cached
                                // route.
                                if (mHolder.ivInfo.getTag() != chatItemInfo) {
                                    return;
                                }
                                mHolder.ivInfo.setBackgroundResource(0);
                                ViewGroup.LayoutParams layoutParams = mHolder.ivInfo.getLayoutParams();
                                if (layoutParams.width != chatItemInfo.width || layoutParams.height != chatItemInfo.height) {
                                    layoutParams.width = chatItemInfo.width;
                                    layoutParams.height = chatItemInfo.height;
                                    mHolder.ivInfo.setLayoutParams(layoutParams);
                                    mHolder.ivInfo.invalidate();
                                }
                                mHolder.ivInfo.setImageBitmap(srcBitmap);
                                mHolder.ivInfo.setVisibility(View.VISIBLE);
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The same reuse check keeps a failure on one message from marking
                                // a row that now shows another.
                                if (mHolder.ivInfo.getTag() != chatItemInfo) {
                                    return;
                                }
                                mHolder.ivInfo.setBackgroundResource(0);
                                mHolder.ivInfo.setImageResource(R.drawable.new_nullicon);
                                mHolder.ivfail.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }).start();

        }

        // Clears the holder's file reference after the load has been started; the worker route
        // works from saveFilePath and never reads this field.
        mHolder.file = null;
    }


    /**
     * 从阿里云上下载文件
     */
    public OSSAsyncTask downloadFileFromALi(final ViewHolder mHolder, final ChatItemInfo chatItemInfo) {
        chatItemInfo.isNeedDown = true;
        GetObjectRequest get = new GetObjectRequest("chat-media", "upload/sound/" + chatItemInfo.chatInfo);
        OSSAsyncTask<GetObjectResult> task = BaseApplication.getInstance().getOSS()
                .asyncGetObject(get, new MyGetOSSCompletedCallback(mHolder, chatItemInfo));
        return task;
    }

    /**
     * 上传oss
     *
     * @param srcFilePath
     */
    public OSSAsyncTask uploadFileToALi(final ViewHolder mHolder, final ChatItemInfo chatItemInfo, String srcFilePath) {
        PutObjectRequest put;
        put = new PutObjectRequest("chat-media", "upload/sound/" + chatItemInfo.chatInfo, srcFilePath);
        ALog.d("uploadFileToALi: url===" + "upload/sound/" + chatItemInfo.chatInfo);

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        OSSAsyncTask<PutObjectResult> task = BaseApplication.getInstance().getOSS()
                .asyncPutObject(put, new MyPutOSSCompletedCallback(mHolder, chatItemInfo));
        return task;
    }

    /**
     * 解析时间
     */
    private String parseTime(long time) {
        // A length of 0 is shown as 1 second. Over 60 seconds the format is minutes, a single
        // quote, seconds and two quotes: 75 gives 1'15'', while 60 gives 60''.
        if (time == 0)
            time = 1;
        return time > 60 ? (time / 60 + "'" + time % 60 + "''") : time + "''";
    }


    /**
     * Compares the message date with the current clock on each call: today gives an empty string,
     * another year gives yyyy-MM-dd with a trailing space, and any other day this year gives MM-dd
     * with a trailing space.
     */
    private String getCanlearDay(Calendar mCalendar) {
        String dateStr = "";
        Calendar c = Calendar.getInstance();
        //同一个年月日
        if (c.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR) && c.get(Calendar.MONTH) == mCalendar.get(Calendar.MONTH) && c.get(Calendar.DAY_OF_MONTH) == mCalendar.get(Calendar.DAY_OF_MONTH)) {

        } else if (c.get(Calendar.YEAR) != mCalendar.get(Calendar.YEAR)) {//不是同年
            dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(mCalendar.getTimeInMillis())) + " ";
        } else {//只显示月日，同年
            dateStr = new SimpleDateFormat("MM-dd").format(new Date(mCalendar.getTimeInMillis())) + " ";
        }
        return dateStr;
    }

    /**
     * View lookups are bound by ButterKnife in the constructor and reused while the row is
     * recycled.
     */
    public class ViewHolder {
        @Bind(R.id.tv_voice_from_chat_item)
        FrameLayout flVoice;
        @Bind(R.id.tv_info_from_chat_item)
        TextView tvInfo;
        @Bind(R.id.civ_head_from_chat_item)
        CircleImageView civFace;
        @Bind(R.id.tv_from_voice_time)
        TextView tvVoiceTime;
        @Bind(R.id.iv_info_from_chat_item)
        ImageView ivInfo;
        @Bind(R.id.rl_info_to_chat_item)
        RelativeLayout mRlChatItem;
        @Bind(R.id.tv_time_chat_item)
        TextView tvTime;
        @Bind(R.id.iv_from_chat_item_fail)
        ImageView ivfail;
        File file;
        int fromId;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Returns 0 for the user's own messages and 1 for others, matching the layout choice in
     * getView; values must stay below getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        if (BaseUtil.strToInt(BaseApplication.getUserId_2()) == mlist.get(position).fromId) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Receives the upload result for one item and the holder it was shown in when the upload
     * started.
     */
    class MyPutOSSCompletedCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
        private ViewHolder mHolder;
        private ChatItemInfo chatItemInfo;

        public MyPutOSSCompletedCallback(ViewHolder viewHolder, ChatItemInfo chatItemInfo) {
            this.mHolder = viewHolder;
            this.chatItemInfo = chatItemInfo;
        }

        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
            // Passes the message type, key, voice length (cast to int), width and height to the
            // listener. Unlike the failure path, this call is not posted with runOnUiThread, so it
            // runs on whatever thread the OSS client uses for callbacks.
            listener.sendChatListener(chatItemInfo.msgType, chatItemInfo.chatInfo, (int) chatItemInfo.voiceTime,chatItemInfo.width,chatItemInfo.height);
        }

        @Override
        public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                              ServiceException serviceException) {
            if (clientExcepion != null) {
                // 本地异常如网络异常等
                clientExcepion.printStackTrace();
            }
            if (serviceException != null) {
                // 服务异常
                ALog.e(serviceException.getErrorCode());
                ALog.e(serviceException.getRequestId());
                ALog.e(serviceException.getHostId());
                ALog.e(serviceException.getRawMessage());
            }
            // View and flag changes go to the UI thread; isNeedUp is set to true so the next bind
            // of this item runs toFileView's upload branch again.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mHolder.ivfail.setVisibility(View.VISIBLE);
                    chatItemInfo.isNeedUp = true;
                }
            });
        }
    }

    /**
     * Receives the download result for one item; saveFilePath must already be set when the request
     * starts.
     */
    class MyGetOSSCompletedCallback implements OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
        private ViewHolder mHolder;
        private ChatItemInfo chatItemInfo;

        public MyGetOSSCompletedCallback(ViewHolder mHolder, ChatItemInfo chatItemInfo) {
            this.mHolder = mHolder;
            this.chatItemInfo = chatItemInfo;
        }

        @Override
        public void onSuccess(GetObjectRequest request, GetObjectResult result) {
            // The object stream is written to saveFilePath on the callback thread, and only then
            // is isNeedDown cleared on the UI thread.
            InputStream inputStream = result.getObjectContent();
            FileUtils.inputStream2File(inputStream, chatItemInfo.saveFilePath);
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chatItemInfo.isNeedDown = false;
                }
            });
        }

        @Override
        public void onFailure(GetObjectRequest request, ClientException clientExcepion,
                              ServiceException serviceException) {
            if (clientExcepion != null) {
                // 本地异常如网络异常等
                clientExcepion.printStackTrace();
            }
            if (serviceException != null) {
                // 服务异常
                ALog.e("ErrorCode", serviceException.getErrorCode());
                ALog.e("RequestId", serviceException.getRequestId());
                ALog.e("HostId", serviceException.getHostId());
                ALog.e("RawMessage", serviceException.getRawMessage());
            }
            // isNeedDown stays true and the failure icon is shown; because no file was written,
            // the next bind's existence check starts another download.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mHolder.ivfail.setVisibility(View.VISIBLE);
                    chatItemInfo.isNeedDown = true;
                }
            });
        }
    }
}

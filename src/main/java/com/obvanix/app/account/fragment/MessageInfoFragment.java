/*
 * Shows one private chat thread in a half-screen dialog anchored to the bottom of the screen, and
 * lets the user send text, emoji, gallery images, camera photos and voice clips. setData stores a
 * Bundle, and initData runs either then or from onCreateDialog once the views exist. initData
 * reads the sender and receiver, announces the conversation over the shared WebSocketManager with
 * ImEnter, and builds a PrivateMessageAdapter over mChatInfos. Pulling the list down calls
 * getImMsgList, which fetches older history over HTTP, keyed by the oldest shown item's send time,
 * and puts it above what is already shown. Typed text is shown locally and sent through sendChat,
 * while images and voice are only added as local items flagged for upload; onDestroy sends ImQuit
 * and a new-total request, then releases audio.
 */
package com.obvanix.app.account.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvanix.app.account.Audio.MediaManager;
import com.obvanix.app.account.R;
import com.obvanix.app.account.WebSocket.WebSocketManager;
import com.obvanix.app.account.adapter.PrivateMessageAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.ChatItemInfo;
import com.obvanix.app.account.bean.MessageBean;
import com.obvanix.app.account.bean.PrivateMessageInfo;
import com.obvanix.app.account.bean.SendSocketBean.ImEnter;
import com.obvanix.app.account.bean.SendSocketBean.ImQuit;
import com.obvanix.app.account.bean.SendSocketBean.ImSend;
import com.obvanix.app.account.bean.SendSocketBean.UserGetMsgNewTotal;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.emoji.ParseEmojiMsgUtil;
import com.obvanix.app.account.listener.MessageListener;
import com.obvanix.app.account.listener.OnEmojiViewPagerItemClickListener;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.log.ALog;
import com.obvanix.app.account.view.AudioRecordButton;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lling.photopicker.PhotoPickerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * 聊天详情
 */
public class MessageInfoFragment extends DialogFragment implements  View.OnClickListener {

    /**
     * Bundle handed in through setData. It stays null until then, so onCreateDialog only calls
     * initData when it is set.
     */
    private Bundle data;
    /**
     * Request code that startPhotoZoom passes to the crop activity.
     */
    public static final int CODE_RESULT_REQUEST = 2457;
    /**
     * Bundle keys under which initData reads the sender and receiver as Serializable UserInfo
     * objects.
     */
    public static final String INTENT_SENDER = "sender";
    public static final String INTENT_RECEIVER = "receiver";
    public static final String INTENT_GROUP_ID = "group_id";
    public static final String TAG = MessageInfoFragment.class.getSimpleName();
    /**
     * Argument keys that newInstance writes the two strings under.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public PullToRefreshListView lvMessage;
    private EditText etMessage;
    private TextView tvSend, tvTitle;
    private ImageView ivVoice, ivAdd, ivPhoto;
    private LinearLayout llEmoji;
    public LinearLayout llFuction;
    private AudioRecordButton arbVoice;
    private ImageView ivVoiceAnimLeft, ivVoiceAnimRight;//左右显示语音动画的控件
    public UserInfo sender, receiver;
    public String group_id;
    /**
     * Rows behind chatAdapter, with the oldest first; each page of history is inserted at index 0
     * by getImMsgList.
     */
    private ArrayList<ChatItemInfo> mChatInfos;
    /**
     * Last page returned by getImMsgList. Its size decides whether paging stays enabled and where
     * the list scrolls afterwards, and onStop clears it.
     */
    private List<MessageBean> msgList;
    public PrivateMessageAdapter chatAdapter;
    private OnEmojiViewPagerItemClickListener mEmojiListener;//表情
    /**
     * Pending history request, kept so that onDetach can cancel it.
     */
    private Call call;
    private View rootView;
    private File tempFile;//相机照摄的照片
    /**
     * Saved in onSaveInstanceState and restored in onCreate, so a camera result that arrives after
     * the fragment is recreated still finds its file.
     */
    private  String tempFilePath;//相机文件的路径
    /**
     * take_photo and select_photo are the request codes that onActivityResult uses to tell a
     * camera result from a gallery result.
     */
    public int take_photo = 0x1111;//拍照
    public int select_photo = 0x4444;//选择图片
    /**
     * True while the emoji panel is open. Every path that hides llEmoji also resets this flag, so
     * the emoji button knows whether to open or close the panel.
     */
    public boolean isVisbilityFace;



    /**
     * Builds the fragment with the two strings stored as arguments under ARG_PARAM1 and
     * ARG_PARAM2.
     */
    public static MessageInfoFragment newInstance(String param1, String param2) {
        MessageInfoFragment fragment = new MessageInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     *  * 处理EditText和表情输入
     */
    OnEmojiViewPagerItemClickListener.OnFaceOprateListener mOnFaceOprateListener = new OnEmojiViewPagerItemClickListener.OnFaceOprateListener() {
        @Override
        public void onFaceSelected(SpannableString spanEmojiStr) {
            // The emoji arrives as a ready-made span and is appended at the end of the text,
            // wherever the cursor is.
            if (spanEmojiStr != null) {
                etMessage.append(spanEmojiStr);
            }
        }


        @Override
        public void onFaceDeleted() {
            // Backspace that removes a whole emoji token. With text "hi[smile]" and the cursor at
            // 9, the character before it is "]", lastIndexOf("[", 8) gives 2, and the range 2..9
            // is deleted, leaving "hi". If there is no "[" before the cursor, only the "]" is
            // removed. At cursor 0 nothing happens.
            int start = etMessage.getSelectionStart();//获取光标的位置
            String text = etMessage.getText().toString();
            if (start > 0) {
                String character = text.substring(start - 1, start);
                if ("]".equals(character)) {//如果是一个表情的事件
                    int startIndex = text.lastIndexOf("[", start - 1);
                    int endIndex = start;
                    if (startIndex < 0) {
                        startIndex = start - 1;
                    }
                    etMessage.getText().delete(startIndex, endIndex);
                } else {//删除一个文字
                    etMessage.getText().delete(start - 1, start);
                }
            }
        }
    };



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
        if (savedInstanceState != null) {
            // Restores the camera output path saved by onSaveInstanceState so that
            // onActivityResult can build the File for a photo taken before recreation.
            tempFilePath = savedInstanceState.getString("tempFilePath");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tempFilePath", tempFilePath);
    }

    @NonNull

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A custom Dialog with its own style and the chat layout. The window parameters below are
        // applied to it before the views are wired.
        Dialog dialog = new Dialog(getActivity(), R.style.upgrade_dialog_translate);
        dialog.setContentView(R.layout.activity_message_info);
        Window window = dialog.getWindow();
        // 设置宽度为屏宽、靠近屏幕底部。
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Half the screen height, full width, at the bottom: a 1920 px tall screen gives a 960 px
        // dialog.
        wlp.height = BaseUtil.getScreenHeight() / 2;

        window.setAttributes(wlp);
        window.setWindowAnimations(R.style.up_dialog);
        // initView has to come first, because initData uses tvTitle, ivPhoto, lvMessage and
        // arbVoice.
        initView(dialog);
        // If setData has not been called yet, data is null, and initData is left to setData once
        // the fragment is added.
        if(data != null) {
	        initData();
        }
        return dialog;
    }




    /**
     * 界面初始化
     *
     * @param dialog
     */
    public void initView(Dialog dialog) {
        // Looks up every view in the dialog and attaches listeners and list settings. It does not
        // load any conversation data; that is initData's job.
        rootView = dialog.findViewById(R.id.ll_activity_message_info);
         lvMessage = dialog.findViewById(R.id.lv_message_message_info);
        ImageView ivLeft = dialog.findViewById(R.id.iv_head_left);
        ImageView ivRight = dialog.findViewById(R.id.iv_head_right);
         tvTitle = dialog.findViewById(R.id.tv_title);
        ivVoice = dialog.findViewById(R.id.iv_voice_message_info);
        // The voice toggle starts hidden, so the typing box is the initial input mode.
        ivVoice.setVisibility(View.GONE);
        ImageView ivEmoji = dialog.findViewById(R.id.iv_emoji_message_info);

         ivAdd = dialog.findViewById(R.id.iv_add_message_info);

         etMessage = dialog.findViewById(R.id.et_message_message_info);
         arbVoice = dialog.findViewById(R.id.arb_voice_message_info);
         tvSend = dialog.findViewById(R.id.tv_send_message_info);
        ImageView ivPic = dialog.findViewById(R.id.iv_pictrue_message_info);
         ivPhoto = dialog.findViewById(R.id.iv_photo_message_info);
         llEmoji = dialog.findViewById(R.id.ll_emoji_panel_message_info);
         llFuction = dialog.findViewById(R.id.ll_fuction_message_info);
        tvSend.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        ivVoice.setOnClickListener(this);
        ivEmoji.setOnClickListener(this);
        etMessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the text box gains focus, this cancels any touch in progress on the list,
                // closes the emoji and function panels, shows the keyboard and scrolls to the
                // latest row.
                if (hasFocus) {
                    //取消列表当前的触摸事件
                    lvMessage.getRefreshableView().dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                    if (isVisbilityFace) {
                        isVisbilityFace = false;
                        llEmoji.setVisibility(View.GONE);
                    }
                    llFuction.setVisibility(View.GONE);
                    BaseUtil.showInput(etMessage);
                    lvMessage.getRefreshableView().setSelection(lvMessage.getBottom());
                }

            }
        });
        ivAdd.setOnClickListener(this);
        ivPic.setOnClickListener(this);
        ivPhoto.setOnClickListener(this);
        // Stacking from the bottom keeps the newest rows at the bottom even when there are only a
        // few. PULL_FROM_START means pulling down at the top fires onRefresh, which loads older
        // history.
        lvMessage.getRefreshableView().setStackFromBottom(true);
        lvMessage.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The send button stays hidden until there is text; afterTextChanged below swaps it with
        // the add button.
        tvSend.setVisibility(View.GONE);
        etMessage.requestFocus();
        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so a box holding only spaces keeps the add button showing
                // and the send button hidden.
                String text = etMessage.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    ivAdd.setVisibility(View.GONE);
                    tvSend.setVisibility(View.VISIBLE);
                } else {
                    ivAdd.setVisibility(View.VISIBLE);
                    tvSend.setVisibility(View.GONE);
                }

            }
        });
        etMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's send action does the same as the tv_send case in onClick: it
                // builds a local text row, shows it, sends it over the socket and clears the box.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (!TextUtils.isEmpty(etMessage.getText().toString())) {
                        ChatItemInfo info = new ChatItemInfo();
                    	// convertToMsg turns emoji spans back into their text form, and that text
                    	// is both shown in the row and sent.
                    	info.chatInfo = ParseEmojiMsgUtil.convertToMsg(etMessage.getText(), getActivity());
	                    if(sender!=null) {
                            info.faceImg = sender.avatar_url;
                        }
                        // The send time is kept in seconds, the same unit getImMsgList stores in
                        // sendTime and sends back as offset_time.
                        info.sendTime = System.currentTimeMillis()/1000;
                        info.voiceTime = 0;
                        info.fromId = BaseUtil.strToInt(BaseApplication.getUserId_2());
                        // Message type codes used in this class: 1 is text, 2 is an image, 3 is
                        // voice.
                        info.msgType = 1;//文字
                        chatAdapter.setData(info);
                        chatAdapter.notifyDataSetChanged();
                        lvMessage.getRefreshableView().setSelection(lvMessage.getBottom());
                        sendChat(1, info.chatInfo, 0, 0, 0);
                        etMessage.setText("");
                        if(isVisbilityFace) {
                            isVisbilityFace = false;
                            llEmoji.setVisibility(View.GONE);
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the editor's default handling of
                // the action still runs.
                return false;
            }
        });

        lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
             // A tap on any row first closes the keyboard and whichever panel is open.
             hideView();
                Object item = parent.getAdapter().getItem(position);
                if (item != null) {
                    ChatItemInfo messageItem = (ChatItemInfo) item;
                    //播放声音
                    if (messageItem.msgType == 3) {
                        // The previously playing row's indicator is reset to its idle image and
                        // the reference is dropped, so only the newly tapped row animates.
                        if (ivVoiceAnimLeft != null) {
                            ivVoiceAnimLeft.setImageResource(R.drawable.chatfrom_voice_playing);
                            ivVoiceAnimLeft = null;
                        }
                        if (ivVoiceAnimRight != null) {
                            ivVoiceAnimRight.setImageResource(R.drawable.chatto_voice_playing);
                            ivVoiceAnimRight = null;
                        }
                        //判断语音是哪一方发送的
                        if (messageItem.fromId != BaseUtil.strToInt(BaseApplication.getUserId_2())) {
                            //对方
                            ivVoiceAnimLeft = view.findViewById(R.id.iv_left_voice_anim);
                            // Rows from anyone other than the logged-in user use the left-side
                            // animation view; the user's own rows use the right-side one. Each
                            // completion listener puts the idle image back when playback ends.
                            ivVoiceAnimLeft.setImageResource(R.drawable.left_voice_play);
                            AnimationDrawable drawable = (AnimationDrawable) ivVoiceAnimLeft.getDrawable();
                            drawable.start();
                            MediaManager.playSound(messageItem.saveFilePath, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    //播放完成之后的监听事情
                                    ivVoiceAnimLeft.setImageResource(R.drawable.chatfrom_voice_playing);
                                }
                            });
                        } else {
                            //自己发送的声音
                            ivVoiceAnimRight = view.findViewById(R.id.iv_right_voice_anim);
                            ivVoiceAnimRight.setImageResource(R.drawable.right_voice_play);
                            AnimationDrawable drawable = (AnimationDrawable) ivVoiceAnimRight.getDrawable();
                            drawable.start();
                            MediaManager.playSound(messageItem.saveFilePath, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    //播放完成之后的监听事情
                                    ivVoiceAnimRight.setImageResource(R.drawable.chatto_voice_playing);

                                }
                            });
                        }
                    }
                }
            }
        });
        lvMessage.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉获取数据
                if(group_id!=null&&!TextUtils.isEmpty(group_id)) {
                    getImMsgList(group_id);
                }
            }
        });
    }

    /**
     * Returns the layout root found in initView; it is null until the dialog has been created.
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * 获取请求参数，并做初始化 请求参数存在data  sender receiver
     */
    public void initData() {
        // receiver must be present in the Bundle, because its nickname and id are read directly
        // below.
        sender = (UserInfo) data.getSerializable(INTENT_SENDER);
        receiver = (UserInfo) data.getSerializable(INTENT_RECEIVER);

        // When isAnchor is true the camera button is hidden; when it is false or missing, the
        // button is shown.
        boolean isAnchor = data.getBoolean("isAnchor");
        if(isAnchor) {
            ivPhoto.setVisibility(View.GONE);
        }else {
            ivPhoto.setVisibility(View.VISIBLE);
        }
        tvTitle.setText(receiver.nickname);
        // Announces over the socket that the conversation with receiver is open; onDestroy sends
        // the matching ImQuit.
        ImEnter imEnter = new ImEnter();
        imEnter.receiver_id = BaseUtil.strToInt(receiver.id);
        WebSocketManager.getInstance().sendObjectMessage(imEnter);
        // A new list and a new adapter on each call, so calling setData again replaces the thread
        // that is shown.
        mChatInfos = new ArrayList<>();
        // Lets the adapter send a message through sendChat, passing type, content, length and
        // image size.
        chatAdapter = new PrivateMessageAdapter(getActivity(), mChatInfos,  new MessageListener() {
            @Override
            public void sendChatListener(int msg_type, String msgContent, int msgLength, int img_width, int img_height) {
                sendChat(msg_type, msgContent, msgLength, img_width, img_height);
            }

            @Override
            public void showPic(String savePic) {

            }
        });
        lvMessage.setAdapter(chatAdapter);
        lvMessage.getRefreshableView().setSelection(lvMessage.getBottom());
        //发送语音消息监听
        arbVoice.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String filePath) {
                ALog.d(TAG, "onFinished: seconds===" + seconds);
                // Recordings longer than 20 seconds are rejected with a toast. Others are sent as
                // type 3 with the seconds cut to an int, so 7.8 s becomes 7.
                if (seconds > 20) {
                    ToastBetter.show("语音信息不能超过20秒", Toast.LENGTH_SHORT);
                } else {
                    sendFile(3, new File(filePath),(int) seconds);
                }
            }
        });
        // Drops the focus that initView requested, so the keyboard does not pop up when the thread
        // first loads.
        etMessage.clearFocus();
    }


    /**
     * 获取聊天信息列表
     */
    public void getImMsgList(String group_id) {
        // Whatever the branch, this.group_id ends up equal to the argument, so later
        // pull-to-refresh calls reuse it.
        if (TextUtils.isEmpty(this.group_id) || !TextUtils.equals(this.group_id, group_id)) {
            this.group_id = group_id;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("group_id", group_id);
        // Paging key: row 0 is the oldest shown row, and its sendTime goes out as offset_time. On
        // the first load the adapter has no rows and the key is left out.
        if (chatAdapter != null && chatAdapter.getItem(0) != null) {
            ChatItemInfo chatAdapterItem = (ChatItemInfo) chatAdapter.getItem(0);
            map.put("offset_time", chatAdapterItem.sendTime+"");
        }
        // Page size 20; the check at the top of onSuccess compares against the same number.
        map.put("limit", "20");
        call = BetterHttpService.getInstance().post(R.string.url_getImMsg_list, map, new BetterListener<PrivateMessageInfo<MessageBean>>() {
            @Override
            public void onSuccess(PrivateMessageInfo<MessageBean> data) {
                lvMessage.onRefreshComplete();
                msgList = data.list;
                // A full page of 20 may mean more history exists, so pulling stays enabled. A
                // short page, such as 13 rows, or no list at all disables pulling.
                if (msgList != null && msgList.size() >= 20){
                    lvMessage.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }else {
                    lvMessage.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                // users maps a sender id, as a string, to that user's profile and supplies avatars
                // for other people's rows. The logged-in user's avatar comes from the login info
                // instead.
                HashMap<String, UserInfo> map = data.users;
                if (msgList != null && msgList.size() > 0) {
                    for (MessageBean msg : msgList) {
                        ChatItemInfo info = new ChatItemInfo();
                        info.id  = msg.id;
                        info.msgType = msg.message_type;
                        info.fromId = msg.sender_id;
                        info.sendTime = msg.create_time;
                        info.chatInfo = msg.message;
                        info.voiceTime = msg.message_length;
                        if(info.msgType == 2) {//图片
                            info.width = msg.img_width;
                            info.height = msg.img_height;
                        }
                        if (BaseUtil.strToInt(BaseApplication.getUserId_2()) != info.fromId) {
                            UserInfo userInfo = map.get(String.valueOf(info.fromId));
                            info.faceImg = userInfo.avatar_url;
                        }else {
                            info.faceImg = BaseApplication.getLoginInfo().avatar_url;
                        }
                        // Each row goes to the front of the list, so the page's order is reversed
                        // and it lands above the rows already there: a page [c, b, a] placed
                        // before existing [d] gives [a, b, c, d].
                        mChatInfos.add(0, info);
                    }
                    chatAdapter.setData(mChatInfos);
                    if (msgList != null && msgList.size() > 0) {
                        ALog.d(mChatInfos.size());
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Selecting position msgList.size() lands on the row that was
                                // first on screen before the page was added. With 20 new rows,
                                // position 20 is that row, so the view does not jump. The call is
                                // repeated after 100 ms so the position holds once layout has
                                // finished.
                                lvMessage.getRefreshableView().setSelection(msgList.size());
                                lvMessage.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        lvMessage.getRefreshableView().setSelection(msgList.size());
                                    }
                                }, 100);
                            }
                        });


                    }
                }
            }
        });
    }
    /**
     * 发送聊天信息
     *
     * @param msgType
     * @param msgContent
     */

    public void sendChat(int msgType, String msgContent, int msgLength, int img_width, int img_height) {
        // Only sends over the socket; the caller is responsible for putting the row in the
        // adapter. receiver must be set, and group_id stays null until getImMsgList has run.
        ImSend msg = new ImSend();
        msg.msg_type = msgType;
        msg.msg_content = msgContent;
        msg.receiver_id = BaseUtil.strToInt(receiver.id);
        msg.group_id = group_id;
        msg.img_width = img_width;
        msg.img_height = img_height;
        msg.msg_length = msgLength;
        ALog.d(TAG, "sendChat: msg_type===" + msgType);
        WebSocketManager.getInstance().sendObjectMessage(msg);
    }

    /*
        点击控件之外的区域，表情和功能块隐藏掉
     */
    public void onKeyDown(MotionEvent ev) {
        // Takes a touch event from outside this class. A touch inside the message list closes the
        // function and emoji panels, and a touch anywhere outside the text box hides the keyboard
        // and drops focus.
        if (llFuction.getVisibility() == View.VISIBLE && BaseUtil.inRangeOfView(lvMessage, ev)) {
            llFuction.setVisibility(View.GONE);
        }
        if (llEmoji.getVisibility() == View.VISIBLE && BaseUtil.inRangeOfView(lvMessage, ev)) {
            isVisbilityFace = false;
            llEmoji.setVisibility(View.GONE);
        }
        if (etMessage.getVisibility() == View.VISIBLE && BaseUtil.inRangeOfView(etMessage, ev) == false) {
            BaseUtil.hideInput(etMessage);
            etMessage.clearFocus();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles every button that initView attached to this listener. The shared
        // scroll-to-bottom at the end runs after each case except an empty send, which returns
        // early.
        switch (v.getId()) {
            case R.id.tv_send_message_info:
                // With an empty box, the return skips both the send and the final scroll.
                // Otherwise break lets the final scroll run after the row is sent.
                if (!TextUtils.isEmpty(etMessage.getText().toString())) {
                    ChatItemInfo info = new ChatItemInfo();
                    ALog.d("MessageInfoActivity", etMessage.getText().toString());
                	info.chatInfo = ParseEmojiMsgUtil.convertToMsg(etMessage.getText(), getActivity());
                    if(sender != null) {
                        info.faceImg = sender.avatar_url;
                    }
                    info.sendTime = System.currentTimeMillis() / 1000;
                    info.voiceTime = 0;
                    info.fromId = BaseUtil.strToInt(BaseApplication.getUserId_2());
                    info.msgType = 1;//文字
                    chatAdapter.setData(info);
                    chatAdapter.notifyDataSetChanged();
                    lvMessage.getRefreshableView().setSelection(lvMessage.getBottom());
                    sendChat(1, info.chatInfo, 0, 0, 0);
                    etMessage.setText("");
                    if(isVisbilityFace) {
                        isVisbilityFace = false;
                        llEmoji.setVisibility(View.GONE);
                    }
                    break;
                }
                return;
            case R.id.iv_head_left:
                // The keyboard is hidden before the dialog is dismissed, while the text box still
                // exists on screen.
                BaseUtil.hideInput(etMessage);


                getDialog().dismiss();
                etMessage.clearFocus();
                break;
            case R.id.iv_voice_message_info://语音输入
                // Switches between typing and hold-to-talk. The button's icon changes to show the
                // mode the next tap will switch to.
                if(etMessage.getVisibility() == View.VISIBLE) {
                    llFuction.setVisibility(View.GONE);
                    llEmoji.setVisibility(View.GONE);
                    BaseUtil.hideInput(etMessage);
                    etMessage.clearFocus();
                    etMessage.setVisibility(View.GONE);
                    arbVoice.setVisibility(View.VISIBLE);
                    ivVoice.setImageResource(R.drawable.message_info_key);
	                //表情面板隐藏
	                if(isVisbilityFace) {
                        isVisbilityFace = false;
                        llEmoji.setVisibility(View.GONE);
	                }
                    if(llFuction.getVisibility() == View.VISIBLE) {
                        llFuction.setVisibility(View.GONE);
                    }
                    ALog.d(TAG,"onClick: etMessage is visible");
                } else {
                    llFuction.setVisibility(View.GONE);
                    llEmoji.setVisibility(View.GONE);
                    arbVoice.setVisibility(View.GONE);
                    etMessage.setVisibility(View.VISIBLE);
                    BaseUtil.showInput(etMessage);
                    ivVoice.setImageResource(R.drawable.message_info_voice);
                    ALog.d(TAG,"onClick: etMessage is gone");
                }
                ALog.d(TAG
                        ,"onClick: iv_voice_message_info");
                break;
            case R.id.iv_emoji_message_info://表情
                // The emoji button first returns from voice mode to text mode, because emoji go
                // into the text box.
                if(etMessage.getVisibility() != View.VISIBLE) {
                    arbVoice.setVisibility(View.GONE);
                    etMessage.setVisibility(View.VISIBLE);
                    ivVoice.setImageResource(R.drawable.message_info_voice);
                }
                // The emoji panel listener is built only once, on first use, with the orientation
                // current at that time, and is hooked to mOnFaceOprateListener for inserting and
                // deleting.
                if (mEmojiListener == null) {
	               int orientation = getActivity().getResources().getConfiguration().orientation;
	               mEmojiListener = new OnEmojiViewPagerItemClickListener(getActivity(), llEmoji, orientation);
	                mEmojiListener.setFaceOpreateListener(mOnFaceOprateListener);
                }
                // Toggles the emoji panel. Opening it also closes the function panel and the
                // keyboard, so only one of the three is showing at a time.
                if(isVisbilityFace) {
                    isVisbilityFace = false;
                    llEmoji.setVisibility(View.GONE);
                } else {
                    isVisbilityFace = true;
                    llFuction.setVisibility(View.GONE);
                    llEmoji.setVisibility(View.VISIBLE);
                    BaseUtil.hideInput(etMessage);
                    etMessage.clearFocus();

                }
                break;
            // The plus button returns to text mode if needed, closes the emoji panel and keyboard,
            // then toggles the function panel that holds the gallery and camera buttons.
            case R.id.iv_add_message_info:
                if(etMessage.getVisibility() != View.VISIBLE) {
                    arbVoice.setVisibility(View.GONE);
                    etMessage.setVisibility(View.VISIBLE);
                    ivVoice.setImageResource(R.drawable.message_info_voice);
                }
                if(isVisbilityFace) {
                    isVisbilityFace = false;
                    llEmoji.setVisibility(View.GONE);
                }

                BaseUtil.hideInput(etMessage);
                etMessage.clearFocus();
                if (llFuction.getVisibility() == View.VISIBLE) {
                    llFuction.setVisibility(View.GONE);
                } else {
                    llFuction.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_pictrue_message_info: //选择图片
                llFuction.setVisibility(View.GONE);
                choseHeadImageFromGallery();
                break;
            case R.id.iv_photo_message_info:
                llFuction.setVisibility(View.GONE);
                photograph();
                break;
        }
        // Every click except the two header buttons ends with a scroll to the newest row.
        if (v.getId() == R.id.iv_head_left || v.getId() == R.id.iv_head_right) {
        }else {
            lvMessage.getRefreshableView().setSelection(lvMessage.getBottom());
        }
    }

    /**
     * Stores the Bundle, and loads it now if the fragment is already added; otherwise
     * onCreateDialog loads it later.
     */
    public void setData(Bundle bundle) {
        data = bundle;
        if(isAdded()) {
            initData();
        }
    }

    /**
     * Appends one row that arrives from outside and scrolls to it. chatAdapter only exists once
     * initData has run.
     */
    public void refresh(ChatItemInfo info) {
        chatAdapter.setData(info);
        chatAdapter.notifyDataSetChanged();
        lvMessage.getRefreshableView().setSelection(lvMessage.getBottom());
    }


    public void photograph() {
        // Only runs when external storage is mounted. It creates the ObvaNix folder if it is
        // missing, then names the photo after the current local time.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {//判断SD卡存放到应用文件夹里面
            File file = new File(Environment.getExternalStorageDirectory()+"/ObvaNix");
            if (!file.exists()) {
                file.mkdir();
            }
            tempFilePath = Environment.getExternalStorageDirectory()
                    + "/ObvaNix/" + DateFormat.format("yyyy-MM-dd-hh-mm-ss", new Date()) + ".jpg";
            tempFile = new File(tempFilePath);
            Intent takePhototInten = new Intent("android.media.action.IMAGE_CAPTURE");
            // The file Uri is passed as EXTRA_OUTPUT so the camera writes the full image to
            // tempFilePath. onActivityResult reads that path and does not use the result intent.
            takePhototInten.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            startActivityForResult(takePhototInten, take_photo);
        } else {
            ToastBetter.show("SD卡不可用", Toast.LENGTH_LONG);
        }
    }

    /*
       从相册选择图片
    */
    private void choseHeadImageFromGallery() {
        // Opens the picker with its own camera option turned off and a limit of 9 images. Each
        // chosen path comes back in picker_result.
        Intent intent = new Intent(getActivity(), PhotoPickerActivity.class);
        intent.putExtra("is_show_select", true);
        intent.putExtra("is_show_camera", false);
        intent.putExtra("ding_color", R.color.head_bg);      //顶部区域背景色 和 完成按钮背景色
        intent.putExtra("select_mode", 0);
        intent.putExtra("max_num", 9);//最大选择个数
        startActivityForResult(intent, select_photo);
    }

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each picked path that is an existing regular file is sent as an image. Any other path
		// gets a toast, and the remaining paths are still processed.
		if (requestCode == select_photo && resultCode == Activity.RESULT_OK && data != null) {
			ArrayList<String> result = data.getStringArrayListExtra("picker_result");
			for (String ele : result) {
				File file = new File(ele);
				if(file.exists() && file.isFile()) {
					sendFile(2, file, 0);
				} else {
                    ToastBetter.show("图片不存在，无法加载", Toast.LENGTH_SHORT);
                }
			}
		}else if (requestCode == take_photo && resultCode == Activity.RESULT_OK) {  //相机
			File file = new File(tempFilePath);
			sendFile(2, file, 0);
		}
    }
    /**
     * Only adds a local row flagged isNeedUp with its file path and scrolls to it; nothing is sent
     * over the socket here. sender must be set, because its avatar is read directly.
     */
    public void sendFile(int type, File file, int voiceTime){
        ChatItemInfo info = new ChatItemInfo();
        info.sendTime = System.currentTimeMillis()/1000;
        info.voiceTime = voiceTime;
        info.localFilePath = file.getAbsolutePath();
        info.fromId = BaseUtil.strToInt(BaseApplication.getUserId_2());
        info.faceImg = sender.avatar_url;
        info.msgType = type;
        info.isNeedUp = true;
        String name = file.getName();
        if(type == 2) {//图片
            // An image is named from the send time plus the original extension: sendTime 12345
            // with "IMG_1.jpg" gives "12345.jpg". A name with no dot keeps the whole name as its
            // extension, so "photo" gives "12345.photo". A voice clip keeps its own file name.
            info.chatInfo = info.sendTime + "."  + name.substring(name.lastIndexOf(".") + 1);
        } else if(type == 3) {//语音
            info.chatInfo = name;
        }
        chatAdapter.setData(info);
        lvMessage.getRefreshableView().setSelection(lvMessage.getBottom());
    }

    /**
     * Hides the keyboard and then closes the emoji panel if it is open; the function panel is
     * closed only when the emoji panel was not open.
     */
    private void hideView() {
        BaseUtil.hideInput(etMessage);
        etMessage.clearFocus();
        if(isVisbilityFace) {
            isVisbilityFace = false;
            llEmoji.setVisibility(View.GONE);
        } else if(llFuction.getVisibility() == View.VISIBLE) {
                llFuction.setVisibility(View.GONE);
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /*
     *裁剪
     */
    public void startPhotoZoom(Uri uri) {
        // Asks a crop activity for a 1:1 JPEG written into ObvaNix/img under a time-based name.
        // return-data is false, so the result comes as that file rather than as a bitmap in the
        // intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        File file = new File(Environment.getExternalStorageDirectory() + "/ObvaNix/img");
        if (!file.exists()) {
            file.mkdirs();
        }
        tempFile = new File(file, DateFormat.format("yyyy-MM-dd-hh-mm-ss", new Date()) + ".jpg");
        intent.putExtra("output", Uri.fromFile(tempFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses audio playback while the fragment is paused; onResume resumes it.
        MediaManager.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard, closes the adapter, and drops the last history page while the
        // fragment is stopped.
        BaseUtil.hideInput(etMessage);
        etMessage.clearFocus();
        if (chatAdapter != null) {
            ALog.d("onStop");
            chatAdapter.close();
        }

        if (msgList != null) {
            msgList.clear();
            msgList = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MediaManager.resume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels any history request still in flight, so its onSuccess no longer runs against
        // views after detach.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onDestroy() {
        // Asks for a fresh unread-message total and sends ImQuit for this conversation before
        // audio is released. receiver must still be set at this point.
        WebSocketManager.getInstance().sendObjectMessage(new UserGetMsgNewTotal());
        WebSocketManager.getInstance().sendObjectMessage(new ImQuit(receiver.id, group_id));
        MediaManager.release();
        // The recorder's stage listener is detached before cancelling, so the recorder stops
        // calling back into the button as the fragment is torn down.
        if (arbVoice.mAudioManager != null) {
            arbVoice.mAudioManager.setOnAudioStageListener(null);
            arbVoice.mAudioManager.cancel();
        }
        super.onDestroy();

    }
}

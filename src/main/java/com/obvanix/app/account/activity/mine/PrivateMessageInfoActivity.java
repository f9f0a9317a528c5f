/*
 * Runs a one-to-one chat screen that sends text, emoji, image and voice messages over the shared
 * WebSocket connection and shows them in a list. On start it reads the sender and receiver from
 * the intent and sends an ImEnter message. The EnterGroup reply arrives through EventBus, sets
 * group_id and triggers the first page of history over HTTP. Later pages load as the user scrolls
 * to the top. Outgoing messages are added to the adapter right away and then sent through
 * sendChat. Incoming ChatItemMsg events from the other side are appended as they arrive. The
 * bottom bar switches between the text field, the voice record button, the emoji panel and the
 * function panel, and back presses, touches and clicks close these panels in a fixed order.
 */
package com.obvanix.app.account.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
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
import com.obvanix.app.account.WebSocket.bean.ChatItemMsg;
import com.obvanix.app.account.WebSocket.bean.EnterGroup;
import com.obvanix.app.account.adapter.PrivateMessageAdapter;
import com.obvanix.app.account.base.BaseActivity;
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
import com.obvanix.app.account.view.ResizeLayout;
import com.lling.photopicker.PhotoPickerActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PrivateMessageInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Camera output file in the external storage root; photograph and the take_photo branch of
     * onActivityResult build the same path from it, so both must keep using this name.
     */
    private static final String IMAGE_FILE_NAME = "temp_head_image.jpg";
    public ListView lvMessage;        //显示消息列表
    private ImageView ivVoice;        //切换语音和文字按钮
    private ImageView ivAdd;        //+按钮
    private EditText etMessage;        //编辑窗口
    private AudioRecordButton arbVoice;        //语音按钮
    private TextView tvSend;        //发送文字按钮
    private LinearLayout llEmoji;        //表情编辑窗口
    private LinearLayout llBottom;        //发消息编辑窗口
    public LinearLayout llFuction;        //功能窗口
    private ImageView ivVoiceAnimLeft;
    private ImageView ivVoiceAnimRight;
    public PrivateMessageAdapter chatAdapter;
    private ArrayList<ChatItemInfo> mChatInfos;
    private OnEmojiViewPagerItemClickListener mEmojiListener;
    public UserInfo sender;
    public UserInfo receiver;
    /**
     * True while the emoji panel is shown; every path that hides llEmoji also clears this flag so
     * the emoji button toggles correctly.
     */
    public boolean isVisbilityFace;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    public int take_photo = 0x1111;
    public int select_photo = 0x4444;
    /**
     * Set only by the EnterGroup event; it is null until that reply arrives and is sent with every
     * ImSend and ImQuit.
     */
    public String group_id;
    /**
     * Posts the delayed scroll-to-bottom runnables on the thread that created the activity.
     */
    private Handler handler = new Handler();
    /**
     * Set while a history request is in flight and cleared in onOver, so the scroll listener does
     * not start a second page request for the same offset.
     */
    private boolean isLoading;
    private File tempFile;
    private String tempFilePath;
    /**
     * Last page returned by getImMsgList; its size decides whether the loading header stays.
     */
    private List<MessageBean> msgList;
    /**
     * Progress header shown at the top of the list; non-null means the last page was full (20
     * rows) and older history may exist.
     */
    private View mHeadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        bHasStatusBar(false);
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "PAGE_PRIVATE_INFO");
        setContentView(R.layout.activity_chat_info);
        initView1();
        // Registration comes before initData sends ImEnter, so this activity is already subscribed
        // when the EnterGroup reply is posted.
        EventBus.getDefault().register(this);
        initData();
        ResizeLayout mChatlayout = (ResizeLayout) findViewById(R.id.resize_layout);
        // The root layout changes size when the soft keyboard or a panel opens or closes; the list
        // is then moved to its end after 100 ms, once the new layout has settled.
        mChatlayout.setOnSizeChangedListner(new ResizeLayout.OnSizeChangedListner() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (lvMessage != null && chatAdapter != null && chatAdapter.getCount() > 0) {
                            lvMessage.setSelection(lvMessage.getBottom());
                        }
                    }
                }, 100);
            }

            @Override
            public void onMeasure(int width, int height) {

            }
        });
    }

    /**
     * Looks up the chat views and wires focus, text, IME action, item click and scroll handlers;
     * it must run before initData, which uses lvMessage and arbVoice.
     */
    public void initView1() {
        lvMessage = (ListView) findViewById(R.id.lv_message_message_info);
        ivVoice = (ImageView) findViewById(R.id.iv_voice_message_info);
        ImageView ivEmoji = (ImageView) findViewById(R.id.iv_emoji_message_info);
        ivAdd = (ImageView) findViewById(R.id.iv_add_message_info);
        etMessage = (EditText) findViewById(R.id.et_message_message_info);
        arbVoice = (AudioRecordButton) findViewById(R.id.arb_voice_message_info);
        tvSend = (TextView) findViewById(R.id.tv_send_message_info);
        ImageView ivPic = (ImageView) findViewById(R.id.iv_pictrue_message_info);
        ImageView ivPhoto = (ImageView) findViewById(R.id.iv_photo_message_info);
        llEmoji = (LinearLayout) findViewById(R.id.ll_emoji_panel_message_info);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottoms);
        llFuction = (LinearLayout) findViewById(R.id.ll_fuction_message_info);
        tvSend.setOnClickListener(this);
        ivVoice.setOnClickListener(this);
        ivEmoji.setOnClickListener(this);
        etMessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Sends a synthetic ACTION_CANCEL to the list so any press or scroll gesture
                    // in progress there is dropped when the text field takes focus.
                    lvMessage.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                    if (isVisbilityFace) {
                        isVisbilityFace = false;
                        llEmoji.setVisibility(View.GONE);
                    }
                    llFuction.setVisibility(View.GONE);
                    BaseUtil.showInput(etMessage);
                }
            }
        });
        ivAdd.setOnClickListener(this);
        ivPic.setOnClickListener(this);
        ivPhoto.setOnClickListener(this);
        tvSend.setVisibility(View.GONE);
        etMessage.requestFocus();
        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Shows the send button only while the trimmed text is non-empty and the + button
            // otherwise. For example, "  " trims to empty and keeps + visible.
            @Override
            public void afterTextChanged(Editable s) {
                String contString = etMessage.getText().toString().trim();
                if (!TextUtils.isEmpty(contString)) {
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
                // Same send path as the tv_send_message_info click. The sendTime is in seconds to
                // match the server's create_time, and the item is shown locally before the socket
                // send.
                if (actionId == EditorInfo.IME_ACTION_SEND && !TextUtils.isEmpty(etMessage.getText().toString())) {// 判断是否是“SEND”键
                    ALog.d(etMessage.getText().toString());
                    ChatItemInfo chatItemInfo = new ChatItemInfo();
                    chatItemInfo.chatInfo = ParseEmojiMsgUtil.convertToMsg(etMessage.getText(), PrivateMessageInfoActivity.this);
                    chatItemInfo.faceImg = sender.avatar_url;
                    chatItemInfo.sendTime = System.currentTimeMillis() / 1000;
                    chatItemInfo.voiceTime = 0L;
                    chatItemInfo.fromId = BaseUtil.strToInt(BaseApplication.getUserId_2());
                    chatItemInfo.msgType = 1;
                    chatAdapter.setData(chatItemInfo);
                    sendChat(1, chatItemInfo.chatInfo, 0, 0, 0);
                    etMessage.setText("");
                    BaseUtil.hideInput(etMessage);
                    etMessage.clearFocus();
                    // Both branches return false, so the keyboard's own handling of the action
                    // still runs.
                    return false;
                } else {
                    return false;
                }

            }
        });
        lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideView();
                Object objItem = parent.getAdapter().getItem(position);
                if (objItem != null) {
                    final ChatItemInfo messageItem = (ChatItemInfo) objItem;
                    // Type 3 rows are voice messages. Any icon still animating from an earlier tap
                    // is reset to its static image before the tapped row's playback starts.
                    if (messageItem.msgType == 3) {
                        if (ivVoiceAnimLeft != null) {
                            ivVoiceAnimLeft.setImageResource(R.drawable.chatfrom_voice_playing);
                            ivVoiceAnimLeft = null;
                        }
                        if (ivVoiceAnimRight != null) {
                            ivVoiceAnimRight.setImageResource(R.drawable.chatto_voice_playing);
                            ivVoiceAnimRight = null;
                        }
                        // Messages from other users use the left-side icon and this user's own
                        // messages use the right-side one. The match is on fromId against the
                        // logged-in user id.
                        if (messageItem.fromId != BaseUtil.strToInt(BaseApplication.getUserId_2())) {
                            ivVoiceAnimLeft = (ImageView) view.findViewById(R.id.iv_left_voice_anim);
                            ivVoiceAnimLeft.setImageResource(R.drawable.left_voice_play);
                            // The cast requires left_voice_play to be an animation drawable; the
                            // completion callback puts back the static image when playback ends.
                            AnimationDrawable animRight = (AnimationDrawable) ivVoiceAnimLeft.getDrawable();
                            animRight.start();
                            MediaManager.playSound(messageItem.saveFilePath, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    ivVoiceAnimLeft.setImageResource(R.drawable.chatfrom_voice_playing);
                                }
                            });
                        } else {
                            ivVoiceAnimRight = (ImageView) view.findViewById(R.id.iv_right_voice_anim);
                            ivVoiceAnimRight.setImageResource(R.drawable.right_voice_play);
                            AnimationDrawable animRight = (AnimationDrawable) ivVoiceAnimRight.getDrawable();
                            animRight.start();
                            MediaManager.playSound(messageItem.saveFilePath, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    ivVoiceAnimRight.setImageResource(R.drawable.chatto_voice_playing);
                                }
                            });
                        }
                    }
                }

            }
        });

        lvMessage.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // When the header is present, the list is scrolled to its first row and no load is
                // running, the next older page is requested. Without a group_id there is nothing
                // to page through, so the header reference is dropped and this branch stops
                // firing.
                if ((mHeadView != null) && (firstVisibleItem == 0) && (!isLoading)) {
                    if (group_id != null && !TextUtils.isEmpty(group_id)) {
                        getImMsgList(group_id);
                    } else {
                        mHeadView = null;
                    }
                }
            }
        });
    }

    /**
     * Reads the "sender" and "receiver" UserInfo extras, which must be present because receiver is
     * used right away. It announces entry to the chat with ImEnter and builds the adapter on
     * mChatInfos. The adapter reports ready-to-send messages through sendChatListener, which
     * forwards to sendChat.
     */
    public void initData() {
        Bundle extras = getIntent().getExtras();
        sender = (UserInfo) extras.getSerializable("sender");
        receiver = (UserInfo) extras.getSerializable("receiver");
        setTitle(receiver.nickname);
        ImEnter bean = new ImEnter();
        bean.receiver_id = BaseUtil.strToInt(receiver.id);
        WebSocketManager.getInstance().sendObjectMessage(bean);
        mChatInfos = new ArrayList<>();
        chatAdapter = new PrivateMessageAdapter(this, mChatInfos, new MessageListener() {
            @Override
            public void sendChatListener(int msgType, String msgInfo, int voiceLength, int width, int height) {
                sendChat(msgType, msgInfo, voiceLength, width, height);
            }

            @Override
            public void showPic(String picPath) {
            }
        });
        lvMessage.setAdapter(chatAdapter);
        // Recordings longer than 20 seconds are refused with a toast and recordings under 1 second
        // are dropped silently. Other lengths are sent as type 3 with the seconds truncated, so
        // 5.7 s is sent as 5.
        arbVoice.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String filePath) {
                if (seconds > 20) {
                    ToastBetter.show("语音信息不能超过20秒", Toast.LENGTH_SHORT);
                    return;
                }
                if (seconds < 1) {     // 长度
                    return;
                }
                sendFile(3, new File(filePath), (int) seconds);
            }
        });
    }

    /**
     * Fetches up to 20 messages older than the first row in the adapter by passing its sendTime as
     * offset_time. With no first row, offset_time is left out. isLoading stays true from here
     * until onOver runs.
     */
    public void getImMsgList(String groupId) {
        isLoading = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("group_id", groupId);
        if(chatAdapter != null && chatAdapter.getItem(0) != null) {
            ChatItemInfo itemInfo = (ChatItemInfo) chatAdapter.getItem(0);
            params.put("offset_time", itemInfo.sendTime + "");
        }
        params.put("limit", "20");

        mActivityCall = BetterHttpService.getInstance().post(R.string.url_getImMsg_list, params, new BetterListener<PrivateMessageInfo<MessageBean>>() {
            @Override
            public void onSuccess(PrivateMessageInfo<MessageBean> bean) {
                msgList = bean.list;
                // A full page of 20 means more history may remain, so the header is added once and
                // kept. A shorter or empty page removes it, which also stops the scroll listener
                // from paging.
                if (msgList != null && msgList.size() >= 20) {
                    if(mHeadView == null) {
                        mHeadView = getLayoutInflater().inflate(R.layout.progress_head, null);
                        lvMessage.addHeaderView(mHeadView);
                    }
                } else {
                    if(mHeadView != null) {
                        lvMessage.removeHeaderView(mHeadView);
                        mHeadView = null;
                    }
                }
                HashMap<String, UserInfo> users = bean.users;
                if (msgList != null && msgList.size() > 0) {
                    for (MessageBean msg : msgList) {
                        ChatItemInfo itemInfo = new ChatItemInfo();
                        itemInfo.id = msg.id;
                        itemInfo.msgType = msg.message_type;
                        itemInfo.fromId = msg.sender_id;
                        itemInfo.sendTime = msg.create_time;
                        itemInfo.chatInfo = msg.message;
                        itemInfo.voiceTime = msg.message_length;
                        if (itemInfo.msgType == 2) {
                            itemInfo.width = msg.img_width;
                            itemInfo.height = msg.img_height;
                        }

                        // Other users' avatars come from the users map keyed by sender id as a
                        // string; this user's own rows use the login info avatar.
                        if (BaseUtil.strToInt(BaseApplication.getUserId_2()) != itemInfo.fromId) {
                            UserInfo userInfo = users.get(String.valueOf(itemInfo.fromId));
                            itemInfo.faceImg = userInfo.avatar_url;
                        } else {
                            itemInfo.faceImg = BaseApplication.getLoginInfo().avatar_url;
                        }
                        // Inserting each row at index 0 reverses the page order. A page listed
                        // newest first therefore ends up oldest first, above the rows already
                        // shown.
                        mChatInfos.add(0, itemInfo);
                    }
                    chatAdapter.setData(mChatInfos);
                    if (msgList != null && msgList.size() > 0) {
                        // Selecting position msgList.size() keeps the view near the rows that were
                        // at the top before the load, instead of jumping to the new first row.
                        // With a page of 20, position 20 is selected.
                        lvMessage.setSelection(msgList.size());
                    }
                }
            }

            @Override
            public void onOver() {
                isLoading = false;
            }
        });
    }

    /**
     * Packs a message into an ImSend for the current receiver and group and sends it over the
     * socket. Width and height are only meaningful for images and voiceLength only for voice;
     * callers pass 0 otherwise.
     */
    public void sendChat(int type, String msgInfo, int voiceLength, int width, int height) {
        ImSend chatSend = new ImSend();
        chatSend.msg_type = type;
        chatSend.msg_content = msgInfo;
        chatSend.receiver_id = BaseUtil.strToInt(receiver.id);
        chatSend.group_id = group_id;
        chatSend.img_width = width;
        chatSend.img_height = height;
        chatSend.msg_length = voiceLength;
        WebSocketManager.getInstance().sendObjectMessage(chatSend);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (BaseUtil.inRangeOfView(llBottom, ev)) {
            return super.dispatchTouchEvent(ev);
        }
        if ((llFuction.getVisibility() == View.VISIBLE) && BaseUtil.inRangeOfView(lvMessage, ev)) {
            llFuction.setVisibility(View.GONE);
        }
        if ((llEmoji.getVisibility() == View.VISIBLE) && BaseUtil.inRangeOfView(lvMessage, ev)) {
            isVisbilityFace = false;
            llEmoji.setVisibility(View.GONE);
        }
        if ((etMessage.getVisibility() == View.VISIBLE) && !BaseUtil.inRangeOfView(etMessage, ev)) {
            BaseUtil.hideInput(etMessage);
            etMessage.clearFocus();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles between typing and recording. Switching to voice hides both panels, the
            // keyboard and the text field. Switching back shows the field and opens the keyboard.
            case R.id.iv_voice_message_info:
                if (etMessage.getVisibility() == View.VISIBLE) {
                    llFuction.setVisibility(View.GONE);
                    llEmoji.setVisibility(View.GONE);
                    BaseUtil.hideInput(etMessage);
                    etMessage.clearFocus();
                    etMessage.setVisibility(View.GONE);
                    arbVoice.setVisibility(View.VISIBLE);
                    ivVoice.setImageResource(R.drawable.message_info_key);
                    if (isVisbilityFace) {
                        isVisbilityFace = false;
                        llEmoji.setVisibility(View.GONE);
                    }
                    if (llFuction.getVisibility() == View.VISIBLE) {
                        llFuction.setVisibility(View.GONE);
                    }
                } else {
                    llFuction.setVisibility(View.GONE);
                    llEmoji.setVisibility(View.GONE);
                    arbVoice.setVisibility(View.GONE);
                    etMessage.setVisibility(View.VISIBLE);
                    BaseUtil.showInput(etMessage);
                    ivVoice.setImageResource(R.drawable.message_info_voice);
                }
                break;
            case R.id.iv_emoji_message_info:
                if (etMessage.getVisibility() != View.VISIBLE) {
                    arbVoice.setVisibility(View.GONE);
                    etMessage.setVisibility(View.VISIBLE);
                    ivVoice.setImageResource(R.drawable.message_info_voice);
                }
                // The emoji pager listener is built on first use, bound to llEmoji and the current
                // screen orientation, and reused after that.
                if (mEmojiListener == null) {
                    int mOrientation = getResources().getConfiguration().orientation;
                    mEmojiListener = new OnEmojiViewPagerItemClickListener(this, llEmoji, mOrientation);
                    mEmojiListener.setFaceOpreateListener(mOnFaceOprateListener);
                }
                if (isVisbilityFace) {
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
            case R.id.iv_add_message_info:
                if (etMessage.getVisibility() != View.VISIBLE) {
                    arbVoice.setVisibility(View.GONE);
                    etMessage.setVisibility(View.VISIBLE);
                    // Registering this activity as the field's click listener sends taps on the
                    // field into onClick. No case matches them, so they only run the
                    // scroll-to-bottom step below.
                    etMessage.setOnClickListener(this);
                    ivVoice.setImageResource(R.drawable.message_info_voice);
                }
                if (isVisbilityFace) {
                    isVisbilityFace = false;
                    llEmoji.setVisibility(View.GONE);
                }
                BaseUtil.hideInput(etMessage);
                etMessage.clearFocus();
                // The + button toggles the function panel after closing the emoji panel and the
                // keyboard.
                if (llFuction.getVisibility() == View.VISIBLE) {
                    llFuction.setVisibility(View.GONE);
                } else {
                    llFuction.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_send_message_info:
                if (!TextUtils.isEmpty(etMessage.getText().toString())) {
                    ALog.d("MessageInfoActivity", etMessage.getText().toString());
                    ChatItemInfo chatItemInfo = new ChatItemInfo();
                    chatItemInfo.chatInfo = ParseEmojiMsgUtil.convertToMsg(etMessage.getText(), this);
                    chatItemInfo.faceImg = sender.avatar_url;
                    chatItemInfo.sendTime = System.currentTimeMillis() / 1000;
                    chatItemInfo.voiceTime = 0L;
                    chatItemInfo.fromId = BaseUtil.strToInt(BaseApplication.getUserId_2());
                    chatItemInfo.msgType = 1;
                    chatAdapter.setData(chatItemInfo);
                    sendChat(1, chatItemInfo.chatInfo, 0, 0, 0);
                    etMessage.setText("");
                    BaseUtil.hideInput(etMessage);
                    etMessage.clearFocus();
                } else {
                    // Returning here skips the scroll-to-bottom step below when there is nothing
                    // to send.
                    return;
                }
                break;
            case R.id.iv_pictrue_message_info:
                llFuction.setVisibility(View.GONE);
                choseHeadImageFromGallery();
                break;
            case R.id.iv_photo_message_info:
                llFuction.setVisibility(View.GONE);
                photograph();
                break;
            case R.id.iv_head_left:
                BaseUtil.hideInput(etMessage);
                this.onBackPressed();
                break;
        }
        // Every click except the header buttons moves the list to its end twice: right away, and
        // again 50 ms later after views shown or hidden by the click have been laid out.
        if (v.getId() != R.id.iv_head_left && v.getId() != R.id.iv_head_right) {
            lvMessage.setSelection(lvMessage.getBottom());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (lvMessage != null && chatAdapter != null && chatAdapter.getCount() > 0) {
                        lvMessage.setSelection(lvMessage.getBottom());
                    }
                }
            }, 50);
        }

    }

    /**
     * Starts the camera for take_photo. The output file is set only when external storage is
     * mounted; otherwise the intent carries no EXTRA_OUTPUT.
     */
    public void photograph() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (hasSdcard()) {
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                            IMAGE_FILE_NAME)));
        }
        startActivityForResult(openCameraIntent, take_photo);
    }

    public static boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Opens the photo picker for select_photo with up to 9 images; the chosen paths come back
     * under "picker_result".
     */
    private void choseHeadImageFromGallery() {
        Intent openAlbumIntent = new Intent(this, PhotoPickerActivity.class);
        openAlbumIntent.putExtra("is_show_select", true);
        openAlbumIntent.putExtra("is_show_camera", false);
        openAlbumIntent.putExtra("ding_color", R.color.head_bg);
        openAlbumIntent.putExtra("select_mode", 0);
        openAlbumIntent.putExtra("max_num", 9);
        startActivityForResult(openAlbumIntent, select_photo);
    }

    /**
     * Adds a local image (type 2) or voice (type 3) row marked isNeedUp with its local path,
     * leaving the sending to the adapter. For images, chatInfo is the send time plus the file
     * extension: "IMG_01.jpg" at 1700000000 gives "1700000000.jpg", and a name without a dot gives
     * "1700000000.IMG_01". Voice rows use the file name itself.
     */
    public void sendFile(int type, File file, int voiceLength) {
        ChatItemInfo chatItemInfo = new ChatItemInfo();
        chatItemInfo.sendTime = System.currentTimeMillis() / 1000;
        chatItemInfo.voiceTime = voiceLength == 0 ? 0 : voiceLength;
        chatItemInfo.localFilePath = file.getAbsolutePath();
        chatItemInfo.fromId = BaseUtil.strToInt(BaseApplication.getUserId_2());
        chatItemInfo.faceImg = sender.avatar_url;
        chatItemInfo.msgType = type;
        chatItemInfo.isNeedUp = true;
        ALog.i(chatItemInfo.localFilePath);
        String filePath = file.getName();
        if (type == 2) {
            chatItemInfo.chatInfo = chatItemInfo.sendTime + "." + filePath.substring(filePath.lastIndexOf(".") + 1);
        } else if (type == 3) {
            chatItemInfo.chatInfo = filePath;
        }
        chatAdapter.setData(chatItemInfo);
        lvMessage.setSelection(lvMessage.getBottom());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lvMessage != null && chatAdapter != null && chatAdapter.getCount() > 0) {
                    lvMessage.setSelection(lvMessage.getBottom());
                }
            }
        }, 50);
    }

    @Override
    public void onBackPressed() {
        if (isVisbilityFace) {
            isVisbilityFace = false;
            llEmoji.setVisibility(View.GONE);
        } else {
            if (llFuction.getVisibility() == View.VISIBLE) {
                llFuction.setVisibility(View.GONE);
            } else {
                super.onBackPressed();
                WebSocketManager.getInstance().sendObjectMessage(new UserGetMsgNewTotal());
            }
        }

    }

    /**
     * Hide or close these views
     */
    private void hideView() {
        // Runs before a tapped row is handled so the keyboard and any open panel close first. The
        // function panel is checked only when the emoji panel was not open.
        BaseUtil.hideInput(etMessage);
        etMessage.clearFocus();
        if (isVisbilityFace) {
            isVisbilityFace = false;
            llEmoji.setVisibility(View.GONE);
        } else {
            if (llFuction.getVisibility() == View.VISIBLE) {
                llFuction.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Each picked path that is an existing regular file is sent as an image; each missing path
        // shows a toast instead, and the remaining paths are still processed.
        if (requestCode == select_photo && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> listImage = data.getStringArrayListExtra("picker_result");
            for (String imgPath : listImage) {
                File file = new File(imgPath);
                if (file.exists() && file.isFile()) {
                    sendFile(2, file, 0);
                } else {
                    ToastBetter.show("图片不存在，无法加载", Toast.LENGTH_SHORT);
                }
            }
        } else if (requestCode == take_photo && resultCode == Activity.RESULT_OK) {
            // Reads the file the camera was asked to write in photograph.
            File file = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
            sendFile(2, file, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused while the screen is in the background and resumed when it returns.
        MediaManager.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MediaManager.resume();
    }

    @Override
    public void onDestroy() {
        // Tells the server this user left the chat before tearing down local resources. The audio
        // stage listener is detached before the recording is cancelled, and EventBus is
        // unregistered last.
        WebSocketManager.getInstance().sendObjectMessage(new ImQuit(receiver.id, group_id));
        if (arbVoice.mAudioManager != null) {
            arbVoice.mAudioManager.setOnAudioStageListener(null);
            arbVoice.mAudioManager.cancel();
        }
        if (chatAdapter != null) {
            chatAdapter.close();
        }
        MediaManager.release();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    //表情选择监听
    OnEmojiViewPagerItemClickListener.OnFaceOprateListener mOnFaceOprateListener = new OnEmojiViewPagerItemClickListener.OnFaceOprateListener() {
        // Receives emoji picks and delete presses from the emoji panel and edits the text field to
        // match.
        @Override
        public void onFaceSelected(SpannableString spanEmojiStr) {
            if (spanEmojiStr != null) {
                etMessage.append(spanEmojiStr);
            }
        }

        @Override
        public void onFaceDeleted() {
            // substring(selectionStart - 1) runs to the end of the text, so it equals "]" only
            // when the cursor sits at the end just after a "]". Then everything from the last "["
            // to the cursor is removed as one emoji tag: "hi[smile]" with the cursor at 9 deletes
            // 2 to 9 and leaves "hi". In every other case one character before the cursor is
            // deleted, and nothing happens when the cursor is at 0.
            int selectionStart = etMessage.getSelectionStart();
            String body = etMessage.getText().toString();
            if (selectionStart > 0) {
                String tempStr = body.substring(selectionStart - 1);
                if ("]".equals(tempStr)) {
                    int i = body.lastIndexOf("[");
                    int j = selectionStart;
                    etMessage.getText().delete(i, j);
                } else {
                    etMessage.getText().delete(selectionStart - 1, selectionStart);
                }
            }
        }
    };

    @Subscribe
    public void onEventMainThread(ChatItemMsg event) {
        ChatItemInfo chatItemInfo = new ChatItemInfo();
        chatItemInfo.msgType = event.msg_type;
        chatItemInfo.chatInfo = event.msg_content;
        chatItemInfo.sendTime = event.send_time;
        if (chatItemInfo.msgType == 2) {
            chatItemInfo.width = event.img_width;
            chatItemInfo.height = event.img_height;
        }
        chatItemInfo.fromId = event.sender_info.id;
        if (chatItemInfo.msgType == 3) {
            chatItemInfo.voiceTime = event.msg_length;
        }
        // Only messages from the other side are appended, because this user's own messages were
        // already added locally when they were sent.
        if (chatItemInfo.fromId != BaseUtil.strToInt(BaseApplication.getUserId_2())) {
            chatItemInfo.faceImg = receiver.avatar_url;
            chatAdapter.setData(chatItemInfo);
            lvMessage.setSelection(lvMessage.getBottom());
        }
    }

    @Subscribe
    public void onEventMainThread(EnterGroup event) {
        group_id = event.group_id;
        getImMsgList(group_id);
    }


}

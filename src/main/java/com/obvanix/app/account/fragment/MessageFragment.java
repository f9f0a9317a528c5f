/*
 * Shows a bottom-anchored, half-screen dialog that lists message groups fetched from the server 20
 * at a time, with pull-down to reload and pull-up to load more. onCreateDialog builds the window
 * and finds the views. onResume wires the adapter and refresh callbacks and requests the first
 * page. Each response is added to the shared listMessages buffer, which the adapter renders.
 * Pending list and delete calls are cancelled on detach, and destroying the fragment sends a
 * new-total request over the WebSocket.
 */
package com.obvanix.app.account.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.WebSocket.WebSocketManager;
import com.obvanix.app.account.adapter.MessageAdapter;
import com.obvanix.app.account.bean.GsonMessage;
import com.obvanix.app.account.bean.Message;
import com.obvanix.app.account.bean.SendSocketBean.UserGetMsgNewTotal;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.listener.OnFragmentInteractionListener;
import com.obvanix.app.account.listener.RefreshListener;
import com.obvanix.app.account.modle.AttrBaseUtil;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * Use the {@link MessageFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MessageFragment extends DialogFragment implements View.OnClickListener {
    private static final String TAG = MessageFragment.class.getSimpleName();
    /**
     * Bundle keys under which newInstance stores its two string arguments; nothing shown here
     * reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private PullToRefreshListView mRecycler;

    private MessageAdapter adapter;
    /**
     * Messages from all loaded pages. It is public, and dismiss sets it to null, so every reader
     * must check for null.
     */
    public List<Message> listMessages;

    /**
     * Zero-based page index. down() resets it to 0, up() increments it before requesting, and
     * onSuccess reads it to decide whether to clear the buffer.
     */
    private int currentPage=0;
    private OnFragmentInteractionListener mListener;

    /**
     * Holds the latest ignore or delete request so onDetach can cancel it; each new call replaces
     * the reference.
     */
    private Call<GsonMessage<String>> deleteCall;
    private Call<GsonMessage<List<Message>>> listCall;

    public MessageFragment() {

    }

    public static MessageFragment newInstance(String param1, String param2) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host implements the interface; otherwise it stays null
        // and is still passed to the adapter.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Cancelling pending requests here stops their callbacks from touching views after the
        // fragment is detached.
        if (deleteCall!=null){
            deleteCall.cancel();
        }
        if (listCall!=null){
            listCall.cancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog inflate = new Dialog(getActivity(), R.style.upgrade_dialog_translate);
        inflate.setContentView(R.layout.fragment_message);
        Window window = inflate.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Example: on a screen 1920 pixels tall, the dialog is 960 pixels high, full width and
        // anchored to the bottom.
        wlp.height = BaseUtil.getScreenHeight() / 2;
        window.setAttributes(wlp);
        window.setWindowAnimations(R.style.up_dialog);
        // Views are found on the dialog because its content comes from setContentView rather than
        // from onCreateView.
        initView(inflate);
        return inflate;
    }


    public void initView(Dialog inflate) {

        ImageView ivHeadLeft = (ImageView) inflate.findViewById(R.id.iv_head_left);
        TextView tvHeadRight = (TextView) inflate.findViewById(R.id.tv_head_right);
        mRecycler = (PullToRefreshListView) inflate.findViewById(R.id.recylerview);

        tvHeadRight.setOnClickListener(this);
        ivHeadLeft.setOnClickListener(this);


    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each resume builds a fresh adapter and buffer and reloads page
        // 0.
        initData();
    }


    private void initData() {
        adapter = new MessageAdapter(getActivity(),mListener);
        mRecycler.getRefreshableView().setDividerHeight(2);
        // down() reloads from the first page; up() fetches the next page and appends it.
        AttrBaseUtil.setWanListView(mRecycler,adapter,new RefreshListener(){

            @Override
            public void down() {
                currentPage = 0;
                getListBySubject(currentPage);
            }

            @Override
            public void up() {
                getListBySubject(++currentPage);
            }
        });
        listMessages = new ArrayList<>();
        currentPage = 0;
        getListBySubject(currentPage);
    }


    public void getListBySubject(final int page) {
        HashMap<String,String> map = new HashMap<>();
        // The offset is the page times the page size, so page 2 requests rows 40 through 59.
        map.put("offset",page*20+"");
        map.put("limit","20");

        listCall=BetterHttpService.getInstance().post(R.string.url_getImGroup_list,map,new BetterListener<List<Message>>() {
            @Override
            public void onSuccess(List<Message> list) {

                // Checks the field rather than the page argument; on a pull-down, both are 0.
                if (currentPage == 0) {
                    listMessages.clear();
                }
                listMessages.addAll(list);
                adapter.notifyDataSetChanged(listMessages);
                // A page shorter than 20 means there is no more data, so pull-up is turned off
                // until a full page turns both directions back on.
                if (list.size()<20){
                    mRecycler.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }else {
                    mRecycler.setMode(PullToRefreshBase.Mode.BOTH);
                }


            }

            @Override
            public void onOver() {
                // Ends the refresh indicator after the request finishes, whatever the result.
                mRecycler.onRefreshComplete();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_head_right:
                // Guards both a list that has not loaded yet and one that dismiss has set to null.
                if (listMessages == null || listMessages.size() == 0) {
                    ToastBetter.show("暂时没有消息", Toast.LENGTH_SHORT);
                    return;
                }
                ignoreRead();
                break;
            case R.id.iv_head_left:
                getDialog().dismiss();
                break;
        }
    }

    /**
     * 忽略所有未读
     */
    private void ignoreRead(){
        if (listMessages==null||listMessages.size()==0){
            ToastBetter.show("暂时没有消息", Toast.LENGTH_SHORT);
            return;
        }
        // A confirmation dialog; only the right button goes on to ignoreAllMessage.
        new DialogCenter(getActivity(),2,"您确定要忽略所有未读吗？", new String[]{"取消", "确定"}, true, new OnDialogListener() {
            @Override
            public void onLeftButton() {
                super.onLeftButton();
            }

            @Override
            public void onRightButton() {
                super.onRightButton();
                ignoreAllMessage();
            }
        });
    }


    /**
     * 全部已读处理
     */
    public void ignoreAllMessage(){
        if (listMessages==null) {
            return;
        }
        if (listMessages.size()==0)
            return;

        // Counts are zeroed locally before the server call, so the list updates at once; the
        // request's listener overrides nothing.
        for (int i = 0; i < listMessages.size(); i++) {
            listMessages.get(i).unread_cnt=0;
        }
        adapter.notifyDataSetChanged(listMessages);
        deleteCall=BetterHttpService.getInstance().post(R.string.url_ignore_unread,null,new BetterListener<String>() {});

    }

    @Override
    public void onDestroy() {
        // Sent before super.onDestroy so the socket asks for a fresh unread total once the dialog
        // closes.
        WebSocketManager.getInstance().sendObjectMessage(new UserGetMsgNewTotal());
        super.onDestroy();
    }

    @Override
    public void dismiss() {
        // After this, the click and ignore paths find null and return early.
        if (listMessages!=null){
            listMessages.clear();
            listMessages=null;
        }
        super.dismiss();
    }


    /**
     * 删除一条消息
     */
    public void deleteMessageListener(final String ids, final Message message,final int group_type){
        // The dialog is passed to post as the progress indicator for the delete request.
        BetterDialog betterDialog = new BetterDialog(getActivity());
        betterDialog.setTextTip("正在删除");
        HashMap<String,String> map = new HashMap<>();
        map.put("group_id",ids);

        deleteCall = BetterHttpService.getInstance().post(R.string.url_delete_private,map,new BetterListener<String>() {
            @Override
            public void onSuccess(String data) {
                // Type 1 triggers a full refresh one second later instead of removing a row. Other
                // types remove from the adapter a Message built from ids.
                if (group_type==1){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecycler.setRefreshing();
                        }
                    },1000);
                }else {
                    adapter.remove(new Message(ids));
                }
            }

            @Override
            public void onError() {
                // A null message selects the clear-failure text; otherwise the delete-failure text
                // is shown.
                ToastBetter.show(message==null?"清空失败":"删除失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onFail() {
                ToastBetter.show(message==null?"清空失败":"删除失败", Toast.LENGTH_SHORT);
            }
        },betterDialog);
    }



}

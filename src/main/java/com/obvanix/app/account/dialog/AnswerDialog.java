/*
 * Shows a bottom-anchored quiz sheet for an AnswerBean and lists its questions through
 * AnswerAdapter. The AnswerBean constructor styles the window, inflates and binds the views, fills
 * the list and shows itself at once. On commit, every question needs a checked option. The checked
 * keys per question are then sent as JSON in an AnswerCommintBean through the shared
 * WebSocketManager.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.WebSocket.WebSocketManager;
import com.obvanix.app.account.WebSocket.bean.AnswerBean;
import com.obvanix.app.account.WebSocket.bean.AnswerCommintBean;
import com.obvanix.app.account.WebSocket.bean.AnswerCommintItem;
import com.obvanix.app.account.WebSocket.bean.AnswerItemBean;
import com.obvanix.app.account.WebSocket.bean.AnswerItemContent;
import com.obvanix.app.account.adapter.AnswerAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;

import java.util.ArrayList;
import java.util.List;

public class AnswerDialog extends Dialog {


    public AnswerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setTheme();
    }

    public AnswerDialog(Context context) {
        super(context, R.style.upgrade_dialog);
        setTheme();
    }

    AnswerAdapter answerAdapter;
    AnswerBean answerBean;
    /**
     * Public copy of the push id of the bean this dialog was built from.
     */
    public int push_id;

    public AnswerDialog(Context context, AnswerBean answerBean) {
        super(context,R.style.upgrade_dialog);
        setTheme();
        this.answerBean=answerBean;
        this.push_id=answerBean.push_id;
        initView();
        show();
    }

    /**
     * Makes the window full width and content height, pinned to the bottom, with no decor padding
     * and the up_dialog animation. Tapping outside cancels it.
     */
    public void setTheme(){
        this.setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.up_dialog);
    }

    /**
     * Needs answerBean set first, because the title and list come from it. ButterKnife.bind must
     * follow setContentView so the ids resolve.
     */
    private void initView() {
        View view = getLayoutInflater().inflate(R.layout.dialog_answer_view,null,false);
        setContentView(view);
        ButterKnife.bind(this);
        textName.setText(answerBean.title);
        initListView();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 sendCommit();
            }
        });
    }

    @Bind(R.id.tv_course_name)
    TextView textName;
    @Bind(R.id.recylerview)
    ListView listView;

    @Bind(R.id.btn_conmmit)
    Button buttonOk;

    private void initListView() {

        answerAdapter = new AnswerAdapter(getContext());
        listView.setAdapter(answerAdapter);
        // Caps the list at two thirds of the screen height minus 70dp in pixels. For example, a
        // 1920px screen where 70dp is 210px gives 1280 - 210 = 1070px.
        listView.getLayoutParams().height= BaseUtil.getScreenHeight()*2/3-BaseUtil.dip2px(70f);
        updateListView(answerBean.content);
    }

    /**
     * A null list is ignored, so the adapter keeps its current data.
     */
    public void updateListView(List list) {
        if(list!=null){
            answerAdapter.notifyDataSetChanged(list);
        }
    }

    /**
     * When a question is unanswered, only isDone's toast appears. Otherwise each question is
     * flagged isCommint before sending, and the final refresh redraws the rows with those flags.
     */
    private void sendCommit() {
        if(isDone()){
            AnswerCommintBean answerCommintBean=new AnswerCommintBean(""+answerBean.push_id);
            List<AnswerCommintItem> contentList=new ArrayList<AnswerCommintItem>();
            for(AnswerItemBean answerItemBean:answerBean.content){
                    answerItemBean.isCommint=true;
                    AnswerCommintItem answerCommintItem =new AnswerCommintItem();
                    // The ids are sent as strings. Each answer list holds the k of every checked
                    // option in option order, so checking the first and third options gives those
                    // two keys.
                    answerCommintItem.id=""+answerItemBean.id;
                    for(AnswerItemContent itemContent:answerItemBean.options){
                        if(itemContent.isCheck){
                            answerCommintItem.answer.add(itemContent.k);
                        }
                    }
                    contentList.add(answerCommintItem);
            }
            // The answers travel as a JSON string in content, not as a nested object.
            answerCommintBean.content=BaseApplication.gson.toJson(contentList);
            WebSocketManager.getInstance().sendObjectMessage(answerCommintBean);
            answerAdapter.notifyDataSetChanged();
        }
    }



    private void commintSuccess() {
        answerAdapter.notifyDataSetChanged();
    }

    /**
     * Checks the questions in order and stops at the first one with no checked option, toasting
     * its 1-based number. For example, index 2 is shown as question 3.
     */
    private boolean isDone() {
         for(AnswerItemBean item:answerBean.content){
             boolean isDone=false;
             for(AnswerItemContent itemContent:item.options){
                 if(itemContent.isCheck) {
                     isDone=true;
                     break;
                 }
             }
             if(!isDone){
                 int x=answerBean.content.indexOf(item);
                 x++;
                 ToastBetter.show("第"+x+"道题还没有回答", Toast.LENGTH_SHORT);
                 return false;
             }
        }
        return true;
    }
}

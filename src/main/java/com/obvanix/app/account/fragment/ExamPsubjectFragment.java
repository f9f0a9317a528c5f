/*
 * Shows a full-screen, bottom-anchored dialog listing subjects from the recommend-list endpoint,
 * and pulling the list re-runs the same request. onCreateDialog builds the dialog and binds its
 * views, then onActivityCreated calls initData to wire the adapter and listeners and start the
 * first fetch. The host context must implement OnFragmentInteractionListener, and the adapter and
 * the show-all button both get that listener. Cached and network results each replace pSubjectList
 * and push it into the adapter, and onDetach cancels the pending request.
 */
package com.obvanix.app.account.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.SelectSubjectAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.PSubject;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.log.ALog;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import retrofit2.Call;

public class ExamPsubjectFragment extends DialogFragment {

    /**
     * Argument keys written by newInstance; onCreate reads neither value.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @Bind(R.id.recylerview)
    PullToRefreshListView mRecyView;
    private  SelectSubjectAdapter adapter;
    private List<PSubject> pSubjectList;
    private OnFragmentInteractionListener mListener;
    /**
     * Holds the latest request from applyNetWork; each refresh overwrites it, and onDetach cancels
     * whichever one it holds.
     */
    private Call pSubjectCall;
    private  TextView tvClick;
    Button btnShowAll;

    public static ExamPsubjectFragment newInstance(String param1, String param2){
        ExamPsubjectFragment fragment = new ExamPsubjectFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ExamPsubjectFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        // Applies a full-screen, title-less theme to the fragment; onCreateDialog still constructs
        // the dialog with its own style.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.upgrade_dialog);
        dialog.setContentView(R.layout.dialog_subjectselect);
        // Binding works here because setContentView has already inflated the layout; without it
        // the required list view could not be found.
        ButterKnife.bind(this, dialog);
        tvClick= (TextView) dialog.findViewById(R.id.tv_click);
        btnShowAll= (Button) dialog.findViewById(R.id.btn_showAll);
        Window window =dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Bottom gravity with match-parent size makes the window cover the screen while it enters
        // with the up_dialog animation.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width=WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height=WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        window.setWindowAnimations(R.style.up_dialog);
        return   dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateDialog, so mRecyView, tvClick and btnShowAll are already set when
        // initData uses them.
        initData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing here keeps mListener non-null for the attached lifetime, which the adapter and
        // the show-all handler rely on.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Cancels the last request started by applyNetWork, if any, once the fragment leaves its
        // activity.
        if(pSubjectCall != null){
            pSubjectCall.cancel();
        }
    }

    private void initData(){
        // The adapter receives the listener and this fragment, and the row dividers are 10dp
        // converted to pixels.
        adapter = new SelectSubjectAdapter(getActivity(),mListener,this);
        mRecyView.getRefreshableView().setDividerHeight(BaseUtil.dip2px(10));
        mRecyView.getRefreshableView().setAdapter(adapter);
        // Each pull re-runs applyNetWork, and onOver ends the refresh state.
        mRecyView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                applyNetWork();
            }
        });
        tvClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnShowAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports a fixed label with id 0 and flag true to the host, then closes the
                // dialog.
                mListener.onFragmentName("热门",0,true);
                dismiss();
            }
        });
        applyNetWork();
    }

    private  void applyNetWork(){
        // Posts to url_recommendlist with no parameters, passing the trailing true flag to
        // BetterHttpService. The listener handles both cached JSON in onCache and fresh data in
        // onSuccess.
        pSubjectCall= BetterHttpService.getInstance().post(R.string.url_recommendlist, null, new BetterListener<List<PSubject>>() {
            @Override
            public void onSuccess(List<PSubject> data) {
                try {
                    pSubjectList=data;
                    // Exceptions from the adapter update are printed and not rethrown.
                    adapter.notifyDataSetChanged(pSubjectList);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onOver() {
                // Clears the list view's refreshing state whenever the service calls onOver.
                mRecyView.onRefreshComplete();
            }

            @Override
            public void onCache(String cache) {
                // Parses the cached string with the shared Gson into the same List<PSubject> type;
                // the parse sits outside the try, so its exceptions are not caught here.
                List<PSubject> data=BaseApplication.gson.fromJson(cache,new TypeToken<List<PSubject>>(){}.getType());
                try {
                    pSubjectList=data;
                    adapter.notifyDataSetChanged(pSubjectList);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        },true);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ALog.d("fragment::","onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Implemented by the host activity; receives a label, an id and a boolean flag, as in the
     * show-all call.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentName(String  data,int pId,boolean isSub) ;
    }
}

/*
 * Shows a fixed list of chapters for download, passed in as a serializable argument, and redraws
 * its rows when download events arrive. On attach it requires the host to implement
 * OnFragmentInteractionListener and registers with the default EventBus; on detach it unregisters.
 * Once the activity is created it starts DownloadNewService, shows the folder bar only in
 * video_popup mode, and fills a ChapterAdapter in "down" mode. Taps either open the download
 * folder screen or ask the host to close, using the "closeDown" uri.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.downmanage.DownFloderActivity;
import com.obvanix.app.account.adapter.ChapterAdapter;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.event.DownEvent;
import com.obvanix.app.account.service.DownloadNewService;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChapterDownVideoFragment extends BaseFragment {

    private List<Chapter> list;
    @Bind(R.id.listview)
    ListView mRecycler;
    @Bind(R.id.tv_floder)
    TextView tvFloder;
    @Bind(R.id.iv_delete)
    ImageView ivDelete;
    @Bind(R.id.rl_floder)
    RelativeLayout rlFloder;
    /**
     * Holds the mode string read from the "param2" argument. Its default of "0", used when there
     * are no arguments, hides the folder bar.
     */
    private String param2 = "0";
    private OnFragmentInteractionListener mListener;
    private ChapterAdapter adapter;
    private String parentName;

    public ChapterDownVideoFragment() {

    }

    /**
     * The keys are shifted: param1 is stored under "param2" as the mode, and param2 under "param3"
     * as parentName. The list must really be Serializable at runtime, or this cast throws.
     */
    public static ChapterDownVideoFragment newInstance(List<Chapter> list, String param1, String param2) {
        ChapterDownVideoFragment fragment = new ChapterDownVideoFragment();
        Bundle args = new Bundle();
        args.putSerializable("param1", (Serializable) list);
        args.putString("param2", param1);
        args.putString("param3", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            list = (List<Chapter>) getArguments().getSerializable("param1");
            param2 = getArguments().getString("param2");
            parentName = getArguments().getString("param3");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_course_list, container, false);
        setContentView(mainView);
        ButterKnife.bind(this, mainView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the download service every time the activity is created. If the service is
        // already running, Android only delivers another start command to it.
        getActivity().startService(new Intent(getActivity(), DownloadNewService.class));
        // TextUtils.equals accepts null, so a missing mode simply hides the row.
        rlFloder.setVisibility(TextUtils.equals(param2, "video_popup") ? View.VISIBLE : View.GONE);
        mRecycler.setDividerHeight(0);
        showContent();
        adapter = new ChapterAdapter(getActivity(), parentName, false, "down");
        mRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged(list);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws RuntimeException at attach time if the host does not implement the interface, so
        // mListener is non-null in onClick.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(
                    context.toString() + " must implement OnFragmentInteractionListener");
        }
        // This registration is paired with the unregister in onDetach, so events stop once the
        // fragment leaves its host.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventMainThread(DownEvent event) {
        // Only downchapter events with event code 3 trigger a redraw.
        if ("downchapter".equals(event.type) && event.event == 3) {
            // The subscriber declares no threadMode, so EventBus calls it on the posting thread,
            // and the adapter update is moved to the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.iv_delete, R.id.tv_floder})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_floder:
                startActivity(new Intent(getActivity(), DownFloderActivity.class));
                break;
            case R.id.iv_delete:
                // The "closeDown" uri tells the host activity to close this download view.
                mListener.onFragmentInteraction(Uri.parse("closeDown"));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is gone, matching the bind in onCreateView.
        ButterKnife.unbind(this);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}

/*
 * Shows a full-screen, bottom-anchored dialog listing the audio tracks that FindSongs reads
 * through the activity's content resolver. Tapping a row posts its Mp3Info on the default EventBus
 * and closes the dialog. onCreateDialog builds the window first, then initView caches the title,
 * list and dialog, and initData fills them. That order matters because initData uses all three of
 * the fields initView sets. An empty result shows a placeholder inflated from a ViewStub.
 */
package com.obvanix.app.account.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.BetterAdapter;
import com.obvanix.app.account.bean.Mp3Info;
import com.obvanix.app.account.util.FindSongs;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LocalMusicFragment extends DialogFragment implements View.OnClickListener {
    private TextView tvTitle;
    private ListView mListView;
    private View mViewStub;
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here in onCreate, before the framework asks for the dialog.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This local variable hides the field of the same name; the field is only set later, in
        // initView.
        Dialog dialog = new Dialog(getActivity(),R.style.upgrade_dialog_translate);
        dialog.setContentView(R.layout.activity_local_music);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        // Matching the parent in both directions makes the dialog fill the screen despite the
        // bottom gravity.
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        window.setWindowAnimations(R.style.right_to_leftdialog);
        initView(dialog);
        initData();
        return dialog;
    }

    /**
     * 获取本地音乐数据
     */
    private void initData() {
        // The adapter is attached while still empty and receives the track list afterwards.
        MusicAdapter adapter = new MusicAdapter(getActivity());
        tvTitle.setText("本地曲库");
        mListView.setAdapter(adapter);

        List<Mp3Info> list = new FindSongs().getMp3Infos(getActivity().getContentResolver());
        adapter.notifyDataSetChanged(list);
        // A ViewStub can only be inflated once and then takes its own place in the layout. So the
        // first empty result inflates it and fills in the placeholder image and text, and any
        // later one just makes the kept view visible.
        if (list == null || list.size() == 0) {
            if (mViewStub == null) {
                mViewStub = ((ViewStub) dialog.findViewById(R.id.viewStub)).inflate();
                TextView mEmptyInfo = (TextView) mViewStub.findViewById(R.id.tv_info);
                ImageView mEmptyIm = (ImageView) mViewStub.findViewById(R.id.im_data_empty_dip);
                mEmptyIm.setImageResource(R.drawable.new_nullicon);
                mEmptyInfo.setText("本地没有歌曲哦~");
            } else {
                mViewStub.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 初始化views
     */
    public void initView(Dialog dialog) {
        // The dialog is stored because initData looks up the ViewStub through it.
        this.dialog = dialog;
        ImageView ivHeadLeft = (ImageView) dialog.findViewById(R.id.tv_head_left);
        tvTitle = (TextView) dialog.findViewById(R.id.base_title);
        mListView = (ListView) dialog.findViewById(R.id.listview);
        ivHeadLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_head_left:
                getDialog().dismiss();
                break;
        }
    }

    private class MusicAdapter extends BetterAdapter {

        public MusicAdapter(Context context) {
            super(context);
        }

        @Override
        protected void executeHolder(Object holder, Object item, int position) {
            // holder is the object that getViewHolder returned for this row, and item is one
            // Mp3Info from the loaded list.
            ViewHolder holder1 = (ViewHolder) holder;
            final Mp3Info mp3Info = (Mp3Info) item;
            holder1.mTvTitle.setText(mp3Info.getTitle());
            // The subtitle joins artist and album with a middle dot, for example "Artist·Album".
            holder1.mTvName.setText(mp3Info.getArtist()+"·"+mp3Info.getAlbum());

            holder1.mRlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Other components subscribed to Mp3Info on the default bus receive the chosen
                    // track; the dialog closes right after posting.
                    EventBus.getDefault().post(mp3Info);
                    getDialog().dismiss();
                }
            });
        }

        @Override
        public int getResId() {
            return R.layout.music_item;
        }

        @Override
        public ViewHolder getViewHolder(View convertView) {
            return new ViewHolder(convertView);
        }
    }

    class ViewHolder {
        @Bind(R.id.tv_title)
        TextView mTvTitle;
        @Bind(R.id.tv_name)
        TextView mTvName;
        @Bind(R.id.rl_item)
        RelativeLayout mRlItem;

        public ViewHolder(View view) {
            // Fills the three @Bind fields from the row view, using that row's view binder.
            ButterKnife.bind(this, view);
        }
    }
}

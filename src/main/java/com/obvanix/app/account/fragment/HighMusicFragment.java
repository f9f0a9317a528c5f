/*
 * Shows a bottom dialog two fifths of the screen tall, with two volume seek bars whose changes are
 * posted on the default EventBus as VolumeNum events. The flag in each event tells the bars apart:
 * true for mPlayerHome, false for mPlayerPeople. onCreateDialog runs initView to look up the views
 * and then initData, which reads them. refresh and setCurrentVolume let other code move the bars
 * from outside.
 */
package com.obvanix.app.account.fragment;

import android.app.Dialog;
import android.app.Service;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.VolumeNum;
import com.obvanix.app.account.util.BaseUtil;

import org.greenrobot.eventbus.EventBus;

public class HighMusicFragment extends DialogFragment implements View.OnClickListener {
    private SeekBar mPlayerHome, mPlayerPeople;
    private TextView tvTitle;
    /**
     * Shown on mPlayerHome scaled by 100; the 0.6f default puts the bar at 60 of 100.
     */
    private  float currentVolume=0.6f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.upgrade_dialog_translate);
        dialog.setContentView(R.layout.activity_high_music);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // On a 2000-pixel-tall screen this is 2000 * 2 / 5 = 800 pixels; integer division drops
        // any fraction.
        wlp.height = BaseUtil.getScreenHeight() * 2 / 5;
        window.setAttributes(wlp);
        window.setWindowAnimations(R.style.up_dialog);
        initView(dialog);
        initData();
        return dialog;
    }

    private void initData() {
        AudioManager mAudio = (AudioManager) BaseApplication.getInstance().getSystemService(Service.AUDIO_SERVICE);
        tvTitle.setText("音效调节");
        // mPlayerPeople mirrors the voice-call stream, taking that stream's maximum as its range
        // and its current volume as its start.
        mPlayerPeople.setMax(mAudio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
        mPlayerPeople.setProgress(mAudio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));

        mPlayerHome.setMax(100);
        mPlayerHome.setProgress((int) (currentVolume*100));
        // Listeners are attached after the starting progress is set, so the initial values post no
        // event.
        mPlayerHome.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change posts, whether it comes from the user or from setProgress,
                // since fromUser is not checked.
                EventBus.getDefault().post(new VolumeNum(true, progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mPlayerPeople.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                EventBus.getDefault().post(new VolumeNum(false, progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    public void initView(Dialog dialog) {
        ImageView ivHeadLeft = (ImageView) dialog.findViewById(R.id.tv_head_left);
        tvTitle = (TextView) dialog.findViewById(R.id.base_title);
        mPlayerHome = (SeekBar) dialog.findViewById(R.id.player_home);
        mPlayerPeople = (SeekBar) dialog.findViewById(R.id.player_people);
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

    /**
     * Moves only the voice-call bar, on the same scale as the stream maximum set in initData; it
     * has no effect until initView has run.
     */
    public void  refresh(int volume){
        if(mPlayerPeople !=null){
            mPlayerPeople.setProgress(volume);
        }
    }
    /**
     * Before the dialog exists only the field changes, and initData applies it later. Afterwards
     * the bar moves at once, so 0.25f becomes progress 25, which posts a VolumeNum if the value
     * changed.
     */
    public void setCurrentVolume(float currentVolume) {
        this.currentVolume = currentVolume;
        if(mPlayerHome !=null){
            mPlayerHome.setProgress((int) (currentVolume*100));
        }
    }
}

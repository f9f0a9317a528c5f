/*
 * Shows one chat image full screen. onCreate reads a serialized list of chat items and a position
 * from the launching intent, and every onResume calls showPic, which builds the image URL and
 * downloads the picture on a background thread. The UI thread then hides the spinner, shows the
 * bitmap and attaches zoom handling. A tap on the photo, or any touch that lifts with little
 * horizontal travel, finishes the activity, and onStop drops the image so the next onResume
 * reloads it.
 */
package com.obvanix.app.account.activity.imagedemo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.ChatItemInfo;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.log.ALog;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

public class PicGalleryActivity extends Activity {
    private PhotoViewAttacher mAttacher;
    private ImageView mImageView;
    private ProgressBar progressBar;
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    private String mImageUrl;
    private ArrayList<ChatItemInfo> chatItemInfoes;
    private int position;
    public Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = 1.0f;
        window.setAttributes(wl);
        progressBar = (ProgressBar) findViewById(R.id.loading);
        // The cast is unchecked, and the list is null when the intent carries no such extra.
        chatItemInfoes = (ArrayList<ChatItemInfo>) getIntent().getSerializableExtra("chatItemInfoes");
        // The default of -1 makes showPic skip building a URL.
        position = getIntent().getIntExtra("position", -1);
        mImageView = (ImageView) findViewById(R.id.image);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showPic(position);
    }

    public void showPic(int position) {
        // The field is kept in step so that onResume reloads the image last shown.
        this.position = position;
        // Out-of-range positions leave mImageUrl as it was, which is null before any valid item
        // has been shown.
        if (position > -1 && chatItemInfoes != null && chatItemInfoes.size() > position) {
            mImageUrl = getString(R.string.img_host) + "upload/sound/" + chatItemInfoes.get(position).chatInfo;
        }
        ALog.d(mImageUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // request the image scaled to the screen width
                    bitmap = Picasso.with(PicGalleryActivity.this).load(mImageUrl + "@" + BaseUtil.getScreenWidth() + "w_1l").config(Bitmap.Config.RGB_565).get();
                    // Views may only be touched on the UI thread, so display work is posted back
                    // there and reads the bitmap field set by the worker.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            mImageView.setImageBitmap(bitmap);
                            mAttacher = new PhotoViewAttacher(mImageView);
                            mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                                @Override
                                public void onPhotoTap(View arg0, float arg1, float arg2) {
                                    finish();
                                }
                            });
                        }
                    });
                } catch (IOException e) {
                    // On a failed download the spinner stays visible and no image or tap listener
                    // is set.
                    e.printStackTrace();
                }

            }
        }).start();

    }

    private float downX;

    // a tap without horizontal movement closes the gallery
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                // For example, a press at x=100 that lifts at x=105 moves 5 px, which finishes the
                // activity if the slop is 16 px.
                float moveX = ev.getX() - downX;
                if (Math.abs(moveX) < ViewConfiguration.get(this).getScaledTouchSlop())
                    finish();
                break;
        }
        // The event is still passed on, so the image view receives every touch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * State 1 searches forward and state 2 searches backward for the nearest item whose msgType is
     * 2; other states do nothing. From position 3, if item 4 has msgType 1 and item 5 has msgType
     * 2, state 1 shows item 5.
     */
    private void  onScrollImg(int state,int position){
        if(chatItemInfoes!=null&&chatItemInfoes.size()>=0) {
            switch (state) {
                case 1:
                    if (position < chatItemInfoes.size() - 1) {
                        for (int i = position + 1; i < chatItemInfoes.size(); i++) {
                            if (chatItemInfoes.get(i).msgType==2){
                                showPic(i);
                                break;
                            }
                        }
                    }
                    break;
                case 2:
                    if (position > 0) {
                        for (int i = position - 1; i > -1; i--) {
                            if (chatItemInfoes.get(i).msgType==2) {
                                showPic(i);
                                break;
                            }
                        }
                    }
                    break;
            }
        }

    }


    @Override
    protected void onStop() {
        super.onStop();
        // Only the view's drawable and this reference are cleared; onResume downloads the image
        // again.
        if(bitmap!=null){
            mImageView.setImageDrawable(null);
            bitmap=null;
        }

    }
}

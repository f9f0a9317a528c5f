/*
 * Shows one picture at full width and saves it to external storage on demand. onCreate takes the
 * title from the name extra, and initData sizes the image and loads it from the url extra. The
 * save button downloads the same url into a file named from the id extra while a progress dialog
 * is shown; the download callback closes the dialog and reports the result.
 */
package com.obvanix.app.account.activity.common;

import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseActivity;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.net.HttpBetter;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 需要 (String) extra.id  extra.name  extra.url
 */
public class ShowPicActivity extends BaseActivity {

    /**
     * Created anew on each save click and dismissed by the download callback.
     */
    private BetterDialog betterDialog;
    @Bind(R.id.iv_head)
    ImageView ivHead;
    @Bind(R.id.btn_save)
    Button btnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pic);
        ButterKnife.bind(this);
        setTitle(getIntent().getStringExtra("name"));
        initData();
    }

    private void initData() {
        ViewGroup.LayoutParams layoutParams = ivHead.getLayoutParams();
        // Width and height both equal the screen width, giving a square view; on a 1080-pixel-wide
        // screen it is 1080 by 1080.
        layoutParams.width = BaseUtil.getScreenWidth();
        layoutParams.height = layoutParams.width;
        ivHead.setLayoutParams(layoutParams);
        // The display request appends @720w to the url, while the save below fetches the url as
        // given.
        HttpBetter.applyShowImage(getIntent().getStringExtra("url")+ "@720w",R.drawable.default_icon, ivHead);
    }

    @OnClick(R.id.btn_save)
    public void onClick() {
        betterDialog = new BetterDialog(this);
        betterDialog.setTextTip("正在保存");
        betterDialog.show();
        // Images go to ObvaNix/img under the external storage root, created together with any
        // missing parent folders.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/ObvaNix/img");
        if (! file .exists())
            file.mkdirs();

        FinalHttp fh = new FinalHttp();
        // The id extra must be present, since concat on a null id throws; an id of abc becomes
        // abc.png.
        File updateFile = new File(file, getIntent().getStringExtra("id").concat(".png"));
        fh.download(getIntent().getStringExtra("url"), updateFile.getAbsolutePath(), true, new AjaxCallBack<File>() {
            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                ToastBetter.show("保存成功：".concat(file.getAbsolutePath()), Toast.LENGTH_LONG);
                betterDialog.dismiss();
            }

            @Override
            public AjaxCallBack<File> progress(boolean progress, int rate) {
                return super.progress(progress, rate);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // Closes the dialog on failure too, before the message is shown.
                betterDialog.dismiss();
                ToastBetter.show("保存失败", Toast.LENGTH_SHORT);
                super.onFailure(t, strMsg);
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }
}

// Stand-in for lling's ClipPictureActivity (not served): shows the picture at "filePath" and on 确定 writes its centred square as <fileName>.jpg in the cache dir, returning that path under the "fileName" key; the clip frame can't be moved or zoomed.
package com.lling.photopicker.head.clip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ClipPictureActivity extends Activity {
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("filePath"));
        if (mBitmap == null) {
            Toast.makeText(this, "图片无法打开", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ImageView image = new ImageView(this);
        image.setImageBitmap(mBitmap);
        Button ok = new Button(this);
        ok.setText("确定");
        int color = getIntent().getIntExtra("ding_color", 0);
        if (color != 0) {
            ok.setBackgroundColor(getColor(color));
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clip();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(ok);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void clip() {
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        int size = Math.min(w, h);
        Bitmap square = Bitmap.createBitmap(mBitmap, (w - size) / 2, (h - size) / 2, size, size);
        String name = getIntent().getStringExtra("fileName");
        File out = new File(getCacheDir(), name + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(name, out.getAbsolutePath()));
        finish();
    }
}

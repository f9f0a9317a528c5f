// Stand-in for lling's PhotoPickerActivity (not served): lists the image files under the external Pictures and DCIM folders; returns the checked ones (up to "max_num") as "picker_result", or with max_num 1 has ClipPictureActivity crop the one tapped and returns that as "myHead". No camera entry, thumbnails or folder switching.
package com.lling.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lling.photopicker.head.clip.ClipPictureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class PhotoPickerActivity extends Activity {
    public static final String KEY_RESULT = "picker_result";
    private static final int REQUEST_CLIP = 1;

    private final ArrayList<String> mPaths = new ArrayList<>();
    private ListView mList;
    private int mMaxNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMaxNum = getIntent().getIntExtra("max_num", 9);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        ArrayList<String> names = new ArrayList<>();
        for (String path : mPaths) {
            names.add(new File(path).getName());
        }
        boolean single = mMaxNum == 1;
        mList = new ListView(this);
        mList.setAdapter(new ArrayAdapter<>(this, single ? android.R.layout.simple_list_item_1
                : android.R.layout.simple_list_item_multiple_choice, names));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (single) {
            mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent clip = new Intent(PhotoPickerActivity.this, ClipPictureActivity.class);
                    clip.putExtra("filePath", mPaths.get(position));
                    clip.putExtra("ding_color", getIntent().getIntExtra("ding_color", 0));
                    clip.putExtra("fileName", "myHead");
                    startActivityForResult(clip, REQUEST_CLIP);
                }
            });
        } else {
            mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mList.getCheckedItemCount() > mMaxNum) {
                        mList.setItemChecked(position, false);
                        Toast.makeText(PhotoPickerActivity.this, "最多选择" + mMaxNum + "张", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            Button done = new Button(this);
            done.setText("完成");
            int color = getIntent().getIntExtra("ding_color", 0);
            if (color != 0) {
                done.setBackgroundColor(getColor(color));
            }
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> result = new ArrayList<>();
                    SparseBooleanArray checked = mList.getCheckedItemPositions();
                    for (int i = 0; i < mPaths.size(); i++) {
                        if (checked.get(i)) {
                            result.add(mPaths.get(i));
                        }
                    }
                    setResult(RESULT_OK, new Intent().putStringArrayListExtra(KEY_RESULT, result));
                    finish();
                }
            });
            root.addView(done);
        }
        root.addView(mList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CLIP && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void collect(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file);
            } else if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)")) {
                mPaths.add(file.getAbsolutePath());
            }
        }
    }
}

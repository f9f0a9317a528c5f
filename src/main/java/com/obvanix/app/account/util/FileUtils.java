/*
 * Creates and cleans up files under the app's external files directory. getDir supplies the chat
 * image and voice folders. bitmapToFile and inputStream2File write content to a path the caller
 * gives, and deleteDir removes a whole tree. The two writers print I/O errors instead of throwing
 * them.
 */
package com.obvanix.app.account.util;

import android.graphics.Bitmap;

import com.obvanix.app.account.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * The mkdirs result is not checked, so the absolute path is returned whether or not the folder
     * could be made.
     */
    private static String getDir(String name) {
        File dir = new File(BaseApplication.getInstance().getExternalFilesDir(null), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** 聊天图片目录 */
    public static String getImagePath() {
        return getDir("image");
    }

    /** 聊天语音目录 */
    public static String getVoicePath() {
        return getDir("voice");
    }

    public static void bitmapToFile(Bitmap bitmap, String path) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void inputStream2File(InputStream in, String path) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                // Only len bytes are written, because the last read usually fills just part of the
                // buffer.
                out.write(buffer, 0, len);
            }
            out.close();
            // The caller's input stream is closed here as well, so it cannot be reused after the
            // copy.
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 删除目录下的所有文件和目录本身 */
    public static boolean deleteDir(String path) {
        File dir = new File(path);
        // listFiles returns null for a missing path or a plain file; then the loop is skipped and
        // only the final delete runs.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Subdirectories are emptied first because a directory can only be deleted
                    // once it has no children.
                    deleteDir(file.getAbsolutePath());
                } else {
                    file.delete();
                }
            }
        }
        // The result reflects only this top-level delete; failures on children are not reported.
        return dir.delete();
    }
}

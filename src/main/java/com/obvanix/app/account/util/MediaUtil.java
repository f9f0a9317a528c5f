/*
 * Works out where chapter videos and slide files are stored, under "video" and "ppt" in the app's
 * external files directory. The file itself is not created.
 */
package com.obvanix.app.account.util;

import com.obvanix.app.account.base.BaseApplication;

import java.io.File;

public class MediaUtil {

    private static File createFile(String dirName, String name, String suffix) {
        File dir = new File(BaseApplication.getInstance().getExternalFilesDir(null), dirName);
        // Returns null only when the folder is missing and cannot be made, so callers must check
        // for null.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The suffix is appended as given, so it needs its own dot; for example, "abc" and ".mp4"
        // give video/abc.mp4.
        return new File(dir, name + suffix);
    }

    /** 章节视频的下载位置, 只建目录不建文件: 文件存在即已下载 */
    public static File createFile(String videoId, String suffix) {
        return createFile("video", videoId, suffix);
    }

    /** 章节讲义(ppt页面)的下载位置 */
    public static File createPptFile(String videoId, String suffix) {
        return createFile("ppt", videoId, suffix);
    }
}

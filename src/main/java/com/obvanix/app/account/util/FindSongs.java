/*
 * Lists the music on the device's external storage. MediaStore audio rows flagged as music are
 * read in the provider's default sort order, and each row becomes an Mp3Info holding the title,
 * artist, album and file path.
 */
package com.obvanix.app.account.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.obvanix.app.account.bean.Mp3Info;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机的音乐(主播的背景音乐)
 */
public class FindSongs {

    public List<Mp3Info> getMp3Infos(ContentResolver contentResolver) {
        List<Mp3Info> mp3Infos = new ArrayList<Mp3Info>();
        // The null projection returns every column; the selection drops ringtones, alarms and
        // other audio whose IS_MUSIC is 0.
        Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
        if (cursor == null) {
            // A null cursor means the query could not run, so the caller gets an empty list, not
            // null.
            return mp3Infos;
        }
        while (cursor.moveToNext()) {
            Mp3Info mp3Info = new Mp3Info();
            mp3Info.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)));
            mp3Info.setArtist(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
            mp3Info.setAlbum(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)));
            // The DATA column holds the file's path on disk, which is stored as the url.
            mp3Info.setUrl(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));
            mp3Infos.add(mp3Info);
        }
        cursor.close();
        return mp3Infos;
    }
}

/*
 * Describes one local music track used as an accompaniment: title, artist, album and url, each a
 * private string with a getter and setter, null until set.
 */
package com.obvanix.app.account.bean;

/**
 * 本地音乐（伴奏）
 */
public class Mp3Info {
    private String title;
    private String artist;
    private String album;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

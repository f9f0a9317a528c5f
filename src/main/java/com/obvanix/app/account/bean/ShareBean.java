/*
 * Share payload: title, content, image and URL strings.
 */
package com.obvanix.app.account.bean;

public class ShareBean {
    public String title;
    public String content;
    public String image;
    public String url;

}

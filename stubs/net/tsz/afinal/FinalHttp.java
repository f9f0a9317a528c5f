// Stand-in for afinal's FinalHttp (not served): only download(url, target, [resume], callback), fetched for real by an HttpHandler; no GET/POST helpers, headers or cookies.
package net.tsz.afinal;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;

public class FinalHttp {

    public HttpHandler<File> download(String url, String target, AjaxCallBack<File> callback) {
        return download(url, target, false, callback);
    }

    public HttpHandler<File> download(String url, String target, boolean isResume, AjaxCallBack<File> callback) {
        HttpHandler<File> handler = new HttpHandler<File>(url, new File(target), isResume, callback);
        handler.start();
        return handler;
    }
}

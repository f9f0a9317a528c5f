/*
 * Loads the URL given in the launching intent's "url" extra into a full-screen WebView and ends
 * when that page navigates to a quit or app-launch URL. onCreate checks the extra, builds the
 * layout and sets up the WebView. The inner client then takes over every navigation: app-scheme
 * links go to an installed app after a signature check, quit URLs assign p.a and finish, and any
 * other URL is loaded again in the same view. Each page start shows a loading widget and schedules
 * f after 30 seconds, and each page finish hides the widget and cancels f. Every finish() first
 * notifies the monitor of AuthTask.a, which wakes a thread waiting on that object.
 */
package com.alipay.sdk.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.lang.reflect.Method;
import java.net.URLDecoder;

@SuppressLint("DefaultLocale")
public class H5AuthActivity extends Activity
{
  private WebView a;
  /**
   * When true, the next SSL error is allowed through once and the flag is cleared. Otherwise the
   * error goes to e on the UI thread.
   */
  boolean d;
  /**
   * Created lazily by b() with a loading label and dropped by c(), so each page start can build a
   * fresh one.
   */
  com.alipay.sdk.widget.a_2 b;
  /**
   * Bound to the main looper so that f, posted from the WebView callbacks, runs on the UI thread.
   */
  private Handler c;
  /**
   * Set by onReceivedError; onBackPressed reads it to choose the network-error exit.
   */
  private boolean e;
  /**
   * Posted 30000 ms after each page start. removeCallbacks in onPageFinished clears every pending
   * post of it.
   */
  private Runnable f = new d(this);

  @SuppressLint("SetJavaScriptEnabled")
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    String str;
    try
    {
      // A missing extras bundle, or any exception while reading it, closes the activity before any
      // view exists.
      Bundle localBundle = super.getIntent().getExtras();
      if (localBundle == null)
      {
        finish();
        return;
      }
      str = localBundle.getString("url");
    }
    catch (Exception localException)
    {
      finish();
      return;
    }
    // If i.b rejects the URL, the activity finishes here; finish() still notifies AuthTask.a.
    if (!com.alipay.sdk.util.i.b(str))
    {
      finish();
      return;
    }
    // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView.
    super.requestWindowFeature(1);
    this.c = new Handler(super.getMainLooper());
    LinearLayout localLinearLayout = new LinearLayout(super.getApplicationContext());
    // -1 is MATCH_PARENT for both sides. The same params object is reused for the WebView once its
    // weight is set to 1.
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
    localLinearLayout.setOrientation(1);
    super.setContentView(localLinearLayout, localLayoutParams);
    this.a = new WebView(super.getApplicationContext());
    localLayoutParams.weight = 1.0F;
    this.a.setVisibility(0);
    localLinearLayout.addView(this.a, localLayoutParams);
    WebSettings localWebSettings;
    (localWebSettings = this.a.getSettings()).setUserAgentString(localWebSettings.getUserAgentString() + com.alipay.sdk.util.i.c(getApplicationContext()));
    localWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    localWebSettings.setSupportMultipleWindows(true);
    localWebSettings.setJavaScriptEnabled(true);
    localWebSettings.setSavePassword(false);
    localWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    // Raises the minimum font size by 8 above the WebView's default.
    localWebSettings.setMinimumFontSize(localWebSettings.getMinimumFontSize() + 8);
    localWebSettings.setAllowFileAccess(false);
    localWebSettings.setTextSize(WebSettings.TextSize.NORMAL);
    this.a.setVerticalScrollbarOverlay(true);
    // The byte argument only routes to the private no-argument constructor of the inner client.
    this.a.setWebViewClient(new a_2((byte)0));
    this.a.setDownloadListener(new b(this));
    this.a.loadUrl(str);
    this.a.setDownloadListener(new c(this));
    // setDomStorageEnabled is called by reflection, and any lookup or invoke failure is ignored.
    if (Build.VERSION.SDK_INT >= 7) {
      try
      {
        Method localMethod;
        if ((localMethod = this.a.getSettings().getClass().getMethod("setDomStorageEnabled", new Class[] { Boolean.TYPE })) != null) {
          localMethod.invoke(this.a.getSettings(), new Object[] { Boolean.valueOf(true) });
        }
      }
      catch (Exception localException1) {}
    }
    // If the direct calls throw, a reflective lookup is tried, and any failure there is swallowed
    // too.
    try
    {
      this.a.removeJavascriptInterface("searchBoxJavaBridge_");
      this.a.removeJavascriptInterface("accessibility");
      this.a.removeJavascriptInterface("accessibilityTraversal");
    }
    catch (Throwable localThrowable)
    {
      try
      {
        Method localMethod;
        if ((localMethod = this.a.getClass().getMethod("removeJavascriptInterface")) != null)
        {
          localMethod.invoke(this.a, new Object[] { "searchBoxJavaBridge_" });
          localMethod.invoke(this.a, new Object[] { "accessibility" });
          localMethod.invoke(this.a, new Object[] { "accessibilityTraversal" });
        }
      }
      catch (Throwable localThrowable2) {}
    }
    if (Build.VERSION.SDK_INT >= 19) {
      // Cache mode 1 is WebSettings.LOAD_CACHE_ELSE_NETWORK.
      this.a.getSettings().setCacheMode(1);
    }
  }

  public void onBackPressed()
  {
    // With history and a recorded load error, the network-error values are assigned and the
    // activity closes. With no history, p.a() is assigned and the activity closes.
    if (this.a.canGoBack())
    {
      if (this.e)
      {
        q localq = q.a(q.NETWORK_ERROR.a());
        p.a = p.a(localq.a(), localq.b(), "");
        finish();
      }
    }
    else
    {
      p.a = p.a();
      finish();
    }
  }

  /**
   * Every exit path, including those from onCreate and the WebView client, goes through here, so
   * the waiter on AuthTask.a is always notified.
   */
  public void finish()
  {
    a();
    super.finish();
  }

  /**
   * notify() must run while the object's monitor is held, or it throws
   * IllegalMonitorStateException. Any exception is ignored.
   */
  private static void a()
  {
    Object localObject1 = AuthTask.a;
    synchronized (localObject1)
    {
      try
      {
        localObject1.notify();
      }
      catch (Exception localException) {}
    }
  }

  private void b()
  {
    if (this.b == null) {
      this.b = new com.alipay.sdk.widget.a_2(this, "正在加载");
    }
    try
    {
      // If showing fails, the reference is cleared so the next page start creates a new instance.
      this.b.a();
    }
    catch (Exception localException)
    {
      this.b = null;
    }
  }

  private void c()
  {
    if (this.b != null) {
      this.b.b();
    }
    this.b = null;
  }

  public void onConfigurationChanged(Configuration paramConfiguration)
  {
    super.onConfigurationChanged(paramConfiguration);
  }

  protected void onDestroy()
  {
    super.onDestroy();
    if (this.a != null)
    {
      // Child views are removed before destroy(). Errors from destroy() are ignored so the cleanup
      // still finishes.
      this.a.removeAllViews();
      try
      {
        this.a.destroy();
      }
      catch (Throwable localThrowable) {}
      this.a = null;
      this.a = null;
    }
  }

  /**
   * shouldOverrideUrlLoading always returns true, so the WebView never follows a link itself. Each
   * load happens through the explicit loadUrl call below.
   */
  final class a_2 extends WebViewClient
  {
    private a_2()
    {
    }

    a_2(byte paramByte)
    {
      this();
    }

    public final void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2)
    {
      H5AuthActivity.this.e = true;
      super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
    }

    public final void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler, SslError paramSslError)
    {
      com.alipay.sdk.app.statistic.a_2.a("net", "SSLAUTHError", "证书错误");
      if (H5AuthActivity.this.d) {
        paramSslErrorHandler.proceed();
        H5AuthActivity.this.d = false;
      } else {
        H5AuthActivity.this.runOnUiThread(new e(this, paramSslErrorHandler));
      }
    }

    public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
    {
      if (!TextUtils.isEmpty(paramString))
      {
        if ((paramString.toLowerCase().startsWith("alipays://platformapi/startApp?".toLowerCase())) || (paramString.toLowerCase().startsWith("intent://platformapi/startapp?".toLowerCase())))
        {
          try
          {
            // Nothing is launched when i.a returns null. Any Throwable during lookup or launch is
            // swallowed, and the URL still counts as handled.
            com.alipay.sdk.util.i.a_2 localAppInfo = com.alipay.sdk.util.i.a(H5AuthActivity.this, "com.eg.android.AlipayGphone");
            if (localAppInfo != null)
            {
              String str = com.alipay.sdk.util.i.a(localAppInfo.a);
              // hand over to the Alipay app unless its signature differs from the expected one
              if ((str != null) && (!TextUtils.equals(str, "b6cbad6cbd5ed0d209afc69ad3b7a617efaae9b3c47eabe0be42d924936fa78c8001b1fd74b079e5ff9690061dacfa4768e981a526b9ca77156ca36251cf2f906d105481374998a7e6e6e18f75ca98b8ed2eaf86ff402c874cca0a263053f22237858206867d210020daa38c48b20cc9dfd82b44a51aeb5db459b22794e2d649")))
              {
                com.alipay.sdk.app.statistic.a_2.a("biz", "ClientSignError", str);
              }
              else
              {
                H5AuthActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(paramString.startsWith("intent://platformapi/startapp") ? paramString.replaceFirst("intent://platformapi/startapp\\?", "alipays://platformapi/startApp?") : paramString)));
              }
            }
          }
          catch (Throwable localThrowable)
          {
          }
        }
        else if ((TextUtils.equals(paramString, "sdklite://h5quit")) || (TextUtils.equals(paramString, "http://m.alipay.com/?action=h5quit")))
        {
          p.a = p.a();
          H5AuthActivity.this.finish();
        }
        else if (paramString.startsWith("sdklite://h5quit?result="))
        {
          try
          {
            String str1 = paramString.substring(paramString.indexOf("sdklite://h5quit?result=") + "sdklite://h5quit?result=".length());
            int i = Integer.parseInt(str1.substring(str1.lastIndexOf("&end_code=") + "&end_code=".length()));
            String str2;
            String str3;
            if (i == q.SUCCEEDED.a())
            {
              // On success the whole URL is decoded first. The result is the text between the
              // prefix and the last "&end_code=", so "result=a%3Db&end_code=5" gives "a=b".
              paramString = URLDecoder.decode(paramString);
              str3 = paramString.substring(paramString.indexOf(str2 = "sdklite://h5quit?result=") + str2.length(), paramString.lastIndexOf("&end_code="));
              q localq = q.a(i);
              p.a = p.a(localq.a(), localq.b(), str3);
            }
            else
            {
              q localq = q.a(q.FAILED.a());
              p.a = p.a(localq.a(), localq.b(), "");
            }
          }
          catch (Exception localException)
          {
            p.a = p.b();
          }
          // Runs for every outcome of the quit URL, including the exception branch.
          h localh = new h(this);
          H5AuthActivity.this.runOnUiThread(localh);
        }
        else
        {
          // Any other URL is loaded again in this view, which keeps all navigation inside the
          // activity.
          paramWebView.loadUrl(paramString);
        }
      }
      // An empty or null URL is still reported as handled, so nothing is loaded for it.
      return true;
    }

    public final void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap)
    {
      H5AuthActivity.this.b();
      H5AuthActivity.this.c.postDelayed(H5AuthActivity.this.f, 30000L);
      super.onPageStarted(paramWebView, paramString, paramBitmap);
    }

    public final void onPageFinished(WebView paramWebView, String paramString)
    {
      H5AuthActivity.this.c();
      // One finish cancels every timer posted by earlier page starts, because removeCallbacks
      // removes all pending posts of f.
      H5AuthActivity.this.c.removeCallbacks(H5AuthActivity.this.f);
    }
  }
}

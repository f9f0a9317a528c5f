/*
 * Static helpers that load images into ImageViews through Picasso, plus one helper that masks a
 * bitmap with a shape bitmap.
 */
package com.obvanix.app.account.net;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * 图片加载（Picasso）
 */
public class HttpBetter {

    public static void applyShowImage(String url, int defaultResId, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultResId);
            return;
        }
        // The default resource is used both as the placeholder while loading and as the image when
        // loading fails.
        Picasso.with(imageView.getContext()).load(url).placeholder(defaultResId).error(defaultResId).into(imageView);
    }

    public static void applyShowImage(String url, ImageView imageView) {
        // An empty URL is passed to Picasso as null rather than as an empty string.
        Picasso.with(imageView.getContext()).load(TextUtils.isEmpty(url) ? null : url).into(imageView);
    }

    public static void applyShowImageCallBack(String url, ImageView imageView, Callback callback) {
        Picasso.with(imageView.getContext()).load(url).into(imageView, callback);
    }

    /**
     * 把图片裁成聊天气泡 shape 的形状（width x height）
     */
    public static Bitmap getShardAndRoundImage(Bitmap shape, Bitmap src, int width, int height) {
        // Draws the shape stretched to width x height, then draws src over it with SRC_IN. src
        // pixels survive only where the shape is opaque and take on the shape's alpha, and both
        // bitmaps are stretched to the same rectangle.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect dst = new Rect(0, 0, width, height);
        canvas.drawBitmap(shape, null, dst, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, null, dst, paint);
        return result;
    }
}

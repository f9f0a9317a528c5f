/*
 * Draws the image drawable cut to a circle through a BitmapShader, with an optional level icon at
 * the bottom. The shader and its scaling matrix are built again only when the drawable or the view
 * size differs from the last build, which shaderDrawable, shaderW and shaderH record; otherwise
 * the cached paint is reused. toBitmap supplies the bitmap, either the one a BitmapDrawable
 * already holds or a new rendering of the drawable.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obvanix.app.account.Animation.AnimBitmapLoader;

/**
 * 圆形头像，setLevel 后在底部显示用户等级图标
 */
public class CircleImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    /**
     * The drawable and size the current shader was built for; any mismatch forces a rebuild in
     * onDraw.
     */
    private Drawable shaderDrawable;
    private int shaderW, shaderH;
    private int level;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLevel(int level) {
        // A level of 0 or below draws no icon.
        this.level = level;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int w = getWidth(), h = getHeight();
        // Nothing is drawn without an image or before layout has given the view a size.
        if (drawable == null || w == 0 || h == 0) {
            return;
        }
        if (drawable != shaderDrawable || w != shaderW || h != shaderH) {
            Bitmap bitmap = toBitmap(drawable, w, h);
            if (bitmap == null) {
                return;
            }
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Centre crop: the larger ratio makes the bitmap cover the view both ways; e.g. a
            // 100x100 view with a 200x100 bitmap gives scale 1, then a shift of -50 in x so the
            // middle shows.
            float scale = Math.max(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            shaderDrawable = drawable;
            shaderW = w;
            shaderH = h;
        }
        // The radius is half the shorter side, so the circle fits a view that is not square.
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
        if (level > 0) {
            // The file name is built from the level, e.g. level 3 gives "level_icon3.png"; if no
            // bitmap comes back only the avatar is drawn.
            Bitmap icon = AnimBitmapLoader.getInstance().getBitmap(getContext(), "level_icon" + level + ".png", 1);
            if (icon != null) {
                // The icon is 60% of the view width, with its height kept to the icon's aspect
                // ratio, centred and resting on the bottom edge.
                float iw = w * 0.6f, ih = iw * icon.getHeight() / icon.getWidth();
                canvas.drawBitmap(icon, null, new RectF((w - iw) / 2, h - ih, (w + iw) / 2, h), null);
            }
        }
    }

    private Bitmap toBitmap(Drawable drawable, int w, int h) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables that report no intrinsic size (0 or -1) are rendered at the view's size
        // instead.
        int dw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : w;
        int dh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : h;
        Bitmap bitmap = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, dw, dh);
        drawable.draw(canvas);
        return bitmap;
    }
}

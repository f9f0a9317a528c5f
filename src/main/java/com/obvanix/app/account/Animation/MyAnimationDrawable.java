/*
 * Plays an animation-list XML resource frame by frame on an ImageView without creating all the
 * frame drawables up front. The XML is parsed once into pairs of drawable id and duration. Then
 * onStart runs, and playFrame shows each frame and schedules the next one on a Handler after that
 * frame's duration. onComplete runs after the last frame.
 */
package com.obvanix.app.account.Animation;

import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

// 逐帧读取 animation-list 并一帧一帧地显示，不一次加载全部帧图片
public class MyAnimationDrawable {

    public static void animateRawManuallyFromXML(int resourceId, final ImageView imageView,
                                                 final Runnable onStart, final Runnable onComplete) {
        final List<int[]> frames = new ArrayList<>(); // {drawableId, duration}
        try {
            XmlResourceParser parser = imageView.getContext().getResources().getXml(resourceId);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    // A missing drawable or duration stays 0, and a frame with duration 0 moves
                    // straight on; a duration that can't be read as an int defaults to 100 ms.
                    int drawable = 0, duration = 0;
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        if ("drawable".equals(parser.getAttributeName(i))) {
                            drawable = parser.getAttributeResourceValue(i, 0);
                        } else if ("duration".equals(parser.getAttributeName(i))) {
                            duration = parser.getAttributeIntValue(i, 100);
                        }
                    }
                    frames.add(new int[]{drawable, duration});
                }
            }
            parser.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (onStart != null) onStart.run();
        // new Handler() binds to the calling thread's looper, so this must be called on a thread
        // that has one, normally the main thread.
        playFrame(new Handler(), imageView, frames, 0, onComplete);
    }

    private static void playFrame(final Handler handler, final ImageView imageView, final List<int[]> frames,
                                  final int index, final Runnable onComplete) {
        // The recursion stops here once the index passes the last frame.
        if (index >= frames.size()) {
            if (onComplete != null) onComplete.run();
            return;
        }
        imageView.setImageResource(frames.get(index)[0]);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playFrame(handler, imageView, frames, index + 1, onComplete);
            }
        }, frames.get(index)[1]);
    }
}

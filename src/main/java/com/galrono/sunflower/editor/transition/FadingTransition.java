/*
 * Cross-fades two images, in an OpenCV form and a Bitmap form, by weighting the second by percent
 * and the first by 1 - percent, and keeps no state.
 */
package com.galrono.sunflower.editor.transition;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.bytedeco.opencv.global.opencv_core;
import org.bytedeco.opencv.opencv_core.IplImage;

import app.media.AndroidUtils;

public class FadingTransition extends ImageTransition{
    final String tag = FadingTransition.class.getSimpleName();

    @Override
    public void produceTransitionImage(IplImage img1, IplImage img2, double percent, IplImage outputPage) {
        long startTime = System.currentTimeMillis();
        // At percent 0.3 the output is 0.7 of img1 plus 0.3 of img2. cvAddWeighted needs all three
        // images to share size and type.
        opencv_core.cvAddWeighted(img1, 1 - percent, img2, percent, 0, outputPage);
        AndroidUtils.DebugLog.info(tag, "transition composition time:" + (System.currentTimeMillis() - startTime));
    }

    /**
     * Nothing is allocated here, so there is nothing to free.
     */
    @Override
    public void releaseResource(){

    }

    @Override
    public void produceTransitionImage(Bitmap bmp1, Bitmap bmp2, double percent, Bitmap buffBmp){
        long startTime = System.currentTimeMillis();

        Canvas c = new Canvas(buffBmp);
        c.drawBitmap(bmp1, 0, 0, null);
        Paint p = new Paint();

        // The cast truncates, so percent 0.4 gives alpha 102. Drawing bmp2 with that alpha over an
        // opaque bmp1 gives roughly the same mix as the OpenCV form.
        p.setAlpha((int)(255 * percent));
        c.drawBitmap(bmp2, 0, 0, p);
        AndroidUtils.DebugLog.info(tag, "transition composition time by bmp:" + (System.currentTimeMillis() - startTime));
    }

}

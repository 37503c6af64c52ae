/*
 * Renders one frame of a fade through black, with percent as progress: from 0 to 0.5 the first
 * image darkens to black, and from 0.5 to 1 the second image rises out of black. The OpenCV form
 * blends its inputs against an all-black frame that it creates on first use and keeps until
 * releaseResource. The Bitmap form draws on a Canvas and keeps no state.
 */
package com.galrono.sunflower.editor.transition;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import org.bytedeco.opencv.global.opencv_core;
import org.bytedeco.opencv.opencv_core.IplImage;

import static org.bytedeco.opencv.helper.opencv_core.CV_RGB;

import app.media.AndroidUtils;

public class DarkFadingTransition extends ImageTransition{
    final String tag = DarkFadingTransition.class.getSimpleName();

    /**
     * All-black frame reused across calls. It is owned here and freed only by releaseResource.
     */
    private IplImage cachedImage = null;

    @Override
    public void produceTransitionImage(IplImage img1, IplImage img2, double percent, IplImage outputPage) {
        // lazily create an all-black frame matching the input format
        if(cachedImage == null){
            // The black frame takes img1's size, depth and channel count and is never rebuilt, so
            // img2, outputPage and every later input must match it for cvAddWeighted.
            cachedImage = opencv_core.cvCreateImage(opencv_core.cvSize(img1.width(),img1.height()), img1.depth(), img1.nChannels());
            opencv_core.cvSet(cachedImage,CV_RGB(0,0,0));
        }

        // Timing starts after the one-time allocation, so the logged time covers only the blend.
        long startTime = System.currentTimeMillis();
        if(percent < 0.5){
            // The weights are 1 - 2p for img1 and 2p for black. At percent 0.25 both are 0.5,
            // which gives img1 at half brightness.
            opencv_core.cvAddWeighted(img1, 1 -(percent /0.5), cachedImage, percent / 0.5, 0, outputPage);
        }
        else {
            // The weights are 2 - 2p for black and 2p - 1 for img2. At exactly 0.5, img2 gets 0
            // and the frame is pure black; at 0.75, img2 gets 0.5.
            opencv_core.cvAddWeighted(cachedImage, 1 - ((percent - 0.5) / 0.5), img2, (percent - 0.5) / 0.5, 0, outputPage);
        }
        AndroidUtils.DebugLog.info(tag, "opencv transition composition time:" + (System.currentTimeMillis() - startTime));
    }

    @Override
    public void releaseResource(){
        // Nulling the field makes a second release do nothing, and a later produce call allocates
        // a fresh frame.
        if(cachedImage != null){
            opencv_core.cvReleaseImage(cachedImage);
            cachedImage = null;
        }
    }

    @Override
    public void produceTransitionImage(Bitmap bmp1, Bitmap bmp2, double percent, Bitmap buffBmp){
        long startTime = System.currentTimeMillis();

        // buffBmp must be mutable, because Canvas rejects an immutable bitmap.
        Canvas c = new Canvas(buffBmp);
        Paint p = new Paint();
        if(percent < 0.5){
            c.drawBitmap(bmp1, 0, 0, null);
            // The overlay alpha is truncated to an int, so percent 0.25 gives (int)127.5 = 127,
            // about half dark.
            c.drawColor(Color.argb((int)(percent / 0.5 *255), 0,0,0), PorterDuff.Mode.SRC_OVER);
        }
        else{
            // Opaque black goes down first so that the partly transparent bmp2 blends over black
            // and not over whatever buffBmp held before.
            c.drawARGB(255,0,0,0);
            // At 0.5 this alpha is 0, which matches the pure-black midpoint of the OpenCV form. At
            // 1.0 it is 255, so bmp2 is drawn fully.
            p.setAlpha((int) ((percent - 0.5) / 0.5 *255));
            c.drawBitmap(bmp2, 0, 0, p);
        }


        AndroidUtils.DebugLog.info(tag, "android transition composition time by bmp:" + (System.currentTimeMillis() - startTime));
    }


}

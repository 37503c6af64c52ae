/*
 * Defines the two-form transition contract that the fading classes implement, and builds instances
 * by name. getInstance loads a class from this package by its simple name, and transitionID
 * returns that same simple name, so an ID passed back to getInstance yields a new object of the
 * same class.
 */
package com.galrono.sunflower.editor.transition;

import android.graphics.Bitmap;

import org.bytedeco.opencv.opencv_core.IplImage;

public abstract class ImageTransition {
    /**
     * Get Transition object by its simple class name within this package.
     */
    public static ImageTransition getInstance(String name) {
        // For "FadingTransition" this gives
        // com.galrono.sunflower.editor.transition.FadingTransition, so only classes in this
        // package can be reached.
        String className = String.format("%s.%s", ImageTransition.class.getPackage().getName(), name);

        try
        {
            // newInstance needs an accessible no-argument constructor. A loaded class that is not
            // an ImageTransition throws a ClassCastException here, which none of the catches below
            // handle.
            return (ImageTransition)Class.forName(className).newInstance();
        }
        catch(ClassNotFoundException err)
        {
            err.printStackTrace();
        }
        catch(InstantiationException err)
        {
            err.printStackTrace();
        }
        catch(IllegalAccessException err)
        {
            err.printStackTrace();
        }

        // This is reached only after one of the three caught failures, so callers must handle
        // null.
        return null;
    }

    public abstract void produceTransitionImage(IplImage img1, IplImage img2, double percent, IplImage outputPage);
    public abstract void produceTransitionImage(Bitmap bmp1, Bitmap bmp2, double percent, Bitmap outputPage);

    public abstract void releaseResource();

    public String transitionID() {
        return this.getClass().getSimpleName();
    }
}

// Stand-in for com.facebook.ads.NativeAdBase (Audience Network): a native ad's content, with its
// Image and Rating types.
package com.facebook.ads;

/**
 * Declares the text, images and star rating a native ad offers; Image and Rating only hold the
 * values they are given.
 */
public abstract class NativeAdBase {
    public abstract String getAdHeadline();

    public abstract String getAdBodyText();

    public abstract String getAdCallToAction();

    public abstract String getAdSocialContext();

    public abstract Image getAdIcon();

    public abstract Image getAdCoverImage();

    public abstract Rating getAdStarRating();

    public static class Image {
        private final String url;
        private final int width;
        private final int height;

        public Image(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static class Rating {
        private final double value;
        private final double scale;

        public Rating(double value, double scale) {
            this.value = value;
            this.scale = scale;
        }

        public double getValue() {
            return value;
        }

        public double getScale() {
            return scale;
        }
    }
}

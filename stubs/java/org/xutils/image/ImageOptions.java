// Stand-in for xUtils3's org.xutils.image.ImageOptions (not served by any registry): how
// x.image().bind shows a picture (placeholder, failure picture, size, crop, circle, scale type).
package org.xutils.image;

import android.widget.ImageView;

public class ImageOptions {

    private int loadingDrawableId;
    private int failureDrawableId;
    private ImageView.ScaleType imageScaleType;
    private boolean circular;
    private boolean crop;
    private int width;
    private int height;
    private boolean useMemCache = true;

    private ImageOptions() {
    }

    int getLoadingDrawableId() {
        return loadingDrawableId;
    }

    int getFailureDrawableId() {
        return failureDrawableId;
    }

    ImageView.ScaleType getImageScaleType() {
        return imageScaleType;
    }

    boolean isCircular() {
        return circular;
    }

    boolean isCrop() {
        return crop;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    boolean isUseMemCache() {
        return useMemCache;
    }

    public static class Builder {

        private final ImageOptions options = new ImageOptions();

        /**
         * Shown while the picture loads.
         */
        public Builder setLoadingDrawableId(int loadingDrawableId) {
            options.loadingDrawableId = loadingDrawableId;
            return this;
        }

        /**
         * Shown when the picture cannot be had.
         */
        public Builder setFailureDrawableId(int failureDrawableId) {
            options.failureDrawableId = failureDrawableId;
            return this;
        }

        public Builder setImageScaleType(ImageView.ScaleType imageScaleType) {
            options.imageScaleType = imageScaleType;
            return this;
        }

        /**
         * Cuts the picture to a circle.
         */
        public Builder setCircular(boolean circular) {
            options.circular = circular;
            return this;
        }

        /**
         * With setSize, fills the size and cuts off the overhang instead of fitting inside it.
         */
        public Builder setCrop(boolean crop) {
            options.crop = crop;
            return this;
        }

        /**
         * Decodes the picture at this size in pixels.
         */
        public Builder setSize(int width, int height) {
            options.width = width;
            options.height = height;
            return this;
        }

        public Builder setUseMemCache(boolean useMemCache) {
            options.useMemCache = useMemCache;
            return this;
        }

        public ImageOptions build() {
            return options;
        }
    }
}

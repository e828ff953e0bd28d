/*
 * Stand-in for ImageSelector (com.donkingliang.imageselector.utils.ImageSelector): a small
 * stand-in written from this app's callers. start() opens ImageSelectorActivity (part of this
 * stand-in, to be declared in the manifest), which returns one picked image file path in the
 * extra "select_result" (ArrayList<String>) with "is_camera_image" false, or no data when
 * cancelled. The camera, crop, preview and multiple-choice options are accepted and ignored.
 */
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

public class ImageSelector {
    private ImageSelector() {
    }

    /** Nothing to warm up: the selector reads the image folders when it opens. */
    public static void preload(Context context) {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Builder() {
        }

        public Builder useCamera(boolean useCamera) {
            return this;
        }

        public Builder setCrop(boolean crop) {
            return this;
        }

        public Builder setCropRatio(float ratio) {
            return this;
        }

        public Builder setSingle(boolean single) {
            return this;
        }

        public Builder canPreview(boolean canPreview) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class), requestCode);
        }
    }
}

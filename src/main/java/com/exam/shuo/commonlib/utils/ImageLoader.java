/*
 * Every public method starts from options(), so each load gets the caller's placeholder and error
 * image, then adds at most one shape: none, a circle crop, rounded corners, or for head pictures a
 * fallback plus a circle crop. Glide.with ties each request to the given context, and into() shows
 * the result in the view.
 */
package com.exam.shuo.commonlib.utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide loads with a placeholder shown while loading and an error image shown when the load fails.
 */
public class ImageLoader {

    private ImageLoader() {
    }

    /**
     * A new RequestOptions is built on each call, so the shape added by one load method never
     * carries over to another.
     */
    private static RequestOptions options(@DrawableRes int placeholder, @DrawableRes int error) {
        return new RequestOptions().placeholder(placeholder).error(error);
    }

    public static void load(Context context, String url, ImageView view, @DrawableRes int placeholder, @DrawableRes int error) {
        Glide.with(context).load(url).apply(options(placeholder, error)).into(view);
    }

    public static void load(Context context, @DrawableRes int resId, ImageView view, @DrawableRes int placeholder, @DrawableRes int error) {
        Glide.with(context).load(resId).apply(options(placeholder, error)).into(view);
    }

    public static void loadCircular(Context context, String url, ImageView view, @DrawableRes int placeholder, @DrawableRes int error) {
        // circleCrop scales and crops the image to a circle centred in the view's bounds.
        Glide.with(context).load(url).apply(options(placeholder, error).circleCrop()).into(view);
    }

    public static void loadCircular(Context context, @DrawableRes int resId, ImageView view, @DrawableRes int placeholder, @DrawableRes int error) {
        Glide.with(context).load(resId).apply(options(placeholder, error).circleCrop()).into(view);
    }

    /**
     * @param radius corner radius in pixels
     */
    public static void loadWithRoundCorner(Context context, String url, int radius, ImageView view, @DrawableRes int placeholder, @DrawableRes int error) {
        // RoundedCorners is the only transform here, so the image is not cropped before its
        // corners are rounded.
        Glide.with(context).load(url).apply(options(placeholder, error).transform(new RoundedCorners(radius))).into(view);
    }

    /**
     * A person's head picture: circle-cropped, with the placeholder also used when there is no url.
     */
    public static void loadHead(Context context, String url, ImageView view, @DrawableRes int placeholder, @DrawableRes int error) {
        // Glide shows the fallback when the url is null, and the error image when a load fails.
        // Passing the placeholder as the fallback makes a missing url look the same as a picture
        // still loading.
        Glide.with(context).load(url).apply(options(placeholder, error).fallback(placeholder).circleCrop()).into(view);
    }
}

/*
 * Wraps Glide to load a drawable resource or a URL into one ImageView, with optional placeholder,
 * error and transformation options set fluently before loadUrl. The last requested source is
 * stored in the view's tag under R.id.tag_loaded_image, and a request for the same source is
 * skipped. A failed URL load and clear both reset that tag so the same source can be requested
 * again.
 */
package com.ralsadex.usercenter.baseapi.common;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.ralsadex.usercenter.baseapi.R;

public class ImageLoader {
    private RequestOptions requestOptions = null;
    private final ImageView imageView;

    public ImageLoader(ImageView imageView) {
        this.imageView = imageView;
    }

    public static ImageLoader of(ImageView imageView) {
        return new ImageLoader(imageView);
    }

    /**
     * Request options are not applied here. Only the resource id is compared, so an Integer tag
     * equal to resId skips the load.
     */
    public void loadResource(int resId) {
        Object obj = imageView.getTag(R.id.tag_loaded_image);
        if (obj instanceof Integer && (Integer) obj == resId) {
            return;
        }
        imageView.setTag(R.id.tag_loaded_image, resId);
        Glide.with(imageView).load(resId).into(imageView);
    }

    /**
     * Each option call builds on the same RequestOptions, which only loadUrl applies.
     */
    public ImageLoader placeholder(int resId) {
        if (requestOptions == null) {
            requestOptions = new RequestOptions();
        }
        requestOptions = requestOptions.placeholder(resId);
        return this;
    }

    public ImageLoader error(int resId) {
        if (requestOptions == null) {
            requestOptions = new RequestOptions();
        }
        requestOptions = requestOptions.error(resId);
        return this;
    }

    public ImageLoader transform(Transformation<Bitmap> transformation) {
        if (requestOptions == null) {
            requestOptions = new RequestOptions();
        }
        requestOptions = requestOptions.transform(transformation);
        return this;
    }

    public void loadUrl(String imgUrl) {
        Object obj = imageView.getTag(R.id.tag_loaded_image);
        // Changing the options alone does not reload a URL that already matches the tag.
        if (obj instanceof String && TextUtils.equals((String) obj, imgUrl)) {
            return;
        }
        imageView.setTag(R.id.tag_loaded_image, imgUrl);
        RequestBuilder<Drawable>    request = Glide.with(imageView).load(imgUrl);
        if (requestOptions != null) {
            request = request.apply(requestOptions);
        }
        request.listener(new ImageLoadListener()).into(imageView);
    }

    public void clear() {
        // Cancels any pending Glide request for the view, forgets the tag and blanks the image.
        Glide.with(imageView).clear(imageView);
        imageView.setTag(R.id.tag_loaded_image, null);
        imageView.setImageBitmap(null);
    }

    private static class ImageLoadListener implements RequestListener<Drawable> {

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // Clears the tag only for String models loaded into a view target, which is what
            // loadUrl produces. Returning false lets Glide go on to show the error drawable.
            String url = model instanceof String ? (String) model : null;
            View v = target instanceof ViewTarget<?, ?> ? ((ViewTarget<?, ?>) target).getView() : null;
            if (v != null && url != null) {
                v.setTag(R.id.tag_loaded_image, null);
            }
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            // Returning false leaves Glide to set the image on the target as usual.
            return false;
        }
    }
}

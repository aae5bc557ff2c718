/*
 * Subclasses Glide's RequestManager so that its request entry points return GlideRequest and its
 * own setters return GlideRequests. The method as is the one place that builds a GlideRequest;
 * asBitmap, asDrawable, asFile, asGif, download and each load overload call the superclass and
 * cast the result, which holds only while the superclass creates its builder through as.
 * setRequestOptions makes sure the default options the manager holds are a GlideRequestOptions.
 */
package com.ralsadex.usercenter.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {
    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // A GlideRequestOptions passes through as is; any other RequestOptions is copied into a
        // new GlideRequestOptions through apply, so the options later requests start from are
        // always of that class.
        if (requestOptions instanceof GlideRequestOptions) {super.setRequestOptions(requestOptions);}
        else {super.setRequestOptions(new GlideRequestOptions().apply(requestOptions));}
    }

    @Override
    @NonNull public GlideRequests addDefaultRequestListener(RequestListener<Object> requestListener) {
      // The listener is added to every request this manager starts, in addition to each request's
      // own listeners.
      return (GlideRequests) super.addDefaultRequestListener(requestListener);
    }
    @Override
    @NonNull public synchronized GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
      // Merges requestOptions into the manager's current defaults, unlike
      // setDefaultRequestOptions, which replaces them.
      return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }
    @Override
    @NonNull public <ResourceType>GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
      // Overriding this is what turns the builders made by the superclass's asBitmap, load and
      // download into GlideRequest; without it, the casts in those methods would fail.
      return new GlideRequest<>(glide, this, resourceClass, context);
    }
    @Override
    @NonNull  @CheckResult public GlideRequest<Bitmap> asBitmap() {
      return (GlideRequest<Bitmap>) super.asBitmap();
    }
    @Override
    @NonNull  @CheckResult public GlideRequest<Drawable> asDrawable() {
      return (GlideRequest<Drawable>) super.asDrawable();
    }
    @Override
    @NonNull @CheckResult public GlideRequest<File> asFile() {
      return (GlideRequest<File>) super.asFile();
    }
    @Override
    @NonNull @CheckResult public GlideRequest<GifDrawable> asGif() {
      // Requests the result as an animated GifDrawable instead of a static image.
      return (GlideRequest<GifDrawable>) super.asGif();
    }
    @Override
    @NonNull @CheckResult public GlideRequest<File> download(@Nullable Object model) {
      // Builds a File request that downloads model into the cache and hands back the cached file.
      return (GlideRequest<File>) super.download(model);
    }
    @Override
    @NonNull @CheckResult public GlideRequest<File> downloadOnly() {
      return (GlideRequest<File>) super.downloadOnly();
    }
    @Override
    @NonNull public synchronized GlideRequests setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
      // Replaces the manager's default options outright; the value passes through
      // setRequestOptions above.
      return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }
    @Override
    @NonNull @CheckResult public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
      // Each load overload is a Drawable request for the given model, so the result can be set
      // directly on an ImageView.
      return (GlideRequest<Drawable>) super.load(bitmap);
    }
    @Override
    @NonNull @CheckResult public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
      return (GlideRequest<Drawable>) super.load(drawable);
    }
    @Override
    @NonNull @CheckResult public GlideRequest<Drawable> load(@Nullable String string) {
      return (GlideRequest<Drawable>) super.load(string);
    }
    @Override
    @NonNull @CheckResult public GlideRequest<Drawable> load(@Nullable Uri uri) {
      return (GlideRequest<Drawable>) super.load(uri);
    }
    @Override
    @NonNull @CheckResult public GlideRequest<Drawable> load(@Nullable File file) {
      return (GlideRequest<Drawable>) super.load(file);
    }
    @Override
    @NonNull  @CheckResult public GlideRequest<Drawable> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
      return (GlideRequest<Drawable>) super.load(resourceId);
    }
    @Override
    @Deprecated @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable URL url) {
      return (GlideRequest<Drawable>) super.load(url);
    }
    @Override
    @NonNull @CheckResult public GlideRequest<Drawable> load(@Nullable byte[] model) {
      return (GlideRequest<Drawable>) super.load(model);
    }
    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Object model) {
      // Catch-all model; the runtime type of the model picks the loader, as in
      // GlideRequest.load(Object).
      return (GlideRequest<Drawable>) super.load(model);
    }
}

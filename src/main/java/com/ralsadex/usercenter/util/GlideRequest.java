/*
 * Wraps Glide's RequestBuilder so that every option and load call returns GlideRequest instead of
 * the base builder type, which lets a call chain keep this type until it is started with into(...)
 * or submit(). Each override forwards to the superclass and casts the result back. The model,
 * options, listeners, thumbnail and error builders all live in the superclass, and this class adds
 * no fields. Instances come from GlideRequests.as(...) through the four-argument constructor, or
 * are copied from an existing builder through the two-argument constructor, which is how
 * getDownloadOnlyRequest makes its File request.
 */
package com.ralsadex.usercenter.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * TranscodeType is the resource type handed to targets, for example Drawable from
 * GlideRequests.load or File from getDownloadOnlyRequest. Every cast below holds only while the
 * superclass returns this builder or a copy of the same runtime class; if that ever changes, the
 * call site throws ClassCastException.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Copies the request state of other into a new builder that decodes to transcodeClass, so the
     * model and options carry over while the result type changes.
     */
    GlideRequest(@NonNull
                         Class<TranscodeType> transcodeClass, @NonNull
                         RequestBuilder<?> other) {
        super(transcodeClass, other);
    }
    /**
     * Starts an empty request tied to requestManager. GlideRequests.as passes itself here, so the
     * request is tracked by that manager.
     */
    GlideRequest(@NonNull
                         Glide glide, @NonNull
                         RequestManager requestManager, @NonNull
                         Class<TranscodeType> transcodeClass, @NonNull
                         Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> addListener(@Nullable
                                                           RequestListener<TranscodeType> requestListener) {
        // Appends to any listeners already set, unlike listener(...) further down, which replaces
        // them.
        return (GlideRequest<TranscodeType>) super.addListener(requestListener);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> centerCrop() {
        // Required transformation: a resource type that has no matching crop makes the load fail,
        // unlike optionalCenterCrop.
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> centerInside() {
        return (GlideRequest<TranscodeType>) super.centerInside();
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> circleCrop() {
        return (GlideRequest<TranscodeType>) super.circleCrop();
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> decode(@NonNull
                                                      Class<?> resourceClass) {
        return (GlideRequest<TranscodeType>) super.decode(resourceClass);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> disallowHardwareConfig() {
        return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull
                                                                 DiskCacheStrategy strategy) {
        // Chooses what is written to and read from the disk cache for this request only; the
        // manager's defaults are unchanged.
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> dontAnimate() {
        return (GlideRequest<TranscodeType>) super.dontAnimate();
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> dontTransform() {
        // Clears every transformation set so far, including crops applied earlier in the same
        // chain, so its position in the chain matters.
        return (GlideRequest<TranscodeType>) super.dontTransform();
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> downsample(@NonNull
                                                          DownsampleStrategy strategy) {
        // Decides how the source is scaled down toward the target size while decoding, before any
        // transformation runs.
        return (GlideRequest<TranscodeType>) super.downsample(strategy);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> encodeFormat(@NonNull
                                                            Bitmap.CompressFormat format) {
        return (GlideRequest<TranscodeType>) super.encodeFormat(format);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> encodeQuality(int quality) {
        return (GlideRequest<TranscodeType>) super.encodeQuality(quality);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> fitCenter() {
        return (GlideRequest<TranscodeType>) super.fitCenter();
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> format(@NonNull
                                                      DecodeFormat format) {
        // Asks the decoder for a bitmap format; the platform may still pick another, so callers
        // should not rely on the exact config.
        return (GlideRequest<TranscodeType>) super.format(format);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> frame(long value) {
        return (GlideRequest<TranscodeType>) super.frame(value);
    }
    @NonNull
    @Override
    @CheckResult
    protected GlideRequest<File> getDownloadOnlyRequest() {
        // Builds a File-typed copy of this request and then applies DOWNLOAD_ONLY_OPTIONS on top
        // of it, so the copy keeps this request's model and settings except where those options
        // set their own values. @CheckResult flags callers that drop the returned request.
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> listener(@Nullable
                                                        RequestListener<TranscodeType> requestListener) {
        // Replaces all listeners added earlier; passing null leaves the request with none.
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        // With true, a model that is not already cached fails instead of being fetched.
        return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(flag);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        // Optional variants skip resource types that have no matching transformation and load them
        // untransformed, where centerCrop, centerInside, circleCrop and fitCenter would fail.
        return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> optionalCenterInside() {
        return (GlideRequest<TranscodeType>) super.optionalCenterInside();
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> optionalFitCenter() {
        return (GlideRequest<TranscodeType>) super.optionalFitCenter();
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> priority(@NonNull
                                                        Priority priority) {
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }
    @NonNull
    @Override
    public <Y>GlideRequest<TranscodeType> set(@NonNull
                                                      Option<Y> option, @NonNull
                                                      Y value) {
        // Stores value under option; the same Option set twice keeps the later value.
        return (GlideRequest<TranscodeType>) super.set(option, value);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> signature(@NonNull
                                                         Key signature) {
        // The signature becomes part of the cache key, so changing it for the same model forces a
        // fresh load instead of a cache hit.
        return (GlideRequest<TranscodeType>) super.signature(signature);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // Scales the target size by a factor that the annotation limits to 0.0 to 1.0; for
        // example, 0.5 on a 200x100 target loads roughly 100x50.
        return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        // With true, the memory cache is neither read nor written for this request; the disk cache
        // is still governed by diskCacheStrategy.
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> theme(@NonNull
                                                     Resources.Theme theme) {
        return (GlideRequest<TranscodeType>) super.theme(theme);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> timeout(int timeout) {
        return (GlideRequest<TranscodeType>) super.timeout(timeout);
    }
    @Deprecated
    @NonNull
    @Override
    public GlideRequest<TranscodeType> transforms(@NonNull
                                                          Transformation<Bitmap>... transformations) {
        // Deprecated form of transform(...); it takes several bitmap transformations in one call.
        return (GlideRequest<TranscodeType>) super.transforms(transformations);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> transition(@NonNull
                                                          TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // Sets the animation used when the resource reaches the target; dontAnimate above removes
        // it again.
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
        return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> apply(@NonNull
                                             BaseRequestOptions<?> options) {
        // Merges options into this builder: settings that options sets replace the builder's, and
        // the rest stay as they were.
        return (GlideRequest<TranscodeType>) super.apply(options);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
        // Shown when the model passed to load is null, instead of treating the null model as an
        // error.
        return (GlideRequest<TranscodeType>) super.fallback(drawable);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> override(int width, int height) {
        // Loads at exactly width by height pixels instead of the target view's measured size.
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.placeholder(drawable);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> clone() {
        // Returns a copy, so a configured base request can be cloned and changed without touching
        // the original.
        return (GlideRequest<TranscodeType>) super.clone();
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.fallback(resourceId);
    }
    @NonNull
    @Override
    public <Y>GlideRequest<TranscodeType> optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(resourceClass, transformation);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> override(int size) {
        // Shorthand for override(size, size); for example, 64 requests a 64x64 result.
        return (GlideRequest<TranscodeType>) super.override(size);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // Required bitmap transformation; like centerCrop it fails on resource types it cannot
        // handle.
        return (GlideRequest<TranscodeType>) super.transform(transformation);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
        // Drawable shown when the load fails; error builders below run a second load instead.
        return (GlideRequest<TranscodeType>) super.error(drawable);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        // The thumbnail request runs alongside this one and is shown until the full result
        // arrives; null removes it.
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
        // Several bitmap transformations applied in the order given.
        return (GlideRequest<TranscodeType>) super.transform(transformations);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.error(resourceId);
    }
    @NonNull
    @Override
    @SafeVarargs
    public final GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... thumbnails) {
        // Declared final because Java allows @SafeVarargs only on methods that cannot be
        // overridden, such as final, static or private ones.
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnails);
    }
    @NonNull
    @Override
    public <Y>GlideRequest<TranscodeType> transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequest<TranscodeType>) super.transform(resourceClass, transformation);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> errorBuilder) {
        // errorBuilder is started only if this request fails, and its result then takes the place
        // of the failed one.
        return (GlideRequest<TranscodeType>) super.error(errorBuilder);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> thumbnail(@Nullable List<RequestBuilder<TranscodeType>> thumbnails) {
        // Same as the varargs form, but taking the thumbnails as a list.
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnails);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> error(@Nullable Object resourceId) {
        // Loads this model as the error request when the main load fails.
        return (GlideRequest<TranscodeType>) super.error(resourceId);
    }
    @NonNull
    @Override @Deprecated
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        // Deprecated; loads the same model at sizeMultiplier of the target size as a thumbnail.
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        // Sets the model; its runtime type decides which registered loader fetches it.
        return (GlideRequest<TranscodeType>) super.load(model);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.load(drawable);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        // The string is the model as given, for example a URL or a file path, and it is also part
        // of the cache key.
        return (GlideRequest<TranscodeType>) super.load(string);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        // Accepts both raw and drawable resource ids, as the annotations on the parameter allow.
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }
    @Deprecated
    @Override
    public GlideRequest<TranscodeType> load(@Nullable URL url) {
        // Deprecated model type; the other load overloads cover URLs given as a String or Uri.
        return (GlideRequest<TranscodeType>) super.load(url);
    }
    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
        // Raw encoded image bytes used as the model.
        return (GlideRequest<TranscodeType>) super.load(model);
    }
}

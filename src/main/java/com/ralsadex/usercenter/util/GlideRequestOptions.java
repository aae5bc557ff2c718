/*
 * Subclasses Glide's RequestOptions so that every option call returns GlideRequestOptions, letting
 * chains built on a shared options object keep this type. Each override forwards to RequestOptions
 * and casts the result back, and the class keeps no state of its own.
 * GlideRequests.setRequestOptions turns any plain RequestOptions it receives into an instance of
 * this class before storing it, so a manager's default options are of this type.
 */
package com.ralsadex.usercenter.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    @Override
    @NonNull
    public GlideRequestOptions apply(@NonNull
                                             BaseRequestOptions<?> other) {
        // Merges other into this object: settings that other sets win, and the rest stay
        // unchanged.
        return (GlideRequestOptions) super.apply(other);
    }
    @Override
    @NonNull
    public GlideRequestOptions autoClone() {
        // Once set, changes to a locked object are made on a copy that is returned, instead of
        // throwing, so callers must use the return value.
        return (GlideRequestOptions) super.autoClone();
    }
    @Override
    @NonNull
    public GlideRequestOptions centerCrop() {
        // Required crop that fails on resource types it cannot transform; see optionalCenterCrop
        // for the lenient form.
        return (GlideRequestOptions) super.centerCrop();
    }
    @Override
    @NonNull
    public GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }
    @Override
    @NonNull
    public GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }
    @Override
    @NonNull
    public GlideRequestOptions decode(@NonNull
                                              Class<?> resourceClass) {
        // Restricts decoding to resourceClass, for example Bitmap, for requests built from these
        // options.
        return (GlideRequestOptions) super.decode(resourceClass);
    }
    @Override
    @NonNull
    public GlideRequestOptions disallowHardwareConfig() {
        return (GlideRequestOptions) super.disallowHardwareConfig();
    }
    @Override
    @NonNull
    public GlideRequestOptions diskCacheStrategy(@NonNull
                                                         DiskCacheStrategy strategy) {
        // Applies to every request that uses these options unless a request sets its own strategy.
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }
    @Override
    @NonNull
    public GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }
    @Override
    @NonNull
    public GlideRequestOptions dontTransform() {
        // Removes all transformations set earlier on this object, so it undoes any crop that comes
        // before it in the chain.
        return (GlideRequestOptions) super.dontTransform();
    }
    @Override
    @NonNull
    public GlideRequestOptions downsample(@NonNull
                                                  DownsampleStrategy strategy) {
        // Controls how the source is scaled down toward the target size before any transformation
        // is applied.
        return (GlideRequestOptions) super.downsample(strategy);
    }
    @Override
    @NonNull
    public GlideRequestOptions encodeFormat(@NonNull
                                                    Bitmap.CompressFormat format) {
        return (GlideRequestOptions) super.encodeFormat(format);
    }
    @Override
    @NonNull
    public GlideRequestOptions encodeQuality(int quality) {
        return (GlideRequestOptions) super.encodeQuality(quality);
    }
    @Override
    @NonNull
    public GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }
    @Override
    @NonNull
    public GlideRequestOptions format(@NonNull
                                              DecodeFormat format) {
        return (GlideRequestOptions) super.format(format);
    }
    @Override
    @NonNull
    public GlideRequestOptions frame(long value) {
        return (GlideRequestOptions) super.frame(value);
    }
    @Override
    @NonNull
    public GlideRequestOptions lock() {
        // Freezes this object; a later change throws IllegalStateException unless autoClone was
        // called first. Shared defaults can be locked so that no request can modify them.
        return (GlideRequestOptions) super.lock();
    }
    @Override
    @NonNull
    public GlideRequestOptions onlyRetrieveFromCache(boolean flag) {
        // With true, requests fail unless the resource is already cached.
        return (GlideRequestOptions) super.onlyRetrieveFromCache(flag);
    }
    @Override
    @NonNull
    public GlideRequestOptions optionalCenterCrop() {
        // Lenient crop: resource types without a matching transformation load untransformed
        // instead of failing.
        return (GlideRequestOptions) super.optionalCenterCrop();
    }
    @Override
    @NonNull
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }
    @Override
    @NonNull
    public GlideRequestOptions optionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }
    @Override
    @NonNull
    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }
    @Override
    @NonNull
    public GlideRequestOptions priority(@NonNull
                                                Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }
    @Override
    @NonNull
    public <Y>GlideRequestOptions set(@NonNull
                                              Option<Y> option, @NonNull
                                              Y value) {
        // Stores value under option; setting the same Option again overwrites the earlier value.
        return (GlideRequestOptions) super.set(option, value);
    }
    @Override
    @NonNull
    public GlideRequestOptions signature(@NonNull
                                                 Key signature) {
        // Added to the cache key, so a new signature for the same model misses the cached entry.
        return (GlideRequestOptions) super.signature(signature);
    }
    @Override
    @NonNull
    public GlideRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // Factor limited to 0.0 to 1.0 by the annotation; for example, 0.25 on a 400x400 target
        // loads about 100x100.
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }
    @Override
    @NonNull
    public GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        // With true, the memory cache is skipped while the disk cache still follows
        // diskCacheStrategy.
        return (GlideRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }
    @Override
    @NonNull
    public GlideRequestOptions theme(@NonNull
                                             Resources.Theme theme) {
        return (GlideRequestOptions) super.theme(theme);
    }
    @Override
    @NonNull
    public GlideRequestOptions timeout(int timeout) {
        return (GlideRequestOptions) super.timeout(timeout);
    }
    @Deprecated
    @Override
    @SafeVarargs
    @NonNull
    public final GlideRequestOptions transforms(@NonNull
                                                        Transformation<Bitmap>... transformations) {
        // Deprecated multi-transformation form; it is final for the same @SafeVarargs reason as
        // transform(...) below.
        return (GlideRequestOptions) super.transforms(transformations);
    }
    @Override
    @NonNull
    public GlideRequestOptions useAnimationPool(boolean flag) {
        return (GlideRequestOptions) super.useAnimationPool(flag);
    }
    @Override
    @NonNull
    public GlideRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }
    @Override
    @NonNull
    public GlideRequestOptions clone() {
        // Returns a separate, unlocked copy, so locked defaults can be cloned and then changed.
        return (GlideRequestOptions) super.clone();
    }
    @Override
    @NonNull
    public GlideRequestOptions error(@Nullable
                                             Drawable drawable) {
        // Drawable shown when a load using these options fails.
        return (GlideRequestOptions) super.error(drawable);
    }
    @Override
    @NonNull
    public GlideRequestOptions fallback(@Nullable
                                                Drawable drawable) {
        // Drawable shown when the model is null, instead of reporting an error.
        return (GlideRequestOptions) super.fallback(drawable);
    }
    @Override
    @NonNull
    public GlideRequestOptions optionalTransform(@NonNull
                                                         Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.optionalTransform(transformation);
    }
    @Override
    @NonNull
    public GlideRequestOptions override(int width, int height) {
        // Fixes the result to width by height pixels instead of the target's size.
        return (GlideRequestOptions) super.override(width,height);
    }
    @Override
    @NonNull
    public GlideRequestOptions placeholder(@Nullable
                                                   Drawable drawable) {
        // Drawable shown while the load is in progress.
        return (GlideRequestOptions) super.placeholder(drawable);
    }
    @Override
    @NonNull
    public GlideRequestOptions error(@DrawableRes
                                                 int id) {
        // Resource-id form of error(Drawable); the id is resolved when the drawable is needed.
        return (GlideRequestOptions) super.error(id);
    }
    @Override
    @NonNull
    public GlideRequestOptions fallback(@DrawableRes
                                                int id) {
        return (GlideRequestOptions) super.fallback(id);
    }
    @Override
    @NonNull
    public <Y>GlideRequestOptions optionalTransform(@NonNull
                                                            Class<Y> resourceClass, @NonNull
                                                            Transformation<Y> transformation) {
        // Lenient transformation that applies only to resourceClass; other resource types pass
        // through unchanged.
        return (GlideRequestOptions) super.optionalTransform(resourceClass, transformation);
    }
    @Override
    @NonNull
    public GlideRequestOptions override(int size) {
        // Same as override(size, size); for example, 48 gives 48x48.
        return (GlideRequestOptions) super.override(size);
    }
    @Override
    @NonNull
    public GlideRequestOptions placeholder(@DrawableRes
                                                   int id) {
        return (GlideRequestOptions) super.placeholder(id);
    }
    @Override
    @NonNull
    public GlideRequestOptions transform(@NonNull
                                                 Transformation<Bitmap> transformation) {
        // Required bitmap transformation that fails on resource types it cannot transform.
        return (GlideRequestOptions) super.transform(transformation);
    }
    @Override
    @SafeVarargs
    @NonNull
    public final GlideRequestOptions transform(@NonNull
                                                       Transformation<Bitmap>... transformations) {
        // Applies several bitmap transformations in the order given; it is final so that
        // @SafeVarargs is allowed.
        return (GlideRequestOptions) super.transform(transformations);
    }
    @Override
    @NonNull
    public <Y>GlideRequestOptions transform(@NonNull
                                                    Class<Y> resourceClass, @NonNull
                                                    Transformation<Y> transformation) {
        // Required transformation for resourceClass only; a load that yields that class without a
        // transformation for it fails.
        return (GlideRequestOptions) super.transform(resourceClass, transformation);
    }
}

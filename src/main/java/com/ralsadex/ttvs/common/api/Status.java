/*
 * A result status parcelled through AutoSafeParcelable, with shared INTERNAL_ERROR and SUCCESS
 * instances. Of the constructor arguments, only resolution is kept in a field, and it is parcelled
 * as field 3.
 */
package com.ralsadex.ttvs.common.api;

import android.app.PendingIntent;
import android.os.Parcelable;

import org.tcl.safeparcel.AutoSafeParcelable;
import org.tcl.safeparcel.SafeParcelable;

/**
 * 类说明：结果状态
 */
public final class Status extends AutoSafeParcelable {
    public static final Status INTERNAL_ERROR;
    public static final Status SUCCESS;
    public static final Parcelable.Creator<Status> CREATOR;

    @SafeParcelable.Field(value = 3)
    private PendingIntent resolution;

    private Status(){}

    /**
     * Each shorter constructor delegates to the next, passing null for the missing message and
     * resolution.
     */
    public Status(int statusCode) {
        this(statusCode, (String)null);
    }

    public Status(int statusCode, String statusMessage) {
        this(statusCode, statusMessage, (PendingIntent)null);
    }

    public Status(int statusCode, String statusMessage, PendingIntent resolution) {
        this.resolution = resolution;
    }

    static {
        // The static block builds the shared instances and CREATOR once, when the class is loaded.
        INTERNAL_ERROR = new Status(8);
        new Status(16);
        SUCCESS = new Status(0);
        CREATOR = new AutoSafeParcelable.AutoCreator<>(Status.class);
    }
}

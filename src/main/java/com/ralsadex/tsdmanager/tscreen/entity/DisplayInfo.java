/*
 * Carries a screen's pixel width and height, its density in DPI and its density factor as a
 * Parcelable, so the values can be passed between components. writeToParcel writes the four values
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order.
 */
package com.ralsadex.tsdmanager.tscreen.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 显示详情
 */
public class DisplayInfo implements Parcelable {
    /** 屏幕宽度（绝对像素） */
    private int widthPixels;

    /** 屏幕高度（绝对像素） */
    private int heightPixels;

    /**屏幕密度，DPI */
    private int densityDpi;

    /**屏幕密度*/
    private float density;

    /**
     * Leaves every field at zero.
     */
    public DisplayInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "DisplayInfo{" +
                "widthPixels=" + widthPixels +
                ", heightPixels=" + heightPixels +
                ", densityDpi=" + densityDpi +
                ", density=" + density +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must match the reads in the Parcel constructor. Width and
        // height are both ints, so swapping two writes would not fail; the two values would simply
        // change places on the reading side.
        dest.writeInt(this.widthPixels);
        dest.writeInt(this.heightPixels);
        dest.writeInt(this.densityDpi);
        dest.writeFloat(this.density);
    }

    /**
     * Only CREATOR calls this. The reads mirror writeToParcel exactly: three ints, then one float.
     */
    protected DisplayInfo(Parcel in) {
        this.widthPixels = in.readInt();
        this.heightPixels = in.readInt();
        this.densityDpi = in.readInt();
        this.density = in.readFloat();
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays of them.
     */
    public static final Parcelable.Creator<DisplayInfo> CREATOR = new Parcelable.Creator<DisplayInfo>() {
        @Override
        public DisplayInfo createFromParcel(Parcel source) {
            return new DisplayInfo(source);
        }

        @Override
        public DisplayInfo[] newArray(int size) {
            return new DisplayInfo[size];
        }
    };
}

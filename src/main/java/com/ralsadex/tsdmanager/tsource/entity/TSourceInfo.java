/*
 * Describes a signal source by its index, name, width, height and rate, and flattens it into a
 * Parcel so it can be handed between components. The Parcel constructor behind CREATOR reads the
 * fields in exactly the order writeToParcel writes them.
 */
package com.ralsadex.tsdmanager.tsource.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 信号源详情
 */
public class TSourceInfo implements Parcelable {
    private int index;
    private String name;
    private int width;
    private int height;
    private int rate;

    public TSourceInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "TSourceInfo{" +
                "index=" + index +
                ", name='" + name + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", rate=" + rate +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        // The name is the only object field. writeString accepts null, so an unset name is read
        // back as null instead of failing.
        dest.writeString(this.name);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.rate);
    }

    /**
     * The read order must stay index, name, width, height, rate to match writeToParcel. A field
     * added to one method must be added at the same position in the other.
     */
    protected TSourceInfo(Parcel in) {
        this.index = in.readInt();
        this.name = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.rate = in.readInt();
    }

    /**
     * The framework calls this to rebuild a TSourceInfo from a Parcel or to allocate an array of
     * them.
     */
    public static final Parcelable.Creator<TSourceInfo> CREATOR = new Parcelable.Creator<TSourceInfo>() {
        @Override
        public TSourceInfo createFromParcel(Parcel source) {
            return new TSourceInfo(source);
        }

        @Override
        public TSourceInfo[] newArray(int size) {
            return new TSourceInfo[size];
        }
    };
}

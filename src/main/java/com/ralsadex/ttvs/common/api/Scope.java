/*
 * Wraps one access-scope URI string, parcelled as field 2 through the AutoSafeParcelable CREATOR.
 * Equality, hash code and text form are all derived from that URI alone.
 */
package com.ralsadex.ttvs.common.api;

import android.os.Parcelable;

import org.tcl.safeparcel.AutoSafeParcelable;
import org.tcl.safeparcel.SafeParcelable;

/**
 * 类说明：访问权限
 */
public class Scope extends AutoSafeParcelable {
    public static final Parcelable.Creator<Scope> CREATOR = new AutoSafeParcelable.AutoCreator<>(Scope.class);

    private Scope() {
    }

    @SafeParcelable.Field(value = 2)
    private final String uri = null;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Any other Scope whose URI string is equal counts as equal. This matches hashCode, which
        // also uses only the URI.
        return o instanceof Scope && uri.equals(((Scope) o).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }


    @Override
    public String toString() {
        // The text form is the bare URI, with no class name around it.
        return uri;
    }
}

/*
 * Immutable holder for a long position, an int, a boolean and optional custom JSON data, read back
 * through four getters.
 */
package com.google.android.gms.cast;

import org.json.JSONObject;

public final class zzat {
    public final long zzer;
    public final int zzes;
    public final boolean zzet;
    public final JSONObject zzp;

    public final long getPosition() {
        return this.zzer;
    }

    public final int zzl() {
        return this.zzes;
    }

    public final boolean zzm() {
        return this.zzet;
    }

    public final JSONObject getCustomData() {
        return this.zzp;
    }

    public zzat(long position, int index, boolean flag, JSONObject customData) {
        this.zzer = position;
        this.zzes = index;
        this.zzet = flag;
        this.zzp = customData;
    }

    /**
     * The zzau argument is ignored; all state comes from the four-argument constructor.
     */
    public zzat(long position, int index, boolean flag, JSONObject customData, zzau accessor) {
        this(position, index, flag, customData);
    }
}

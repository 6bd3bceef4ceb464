/*
 * Wraps a single long id so it can travel between Android components as a Parcelable, for example
 * as an Intent extra; the parcel holds only that one long.
 */
package com.lorrevia.money.draw.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EntityId implements Parcelable {

    public static final Creator<EntityId> CREATOR = new Creator<EntityId>() {
        @Override
        public EntityId createFromParcel(final Parcel source) {
            return new EntityId(source);
        }

        @Override
        public EntityId[] newArray(final int size) {
            return new EntityId[size];
        }
    };

    private long value;

    public EntityId(long value) {
        this.value = value;
    }

    /**
     * Reads the one long that writeToParcel writes, so the two must stay in step if fields are
     * added.
     */
    private EntityId(final Parcel source) {
        this.value = source.readLong();
    }

    public long getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(this.value);
    }
}

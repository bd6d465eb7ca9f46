// Stand-in for the AMap 3D SDK's BitmapDescriptor (SDK not served): made by BitmapDescriptorFactory.
package com.amap.api.maps.model;

/** A marker icon, kept as the drawable resource it came from. */
public class BitmapDescriptor {
    private final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}

// Stand-in for the AMap 3D SDK's BitmapDescriptorFactory (SDK not served): only the members this app calls.
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}

// Stand-in for the AMap 3D SDK's CameraUpdate (SDK not served): made by CameraUpdateFactory, applied by AMap.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/** One camera change: a new target, or a new zoom. */
public class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}

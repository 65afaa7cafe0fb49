// Stand-in for Google's map renderer (Google Play services, not run here): where a marker goes.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng posicion;

    public MarkerOptions position(LatLng posicion) {
        this.posicion = posicion;
        return this;
    }

    public LatLng getPosition() {
        return posicion;
    }
}

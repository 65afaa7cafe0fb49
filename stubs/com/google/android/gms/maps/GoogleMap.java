// Stand-in for Google's map renderer (Google Play services, not run here): the markers and the tap
// listener of a MapView.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    final List<LatLng> marcas = new ArrayList<>();
    private final MapView vista;
    private OnMapClickListener escucha;

    GoogleMap(MapView vista) {
        this.vista = vista;
    }

    public void setOnMapClickListener(OnMapClickListener escucha) {
        this.escucha = escucha;
    }

    /**
     * Returns nothing here; the real addMarker returns the added Marker.
     */
    public void addMarker(MarkerOptions opciones) {
        marcas.add(opciones.getPosition());
        vista.invalidate();
    }

    public void clear() {
        marcas.clear();
        vista.invalidate();
    }

    void tocar(LatLng punto) {
        if (escucha != null) {
            escucha.onMapClick(punto);
        }
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }
}

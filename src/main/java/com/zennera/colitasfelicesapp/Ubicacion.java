/*
 * Shows a map where a tap places a single marker and writes the tapped point into Global as text.
 * MapView needs its host's lifecycle calls forwarded, so onCreate and onResume pass theirs on. The
 * tap listener is installed only after getMapAsync has delivered the map.
 */
package com.zennera.colitasfelicesapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Map of step 2. A tap marks the place and stores it as "lat,lon" in Global; Listo starts a new
 * Demanda_Parte2, which reads it back.
 */
public class Ubicacion extends AppCompatActivity implements OnMapReadyCallback {

    private MapView mapa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ubicacion);

        mapa = findViewById(R.id.mapa);
        mapa.onCreate(savedInstanceState);
        mapa.getMapAsync(this);

        Button listo = findViewById(R.id.btnListo);
        listo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Step 2 is opened afresh and reads the coordinates back from Global, so pressing
                // Listo before any tap leaves them as they were.
                Intent intent = new Intent(view.getContext(), Demanda_Parte2.class);
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapa.onResume();
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        final Global g = (Global) getApplication();
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Clearing first keeps one marker on the map, and the text is overwritten, so only
                // the last tap counts; for example, 14.6 and -90.5 become "14.6,-90.5".
                googleMap.clear();
                googleMap.addMarker(new MarkerOptions().position(latLng));
                g.setCoordenadas(latLng.latitude + "," + latLng.longitude);
            }
        });
    }
}

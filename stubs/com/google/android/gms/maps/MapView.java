// Stand-in for Google's map renderer (Google Play services, not run here): a view of one solid
// colour onto which the whole world is projected linearly; a tap gives its LatLng and markers show
// as dots.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

public class MapView extends View {
    private final GoogleMap mapa = new GoogleMap(this);
    private final Paint punto = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        punto.setColor(Color.RED);
    }

    /**
     * Empty here; the real MapView needs this call forwarded to set up its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(mapa));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            // Taps map linearly to degrees, so the centre gives 0,0; the real map uses a Mercator
            // projection.
            mapa.tocar(new LatLng(90 - 180.0 * event.getY() / getHeight(),
                    -180 + 360.0 * event.getX() / getWidth()));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(170, 211, 223));
        for (LatLng marca : mapa.marcas) {
            canvas.drawCircle((float) ((marca.longitude + 180) / 360 * getWidth()),
                    (float) ((90 - marca.latitude) / 180 * getHeight()), 12, punto);
        }
    }
}

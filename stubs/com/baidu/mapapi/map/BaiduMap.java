package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Baidu map/location SDK (not served): what the ticket app calls, no map tiles or positioning service. */
public class BaiduMap {
    private final List<Marker> markers = new ArrayList<>();
    private MyLocationData locationData;
    private MapStatus mapStatus;
    private boolean myLocationEnabled;
    private boolean loaded;
    private OnMapLoadedCallback loadedCallback;
    private OnMarkerClickListener markerClickListener;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setIndoorEnable(boolean enabled) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (loaded && callback != null) {
            callback.onMapLoaded();
        }
    }

    void loaded() {
        loaded = true;
        if (loadedCallback != null) {
            loadedCallback.onMapLoaded();
        }
    }

    /**
     * Every overlay is cast to MarkerOptions, so any other OverlayOptions throws
     * ClassCastException, while the SDK also draws polylines and other overlays; nothing is drawn
     * here, markers are only kept in a list.
     */
    public Overlay addOverlay(OverlayOptions options) {
        Marker marker = new Marker(((MarkerOptions) options));
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    /** Taps a marker as a user would, handing it to the listener the app set. */
    public boolean clickMarker(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        mapStatus = update.status;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }
}

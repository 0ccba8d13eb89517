// Stands in for com.google.android.gms.maps.SupportMapFragment of play-services-maps, built on the
// support library's Fragment (every served play-services-maps builds it on androidx, which ma1's
// support-based map screens cannot hold). It hosts the served MapView and forwards the lifecycle to
// it. This source class takes the place of the artifact's androidx SupportMapFragment in ma1.
// The map it hands out is a plain in-memory GoogleMap (no Play services renderer): camera moves
// fire the idle listener, markers, clear, marker clicks and the visible region are kept in fields.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    static {
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (m, a) -> ObjectWrapper.wrap(a)));
        BitmapDescriptorFactory.zza(proxy(com.google.android.gms.internal.maps.zze.class, (m, a) -> ObjectWrapper.wrap(a)));
    }

    private MapView mapView;
    private GoogleMap map;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private Object idleListener;
    /** The markers on the map, each a MarkerOptions behind a marker delegate; public for callers that read them. */
    public final List<MarkerOptions> markers = new ArrayList<>();

    private interface Answer {
        Object answer(String method, Object[] args) throws Exception;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Answer answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, m, a) -> {
            Object[] args = a == null ? new Object[0] : a;
            if (m.getName().equals("equals") || (m.getReturnType() == boolean.class && args.length == 1 && args[0] != null && Proxy.isProxyClass(args[0].getClass()))) {
                return self == args[0];
            }
            if (m.getName().equals("hashCode") || (m.getReturnType() == int.class && args.length == 0 && m.getName().startsWith("zz"))) {
                return System.identityHashCode(self);
            }
            Object result = answer.answer(m.getName(), args);
            if (result == null && m.getReturnType().isPrimitive() && m.getReturnType() != void.class) {
                Class<?> r = m.getReturnType();
                return r == boolean.class ? false : r == float.class ? 0f : r == double.class ? 0d : r == long.class ? 0L : (Object) 0;
            }
            return result;
        });
    }

    /** The in-memory map the callbacks get. */
    public GoogleMap getMap() {
        if (map == null) {
            map = new GoogleMap(proxy(IGoogleMapDelegate.class, this::answerMap));
        }
        return map;
    }

    private Object answerMap(String method, Object[] args) throws Exception {
        switch (method) {
            case "getCameraPosition":
                return camera;
            case "moveCamera":
            case "animateCamera":
            case "animateCameraWithCallback":
            case "animateCameraWithDurationAndCallback":
                // The animate calls ignore their duration and callback: the camera jumps at once
                // and the callback never runs, where the library animates and then calls it.
                moveTo((Object[]) ObjectWrapper.unwrap((IObjectWrapper) args[0]));
                return null;
            case "addMarker":
                MarkerOptions options = (MarkerOptions) args[0];
                markers.add(options);
                return proxy(zzt.class, (m, a) -> answerMarker(options, m, a));
            case "clear":
                markers.clear();
                return null;
            case "setOnCameraIdleListener":
                idleListener = args[0];
                return null;
            case "getUiSettings":
                // Every UI setting call is ignored here; getters answer false.
                return proxy(IUiSettingsDelegate.class, (m, a) -> null);
            case "getProjection":
                return proxy(IProjectionDelegate.class, (m, a) -> m.equals("getVisibleRegion") ? visibleRegion() : null);
            case "getMaxZoomLevel":
                // A fixed 21, where the library reports the limit for the current map.
                return 21f;
            default:
                return null;
        }
    }

    private Object answerMarker(MarkerOptions options, String method, Object[] args) {
        switch (method) {
            case "remove":
                markers.remove(options);
                return null;
            case "getId":
                return "m" + System.identityHashCode(options);
            case "getPosition":
                return options.getPosition();
            case "setPosition":
                options.position((LatLng) args[0]);
                return null;
            case "getTitle":
                return options.getTitle();
            case "getSnippet":
                return options.getSnippet();
            // Always true, even after setVisible(false), unlike the library.
            case "isVisible":
                return true;
            default:
                return null;
        }
    }

    /** The camera update is the factory method's arguments: a position, a target with zoom, or bounds. */
    private void moveTo(Object[] update) {
        Object first = update.length > 0 ? update[0] : null;
        if (first instanceof CameraPosition) {
            camera = (CameraPosition) first;
        } else if (first instanceof LatLng) {
            float zoom = update.length > 1 && update[1] instanceof Float ? (Float) update[1] : camera.zoom;
            camera = new CameraPosition((LatLng) first, zoom, 0, 0);
        } else if (first instanceof LatLngBounds) {
            LatLngBounds bounds = (LatLngBounds) first;
            double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude, 1e-6);
            // Zoom comes from the latitude span alone, ignoring padding, longitude and view size,
            // which the library uses: a 2.8125 degree span gives log2(64), zoom 6.
            camera = new CameraPosition(bounds.getCenter(), (float) (Math.log(180 / span) / Math.log(2)), 0, 0);
        } else if (first instanceof Float) {
            camera = new CameraPosition(camera.target, (Float) first, 0, 0);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (idleListener != null) {
                try {
                    ((com.google.android.gms.maps.internal.zzn) idleListener).onCameraIdle();
                } catch (android.os.RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    /** The latitude span halves with each zoom level (180 degrees at zoom 0). */
    private VisibleRegion visibleRegion() {
        // A square region in degrees, not the library's projection of the view: at zoom 3 on (35,
        // 139) it spans 35±11.25 and 139±11.25.
        double half = 90 / Math.pow(2, camera.zoom);
        LatLng sw = new LatLng(camera.target.latitude - half, camera.target.longitude - half);
        LatLng ne = new LatLng(camera.target.latitude + half, camera.target.longitude + half);
        return new VisibleRegion(new LatLng(sw.latitude, sw.longitude), new LatLng(sw.latitude, ne.longitude),
                new LatLng(ne.latitude, sw.longitude), ne, new LatLngBounds(sw, ne));
    }

    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(getActivity());
        mapView.onCreate(savedInstanceState);
        for (OnMapReadyCallback callback : pendingCallbacks) {
            getMapAsync(callback);
        }
        pendingCallbacks.clear();
        return mapView;
    }

    /** The callback runs on the main thread once the map is ready. */
    public void getMapAsync(OnMapReadyCallback callback) {
        // No main-thread check, unlike the library, which throws when called off the main thread.
        if (mapView != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(getMap()));
        } else {
            pendingCallbacks.add(callback);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (mapView != null) {
            mapView.onStop();
        }
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onDestroyView() {
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        super.onDestroyView();
    }
}

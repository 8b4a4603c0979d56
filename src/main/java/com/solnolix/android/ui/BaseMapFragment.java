/*
 * Hosts a MapView inside a layout that the subclass chooses and passes the fragment lifecycle on
 * to it. The map is created in onCreateView once binding has found it. The map starts and resumes
 * after the fragment does, and pauses, stops and is destroyed before the fragment does. Subclasses
 * reach the map through getMapAsync, which works only while the view is bound.
 */
package com.solnolix.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.solnolix.android.R;

/**
 * A fragment whose layout holds a MapView with id map; every lifecycle call is forwarded to it.
 */
public abstract class BaseMapFragment extends Fragment {

    @BindView(R.id.map)
    MapView mMapView;

    private Unbinder mUnbinder;

    /**
     * The returned layout is inflated in onCreateView, and binding throws if it has no view with
     * id map.
     */
    abstract int getLayoutResId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        // Binding must come first, since mMapView is null until ButterKnife sets it.
        mUnbinder = ButterKnife.bind(this, view);
        mMapView.onCreate(savedInstanceState);
        return view;
    }

    /**
     * Usable only between onCreateView and onDestroyView, while mMapView is bound.
     */
    void getMapAsync(OnMapReadyCallback callback) {
        mMapView.getMapAsync(callback);
    }

    @Override
    public void onStart() {
        super.onStart();
        mMapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        // Teardown runs in the reverse of the start order: the map pauses before the fragment.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mMapView.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The MapView is destroyed before unbind clears the field that refers to it.
        mMapView.onDestroy();
        mUnbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Both can come while no view exists, e.g. for a fragment on the back stack.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null)
            mMapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null)
            mMapView.onSaveInstanceState(outState);
    }
}

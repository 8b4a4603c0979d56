// Stand-in for com.google.android.gms.maps.UiSettings (play-services-maps, which needs the Google
// Play services app): keeps the settings; the stand-in map draws no controls.
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean mAllGesturesEnabled = true;
    private boolean mCompassEnabled = true;
    private boolean mTiltGesturesEnabled = true;
    private boolean mIndoorLevelPickerEnabled = true;
    private boolean mMyLocationButtonEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        mAllGesturesEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        mCompassEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        mTiltGesturesEnabled = enabled;
    }

    public void setIndoorLevelPickerEnabled(boolean enabled) {
        mIndoorLevelPickerEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
    }
}

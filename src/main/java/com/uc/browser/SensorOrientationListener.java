/*
 * Switches the camera between two states based on the first two sensor values. A second value
 * above 7 clears useShutter and sets the settings idle; otherwise a first value above 7 sets
 * useShutter and marks the settings busy.
 */
package com.uc.browser;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class SensorOrientationListener implements SensorEventListener {

    private ActivityCamera camera;
    
    SensorOrientationListener(ActivityCamera camera) {
        this.camera = camera;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        float distance = event.values[0];
        
        // Upright (portrait) pictures are turned 90 degrees: CameraSettings' idle state.
        CameraSettings settings = camera.controller != null ? camera.controller.getSettings() : null;
        // The second value is checked first, so if both exceed 7 the idle branch wins; readings
        // such as 3 and 5 change nothing.
        if (event.values[1] > 7f) {
            camera.useShutter = false;
            // Settings are null when the camera has no controller; in that case only useShutter
            // changes.
            if (settings != null) {
                settings.setIdle();
            }
        } else if (distance > 7f) {
            camera.useShutter = true;
            if (settings != null) {
                settings.setBusy();
            }
        }
    }
}

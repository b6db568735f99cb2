/*
 * Sensor listener that copies each magnetic-field reading into MainActivity and asks it to
 * recompute the orientation. It then writes the resulting compass direction text into the compass
 * TextView. Other sensor types and accuracy changes are ignored.
 */
package com.dorvonia.waypointfinder;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.widget.TextView;

class CompassSensorListener implements SensorEventListener {

	final MainActivity activity;

	CompassSensorListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {

			// Cloned because Android may reuse the event's values array for later events.
			activity.geomagnetic = event.values.clone();

			activity.updateOrientation();

			// get cardinal direction
			String rose = activity.getCompassDirection();

			// output orientation
			TextView orientation = (TextView) activity.findViewById(R.id.textCompass);
			orientation.setText(rose);

		}

	}

}

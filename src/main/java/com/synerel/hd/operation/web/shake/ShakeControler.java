package com.synerel.hd.operation.web.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.synerel.sdk.base.BaseApplication;

/**
 * Shake detection for H5 pages. It listens to the accelerometer only while the host is started
 * (switchState) and the page has asked for shakes (reactionByUrl), and calls onShaked at most
 * once a second.
 */
public abstract class ShakeControler implements SensorEventListener {

	private static final float SHAKE_G_FORCE = 2.2f;
	private static final long SHAKE_INTERVAL = 1000;

	private SensorManager sensorManager;
	private boolean started;
	private boolean opened;
	private boolean listening;
	private long lastShakeTime;

	/** A null context (a fragment not yet attached) falls back to the application's. */
	public ShakeControler(Context context) {
		if (context == null) {
			context = BaseApplication.getAppContext();
		}
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public abstract void onShaked();

	public void switchState(boolean started) {
		this.started = started;
		update();
	}

	public void reactionByUrl(boolean opened) {
		this.opened = opened;
		update();
	}

	public void destory() {
		started = false;
		opened = false;
		update();
	}

	private void update() {
		if (started && opened && !listening) {
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor != null) {
				listening = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
			}
		} else if (!(started && opened) && listening) {
			sensorManager.unregisterListener(this);
			listening = false;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0] / SensorManager.GRAVITY_EARTH;
		float y = event.values[1] / SensorManager.GRAVITY_EARTH;
		float z = event.values[2] / SensorManager.GRAVITY_EARTH;
		if (Math.sqrt(x * x + y * y + z * z) > SHAKE_G_FORCE) {
			long now = System.currentTimeMillis();
			if (now - lastShakeTime > SHAKE_INTERVAL) {
				lastShakeTime = now;
				onShaked();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}

/*
 * Detects shakes from the accelerometer. The constructor registers the detector at game rate. Each
 * event at least 45 ms after the last handled one is compared with the previous x, y, z reading.
 * When the change scaled by elapsed time reaches 6000, it calls the listener set through
 * setListener, which must be set before a shake is detected.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 功能：摇动检测器
 */
public class ShakeDetector implements SensorEventListener
{

	// 设置监听器
	public void setListener(ShakeListener shakeListener)
	{
		listener = shakeListener;
	}

	// 传感器变化
	@Override
	public void onSensorChanged(SensorEvent event)
	{
		long currentTimeMillis = System.currentTimeMillis();
		long interval = currentTimeMillis - this.lastTime;
		// 每45毫秒检测一次
		if (interval < 45L)
		{
			return;
		}
		this.lastTime = currentTimeMillis;

		// 获取三个方向上加速度
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float deltaX = x - this.lastX;
		float deltaY = y - this.lastY;
		float deltaZ = z - this.lastZ;
		this.lastX = x;
		this.lastY = y;
		this.lastZ = z;
		// The length of the change vector is divided by milliseconds and multiplied by 10000.
		// Example: a change of 3 on each axis over 50 ms gives sqrt(27)/50*10000 ≈ 1039, below
		// 6000, and 30 per axis gives about 10392. The first event measures from lastTime 0, so
		// its speed is near zero and it only stores the reading.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / interval * 10000.0;

		// 如果变化速度达到6000，就算摇动
		if (speed >= 6000.0)
		{
			listener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	public static interface ShakeListener
	{
		void onShake();
	}

	private Context context;

	// 传感器管理器
	private SensorManager sensorManager;

	// 传感器
	private Sensor sensor;

	// 摇动监听器
	private ShakeListener listener;

	// 上一次检测时间
	private long lastTime = 0;

	// 上次检测时，加速度在x、y、z方向上的分量，用于和当前加速度比较求差。
	private float lastX = 0;
	private float lastY = 0;
	private float lastZ = 0;

	public ShakeDetector(Context context)
	{
		this.context = context;
		register();
	}

	// 注册加速度传感器
	public void register()
	{
		sensorManager = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
		if (sensorManager != null)
		{
			sensor = sensorManager.getDefaultSensor(
					Sensor.TYPE_ACCELEROMETER);
		}
		if (sensor != null)
			sensorManager.registerListener(this, this.sensor,
					SensorManager.SENSOR_DELAY_GAME);
	}

	// 取消所有的注册的传感器
	public void unregister()
	{
		// Removes this listener from every sensor it was registered for, and register() registers
		// it again.
		sensorManager.unregisterListener(this);
	}
}

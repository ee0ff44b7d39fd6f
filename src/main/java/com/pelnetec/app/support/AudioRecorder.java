package com.pelnetec.app.support;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;

@SuppressLint("SimpleDateFormat")
public class AudioRecorder {

	static AudioRecorder instance;
	Thread recordThread;
	MediaRecorder recorder;
	MediaPlayer player;
	String outputPath;

	private AudioRecorder() {

	}

	public static AudioRecorder getInstance() {
		if (instance == null) {
			instance = new AudioRecorder();
		}
		return instance;
	}

	public void startRecording(final int audioSource, final String fileName, final Handler handler) {
		recordThread = new RecordThread(this,fileName, audioSource, handler);
		recordThread.start();
	}

	public void stopRecording() {
		Log.i("MyRecorder", "停止录音...");
		try {
			if (recorder != null) {
				recorder.stop();
				recorder.release();
				recorder = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void playAudio(String audioFilePath) {
		if (player != null) {
			player.release();
		}
		player = new MediaPlayer();
		try {
			Log.i("MyRecorder", "开始播放");
			player.setDataSource(audioFilePath);
			player.prepare();
			player.start();

		} catch (IOException e) {
			Log.e("MyRecorder", "播放失败");
			player.release();
			player = null;
		}
	}

}

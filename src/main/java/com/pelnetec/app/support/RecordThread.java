package com.pelnetec.app.support;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

class RecordThread extends Thread {
	
	final AudioRecorder recorder;
	private final String fileName;
	private final int audioSource;
	private final Handler handler;

	RecordThread(AudioRecorder audioRecorder, String fileName, int audioSource,
			Handler handler) {
		this.recorder = audioRecorder;
		this.fileName = fileName;
		this.audioSource = audioSource;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			Log.i("MyRecorder", "开始录音...");
			recorder.outputPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			recorder.outputPath += ("/example/recorder/" + new SimpleDateFormat("yyyyMM").format(new Date()));
			File folder = new File(recorder.outputPath);
			if (!folder.isDirectory()) {
				Log.i("MyRecorder", "创建目录");
				folder.mkdirs();
			}
			if (fileName != null && !fileName.equals("")) {
				recorder.outputPath += ("/P_" + fileName + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".3gp");
			} else { // 录音
				recorder.outputPath += ("/R_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".3gp");
			}
			recorder.recorder = new MediaRecorder();
			recorder.recorder.setAudioSource(audioSource);
			recorder.recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);// 输出格式
			recorder.recorder.setOutputFile(recorder.outputPath);// 音频输出路径
			recorder.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);// 音频编码格式
			recorder.recorder.prepare();
			recorder.recorder.start();
		} catch (Exception e) {
			e.printStackTrace(); 
			if(handler!=null) {
				handler.obtainMessage(327).sendToTarget();
			}
		}
	}
}

package com.pelnetec.app.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelnetec.takeaway.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class NoteActivity extends Activity {
	
	EditText titleEdit;
	EditText contentEdit;
	Button submitButton;
	ProgressDialog progressDialog;
	private Handler handler = new NoteHandler(this);
	private int pendingAction = 0;
	private Context context;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note);
		context = this;
		
		submitButton = (Button) findViewById(R.id.submit);
		titleEdit = (EditText) findViewById(R.id.title);
		contentEdit = (EditText) findViewById(R.id.content);
		submitButton.setOnClickListener(new NoteSaveClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	final void saveNote(String title, String content) {
		String status = Environment.getExternalStorageState();
		if(status.equals(Environment.MEDIA_MOUNTED)) {
	        File f = new File(Environment.getExternalStorageDirectory()+"/mynote");
	        if(!f.exists() && !f.isDirectory()){
	        	f.mkdirs();
	        }
	        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	        f = new File(Environment.getExternalStorageDirectory()+"/mynote/"+simpleDateFormat.format(System.currentTimeMillis())+"_"+title+".txt");
	        try {
				f.createNewFile();
				FileOutputStream os = new FileOutputStream(f);
				try {
					os.write(content.getBytes());
				} finally {
					os.close();
				}
				Toast.makeText(context, "保存完成", Toast.LENGTH_LONG).show();
				titleEdit.setText("");
				contentEdit.setText("");
				finish();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(context, "保存不成功", Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(context, "保存不成功", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	final void showDialog(Context context, String message, int requestCode){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle("信息");
        builder.setMessage(message);
        builder.setOnKeyListener(new DialogKeyListener(this,requestCode));
        builder.setPositiveButton(requestCode == 15 ? "网络同步" : "确定", new DialogDismissFinishListener(this,requestCode));
        if(requestCode==12 || requestCode==13 || requestCode==15 ) {
        	builder.setNegativeButton(requestCode == 15 ? "非网络同步" : "取消", new DialogDismissListener(this));
        }
        builder.show();
	}
}

/*
 * Lets the user take a photo or choose one from the gallery, then crops it to a 300x300 square
 * through a system crop activity when one exists, or otherwise scales and saves it directly.
 * onCreate creates the image directory, makes a timestamped file name and opens a two-button
 * source dialog. Results come back in onActivityResult: request 3 is handled as a camera capture,
 * 4 as a gallery pick and 9 as a finished crop. Each successful branch leaves the final file path
 * in MyApp.imagePath and then finishes the activity. photoName is shared state: startCrop creates
 * a new one and names the crop output with it, and case 9 reads it back, so it must not change
 * between starting the crop and receiving the result.
 */
package com.pelnetec.takeaway;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.suanllbz.network.ImageSaver;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ImgSearchActivity extends Activity {

	private static String TAG = "ImgSearchActivity";
	Context context;
	private MyApp app;

	private int screenWidth;
	private int screenHeight;
	/**
	 * Used both as the crop output size and as the target size when scaling without a crop.
	 */
	private int cropSize;	// 裁剪结果大小
	String photoName = "";
	/*百度图片搜索地址*/
	String searchUrl = "http://image.baidu.com/i?tn=wiseindex&pos=top&active=1&word=";
	int aspectX = 1;
	int aspectY = 1;
	TextView titleView;	// 标题
	ProgressDialog progressDialog;
	private Handler handler = new ImgSearchHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imgsearch_main);

		context = this;
		app = (MyApp) getApplication();

		// 创建存放图片的目录
		File file = new File(AppConfig.imageDir);
		if (!file.exists() && !file.isDirectory()) {
			file.mkdirs();
		}

		// 生成文件名
		String fileName = "JP_";
		// Names have one-second precision, for example "JP_" followed by 14 digits and ".jpg".
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		String time = dateFormat.format(date);
		photoName = fileName + time + ".jpg";

		// The camera branch passes twice this width to resizeImageFile, for example 720 px gives
		// 1440.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		Log.i(TAG, "screenWidth=" + screenWidth);

		// 默认裁成正方形
		cropSize = 300;

		titleView = (TextView) findViewById(R.id.imgTitle);
		titleView.setText("选择图片");

		// The dialog opens at once, so the user sees the source choice as soon as the screen
		// appears.
		showPickerDialog(this, "请选择图片来源");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A cancelled or failed result is ignored, which leaves imagePath unchanged and the
		// activity open.
		if (resultCode == RESULT_OK) {
			try {
				switch (requestCode) {//判断是哪个请求的结果
					// The crop activity wrote its output to the file named by photoName, so this
					// branch only records that path and finishes.
					case 9:
						// 裁剪结果
						Log.i(TAG, "裁剪");
						if (photoName != null) {
							if (photoName != null) {
								Log.i(TAG, "result:" + photoName);
							}

							// 返回数据
							app.imagePath = AppConfig.imageDir + photoName;
							closeActivity(this);

						}

						break;
					// The camera branch uses the fixed capture file, resizes it in place and then
					// tries to crop it. If no crop activity exists, it saves a 300x300 scaled copy
					// under photoName instead.
					case 3:
						// 相机
						app.imagePath = AppConfig.cameraImagePath;
						ImageSaver.resizeImageFile(context, app.imagePath, screenWidth * 2, true);

						// 尝试裁剪
						if (!startCrop(Uri.parse("file://" + AppConfig.cameraImagePath), cropSize, cropSize)) {
							Log.i(TAG, photoName);

							// 不能裁剪时直接缩放保存
							app.imagePath = AppConfig.imageDir + photoName;
							Bitmap bitmap = ImageSaver.scaleBitmap(context,
									BitmapFactory.decodeFile(AppConfig.cameraImagePath), cropSize, cropSize);
							ImageSaver.saveBitmap(bitmap, app.imagePath);

							closeActivity(this);
						}
						break;
					// imagePath is cleared first, so the checks below can tell whether the bitmap
					// extra already produced a result.
					case 4:
						// 相册
						app.imagePath = "";
						if (intent.getExtras() != null) {
							Log.i(TAG, "返回数据bitmap");
							Bitmap bitmap = (Bitmap) intent.getExtras().getParcelable("data");
							if (bitmap != null) {
								app.imagePath = AppConfig.imageDir + photoName;
								ImageSaver.saveBitmap(ImageSaver.scaleBitmap(context, bitmap, cropSize,
										cropSize), app.imagePath);
								closeActivity(this);
							}
						}
						// The data URI is used only when the "data" extra gave no bitmap.
						if (intent.getData() != null && (app.imagePath == null || app.imagePath.equals(""))) {
							Uri uri = intent.getData(); // 获取被选中的图片的文件路径

							app.imagePath = "";
							try {
								Log.i(TAG, "返回数据uri==" + uri.getEncodedPath());

								String[] proj = {MediaStore.Images.Media.DATA};
								// If startCrop succeeds, imagePath keeps the source file path
								// until the crop result in case 9 replaces it.
								Cursor cursor = managedQuery(uri, proj, null, null, null);

								if (cursor.moveToFirst()) {

									int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
									String name = cursor.getString(column_index);
									Log.i(TAG, "name=" + name);
									app.imagePath = name;
									if (!startCrop(Uri.parse("file://" + app.imagePath), cropSize, cropSize)) {
										Log.i(TAG, photoName);

										// 不能裁剪时直接缩放保存
										app.imagePath = AppConfig.imageDir + "/" + photoName;
										Bitmap bitmap = ImageSaver.scaleBitmap(context,
												BitmapFactory.decodeFile(name), cropSize,
												cropSize);
										ImageSaver.saveBitmap(bitmap, app.imagePath);
										closeActivity(this);
									}
								}
							} catch (Exception e) {
							}
							if (app.imagePath == null || app.imagePath.equals("")) {
								// Last resort: a null name means the picked item could not be
								// turned into a file path, and the user is shown a failure toast.
								String name = getPathFromUri(uri);
								if (name == null) {
									Toast.makeText(context, "不成功", Toast.LENGTH_LONG).show();
								} else {

									Log.i(TAG, "name=" + name);

									app.imagePath = name;
									if (!startCrop(Uri.parse("file://" + app.imagePath), cropSize, cropSize)) {
										Log.i(TAG, photoName);

										// 不能裁剪时直接缩放保存
										app.imagePath = AppConfig.imageDir + photoName;
										Bitmap bitmap = ImageSaver.scaleBitmap(context,
												BitmapFactory.decodeFile(name), cropSize,
												cropSize);
										ImageSaver.saveBitmap(bitmap, app.imagePath);

										closeActivity(this);
									}
								}
							}
						}
						break;

				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "不成功", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 查询uri对应图片的文件路径
	 *
	 * @param uri 图片对应的Uri
	 * @return 文件路径，查不到时为null
	 */
	public String getPathFromUri(Uri uri) {
		// Returns null when the uri is null, when the query returns no row, or when the lookup
		// throws.
		if (uri == null) {
			return null;
		}
		String name = null;
		try {
			String[] proj = {MediaStore.Images.Media.DATA};
			Cursor cursor = getContentResolver().query(uri, proj, null, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				name = cursor.getString(column_index);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name;
	}

	/**
	 * The argument is ignored; the method always finishes this activity.
	 */
	public void closeActivity(Activity activity) {
		finish();
	}

	/**
	 * The positive button is the camera and the negative button is the album. Each listener
	 * receives this activity.
	 */
	private void showPickerDialog(Activity _a, String txt) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(txt);
		// 设置确定按钮，并给按钮设置一个点击侦听，注意这个OnClickListener使用的是DialogInterface类里的一个内部接口
		builder.setPositiveButton("相机", new CameraClickListener(this));

		builder.setNegativeButton("相册", new AlbumClickListener(this));
		builder.show();


	}

	/**
	 * Returns false when no activity can handle the crop Intent, so callers fall back to scaling
	 * and saving directly. Returns true once the crop activity has been started. It also creates a
	 * new photoName, which becomes the crop output file.
	 */
	private boolean startCrop(Uri uri, int outputX, int outputY) {
		boolean canCrop = false;
		try {

			// 生成文件名
			String fileName = "JP_";
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			Date date = new Date();
			String time = dateFormat.format(date);
			photoName = fileName + time + ".jpg";

			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setType("image/*");
			List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
			int size = list.size();
			if (size == 0) {
				return canCrop;
			} else {
				intent.setData(uri);

				// aspectX aspectY 是宽高的比例
				intent.putExtra("aspectX", aspectX);
				intent.putExtra("aspectY", aspectY);

				// outputX, outputY 是裁剪图片宽高
				intent.putExtra("outputX", outputX);
				// The height comes from the aspect ratio rather than the outputY parameter, for
				// example 300 * (1 / 1) = 300.
				intent.putExtra("outputY", (int) (outputX * ((float) aspectY / aspectX)));
				intent.putExtra("scale", true);
				// With return-data false the crop result arrives as a file rather than a bitmap
				// extra, which is why case 9 only builds a path.
				intent.putExtra("return-data", false);
				// 裁剪之后保存的路径
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppConfig.imageDir + "/" + photoName)));

				intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

				intent.putExtra("noFaceDetection", true); // no face detection
				// Copies the Intent and pins it to the first matching activity, so no chooser is
				// shown.
				Intent i = new Intent(intent);
				ResolveInfo res = list.get(0);
				i.setComponent(new ComponentName(res.activityInfo.packageName,
						res.activityInfo.name));
				Log.i(TAG, "start crop:" + res.activityInfo.packageName + "," + res.activityInfo.name);
				Log.i(TAG, "crop:" + photoName);

				// Request code 9 sends the crop result back to the crop branch of
				// onActivityResult.
				startActivityForResult(i, 9);
				canCrop = true; // can crop

			}
		} catch (Exception e) {
		}
		return canCrop;
	}


}

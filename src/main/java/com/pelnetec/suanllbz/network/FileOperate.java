/*
 * Static helpers for text files in one folder on external storage: reading with or without expiry,
 * writing, prepending, deleting, listing and clearing a tree. Most of them return null or false
 * without touching anything when the card is not mounted. They create the folder before use. Read
 * and write failures become null or false rather than exceptions.
 */
package com.pelnetec.suanllbz.network;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import com.pelnetec.callmanager.model.FileEntry;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi") 
public class FileOperate {

	/** Closes a reader or stream that may be null; a failure to close is only printed. */
	public static void close(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 读取缓存，判断是否已过期，过期则删除
	 */
	public static String  readCachedFile(String key ,int time){
		// Unlike readFile, this passes the key through CacheKeyHelper.toFileName. time is a
		// maximum age in milliseconds.
		String result = null;
		BufferedReader br = null;
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				File sdcardDir = new File(Environment.getExternalStorageDirectory()+"/pelnetec/takeawaybz/");
				if(!sdcardDir.exists()&&!sdcardDir.isDirectory()){
					sdcardDir.mkdirs();
				}
				
				//读取文件
				File fileName = new File(Environment.getExternalStorageDirectory()+"/pelnetec/takeawaybz/"+CacheKeyHelper.toFileName(key));	
				// A missing file reports lastModified 0, so its age is huge and the call returns
				// null. With time=60000 and a file written 90 s ago, 90000 > 60000, so the file is
				// deleted and null is returned.
				Long modified = fileName.lastModified();
				Long now = System.currentTimeMillis();
				long cacheTime = now-modified;
				if(cacheTime>time){
					fileName.delete();
					return null;
				}
				
				if(fileName.exists()){
					FileReader fr = new FileReader(fileName);
					br = new BufferedReader(fr);
					String content = "";
					String tmp = "";
					while ( (tmp=br.readLine()) != null ){
						// Lines are joined with no separator, so newlines are lost: "a\nb" reads
						// as "ab".
						content = content +tmp;
					} 
					result =  content;
				}
				
			}
		} catch (IOException e) {
		}finally {
			close(br);
		}
		return result;
	}
	
	
	
	/**
	 * 读取文件
	 */
	public static String  readFile(String key){
		// The key is a path relative to the folder and is used as given. An empty file gives "",
		// while a missing file, no card or a read error gives null.
		String result = null;
		BufferedReader br = null;
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				File sdcardDir = new File(Environment.getExternalStorageDirectory()+"/pelnetec/takeawaybz/");
				if(!sdcardDir.exists()&&!sdcardDir.isDirectory()){
					sdcardDir.mkdirs();
				}
				
				//读取文件
				File fileName = new File(Environment.getExternalStorageDirectory()+"/pelnetec/takeawaybz/"+key);	
				if(fileName.exists()){
					FileReader fr = new FileReader(fileName);
					br = new BufferedReader(fr);
					String content = "";
					String tmp = "";
					while ( (tmp=br.readLine()) != null ){
						content = content +tmp;
					} 
					result =  content;
				}
				
			}
		} catch (IOException e) {
		}finally {
			close(br);
		}
		return result;
	}
	
	/**
	 * 读取文件，并打LOG
	 */
	public static String readFileWithLog(String key){
		// Same result as readFile. Each line is also logged as it is read.
		String result = null;
		BufferedReader br = null;
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				File sdcardDir = new File(Environment.getExternalStorageDirectory()+"/pelnetec/takeawaybz/");
				if(!sdcardDir.exists()&&!sdcardDir.isDirectory()){
					sdcardDir.mkdirs();
				}
				
				//读取文件
				File fileName = new File(Environment.getExternalStorageDirectory()+"/pelnetec/takeawaybz/"+key);	
				if(fileName.exists()){
					FileReader fr = new FileReader(fileName);
					br = new BufferedReader(fr);
					String content = "";
					String tmp = "";
					while ( (tmp=br.readLine()) != null ){
						content = content +tmp;
						Log.i("fileoperate", tmp);
					} 
					result =  content;
				}
				
			}
		} catch (IOException e) {
		}finally {
			close(br);
		}
		return result;
	}
	
	/**
	 * 写数据到文件
	 * @param key 文件路径
	 * @param content　写入内容
	 * @return 成功失败
	 */
	public static boolean  writeFile(String key,String content){
		// Null or empty content returns false without touching the file. Otherwise the file is
		// replaced with the content in the platform default encoding.
		boolean result = false;
		FileOutputStream os = null;
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				if(content==null||content.equals("")){
					return result;
				}
				
				File sdcardDir = new File(Environment.getExternalStorageDirectory()+"/pelnetec/takeawaybz/");
				if(!sdcardDir.exists()&&!sdcardDir.isDirectory()){
					boolean mk_result = sdcardDir.mkdirs();
					Log.i("FileOperate", mk_result+"");
				}
				File fileName = new File(Environment.getExternalStorageDirectory()+"/pelnetec/takeawaybz/"+key);
				
				//写入文件
				os = new FileOutputStream(fileName);
				os.write(content.getBytes());
				os.flush();
				result = true;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			close(os);
		}
		
		return result;
	}
	
	/**
	 * 文件累加
	 * @param key 文件路径
	 * @param head 第一次写入内容
	 * @param tail 追加内容
	 * @return 成功失败
	 */
	public static boolean appendToFile(String key, String head, String tail) throws IOException{
			// A missing file gets only head. An existing file is rewritten as head, then tail,
			// then its old text without newlines. For example, file "X" with head "H" and tail "T"
			// becomes "HTX".
			boolean result = false;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				File sdcardDir = new File(Environment.getExternalStorageDirectory()+"/pelnetec/takeawaybz/");
				if(!sdcardDir.exists()&&!sdcardDir.isDirectory()){
					sdcardDir.mkdirs();
				}
				File fileName = new File(Environment.getExternalStorageDirectory()+"/pelnetec/takeawaybz/"+key);
				if(!fileName.exists()){//文件不存在，要先写入內容
					FileOutputStream os = null;
					try {
						os = new FileOutputStream(fileName);
						os.write(head.getBytes());
						os.flush();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						return result;
					} catch (IOException e) {
						e.printStackTrace();
						return result;
					}finally {
						close(os);
					}
				}else {
					FileInputStream is = null;
					FileOutputStream fs = null;
					try {
						is = new FileInputStream(fileName);
						BufferedReader br = new BufferedReader(new InputStreamReader(is));
						String line = null;
						StringBuffer content = new StringBuffer();
						content.append(head+tail);
						while (( line = br.readLine()) != null){
							content.append(line);
							Log.i("line", content.toString());
						}
						// The old text is fully read before this reopen, because FileOutputStream
						// truncates the file.
						fs = new FileOutputStream(fileName);
						fs.write(content.toString().getBytes());
						fs.flush();
					} catch(Exception e){
						e.printStackTrace();
						return result;
					}finally {
						close(is);
						close(fs);
					}
				}
				// This is reached whenever the card is mounted and the file was written; an
				// exception in either branch returns false.
				result=true;
			}
			return result;
	}
	
	
	/**
	 * 删除指定路径的文件
	 * @param path 文件路径
	 */
	public static boolean deleteFile(String path) {
		// Always returns true, whether or not the card is mounted or anything was deleted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			File sdcardDir = new File(Environment.getExternalStorageDirectory()+"/pelnetec/takeawaybz/");
			if(!sdcardDir.exists()&&!sdcardDir.isDirectory()){
				sdcardDir.mkdirs();
			}
			File fileName = new File(Environment.getExternalStorageDirectory()+"/pelnetec/takeawaybz/"+path);
			if(fileName.exists()){
				fileName.delete();
			}
		}
		return true;
	}
	
	/**
	 * path is used as given, not under the app folder. A path that is not a readable directory
	 * gives an empty list. Every entry gets the same parent, root.getParent(), and getTotalSpace
	 * is the size of the whole partition.
	 */
	public static List<FileEntry> listFiles(String path){
		List<FileEntry> list = new ArrayList<FileEntry>();
		try {
			Log.i("FileOperate", "当前路径:"+path);
			File root = new File(path);
			File[] files = root.listFiles();
			if (files!=null){
				for(File file:files){
					FileEntry item = new FileEntry(file.getName(),file.getPath(),file.getTotalSpace(),file.length(),root.getParent(),file.isDirectory());
					list.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
		
	}
	
	/**
	 * 清除所有文件缓存
	 */
	public static boolean clearDirectory(String filePath) {
		// Deletes the children depth first, then the directory itself. Only the last delete
		// decides the result, so failures inside subdirectories are ignored. It returns false with
		// no card, a missing path, a path that is not a directory, or an exception.
		try {
			Log.i("FileOperate", "清除全部缓存");
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				File dir = new File(filePath);
				if (!dir.exists()|| !dir.isDirectory())// 判断是否存在
					return false;
				File[] files = dir.listFiles();
				if (files == null)
					return true;
				for (File file : files) {
					if (file.exists() && file.isDirectory())
						clearDirectory(file.getAbsolutePath());
					else
						file.delete();
				}
				return dir.delete();
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	
}

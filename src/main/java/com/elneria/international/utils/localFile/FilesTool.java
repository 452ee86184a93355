/*
 * Keeps small cached objects on external app storage with Java serialization, deletes file trees,
 * and appends text to a local log file. The write and read methods share the folder
 * elneria/elneriaBigTags inside the app's external Downloads files directory, so an object is read
 * back with the same file name used to write it, such as BIGTAGSPATH or LOCKAREA. Failures are
 * printed rather than thrown.
 */
package com.elneria.international.utils.localFile;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;

public class FilesTool {
	
	/**
	 * Body Index缓存最新一期的大标签
	 */
	public static final String BIGTAGSPATH = "last_bodyinex_bigtags.text";

	/**
	 * 储存锁屏区域
	 */
	public static final String LOCKAREA = "lock_area.text";

	/**
	 * 将对象序列化保存到文件
	 */
	public static void writeBufferObjectStoredInFiel(Context mContext, String
			path, Object open) {
		try {
			// The folder is created first because FileOutputStream throws FileNotFoundException
			// when its parent directory is missing.
			File f = new File(mContext.getExternalFilesDir
					(Environment.DIRECTORY_DOWNLOADS) + "/elneria/elneriaBigTags");
			if(!f.exists())
				f.mkdirs();
			FileOutputStream fileOutputStream = new FileOutputStream
					(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/elneria/elneriaBigTags/"+path);
			try {
				ObjectOutputStream output = new ObjectOutputStream(fileOutputStream);
				// The object must be Serializable; otherwise writeObject throws an IOException
				// that is caught and printed below, and no object is stored.
				output.writeObject(open);
				// Closing the object stream flushes it before the finally block closes the file
				// stream.
				output.close();
			} finally {
				fileOutputStream.close();
			}
		}  catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取存储在文件中的对象数据, 失败时返回null
	 */
	public static  Object getBufferObjectStoredInFile(Context mContext, String path){
		// Stays null when the file is missing, unreadable or holds a class that cannot be loaded,
		// so callers must check for null before casting.
		Object objAttr = null;
		try {
			FileInputStream fileInputStream = new FileInputStream
					(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+"/elneria/elneriaBigTags/" + path);
			try {
				ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
				objAttr = objectInputStream.readObject();
				objectInputStream.close();
			} finally {
				fileInputStream.close();
			}
		}  catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return objAttr;
	}

	/**
	 * 递归删除文件或目录
	 */
	public static void RecursionDeleteFile(File file){
		// A plain file is removed directly; a path that is neither a file nor a directory, such as
		// one that does not exist, is left alone.
		if(file.isFile()){
			file.delete();
			return;
		}
		if(file.isDirectory()){
			File[] childFile = file.listFiles();
			// listFiles returns null on an I/O error; in that case, or when the directory is
			// empty, it is deleted at once.
			if(childFile == null || childFile.length == 0){
				file.delete();
				return;
			}
			// Children are removed first because File.delete only removes empty directories; the
			// boolean results of delete are not checked.
			for(File f : childFile){
				RecursionDeleteFile(f);
			}
			file.delete();
		}
	}

	/**
	 * 保存本地log
	 * @param info
	 */
	public static void saveLocalLogToSdcard(String info) {
		if(!isLocalLogOpen())
			return;
		String filePath = null;
		String fileName = "/log.txt";
		filePath = ElneriaFileUtils.getSDPath() + "/elneria/localLog";

		if (!new File(filePath).exists()) {
			new File(filePath).mkdirs();
		}

		FileOutputStream outStream = null ;
		BufferedWriter bw = null;
		try {
			// Opened in append mode, so each call adds to the end of log.txt; no line break is
			// added, so the caller must include one in info.
			outStream = new FileOutputStream(filePath + fileName, true);
			bw = new BufferedWriter(new OutputStreamWriter(outStream));
			bw.write(info);

		} catch (Exception e) {
			e.printStackTrace();
		}finally
		{
			if (bw != null) {
				try {
					// Closing the BufferedWriter flushes the buffered text and also closes
					// outStream.
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 本地log开关
	 */
	public static boolean isLocalLogOpen(){
		// Returns true, so saveLocalLogToSdcard always writes.
		return true;
	}

}

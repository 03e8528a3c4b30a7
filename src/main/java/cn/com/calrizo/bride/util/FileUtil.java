package cn.com.calrizo.bride.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件操作. Every path is under the app's folder on external storage (StorageUtil).
 */
public class FileUtil {

	/**
	 * 数据根目录, ending with a separator
	 */
	public static String getDataRoot() {
		return StorageUtil.getPathSaveFile();
	}

	/**
	 * 删除目录下的所有文件和子目录; the folder itself is kept.
	 */
	public static void delAllFile(String path) {
		File dir = new File(path);
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				delAllFile(file.getAbsolutePath());
			}
			file.delete();
		}
	}

	/**
	 * 临时文件目录, made if missing
	 */
	public static String getTempPath() {
		String path = getDataRoot() + "temp/";
		new File(path).mkdirs();
		return path;
	}

	/**
	 * 图片保存路径: the pictures folder (made if missing) plus the url's file name
	 */
	public static String getPicPath(String url) {
		String dir = getDataRoot() + "pictures/";
		new File(dir).mkdirs();
		return dir + getFileName(url);
	}

	/**
	 * url中最后一个"/"之后的部分
	 */
	public static String getFileName(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * 保存图片, returns the saved file's path, or null when writing fails.
	 */
	public static String savePicture(byte[] data) {
		String path = getPicPath(System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			out.write(data);
			return path;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

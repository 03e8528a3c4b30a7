/*
 * Builds paths under external storage for a downloads folder and reports storage state and free or
 * total space. The save path is SAVE_PATH placed under Environment.getExternalStorageDirectory(),
 * optionally extended by one subfolder named by the package argument. The String variants end in a
 * separator, while the File variants do not. Space queries use StatFs and multiply block size by
 * block count; the external-storage queries return -1 when storage is not mounted.
 */
package cn.com.calrizo.bride.util;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

public class StorageUtil {

	/**
	 * The leading slash still lands under the external directory, because File(parent, child)
	 * joins an absolute-looking child onto the parent on Unix-style paths.
	 */
	private static final String SAVE_PATH = "/Android/data/cn.com.calrizo.magazinehouse/downloads/";

	/**
	 * 检测SDCARD状态是否正常
	 * 
	 * @return SDCARD正常返回true, SDCARD异常返回false
	 */
	public static boolean checkSDStatus() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取默认的下载保存文件夹路径
	 * 
	 * @return 以路径分隔符结尾的路径
	 */
	public static String getPathSaveFile() {
		File sdcardDir = Environment.getExternalStorageDirectory();
		File path = new File(sdcardDir, SAVE_PATH);
		String savePath = path.getAbsolutePath();
		// File normalization drops the trailing slash of SAVE_PATH, so it is added back and
		// callers can append file names directly.
		if (!savePath.endsWith(File.separator)) {
			savePath += File.separator;
		}
		return savePath;
	}

	/**
	 * 获取默认的下载保存文件夹路径
	 * 
	 * @param packageName
	 *            包名
	 * @return 以路径分隔符结尾的路径
	 */
	public static String getPathSaveFile(String packageName) {
		String savePath = getPathSaveFile(); // 获得存放文件的路径

		// 如果包名为"" 则存放于默认根目录
		if (packageName != null && !packageName.equals("")) {
			savePath += packageName;
			savePath += File.separator;
		}
		return savePath;
	}

	/**
	 * 获取默认的下载保存文件夹File
	 */
	public static File getFileSavePath() {
		File sdcardDir = Environment.getExternalStorageDirectory();
		return new File(sdcardDir, SAVE_PATH);
	}

	/**
	 * 获取默认的下载保存文件夹File
	 * 
	 * @param packageName
	 *            包名
	 */
	public static File getFileSavePath(String packageName) {
		File path = getFileSavePath();

		// 如果包名为"" 则存放于默认根目录
		if (packageName != null && !packageName.equals("")) {
			path = new File(path, packageName);
		}
		return path;
	}

	// 判断文件是否存在
	public static boolean isFileExist(String filePath) {
		// True only for an existing regular file; directories, missing paths, null and "" return
		// false after an error log.
		boolean isExist = false;
		if (filePath != null && !filePath.equals("")) {
			File file = new File(filePath);
			if (file.isFile()) {
				isExist = file.exists();
				if (!isExist) {
					Log.e("lfw", "file is not exist!!:" + filePath);
				}
			} else {
				Log.e("lfw", "file is not a file!:" + filePath);
			}
		} else {
			Log.e("lfw", "should not be there filepath is null :" + filePath);
		}
		return isExist;
	}

	public static boolean isMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static long dataAvailSpace() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		// The int block size is widened to long before the product, so 4096 × 1,000,000 blocks
		// gives 4,096,000,000 instead of overflowing int.
		return (long) stat.getBlockSize() * stat.getAvailableBlocks();
	}

	public static long dataSumSpace() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return (long) stat.getBlockSize() * stat.getBlockCount();
	}

	public static long sdcardAvailSpace() {
		// -1 marks unmounted storage, which keeps it distinct from a real 0 bytes free.
		long sdcardAvailSpace = -1;
		if (isMounted()) {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
					.getPath());
			sdcardAvailSpace = (long) stat.getBlockSize() * stat.getAvailableBlocks();
		}
		return sdcardAvailSpace;
	}

	public static long sdcardSumSpace() {
		long sdcardAllSpace = -1;
		if (isMounted()) {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
					.getPath());
			sdcardAllSpace = (long) stat.getBlockSize() * stat.getBlockCount();
		}
		return sdcardAllSpace;
	}
}

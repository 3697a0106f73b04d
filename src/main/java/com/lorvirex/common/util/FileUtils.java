package com.lorvirex.common.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Every path here is built by plain concatenation onto SDPATH, so callers pass names relative to
 * external storage, with their own separators.
 */
public class FileUtils {
	// 获取存储卡的路径
	public static String SDPATH = Environment.getExternalStorageDirectory()
			+ "/";

	public String getSDPATH() {
		return SDPATH;
	}

	/**
	 * 在SD卡上创建文件
	 * */
	public File creatSDFile(String fileName) throws IOException {
		// An existing file is returned as is; the write below then truncates it.
		File file = new File(SDPATH + fileName);
		if (!file.exists()) {
			file.createNewFile();
		}
		return file;
	}

	public File creatSDDir(String dirName) {
		File dir = new File(SDPATH + dirName);
		// mkdirs creates any missing parents too; its result is ignored.
		dir.mkdirs();
		return dir;
	}

	public boolean isFileExist(String fileName) {
		File file = new File(SDPATH + fileName);
		return file.exists();
	}

	/**
	 * path must end with a separator, because it is joined straight onto fileName. Null is
	 * returned when creation or the copy fails. The input stream is never closed here.
	 */
	public File write2SDFromInput(String path, String fileName,
			InputStream input) {
		File file = null;
		OutputStream output = null;
		try {

			creatSDDir(path);

			file = creatSDFile(path + fileName);

			output = new FileOutputStream(file);
			byte buffer[] = new byte[4 * 1024];
			int len;
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * Arrays of different length differ: {1,2} and {1,2,3} are not the same. Null arrays throw.
	 */
	public static boolean isSame(byte[] file1, byte[] file2) {
		int length = file1.length < file2.length ? file1.length : file2.length;
		for (int i = 0; i < length; i++) {
			if (file1[i] != file2[i]) {
				return false;
			}
		}
		return file1.length == file2.length;
	}
}

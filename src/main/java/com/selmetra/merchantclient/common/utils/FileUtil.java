/*
 * Sums file sizes by recursing into each subdirectory.
 */
package com.selmetra.merchantclient.common.utils;

import java.io.File;

public class FileUtil {

	/** Bytes of every file below the folder; 0 for null or a missing folder. */
	public static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		// listFiles gives null on an I/O error, and such a folder then counts as 0.
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}
}

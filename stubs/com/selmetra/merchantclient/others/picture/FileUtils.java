/* Stand-in for the vendored file helper: the root of external storage, where downloads go. */
package com.selmetra.merchantclient.others.picture;

import android.os.Environment;

public class FileUtils {

	public static String SDPATH = Environment.getExternalStorageDirectory().getPath();
}

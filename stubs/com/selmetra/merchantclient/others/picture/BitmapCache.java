/* Stand-in for the vendored bitmap cache: the app uses only its callback type. */
package com.selmetra.merchantclient.others.picture;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class BitmapCache {

	public interface ImageCallback {
		void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
	}
}

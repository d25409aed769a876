/*
 * Lazily created singleton that encodes the launcher icon as a JPEG thumbnail. It lowers the
 * quality until the bytes fit in IMAGE_SIZE or the quality floor is reached.
 */
package com.lorleno.zzkh.wx;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.app.ZApp;

import java.io.ByteArrayOutputStream;

public class WxUtils {
	private static volatile WxUtils instance;
	private WxUtils() {
	}
	public static WxUtils getInstance() {
		// Double-checked locking: volatile ensures other threads see a fully built instance, and
		// the second check stops two threads from both creating one.
		if (instance == null) {
			synchronized (WxUtils.class) {
				if (instance == null) {
					instance = new WxUtils();
				}
			}
		}
		return instance;
	}

	// 缩略图数据的最大字节数
	public static final int IMAGE_SIZE = 32768;

	private byte[] getThumbData() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inSampleSize 2 decodes the icon at half its width and height.
		options.inSampleSize = 2;
		Bitmap bitmap = BitmapFactory.decodeResource(ZApp.appContext.getResources(), R.mipmap.ic_launcher, options);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		// Trace: the first pass inside the loop compresses at 100 again, then at 90, 80 and so on
		// down to 20. After the pass at 20, quality becomes 10 and the loop ends, so the result
		// may still exceed IMAGE_SIZE.
		int quality = 100;
		// 循环判断如果压缩后图片是否大于32768字节,大于继续压缩
		while (stream.toByteArray().length > IMAGE_SIZE && quality != 10) {
			// 重置stream即清空stream
			stream.reset();
			// 这里压缩quality%，把压缩后的数据存放到stream中
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
			// 每次都减少10
			quality -= 10;
		}
		bitmap.recycle();
		byte[] result = stream.toByteArray();
		try {
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}

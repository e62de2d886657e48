package happy.acis.com.vn.configs.memory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import dev.acis.com.vn.R;

import java.io.File;

/**
 * Shows image files (room backgrounds) decoded no larger than needed for the screen, and keeps
 * the decoded bitmaps in memory by path. Decoding is synchronous.
 */
public class ImageLoader {

	/** The default room background (drawable bg_default). */
	public Bitmap defaultBg;

	private final int reqWidth;
	private final int reqHeight;
	private final LruCache<String, Bitmap> memoryCache;

	public ImageLoader(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The screen may rotate, so both sides are checked against the larger dimension.
		reqWidth = Math.max(1, Math.max(dm.widthPixels, dm.heightPixels));
		reqHeight = reqWidth;

		// An eighth of the heap, counted in kilobytes.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return Math.max(1, bitmap.getRowBytes() * bitmap.getHeight() / 1024);
			}
		};

		defaultBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_default);
	}

	/**
	 * Shows the image file at path in imageView, or defaultBg when it cannot be decoded.
	 */
	public void DisplayImage(String path, ImageView imageView) {
		Bitmap bitmap = null;
		File file = path == null ? null : new File(path);
		if (file != null && file.isFile()) {
			// The key changes when the file is rewritten at the same path.
			String key = file.getAbsolutePath() + ":" + file.lastModified() + ":" + file.length();
			bitmap = memoryCache.get(key);
			if (bitmap == null) {
				bitmap = decodeFile(file);
				if (bitmap != null)
					memoryCache.put(key, bitmap);
			}
		}
		imageView.setImageBitmap(bitmap != null ? bitmap : defaultBg);
	}

	private Bitmap decodeFile(File file) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0)
			return null;

		int scale = 1;
		while (bounds.outWidth / (scale * 2) >= reqWidth && bounds.outHeight / (scale * 2) >= reqHeight)
			scale *= 2;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}
}

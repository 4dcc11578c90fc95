package in.ispg.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import in.ispg.utils.LogUtils;

/**
 * Loads images from URLs into ImageViews: downloads and decodes off the main thread, sets the
 * bitmap on the main thread, and keeps recent bitmaps in a small memory cache. A view that list
 * adapters reuse shows the image of the last URL asked for it; an earlier load that finishes later
 * is dropped. Until a load arrives (or when it fails) the view keeps what it shows, so callers
 * set their own placeholders.
 */
public class ImageLoader {

	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private static final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "ImageLoader");
			thread.setDaemon(true);
			return thread;
		}
	});

	/** The URL last asked for each view; read and written on the main thread only. */
	private static final Map<ImageView, String> views = new WeakHashMap<ImageView, String>();

	private final Handler handler;

	/** 0 = decode at full size; otherwise see the (FragmentActivity, int) constructor. */
	private final int requiredSize;

	public ImageLoader(Context context) {
		this(context, 0);
	}

	/**
	 * requiredSize in pixels: a big image is decoded halved as many times as both its sides stay
	 * at least requiredSize (the photo viewer passes 280 for full-size photos).
	 */
	public ImageLoader(FragmentActivity activity, int requiredSize) {
		this((Context) activity, requiredSize);
	}

	/**
	 * The context is not needed (two dead adapters even pass a null one from a field initialiser).
	 */
	private ImageLoader(Context context, int requiredSize) {
		this.handler = new Handler(Looper.getMainLooper());
		this.requiredSize = requiredSize;
	}

	/**
	 * Call on the main thread.
	 */
	public void DisplayImage(final String url, final ImageView imageView) {
		views.put(imageView, url);
		final String key = requiredSize + " " + url;
		Bitmap cached = cache.get(key);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap == null) {
					return;
				}
				cache.put(key, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(views.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap load(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setInstanceFollowRedirects(true);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			InputStream in = null;
			try {
				in = connection.getInputStream();
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, count);
				}
			} finally {
				if (in != null) {
					in.close();
				}
				connection.disconnect();
			}
			byte[] data = bytes.toByteArray();
			BitmapFactory.Options options = new BitmapFactory.Options();
			if (requiredSize > 0) {
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, options);
				int width = options.outWidth, height = options.outHeight, scale = 1;
				while (width / 2 >= requiredSize && height / 2 >= requiredSize) {
					width /= 2;
					height /= 2;
					scale *= 2;
				}
				options = new BitmapFactory.Options();
				options.inSampleSize = scale;
			}
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception e) {
			LogUtils.LOGD("ImageLoader", "could not load " + url + ": " + e);
			return null;
		}
	}
}

/*
 * Fills a photo grid in which each cell shows one of two things. A placeholder item shows a
 * progress bar, and any other item shows the photo's thumbnail, fetched through one shared
 * ImageLoader. getView reuses the recycled cell when it is given one, and looks up the image and
 * progress views on every call.
 */
package in.ispg.ollco.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.Image;
import in.ispg.ollco.Constants;
import in.ispg.utils.PathUtils;

import java.util.ArrayList;

public class PhotosFragmentGridAdapter extends ArrayAdapter<Image> {

	private Context context;
	private ArrayList<Image> imagelist;
	private LayoutInflater inflater;
	private ImageLoader imgloader;
	private SharedPreferences preferences;
	private String accesstoken;
	private String header;

	public PhotosFragmentGridAdapter(Context context, int textViewResourceId,
			ArrayList<Image> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		// The given list is kept as is, not copied, so changes made to it appear on the next
		// getView.
		this.imagelist = objects;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imgloader = new ImageLoader(context);
		preferences = context.getSharedPreferences(Constants.SHARED_PREF,
				Context.MODE_PRIVATE);
		accesstoken = preferences.getString(Constants.AUTH_TOKEN, null);
		header = "Bearer " + accesstoken;

	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		Image image = imagelist.get(position);
		View view;
		if (convertview == null) {
			view = inflater.inflate(R.layout.photos_grid_item, null);
		}
		else
		{
			view = convertview;
		}
		ImageView imgview = (ImageView) view.findViewById(R.id.imgphotoitem);
		ProgressBar prgsbar = (ProgressBar) view.findViewById(R.id.prgsbar);
		// Both views' visibility is set in each branch, so a cell recycled from a placeholder
		// shows its photo, and a photo cell reused for a placeholder shows only the progress bar.
		if (image.isIsloadingview()) {
			prgsbar.setVisibility(View.VISIBLE);
			imgview.setVisibility(View.GONE);
		} else {
			imgview.setVisibility(View.VISIBLE);
			prgsbar.setVisibility(View.GONE);
			// The picture is cleared first, so a recycled cell whose load fails or never starts
			// does not keep the previous item's image. Any exception from building the thumbnail
			// path or starting the load is logged, and no new image is requested.
			imgview.setImageDrawable(null);
			try {
				imgloader.DisplayImage(
						PathUtils.albumsThumb2(image.getPhotoFile()), imgview);
			} catch (Exception ex) {
				Log.e("PhotosFragmentGridAdapter", "Could not display photo", ex);
			}

		}

		return view;
	}
}

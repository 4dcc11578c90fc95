/*
 * Binds a list of Events to rows built from the event layout, showing each event's image, title,
 * start time relative to now, HTML description and like counter. getView reuses a row through the
 * ViewHolder stored as its tag, fills it, then calls listners to attach click handlers. Those
 * handlers look the event up again from the position stored in each clickable view's tag. A like
 * click flips the model's liked state and count at once, sends the like request through the
 * activity's authorized RestAdapter, and flips it back and redraws if the request fails. The
 * context must be a HomeActivity, because clicks and like requests cast it to one.
 */
package in.ispg.ollco.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrevo.app.R;

import in.ispg.http.HttpFetch;
import in.ispg.image.ImageLoader;
import in.ispg.models.Events;
import in.ispg.models.request.LikeRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.interfaces.webrequest.ILikeService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;
import in.ispg.utils.PathUtils;
import in.ispg.utils.TimeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EventListAdapter extends ArrayAdapter<Events> {
	Drawable unliketick;
	Drawable liketick;
	public static final String OWNER_ID = "OwnerId";
	public static final String FEED_CODE = "FeedCode";
	public static final String EVENT_ID = "EventId";
	ImageLoader imgLodrObj;
	LayoutInflater inflater;
	public Context context;
	private List<Events> eventList = new ArrayList<Events>();
	int size;
	SharedPreferences preferences;
	/**
	 * Start dates are read as UTC (the zone is set in the constructor). DateFormat.parse(String)
	 * may stop before the end of the text, so "2015-03-01T10:00:00.123" still parses and the
	 * fraction is dropped.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	String header, accesstoken;

	public EventListAdapter(Context context, int textViewResourceId,
			List<Events> EventsList) {
		super(context, textViewResourceId, EventsList);
		this.context = context;
		eventList = EventsList;
		size = EventsList.size();
		imgLodrObj = new ImageLoader(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		preferences = context.getSharedPreferences(Constants.SHARED_PREF,
				Context.MODE_PRIVATE);
		// The token is read once, when the adapter is built.
		accesstoken = preferences.getString(Constants.AUTH_TOKEN, null);
		header = "Bearer " + accesstoken;
		liketick = context.getResources().getDrawable(R.drawable.like);
		unliketick = context.getResources().getDrawable(R.drawable.like_h);
	}

	/**
	 * Caches one row's child views so findViewById runs only when a row is inflated. likes and
	 * isliked are copied from the bound event on every getView.
	 */
	public static class ViewHolder {

		FontTextView txtEventTitle, txtEventWhen, txtEventLike, txtEventShare,
		txtEventDescription;
		ImageView imgEventPic;

		FrameLayout tot_like_lay, tot_share_lay;
		RelativeLayout statusTopbox;

		int likes;
		boolean isliked;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		final Events currentevent = eventList.get(position);
		if (rowView == null) {

			rowView = inflater.inflate(R.layout.event, null);

			ViewHolder v = new ViewHolder();

			v.txtEventTitle = (FontTextView) rowView
					.findViewById(R.id.txtEventTitle);
			v.txtEventWhen = (FontTextView) rowView
					.findViewById(R.id.txtEventWhen);
			v.txtEventLike = (FontTextView) rowView
					.findViewById(R.id.txtEventLike);
			v.txtEventShare = (FontTextView) rowView
					.findViewById(R.id.txtEventShare);
			v.imgEventPic = (ImageView) rowView.findViewById(R.id.imgEventPic);
			v.txtEventDescription = (FontTextView) rowView
					.findViewById(R.id.textEventDescription);
			v.tot_like_lay = (FrameLayout) rowView.findViewById(R.id.tot_like_lay);
			v.tot_share_lay = (FrameLayout) rowView.findViewById(R.id.tot_share_lay);
			v.statusTopbox = (RelativeLayout) rowView.findViewById(R.id.statusTopbox);
			rowView.setTag(v);

		}

		// The tag is always a ViewHolder here, because every row this adapter inflates gets one
		// set above before it is returned.
		final ViewHolder holder = (ViewHolder) rowView.getTag();

		Events eventItem = eventList.get(position);
		holder.isliked = currentevent.getIsLiked();
		// A missing like count is shown as zero.
		holder.likes = currentevent.getLikes() == null ? 0 : currentevent
				.getLikes();

		imgLodrObj.DisplayImage(PathUtils.eventImage(eventItem.getImageFile()),
				holder.imgEventPic);

		holder.txtEventTitle.setText(eventItem.getName());

		String str_date = eventItem.getStartDate();
		Date date;
		// On a parse failure the when-text is cleared, so a reused row does not keep the earlier
		// event's text.
		try {
			date = formatter.parse(str_date);
			long milliseconds = date.getTime();
			holder.txtEventWhen.setText(TimeUtils.futureTime(milliseconds));
		} catch (ParseException e) {
			e.printStackTrace();
			holder.txtEventWhen.setText("");
		}
		holder.txtEventDescription.setText(eventItem.getDescription());

		URLImageParser p = new URLImageParser(holder.txtEventDescription,
				context);

		// Html.fromHtml calls p.getDrawable for each img tag, and each call starts a background
		// download. This span replaces the plain text set just above.
		Spanned htmlSpan = Html.fromHtml(eventItem.getDescription(), p, null);
		holder.txtEventDescription.setText(htmlSpan);

		// Label examples: 0 gives "Like ", 1 gives "1 Like ", 5 gives "5 Likes ".
		if (holder.likes == 0) {
			holder.txtEventLike.setText("Like ");
		} else if (holder.likes == 1) {
			holder.txtEventLike.setText(holder.likes + " Like ");
		} else {
			holder.txtEventLike.setText(holder.likes + " Likes ");
		}

		// A liked event shows the like_h drawable (held in unliketick) and green text. Otherwise
		// the like drawable is shown with gray text.
		if (currentevent.getIsLiked()) {

			holder.txtEventLike.setTextColor(context.getResources().getColor(
					R.color.green_profile_name));
			holder.txtEventLike.setCompoundDrawablesWithIntrinsicBounds(unliketick, null, null, null);
		} else {
			holder.txtEventLike.setTextColor(Color.GRAY);
			holder.txtEventLike.setCompoundDrawablesWithIntrinsicBounds(liketick, null, null, null);
		}
		// Handlers and tags are set again on every bind, because a recycled row still carries the
		// position of the event it showed before.
		listners(holder, position);
		return rowView;

	}

	/**
	 * The count is adjusted from the old state before the state is flipped, so liked with 3
	 * becomes unliked with 2. Calling it twice restores the item.
	 */
	private void toggelelike(Events item) {
		int count = item.getLikes();
		item.setLikes(count + (item.getIsLiked() ? -1 : 1));
		item.setIsLiked(!item.getIsLiked());
	}

	/**
	 * Runs after the model has already been toggled. Success changes nothing, and failure toggles
	 * the item back and redraws the list. The ID and like type are sent as strings.
	 */
	public void calllikeweb(final Events event) {
		RestAdapter restAdapter = ((HomeActivity) context)
				.CreateAuthorizedAdapter();
		ILikeService webservice = restAdapter
				.create(ILikeService.class);
		LikeRequest lreq = new LikeRequest("" + event.getID(), ""
				+ event.getLikeType());
		webservice.setLikeWeb(lreq,
				new retrofit.Callback<WebResponseModel<String>>() {
			@Override
			public void success(
					WebResponseModel<String> loginUserModelWebResponse,
					Response response) {
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				toggelelike(event);
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * A placeholder handed to Html at once. It draws nothing until the download task sets its
	 * inner drawable.
	 */
	public class URLDrawable extends BitmapDrawable {
		protected Drawable drawable;

		@Override
		public void draw(Canvas canvas) {
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}
	}

	public class URLImageParser implements Html.ImageGetter {
		Context c;
		View container;

		public URLImageParser(View t, Context c) {
			this.c = c;
			this.container = t;
		}

		/**
		 * Returns before the image arrives, so the span lays out with the placeholder's empty
		 * bounds until onPostExecute resizes it.
		 */
		public Drawable getDrawable(String source) {
			URLDrawable urlDrawable = new URLDrawable();

			ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(
					urlDrawable);

			asyncTask.execute(source);

			return urlDrawable;
		}

		public class ImageGetterAsyncTask extends
				AsyncTask<String, Void, Drawable> {
			URLDrawable urlDrawable;

			public ImageGetterAsyncTask(URLDrawable d) {
				this.urlDrawable = d;
			}

			@Override
			protected Drawable doInBackground(String... params) {
				String source = params[0];
				return fetchDrawable(source);
			}

			@Override
			protected void onPostExecute(Drawable result) {
				if (result != null) {
					// Sizes the placeholder to the image, so a 200x100 image gives bounds (0, 0,
					// 200, 100).
					urlDrawable.setBounds(0 + 0, 0 + 0, 0 + result
							.getIntrinsicWidth(), 0 + result
							.getIntrinsicHeight());

					urlDrawable.drawable = result;
					((FontTextView) container)
					.setText(((FontTextView) container)
							.getText());
					container.invalidate();
				}
			}

			/**
			 * Returns null on any failure. If createFromStream cannot decode the stream it returns
			 * null, setBounds then throws, and the catch also returns null. onPostExecute ignores
			 * null, so the placeholder stays empty.
			 */
			public Drawable fetchDrawable(String urlString) {
				Drawable drawable = null;

				try {
					InputStream is = fetch(urlString);

					drawable = Drawable.createFromStream(is, "src");

					drawable.setBounds(0, 0, 0 + drawable.getIntrinsicWidth(),
							0 + drawable.getIntrinsicHeight());
				} catch (Exception e) {
					LogUtils.LOGD("devtag", "image article " + e.getMessage());
					return null;
				}

				return drawable;

			}

			private InputStream fetch(String urlString)
					throws MalformedURLException, IOException {
				return HttpFetch.fetch(urlString);
			}
		}
	}

	public void listners(final ViewHolder holder, final int position) {

		// Each clickable view carries its position, so the handlers read the row's current event
		// when clicked.
		holder.tot_like_lay.setTag(position);
		holder.tot_share_lay.setTag(position);
		holder.statusTopbox.setTag(position);

		holder.tot_like_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getItem reads the same list that was handed to the ArrayAdapter constructor.
				Events item = getItem((Integer) v.getTag());
				toggelelike(item);
				calllikeweb(item);
				notifyDataSetChanged();
			}

		});

		holder.tot_share_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Events currentevent = getItem((Integer) v.getTag());
				((HomeActivity) context).showShareFragment(
						String.valueOf(currentevent.getID()),
						String.valueOf(currentevent.getShareType()),
						PathUtils.eventImage(currentevent.getImageFile()),
						currentevent.getName(),
						currentevent.getDescription());
			}

		});

		holder.statusTopbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Events currentevent = getItem((Integer) arg0.getTag());
				Bundle bundle = new Bundle();
				// The keys are the public constants above, which the event detail fragment is
				// handed in the bundle.
				bundle.putInt(OWNER_ID, currentevent.getUser().getID());
				bundle.putInt(EVENT_ID, currentevent.getID());
				bundle.putInt(FEED_CODE, currentevent.getFeedCode());
				((HomeActivity) context).addFragments(
						FragmentClass.EVENTDETAILFRAGMENT, bundle);
			}
		});

	}

}

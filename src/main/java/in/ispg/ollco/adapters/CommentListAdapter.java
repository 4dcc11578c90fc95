/*
 * Shows comments as list rows with the author's photo, name, text, relative time and a like
 * button, and sends like toggles to the server. The constructor reads the auth token and profile
 * id from shared preferences and the feed identifiers from the passed Bundle. getView fills a
 * recycled row through a CommentHolder and attaches click listeners that either open the author's
 * profile in HomeActivity or flip the like state. A like click updates the Comment and the row at
 * once, then calls ILikeService through a RestAdapter built by the hosting HomeActivity, undoing
 * the change if the call fails.
 */
package in.ispg.ollco.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.Comment;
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

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CommentListAdapter extends ArrayAdapter<Comment>
{
	private Context context;
	private ArrayList<Comment> commentlist;
	private LayoutInflater inflater;
	private ImageLoader imgloader;
	private SharedPreferences preferences;
	private String accesstoken;
	private String header;
	CommentListAdapter commentlistadapter;
	private int ownerId;
	Bundle bundle;
	private int post_feedid;
	private int feedcode;
	private int Titbits_feedid;
	private String sharedfriends;

	/**
	 * The list must be an ArrayList, since it is cast to one and read directly in getView, and
	 * bundle must be non-null. The value under "feedid" serves for both feed ids unless "feedtype"
	 * equals Constants.shared_feedcode; then Titbits_feedid and sharedfriends come from their own
	 * keys.
	 */
	public CommentListAdapter(Context context, int resource, List<Comment> objects,Bundle bundle)
	{
		super(context, resource, objects);
		this.context = context;
		this.commentlist = (ArrayList<Comment>) objects;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		preferences = context.getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
		accesstoken = preferences.getString(Constants.AUTH_TOKEN, null);
		header = "Bearer "+accesstoken;
		imgloader = new ImageLoader(context);
		commentlistadapter=this;
		// 0 when no profile id has been saved.
		ownerId=preferences.getInt(Constants.PROFILE_ID, 0);
		this.bundle=bundle;
		post_feedid=bundle.getInt("feedid");
		feedcode=bundle.getInt("feedtype");
		Titbits_feedid=bundle.getInt("feedid");
		if(feedcode==Constants.shared_feedcode)
		{
			sharedfriends= bundle.getString("sharedfriends");
			Titbits_feedid=bundle.getInt("Titbits_feedid");
		}
	}

	/**
	 * Builds the authorized adapter through HomeActivity when this adapter was created with that
	 * activity as its context; with any other context it returns null.
	 */
	private RestAdapter getRestAdpater() {
		RestAdapter restAdapter = null;
		if (context instanceof HomeActivity) {
			restAdapter = ((HomeActivity) context).CreateAuthorizedAdapter();
		}
		return restAdapter;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent)
	{
		View view = convertview;
		final Comment currentcomment = commentlist.get(position);
		if(view==null)
		{
			view = inflater.inflate(R.layout.common_comment_item_layout, null);
			final CommentHolder holder = new CommentHolder();
			holder.imgprofile = (ImageView)view.findViewById(R.id.imgprofilepic);
			holder.txtprofilename = (FontTextView)view.findViewById(R.id.txtprofilename);
			holder.txtcomment = (FontTextView)view.findViewById(R.id.txtcomment);
			holder.txtlike = (FontTextView)view.findViewById(R.id.txtlike);
			holder.txtwhen = (FontTextView)view.findViewById(R.id.txtwhen);
			view.setTag(holder);
		}
		// Every bind resets the like colour, icon and label and replaces all three listeners,
		// because a recycled row still carries the state and listeners of the comment it showed
		// before.
		final CommentHolder holder = (CommentHolder)view.getTag();
		imgloader.DisplayImage(PathUtils.profileImage(currentcomment.getUser().getDisplayImage(),
				currentcomment.getUser().getGender()), holder.imgprofile);
		holder.txtprofilename.setText(currentcomment.getUser().getFirstName()+" "+currentcomment.getUser().getLastName());
		holder.txtcomment.setText(currentcomment.getComment());

		if(currentcomment.getIsLiked())
		{
			holder.txtlike.setTextColor(context.getResources().getColor(R.color.green_profile_name));
			holder.txtlike.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.like_h), null, null, null);
		}
		else
		{
			holder.txtlike.setTextColor(context.getResources().getColor(R.color.titbits_status_color));
			holder.txtlike.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.like), null, null, null);
		}
		holder.txtlike.setVisibility(View.VISIBLE);
		// Label rule: 0 likes shows "Like", 1 shows "1 Like", and 12 shows "12 Likes". The same
		// rule is repeated in the click handler and in its failure callback.
		if(currentcomment.getLikes()==0)
		{
			holder.txtlike.setText("Like");
		}
		else if(currentcomment.getLikes()==1)
		{
			holder.txtlike.setText("1 Like");
		}
		else
		{
			holder.txtlike.setText(currentcomment.getLikes()+" Likes");
		}

		// The context is cast to HomeActivity here, so the adapter has to be built with a
		// HomeActivity context or the click throws ClassCastException.
		holder.imgprofile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle=new Bundle();
				bundle.putString("UserID",""+currentcomment.getUser().getID());
				((HomeActivity)context).addFragments(FragmentClass.USERPROFILEFRAGMENT, bundle);
			}
		});
		holder.txtprofilename.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle=new Bundle();
				bundle.putString("UserID",""+currentcomment.getUser().getID());
				((HomeActivity)context).addFragments(FragmentClass.USERPROFILEFRAGMENT, bundle);
			}
		});

		holder.txtwhen.setText(TimeUtils.findDatesAgo(currentcomment.getPostedDate()));
		// The like is applied before the request is sent. An unliked comment with 4 likes becomes
		// liked with 5 and shows "5 Likes"; a second click returns it to unliked with 4.
		holder.txtlike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!currentcomment.getIsLiked())
				{
					holder.txtlike.setTextColor(context.getResources().getColor(R.color.green_profile_name));
					holder.txtlike.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.like_h), null, null, null);
					currentcomment.setLikes(currentcomment.getLikes() + 1);
					currentcomment.setIsLiked(true);
				}
				else
				{
					holder.txtlike.setTextColor(context.getResources().getColor(R.color.titbits_status_color));
					holder.txtlike.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.like), null, null, null);
					currentcomment.setIsLiked(false);
					currentcomment.setLikes(currentcomment.getLikes() - 1);
				}
				if(currentcomment.getLikes()==0)
				{
					holder.txtlike.setText("Like");
				}
				else if(currentcomment.getLikes()==1)
				{
					holder.txtlike.setText("1 Like");
				}
				else
				{
					holder.txtlike.setText(currentcomment.getLikes()+" Likes");
				}

				// The request sends the comment id and its like type, both as strings, and not the
				// like state or the count.
				RestAdapter restAdapter = getRestAdpater();
				ILikeService webservice = restAdapter.create(ILikeService.class);
				webservice.setLikeWeb(new LikeRequest("" + currentcomment.getID(), "" + currentcomment.getLikeType()), new Callback<WebResponseModel<String>>() {
					@Override
					public void success(WebResponseModel<String> loginUserModelWebResponse, Response response) {
						LogUtils.ShowToast(context, " cmt like suceess   ");

					}

					@Override
					public void failure(RetrofitError retrofitError) {
						// The flip for this request was already applied in the click, so running
						// the same toggle again restores the prior state. For example, a comment
						// just liked up to 5 goes back to unliked with 4 and shows "4 Likes".
						LogUtils.ShowToast(context, " cmt like   /2131165414");

						// revert the optimistic like toggle
						if(!currentcomment.getIsLiked())
						{
							holder.txtlike.setTextColor(context.getResources().getColor(R.color.green_profile_name));
							holder.txtlike.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.like_h), null, null, null);
							currentcomment.setLikes(currentcomment.getLikes() + 1);
							currentcomment.setIsLiked(true);
						}
						else
						{
							holder.txtlike.setTextColor(context.getResources().getColor(R.color.titbits_status_color));
							holder.txtlike.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.like), null, null, null);
							currentcomment.setIsLiked(false);
							currentcomment.setLikes(currentcomment.getLikes() - 1);
						}
						if(currentcomment.getLikes()==0)
						{
							holder.txtlike.setText("Like");
						}
						else if(currentcomment.getLikes()==1)
						{
							holder.txtlike.setText("1 Like");
						}
						else
						{
							holder.txtlike.setText(currentcomment.getLikes()+" Likes");
						}

					}
				});
			}
		});

		return view;
	}

	/**
	 * Holds the row's child views so findViewById runs only when a row is inflated; it is stored
	 * as the row's tag.
	 */
	public class CommentHolder
	{
		ImageView imgprofile;
		FontTextView txtprofilename, txtcomment, txtlike, txtwhen;
	}
}

/*
 * Binds forum replies (Forums items) to rows of forum_detail_reply_listitem. Each row shows the
 * author's picture and name, the title and description rendered from HTML, the time since the
 * reply was posted, a like/unlike label and like and comment counts. getView reuses a row through
 * the ForumsHolder stored as its tag, then listeners attaches handlers that capture that row's
 * Forums object for liking, opening comments or the likes list, sharing and opening the author's
 * profile. Liking updates the model first and calls the like service, and a failed request reverts
 * the change. The context must be a HomeActivity for most actions and a FragmentActivity for
 * profile navigation.
 */
package in.ispg.ollco.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.Forums;
import in.ispg.models.request.LikeRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.fragment.UserProfileFragment;
import in.ispg.ollco.interfaces.webrequest.ILikeService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.PathUtils;
import in.ispg.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForumDetailFragmentAdapter extends ArrayAdapter<Forums> {
	ForumDetailFragmentAdapter aobje = this;
	Context context;
	Forums blogobj;
	LayoutInflater inflater;
	public ForumDetailFragmentAdapter(Context context, int textViewResourceId,
			List<Forums> Forumslist, Forums obj) {
		super(context, textViewResourceId, Forumslist);
		this.context = context;
		// The cast requires the caller to pass an ArrayList. Any other List implementation throws
		// ClassCastException here.
		this.FeedsList = (ArrayList<Forums>) Forumslist;
		this.blogobj = obj;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		arial = Typeface.createFromAsset(context.getAssets(), "arial.ttf");
		preferences = context.getSharedPreferences(
				Constants.SHARED_PREF, Context.MODE_PRIVATE);
		accesstoken = preferences.getString(Constants.AUTH_TOKEN, null);
		// Falls back to 0 when no profile ID is stored.
		ownerId = preferences.getInt(Constants.PROFILE_ID, 0);
		header = "Bearer " + accesstoken;
		imgloader = new ImageLoader(context);

	}

	ArrayList<Forums> FeedsList;
	Typeface arial;
	SharedPreferences preferences;
	String accesstoken;
	int ownerId;
	String header;
	ImageLoader imgloader;

	// ---------------- View Holder Pattern --------------------//
	public class ForumsHolder {

		/**
		 * Holds one row's child views, looked up once when the row is inflated and reused on every
		 * later bind of that row.
		 */
		ImageView reply_imgprofilepic;
		FontTextView reply_txtprofilename,reply_txtcaption, reply_txtdescription;
		FontTextView reply_txtwhen, reply_txtLikeCount, reply_txtCmtCount; // Comments

		FrameLayout reply_tot_like_lay,  reply_tot_share_lay,reply_tot_cmt_lay;
		FontTextView reply_txtLike, reply_txtCmt,reply_txtShare;

	}
	// ---------------- View Holder Pattern --------------------//
	@Override
	public View getView( int position,  View convertview,  ViewGroup parent) {
		View vi = convertview;
		Forums currentForums = getItem(position);

		  if(vi ==null) 
	        {
			  // The layout is inflated with no parent, and the new row gets its holder as a tag
			  // before it is used below.
			  vi = inflater.inflate(R.layout.forum_detail_reply_listitem, null);
			  ForumsHolder holder = new ForumsHolder(); 
	            
			  		holder.reply_imgprofilepic= (ImageView) vi.findViewById(R.id.reply_imgprofilepic);
			  		holder.reply_txtprofilename = (FontTextView) vi.findViewById(R.id.reply_txtprofilename);
			  		holder.reply_txtwhen = (FontTextView) vi.findViewById(R.id.reply_txtwhen);
			  		holder.reply_txtLikeCount = (FontTextView) vi.findViewById(R.id.reply_txtLikeCount);
					holder.reply_txtCmtCount =(FontTextView) vi.findViewById(R.id.reply_txtCmtCount);
					holder.reply_txtcaption =(FontTextView) vi.findViewById(R.id.reply_txtcaption);		
					holder.reply_txtdescription=(FontTextView) vi.findViewById(R.id.reply_txtdescription);
			
					holder.reply_tot_cmt_lay = (FrameLayout) vi.findViewById(R.id.tot_cmt_lay);
					holder.reply_tot_like_lay = (FrameLayout) vi.findViewById(R.id.tot_like_lay);
					holder.reply_tot_share_lay = (FrameLayout) vi.findViewById(R.id.tot_share_lay);
					holder.reply_txtLike = (FontTextView) vi.findViewById(R.id.txtLike);
					holder.reply_txtCmt = (FontTextView) vi.findViewById(R.id.txtComment);
					holder.reply_txtShare = (FontTextView) vi.findViewById(R.id.txtShare);
					
	        vi.setTag(holder);  
	        }  
	    
		  	final ForumsHolder holder = (ForumsHolder) vi.getTag();
			// The profile image path is built from the author's display image and gender.
			imgloader.DisplayImage(PathUtils.profileImage(currentForums.getUser().getDisplayImage(),currentForums.getUser().getGender()), holder.reply_imgprofilepic);
			holder.reply_txtprofilename.setText(currentForums.getUser().getFirstName()+" "+currentForums.getUser().getLastName());
			holder.reply_txtcaption.setText(Html.fromHtml(currentForums.getTitle()));
			holder.reply_txtdescription.setText(Html.fromHtml(currentForums.getDescription()));
			holder.reply_txtwhen.setText(" Replied "+ TimeUtils.findDatesAgo(currentForums.getPostDate()));

			// A liked reply shows the Unlike string. The selected state mirrors the liked flag so
			// the view's state-based styling can follow it.
			holder.reply_txtLike.setText(likestring(currentForums.getIsLiked()));
			holder.reply_txtLike.setSelected(currentForums.getIsLiked());

			// A count of zero hides its label; see likecoment.
			likecoment(holder.reply_txtLikeCount, currentForums.getLikes(),
					R.string.like);
			likecoment(holder.reply_txtCmtCount, currentForums.getTotalComments(),
					R.string.comment);
			listeners(holder, position);
			return vi;

	} 

	/**
	 * The handlers capture the Forums object taken at bind time, not the position. Because getView
	 * rebinds on every call, a recycled row's handlers always point at the item it currently
	 * shows. Any exception while setting them up, such as a bad position, is only printed.
	 */
	public void listeners(final ForumsHolder holder, final int pos) {

		try {

			final Forums forum = getItem(pos);

			holder.reply_tot_like_lay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The model is changed before the request and the list is redrawn at once.
					// calllikeweb undoes the change if the request fails.
					toggelelike(forum);
					calllikeweb(forum);
					notifyDataSetChanged();
				}

			});

			holder.reply_tot_cmt_lay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The comment screen gets the reply's ID, feed code, like state and counts
					// under these string keys. The comment-count handler below sends the same set.
					Bundle bundle = new Bundle();
					bundle.putInt("feedid", forum.getID());
					bundle.putInt("feedtype", forum.getFeedCode());
					bundle.putBoolean("isliked", forum.getIsLiked());
					
					bundle.putInt("totallikes", forum.getLikes());
					bundle.putInt("liketype", forum.getLikeType());
					bundle.putInt("totalcomments", forum.getTotalComments());
					((HomeActivity) context).addFragments(
							FragmentClass.COMMENTFRAGMENT, bundle);
				}

			});

			// ------- SHARE ------- //

			holder.reply_tot_share_lay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					((HomeActivity) context).showShareFragment(
							"" + forum.getID(),
							"" + forum.getShareType(),
							PathUtils.profileImage(forum.getUser().getDisplayImage(),forum.getUser().getGender()),
							forum.getTitle(), forum.getDescription());
				}

			});

			// Tapping the like count opens the list of users who liked this reply, keyed by ID and
			// like type.
			holder.reply_txtLikeCount.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("feedid", forum.getID());
					bundle.putInt("liketype", forum.getLikeType());
					((HomeActivity) context).addFragments(
							FragmentClass.LIKEFRAGMENT, bundle);
				}
			});

			holder.reply_txtCmtCount.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("feedid", forum.getID());
					bundle.putInt("feedtype", forum.getFeedCode());
					bundle.putBoolean("isliked", forum.getIsLiked());
					bundle.putInt("totallikes", forum.getLikes());
					bundle.putInt("liketype", forum.getLikeType());
					bundle.putInt("totalcomments", forum.getTotalComments());
					((HomeActivity) context).addFragments(
							FragmentClass.COMMENTFRAGMENT, bundle);
				}
			});

			

			holder.reply_txtprofilename.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The name and the picture both open the author's profile.
					goToProfile(""+forum.getUser().getID());
				}

			});

			holder.reply_imgprofilepic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToProfile(""+forum.getUser().getID());
				}

			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adjusts the count from the old state before flipping it, so unliked with 0 becomes liked
	 * with 1. Calling it twice restores the item.
	 */
	private void toggelelike(Forums item) {
		int count = item.getLikes();
		item.setLikes(count + (item.getIsLiked() ? -1 : 1));
		item.setIsLiked(!item.getIsLiked());
	}

	private String likestring(boolean isLiked) {
		return context.getString(isLiked ? R.string.Unlike : R.string.like);
	}

	/**
	 * A count of 0 hides the view. A count of 1 shows "1 " plus the string. Any other count,
	 * including a negative one, shows the count, the string and an appended "s".
	 */
	private void likecoment(FontTextView txtview, int count, int res) {
		switch (count) {
		case 0:
			txtview.setVisibility(View.GONE);
			break;
		case 1:
			txtview.setVisibility(View.VISIBLE);
			txtview.setText(count + " " + context.getString(res));
			break;
		default:
			txtview.setVisibility(View.VISIBLE);
			txtview.setText(count + " " + context.getString(res) + "s");
			break;
		}
	}

	private void replyReplies(FontTextView txtview, int count) {
		switch (count) {
		case 0:
			txtview.setVisibility(View.GONE);
			break;
		case 1:
			txtview.setVisibility(View.VISIBLE);
			txtview.setText(count + " " + context.getString(R.string.reply));
			break;
		default:
			txtview.setVisibility(View.VISIBLE);
			txtview.setText(count + " " + context.getString(R.string.replies));
			break;
		}
	}

	/**
	 * Success changes nothing, because the model was already toggled before the call.
	 */
	private void calllikeweb(final Forums blogobj) {
		RestAdapter restAdapter = ((HomeActivity) context)
				.CreateAuthorizedAdapter();
		ILikeService webservice = restAdapter
				.create(ILikeService.class);
		LikeRequest lreq = new LikeRequest(""+blogobj.getID(), ""+blogobj.getLikeType());
		webservice.setLikeWeb(lreq,
				new Callback<WebResponseModel<String>>() {
			@Override
			public void success(
					WebResponseModel<String> loginUserModelWebResponse,
					Response response) {
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				// Reverts the model and redraws the list so the row shows it.
				toggelelike(blogobj);
				notifyDataSetChanged();
			}
		});
	}


	/**
	 * Replaces the content_frame fragment with a profile screen that receives the argument under
	 * UserID. The transaction is added to the back stack, so Back returns to this list.
	 */
	private void goToProfile(String orderId) {
		FragmentManager fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		Bundle args = new Bundle();
		args.putString("UserID", orderId);
		UserProfileFragment dv = new UserProfileFragment();
		dv.setArguments(args);
		ft.replace(R.id.content_frame, dv,"user_profile_fragment");
		ft.addToBackStack(null);
		ft.commit();
	}
}

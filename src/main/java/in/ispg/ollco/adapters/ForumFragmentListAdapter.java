/*
 * Binds forum posts to list rows, showing title, relative post time, a description cut to 200
 * characters, and like and reply counts, and wires each row's taps to HomeActivity navigation.
 * getView fills a recycled row through its ForumHolder and then calls listeners, which rebinds
 * every click handler for that position. A like tap flips the like state and count on the Forums
 * model at once, redraws the list and posts a like request; if the request fails, the model is
 * flipped back. The context must be a HomeActivity, since the handlers and calllikeweb cast it to
 * one.
 */
package in.ispg.ollco.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrevo.app.R;

import in.ispg.models.Forums;
import in.ispg.models.request.LikeRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.fragment.ForumDetailFragment;
import in.ispg.ollco.fragment.UserProfileFragment;
import in.ispg.ollco.interfaces.webrequest.ILikeService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.PathUtils;
import in.ispg.utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForumFragmentListAdapter extends ArrayAdapter<Forums> {

	Context context;
	LayoutInflater inflater;
	ArrayList<Forums> forumlist;
	SimpleDateFormat dateformat;
	Typeface arial;
	SharedPreferences preferences;
	String accesstoken;
	String header;
	Drawable liketick, unliketick;

	public ForumFragmentListAdapter(Context context, int resource, ArrayList<Forums> objects) {
		super(context, resource, objects);
		this.context = context;
		this.forumlist = objects;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		arial = Typeface.createFromAsset(context.getAssets(), "arial.ttf");
		preferences = context.getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
		// The token is read once at construction, so a token stored later is not seen by this
		// adapter.
		accesstoken = preferences.getString(Constants.AUTH_TOKEN, null);
		header =  "Bearer " + accesstoken;
		liketick = context.getResources().getDrawable(R.drawable.like);
		unliketick = context.getResources().getDrawable(R.drawable.like_h);
	}

	/**
	 * Reuses convertview when one is given; otherwise it inflates the row and caches its child
	 * views in a ForumHolder stored as the view tag, so later binds skip findViewById.
	 */
	public View getView(int position, View convertview, ViewGroup parent) {

		
		
		View view = convertview;
		 if (view == null) {
			// Inflating with a null parent means the layout_* attributes on the XML root are not
			// applied.
			view = inflater.inflate(R.layout.forum_fragment_listitem, null);
			ForumHolder forumholder = new ForumHolder();
			forumholder.txtcaption = (FontTextView) view.findViewById(R.id.txtcaption);
			forumholder.txtwhen = (FontTextView) view.findViewById(R.id.txtwhen);
			forumholder.txtdescription = (FontTextView) view.findViewById(R.id.txtdescription);
			forumholder.txt_readmore = (FontTextView) view.findViewById(R.id.txt_readmore);
			forumholder.txtlike = (FontTextView) view.findViewById(R.id.txtLike);
			forumholder.txtReplyCount = (FontTextView) view.findViewById(R.id.txtReplyCount);
			forumholder.txtLikeCount = (FontTextView) view.findViewById(R.id.txtLikeCount);
			forumholder.totalTopbox = (LinearLayout)view.findViewById(R.id.totalTopbox);
			forumholder.item_content_layout = (RelativeLayout) view.findViewById(R.id.forums_fragment_list_item_layout);

			forumholder.tot_reply_lay = (FrameLayout)view.findViewById(R.id.tot_reply_lay);
			forumholder.tot_like_lay = (FrameLayout)view.findViewById(R.id.tot_like_lay);
			forumholder.tot_share_lay = (FrameLayout)view.findViewById(R.id.tot_share_lay);

			view.setTag(forumholder);

		}

		ForumHolder forumholder = (ForumHolder) view.getTag();

		final Forums forum = this.getItem(position);

		String posteddatestring = forum.getPostDate();
		// A null or unparseable date gives an empty time label rather than an exception.
		String datesago = findDatesAgo(posteddatestring);

		forumholder.txtcaption.setText(forum.getTopicTitle());
		forumholder.txtwhen.setText(datesago);
		
		/*
		 * check for readmore
		 */

		Spanned s = Html.fromHtml(forum.getDescription());
		forumholder.txt_readmore.setVisibility(View.GONE);
		// A description of 200 or more characters without the web-link h5 marker is cut to its
		// first 200 characters and shows read-more. For example, 250 characters shows 200 plus
		// read-more, while 199 shows all of it and hides read-more.
		boolean link = s.toString().contains("<h5 class=\\\"web-link\\\">");
		if (s.length() >= 200 && !link) {
			
			s = new SpannableString(s.subSequence(0, 200));
			forumholder.txt_readmore.setVisibility(View.VISIBLE);
			
		}else {
			forumholder.txt_readmore.setVisibility(View.GONE);
		}

		// Only the plain text is set, so any spans from the HTML conversion are dropped.
		forumholder.txtdescription.setText(s.toString());
		forumholder.txtlike.setText(likestring(forum.getIsLiked()));
		forumholder.txtlike.setSelected(forum.getIsLiked());
		replyReplies(forumholder.txtReplyCount, forum.getTotalComments());
		likecoment(forumholder.txtLikeCount, forum.getLikes(), R.string.like);
		
		// Handlers are rebound on every bind because a recycled row would otherwise keep the
		// handlers of the item it showed before.
		listeners(forumholder, position);

		return view;
	}

	/**
	 * Each handler captures the Forums item at pos when it is bound. Any exception while attaching
	 * is caught and printed, which can leave a row with only some handlers set.
	 */
	public void listeners(final ForumHolder holder, final int pos) {
		
		try{
			
		
		final Forums forum = this.getItem(pos);
		
		holder.tot_like_lay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The model is changed before the request so the list redraws with the new state
				// at once; calllikeweb reverts it on failure.
				toggelelike(forum);
				calllikeweb(forum);
				notifyDataSetChanged();
				
				
			}
		});
		
		
		holder.item_content_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				Bundle bundle=new Bundle();
				// Both the row body and read-more open the detail screen with the same id and feed
				// code.
				bundle.putInt(ForumDetailFragment.FORUMID, forum.getID());
				bundle.putInt(ForumDetailFragment.FEEDCODE,forum.getFeedCode());
				((HomeActivity) context).addFragments(FragmentClass.FORUMDETAILFRAGMENT, bundle);
				
			}
		});
		
		holder.txt_readmore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				
				Bundle bundle=new Bundle();
				bundle.putInt(ForumDetailFragment.FORUMID, forum.getID());
				bundle.putInt(ForumDetailFragment.FEEDCODE,forum.getFeedCode());
				((HomeActivity) context).addFragments(FragmentClass.FORUMDETAILFRAGMENT, bundle);
				
			}
		});
		
		holder.tot_reply_lay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Bundle bundle=new Bundle();
				// Reply opens the post fragment in reply mode and passes the whole Forums object
				// through putSerializable.
				bundle.putBoolean("create", false);
				bundle.putSerializable("forum", forum);
				((HomeActivity) context).addFragments(FragmentClass.FORUMPOSTFRAGMENT, bundle);
				
			}
		});
		
		holder.tot_share_lay.setOnClickListener(new View.OnClickListener() {
			
		// Id and share type go over as strings; the image path is built from the poster's display
		// image and gender.
		@Override
		public void onClick(View v) {

			((HomeActivity) context).showShareFragment("" +forum.getID(), ""+ forum.getShareType(),
					PathUtils.profileImage(forum.getUser().getDisplayImage(),  
							forum.getUser().getGender()), forum.getTitle(), forum.getDescription());
		}
	  });
		
		
		holder.txtLikeCount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Bundle bundle = new Bundle();
				
				// A tap on the like count lists the likers, keyed by feed id and like type.
				bundle.putInt("feedid",forum.getID());
				bundle.putInt("liketype",forum.getLikeType());
				
				((HomeActivity)context).addFragments(FragmentClass.LIKEFRAGMENT, bundle);
				
			}
		});
		
		}catch(Exception e) {
			
			e.printStackTrace();
			
		}
		
		
	}

	/**
	 * Moves the count one step in the direction of the current state, then inverts the state. For
	 * example, 5 likes and liked becomes 4 and not liked, and a second call restores 5 and liked.
	 */
	private void toggelelike(Forums item) {
		
		
		int intValue = item.getLikes();
        item.setLikes((item.getIsLiked().booleanValue() ? -1 : 1) + intValue);
        item.setIsLiked(!item.getIsLiked());
	}
	
	private String likestring(boolean isLiked){
		return context.getString(isLiked ? R.string.Unlike : R.string.like);
	}
	
	/**
	 * A count of 0 hides the label and 1 shows the count with the likeCmt text. Any other value,
	 * including a negative one, adds a trailing s, so 3 gives 3, the text and s.
	 */
	private void likecoment( FontTextView txtlikeCmts, int likeCount, int likeCmt){
		switch(likeCount){
		case 0:
			txtlikeCmts.setVisibility(View.GONE);
			break;
		case 1:
			txtlikeCmts.setVisibility(View.VISIBLE);
			txtlikeCmts.setText(likeCount+" "+context.getString(likeCmt));
			break;
		default:
			txtlikeCmts.setVisibility(View.VISIBLE);
			txtlikeCmts.setText(likeCount+" "+context.getString(likeCmt)+"s");
			break;
		}
	}
	/**
	 * Uses the same scheme as likecoment, but with separate singular and plural resources instead
	 * of an added s.
	 */
	private void replyReplies(FontTextView txtReplyCounts, int replyCount){
		switch(replyCount){
		case 0:
			txtReplyCounts.setVisibility(View.GONE);
			break;
		case 1:
			txtReplyCounts.setVisibility(View.VISIBLE);
			txtReplyCounts.setText(replyCount+" "+context.getString(R.string.reply));
			break;
		default:
			txtReplyCounts.setVisibility(View.VISIBLE);
			txtReplyCounts.setText(replyCount+" "+context.getString(R.string.replies));
			break;
		}
	}


	static class ForumHolder {

		FontTextView txtcaption, txtwhen, txtdescription, txtlike,
				txt_readmore, txtReplyCount, txtLikeCount;

		int likes, cmts;
		
		RelativeLayout item_content_layout;
		
		LinearLayout totalTopbox;
		
		FrameLayout tot_reply_lay,tot_like_lay,tot_share_lay;
	}

	private void calllikeweb(final Forums item) {
		
		
		
		
		
		// The authorized RestAdapter comes from HomeActivity, and a new service proxy is built on
		// each tap.
		RestAdapter restAdapter = ((HomeActivity) context).CreateAuthorizedAdapter();
		ILikeService webservice=restAdapter.create(ILikeService.class);
		

		// Id and like type are sent as strings; on success the already updated model is kept as
		// is.
		webservice.setLikeWeb(new LikeRequest(item.getID()+"",item.getLikeType()+""), new Callback<WebResponseModel<String>>() {
			
			@Override
			public void success(WebResponseModel<String> loginUserModelWebResponse, Response response) {
				
				
				
			}
			
			@Override
			public void failure(RetrofitError retrofitError) {
				
				
				// Undoes the optimistic toggle so the model matches the server again; the row
				// shows the reverted state the next time it is bound.
				toggelelike(item);
				
				
				
				
			}
		});

	}
	
	/**
	 * Replaces whatever is in content_frame with a UserProfileFragment for the given id and adds
	 * it to the back stack, so Back returns to the list.
	 */
	private void goToProfile(String userID) {


		FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putString("UserID", userID);
		UserProfileFragment dv = new UserProfileFragment();
		dv.setArguments(bundle);
		ft.replace(R.id.content_frame, dv, "user_profile_fragment");
		ft.addToBackStack(null);
		ft.commit();

	}
	
	/**
	 * Expects a timestamp like yyyy-MM-dd'T'HH:mm:ss.SSS read as UTC, and returns TimeUtils' "ago"
	 * text. A missing string or one that does not parse gives an empty string.
	 */
	public String findDatesAgo(String posteddatestring) {

		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
		// The pattern has no zone field, so the string is read as UTC whatever the device zone is.
		dateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date posteddate = null;
		try {
			posteddate = dateformat.parse(posteddatestring);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (posteddate == null) {
			return "";
		}

		return TimeUtils.getTimeAgo(posteddate.getTime());

	}

}

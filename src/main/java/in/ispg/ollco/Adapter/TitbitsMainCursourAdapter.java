/*
 * A CursorAdapter for a feed list that hands view creation and binding to per-type delegate
 * adapters. On construction it reads the delegate classes from its class annotation, builds each
 * one through a constructor taking a DataBaseHelper, and stores it under the item type that
 * delegate declares. For each row, the "feedcode" column is parsed and mapped to a view type, and
 * that number selects the delegate used by newView and bindView. The map lookup returns a delegate
 * only when a declared item type equals the computed view type. ViewHolder and FooterHolder carry
 * a row's widgets and values to the delegate's bindView.
 */
package in.ispg.ollco.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LongSparseArray;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.Feeds;
import in.ispg.models.Flag;
import in.ispg.models.Image;
import in.ispg.models.PollStatus;
import in.ispg.ollco.Constants;
import in.ispg.ollco.interfaces.DataBaseHelper;
import in.ispg.utils.AspectRatioImageView;
import in.ispg.utils.CircularImageView;
import in.ispg.utils.ClickableTextView;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LinearLayoutICS;
import in.ispg.utils.LogUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

/**
 * Read by initDelegates: each listed class must extend DelegateAdapter, carry DelegateAdapterType,
 * expose a public constructor taking DataBaseHelper and declare an item type no other listed class
 * uses, or the adapter's constructor throws a RuntimeException.
 */
@DelegateAdaptersAnnotation(delegateAdapters = { 
		BlogsDelegateAdapter.class, 
		EventDelegateAdapter.class, 
		ForumDelegateAdapter.class,
		GroupDelegateAdapter.class, 
		PhotoAlbum.class, 
		PhotoDelegateAdapter.class,
		PollsDelegateAdapter.class, 
		StatusDelegateAdapter.class, 
		VideoDelegateAdapter.class,
		QuizDelegateAdapter.class, 
		JobsDelegateAdapter.class,
		TipsAdapter.class })


public class TitbitsMainCursourAdapter extends  CursorAdapter {


	@SuppressWarnings("unused")
	private static final String ns = null;

	 // Column names of a feed row; "feedcode" is the one this adapter reads to choose a view type.
	 static final String[] PROJECTION_CHECK = {
	        "_id",
	        "attachment",
	        "datatype", 
	        "description",
	        "feedcode",
	        "flags", 
	        "friendid",
	        "leadcontent",
	        "liketype",
	        "location",
	        "ID",
	        "DisplayName",
	        "FirstName",
	        "LastName",
	        "DisplayImage",
	        "Gender",
	        "parentid",
	        "sharedfriends",
	        "TotalShares",
	        "TotalFriendShares",
	        "sharetype",
	        "titbitsdate",
	        "titbitsid",
	        "totalcomments",
	        "totallikes",
	        "typedescription",
	        "userid",
	        "isliked",
	        "actualdate",
	        "activityid",
	    };
	 
	 // Columns of a shared activity, each prefixed "shared_" except "_id".
	 public static final String []PROJECTION_SHARE={
		 "shared_id",
		 "shared_titbitsid",
		 "shared_DisplayName",
		 "_id",
		 "shared_FirstName",
	     "shared_Gender",
	     "shared_DisplayImage", 
	     "shared_LastName",
		 "shared_UserType",
		 "shared_PostID",
		 "shared_TotalLikes",
		 "shared_TotalComments",
		 "shared_IsLiked",
		 "shared_ShareMessage",
		 "shared_ShareType",
		 "shared_Sharedate",
	 };
	

	Context context;
    
	
	// Delegates keyed by the itemType from each class's DelegateAdapterType annotation, filled
	// once by initDelegates.
	private LongSparseArray<DelegateAdapter> mDelegateAdapterSparseArray;
	
	LayoutInflater mInflater;
	// One loader, passed to every delegate on each bind.
	ImageLoader imageloader;
	int pop_lay = 0;
	Typeface arial;
	SharedPreferences preferences;
	String accesstoken;
	String header;
	int gender;
	Drawable liketick, unliketick;
	int flag=0;
	ArrayList<Image> imageslist; 
	Flag flag_obj;
	
	public TitbitsMainCursourAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
	
		this.context = context;
		imageloader = new ImageLoader(context);
		pop_lay = 0;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		arial = Typeface.createFromAsset(context.getAssets(), "arial.ttf");
		preferences = context.getSharedPreferences(Constants.SHARED_PREF,
				Context.MODE_PRIVATE);
		accesstoken = preferences.getString(Constants.AUTH_TOKEN, null);
		// String concatenation turns a missing token into "Bearer null".
		header = "Bearer " + accesstoken;
		// Defaults to 1 when no gender is stored.
		gender = preferences.getInt(Constants.PROFILE_GENDER, 1);
		liketick = context.getResources().getDrawable(R.drawable.like);
		unliketick = context.getResources().getDrawable(R.drawable.like_h);
		
		// Must run before any newView or bindView call, since both look delegates up in the map.
		initDelegates();
	}

	// Creates one delegate adapter per item type declared in the class annotation.
private void initDelegates() {
		
		// Starts empty; without the class annotation it stays empty.
		mDelegateAdapterSparseArray = new LongSparseArray<DelegateAdapter>();
		
		
		DelegateAdaptersAnnotation annotation = this.getClass().getAnnotation(DelegateAdaptersAnnotation.class);
		if (annotation != null) {
			Class<?>[] clazzs = annotation.delegateAdapters();
			if (clazzs != null) {
				for (Class<?> clazz : clazzs) {
					if (!DelegateAdapter.class.isAssignableFrom(clazz)) {
						throw new RuntimeException("The class " + clazz.getName() + " is not a subclass of " + DelegateAdapter.class.getName());
					}
					
					DelegateAdapterType delegateAdapterType = clazz.getAnnotation(DelegateAdapterType.class);
					if (delegateAdapterType==null)
						throw new RuntimeException("The class " + clazz.getName() + " should have the annotation DelegateAdapterField");
					
					long itemtype = delegateAdapterType.itemType();
					
					// A duplicate item type stops construction instead of replacing the earlier
					// delegate.
					if (mDelegateAdapterSparseArray.get(itemtype)!=null)
						throw new RuntimeException("The item type " + itemtype + " is already defined!");
					
					
					DelegateAdapter delegareAdapter = null;
					try {
						// Each delegate receives its own FeedDbHelper instance.
						FeedDbHelper dbHelper = new FeedDbHelper();
						Constructor<?> constructor = clazz.getConstructor(new Class<?>[] { DataBaseHelper.class });
						
						delegareAdapter = (DelegateAdapter) constructor.newInstance(new Object[] {dbHelper});

						
					} catch(Exception e) {
						// Any reflective failure, including a missing constructor or an exception
						// thrown inside it, is wrapped with the class name and rethrown.
						throw new RuntimeException("Error while instanciating " + clazz.getName() + " with default constructor: " + e.getMessage(), e);
					}
					
					mDelegateAdapterSparseArray.put(itemtype, delegareAdapter);
					
				}
			}
		}
	}
	
	@Override
	public int getViewTypeCount() {
		// Twelve types cover the values 0 to 11 that getItemViewType(Cursor) returns; ListView
		// needs every returned type to lie in [0, count).
		return 12;
	}

	// Maps the feed code of the current row to a delegate view type.
private int getItemViewType(Cursor cursor) {
	int type = 0;
	// The code arrives as a string; a null or non-numeric value makes parseInt throw
	// NumberFormatException. Example: "2006" matches case 2006, giving type 2.
	int itemtype = Integer.parseInt(cursor.getString(cursor
			.getColumnIndex("feedcode")));

	switch (itemtype) {
	case 1000:
	case 1001:
	case 1003:
	case 1004:
		type = 0;
		break;
	case 1005:
		type = 11;
		break;
	case 2001:
	case 2003:
	case 2004:
	case 2007:
	case 2008:
		type = 1;
		break;
	case 2002:
	case 2006:
		type = 2;
		break;
	case 2005:
		type = 3;
		break;
	case 5001:
		type = 4;
		break;
	case 5002:
		type = 8;
		break;

	case 5003:
		type = 9;
		break;
	case 5004:
		type = 6;
		break;
	case 5005:
		type = 7;
		break;
	case 5006:
	case 5007:
	case 5021:
		type = 5;
		break;
	case 5020:
		type = 10;
		break;
	

	// Any unlisted code, like 5020, gets type 10.
	default:
		type = 10;
		break;

	}

	return type;
}

	@Override
	public int getItemViewType(int position) {
		// CursorAdapter.getItem moves the adapter's cursor to this position and returns it, so the
		// overload reads that row's feedcode.
		Cursor cursor = (Cursor) getItem(position);
		LogUtils.LOGD("cursor", "getItemViewType pos "+position);
		return getItemViewType(cursor);
		
	}

	@Override
	public void bindView(View view, Context viewContext, Cursor cursor) {
		LogUtils.LOGD("jp", "bindView" + getItemViewType(cursor));
		// The holder comes from the view's tag; the delegate receives it with the adapter's stored
		// context rather than viewContext, an empty string and the shared image loader.
		ViewHolder holder= (ViewHolder) view.getTag();
		mDelegateAdapterSparseArray
					.get(getItemViewType(cursor)).bindView(view, context,
							cursor, holder, "", imageloader);
	}

	@Override
	public View newView(Context newContext, Cursor cursor, ViewGroup parent) {
		LogUtils.LOGD("adapterUpgrade", "bindView" + getItemViewType(cursor));
		// ListView only recycles a view into a row of the same view type, so the delegate that
		// creates a view is also the one that binds it.
		return mDelegateAdapterSparseArray.get(getItemViewType(cursor))
				.newView(newContext, cursor, parent, mInflater);
	}

	
	
	// Caches one row's widgets and current values (user, likes, comments, shares, poll options,
	// flags, album images) so a delegate's bindView can reuse them instead of looking views up
	// again; each instance starts with its own share list, share object, user and two footer
	// holders.
	public static class ViewHolder {
		
		FrameLayout tot_cmt_lay, tot_like_lay, tot_reply_lay, tot_share_lay;
		LinearLayout album_cont_lay,album_right_lay;
		FontTextView txtReplyCount, txt_blogcontent, txt_forumcontent;
		FontTextView txtcaption, txtCaption;
		FontTextView textStatus;
		FontTextView txt_polltitle,share_txtCommentfirst,share_txtCommentSecond;
		// group_holder
		FontTextView txt_groupmem_count, txt_groupname, txt_groupmembers,
				txt_readmore;
		// event_holder
		FontTextView txtEventby, txtEventTitle, textEventDescription;
		ImageView imgEventPic;
		String imgurl;
		ImageView activityImage;
		RelativeLayout imgUserPicLay;
		
		CircularImageView imgUserpic;
		ImageView imgGroup;
		ClickableTextView txtUsername,shared_txtTitle;
		FontTextView txtWhen;
		FontTextView txtSharedTime, txtLike, txtComment, txtReply,share_txtLike_listfirst;
		AspectRatioImageView imgStatus;
		ImageView videoStatus,like_sep_line;

		FontTextView textDescription;
		FontTextView share_likescount_listfirst, share_cmtscount_listfirst;
		FrameLayout share_like_flay_listfirst, share_cmt_flay_listfirst, share_sha_flay_listfirst;
		FontTextView textTotalcmts, textTotallikes, txtvideodesc;
		LinearLayout totalTopbox, share_totallike_lay_listfirst,likecmt_lay;
		LinearLayoutICS itemLayout;
		LinearLayout polllayout, pollstatistics;
		RelativeLayout statusTopbox;
		boolean multiselection;
		String cur_attachment;
		String cur_description;
		int cur_gender;
		int cur_UserId;
		String cur_username;
		String cur_profileurl;
		String cur_flag;
		String cur_leadcontent;
		int cur_liketype;
		String cur_displayName;
		int likes, cmts, totalvotes;
		Boolean cur_isliked;
		int cur_feedcode;
		int cur_share_titibitsid;
		String cur_sharefriends;
		int cur_share_totalshares;
		int cur_share_totalfriendshares;
		String cur_usertype;
		int cur_sharetype;
		int cur_titbits_id;
		ArrayList<PollStatus> pollist;
		String shared_type;
		ArrayList<Flag> flaglist;
		String isanswered;
		View postheader;
		// shared stuff
		View sharedUpper, sharedLowerfirst,sharedLowersecond;
		CircularImageView shared_userpic;
		FontTextView share_FooterUserNamefirst,txtSharedFooterUsernameFirst,txtSharedFooterUsernameSecond;

		FontTextView txtSharedFooterWhenFirst, txtSharedFooterWhenSecond;
		FontTextView textSharedFooterCaptionFirst,textSharedFooterCaptionSecond;
		
		ImageView imgSharedFooterUserpicFirst, imgSharedFooterUserpicSecond;
		ImageView imgalbum1,imgalbum2,imgalbum3,imgalbum4;
		ImageView cmt_sep_line;
		LinearLayout totalSharedFooterTopboxfirst,totalSharedFooterTopboxsecond;
		
		ArrayList<Feeds.LatestShareActivities> sharedfeedlist=new ArrayList<Feeds.LatestShareActivities>();
		Feeds.LatestShareActivities share_obj = new Feeds.LatestShareActivities();
		Feeds.User share_user = new Feeds.User();
		
		FooterHolder firstFooter,secondFooter;
	
		public ViewHolder() {
			firstFooter = new FooterHolder();
			secondFooter = new FooterHolder();
		}
	}

// Widgets of one shared-activity footer: user picture, name, time, caption, like/comment/share
// counters and their containers.
public static class FooterHolder {
		CircularImageView imgSharedFooterUserpic;
		ClickableTextView txtSharedFooterUsername;
		FontTextView txtSharedFooterWhen;
		FontTextView textSharedFooterCaption;
		FrameLayout shared_tot_cmt_lay, shared_tot_like_lay,
				shared_tot_share_lay;
		FontTextView shared_txtLike,shared_txtComment,shared_txtShare;
		LinearLayout shared_likecmt_lay;
		View sharedLower;
	}

}

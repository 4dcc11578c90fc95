/*
 * Renders the comments of a video as list rows and lets the user like or unlike each one. getView
 * reuses rows through a CommentHolder kept in the row's tag, fills name, text, avatar, age and
 * like count from the Comment, and attaches three click handlers. Tapping the name opens a user
 * profile through goToProfile, tapping the count opens a likes fragment through HomeActivity, and
 * tapping the Like label changes the like state at once and then sends a like request. The Comment
 * objects are shared state: the click handler and both network callbacks change their like count
 * and flag directly. The like label's tag records which comment a reused row currently shows, so a
 * late callback can tell whether its row still belongs to its comment.
 */
package in.ispg.ollco.Videos;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import in.ispg.ollco.fragment.UserProfileFragment;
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

public class VideoDetailListAdapter extends ArrayAdapter<Comment> {

	/**
	 * Views of one row, looked up once when the row is inflated and kept in the row's tag, so
	 * reused rows skip findViewById.
	 */
	public class CommentHolder {
		ImageView imgprofile;
		ImageView imglike;

		FontTextView txtprofilename;
		FontTextView txtcomment;
		FontTextView txtlike;
		FontTextView txtlikes;
		FontTextView txtwhen;
	}
	VideoDetailListAdapter self = this;
	LayoutInflater inflater;
	ArrayList<Comment> commentlist;
	ImageLoader imgloader;
	Context context;
	String accesstoken;
	Typeface arial;
	SharedPreferences preferences;
	int ownerId;
	String header;
	int videoid;
	int feedcode;


	public VideoDetailListAdapter(Context context, int resource,
			List<Comment> objects, int videoid, int feedcode) {
		super(context, resource, objects);
		this.context = context;
		// The list is cast to ArrayList and kept, so reads and writes in getView go to the same
		// list object the ArrayAdapter was given.
		commentlist = (ArrayList<Comment>) objects;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The typeface is loaded once per adapter and shared by every row instead of being read
		// from assets on each bind.
		arial = Typeface.createFromAsset(context.getAssets(), "arial.ttf");
		preferences = context.getSharedPreferences(Constants.SHARED_PREF,
				Context.MODE_PRIVATE);
		accesstoken = preferences.getString(Constants.AUTH_TOKEN, null);
		// Falls back to 0 when no profile id is stored.
		ownerId = preferences.getInt(Constants.PROFILE_ID, 0);
		header = "Bearer " + accesstoken;
		imgloader = new ImageLoader(context);

		this.videoid=videoid;
		this.feedcode=feedcode;


	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// The comment is fetched before the reuse check, so both new and reused rows bind the same
		// way below.
		final Comment currentcomment = commentlist.get(position);
		// Typeface, colour and size do not depend on the comment, so they are set only when a row
		// is first inflated and reused rows keep them.
		if (view == null) {
			view = inflater.inflate(R.layout.comment_item_layout, null);
			final CommentHolder holder = new CommentHolder();

			holder.imgprofile = (ImageView) view
					.findViewById(R.id.imgprofilepic);
			holder.imglike = (ImageView) view.findViewById(R.id.imglike);
			holder.txtprofilename = (FontTextView) view
					.findViewById(R.id.txtprofilename);
			holder.txtcomment = (FontTextView) view
					.findViewById(R.id.txtcomment);
			holder.txtlike = (FontTextView) view.findViewById(R.id.txtlike);
			holder.txtlikes = (FontTextView) view.findViewById(R.id.txtlikes);
			holder.txtwhen = (FontTextView) view.findViewById(R.id.txtwhen);

			holder.txtprofilename.setTypeface(arial, Typeface.BOLD);
			holder.txtcomment.setTypeface(arial);
			holder.txtlike.setTypeface(arial);
			holder.txtlikes.setTypeface(arial);
			holder.txtwhen.setTypeface(arial);

			holder.txtlike.setTextColor(context.getResources().getColor(
					R.color.green_profile_name));
			holder.txtlikes.setTextColor(context.getResources().getColor(
					R.color.green_profile_name));

			holder.txtprofilename.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

			view.setTag(holder);

		} 
		final CommentHolder holder = (CommentHolder) view.getTag();
		// Each bind tags the label with the comment now shown; once the row is reused for another
		// position, the tag changes, and the network callbacks compare against it.
		holder.txtlike.setTag(currentcomment);

		imgloader
				.DisplayImage(
						PathUtils.profileImage(
								currentcomment.getUser().getDisplayImage(),
								currentcomment.getUser().getGender()),
						holder.imgprofile);
		holder.txtprofilename.setText(currentcomment.getUser().getFirstName()
				+ " " + currentcomment.getUser().getLastName());
		holder.txtcomment.setText(currentcomment.getComment());

		// A null or zero count hides both the count and the like icon, and null is stored as 0 so
		// the arithmetic on getLikes() in the click handler and callbacks has a value; for
		// example, a count of null becomes 0 and the row shows no likes.
		if (currentcomment.getLikes() != null && currentcomment.getLikes().intValue() != 0) {
			holder.imglike.setVisibility(View.VISIBLE);
			holder.txtlikes.setVisibility(View.VISIBLE);
			holder.txtlikes.setText(String.valueOf(currentcomment.getLikes()));
		} else {
			currentcomment.setLikes(0);
			holder.txtlikes.setVisibility(View.GONE);
			holder.imglike.setVisibility(View.GONE);
		}
				
		
		holder.txtwhen.setText(TimeUtils.findDatesAgo(currentcomment.getPostedDate()));

		// The label colour is set again on each bind, not only on inflation.
		holder.txtlike.setTextColor(context.getResources().getColor(
				R.color.green_profile_name));
		// The label names the action a tap will perform, so a comment already liked shows Unlike.
		if (currentcomment.getIsLiked()) {
			holder.txtlike.setText("Unlike");
			holder.imglike.setImageResource(R.drawable.like_h);
		} else {
			holder.txtlike.setText("Like");
			
			holder.imglike.setImageResource(R.drawable.like);

		}

		// Listeners are replaced on every bind so a reused row acts on the comment it now shows
		// rather than one captured earlier.
		holder.txtprofilename.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				goToProfile("" + currentcomment.getUser().getID());

			}

		});

		holder.txtlikes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The likes fragment receives the comment's ID under "feedid" together with its
				// like type.
				bundle.putInt("feedid", currentcomment.getID());
				bundle.putInt("liketype", currentcomment.getLikeType());
				((HomeActivity) context).addFragments(
						FragmentClass.LIKEFRAGMENT, bundle);

			}
		});

		holder.txtlike.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The change is applied before the request is sent: the flag flips and the count
				// moves by one, so a comment with 3 likes that was not liked becomes liked with 4.
				if (!currentcomment.getIsLiked()) {
					holder.txtlike.setText("Unlike");
					currentcomment.setLikes(currentcomment.getLikes() + 1);
					currentcomment.setIsLiked(true);
					holder.imglike.setImageResource(R.drawable.like_h);

				} else {
					holder.txtlike.setText("Like");
					currentcomment.setLikes(currentcomment.getLikes() - 1);
					currentcomment.setIsLiked(false);
					holder.imglike.setImageResource(R.drawable.like);

				}

				// If the count reaches zero the count and icon are hidden; for example, a comment
				// with 1 like that was liked drops to 0 on tap.
				if (currentcomment.getLikes().intValue() != 0 && currentcomment.getLikes() != null) {
					holder.txtlikes.setVisibility(View.VISIBLE);
					holder.imglike.setVisibility(View.VISIBLE);
					holder.txtlikes.setText(String.valueOf(currentcomment
							.getLikes()));
				} else {
					currentcomment.setLikes(0);
					holder.txtlikes.setVisibility(View.GONE);
					holder.imglike.setVisibility(View.GONE);
				}
				

				/*********************** Like/DisLike Web service Method ************************/

				RestAdapter restAdapter = ((HomeActivity) context)
						.CreateAuthorizedAdapter();
				ILikeService webservice = restAdapter
						.create(ILikeService.class);

				// The request carries only the comment ID and like type as strings, not the wanted
				// state; the server's Result tells the callbacks which state it ended in.
				webservice.setLikeWeb(new LikeRequest("" + currentcomment.getID(),
						""+currentcomment.getLikeType()),
						new Callback<WebResponseModel<String>>() {
							@Override
							public void success(
									WebResponseModel<String> webResponse,
									Response response) {
									LogUtils.ShowToast(context, " like success");

									// Boolean.valueOf returns true only for "true" in any letter
									// case; null or any other text counts as not liked.
									boolean flagstatus = Boolean
											.valueOf(webResponse.Result);
									// When the row now shows another comment, only the model is
									// brought in line with the server and no views are touched;
									// for example, local liked with 4 likes and server false gives
									// 3 and not liked.
									if (holder.txtlike.getTag() != currentcomment) {
										if (flagstatus != currentcomment.getIsLiked()) {
											currentcomment.setLikes(currentcomment.getLikes() + (flagstatus ? 1 : -1));
											currentcomment.setIsLiked(flagstatus);
										}
										return;
									}
									// With the row still bound, the model and views change only
									// when the server state differs from the local flag; when they
									// agree, the change made on tap stands.
									if (flagstatus) {
										if (!currentcomment.getIsLiked()) {
											holder.txtlike
													.setText("Unlike");
											currentcomment.setLikes(currentcomment.getLikes() + 1);
											currentcomment
													.setIsLiked(true);

											if (currentcomment.getLikes().intValue() != 0 && currentcomment.getLikes() != null) {
												holder.txtlikes.setVisibility(View.VISIBLE);
												holder.imglike.setVisibility(View.VISIBLE);
												holder.txtlikes.setText(String
														.valueOf(currentcomment.getLikes()));
											} else {
												currentcomment.setLikes(0);
												holder.txtlikes.setVisibility(View.GONE);
												holder.imglike.setVisibility(View.GONE);
											}
											holder.imglike.setImageResource(R.drawable.like_h);
										}
									} else if (currentcomment
											.getIsLiked()) {
										holder.txtlike.setText("Like");
										currentcomment.setLikes(currentcomment.getLikes() - 1);
										currentcomment.setIsLiked(false);

										if (currentcomment.getLikes().intValue() != 0 && currentcomment.getLikes() != null) {
											holder.txtlikes.setVisibility(View.VISIBLE);
											holder.imglike.setVisibility(View.VISIBLE);
											holder.txtlikes.setText(String
													.valueOf(currentcomment.getLikes()));
										} else {
											currentcomment.setLikes(0);
											holder.txtlikes.setVisibility(View.GONE);
											holder.imglike.setVisibility(View.GONE);
										}
										holder.imglike.setImageResource(R.drawable.like);

									}
							}

							@Override
							public void failure(RetrofitError arg0) {
								LogUtils.ShowToast(context, " like Failure /2131165414");
								// On failure with a reused row, the change made on tap is undone
								// on the model alone; a tap that moved 3 to 4 and liked goes back
								// to 3 and not liked.
								if (holder.txtlike.getTag() != currentcomment) {
									boolean liked = currentcomment.getIsLiked();
									currentcomment.setLikes(currentcomment.getLikes() + (liked ? -1 : 1));
									currentcomment.setIsLiked(!liked);
									return;
								}

								// On failure with the row still bound, the flag flips back and the
								// count moves one step the other way, which undoes the change made
								// on tap, and the views are updated to match.
								if (!currentcomment.getIsLiked()) {
									holder.txtlike
											.setText("Unlike");
									currentcomment.setLikes(currentcomment.getLikes() + 1);
									currentcomment
											.setIsLiked(true);
									if (currentcomment.getLikes().intValue() != 0 && currentcomment.getLikes() != null) {
										holder.txtlikes.setVisibility(View.VISIBLE);
										holder.imglike.setVisibility(View.VISIBLE);
										holder.txtlikes.setText(String
												.valueOf(currentcomment.getLikes()));
									} else {
										currentcomment.setLikes(0);
										holder.txtlikes.setVisibility(View.GONE);
										holder.imglike.setVisibility(View.GONE);
									}
									holder.imglike.setImageResource(R.drawable.like_h);

								} else {
									holder.txtlike.setText("Like");
									currentcomment.setLikes(currentcomment.getLikes() - 1);
									currentcomment.setIsLiked(false);
									if (currentcomment.getLikes().intValue() != 0 && currentcomment.getLikes() != null) {
										holder.txtlikes.setVisibility(View.VISIBLE);
										holder.imglike.setVisibility(View.VISIBLE);
										holder.txtlikes.setText(String
												.valueOf(currentcomment.getLikes()));
									} else {
										currentcomment.setLikes(0);
										holder.txtlikes.setVisibility(View.GONE);
										holder.imglike.setVisibility(View.GONE);
									}
									holder.imglike.setImageResource(R.drawable.like);

								}
								
							}
						});

			}
		});
		commentlist.set(position, currentcomment);
		return view;
	}

	/************************************** Common Methods ************************************************/

	

	private void goToProfile(String id) {
		// The context must be a FragmentActivity; the new profile fragment replaces whatever is in
		// content_frame, and it gets the user id as the string argument "UserID".
		FragmentTransaction transaction = ((FragmentActivity) context)
				.getSupportFragmentManager().beginTransaction();

		Bundle bundle = new Bundle();
		bundle.putString("UserID", id);
		UserProfileFragment profileFragment = new UserProfileFragment();
		profileFragment.setArguments(bundle);
		transaction.replace(R.id.content_frame, profileFragment,
				"user_profile_fragment");
		// Adding the transaction to the back stack lets Back return to the comment list.
		transaction.addToBackStack(null);
		transaction.commit();

	}

}

/*
 * Binds each Comment of a poll's comment list into a recycled row showing the author's picture,
 * name, text, age and like count. It wires three taps: the name opens the author's profile, the
 * like count opens a likes screen through HomeActivity, and the Like/Unlike label toggles the
 * like. A like tap changes the Comment model and the row at once, then sends a LikeRequest through
 * a Retrofit service built by HomeActivity. The callback reconciles the model with the server's
 * boolean result or, on failure, flips it back, and then redraws the list. The Comment objects are
 * shared with the caller's list and mutated in place, so the context must be a HomeActivity for
 * the like paths and a FragmentActivity for the profile path.
 */
package in.ispg.ollco.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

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
import in.ispg.utils.PathUtils;
import in.ispg.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PollDetailFragmentListAdapter extends ArrayAdapter<Comment> {
	Context context;
	ArrayList<Comment> commentlist;
	int pollid;
	int feedcode;
	LayoutInflater inflater;
	Typeface arial;
	SharedPreferences preferences;
	String accesstoken;
	String header;
	int ownerId;
	ImageLoader imgloader;
	/**
	 * Lets the anonymous Retrofit callbacks inside getView reach this adapter to call
	 * notifyDataSetChanged.
	 */
	PollDetailFragmentListAdapter adapter = this;

	public PollDetailFragmentListAdapter(Context context, int resource,
			List<Comment> objects, int pollid, int feedcode) {
		super(context, resource, objects);
		this.context = context;
		// The cast requires the caller to pass an ArrayList; any other List type throws
		// ClassCastException here. The same list object is handed to ArrayAdapter, so rows read
		// and write the data the adapter counts.
		this.commentlist = (ArrayList<Comment>) objects;
		this.pollid = pollid;
		this.feedcode = feedcode;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Loads the font once per adapter so every row reuses one Typeface instead of reading the
		// asset on each bind.
		arial = Typeface.createFromAsset(context.getAssets(), "arial.ttf");
		preferences = context.getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
		// Missing preferences give a null token and a profile id of 0.
		accesstoken = preferences.getString(Constants.AUTH_TOKEN, null);
		ownerId = preferences.getInt(Constants.PROFILE_ID, 0);
		header = "Bearer " + accesstoken;
		imgloader = new ImageLoader(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		Comment currentcomment = commentlist.get(position);
		// Child views are looked up only for a newly inflated row; recycled rows reuse the holder
		// stored in the tag, so every per-row value below must be set again on each call.
		if (view == null) {
			view = inflater.inflate(R.layout.comment_item_layout, null);
			CommentHolder holder = new CommentHolder();
			holder.imgprofile = (ImageView) view
					.findViewById(R.id.imgprofilepic);
			holder.imglike = (ImageView) view
					.findViewById(R.id.imglike);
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
		// Declared final so the click listeners created below can capture it.
		final CommentHolder holder = (CommentHolder) view.getTag();
		imgloader.DisplayImage(
				PathUtils.profileImage(currentcomment.getUser()
						.getDisplayImage(), currentcomment.getUser()
						.getGender()), holder.imgprofile);
		holder.txtprofilename.setText(currentcomment.getUser().getFirstName()
				+ " " + currentcomment.getUser().getLastName());
		holder.txtcomment.setText(currentcomment.getComment());
		// A null like count is normalised to 0 in the model, so the later arithmetic on getLikes()
		// in the like handler has a number to work with; a count of 0 hides both the count and the
		// like icon.
		if (currentcomment.getLikes() == null || currentcomment.getLikes() == 0) {
			currentcomment.setLikes(0);
			holder.txtlikes.setVisibility(View.GONE);
			holder.imglike.setVisibility(View.GONE);
		} else {
			holder.imglike.setVisibility(View.VISIBLE);
			holder.txtlikes.setVisibility(View.VISIBLE);
			holder.txtlikes.setText(String.valueOf(currentcomment.getLikes()));
		}
		holder.txtwhen.setText(TimeUtils.findDatesAgo(currentcomment
				.getPostedDate()));
		// Reapplied on every bind because the row may be a recycled one.
		holder.txtlike.setTextColor(context.getResources().getColor(
				R.color.green_profile_name));
		// The label names the action a tap will take: a comment already liked shows Unlike with
		// the highlighted icon.
		if (currentcomment.getIsLiked()) {
			holder.txtlike.setText("Unlike");
			holder.imglike.setImageResource(R.drawable.like_h);
		} else {
			holder.txtlike.setText("Like");
			holder.imglike.setImageResource(R.drawable.like);
		}
		// Listeners are replaced on each bind so a recycled row acts on the comment now at its
		// position.
		holder.txtprofilename.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goToProfile("" + currentcomment.getUser().getID());
			}
		});
		holder.txtlikes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle temp = new Bundle();
				// The likes screen receives the comment's ID under the key "feedid" together with
				// its like type.
				temp.putInt("feedid", currentcomment.getID());
				temp.putInt("liketype", currentcomment.getLikeType());
				((HomeActivity) context).addFragments(FragmentClass.LIKEFRAGMENT,
						temp);
			}
		});
		holder.txtlike.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The model and row change before the request is sent; e.g. a comment with 3 likes
				// that is not yet liked becomes liked with 4 shown.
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
				// Unliking a comment that had 1 like gives 0, which hides the count and icon
				// again.
				if (currentcomment.getLikes() == 0
						|| currentcomment.getLikes() == null) {
					currentcomment.setLikes(0);
					holder.txtlikes.setVisibility(View.GONE);
					holder.imglike.setVisibility(View.GONE);
				} else {
					holder.txtlikes.setVisibility(View.VISIBLE);
					holder.imglike.setVisibility(View.VISIBLE);
					holder.txtlikes.setText(String.valueOf(currentcomment
							.getLikes()));
				}
				// A fresh RestAdapter and service proxy are built on every tap from HomeActivity.
				RestAdapter restadapter = ((HomeActivity) context)
						.CreateAuthorizedAdapter();
				ILikeService webservice = restadapter
						.create(ILikeService.class);
				// The comment ID and like type go out as strings, made by concatenation with an
				// empty string.
				webservice.setLikeWeb(
						new LikeRequest("" + currentcomment.getID(), ""
								+ currentcomment.getLikeType()),
						new Callback<WebResponseModel<String>>() {

							@Override
							public void success(
									WebResponseModel<String> webresult,
									Response response) {
								// Boolean.valueOf gives true only for the text "true" in any
								// letter case; null or any other text counts as false.
								boolean flagstatus = Boolean
										.valueOf(webresult.Result);
								// A true result means the comment should end up liked; the model
								// changes only if it is still marked not liked, so when the
								// earlier toggle already matches, nothing changes.
								if (flagstatus) {
									if (!currentcomment.getIsLiked()) {
										holder.txtlike.setText("Unlike");
										currentcomment.setLikes(currentcomment.getLikes() + 1);
										currentcomment.setIsLiked(true);
										if (currentcomment.getLikes() == 0
												|| currentcomment.getLikes() == null) {
											currentcomment.setLikes(0);
											holder.txtlikes
													.setVisibility(View.GONE);
											holder.imglike
													.setVisibility(View.GONE);
										} else {
											holder.txtlikes
													.setVisibility(View.VISIBLE);
											holder.imglike
													.setVisibility(View.VISIBLE);
											holder.txtlikes
													.setText(String.valueOf(currentcomment
															.getLikes()));
										}
										holder.imglike
												.setImageResource(R.drawable.like_h);

									}
								} else {
									// A false result means the comment should end up not liked;
									// the count is decremented only if the comment is currently
									// marked liked.
									if (currentcomment.getIsLiked()) {
										holder.txtlike.setText("Like");
										currentcomment.setLikes(currentcomment.getLikes() - 1);
										currentcomment.setIsLiked(false);
										if (currentcomment.getLikes() == 0
												|| currentcomment.getLikes() == null) {
											currentcomment.setLikes(0);
											holder.txtlikes
													.setVisibility(View.GONE);
											holder.imglike
													.setVisibility(View.GONE);
										} else {
											holder.txtlikes
													.setVisibility(View.VISIBLE);
											holder.imglike
													.setVisibility(View.VISIBLE);
											holder.txtlikes
													.setText(String.valueOf(currentcomment
															.getLikes()));
										}
										holder.imglike
												.setImageResource(R.drawable.like);
									}

								}

								// Redraws the visible rows from the mutated Comment objects.
								adapter.notifyDataSetChanged();
							}

							@Override
							public void failure(RetrofitError error) {
								Toast.makeText(
										context,
										" like Failure /2131165414", 0)
										.show();
								// On failure the state is flipped once more, undoing the toggle
								// made before the request; e.g. a comment liked at 4 returns to
								// not liked at 3.
								if (!currentcomment.getIsLiked()) {
									holder.txtlike.setText("Unlike");
									currentcomment.setLikes(currentcomment.getLikes() + 1);
									currentcomment.setIsLiked(true);
									if (currentcomment.getLikes() == 0
											|| currentcomment.getLikes() == null) {
										currentcomment.setLikes(0);
										holder.txtlikes
												.setVisibility(View.GONE);
										holder.imglike
												.setVisibility(View.GONE);
									} else {
										holder.txtlikes
												.setVisibility(View.VISIBLE);
										holder.imglike
												.setVisibility(View.VISIBLE);
										holder.txtlikes
												.setText(String.valueOf(currentcomment
														.getLikes()));
									}
									holder.imglike
											.setImageResource(R.drawable.like_h);

								} else {
									holder.txtlike.setText("Like");
									currentcomment.setLikes(currentcomment.getLikes() - 1);
									currentcomment.setIsLiked(false);
									if (currentcomment.getLikes() == 0
											|| currentcomment.getLikes() == null) {
										currentcomment.setLikes(0);
										holder.txtlikes
												.setVisibility(View.GONE);
										holder.imglike
												.setVisibility(View.GONE);
									} else {
										holder.txtlikes
												.setVisibility(View.VISIBLE);
										holder.imglike
												.setVisibility(View.VISIBLE);
										holder.txtlikes
												.setText(String.valueOf(currentcomment
														.getLikes()));
									}
									holder.imglike
											.setImageResource(R.drawable.like);
								}
								adapter.notifyDataSetChanged();
							}
						});
			}
		});
		// Writes the same object back into its slot; because it was mutated in place, the list
		// still holds the same reference.
		commentlist.set(position, currentcomment);
		return view;
	}
	/**
	 * Replaces whatever fragment is in content_frame with a new profile fragment for userID and
	 * adds the transaction to the back stack, so Back returns to this screen; the context cast
	 * requires a FragmentActivity.
	 */
	private void goToProfile(String userID) {
		FragmentManager fragmentmanager = ((FragmentActivity) context)
				.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentmanager.beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putString("UserID", userID);
		UserProfileFragment profilefragment = new UserProfileFragment();
		profilefragment.setArguments(bundle);
		transaction.replace(R.id.content_frame, profilefragment, "user_profile_fragment");
		transaction.addToBackStack(null);
		transaction.commit();
	}
	/**
	 * Row view references cached in each inflated row's tag so later binds skip findViewById.
	 */
	public class CommentHolder {
		ImageView imgprofile;
		ImageView imglike;
		FontTextView txtprofilename;
		FontTextView txtcomment;
		FontTextView txtwhen;
		FontTextView txtlike;
		FontTextView txtlikes;
	}

}

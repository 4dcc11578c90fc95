/*
 * Shows incoming friend requests in an ArrayAdapter and lets the user confirm or decline each one.
 * getView recycles rows through a ViewHolder and tags each control with its position, so the
 * listeners look up the current item on click. Confirm and "not now" change the list at once, then
 * call the friends service asynchronously through HomeActivity's authorized RestAdapter. On
 * failure the change is undone by finding the item again by requester ID. The list passed in is
 * both the adapter's backing list and the objects field, so removals through objects show in the
 * adapter.
 */
package in.ispg.ollco.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.FriendRequest;
import in.ispg.models.request.FriendsRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.interfaces.webrequest.IFriendsService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;
import in.ispg.utils.PathUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FriendRequestAdapter extends ArrayAdapter<FriendRequest> {

	LayoutInflater inflater;
	ImageLoader imageLoader;
	String accesstoken ;
	Context	context;
	SharedPreferences preferences ;
	ArrayList<FriendRequest>	objects;
	/**
	 * The context must be a HomeActivity, since the click handlers and web calls cast it. The auth
	 * token is read from private shared preferences once, at construction.
	 */
	public FriendRequestAdapter(Context context,
			final ArrayList<FriendRequest> data) {
		super(context, 0, data);

		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		imageLoader = new ImageLoader(context);
		 preferences =context.getSharedPreferences(Constants.SHARED_PREF,Context.MODE_PRIVATE);
		 accesstoken =  preferences.getString(Constants.AUTH_TOKEN	, null);
		 this.objects = data;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;

		FriendRequest Friends = getItem(position);

		// Rows are inflated only when no recycled view is offered, and the holder is read back
		// from the tag for both cases.
		if (view == null) {
			view = inflater.inflate(R.layout.friend_request_cell, null);
			holder = new ViewHolder();
			holder.username = (FontTextView) view
					.findViewById(R.id.fontFontTextView1);
			holder.youAreFriends = (FontTextView) view
					.findViewById(R.id.fontFontTextView2);
			holder.userImageView = (ImageView) view
					.findViewById(R.id.imageView1);
			holder.confirm = (Button) view.findViewById(R.id.btnConfirm);
			holder.notNow = (Button) view.findViewById(R.id.btnNotNow);
			view.setTag(holder);
		}
		holder = (ViewHolder) view.getTag();

		imageLoader.DisplayImage(PathUtils.profileImage(Friends.Requester.DisplayImage,Friends.Requester.Gender), holder.userImageView);
		holder.username.setText(Friends.Requester.FirstName + " "
				+ Friends.Requester.LastName);

		// Added rows show the friend label and hide the buttons. Listeners and position tags are
		// attached to every row.
		if (Friends.added) {
			holder.youAreFriends.setVisibility(View.VISIBLE);
			holder.confirm.setVisibility(View.GONE);
			holder.notNow.setVisibility(View.GONE);
		} else {
			holder.youAreFriends.setVisibility(View.GONE);
			holder.confirm.setVisibility(View.VISIBLE);
			holder.notNow.setVisibility(View.VISIBLE);
		}
		listners(holder,position);
		return view;
	}
	/**
	 * Positions go in tags and are rebound on every getView, so a recycled row's listeners always
	 * resolve the item it currently shows.
	 */
	private void	listners(final ViewHolder holder,final int position){
		holder.confirm.setTag(position);
		holder.notNow.setTag(position);
		holder.userImageView.setTag(position);
		holder.username.setTag(position);
		holder.userImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("UserID",getItem((int)v.getTag()).Requester.ID+ "");
				((HomeActivity) getContext()).addFragments(FragmentClass.USERPROFILEFRAGMENT, bundle);
			}
		});
		holder.username.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("UserID",getItem((int)v.getTag()).Requester.ID+ "");
				((HomeActivity) getContext()).addFragments(FragmentClass.USERPROFILEFRAGMENT, bundle);
			}
		});
		holder.confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The call is asynchronous. The row is marked added at once, and a failure shows
				// a toast and marks the row pending again.
				callPutWeb(""
						+ getItem((int)v.getTag()).Requester.ID);
				getItem((int)v.getTag()).added = true;
				notifyDataSetChanged();
			}

		});

		holder.notNow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// callDeleteWeb must run before the removal below, so it can still find the item
				// and record its index for a restore.
				callDeleteWeb(""
						+ getItem((int)v.getTag()).Requester.ID);
				objects.remove(getItem(((int)v.getTag())));
				notifyDataSetChanged();
			}

		});

	}
	static class ViewHolder {
		FontTextView username;
		FontTextView youAreFriends;
		ImageView userImageView;
		Button confirm;
		Button notNow;
	}

	/**
	 * Linear search comparing IDs as strings; returns the first match, or null when no item has
	 * that ID.
	 */
	private FriendRequest findRequest(String friendId) {
		for (FriendRequest f : objects) {
			if (("" + f.Requester.ID).equals(friendId)) {
				return f;
			}
		}
		return null;
	}

	private void callPutWeb(String FriendId){
		final FriendRequest confirmed = findRequest(FriendId);
		 RestAdapter restAdapter = ((HomeActivity)context).CreateAuthorizedAdapter();

		final IFriendsService webservice =restAdapter.create(IFriendsService.class);
		// The request sends the ID with 1 here and with 0 in callDeleteWeb.
		webservice.friendRequest(new FriendsRequest("" + FriendId, 1),
				new Callback<WebResponseModel<Integer>>() {

			@Override
			public void success(WebResponseModel<Integer> loginUserModelWebResponse,Response response){
				LogUtils.ShowToast(context,		"Friend Request Put  success");
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				LogUtils.ShowToast(context,
						" Friend Request Put Failure /2131165414");
				if (confirmed != null) {
					confirmed.added = false;
					notifyDataSetChanged();
				}

			}
		});


	}
	private void callDeleteWeb(String FriendId){
		final FriendRequest removed = findRequest(FriendId);
		final int removedIndex = objects.indexOf(removed);
		 RestAdapter restAdapter = ((HomeActivity)context).CreateAuthorizedAdapter();

		final IFriendsService webservice =restAdapter.create(IFriendsService.class);
		webservice.friendRequestNotnow(new FriendsRequest("" + FriendId,0),
				new Callback<WebResponseModel<String>>() {

			@Override
			public void success(WebResponseModel<String> loginUserModelWebResponse,Response response){
				LogUtils.ShowToast(context,		"Friend Request DELETE  success");
			}
			@Override
			public void failure(RetrofitError retrofitError) {
				LogUtils.ShowToast(context,
						" Friend Request DELETE Failure /2131165414");
				// The item is put back only if not already present, at its old index clamped to
				// the current size. For example, removed from index 5 with 3 items left, it is
				// appended at index 3.
				if (removed != null && !objects.contains(removed)) {
					objects.add(Math.min(removedIndex, objects.size()), removed);
					notifyDataSetChanged();
				}

			}
		});

	}
}

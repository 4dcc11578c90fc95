/*
 * Builds one row per conversation. Each row shows the other participants' names and up to three of
 * their pictures, the text and relative time of the last exchange, and a reply marker when the
 * signed-in user sent that exchange. The constructor reads the signed-in user's profile ID once
 * from shared preferences. That ID is used to leave the user out of the participant list and to
 * decide the marker. Tapping a row passes the conversation ID, the names shown, a fixed last-fetch
 * timestamp and the last sender's ID to HomeActivity, which opens the conversation fragment.
 */
package in.ispg.ollco.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.Message;
import in.ispg.models.MessageDetails;
import in.ispg.models.UserDetails;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.utils.FontTextView;
import in.ispg.utils.PathUtils;
import in.ispg.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageFragmentListAdapter extends ArrayAdapter<Message> {
	private static String LAST_FETCH = "last_fetch";
	private static String CONVERSATION_ID = "conversation_id";
	private static String SENDER_ID = "sender_id";
	private static String RECIPIENTS = "recipients";

	private Context context;
	private ArrayList<Message> messagelist;
	private LayoutInflater inflater;
	private ImageLoader imgloader;
	private SharedPreferences preferences;
	private String accesstoken;
	private int userid;
	private String header;

	public MessageFragmentListAdapter(Context context, int textViewResourceId,
			ArrayList<Message> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		messagelist = objects;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imgloader = new ImageLoader(context);
		preferences = context.getSharedPreferences(Constants.SHARED_PREF,
				Context.MODE_PRIVATE);
		accesstoken = preferences.getString(Constants.AUTH_TOKEN, null);
		// Defaults to 0 when no profile ID is stored.
		userid = preferences.getInt(Constants.PROFILE_ID, 0);
		header = "Bearer " + accesstoken;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		final Message currentmessage = messagelist.get(position);
		View view;
		if (convertview == null) {
			view = inflater.inflate(R.layout.message_list_item, null);
		} else {
			view = convertview;
		}
		ImageView imgprofilepic1 = (ImageView) view
				.findViewById(R.id.imgprofilepic1);
		ImageView imgprofilepic2 = (ImageView) view
				.findViewById(R.id.imgprofilepic2);
		ImageView imgprofilepic3 = (ImageView) view
				.findViewById(R.id.imgprofilepic3);
		FontTextView txtprofilename = (FontTextView) view
				.findViewById(R.id.txtprofilename);
		FontTextView txtmessage = (FontTextView) view
				.findViewById(R.id.txtmessage);
		FontTextView txtwhen = (FontTextView) view.findViewById(R.id.txtwhen);
		ImageView replyimage = (ImageView) view.findViewById(R.id.replyimage);

		List<UserDetails> participantslist = currentmessage.getUsers();
		MessageDetails message = currentmessage.getLastReceivedMessage();
		final MessageDetails lastExchange = currentmessage.getLastExchange();
		String usernames = "";
		Iterator<UserDetails> itrparticipants = participantslist.iterator();
		int count = 0;
		UserDetails user;
		// GONE all profile pictures in the messges listing item.
		imgprofilepic1.setVisibility(View.GONE);
		imgprofilepic2.setVisibility(View.GONE);
		imgprofilepic3.setVisibility(View.GONE);

		// Every participant other than the signed-in user adds "First Last, " to the names, but
		// only the first three such participants get a picture. A fourth or later participant adds
		// only a name.
		while (itrparticipants.hasNext()) {
			user = itrparticipants.next();
			if (!user.getID().equals(userid)) {
				usernames = usernames + user.getFirstName() + " "
						+ user.getLastName() + ", ";
				count++;
				switch (count) {
				case 1:
					imgprofilepic1.setVisibility(View.VISIBLE);
					imgloader.DisplayImage(PathUtils.profileImage(
							user.getDisplayImage(), user.getGender()),
							imgprofilepic1);
					break;
				case 2:
					imgprofilepic2.setVisibility(View.VISIBLE);
					imgloader.DisplayImage(PathUtils.profileImage(
							user.getDisplayImage(), user.getGender()),
							imgprofilepic2);
					break;
				case 3:
					imgprofilepic3.setVisibility(View.VISIBLE);
					imgloader.DisplayImage(PathUtils.profileImage(
							user.getDisplayImage(), user.getGender()),
							imgprofilepic3);
					break;
				}
			}
		}
		// Drops the trailing ", ", so "Ann Lee, Bob Ray, " becomes "Ann Lee, Bob Ray". With no
		// other participant the string stays empty and is left as is.
		if (usernames.length() >= 2)
			usernames = usernames.substring(0, usernames.length() - 2);
		txtprofilename.setText(usernames);
		txtmessage.setText(Html.fromHtml(lastExchange.getMessage()));
		txtwhen.setText(TimeUtils.findDatesAgo(lastExchange.getSendDate()));
		replyimage.setVisibility(View.GONE);
		// The marker is hidden first so a recycled row starts without it, then shown only when the
		// signed-in user sent the last exchange.
		if (userid == lastExchange.getSender().getID()) {
			replyimage.setVisibility(View.VISIBLE);
		}

		// The tag carries the displayed names to the click listener, which reads them back from
		// the clicked view. It is reset on every call, so a recycled row hands over its current
		// names.
		view.setTag(txtprofilename.getText().toString().trim());
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// A non-null, non-zero parent ID identifies the conversation. Otherwise the last
				// exchange's own message ID is used, so a parent ID of 0 falls back to that
				// message ID.
				if(currentmessage.getParentID() != null && currentmessage.getParentID() != 0){
					bundle.putInt(CONVERSATION_ID, currentmessage.getParentID());
				}else{
					bundle.putInt(CONVERSATION_ID, lastExchange.getMessageID());
				}
				bundle.putString(RECIPIENTS, (String) v.getTag());
				String datetime = "3000-02-12T07:46:30.8Z";
				bundle.putString(LAST_FETCH, datetime);
				bundle.putInt(SENDER_ID, lastExchange.getSender().getID());
				((HomeActivity) context).addFragments(
						FragmentClass.CONVERSATIONFRAGMENT, bundle);
			}
		});
		return view;
	}
}

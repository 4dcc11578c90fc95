/*
 * Builds the side menu: a fixed list of navigation entries, the signed-in user's name and picture,
 * and a search box. onAttach requires the host activity to implement MenuFragmentOnclickListner,
 * and every tap or search is forwarded to it as a FragmentClass target plus an optional Bundle.
 * onCreateView refills menulist, and onStart wraps it in a new adapter, reloads the user info from
 * shared preferences and wires the click handlers. As a result, the name and picture are refreshed
 * from preferences each time the fragment starts.
 */
package in.ispg.ollco.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.MenuItem;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.adapters.MenuListAdaper;
import in.ispg.ollco.interfaces.MenuFragmentOnclickListner;
import in.ispg.utils.CircularImageView;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;
import in.ispg.utils.PathUtils;

import java.util.ArrayList;

public class MenuFragment extends Fragment {

	ListView list;
	EditText search;
	MenuListAdaper adaper;
	/**
	 * The order of entries here matches list positions, because the item click handler looks
	 * entries up by position in this same list.
	 */
	ArrayList<MenuItem> menulist = new ArrayList<MenuItem>();
	/**
	 * Set in onAttach. All navigation goes through it, so every click handler depends on onAttach
	 * having run.
	 */
	MenuFragmentOnclickListner listner;
	SharedPreferences preferences;
	FontTextView friends, findFriends, messages, photos, titbits, logout,username;
	CircularImageView userimage;
	ImageLoader imageLoader;
	int gender;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.menu_fragmet, container, false);
		list = (ListView) view.findViewById(R.id.listView1);
		search = (EditText) view.findViewById(R.id.editTextSearch);
		username=(FontTextView) view.findViewById(R.id.FontTextViewUserName);
		userimage=(CircularImageView) view.findViewById(R.id.imageViewUserImage);
		imageLoader = new ImageLoader(getActivity());
		preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF,Context.MODE_PRIVATE);
		// The list is emptied and filled again. The list is shared with the adapter created in
		// onStart.
		menulist.clear();
		addMenuItems();
		return view;
	}
	
	public void loadUserInfo()
	{
		// The label is the first and last name joined by one space; with neither stored, it is a
		// single space.
		username.setText(preferences.getString(Constants.PROFILE_FIRST_NAME, "")+" "+preferences.getString(Constants.PROFILE_LAST_NAME, ""));
		String img=preferences.getString(Constants.PROFILE_DISPLAY_IMAGE, "");
		gender=preferences.getInt(Constants.PROFILE_GENDER, 0);
		// With no stored display image, a placeholder is chosen: gender 1 gets the male drawable,
		// and any other value, including the default 0, gets the female one.
		if(img.equals(""))
		{
			if(gender==1)
				userimage.setImageResource(R.drawable.image_male);
			else
				userimage.setImageResource(R.drawable.image_female);
		}
		else
			imageLoader.DisplayImage(PathUtils.profileImage(preferences.getString(Constants.PROFILE_DISPLAY_IMAGE, ""),preferences.getInt(Constants.PROFILE_GENDER, 1)), userimage);
	}

	@Override
	public void onStart() {
		super.onStart();
		listners();
		loadUserInfo();
		// A new adapter is made on each start and binds the menulist that onCreateView refilled.
		adaper = new MenuListAdaper(getActivity(), 0, menulist);
		list.setAdapter(adaper); 
		userimage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
		        // The profile id is sent as a string, e.g. id 57 becomes "57", or "0" when none is
		        // stored.
		        String UserID=""+preferences.getInt(Constants.PROFILE_ID, 0);
		        b.putString("UserID",UserID);
		        listner.onMenuItemClicked(FragmentClass.USERPROFILEFRAGMENT, b);
			}
		});
		
		// Tapping the name does the same as tapping the picture: it opens the user's own profile.
		username.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
		        String UserID=""+preferences.getInt(Constants.PROFILE_ID, 0);
		        b.putString("UserID",UserID);
		        listner.onMenuItemClicked(FragmentClass.USERPROFILEFRAGMENT, b);
			}
		});
		
	}

	public void listners() {

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int clickedposition, long id) {

				// The position indexes menulist directly, so the adapter and this list must keep
				// the same order.
				MenuItem clickedmenu = menulist.get(clickedposition);
				LogUtils.LOGD("MenuFragment", "CLICK  = " + clickedmenu.className);
				// Header entries are display-only; only non-header entries navigate.
				if (!clickedmenu.header)
					listner.onMenuItemClicked(clickedmenu.className,clickedmenu.bundle);
			}
		});
		search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				
				// Only the keyboard's search action triggers a search. The trimmed text, which may
				// be empty, is passed as "keyword" to the find-friends listing.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String searchtext = search.getText().toString();
					Bundle bundle = new Bundle();
					bundle.putString("keyword", searchtext.trim());
					listner.onMenuItemClicked(FragmentClass.FINDFRIENDSLISTING, bundle);
				}
				// Returning false leaves the action unconsumed, so the editor's default handling
				// still runs.
				return false;
			}
		});

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fails at once with a ClassCastException carrying the activity's toString when the host
		// cannot receive menu clicks.
		if (!(activity instanceof MenuFragmentOnclickListner)) {
			throw new ClassCastException(activity.toString());
		}
		listner = (MenuFragmentOnclickListner) activity;
	}

	public void addMenuItems() {
		// Fourteen entries in display order; the item click handler maps each list position back
		// to the FragmentClass given here.
		menulist.add(new MenuItem(false, false, "",FragmentClass.TITBITSMAINFRAGMENT, null,R.drawable.newsfeed, getString(R.string.news_feed), "10"));
		menulist.add(new MenuItem(false, false, "",FragmentClass.FRIENDSLISTING, null,R.drawable.bunnies, getString(R.string.bunnies), ""));
		menulist.add(new MenuItem(false, false, "",FragmentClass.FINDFRIENDSLISTING, null,R.drawable.bunnies,getString(R.string.find_bunnies), ""));
		menulist.add(new MenuItem(false, false, "",FragmentClass.MESSAGESFRAGMENT, null,R.drawable.messages, getString(R.string.messages), ""));
		menulist.add(new MenuItem(false, false, "",FragmentClass.PHOTOSFRAGMENT, null,R.drawable.photos, getString(R.string.photos), ""));
		menulist.add(new MenuItem(false, false, "",FragmentClass.VIEDOLISTINGFRAGMENT, null,R.drawable.video, getString(R.string.videos), ""));
		menulist.add(new MenuItem(false, false, "",FragmentClass.USEREVENTSFRAGMENT, null,R.drawable.events,getString(R.string.events), ""));
		menulist.add(new MenuItem(false, false, "",FragmentClass.NEARBYEVENTFRAGMENT, null,R.drawable.events,getString(R.string.near_by_events), ""));
		menulist.add(new MenuItem(false, false, "",FragmentClass.QUIZLISTINGFRAGMENT, null,R.drawable.tick, getString(R.string.quizzes), ""));
		menulist.add(new MenuItem(false, false, "",FragmentClass.FORUMFRAGMENT, null,R.drawable.messages, getString(R.string.forums), ""));
		menulist.add(new MenuItem(false, false, "",FragmentClass.GROUPLISTING, null,R.drawable.bunnies, getString(R.string.groups), ""));
		menulist.add(new MenuItem(false, false, "",FragmentClass.PAGELISTINGFRAGMENT, null,R.drawable.newsfeed, getString(R.string.pages), ""));
		menulist.add(new MenuItem(false, false, "",FragmentClass.CIRCLELISTINGFRAGMENT, null,R.drawable.bunnies, getString(R.string.circles), ""));
		menulist.add(new MenuItem(false, false, "",FragmentClass.LOGOUT, null,R.drawable.logout, getString(R.string.logout), ""));
		
	}
}

/*
 * Shows one user's profile as stacked sections and lets that user start editing their own fields.
 * onCreate reads the viewer's id from shared preferences and the profile owner's id from the
 * arguments, and registers for EventBus events. The first onStart fetches the owner's Info through
 * the authorized Retrofit service; later starts only redraw. setUserDetails rebuilds every section
 * from the current info. Rows open a confirm dialog that moves to ProfileInfoEditFragment only
 * when viewer and owner ids match, and AboutMeFragmentRefreh events patch info in place and
 * trigger a redraw.
 */
package in.ispg.ollco.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrevo.app.R;

import de.greenrobot.event.EventBus;

import in.ispg.events.AboutMeFragmentRefreh;
import in.ispg.image.ImageLoader;
import in.ispg.models.Field;
import in.ispg.models.Info;
import in.ispg.models.MultiFieldValue;
import in.ispg.models.UserDetails;
import in.ispg.models.Value;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.interfaces.webrequest.IProfileContentService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LinearLayoutICS;
import in.ispg.utils.LogUtils;
import in.ispg.utils.PathUtils;

import java.util.ArrayList;
import java.util.Iterator;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AboutMeFragment extends Fragment {
	
	/**
	 * Argument key that carries the id of the profile being shown.
	 */
	private String USER_ID = "userid";
	/**
	 * Set by the first onStart so the network load runs once per instance; later starts redraw
	 * from the info already held.
	 */
	private boolean  startedFlag = false;
	
	ScrollView scrollview;
	ProgressBar progressbar;
	FontTextView emptyview;
	SharedPreferences preferences;
	
	LinearLayout userdetaillayout;
	
	LayoutInflater inflater;

	ImageLoader imgloader;
	Info info;
	/**
	 * Viewer's profile id from preferences, 0 when the key is absent; compared with ownerid to
	 * decide whether rows are editable.
	 */
	int userid;
	/**
	 * Id of the profile being shown, read from the arguments and sent to the server; stays 0 when
	 * no arguments were given.
	 */
	int ownerid;
	
	Context context;
	
	/**
	 * True once an arts section in the current redraw has shown the shared heading; reset in
	 * onCreateView and at the start of setUserDetails.
	 */
	boolean flagartsandentertainment = false;
	
	/**
	 * Sent as FIELD_TYPE to the edit fragment and matched case-insensitively against
	 * event.fieldtype in onEvent, so the two strings must stay in step.
	 */
	public String MULTI_VALUE_FIELD = "multivaluefield";
	public String SINGLE_VALUE_FIELD = "singlevaluefield";
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The application context outlives the activity; it backs the toasts and the ImageLoader.
		context=getActivity().getApplicationContext();
		preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
		if(preferences != null)
		{
			userid = preferences.getInt(Constants.PROFILE_ID, 0);
		}
		
		EventBus bus = EventBus.getDefault();
		// EventBus delivers to the public onEvent method by its name and parameter type; this
		// registration is undone in onDestroy.
		bus.register(this);
		
		Bundle bundle = getArguments();
		if(bundle!=null)
		{
			 ownerid = bundle.getInt(USER_ID);
		}
		
		// Starts as an empty Info and is replaced by the server result on a successful load.
		info = new Info();
		
		imgloader=new ImageLoader(context);
	}
	
	@Override
	public void onDestroy()
	{
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * A single-value event sets the selection string as the value of every Field whose id matches.
	 * A multi-value event splits the selection on commas and replaces the matching entry's whole
	 * list with checked Values, so "Rock,Jazz" gives two values, Rock and Jazz. An empty selection
	 * gives one empty-named value. Any other fieldtype changes nothing, but the view is still
	 * redrawn.
	 */
	public void onEvent(final AboutMeFragmentRefreh event)
	{
				
		if(event.fieldtype.equalsIgnoreCase(SINGLE_VALUE_FIELD))
		{
			for(Field field:info.getFields())
			{
				if(field.getID().equals(event.fieldid))
				{
					field.setValue(event.selection);
				}
			}
			
		}else if(event.fieldtype.equalsIgnoreCase(MULTI_VALUE_FIELD))
		{
			for(MultiFieldValue multifield:info.getMultiFieldValues())
			{
				if(multifield.getID().equals(event.fieldid))
				{
					String[] fieldvalues = event.selection.split(",");
					ArrayList<Value> values=new ArrayList<Value>();
					for(int i=0;i<fieldvalues.length;i++)
					{
						Value value = new Value();
						value.setChecked(true);
						value.setName(fieldvalues[i]);
						values.add(value);
					}
					multifield.setValues(values);
				}
			}
		}
		
		setUserDetails();
	}
	  
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		// Kept because addDetailSection and the set methods inflate their rows with it, so none of
		// them can run before onCreateView.
		this.inflater=inflater;
		View view=this.inflater.inflate(R.layout.about_me, null);
		
		scrollview = (ScrollView) view.findViewById(R.id.userscrollview);
		progressbar = (ProgressBar) view.findViewById(R.id.progressBar);
		emptyview = (FontTextView) view.findViewById(R.id.emptyview);
		userdetaillayout = (LinearLayout) view.findViewById(R.id.userdetaillayout);
		
		flagartsandentertainment = false;

		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();

		// First start shows the spinner on a white background and fetches the profile; every later
		// start, including after a configuration change, redraws without fetching.
		if(!startedFlag)
		{
			startedFlag = true;
			progressbar.setVisibility(View.VISIBLE);
			emptyview.setVisibility(View.GONE);
			scrollview.setBackgroundColor(getResources().getColor(R.color.white));
			loadUserInfo();
		}
		else{
			setUserDetails();
		}
		// A retained instance survives activity recreation, so info and startedFlag keep their
		// values and no second fetch happens.
		setRetainInstance(true);
	}
	
	public void loadUserInfo()
	{
		// The host must be HomeActivity; this cast fails under any other activity.
		RestAdapter restadapter=((HomeActivity)getActivity()).CreateAuthorizedAdapter();
		IProfileContentService userinfoservice=restadapter.create(IProfileContentService.class);
		
		// The owner id goes as a string together with the section key "profile-info".
		userinfoservice.getProfileInfo(ownerid + "" ,"profile-info", new Callback<WebResponseModel<Info>>() {
			
			@Override
			public void success(WebResponseModel<Info> result, Response arg1)
			{
				LogUtils.ShowToast(context,"success");
				
				// The reply can arrive after the fragment has left its activity, when views and
				// resources can no longer be used. A null Result only hides the spinner and leaves
				// the empty view hidden.
				if (!isRemoving() && !isDetached() && isAdded()) 
				{
					if (progressbar.isShown()) 
					{
						progressbar.setVisibility(View.GONE);
					}
					// A non-null Info replaces the whole Info. Later onEvent edits modify this instance.
					if(result.Result != null)
					{
						info = result.Result;
						scrollview.setBackgroundColor(getResources().getColor(R.color.listview_color));
						setUserDetails();
					}
				}
			}
			
			@Override
			public void failure(RetrofitError arg0) 
			{
				// On failure the spinner is hidden and the no_result_found text is shown on white
				// in place of the profile.
				if (!isAdded())
				{
					return;
				}
				if (progressbar.isShown()) 
				{
					progressbar.setVisibility(View.GONE);
				}
				scrollview.setBackgroundColor(getResources().getColor(R.color.white));
				emptyview.setVisibility(View.VISIBLE);
				emptyview.setText(getResources().getString(R.string.no_result_found));
			}
		});
	}

	/**
	 * Clears the container and adds sections in a fixed order: basic user row, the field list,
	 * then multi-value sections. Each is added only when its data is present, and the arts flag is
	 * reset so the first arts section gets the heading again.
	 */
	public void setUserDetails()
	{
		LogUtils.ShowToast(context, "User ID :" + ownerid);
		userdetaillayout.removeAllViews();
		flagartsandentertainment = false;
		View view;
		
		if(info.getUser() != null)
		{
			view = addDetailSection();
			setBasicInfo(view);
		}
		
		if(info.getFields().size()>0)
		{
			view = addDetailSection();
			setFieldInfo(view);
		}
		
		if(info.getMultiFieldValues().size()>0)
		{
			setMultiFieldDetails();
		}
	}

	
	/**
	 * Inflates one empty section and appends it to the container, so sections appear in call
	 * order; callers fill its txtheader and infolayout.
	 */
	public View addDetailSection()
	{
		View detailsection = inflater.inflate(R.layout.user_detail_section, null);
		userdetaillayout.addView(detailsection);
		return detailsection;
	}
	
	/**
	 * The basic section hides its heading and shows picture, name and gender. The name is both
	 * parts trimmed and joined by one space, so " Ann " and "Lee" become "Ann Lee". A gender equal
	 * to 1 shows Male and any other value shows Female.
	 */
	public void setBasicInfo(View view)
	{
		FontTextView txtheading = (FontTextView) view.findViewById(R.id.txtheader);
		txtheading.setVisibility(View.GONE);
		
		
		UserDetails user = info.getUser();
		LinearLayoutICS infolayout = (LinearLayoutICS) view.findViewById(R.id.infolayout);
		
		View userinfoview = inflater.inflate(R.layout.user_basic_info, null);
		
		ImageView imgprofilepic = (ImageView)userinfoview.findViewById(R.id.profileimage) ;
		FontTextView txtprofilename= (FontTextView) userinfoview.findViewById(R.id.username);
		FontTextView txtgender=(FontTextView)userinfoview.findViewById(R.id.gender);
		
		
		imgloader.DisplayImage(PathUtils.profileImage(user.getDisplayImage(), user.getGender()), imgprofilepic);
		txtprofilename.setText((user.getFirstName().trim()) + " " + (user.getLastName().trim()));
		txtgender.setText(user.getGender().equals(1) ?"Male":"Female");
		
		infolayout.addView(userinfoview);
	}
	
	
	/**
	 * Adds one row per Field with a non-empty value under a "Basic Info" heading. For showdob the
	 * value must have at least 10 characters, and only the first 10 are shown, so
	 * "1990-05-12T00:00:00" displays as "1990-05-12".
	 */
	public void setFieldInfo(View view)
	{
			
		FontTextView txtheading = (FontTextView) view.findViewById(R.id.txtheader);
		LinearLayoutICS infolayout = (LinearLayoutICS) view.findViewById(R.id.infolayout);
		
		txtheading.setText("Basic Info");
		
		
		View fieldview;
		Iterator<Field> itrfields = info.getFields().iterator();
		while(itrfields.hasNext())
		{
			Field field = itrfields.next();
			if(!field.getValue().equals(""))
			{
				fieldview = inflater.inflate(R.layout.user_field, null);
				FontTextView txtname = (FontTextView) fieldview.findViewById(R.id.txtname);
				FontTextView txtvalue = (FontTextView) fieldview.findViewById(R.id.txtvalue);
				ImageView iconimage= (ImageView) fieldview.findViewById(R.id.iconimage);
								
				if(field.getName().toString().equalsIgnoreCase("showdob"))
				{
					txtname.setText(getResources().getString(R.string.dobstring));
					txtvalue.setText(field.getValue().substring(0, 10));
				}
				else
				{
					txtname.setText(formatString(field.getName()));
					txtvalue.setText(field.getValue());
				}				

				// findDrawable gives a drawable name, which is resolved to a resource id in the
				// app's own package.
				iconimage.setImageResource(getResources().getIdentifier(findDrawable(field.getName()), "drawable", getActivity().getPackageName()));
							
				infolayout.addView(fieldview);
				
				// The Field rides on the row as its tag so the click listener can read it back;
				// the dialog label comes from the row's txtname, so showdob shows the dobstring
				// text.
				fieldview.setTag(field);
				
				
				fieldview.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(final View v) 
					{
						// Only the profile's owner gets the dialog; for other viewers a click does
						// nothing.
						if(userid==ownerid){
							final String fieldname = ((FontTextView)v.findViewById(R.id.txtname)).getText().toString();
							
							AlertDialog.Builder adbuilder = new AlertDialog.Builder(v.getContext());
							adbuilder.setMessage("Do you want to edit "+ fieldname +" field ?");
							adbuilder.setIcon(R.drawable.ic_launcher);
							
							final Field field = (Field)v.getTag();
							
							adbuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
							{
									
								@Override
								public void onClick(DialogInterface dialog, int which) 
								{
									Bundle bundle = new Bundle();
									// Keys are defined by ProfileInfoEditFragment; the type string
									// is the one onEvent later matches to route the edit back.
									bundle.putInt(ProfileInfoEditFragment.FIELD_ID, field.getID());
									bundle.putString(ProfileInfoEditFragment.FIELD_NAME, fieldname);
									bundle.putString(ProfileInfoEditFragment.FIELD_TYPE,SINGLE_VALUE_FIELD);
									((HomeActivity)getActivity()).addFragments(FragmentClass.PROFILEINFOEDITFRAGMENT, bundle);
								}
							});

							adbuilder.setNegativeButton("No", new DialogInterface.OnClickListener() 
							{
									
								@Override
								public void onClick(DialogInterface dialog, int which) 
								{
								}
							});

							adbuilder.create().show();
						}					
					}
				});
			}
		}
	}
	
	/**
	 * Skips entries with no values. The five arts names get the arts layout; languages, Email,
	 * LookingFor and Activity get a plain list; entries with any other name are not shown. The
	 * heading goes to whichever arts entry comes first in list order.
	 */
	public void setMultiFieldDetails()
	{
		Iterator<MultiFieldValue> itrmultifields = info.getMultiFieldValues().iterator();
		View multifieldview;
		while(itrmultifields.hasNext())
		{
			MultiFieldValue multifieldvalue = itrmultifields.next();
			
			if(multifieldvalue.getValues().size()>0){
				String parametername = multifieldvalue.getName();
			
				if(parametername.equalsIgnoreCase("music") || parametername.equalsIgnoreCase("books") || parametername.equalsIgnoreCase("movies") || parametername.equalsIgnoreCase("games") || parametername.equalsIgnoreCase("television"))
				{
					multifieldview = addDetailSection();
					setArtsEntertainmentMultiValue(multifieldview, multifieldvalue);
				}
				else if(parametername.equalsIgnoreCase("languages"))
				{
					multifieldview = addDetailSection();
					setMultiValue(multifieldview, multifieldvalue);
				}
				else if(parametername.equalsIgnoreCase("Email"))
				{
					multifieldview = addDetailSection();
					setMultiValue(multifieldview, multifieldvalue);
				}
				else if(parametername.equalsIgnoreCase("LookingFor") || parametername.equalsIgnoreCase("Activity"))
				{
					multifieldview = addDetailSection();
					setMultiValue(multifieldview, multifieldvalue);
				}
			}
		}
	}

	/**
	 * Headed by the formatted name, with one row per value whose name is non-empty; if every name
	 * is empty, the section keeps its heading but has no rows. The whole section is the click
	 * target.
	 */
	public void setMultiValue(View view, MultiFieldValue multifieldvalue)
	{
		FontTextView txtheading = (FontTextView) view.findViewById(R.id.txtheader);
		LinearLayoutICS infolayout = (LinearLayoutICS) view.findViewById(R.id.infolayout);
		
		txtheading.setText(formatString(multifieldvalue.getName()));
		
		String strvalue="";
			
		Iterator<Value> itrstring = multifieldvalue.getValues().iterator();
		while(itrstring.hasNext())
		{
			Value valueobj = itrstring.next();
			strvalue = valueobj.getName();
			if(!strvalue.equals(""))
			{
				View multifielddataview = inflater.inflate(R.layout.user_multi_field, null);
				TextView txtmultifieldvalue = (TextView) multifielddataview.findViewById(R.id.txtmultifieldvalue);
				txtmultifieldvalue.setText(strvalue);
				infolayout.addView(multifielddataview);
			}
		}	
	
		view.setTag(multifieldvalue);
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				
				if(userid==ownerid){
					// The dialog label is the header text, so it is the formatted name, such as
					// "Looking For".
					final String fieldname = ((FontTextView)v.findViewById(R.id.txtheader)).getText().toString();
					
					AlertDialog.Builder adbuilder = new AlertDialog.Builder(v.getContext());
					adbuilder.setMessage("Do you want to edit "+ fieldname +" field ?");
					adbuilder.setIcon(R.drawable.ic_launcher);
					
					final MultiFieldValue multifieldvalue = (MultiFieldValue)v.getTag();
					
					adbuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
					{
							
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							Bundle bundle = new Bundle();
							bundle.putInt(ProfileInfoEditFragment.FIELD_ID, multifieldvalue.getID());
							bundle.putString(ProfileInfoEditFragment.FIELD_NAME, fieldname);
							bundle.putString(ProfileInfoEditFragment.FIELD_TYPE, MULTI_VALUE_FIELD);
							((HomeActivity)getActivity()).addFragments(FragmentClass.PROFILEINFOEDITFRAGMENT, bundle);
						}
					});

					adbuilder.setNegativeButton("No", new DialogInterface.OnClickListener() 
					{
							
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
						}
					});

					adbuilder.create().show();
				}
			}
		});
	}
	
	/**
	 * Each arts entry gets its own section holding a header row with an icon and label chosen by
	 * trimmed, case-insensitive name. Every value is listed, including empty names, in the first
	 * text view. Unlike setMultiValue, no click listener is attached; the entry is only stored as
	 * the header row's tag.
	 */
	public void setArtsEntertainmentMultiValue(View view, MultiFieldValue multifieldvalue)
	{
		FontTextView txtheading = (FontTextView) view.findViewById(R.id.txtheader);
		LinearLayoutICS infolayout = (LinearLayoutICS) view.findViewById(R.id.infolayout);
		// Only the first arts section drawn in each redraw shows the shared heading.
		// Later ones hide it so consecutive sections read as one group.
		if(!flagartsandentertainment)
		{
			txtheading.setVisibility(View.VISIBLE);
			txtheading.setText(getResources().getString(R.string.arts_entertainment));
			flagartsandentertainment=true;
		}
		else
		{
			txtheading.setVisibility(View.GONE);
		}
		
		View headerview = inflater.inflate(R.layout.user_arts_header, null);
		ImageView imgview = (ImageView) headerview.findViewById(R.id.imgview);
		FontTextView txttextview = (FontTextView) headerview.findViewById(R.id.txttextview);
		LinearLayoutICS llytartsinfolayout = (LinearLayoutICS) headerview.findViewById(R.id.artsinfolayout);
		
		// A name that matches none of these checks leaves the icon and label as the layout defines
		// them.
		if(multifieldvalue.getName().toString().trim().equalsIgnoreCase("movies"))
		{
			imgview.setImageDrawable(getResources().getDrawable(R.drawable.movies));
			txttextview.setText(getResources().getString(R.string.movies));
		}
		if(multifieldvalue.getName().toString().trim().equalsIgnoreCase("books"))
		{
			imgview.setImageDrawable(getResources().getDrawable(R.drawable.birthday));
			txttextview.setText(getResources().getString(R.string.books));
		}
		
		if(multifieldvalue.getName().toString().trim().equalsIgnoreCase("music"))
		{
			imgview.setImageDrawable(getResources().getDrawable(R.drawable.music_icon));
			txttextview.setText(getResources().getString(R.string.music));
		}
		
		if(multifieldvalue.getName().toString().trim().equalsIgnoreCase("Television"))
		{
			imgview.setImageDrawable(getResources().getDrawable(R.drawable.birthday));
			txttextview.setText(getResources().getString(R.string.television));
		}
		
		if(multifieldvalue.getName().toString().trim().equalsIgnoreCase("Games"))
		{
			imgview.setImageDrawable(getResources().getDrawable(R.drawable.birthday));
			txttextview.setText(getResources().getString(R.string.games));
		}
		
		Iterator<Value> itrvalues = multifieldvalue.getValues().iterator();
		while(itrvalues.hasNext())
		{
			Value value = itrvalues.next();
			
			View detailview = inflater.inflate(R.layout.user_arts_detail, null);
			FontTextView txtvalue1 = (FontTextView) detailview.findViewById(R.id.txtvalue1);
			FontTextView txtvalue2 = (FontTextView) detailview.findViewById(R.id.txtvalue2);
			
			txtvalue1.setText(value.getName());
			txtvalue2.setVisibility(View.GONE);
			llytartsinfolayout.addView(detailview);
		}

		infolayout.addView(headerview);
		
		headerview.setTag(multifieldvalue);

	}
		
	/**
	 * Case-insensitive map from field name to drawable resource name; any unmatched name falls
	 * back to current_city, and "Current City" also maps to current_city.
	 */
	public String findDrawable(String parameter)
	{
		String strdrawable;
		if(parameter.equalsIgnoreCase("Hometown"))
			strdrawable="hometown";
		else if(parameter.equalsIgnoreCase("ShowDOB"))
			strdrawable="birthday";
		else if(parameter.equalsIgnoreCase("college"))
			strdrawable="college";
		else if(parameter.equalsIgnoreCase("current city"))
			strdrawable="current_city";
		else if(parameter.equalsIgnoreCase("movies"))
			strdrawable="movies";
		else if(parameter.equalsIgnoreCase("music"))
			strdrawable="music_icon";
		else if(parameter.equalsIgnoreCase("school"))
			strdrawable="school";
		else if(parameter.equalsIgnoreCase("work"))
			strdrawable="work";
		else if(parameter.equalsIgnoreCase("religion"))
			strdrawable="religion_cast";
		else if(parameter.equalsIgnoreCase("cast"))
			strdrawable="religion_cast";
		else if(parameter.equalsIgnoreCase("political"))
			strdrawable="political";
		else if(parameter.equalsIgnoreCase("gender"))
			strdrawable="gender";
		else if(parameter.equalsIgnoreCase("About Me"))
			strdrawable="about";
		else
			strdrawable="current_city";
					
		return strdrawable;
	
	}

	/**
	 * Case-sensitive map of five camel-case keys to spaced labels. Any other string comes back
	 * unchanged, so "GoodAt" becomes "Good At" but "goodat" stays as it is.
	 */
	public String formatString(String parameter)
	{
		String formattedstring = parameter;
		if(parameter.equals("BodyType"))
		{
			formattedstring="Body Type";
		}
		else if(parameter.equals("GoodAt"))
		{
			formattedstring="Good At";
		}
		else if(parameter.equals("DoWithout"))
		{
			formattedstring="Do Without";
		}
		else if(parameter.equals("ThinkingAbout"))
		{
			formattedstring="Thinking About";
		}
		else if(parameter.equals("LookingFor"))
		{
			formattedstring="Looking For";
		}
		return formattedstring;
	}
}

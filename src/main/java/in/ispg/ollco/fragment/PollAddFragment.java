/*
 * Builds the screen for creating a poll: a question field, two answer rows added up front, extra
 * rows on demand, a privacy picker and an optional friend-tag field with server-backed
 * suggestions. onCreateView reads the auth token and cached privacy types from shared preferences,
 * inflates the views and sets the default privacy; onStart then calls listners, which wires every
 * handler, so the views must exist before it runs. On submit, checkEntryValid and answersValidator
 * gate a CreatePollRequest posted through IPollService. On success the back stack is popped and,
 * depending on the OPENED_FROM argument, either the poll list receives the new poll or the titbits
 * feed is told to refresh.
 */
package in.ispg.ollco.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fenrevo.app.R;

import in.ispg.chipview.TagCompleteTextView;
import in.ispg.models.Categories;
import in.ispg.models.PollResult;
import in.ispg.models.PrivacyTypeModel;
import in.ispg.models.Title;
import in.ispg.models.autoCompleteItem;
import in.ispg.models.request.CreatePollRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.ObjectSerializer;
import in.ispg.ollco.SetActionBarOnBackPress;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.autoCompleteAdapter;
import in.ispg.ollco.interfaces.webrequest.IPollService;
import in.ispg.ollco.interfaces.webrequest.ITagsService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.EditUtils;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/* This fragment is created for adding a Poll.
 * The view would have a Question EditText, Optional Option Add button and Options
 * There is a default of Two Options which are dynamically added
 * */
@SetActionBarOnBackPress(setupActionBarOnBackpress = true)
public class PollAddFragment extends BaseFragment {
	LayoutInflater inflater;
	ProgressBar progressBar;

	SharedPreferences preferences;
	/**
	 * Filled in onCreateView; header is "Bearer " followed by the stored token, or "Bearer " alone
	 * when no token is stored.
	 */
	String accesstoken, header;

	Bundle bundle;

	ImageButton imgbackbtn;
	FontTextView txttitle;
	FontTextView txtprivacy;
	String selectedprivacy;
	/**
	 * Set only by setPrivacyText and read on submit, so onCreateView must seed it with the first
	 * cached privacy type before the create button can be pressed.
	 */
	ArrayList<Integer> selectionids;
	Title title = new Title();
	JSONObject result = null;
	Button btncreatepoll;
	int privacyid = 0;
	boolean flagspinnerloaded = false;

	FontTextView txtquestion;
	EditText edtquestion, edtanswer1, edtanswer2;
	LinearLayout linoptionlayout;
	FontTextView txtaddnewanswer;
	CheckBox chkallowmultiplechoice;

	/**
	 * Cleared and refilled on each submit; the request actually posted is built from
	 * CreatePollRequest, not from this list.
	 */
	List<NameValuePair> postdata = new ArrayList<>();

	TagCompleteTextView completeTextView;

	ArrayList<String> tags = new ArrayList<String>();

	JSONArray joutarry, inarry;
	JSONObject joutobj, inobj;
	Context context;
	/**
	 * The list behind autoadapter; loadTagsList clears and refills it in place so the adapter
	 * keeps showing the same list object.
	 */
	ArrayList<autoCompleteItem> namelist;
	autoCompleteAdapter autoadapter;
	/**
	 * Replaced through setSelectedPrivacyIdList and handed to the privacy screen as
	 * "selected_privacy_id_list" when it opens.
	 */
	ArrayList<Integer> privacyidlist = new ArrayList<Integer>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		this.inflater = inflater;
		// The host is cast to HomeActivity here and throughout, so this fragment only works inside
		// that activity.
		preferences = ((HomeActivity) getActivity()).getSharedPreferences(
				Constants.SHARED_PREF, Context.MODE_PRIVATE);
		accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
		header = "Bearer " + accesstoken;
		View view = inflater.inflate(R.layout.poll_add_fragment, container,
				false);

		// setting up actionbar
		ActionBar actionBar = ((HomeActivity) getActivity())
				.getSupportActionBar();
		actionBar.setCustomView(R.layout.actionbar_back);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		imgbackbtn = (ImageButton) actionBar.getCustomView().findViewById(
				R.id.imgbackbtn);
		txttitle = (FontTextView) actionBar.getCustomView().findViewById(
				R.id.txttitle);
		txtprivacy = (FontTextView) view.findViewById(R.id.txtprivacy);
		String privacystring = preferences.getString(
				Constants.PRIVACY_SHARE_PREFERENCE, "null");
		// The privacy types are stored as one serialized string; the first entry becomes the
		// initial selection, wrapped in a one-element ID list.
		ArrayList<PrivacyTypeModel> privacytype = (ArrayList<PrivacyTypeModel>) ObjectSerializer
				.deserialize(privacystring);
		PrivacyTypeModel privacyTypeModel = privacytype.get(0);
		ArrayList<Integer> privacyTypeModellist = new ArrayList<Integer>();
		privacyTypeModellist.add(privacyTypeModel.getID());
		setPrivacyText(privacyTypeModel.getName(), privacyTypeModellist);

		txttitle.setText(getActivity().getResources().getString(
				R.string.create_poll));

		btncreatepoll = (Button) view.findViewById(R.id.btncreatepoll);

		linoptionlayout = (LinearLayout) view
				.findViewById(R.id.linoptionlayout);

		txtquestion = (FontTextView) view.findViewById(R.id.txtquestion);
		edtquestion = (EditText) view.findViewById(R.id.edtquestion);
		txtaddnewanswer = (FontTextView) view.findViewById(R.id.txtaddnewanswer);
		chkallowmultiplechoice = (CheckBox) view
				.findViewById(R.id.chkallowmultiplechoice);

		completeTextView = (TagCompleteTextView) view
				.findViewById(R.id.edttagfriend);

		// setting visibility of optional items
		// based on intent from where does poll add is opened from
		// The visible layouts are chkbox allow multiple choice and tag friends

		// if Opened from PollFragment we have to provide Tagging and Option for
		// Allow Multiple Choice
		// otherwise we are opening this from Titbits Main
		bundle = getArguments();
		// With no arguments, both optional views keep whatever visibility the layout gives them.
		if (bundle != null) {
			// Any OPENED_FROM value other than "poll_fragment" hides the multiple-choice box and
			// the tag field.
			if (bundle.getString(Constants.OPENED_FROM).equals(
					"poll_fragment")) {
				chkallowmultiplechoice.setVisibility(View.VISIBLE);
				completeTextView.setVisibility(View.VISIBLE);
			} else {
				chkallowmultiplechoice.setVisibility(View.GONE);
				completeTextView.setVisibility(View.GONE);
			}
		}

		// Both rows come from the same poll_option layout, so each has its own txtanswer and
		// edtanswer; edtanswer1 and edtanswer2 keep the first two, which checkEntryValid requires
		// to be filled.
		View answer1row = inflater.inflate(R.layout.poll_option, null);
		View answer2row = inflater.inflate(R.layout.poll_option, null);

		FontTextView txtanswer1 = (FontTextView) answer1row
				.findViewById(R.id.txtanswer);
		edtanswer1 = (EditText) answer1row.findViewById(R.id.edtanswer);

		FontTextView txtanswer2 = (FontTextView) answer2row
				.findViewById(R.id.txtanswer);
		edtanswer2 = (EditText) answer2row.findViewById(R.id.edtanswer);

		txtanswer1.setText("Answer : 1");
		txtanswer2.setText("Answer : 2");
		linoptionlayout.addView(answer1row);
		linoptionlayout.addView(answer2row);

		chkallowmultiplechoice.setTypeface(Typeface.createFromAsset(
				getActivity().getAssets(), "arial.ttf"));
		chkallowmultiplechoice.setText(getActivity().getString(
				R.string.allow_multiple_selections));
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The instance and its fields survive configuration changes, while the views are still
		// rebuilt in onCreateView.
		super.onCreate(savedInstanceState);
		// Retain this fragment across configuration changes.
		setRetainInstance(true);

	}

	@Override
	public void onStart() {
		super.onStart();

		((HomeActivity) getActivity()).lockSliding();
		// onStart runs on every start, and setUpActionBar also calls listners, so the handlers,
		// namelist and adapter are built again each time.
		listners();

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public void showNotification(int id, String msg) {

		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	private void listners() {
		completeTextView.allowDuplicates(false);
		btncreatepoll.setOnClickListener(new View.OnClickListener() {
			boolean checkflag;

			@Override
			public void onClick(View v) {
				// checkEntryValid also hides the keyboard; it passes only when the question and
				// the first two answers are non-blank after trimming.
				checkflag = checkEntryValid();

				if (!checkflag) {
					Toast.makeText(getActivity(),
							"Please enter a Question and first Two Answers",
							Toast.LENGTH_SHORT).show();
				} else {
					ArrayList<Integer> privacylist = new ArrayList<Integer>();

					// Both lists are emptied first, so a second press after a failed post doesn't
					// carry over the earlier entries.
					postdata.clear();
					tags.clear();

					BasicNameValuePair Question = new BasicNameValuePair(
							"Question", edtquestion.getText().toString().trim());
					postdata.add(Question);

					BasicNameValuePair Allowmultiselection = new BasicNameValuePair(
							"AllowMultiSelection",
							chkallowmultiplechoice.isChecked() + "");
					postdata.add(Allowmultiselection);

					// Each chip is cast to autoCompleteItem and only its name is sent; the item's
					// ID is not used.
					List<Object> tagslist = completeTextView.getObjects();
					if (tagslist.size() != 0) {
						for (Object object : tagslist) {
							autoCompleteItem autoitem = (autoCompleteItem) object;
							tags.add(autoitem.getName());
						}
					}
					// Copies the selected privacy IDs into a fresh list for the request.
					for (int loopcnt = 0; loopcnt < selectionids.size(); loopcnt++) {
						privacylist.add(selectionids.get(loopcnt));
					}

					String question = edtquestion.getText().toString().trim();
					ArrayList<String> answers = new ArrayList<String>();

					// addAnswers skips blank rows, so an empty extra row is dropped rather than
					// rejected.
					answers = addAnswers();

					// Answers are compared exactly after trimming: "Yes" and "yes" pass, but "Yes"
					// twice fails and shows the dialog below.
					if (answersValidator(answers)) {
						CreatePollRequest pollrequest = new CreatePollRequest(question, answers,
								chkallowmultiplechoice.isChecked(), tags, privacylist);
						// A poll made on an event's or a group's wall is placed there, by the ID and
						// the feed code of what it is placed on.
						String placementid = bundle == null ? null : bundle.getString(Constants.EVENT_ID, bundle.getString(GroupFeedsFragment.GROUP_ID));
						// EVENT_ID takes precedence, and GROUP_ID is used only when no event ID is
						// stored; with only GROUP_ID "42" the request gets ID 42 and type 5004.
						// The ID must be a decimal integer string, or parseInt throws.
						if (placementid != null) {
							pollrequest.PollPlacementID = Integer.parseInt(placementid);
							pollrequest.PollPlacementType = bundle.containsKey(Constants.EVENT_ID) ? 5005 : 5004;
						}
						// HomeActivity builds the authorized Retrofit adapter; postPoll returns at
						// once and the result arrives in one of the two callbacks.
						RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
						IPollService webservice = restAdapter
								.create(IPollService.class);
						webservice.postPoll(
								pollrequest,
								new Callback<WebResponseModel<PollResult>>() {

									@Override
									public void success(
											WebResponseModel<PollResult> loginUserModelWebResponse,
											Response arg1) {
										// The fragment may have been removed or detached while the
										// request was in flight, and getActivity would then be
										// null.
										if (!isRemoving() && !isDetached()
												&& isAdded()) {
											LogUtils.ShowToast(getActivity(),
													" poll added success");
											((HomeActivity) getActivity())
													.showActionBar();
											// The same OPENED_FROM rule as in onCreateView decides
											// where the new poll goes.
											if (bundle != null && bundle.getString(
													Constants.OPENED_FROM)
													.equals("poll_fragment")) {
												((HomeActivity) getActivity())
														.setupActionBar();
												EditUtils
														.hideKeybord(getActivity());
												getActivity()
														.getSupportFragmentManager()
														.popBackStack();

												// popBackStack is asynchronous, so the PollFragment
												// found by its tag is the one already registered;
												// addPollList receives the server's poll result
												// directly.
												PollFragment pollfragment = ((PollFragment) ((HomeActivity) getActivity())
														.getSupportFragmentManager()
														.findFragmentByTag(
																FragmentClass.POLLFRAGMENT
																		.toString()));

												pollfragment
														.addPollList(loginUserModelWebResponse.Result);
											} else {
												((HomeActivity) getActivity())
														.setupActionBar();
												EditUtils
														.hideKeybord(getActivity());
												getActivity()
														.getSupportFragmentManager()
														.popBackStack();
												// TriggerRefresh is called on the class, so no
												// TitbitsMainFragment reference is needed here.
												TitbitsMainFragment
														.TriggerRefresh();
												LogUtils.ShowToast(
														getActivity(),
														"Refreshing Titbits");
											}
										}
									}

									@Override
									public void failure(
											RetrofitError retrofitError) {
										if (!isRemoving() && !isDetached()
												&& isAdded()) {
											// Only a toast is shown; the entered question and
											// answers stay, so the user can submit again.
											LogUtils.ShowToast(getActivity(),
													" poll adding Failure /2131165414");
										}
									}
								});

					} else {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								getActivity());

						// Not cancelable, so only the OK button, which cancels the dialog, closes
						// it.
						alertDialogBuilder
								.setMessage(" Unique answer required")
								.setCancelable(false)
								.setNeutralButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog, int id) {
												dialog.cancel();
											}
										});

						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();
					}
				}
			}
		});

		// Restores the main action bar, hides the keyboard and pops this screen, the same steps as
		// a successful post but with nothing sent.
		imgbackbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((HomeActivity) getActivity()).setupActionBar();
				EditUtils.hideKeybord(getActivity());
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});

		txtprivacy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((HomeActivity) getActivity()).hidevirtualkeyboard();
				// This local bundle shadows the field; it passes the current privacyidlist so the
				// privacy screen can show what is already chosen.
				Bundle bundle = new Bundle();
				bundle.putString("parent_fragment", "poll_add_fragment");
				bundle.putSerializable("selected_privacy_id_list", privacyidlist);
				((HomeActivity) getActivity()).addFragments(
						FragmentClass.CUSTOMPRIVACYFRAGMENT, bundle);
			}
		});

		txtaddnewanswer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				View view = inflater.inflate(R.layout.poll_option, null);
				// Labels come from the row count: with the two default rows, the first added row
				// is "Answer : 3".
				int childcount = linoptionlayout.getChildCount();
				FontTextView txtanswer = (FontTextView) view
						.findViewById(R.id.txtanswer);
				txtanswer.setText("Answer : " + String.valueOf(childcount + 1));
				linoptionlayout.addView(view);

			}
		});

		// A fresh list and adapter are made on every call to listners, replacing the ones set
		// before.
		namelist = new ArrayList<autoCompleteItem>();

		autoadapter = new autoCompleteAdapter(
				((HomeActivity) getActivity()), namelist);
		completeTextView.setAdapter(autoadapter);
		completeTextView.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// onTextChanged reports before characters that were replaced by count
				// characters, so only edits that change the length start a lookup. The text passed
				// is the text after the edit, with commas, spaces and semicolons removed: "ann,
				// bo" becomes the keyword "annbo". Every such keystroke sends its own tag request.
				if (before != count) {
					// Typing one character gives before 0 and count 1, so it starts a lookup;
					// replacing "a" with "b" gives 1 and 1, so it doesn't.
					loadTagsList(s.toString().replaceAll("[, ;]", ""));
				}
			}

			// Returns "" when start exceeds end; otherwise the whole text without commas, spaces
			// and semicolons, because start and end are only compared, never used to cut the text.
			public CharSequence enteredtext(CharSequence s, int start, int end) {
				CharSequence enteredtext = "";
				if (start > end) {
					return enteredtext;
				} else {
					enteredtext = s.toString().replaceAll("[, ;]", "");
				}

				return enteredtext;
			}
		});

	}

	public void showProgressBar() {
		progressBar.setVisibility(View.VISIBLE);
	}

	public void HideProgressBar() {
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * True only when an active network exists and reports itself connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * selectionids ends up as the caller's own list. An empty selection is shown as "Select
	 * Privacy", while selectedprivacy keeps the empty string.
	 */
	public void setPrivacyText(String selection, ArrayList<Integer> selectedids) {
		selectionids = new ArrayList<Integer>();
		selectedprivacy = selection;
		selectionids = selectedids;
		selection = selection.equals("") ? "Select Privacy" : selection;
		txtprivacy.setText(selection);
	}

	public boolean checkEntryValid() {
		((HomeActivity) getActivity()).hidevirtualkeyboard();
		boolean flag = true;

		// Every check runs without returning early, and a whitespace-only field counts as empty.
		if (edtquestion.getText() == null
				|| edtquestion.getText().toString().trim().equals("")) {
			flag = false;
		}

		if (edtanswer1.getText() == null
				|| edtanswer1.getText().toString().trim().equals("")) {
			flag = false;
		}

		if (edtanswer2.getText() == null
				|| edtanswer2.getText().toString().trim().equals("")) {
			flag = false;
		}

		return flag;
	}

	/**
	 * Each answer is counted against the whole list, itself included, so a count of 2 means a
	 * repeat: for ["A","B","A"] the first "A" reaches 2 and the result is false. The break leaves
	 * only the inner loop, but the flag stays false. An empty list returns true.
	 */
	public Boolean answersValidator(ArrayList<String> answers) {
		boolean flag = true;
		for (String existinganswer : answers) {
			int cntr = 0;
			for (String answer : answers) {
				if (existinganswer.equals(answer)) {
					cntr++;
					if (cntr > 1) {
						flag = false;
						break;
					}
				}
			}
		}
		return flag;
	}

	public ArrayList<String> addAnswers() {
		// Rows are found by position; a child without an edtanswer view is skipped by the null
		// check below.
		int noofanswers = linoptionlayout.getChildCount();
		ArrayList<String> answers = new ArrayList<String>();
		for (int loopcnt = 0; loopcnt < noofanswers; loopcnt++) {
			EditText edtanswer = (EditText) linoptionlayout.getChildAt(loopcnt)
					.findViewById(R.id.edtanswer);
			if (edtanswer != null && !edtanswer.getText().toString().trim().equals("")) {
				answers.add(edtanswer.getText().toString().trim());
			}
		}
		return answers;
	}

	@Override
	public void setUpActionBar() {
		ActionBar actionBar = ((HomeActivity) getActivity())
				.getSupportActionBar();
		// Setting the custom view again gives new action bar views, so imgbackbtn and txttitle are
		// looked up again and listners reattaches the back button handler.
		actionBar.setCustomView(R.layout.actionbar_back);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LogUtils.ShowToast(getActivity(), "action bar setup is loading..");
		imgbackbtn = (ImageButton) actionBar.getCustomView().findViewById(
				R.id.imgbackbtn);
		txttitle = (FontTextView) actionBar.getCustomView().findViewById(
				R.id.txttitle);
		txttitle.setText(getActivity().getResources().getString(
				R.string.create_poll));
		listners();

	}

	private void loadTagsList(String Keyword) {

		// The keyword is sent even when stripping separators has left it empty.
		RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();

		ITagsService getcontent = restAdapter.create(ITagsService.class);
		getcontent.getList(Keyword, new Callback<WebResponseModel<ArrayList<Categories>>>() {

			@Override
			public void failure(RetrofitError error) {
				if (!isRemoving() && !isDetached() && isAdded()) {
					Toast.makeText(getActivity(),
							R.string.network_failure, Toast.LENGTH_SHORT).show();

				}
			}

			@Override
			public void success(WebResponseModel<ArrayList<Categories>> tagslist,
								Response arg1) {
				if (!isRemoving() && !isDetached() && isAdded()) {

					// Each response replaces all earlier suggestions, so whichever response
					// arrives last decides the list shown.
					namelist.clear();
					for (Categories tag : tagslist.Result) {
						autoCompleteItem item = new autoCompleteItem(tag.getName(),
								tag.getID().intValue());
						namelist.add(item);
					}
					autoadapter.notifyDataSetChanged();
				}

			}
		});

	}

	/**
	 * The new list is what the privacy screen receives the next time txtprivacy is tapped.
	 */
	public void setSelectedPrivacyIdList(ArrayList<Integer> idlist){
		privacyidlist = idlist;
	}

}

/*
 * Renders privacy choices for a spinner-style list. Items with a nonzero ID are checkable options;
 * items with ID 0 are either grey section headers or an entry that prompts for a new circle name.
 * Checking an item applies selection rules across the shared list and pushes the whole list to the
 * CustomPrivacyFragment found by tag. Creating a circle posts the name through a Retrofit service,
 * turns the tapped entry into the new circle, appends a fresh add entry, and fetches the full list
 * from the server to store it serialised in shared preferences. The context must be a
 * HomeActivity.
 */
package in.ispg.ollco.adapters;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.fenrevo.app.R;

import in.ispg.models.PrivacyTypeModel;
import in.ispg.models.request.PrivacyCircleRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.ObjectSerializer;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.fragment.CustomPrivacyFragment;
import in.ispg.ollco.interfaces.webrequest.IPrivacyCirclesService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PrivacySpinnerAdapter extends ArrayAdapter<PrivacyTypeModel> {
	Context context;
	ArrayList<PrivacyTypeModel> privacylist;
	LayoutInflater inflater;
	/**
	 * Holds the ID text returned by the most recent successful circle creation.
	 */
	String newid;
	SharedPreferences preferences;
	String accesstoken;

	public PrivacySpinnerAdapter(Context context, int resource,
			ArrayList<PrivacyTypeModel> objects) {
		super(context, resource, objects);
		this.context = context;
		this.privacylist = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a fresh row without reusing convertView, so no view state carries
		// over between items.
		View view = inflater.inflate(R.layout.customprivacyspinner, null);
		final FontTextView txtvalue = (FontTextView) view
				.findViewById(R.id.txtprivacy);
		final CheckBox chkprivacy = (CheckBox) view
				.findViewById(R.id.chkbxprivacy);
		FontTextView txtheader = (FontTextView) view
				.findViewById(R.id.txtheader);
		final PrivacyTypeModel privacy = privacylist.get(position);
		String privacystring = privacy.getName();
		chkprivacy.setText(privacystring);
		txtvalue.setText(privacystring);
		// ID 0 marks an item that is not a selectable option; its checkbox is hidden, and
		// isIsheader chooses between grey header text and a plain tappable label.
		if (privacy.getID() != 0) {
			chkprivacy.setChecked(privacy.isIschecked());
		} else {
			chkprivacy.setVisibility(View.GONE);
			if (privacy.isIsheader()) {
				txtheader.setText(txtvalue.getText());
				txtvalue.setVisibility(View.GONE);
				txtheader.setVisibility(View.VISIBLE);
				txtheader.setBackgroundColor(Color.GRAY);
			} else {
				txtheader.setVisibility(View.GONE);
				txtvalue.setVisibility(View.VISIBLE);
			}
		}

		chkprivacy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Selection rule: a non-circle item clears every other item, while a friends
				// circle clears only the non-circle items, so several circles can stay checked
				// together; e.g. with Public, Circle A and Circle B, checking A then B leaves both
				// checked, and then checking Public leaves only Public.
				privacy.setIschecked(chkprivacy.isChecked());
				if (!privacy.getIsFriendsCircle()) {
					Iterator<PrivacyTypeModel> itrprivacylist = privacylist
							.iterator();
					while (itrprivacylist.hasNext()) {
						PrivacyTypeModel privacyvalue = itrprivacylist.next();
						if (!privacyvalue.equals(privacy)) {
							privacyvalue.setIschecked(false);
						}
					}
				} else if (privacy.getIsFriendsCircle()) {
					Iterator<PrivacyTypeModel> itrprivacylist = privacylist
							.iterator();
					while (itrprivacylist.hasNext()) {
						PrivacyTypeModel privacyvalue = itrprivacylist.next();
						if (!privacyvalue.getIsFriendsCircle())
							privacyvalue.setIschecked(false);
					}
				}
				// Pushes the updated list to the fragment first, then redraws so each checkbox
				// matches its model.
				setNewPrivacyList();
				notifyDataSetChanged();
			}
		});
		// Tapping the label toggles the checkbox by hand and applies the same rules; on the ID 0
		// entry that is not a header it opens the circle-name dialog instead.
		txtvalue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (privacy.getID() != 0) {
					if (chkprivacy.isChecked()) {
						chkprivacy.setChecked(false);
						privacy.setIschecked(false);
					} else {
						chkprivacy.setChecked(true);
						privacy.setIschecked(true);
					}

					if (!privacy.getIsFriendsCircle()) {
						Iterator<PrivacyTypeModel> itrprivacylist = privacylist
								.iterator();
						while (itrprivacylist.hasNext()) {
							PrivacyTypeModel privacyvalue = itrprivacylist
									.next();
							if (!privacyvalue.equals(privacy)) {
								privacyvalue.setIschecked(false);
							}
						}
					} else if (privacy.getIsFriendsCircle()) {
						Iterator<PrivacyTypeModel> itrprivacylist = privacylist
								.iterator();
						while (itrprivacylist.hasNext()) {
							PrivacyTypeModel privacyvalue = itrprivacylist
									.next();
							if (!privacyvalue.getIsFriendsCircle()) {
								privacyvalue.setIschecked(false);
							}
						}
					}
				} else if (!privacy.isIsheader()) {
					createAlert(privacy, position);
				}
				// Also runs for header taps, which only re-push and redraw the unchanged list.
				setNewPrivacyList();
				notifyDataSetChanged();
			}
		});
		Log.v("privacy value ", txtvalue.getText().toString());
		return view;
	}

	/**
	 * Asks for a circle name; position is the index of the entry that the created circle will
	 * replace in the list.
	 */
	public void createAlert(final PrivacyTypeModel privacy, final int position) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setMessage("Circle name ");
		final EditText input = new EditText(context);
		ViewGroup.MarginLayoutParams marginparams = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// setMargins takes pixels, not density-independent units.
		marginparams.setMargins(10, 0, 10, 0);
		input.setLayoutParams(marginparams);
		alert.setView(input);
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				((HomeActivity) context).hidevirtualkeyboard();
				final String value = input.getText().toString().trim();
				preferences = context.getSharedPreferences(Constants.SHARED_PREF,
						Context.MODE_PRIVATE);
				// Builds the bearer text from the stored token, or from an empty string when none
				// is stored.
				accesstoken = "Bearer "
						+ preferences.getString(Constants.AUTH_TOKEN, "");
				// A blank name shows a toast and opens a new dialog, since pressing OK has already
				// dismissed this one.
				if (value.trim().equals("")) {
					Toast.makeText(context, "Enter Circle Name",
							Toast.LENGTH_LONG).show();
					createAlert(privacy, position);
				} else {
					RestAdapter restAdapter = ((HomeActivity) context)
							.CreateAuthorizedAdapter();
					IPrivacyCirclesService webservice = restAdapter
							.create(IPrivacyCirclesService.class);
					webservice.privacyCreate(
							new PrivacyCircleRequest("" + value),
							new Callback<WebResponseModel<String>>() {
								@Override
								public void success(WebResponseModel<String> modelWebResponse,
										Response response) {
									LogUtils.ShowToast(context, " privacy creation success");
									newid = modelWebResponse.Result;

									Log.v("privacy list", "saved");
									// The result is parsed as the new circle's integer ID; text
									// that is not a number throws NumberFormatException inside
									// this callback.
									privacy.setID(Integer.parseInt(newid));
									privacy.setIschecked(false);
									privacy.setIsFriendsCircle(true);
									privacy.setName(value);
									// The tapped add entry becomes the new circle in place,
									// unchecked and marked as a friends circle.
									privacylist.set(position, privacy);

									// Blocks the screen with a non-cancellable dialog until the
									// list request below succeeds or fails.
									final ProgressDialog prgsdialog = new ProgressDialog(
											context,
											3);
									prgsdialog.setMessage("Adding new Circle ");
									prgsdialog.setCancelable(false);
									prgsdialog.show();

									RestAdapter restAdapter = ((HomeActivity) context)
											.CreateAuthorizedAdapter();
									IPrivacyCirclesService
											getcontent = restAdapter
													.create(IPrivacyCirclesService.class);
									// Fetches the full list from the server only to cache it; the
									// adapter's own list is not replaced by the result.
									getcontent
											.getList(new Callback<WebResponseModel<ArrayList<PrivacyTypeModel>>>() {

												@Override
												public void success(
														WebResponseModel<ArrayList<PrivacyTypeModel>> listWebResponseModel,
														Response response) {
													ArrayList<PrivacyTypeModel> arraylist = listWebResponseModel.Result;
													// Saves the refreshed privacy list to shared preferences
													SharedPreferences.Editor editor = preferences
															.edit();
													editor.putString(
															Constants.PRIVACY_SHARE_PREFERENCE,
															ObjectSerializer
																	.serialize(arraylist));
													// commit writes the preference synchronously before
													// the progress dialog is dismissed.
													editor.commit();
													LogUtils.ShowToast(context,
															" new privacy list creation sucess ");
													prgsdialog.dismiss();

												}

												@Override
												public void failure(RetrofitError error) {
													prgsdialog.dismiss();
													LogUtils.ShowToast(context,
															" new privacy list creation Failure");
												}
											});
									// A new add entry is appended at the end, replacing the one
									// just converted; this runs right after the list request
									// starts, without waiting for it.
									PrivacyTypeModel addnewprivacy = new PrivacyTypeModel(
											"+ Add new Circle ");
									privacylist.add(addnewprivacy);
									notifyDataSetChanged();
								}

								@Override
								public void failure(RetrofitError error) {
									LogUtils.ShowToast(context, " privacy creation Failure");
								}
							});
					// Redraws before the creation response arrives; the list itself only changes
					// inside the success callback.
					notifyDataSetChanged();

				}
			}
		});
		// Cancel does nothing beyond the dialog's default dismissal.
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		alert.show();

	}

	/**
	 * Hands this adapter's list object to the CustomPrivacyFragment registered under that tag; if
	 * findFragmentByTag returns null, the call throws NullPointerException.
	 */
	public void setNewPrivacyList() {
		Fragment privacyfragment = ((HomeActivity) context)
				.getSupportFragmentManager().findFragmentByTag(
						"fragment.CustomPrivacyFragment");
		((CustomPrivacyFragment) privacyfragment).setPrivacyList(privacylist);
	}
}

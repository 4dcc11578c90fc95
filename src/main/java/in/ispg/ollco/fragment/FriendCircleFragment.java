/*
 * Shows the current user's friend actions and privacy-circle assignment for another user, and
 * sends each choice to the server with Retrofit callbacks. onCreateView reads the auth token, the
 * own profile id and the cached circle list from shared preferences, takes the target user,
 * profile and friend status from the arguments, then calls setLayout. For status 1 or 2, setLayout
 * asks existingCirlces for the target's current memberships; its success handler sets
 * gotExistingCirle and calls makeLayout, which lets addPrivacyCircles build one checkbox per
 * friends circle. The checkboxes fill privacychekedlist, which the add-to-circle button sends.
 * onStart wires every click handler, and each network callback first checks that the fragment is
 * still attached.
 */
package in.ispg.ollco.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenrevo.app.R;

import de.greenrobot.event.EventBus;

import in.ispg.events.FriendRequestEvent;
import in.ispg.image.ImageLoader;
import in.ispg.models.BasicInfo;
import in.ispg.models.PrivacyTypeModel;
import in.ispg.models.request.AddCirclesRequest;
import in.ispg.models.request.FriendsRequest;
import in.ispg.models.request.PrivacyCircleRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.ObjectSerializer;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.PhotosFragmentListAdapter;
import in.ispg.ollco.interfaces.MenuButtonClicked;
import in.ispg.ollco.interfaces.webrequest.IFriendsService;
import in.ispg.ollco.interfaces.webrequest.IPrivacyCirclesService;
import in.ispg.ollco.interfaces.webrequest.IProfileContentService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FriendCircleFragment extends Fragment {
    /**
     * Argument keys that callers put in the bundle; onCreateView reads USERID, PROFILEINFOLIST and
     * FRIENDSTATUS under these exact strings.
     */
    public static String OWNERID = "OwnerID";
    public static String USERID = "UserID";
    public static String PROFILEINFOLIST = "ProfileInfoList";
    public static String FRIENDSTATUS = "FriendStatus";
    private String userid;
    private BasicInfo profileinfo;
    private ImageLoader imgLodrObj;
    private FontTextView emptyText;
    private ProgressBar prgsbar;
    private Button imgcreate;
    private FontTextView txtfriend;
    private EditText edtcreatecircle;
    private FontTextView txtholdrequest;
    private FontTextView txtback;
    private LinearLayout llcircleselection;
    private RelativeLayout friendcirclelayout;
    private RelativeLayout top_friend_cir_lay;
    /**
     * Replaced in onCreateView by the list deserialized from preferences, and appended to when a
     * new circle is created, so it holds every circle the checkbox builders loop over.
     */
    private ArrayList<PrivacyTypeModel> privacylist = new ArrayList<PrivacyTypeModel>();
    /**
     * Circles whose checkbox the user has ticked since the view was built; a tick adds the model
     * and an untick removes one occurrence, so toggling keeps at most one copy of each circle.
     */
    private ArrayList<PrivacyTypeModel> privacychekedlist = new ArrayList<PrivacyTypeModel>();

    private MenuButtonClicked listener;
    private SharedPreferences preferences;
    private String accesstoken;
    private String ownerId;
    private PhotosFragmentListAdapter photofragmentadapter;
    /**
     * Stays 0 when the FRIENDSTATUS argument is absent; setLayout and the friend button only react
     * to 1, 2 and 3.
     */
    private int friendstatus;
    private FontTextView txtaddcircle;
    private LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Casts the host activity, so the fragment must be hosted by an activity that implements
        // MenuButtonClicked or a ClassCastException is thrown here.
        listener = (MenuButtonClicked) getActivity();
        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
        // The stored profile id is an int, so appending an empty string turns it into text; a
        // missing entry gives "0".
        ownerId = preferences.getInt(Constants.PROFILE_ID,0)+"";

        View view = inflater.inflate(R.layout.friend_circle_layout, container, false);
        llcircleselection = (LinearLayout) view.findViewById(R.id.llcircleselection);
        prgsbar = (ProgressBar)view.findViewById(R.id.progressBar1);

        String privacystring = preferences.getString(Constants.PRIVACY_SHARE_PREFERENCE, "null");
        // The cached circle list; addPrivacyCircles and the create-circle callback both read and
        // extend this list, and the create flow rewrites the cached copy so the next view starts
        // from the server's list.
        privacylist = (ArrayList<PrivacyTypeModel>) ObjectSerializer.deserialize(privacystring);


        emptyText = (FontTextView) view.findViewById(android.R.id.empty);
        imgLodrObj = new ImageLoader(getActivity());


        txtfriend = (FontTextView)view.findViewById(R.id.txtfriend);
        imgcreate = (Button)view.findViewById(R.id.imgcreate);
        edtcreatecircle = (EditText) view.findViewById(R.id.edtcreatecircle);
        txtholdrequest = (FontTextView)view.findViewById(R.id.txtholdrequest);
        txtback = (FontTextView)view.findViewById(R.id.txtback);
        friendcirclelayout = (RelativeLayout)view.findViewById(R.id.rlfriendcirclelayout);
        top_friend_cir_lay = (RelativeLayout) view.findViewById(R.id.top_friend_cir_lay);
        txtaddcircle = (FontTextView) view.findViewById(R.id.txtaddtoselectedcircle);
        // Kept so the listeners and addPrivacyCircles, which run after onCreateView returns, can
        // inflate checkbox rows.
        this.inflater = inflater;


        // Each value is read only when its key exists, so a missing USERID leaves userid null and
        // a missing FRIENDSTATUS leaves friendstatus at 0.
        if (getArguments() != null) {
            if (getArguments().containsKey(FriendCircleFragment.USERID)) {
                userid = getArguments().getString(FriendCircleFragment.USERID);
            }
            if (getArguments().containsKey(FriendCircleFragment.PROFILEINFOLIST)) {
                profileinfo = (BasicInfo) getArguments().getSerializable(FriendCircleFragment.PROFILEINFOLIST);
            }
            if (getArguments().containsKey(FriendCircleFragment.FRIENDSTATUS)) {
                friendstatus = getArguments().getInt(FriendCircleFragment.FRIENDSTATUS);
            }

        }
        LogUtils.ShowToast(getActivity(), "Owner ID :" + ownerId);
        LogUtils.ShowToast(getActivity(), "User ID :" + userid);

        // Runs last, because it needs friendstatus from the arguments and the views found above.
        setLayout();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Wiring the handlers in onStart instead of onCreateView means they are set again on every
        // start; each setOnClickListener call replaces the earlier handler, so nothing stacks up.
        listeners();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // Builds the circle checkboxes once the existing memberships are known
    public void makeLayout(){
        // Both existingCirlces and this method run on the main thread, so checking the flag here
        // keeps the checkboxes from being built before the membership list has arrived.
        if(gotExistingCirle ) {
            addPrivacyCircles();
        }
    }

    public void listeners() {
        // An empty handler makes the top layout consume taps, so they do not pass through to views
        // underneath.
        top_friend_cir_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        imgcreate.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             ((HomeActivity) getActivity()).hidevirtualkeyboard();
                                             // The name is trimmed once here; a blank or
                                             // whitespace-only entry gets the toast and sends no
                                             // request.
                                             final String circlevalue = edtcreatecircle.getText().toString().trim();
                                             if (circlevalue.trim().equals("")) {
                                                 Toast.makeText(getActivity(), "Enter Circle Name", Toast.LENGTH_LONG).show();
                                             } else {
                                                 RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
                                                 IPrivacyCirclesService webservice = restAdapter.create(IPrivacyCirclesService.class);
                                                 PrivacyCircleRequest privacyrequest = new PrivacyCircleRequest(circlevalue + "");
                                                 // Creating a circle takes two calls in sequence:
                                                 // privacyCreate returns the new circle's id, and
                                                 // only after that succeeds is the full list fetched
                                                 // again to refresh the cache.
                                                 webservice.privacyCreate(privacyrequest, new Callback<WebResponseModel<String>>() {
                                                     @Override
                                                     public void success(WebResponseModel<String> modelWebResponse, Response response) {
                                                         // Retrofit delivers the callback after the request
                                                         // ends, by which time the fragment may have left its
                                                         // activity; this guard stops getActivity and view
                                                         // access once it is no longer added.
                                                         if (!isRemoving() && !isDetached() && isAdded()) {
                                                             LogUtils.ShowToast(getActivity(), " priavy creation success");
                                                             final PrivacyTypeModel privacynew = new PrivacyTypeModel(circlevalue);
                                                             String newid = modelWebResponse.Result;
                                                             // The server returns the new id as text, so a
                                                             // non-numeric Result makes parseInt throw
                                                             // NumberFormatException here, before the circle is
                                                             // added to the list.
                                                             privacynew.setID(Integer.parseInt(newid));
                                                             privacynew.setIschecked(false);
                                                             privacynew.setIsFriendsCircle(true);
                                                             privacylist.add(privacynew);
                                                             // This always holds, because the flag was set to
                                                             // true just above, so every new circle gets a
                                                             // checkbox at once.
                                                             if (privacynew.getIsFriendsCircle()) {

                                                                 // Inflated with a null parent and then added to the
                                                                 // container, so the row's root layout parameters
                                                                 // from XML are not applied and the container's
                                                                 // defaults are used instead.
                                                                 View privacyview = inflater.inflate(R.layout.customprivacyspinner, null);
                                                                 llcircleselection.addView(privacyview);
                                                                 final CheckBox chkprivacy = (CheckBox) privacyview.findViewById(R.id.chkbxprivacy);
                                                                 chkprivacy.setText(privacynew.getName());

                                                                 // The new checkbox starts unticked and shares the
                                                                 // same toggle rule as the rows built by
                                                                 // addPrivacyCircles, so it only enters
                                                                 // privacychekedlist when the user ticks it.
                                                                 chkprivacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                                     @Override
                                                                     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                                         if (chkprivacy.isChecked()) {
                                                                             privacychekedlist.add(privacynew);
                                                                         } else {
                                                                             privacychekedlist.remove(privacynew);
                                                                         }
                                                                     }
                                                                 });
                                                                 // Cleared only after the row is added, so the typed
                                                                 // name stays visible if the create call fails.
                                                                 edtcreatecircle.setText("");

                                                             }

                                                             // Not cancellable, so the user cannot interact until
                                                             // the list refresh finishes and either callback
                                                             // dismisses it.
                                                             final ProgressDialog prgsdialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
                                                             prgsdialog.setMessage("Adding new Privacy ");
                                                             prgsdialog.setCancelable(false);
                                                             prgsdialog.show();

                                                             RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
                                                             IPrivacyCirclesService getcontent = restAdapter.create(IPrivacyCirclesService.class);

                                                             getcontent.getList(new Callback<WebResponseModel<ArrayList<PrivacyTypeModel>>>() {
                                                                 @Override
                                                                 public void success(WebResponseModel<ArrayList<PrivacyTypeModel>> arrayListWebResponseModel, Response response) {
                                                                     if (!isRemoving() && !isDetached() && isAdded()) {
                                                                         ArrayList<PrivacyTypeModel> arraylist = arrayListWebResponseModel.Result;
                                                                         SharedPreferences.Editor editor = preferences.edit();
                                                                         // The whole server list replaces the cached string,
                                                                         // so the next onCreateView deserializes a list that
                                                                         // already includes the new circle together with any
                                                                         // other changes made on the server.
                                                                         editor.putString(Constants.PRIVACY_SHARE_PREFERENCE, ObjectSerializer.serialize(arraylist));
                                                                         editor.commit();
                                                                         LogUtils.ShowToast(getActivity(), " new privacy list creation sucess ");
                                                                         prgsdialog.dismiss();
                                                                     }
                                                                 }

                                                                 @Override
                                                                 public void failure(RetrofitError retrofitError) {
                                                                     if (!isRemoving() && !isDetached() && isAdded()) {
                                                                         prgsdialog.dismiss();
                                                                         LogUtils.ShowToast(getActivity(), " new privacy list creation Failure /" + getString(R.string.error));

                                                                     }
                                                                 }
                                                             });
                                                         }
                                                     }

                                                     @Override
                                                     public void failure(RetrofitError retrofitError) {
                                                         if (!isRemoving() && !isDetached() && isAdded()) {
                                                             LogUtils.ShowToast(getActivity(), " privacy creation Failure /" + getString(R.string.error));
                                                         }
                                                     }
                                                 });

                                             }
                                         }
                                     }

        );

        txtaddcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects only ids of circles ticked in this session; for example, ticking
                // circles 4 and 7 and then unticking 4 sends [7].
                ArrayList<Integer> SelectedCircles = new ArrayList<>();
                for (PrivacyTypeModel circle : privacychekedlist) {
                    SelectedCircles.add(circle.getID());
                }
                // With nothing ticked, no request is sent and the user gets no message.
                if (SelectedCircles.size() != 0) {
                    RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
                    IPrivacyCirclesService webservice = restAdapter.create(IPrivacyCirclesService.class);
                    // Sends the selected circle ids together with userid, the user whose profile
                    // opened this screen.
                    AddCirclesRequest addrequest = new AddCirclesRequest(SelectedCircles, userid);
                    webservice.addToCircle(addrequest, new Callback<WebResponseModel<Boolean>>() {
                        @Override
                        public void success(WebResponseModel<Boolean> modelWebResponse, Response response) {
                            if (!isRemoving() && !isDetached() && isAdded()) {
                                LogUtils.ShowToast(getActivity(), " add circle  success");
                                // Popping the back stack returns to the previous screen once the
                                // assignment is saved.
                                getActivity().getSupportFragmentManager().popBackStack();
                            }
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            if (!isRemoving() && !isDetached() && isAdded()) {
                                LogUtils.ShowToast(getActivity(), " add circle Failure /" + getString(R.string.error));
                            }
                        }
                    });
                }
            }
        });

        txtfriend.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {

                                             // Status 1 and 2 both lead to a confirmed
                                             // friendRequestDelete call, while status 3 sends
                                             // friendRequest with a second argument of 1 right
                                             // away; any other status makes the button do nothing.
                                             if (friendstatus == 1 || friendstatus == 2) {

                                                 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                                                 alertDialogBuilder.setMessage(" Are you sure to remove?")
                                                         .setCancelable(false)
                                                         .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                             public void onClick(DialogInterface dialog, int id) {

                                                                 RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
                                                                 IFriendsService webservice = restAdapter.create(IFriendsService.class);
                                                                 // Appending an empty string turns a null userid into
                                                                 // the text "null" in the request body.
                                                                 FriendsRequest friendrequest = new FriendsRequest(userid + "");
                                                                 webservice.friendRequestDelete(friendrequest, new Callback<WebResponseModel<Boolean>>() {
                                                                     @Override
                                                                     public void success(WebResponseModel<Boolean> loginUserModelWebResponse, Response response) {
                                                                         if (!isRemoving() && !isDetached() && isAdded()) {
                                                                             LogUtils.ShowToast(getActivity(), "Unfriend or Friend RequestCancelled  sucesss");
                                                                             // Posts the target user's id with 0 so EventBus
                                                                             // subscribers elsewhere can update their own state;
                                                                             // parseInt requires userid to be a numeric string,
                                                                             // otherwise NumberFormatException is thrown before
                                                                             // the pop.
                                                                             EventBus.getDefault().post(new FriendRequestEvent(Integer.parseInt(userid),0));
                                                                             getActivity().getSupportFragmentManager().popBackStack();

                                                                         }
                                                                     }

                                                                     @Override
                                                                     public void failure(RetrofitError retrofitError) {
                                                                         if (!isRemoving() && !isDetached() && isAdded()) {
                                                                             LogUtils.ShowToast(getActivity(), " Unfriend or Friend Request Cancelled  or Failure /" + getString(R.string.error));

                                                                         }
                                                                     }
                                                                 });
                                                             }
                                                         })
                                                         .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                             public void onClick(DialogInterface dialog, int id) {
                                                                 // Closes the dialog without sending anything.
                                                                 dialog.cancel();
                                                             }
                                                         });
                                                 AlertDialog alertDialog = alertDialogBuilder.create();

                                                 alertDialog.show();
                                             } else if (friendstatus == 3) {
                                                 RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
                                                 IFriendsService webservice = restAdapter.create(IFriendsService.class);
                                                 // Unlike the hold button, this request passes 1 as
                                                 // its second constructor argument, and its success
                                                 // event also carries 1.
                                                 FriendsRequest friendrequest = new FriendsRequest(userid + "", 1);
                                                 webservice.friendRequest(friendrequest, new Callback<WebResponseModel<Integer>>() {
                                                                              @Override
                                                                              public void success(WebResponseModel<Integer> loginUserModelWebResponse, Response response) {
                                                                                  if (!isRemoving() && !isDetached() && isAdded()) {
                                                                                      LogUtils.ShowToast(getActivity(), "Friend Request success");
                                                                                      EventBus.getDefault().post(new FriendRequestEvent(Integer.parseInt(userid),1));
                                                                                      getActivity().getSupportFragmentManager().popBackStack();
                                                                                  }
                                                                              }

                                                                              @Override
                                                                              public void failure(RetrofitError retrofitError) {
                                                                                  if (!isRemoving() && !isDetached() && isAdded()) {
                                                                                      LogUtils.ShowToast(getActivity(), " Friend Request Failure /" + getString(R.string.error));
                                                                                  }
                                                                              }
                                                                          }

                                                 );
                                             }
                                         }
                                     }

        );
        txtback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to the previous screen without a network call; setLayout only makes
                // this button visible for status 3.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        txtholdrequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
                IFriendsService webservice = restAdapter.create(IFriendsService.class);
                // Same friendRequest call as the accept path but built with the one-argument
                // constructor, and the success event is posted with 0 instead of 1.
                FriendsRequest friendrequest = new FriendsRequest(userid+"" );
                webservice.friendRequest(friendrequest, new Callback<WebResponseModel<Integer>>() {
                                             @Override
                                             public void success(WebResponseModel<Integer> loginUserModelWebResponse, Response response) {
                                                 if (!isRemoving() && !isDetached() && isAdded()) {
                                                     LogUtils.ShowToast(getActivity(), "Friend Request  held success");
                                                     EventBus.getDefault().post(new FriendRequestEvent(Integer.parseInt(userid),0));
                                                     getActivity().getSupportFragmentManager().popBackStack();
                                                 }
                                             }

                                             @Override
                                             public void failure(RetrofitError retrofitError) {
                                                 if (!isRemoving() && !isDetached() && isAdded()) {
                                                     LogUtils.ShowToast(getActivity(), " Friend Request held  Failure /" + getString(R.string.error));
                                                 }
                                             }
                                         }

                );

            }
        });
    }


    /**
     * Builds a checkbox row for each circle in privacylist flagged as a friends circle, ticks
     * those whose id is in existcirclelist, and then attaches the toggle listener.
     */
    public void addPrivacyCircles() {
        int privacysize = privacylist.size();
        // The log reads existcirclelist here, which existingCirlces has filled before makeLayout
        // calls this method.
        LogUtils.LOGD("new", " circles 4 size " + existcirclelist.size());
        // The size is read once before the loop; for example, with 5 cached circles of which 3 are
        // friends circles, three rows are added.
        for (int loopcnt = 0; loopcnt < privacysize; loopcnt++) {
            final PrivacyTypeModel privacy = privacylist.get(loopcnt);
            if (privacy.getIsFriendsCircle()) {
                View privacyview = inflater.inflate(R.layout.customprivacyspinner, null);
                llcircleselection.addView(privacyview);
                final CheckBox chkprivacy = (CheckBox) privacyview.findViewById(R.id.chkbxprivacy);
                chkprivacy.setText(privacy.getName());

                // Pre-check circles the user already belongs to
                for (final Integer circleid : existcirclelist) {

                    // Compares the membership id with the circle's id; a match on any entry ticks
                    // the box, and a duplicate id in the membership list just ticks it again.
                    if (circleid == privacy.getID() || circleid.equals(privacy.getID())) {
                        chkprivacy.setChecked(true);

                    }
                }
                // The listener is attached after the initial ticking, so pre-ticked memberships
                // fire no change event and are not in privacychekedlist; only later user toggles
                // add or remove entries.
                chkprivacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (chkprivacy.isChecked()) {
                            privacychekedlist.add(privacy);
                        } else {
                            privacychekedlist.remove(privacy);
                        }
                    }
                });
            }
            }

    }
    int maxScrollX = 0;
    /**
     * Ids of circles the target user already belongs to; existingCirlces clears it and refills it
     * from the server response.
     */
    ArrayList<Integer> existcirclelist = new ArrayList<>();
    /**
     * Set only in the success path of existingCirlces, and makeLayout builds the checkboxes only
     * once it is true.
     */
    boolean gotExistingCirle = false;
    boolean gotAddCircle = false;
 private void existingCirlces(){

     RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
     IProfileContentService profileContent = restAdapter.create(IProfileContentService.class);
     // Asks the profile content service for the target user's circle memberships, passing the
     // target's id and the "circle-memberships" type.
     profileContent.getCirlesList(userid+"", "circle-memberships", new Callback<WebResponseModel<ArrayList<Integer>>>() {
         @Override
         public void success(WebResponseModel<ArrayList<Integer>> arrayListWebResponseModel, Response response) {
             if (!isRemoving() && !isDetached() && isAdded()) {
                 LogUtils.ShowToast(getActivity(), " loadexistingCirlces success /");
                 // Cleared before refilling so a repeated call replaces the earlier ids instead of
                 // adding duplicates.
                 existcirclelist.clear();
                 LogUtils.LOGD("new"," circles 1 size " + existcirclelist.size());
                 existcirclelist.addAll(arrayListWebResponseModel.Result);
                 LogUtils.LOGD("new"," circles 2 size " + existcirclelist.size());
                 gotExistingCirle = true;
                 // Building the checkboxes from this callback ensures they are made only after the
                 // membership ids are known, so the right boxes can be pre-ticked.
                 makeLayout();
             }
         }

         @Override
         public void failure(RetrofitError retrofitError) {
             if (!isRemoving() && !isDetached() && isAdded()) {
                 // On failure the flag stays false and makeLayout is not called, so no checkboxes
                 // appear and the user only sees the toast.
                 LogUtils.ShowToast(getActivity(), " loadexistingCirlces Failure /" + getString(R.string.error));
             }
         }
     });
     // The request is asynchronous, so this line runs before the response arrives and logs the
     // list as it was before the call.
     LogUtils.LOGD("new"," circles 3 size " + existcirclelist.size());
    }

    public void setLayout() {
        String strfriend = "";
        // Maps status 1, 2 and 3 to the unfriend, cancel-request and accept-request labels; any
        // other value leaves the label empty.
        switch (friendstatus) {
            case 1:
                strfriend = getActivity().getResources().getString(R.string.unfriend);
                break;
            case 2:
                strfriend = getActivity().getResources().getString(R.string.cancelrequest);
                break;
            case 3:
                strfriend = getActivity().getResources().getString(R.string.acceptrequest);
                break;
        }

        // With an empty label nothing is shown or loaded, so the views keep their layout defaults
        // and no checkboxes are built.
        if (!strfriend.equals("")) {
            txtfriend.setVisibility(View.VISIBLE);
            txtfriend.setText(strfriend);
            // For status 3 the circle area is hidden and the hold and back buttons are shown; no
            // membership request is made in this case.
            if (friendstatus == 3) {
                txtholdrequest.setVisibility(View.VISIBLE);
                txtholdrequest.setText("Hold On");
                txtback.setVisibility(View.VISIBLE);
                txtback.setText("Back");
                friendcirclelayout.setVisibility(View.GONE);
            } else {
                txtholdrequest.setVisibility(View.GONE);
                txtback.setVisibility(View.GONE);
                friendcirclelayout.setVisibility(View.VISIBLE);
                // Only status 1 and 2 reach this call, because the empty-label check above filters
                // out every other value, so circle memberships are loaded only for these two
                // statuses.
                existingCirlces();
            }
        }
    }
}

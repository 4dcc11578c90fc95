/*
 * Shows events near the device's last known location and keeps their like counts current. The flow
 * is: onCreate builds a Google Play Services location client, onResume connects it, and
 * onConnected reads the last location. That location then drives a Retrofit request whose results
 * replace EventList in place and refresh the adapter. LikeUpdatedEvent messages from EventBus
 * patch single entries while the fragment is started. Swipe-to-refresh repeats the request, or
 * retries the location lookup if none is known yet, and onStop undoes both the bus registration
 * and the client connection.
 */
package in.ispg.ollco.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.fenrevo.app.R;

import de.greenrobot.event.EventBus;

import in.ispg.events.LikeUpdatedEvent;
import in.ispg.models.Events;
import in.ispg.ollco.Constants;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.EventListAdapter;
import in.ispg.ollco.interfaces.webrequest.IEventNearByService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NearByEventsFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Argument key whose int value, when present, replaces the profile ID read from preferences as
     * UserID.
     */
    public static String OWNERID = "ownerID";
    ListView eventsListView;
    EventListAdapter eventAdapter;
    public android.content.Context context;
    String UserID;
    private ProgressBar progressBar;
    String accesstoken;
    RelativeLayout llytcreateeventlayout;
    LayoutInflater inflater;
    SharedPreferences preferences;
    private FontTextView emptytext;
    FrameLayout eventSearch;
    FrameLayout myEvents;
    FrameLayout onGoing;
    FrameLayout upComing;
    FrameLayout past;
    FrameLayout popular;
    /**
     * Shared by reference with eventAdapter, so it is only ever mutated in place (clear, addAll,
     * set fields) and followed by notifyDataSetChanged; reassigning it would detach the adapter.
     */
    List<Events> EventList = new ArrayList<Events>();
    ArrayList<NameValuePair> UserIDVal;
    private SwipeRefreshLayout refreshLayout;
    /*
    / GPS
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Last fix from the fused provider; null until the first successful lookup, and loadUserEvents
     * dereferences it, so that method must only run once it is set.
     */
    private Location location;

    @Override
    public void onStop() {
        super.onStop();
        // Like updates posted while stopped are not applied; onStart registers again.
        EventBus.getDefault().unregister(this);
        if (mGoogleApiClient != null) {
            // Disconnecting here means the next onResume reconnects and onConnected fires again,
            // so every return to the foreground fetches the events anew.
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Runs before any view exists, so the client is built once per fragment instance; if Play
        // Services is unavailable it stays null and no location is ever requested.
        setupLocation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.user_events_fragment, container, false);
        context = getActivity();
        llytcreateeventlayout = (RelativeLayout) v.findViewById(R.id.create_event_layout);
        eventsListView = (ListView) v.findViewById(R.id.eventsListView1);
        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, android.content.Context.MODE_PRIVATE);
        // Appending "" turns the int into a string; with no stored profile the default 0 gives
        // "0".
        UserID = preferences.getInt(Constants.PROFILE_ID, 0) + "";
        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, android.content.Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, "");
        llytcreateeventlayout.setVisibility(View.GONE);
        eventSearch = (FrameLayout) getActivity().findViewById(R.id.frmone);
        myEvents = (FrameLayout) getActivity().findViewById(R.id.frmTwo);
        onGoing = (FrameLayout) getActivity().findViewById(R.id.frmsOne);
        upComing = (FrameLayout) getActivity().findViewById(R.id.frmsTwo);
        past = (FrameLayout) getActivity().findViewById(R.id.frmsThree);
        popular = (FrameLayout) getActivity().findViewById(R.id.frmsFour);
        emptytext = (FontTextView) v.findViewById(android.R.id.empty);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        eventAdapter = new EventListAdapter(getActivity(), R.layout.event, EventList);
        eventsListView.setAdapter(eventAdapter);
        eventsListView.setEmptyView(emptytext);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        // Takes colour resource IDs and cycles the refresh spinner through them.
        refreshLayout.setColorScheme(R.color.bg_color, R.color.red, R.color.blue, R.color.green);

        if (getArguments() != null) {

            if (getArguments().containsKey(OWNERID)) {
                // Arguments take priority over preferences, letting callers show another owner's
                // data.
                UserID = getArguments().getInt(OWNERID) + "";
            }
        }
        return v;
    }

    @Override
    public void onConnected(Bundle bundle) {
        loadLocationAndUserEvents();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        showSettingsAlert();
    }

    @Override
    public void onConnectionSuspended(int i) {
        showSettingsAlert();
    }


    /**
     * Uses the context captured in onCreate. "Settings" opens the system location settings;
     * "Cancel" closes the dialog and sends a back press to the host, leaving this screen.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        // Setting Dialog Title
        alertDialog.setTitle("GPS is settings");

        // Setting Dialog Message
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");

        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
            }
        });

        // Setting Negative "NO" Button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                getActivity().onBackPressed();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }


    private boolean startedFlag = false;

    private void setupLocation() {

        // The cast requires the host to be HomeActivity, otherwise it throws ClassCastException;
        // the same cast is used again in loadUserEvents.
        int resp = GooglePlayServicesUtil.isGooglePlayServicesAvailable((HomeActivity) getActivity());
        if (resp == ConnectionResult.SUCCESS) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();

        } else {
            // resp is the non-success status code, shown in the toast as is.
            Toast.makeText(context, "Google Play Service Error " + resp, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onResume makes the same check, and the guard keeps the fragment from being registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (!startedFlag) {
            startedFlag = true;
        }
        listeners();

        // Keeps this instance, with EventList and location, across configuration changes instead
        // of recreating it.
        setRetainInstance(true);

    }

    public void loadLocationAndUserEvents() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LogUtils.LOGD("jp", "from fused locsation");
            // getLastLocation returns null when no fix is cached, which is treated the same as a
            // disconnected client and prompts for settings.
            Location loc = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (loc != null) {
                location = loc;
                loadUserEvents();
            } else {
                showSettingsAlert();
            }
        } else {
            showSettingsAlert();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * call when user likes or unlikes event
     * update eventlist
     *
     * @param likeevent
     */
    public void onEvent(LikeUpdatedEvent likeevent) {
        // Linear scan that stops at the first event whose ID equals the one in the message; k
        // stays -1 when no event in the list matches, and the message is then ignored.
        int k = -1;
        for (int i = 0; i < EventList.size(); i++) {
            if (EventList.get(i).getID().equals(likeevent.getid())) {
                k = i;
                break;
            }
        }
        if (k >= 0) {
            EventList.get(k).setLikes(likeevent.getLikecount());
            EventList.get(k).setIsLiked(likeevent.getIsliked());
            eventAdapter.notifyDataSetChanged();

        }
    }

    public void loadUserEvents() {

        // The progress bar is shown only for loads not started by a swipe, so the two spinners
        // never appear together.
        if (!refreshLayout.isRefreshing() && !progressBar.isShown()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
        IEventNearByService nearbyeventcontent = restAdapter.create(IEventNearByService.class);
        // Coordinates are sent as decimal strings built by double concatenation, e.g. 9.93 becomes
        // "9.93".
        nearbyeventcontent.getNearByEvents("Events-Nearby", location.getLatitude() + "", location.getLongitude() + "", new Callback<WebResponseModel<ArrayList<Events>>>() {
            @Override
            public void success(WebResponseModel<ArrayList<Events>> arrayListWebResponseModel, Response response) {
                // The callback can arrive after the fragment left its activity; getText and the
                // views would then fail, so the result is dropped.
                if (NearByEventsFragment.this.isRemoving()||NearByEventsFragment.this.isDetached()||!NearByEventsFragment.this.isAdded()) {
                    return;
                }

                if (progressBar.isShown()) {
                    progressBar.setVisibility(View.GONE);
                }
                // This branch only has to stop the swipe spinner, because the list is cleared on
                // the next line in every case.
                if (refreshLayout.isRefreshing() == true) {
                    EventList.clear();
                    refreshLayout.setRefreshing(false);
                }
                EventList.clear();
                // The response replaces the previous results rather than appending to them.
                EventList.addAll(arrayListWebResponseModel.Result);
                eventAdapter.notifyDataSetChanged();
                // The empty view's text is set only once a response has arrived, so an empty list
                // reads as "no events" only after loading.
                emptytext.setText(getText(R.string.no_event_found));

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (NearByEventsFragment.this.isRemoving()||NearByEventsFragment.this.isDetached()||!NearByEventsFragment.this.isAdded()) {
                    return;
                }

                if (progressBar.isShown()) {
                    progressBar.setVisibility(View.GONE);
                }

                // On failure the current list is kept and only the spinners and message are reset.
                refreshLayout.setRefreshing(false);
                emptytext.setText(getText(R.string.no_event_found));
                LogUtils.ShowToast(getActivity(), "Failed");


            }
        });
    }

    public void listeners() {


        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //Refreash
                if (location == null) {
                    refreshLayout.setRefreshing(false);
                    loadLocationAndUserEvents();
                    return;
                }
                refreshLayout.setRefreshing(true);
                emptytext.setText(getText(R.string.updating_please_wait));
                loadUserEvents();
            }
        });
    }

}

/*
 * Binds each poll in a list to a row view showing its question, relative post time, like and
 * comment counts, and one voting row per answer with a progress bar and a percentage. getView
 * keeps a PollHolder on each row through the view tag, rebuilds the answer rows on every bind, and
 * attaches listeners that capture the bound poll and its holder. Votes and likes change the
 * PollResult and the views at once, then go to the server through Retrofit services built from the
 * HomeActivity's authorized adapter. Like replies are reconciled in the callback and undone on
 * failure. Comment, like-list and share taps hand the poll's ID and counters to HomeActivity to
 * open other screens, so the context passed in must be a HomeActivity.
 */
package in.ispg.ollco.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenrevo.app.R;

import in.ispg.models.PollResult;
import in.ispg.models.PollStatus;
import in.ispg.models.request.LikeRequest;
import in.ispg.models.request.PollRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.interfaces.webrequest.ILikeService;
import in.ispg.ollco.interfaces.webrequest.IPollService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;
import in.ispg.utils.PathUtils;
import in.ispg.utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Each row is an interactive poll card whose listeners edit the bound PollResult directly, so the
 * list stays in step with what the user has done on screen even after a row is recycled.
 */
public class PollFragmentListAdapter extends ArrayAdapter<PollResult> {

    Context context;
    ArrayList<PollResult> polllist;
    LayoutInflater inflater;
    SimpleDateFormat dateformat;
    Typeface arial;
    Drawable liketick,unliketick;
    SharedPreferences preferences;
    String accesstoken, header;

    public PollFragmentListAdapter(Context context, int resource, ArrayList<PollResult> objects) {
        super(context, resource, objects);

        this.context = context;
        // Keeps the caller's list rather than a copy, the same list handed to the superclass, so
        // getView reads and writes the very PollResult objects the caller holds.
        polllist = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        preferences = context.getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        // The token is read once, when the adapter is built; with nothing stored it is null.
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, null);
        header = "Bearer " + accesstoken;
        // unliketick is the icon shown while the poll is liked, next to the "Unlike" label;
        // liketick is shown while it is not liked.
        liketick = context.getResources().getDrawable(R.drawable.like);
        unliketick = context.getResources().getDrawable(R.drawable.like_h);
    }

    /**
     * One holder per inflated row, kept as the view's tag. Besides view references it holds
     * working copies of the bound poll's counts and answer state, which getView resets on each
     * bind and the click listeners then update in place. Because a recycled row keeps its holder,
     * these fields always describe whatever poll was bound last.
     */
    static class PollHolder {
        RelativeLayout item_content_layout;
        FrameLayout tot_like_lay,tot_cmt_lay,tot_share_lay;
        FontTextView txtcaption, txtwhen, txtdescription, txtlike;
        FontTextView  textTotalcmts, textTotallikes;
        LinearLayout pollstatistics,totalTopbox;
        boolean multiselection;
        /**
         * Holds the string flags "0" or "1", which the vote listeners compare against, not a
         * boolean.
         */
        String isanswered;
        /**
         * Sum of every option's votes; it is the max of every progress bar and the denominator of
         * every percentage.
         */
        int totalvotes,likes,cmts;
    }

    /**
     * Inflates or reuses the row, then rebinds every field from currentpoll, since a recycled
     * convertview still holds the previous poll's text, counts and answer rows. Listeners are set
     * again on each call, replacing those left from the previous bind.
     */
    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        final PollResult currentpoll = polllist.get(position);
        View view = convertview;

        // Views are looked up only when a row is first inflated; later binds take them from the
        // tag.
        if (view == null) {
            final PollHolder pollholder = new PollHolder();

            // Inflated with a null parent, so the item root is not attached to the list here and
            // the adapter returns it itself.
            view = inflater.inflate(R.layout.poll_fragment_list_item, null);
            pollholder.txtcaption = (FontTextView) view.findViewById(R.id.txtcaption);
            pollholder.txtwhen = (FontTextView) view.findViewById(R.id.txtwhen);
            pollholder.txtdescription = (FontTextView) view.findViewById(R.id.txtdescription);
            pollholder.pollstatistics = (LinearLayout) view.findViewById(R.id.llytpollstatistics);
            pollholder.txtlike = (FontTextView) view.findViewById(R.id.txtLike);
            pollholder.textTotalcmts = (FontTextView) view.findViewById(R.id.txtCmntCount);
            pollholder.textTotallikes = (FontTextView) view.findViewById(R.id.txtLikeCount);
            pollholder.totalTopbox = (LinearLayout) view.findViewById(R.id.totalTopbox);
            pollholder.item_content_layout = (RelativeLayout) view.findViewById(R.id.photos_fragment_list_item_layout);
            pollholder.tot_like_lay = (FrameLayout) view.findViewById(R.id.tot_like_lay);
            pollholder.tot_cmt_lay = (FrameLayout) view.findViewById(R.id.tot_cmt_lay);
            pollholder.tot_share_lay = (FrameLayout) view.findViewById(R.id.tot_share_lay);

            view.setTag(pollholder);
        }

        // Read back from the tag on both paths, so a new row and a recycled row are bound the same
        // way below.
        final PollHolder pollholder = (PollHolder) view.getTag();
        String posteddatestring = currentpoll.getPostDate();
        String datesago = findDatesAgo(posteddatestring);
        pollholder.txtcaption.setText(currentpoll.getQuestion());
        pollholder.txtwhen.setText(datesago);
        // A null like or comment count from the server is treated as 0 for display and for the
        // listeners' arithmetic.
        pollholder.likes = currentpoll.getLikes()==null ? 0 : currentpoll.getLikes();
        pollholder.cmts = currentpoll.getTotalComments()==null ? 0 : currentpoll.getTotalComments();
        // The like state picks the label, colour and icon: liked shows a green "Unlike" with
        // unliketick, not liked shows a gray "Like" with liketick.
        if (currentpoll.getIsLiked()){
            pollholder.txtlike.setTextColor(context.getResources().getColor(
                    R.color.green_profile_name));
            pollholder.txtlike.setText("Unlike");
            pollholder.txtlike.setCompoundDrawablesWithIntrinsicBounds(unliketick,null,null,null);
        }else{
            pollholder.txtlike.setTextColor(Color.GRAY);
            pollholder.txtlike.setText("Like");
            pollholder.txtlike.setCompoundDrawablesWithIntrinsicBounds(liketick,null,null,null);
        }

        // All three count views are made visible first because a recycled row may have hidden
        // them; the branches below hide only what the current counts call for.
        pollholder.totalTopbox.setVisibility(View.VISIBLE);
        pollholder.textTotalcmts.setVisibility(View.VISIBLE);
        pollholder.textTotallikes.setVisibility(View.VISIBLE);
        // Four cases: both counts nonzero, both zero (whole box hidden), only comments, only
        // likes. Each count uses the singular word exactly at 1, e.g. likes 1 and cmts 5 give "1
        // Like" and "5 Comments".
        if(pollholder.likes != 0 && pollholder.cmts != 0)
        {
            if(pollholder.likes == 1 || pollholder.cmts == 1)
            {
                if(pollholder.likes ==1 && pollholder.cmts == 1 )
                {
                    pollholder.textTotallikes.setText(pollholder.likes + " Like");
                    pollholder.textTotalcmts.setText(pollholder.cmts + " Comment");
                }else if(pollholder.likes ==1){
                    pollholder.textTotallikes.setText(pollholder.likes + " Like");
                    pollholder.textTotalcmts.setText(pollholder.cmts+ " Comments");
                }else{
                    pollholder.textTotallikes.setText(pollholder.likes + " Likes");
                    pollholder.textTotalcmts.setText(pollholder.cmts + " Comment");
                }
            }
            else{
                pollholder.textTotallikes.setText(pollholder.likes + " Likes");
                pollholder.textTotalcmts.setText(pollholder.cmts + " Comments");
            }
        }else if (pollholder.likes == 0 && pollholder.cmts == 0){
            pollholder.totalTopbox.setVisibility(View.GONE);
            pollholder.textTotallikes.setVisibility(View.GONE);
            pollholder.textTotalcmts.setVisibility(View.GONE);
        }else if(pollholder.likes == 0){
            pollholder.textTotalcmts.setVisibility(View.VISIBLE);
            pollholder.textTotallikes.setVisibility(View.GONE);
            if(pollholder.cmts == 1){
                pollholder.textTotalcmts.setText(pollholder.cmts + " Comment");
            }else{
                pollholder.textTotalcmts.setText(pollholder.cmts + " Comments");
            }
        }else {
            pollholder.textTotallikes.setVisibility(View.VISIBLE);
            pollholder.textTotalcmts.setVisibility(View.GONE);
            if(pollholder.likes == 1){
                pollholder.textTotallikes.setText(pollholder.likes + " Like");
            }else{
                pollholder.textTotallikes.setText(pollholder.likes + " Likes");
            }
        }

        // Copied to the holder because the option listeners read and change isanswered after
        // binding; multiselection chooses between checkbox rows and radio rows below.
        pollholder.multiselection = currentpoll.getMultipleSelection();
        pollholder.isanswered = currentpoll.getIsAnswered();
        // The answer list must be non-null, as both loops iterate it directly.
        final ArrayList<PollStatus> pollstatuslist = currentpoll.getAnswers();
        // Reset before summing, since a recycled holder still carries the previous poll's total.
        // E.g. votes 3, 1 and 0 give totalvotes 4.
        pollholder.totalvotes = 0;

        for (int loopcnt = 0; loopcnt < pollstatuslist.size(); loopcnt++) {
            PollStatus pollstatus = pollstatuslist.get(loopcnt);
            pollholder.totalvotes += pollstatus.getVotes();
        }

        // Answer rows are rebuilt on each bind; without clearing, a recycled row would keep the
        // previous poll's options. Rows are added in list order, so child index i matches
        // pollstatuslist index i, which the listeners rely on through getChildAt.
        pollholder.pollstatistics.removeAllViews();
        for (int loopcnt = 0; loopcnt < pollstatuslist.size(); loopcnt++) {
            // Final so the listeners below can capture this option, its views and the shared list.
            final PollStatus pollstatus = pollstatuslist.get(loopcnt);
            final View inflatingpollstatusview = inflater.inflate(R.layout.poll_statistics, null);
            RadioButton rbtnoption = (RadioButton) inflatingpollstatusview.findViewById(R.id.rdbtnoption);
            CheckBox chkoption = (CheckBox)inflatingpollstatusview.findViewById(R.id.chktxtoption);
            FontTextView txtoption = (FontTextView) inflatingpollstatusview.findViewById(R.id.txtoption);
            ProgressBar pgrsstatus = (ProgressBar) inflatingpollstatusview.findViewById(R.id.pgrsstatus);
            FontTextView txtpercentage = (FontTextView) inflatingpollstatusview.findViewById(R.id.txtpercentage);

            // Multiple-selection polls show a checkbox carrying the title; single-selection polls
            // show a radio button with the title in a separate text view. Either way the checked
            // state mirrors getIsMyAnswer.
            if(pollholder.multiselection)
            {
                rbtnoption.setVisibility(View.GONE);
                txtoption.setVisibility(View.GONE);
                chkoption.setVisibility(View.VISIBLE);
                chkoption.setText(pollstatus.getTitle());
                if(pollstatus.getIsMyAnswer())
                {
                    chkoption.setChecked(true);
                }else{
                    chkoption.setChecked(false);
                }

            }else{
                rbtnoption.setVisibility(View.VISIBLE);
                chkoption.setVisibility(View.GONE);
                txtoption.setVisibility(View.VISIBLE);
                txtoption.setText(pollstatus.getTitle());
                if(pollstatus.getIsMyAnswer())
                {
                    rbtnoption.setChecked(true);
                }else{
                    rbtnoption.setChecked(false);
                }
            }
            // Max is the poll total and progress this option's votes, so the fill shows the
            // option's share.
            pgrsstatus.setMax(pollholder.totalvotes);
            pgrsstatus.setProgress(pollstatus.getVotes());

            // Percent is votes / total * 100 rounded to the nearest whole number, e.g. 1 of 3
            // gives 33.33 and shows 33%, 2 of 3 shows 67%, so the shown values need not add up to
            // 100. A total of 0 shows 0% instead of dividing by zero.
            if (pollholder.totalvotes != 0) {
                txtpercentage.setText(String.valueOf(Math.round((double) pollstatus.getVotes() / (double) pollholder.totalvotes * 100) + "%"));
            } else {
                txtpercentage.setText("0%");
            }

            // A radio tap moves a single-selection vote and does nothing if this option is already
            // the user's answer. With votes A 3 and B 1: if unanswered, tapping B raises the total
            // to 5 and B to 2 (B 40%, A 60%); if A was the answer, the total stays 4, B rises to 2
            // and A drops to 2 (50% each).
            rbtnoption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!pollstatus.getIsMyAnswer()) {
                        // Only a first vote grows the total; changing an existing vote moves one
                        // vote between options, so the total stays the same.
                        if (pollholder.isanswered.equals("0")) {
                            pollholder.totalvotes += 1;
                        }
                        pgrsstatus.setMax(pollholder.totalvotes);
                        pollstatus.setVotes(pollstatus.getVotes() + 1);
                        pgrsstatus.setProgress(pollstatus.getVotes());
                        pollstatus.setIsMyAnswer(true);

                        if (pollholder.totalvotes != 0) {
                            txtpercentage.setText(String.valueOf(Math.round((double) pollstatus.getVotes() / (double) pollholder.totalvotes * 100) + "%"));
                        } else {
                            txtpercentage.setText("0%");
                        }

                        // Every other option is unchecked, cleared as the user's answer and
                        // redrawn against the new total. The vote taken away is the one whose
                        // radio is still checked on screen, found before the radio is cleared.
                        for (int loopcntinner = 0; loopcntinner < pollstatuslist.size(); loopcntinner++) {
                            PollStatus pollstatuscopy = pollstatuslist.get(loopcntinner);
                            if (pollstatus != pollstatuscopy) {
                                // Depends on child order matching pollstatuslist order, set when
                                // the rows were added during bind.
                                View viewcopy = pollholder.pollstatistics.getChildAt(loopcntinner);
                                RadioButton rbtnoptioncopy = (RadioButton) viewcopy.findViewById(R.id.rdbtnoption);
                                ProgressBar pgrsstatuscopy = (ProgressBar) viewcopy.findViewById(R.id.pgrsstatus);
                                FontTextView txtpercentagecopy = (FontTextView) viewcopy.findViewById(R.id.txtpercentage);

                                if (pollholder.isanswered.equals("1")) {
                                    if (rbtnoptioncopy.isChecked()) {
                                        pollstatuscopy.setVotes(pollstatuscopy.getVotes() - 1);
                                    }
                                }

                                rbtnoptioncopy.setChecked(false);
                                pgrsstatuscopy.setMax(pollholder.totalvotes);
                                pgrsstatuscopy.setProgress(pollstatuscopy.getVotes());
                                pollstatuscopy.setIsMyAnswer(false);

                                if (pollholder.totalvotes != 0) {
                                    txtpercentagecopy.setText(String.valueOf(Math.round((double) pollstatuscopy.getVotes() / (double) pollholder.totalvotes * 100) + "%"));
                                } else {
                                    txtpercentagecopy.setText("0%");
                                }
                                viewcopy.invalidate();
                            }
                        }
                        // Marked answered so later taps count as a change rather than a new vote,
                        // and the updated options are stored on currentpoll so a rebind shows the
                        // new counts.
                        pollholder.isanswered = "1";
                        currentpoll.setIsAnswered(pollholder.isanswered);
                        currentpoll.setAnswers(pollstatuslist);

                        // Casts context to HomeActivity; any other context throws
                        // ClassCastException here.
                        RestAdapter restAdapter = ((HomeActivity)context).CreateAuthorizedAdapter();
                        IPollService webservice = restAdapter.create(IPollService.class);

                        // A single-selection vote sends only the tapped option's ID. The success
                        // callback ignores the reply, and a failure only shows a toast while the
                        // local counts stay as updated.
                        int[] answersarray = new int[]{pollstatus.getID()};
                        webservice.setVoteWeb(new PollRequest(currentpoll.getID(), answersarray, ""), new Callback<WebResponseModel<PollResult>>() {
                            @Override
                            public void success(WebResponseModel<PollResult> loginUserModelWebResponse, Response response) {

                            }

                            @Override
                            public void failure(RetrofitError retrofitError) {
                                Toast.makeText(context, "Voting Failed. / 2131165414", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            });

            // The checkbox has already toggled when this runs, so isChecked is the new state:
            // checking adds one vote to this option and to the total, unchecking removes one from
            // each.
            chkoption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(chkoption.isChecked())
                    {
                        pollholder.totalvotes += 1;
                        pollstatus.setVotes(pollstatus.getVotes() + 1);
                        pgrsstatus.setMax(pollholder.totalvotes);
                        pgrsstatus.setProgress(pollstatus.getVotes());
                        pollstatus.setIsMyAnswer(true);
                    }else{
                        pollholder.totalvotes -= 1;
                        pollstatus.setVotes(pollstatus.getVotes() - 1);
                        pgrsstatus.setMax(pollholder.totalvotes);
                        pgrsstatus.setProgress(pollstatus.getVotes());
                        pollstatus.setIsMyAnswer(false);
                    }

                    // Same rounding as at bind time; removing the last vote can bring the total to
                    // 0, which shows 0%.
                    if(pollholder.totalvotes != 0)
                    {
                        txtpercentage.setText(String.valueOf(Math.round((double) pollstatus.getVotes() / (double) pollholder.totalvotes * 100) + "%"));
                    }
                    else
                    {
                        txtpercentage.setText("0%");
                    }

                    // The poll counts as answered if this box is checked or any other option is
                    // still the user's answer; the loop below sets the flag while it redraws the
                    // other bars against the changed total.
                    boolean answeredflag = chkoption.isChecked();
                    for (int loopcntinner = 0; loopcntinner < pollstatuslist.size(); loopcntinner++)
                    {
                        PollStatus pollstatuscopy = pollstatuslist.get(loopcntinner);
                        if(pollstatus != pollstatuscopy)
                        {
                            // Child index again matches the option index, as set up when the rows
                            // were added.
                            View viewcopy = pollholder.pollstatistics.getChildAt(loopcntinner);
                            ProgressBar pgrsstatuscopy = (ProgressBar) viewcopy.findViewById(R.id.pgrsstatus);
                            FontTextView txtpercentagecopy = (FontTextView) viewcopy.findViewById(R.id.txtpercentage);

                            pgrsstatuscopy.setMax(pollholder.totalvotes);
                            pgrsstatuscopy.setProgress(pollstatuscopy.getVotes());

                            if (pollstatuscopy.getIsMyAnswer()) {
                                answeredflag = true;
                            }

                            if (pollholder.totalvotes != 0) {
                                txtpercentagecopy.setText(String.valueOf(Math.round((double) pollstatuscopy.getVotes() / (double) pollholder.totalvotes * 100) + "%"));
                            } else {
                                txtpercentagecopy.setText("0%");
                            }
                        }
                    }
                    // Becomes "1" while any option stays selected and "0" once the last box is
                    // unchecked.
                    if (answeredflag) {
                        pollholder.isanswered = "1";
                    } else {
                        pollholder.isanswered = "0";
                    }

                    // Stored on currentpoll so the next bind of this poll shows the same selection
                    // and counts.
                    currentpoll.setIsAnswered(pollholder.isanswered);
                    currentpoll.setAnswers(pollstatuslist);
                    // IDs are held as strings here and parsed back to ints when the array is
                    // built, so the order of the sent IDs follows the option list.
                    ArrayList<NameValuePair> postdata=new ArrayList<NameValuePair>();
                    // Every selected ID goes into postdata, and the request carries them all. With
                    // nothing selected, none is sent.
                    for (int loopcntinner = 0; loopcntinner < pollstatuslist.size(); loopcntinner++) {
                        PollStatus pollstatuscopy = pollstatuslist.get(loopcntinner);
                        if (pollstatuscopy.getIsMyAnswer()) {
                            postdata.add(new BasicNameValuePair("Answers", pollstatuscopy.getID()+""));
                        }
                    }
                    RestAdapter restAdapter = ((HomeActivity)context).CreateAuthorizedAdapter();
                    IPollService webservice=restAdapter.create(IPollService.class);

                    // Sized to the selected count, e.g. options with IDs 7 and 9 checked out of
                    // three give the array {7, 9}; unchecking both leaves an empty array in the
                    // request.
                    int[] answersarray = new int[postdata.size()];
                    for (int loopcntinner = 0; loopcntinner < answersarray.length; loopcntinner++) {
                        answersarray[loopcntinner] = Integer.parseInt(postdata.get(loopcntinner).getValue());
                    }
                    webservice.setVoteWeb(new PollRequest(currentpoll.getID(), answersarray,""), new Callback<WebResponseModel<PollResult>>() {
                        @Override
                        public void success(WebResponseModel<PollResult> loginUserModelWebResponse, Response response) {

                        }
                        @Override
                        public void failure(RetrofitError retrofitError) {
                            Toast.makeText(context, "Voting Failed. / 2131165414", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });

            // Added after its listeners are set, at the child index equal to loopcnt.
            pollholder.pollstatistics.addView(inflatingpollstatusview);
        }

        // The poll is set as this view's tag so the like callback can tell whether the row still
        // shows the same poll when the reply arrives.
        pollholder.tot_like_lay.setTag(currentpoll);
        // A like tap updates the label, icon, count and currentpoll at once, before the server
        // answers, then sends the like request; the callbacks below reconcile or undo this. E.g. 4
        // likes, not liked: the tap shows "Unlike" and "5 Likes".
        pollholder.tot_like_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!currentpoll.getIsLiked())
                {
                    pollholder.txtlike.setTextColor(context.getResources().getColor(
                            R.color.green_profile_name));
                    pollholder.txtlike.setText("Unlike");
                    pollholder.txtlike.setCompoundDrawablesWithIntrinsicBounds(unliketick,null,null,null);
                    pollholder.likes += 1;
                    pollholder.totalTopbox.setVisibility(View.VISIBLE);
                    pollholder.textTotallikes.setVisibility(View.VISIBLE);
                    currentpoll.setIsLiked(true);
                    currentpoll.setLikes(pollholder.likes);
                    if(pollholder.likes==1){
                        pollholder.textTotallikes.setText(pollholder.likes + " Like");
                    }else{
                        pollholder.textTotallikes.setText(pollholder.likes + " Likes");
                    }
                }else{
                    pollholder.txtlike.setTextColor(Color.GRAY);
                    pollholder.txtlike.setText("Like");
                    pollholder.txtlike.setCompoundDrawablesWithIntrinsicBounds(liketick,null,null,null);
                    pollholder.likes -= 1;
                    currentpoll.setIsLiked(false);
                    currentpoll.setLikes(pollholder.likes);
                    // Dropping to 0 likes hides the like count, and the whole count box too when
                    // there are no comments, matching the both-zero case at bind time.
                    if(pollholder.likes == 0){
                        pollholder.textTotallikes.setVisibility(View.GONE);
                        if(pollholder.cmts == 0){
                            pollholder.totalTopbox.setVisibility(View.GONE);
                        }
                    }else if(pollholder.likes==1){
                        pollholder.textTotallikes.setText(pollholder.likes + " Like");
                    }else{
                        pollholder.textTotallikes.setText(pollholder.likes + " Likes");
                    }
                }

                RestAdapter restAdapter = ((HomeActivity)context).CreateAuthorizedAdapter();
                ILikeService webservice=restAdapter.create(ILikeService.class);

                // The request carries only the poll's ID and like type, both as strings; the
                // resulting like state comes back in Result.
                webservice.setLikeWeb(new LikeRequest(currentpoll.getID()+"",currentpoll.getLikeType()+""), new Callback<WebResponseModel<String>>() {
                    @Override
                    public void success(WebResponseModel<String> loginUserModelWebResponse,Response response)
                    {
                        // Result "1" is read as liked, anything else as not liked. Retrofit
                        // delivers this callback on the Android main thread, so views can be
                        // changed here.
                        boolean flagstatus = loginUserModelWebResponse.Result.equals("1");
                        LogUtils.ShowToast(context,flagstatus+"");
                        // False when the row has since been rebound to another poll, because
                        // getView resets this tag; the poll object is still corrected but the
                        // row's views are left alone.
                        boolean bound = pollholder.tot_like_lay.getTag() == currentpoll;
                        if(flagstatus)
                        {
                            // Acts only when the local state disagrees with the server; after the
                            // optimistic toggle the two normally match and nothing changes.
                            if(!currentpoll.getIsLiked())
                            {
                                currentpoll.setIsLiked(true);
                                // Counts from currentpoll rather than the holder, because the
                                // holder may now belong to another poll; a null count counts as 0.
                                currentpoll.setLikes((currentpoll.getLikes()==null ? 0 : currentpoll.getLikes()) + 1);
                                if(!bound) return;
                                pollholder.txtlike.setTextColor(context.getResources().getColor(
                                        R.color.green_profile_name));
                                pollholder.txtlike.setText("Unlike");
                                pollholder.txtlike.setCompoundDrawablesWithIntrinsicBounds(unliketick, null, null, null);
                                pollholder.likes = currentpoll.getLikes();
                                pollholder.totalTopbox.setVisibility(View.VISIBLE);
                                pollholder.textTotallikes.setVisibility(View.VISIBLE);
                                if(pollholder.likes==1){
                                    pollholder.textTotallikes.setText(pollholder.likes + " Like");
                                }else{
                                    pollholder.textTotallikes.setText(pollholder.likes + " Likes");
                                }
                            }
                        }else {
                            // Mirrors the liked case, clearing the like and lowering the stored
                            // count by one.
                            if(currentpoll.getIsLiked())
                            {
                                currentpoll.setIsLiked(false);
                                currentpoll.setLikes((currentpoll.getLikes()==null ? 0 : currentpoll.getLikes()) - 1);
                                if(!bound) return;
                                pollholder.txtlike.setTextColor(Color.GRAY);
                                pollholder.txtlike.setText("Like");
                                pollholder.txtlike.setCompoundDrawablesWithIntrinsicBounds(liketick,null,null,null);
                                pollholder.likes = currentpoll.getLikes();
                                if(pollholder.likes == 0){
                                    pollholder.textTotallikes.setVisibility(View.GONE);
                                    if(pollholder.cmts == 0){
                                        pollholder.totalTopbox.setVisibility(View.GONE);
                                    }
                                }else if(pollholder.likes==1){
                                    pollholder.textTotallikes.setText(pollholder.likes + " Like");
                                }else{
                                    pollholder.textTotallikes.setText(pollholder.likes + " Likes");
                                }
                            }
                        }

                    }
                    @Override
                    public void failure(RetrofitError retrofitError)
                    {
                        // Undoes the toggle by reading the label: "Like" means the tap had
                        // unliked, so the like is restored with one more like; otherwise the added
                        // like is taken back.
                        Toast.makeText(getContext(), R.string.network_failure, Toast.LENGTH_LONG).show();

                        //Failure cases: revert the optimistic like/unlike toggle

                        if(pollholder.txtlike.getText().toString().equalsIgnoreCase("Like")){
                            pollholder.txtlike.setTextColor(context.getResources().getColor(
                                    R.color.green_profile_name));
                            pollholder.txtlike.setText("Unlike");
                            pollholder.txtlike.setCompoundDrawablesWithIntrinsicBounds(unliketick, null, null, null);
                            pollholder.likes += 1;
                            pollholder.totalTopbox.setVisibility(View.VISIBLE);
                            pollholder.textTotallikes.setVisibility(View.VISIBLE);
                            currentpoll.setIsLiked(true);
                            currentpoll.setLikes(pollholder.likes);
                            if(pollholder.likes==1){
                                pollholder.textTotallikes.setText(pollholder.likes + " Like");
                            }else{
                                pollholder.textTotallikes.setText(pollholder.likes + " Likes");
                            }
                        }else{
                            pollholder.txtlike.setTextColor(Color.GRAY);
                            pollholder.txtlike.setText("Like");
                            pollholder.txtlike.setCompoundDrawablesWithIntrinsicBounds(liketick,null,null,null);
                            pollholder.likes -= 1;
                            currentpoll.setIsLiked(false);
                            currentpoll.setLikes(pollholder.likes);
                            if(pollholder.likes == 0){
                                pollholder.textTotallikes.setVisibility(View.GONE);
                                if(pollholder.cmts == 0){
                                    pollholder.totalTopbox.setVisibility(View.GONE);
                                }
                            }else if(pollholder.likes==1){
                                pollholder.textTotallikes.setText(pollholder.likes + " Like");
                            }else{
                                pollholder.textTotallikes.setText(pollholder.likes + " Likes");
                            }
                        }
                    }
                });
            }
        });

        // Tapping the comment count or the comment area opens the comment fragment with the poll's
        // ID, feed code, like state and counts; both listeners build the same bundle.
        pollholder.textTotalcmts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("feedid", currentpoll.getID());
                bundle.putInt("feedtype", currentpoll.getFeedCode());
                bundle.putBoolean("isliked", currentpoll.getIsLiked());
                bundle.putInt("totallikes", currentpoll.getLikes());
                bundle.putInt("liketype", currentpoll.getLikeType());
                bundle.putInt("totalcomments", currentpoll.getTotalComments()==null ? 0 : currentpoll.getTotalComments());
                ((HomeActivity)context).addFragments(FragmentClass.COMMENTFRAGMENT, bundle);
            }
        });

        pollholder.tot_cmt_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("feedid", currentpoll.getID());
                bundle.putInt("feedtype", currentpoll.getFeedCode());
                bundle.putBoolean("isliked", currentpoll.getIsLiked());
                bundle.putInt("totallikes", currentpoll.getLikes());
                bundle.putInt("liketype", currentpoll.getLikeType());
                bundle.putInt("totalcomments", currentpoll.getTotalComments()==null ? 0 : currentpoll.getTotalComments());
                ((HomeActivity)context).addFragments(FragmentClass.COMMENTFRAGMENT, bundle);
            }
        });

        // Sharing passes the ID and feed code as strings, the poster's profile image path built by
        // PathUtils, the question as text and the literal "Poll".
        pollholder.tot_share_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((HomeActivity)context).showShareFragment(currentpoll.getID()+"", currentpoll.getFeedCode()+"",
                        PathUtils.profileImage(currentpoll.getUser().getDisplayImage(),currentpoll.getUser().getGender()),
                            currentpoll.getQuestion(),"Poll");
            }

        });

        // Tapping the like count opens the like list for this poll, picked by its ID and like
        // type.
        pollholder.textTotallikes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                bundle.putInt("feedid", currentpoll.getID());
                bundle.putInt("liketype",currentpoll.getLikeType());
                ((HomeActivity)context).addFragments(FragmentClass.LIKEFRAGMENT, bundle);
            }
        });

        polllist.set(position, currentpoll);
        view.setTag(pollholder);
        return view;
    }

    /**
     * Turns the server post time into the relative text shown in txtwhen. The string must match
     * yyyy-MM-dd'T'HH:mm:ss.SSS and is read as UTC. A string that does not parse gives an empty
     * string.
     */
    public String findDatesAgo(String posteddatestring) {
        // Built on each call rather than reusing the dateformat field, so no formatter state is
        // shared between calls.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        // With UTC fixed, the parsed instant does not depend on the device's time zone.
        dateformat.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date posteddate = null;
        try {
            posteddate = dateformat.parse(posteddatestring);

        } catch (ParseException e) {

            e.printStackTrace();
        }
        if (posteddate == null) {
            return "";
        }
        // getTime gives epoch milliseconds, which TimeUtils.getTimeAgo turns into the relative
        // text.
        return TimeUtils.getTimeAgo(posteddate.getTime());

    }

}

/*
 * Runs in the background, taking a cursor row that has a "titbitsid" column and querying the
 * shared-feed provider for every share of that item. It joins the sharers' full names into one
 * bold, coloured string such as "Ann Lee and Bo Ng", where each name is clickable. During the loop
 * a click span and its character range are recorded for each name; they are applied only once the
 * whole string exists. Clicking a name opens that user's profile in the content frame, so the
 * task's context has to be a FragmentActivity.
 */
package in.ispg.ollco.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.fenrevo.app.R;

import in.ispg.ollco.Constants;
import in.ispg.ollco.fragment.UserProfileFragment;
import in.ispg.utils.ClickableTextView;
import in.ispg.utils.ColoulessClickableSpan;
import in.ispg.utils.CursorUtils;

import java.util.ArrayList;

public class SharedCreaterAsync extends AsyncTask <Cursor,Void,SpannableString>{
    Context context;
    /**
     * Only shared_id, shared_FirstName and shared_LastName are read from these columns in this
     * class.
     */
    public static final String[] PROJECTION_SHARE = new String[] {
            "shared_id",
            "shared_titbitsid",
            "shared_DisplayName",
            "_id",
            "shared_FirstName",
            "shared_Gender",
            "shared_DisplayImage",
            "shared_LastName",
            "shared_UserType",
            "shared_PostID",
            "shared_TotalLikes",
            "shared_TotalComments",
            "shared_IsLiked",
            "shared_ShareMessage",
            "shared_ShareType",
            "shared_Sharedate"
    };

    public SharedCreaterAsync(Context context){
        this.context=context;
    }
    @Override
    protected SpannableString doInBackground(Cursor... params) {
        int loopcnt=0;
        String sharepersons="";
        String username="";
        // Selects the shares whose titbitsid equals the "titbitsid" value at the current position
        // of the first cursor passed in; the number is written straight into the selection text.
        Cursor shared_cursor = context.getContentResolver().query(Constants.SharedFeed.CONTENT_URI, PROJECTION_SHARE, "shared_titbitsid" + "=" + CursorUtils.getCursorInt(params[0], "titbitsid"), null, null);
        ArrayList<ClickableTextView.ClickableWord> words=new ArrayList<>();
        ArrayList<ColoulessClickableSpan> spans=new ArrayList<>();
        ArrayList<int[]> ranges=new ArrayList<>();
        // With no matching rows the loop never runs, sharepersons stays empty and an empty string
        // is returned.
        shared_cursor.moveToFirst();
        while(!shared_cursor.isAfterLast()){
            loopcnt++;
            username=CursorUtils.getCursorString(shared_cursor, "shared_FirstName")+" "+CursorUtils.getCursorString(shared_cursor, "shared_LastName");
            final String userid=CursorUtils.getCursorString(shared_cursor, "shared_id");
            // The first name starts the string and each later name is appended after " and ", so
            // "Ann Lee" then "Bo Ng" gives "Ann Lee and Bo Ng".
            if(loopcnt==1)
                sharepersons=username;
            else
                sharepersons+=" and "+username;
            // Each span captures the final userid of its own row, so a click always opens the
            // profile of the name it covers.
            final ColoulessClickableSpan span=new ColoulessClickableSpan(){
                @Override
                public void onClick(View widget) {
                    // Any exception from the fragment transaction is only printed, so a failed
                    // navigation leaves the click with no effect.
                    try{
                        goToProfile(userid);
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }

                }
            };
            ClickableTextView.ClickableWord shareuser=new ClickableTextView.ClickableWord(username, span);
            words.add(shareuser);
            spans.add(span);
            // The range is the name just appended at the end of the string: for "Ann Lee and Bo
            // Ng" the second name gives 17 - 5 = 12, so [12, 17].
            ranges.add(new int[]{sharepersons.length()-username.length(), sharepersons.length()});
            shared_cursor.moveToNext();
        }
        shared_cursor.close();

        SpannableString ss = new SpannableString(sharepersons);
        // The colour and bold style cover the whole string, including the " and " separators; the
        // click spans cover only the names.
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_profile_name)),0, sharepersons.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD),0,sharepersons.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        for(int i=0;i<spans.size();i++)
            ss.setSpan(spans.get(i), ranges.get(i)[0], ranges.get(i)[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;    }

    /**
     * Replaces R.id.content_frame with a UserProfileFragment that gets the id under "UserID", and
     * adds the change to the back stack so Back returns here.
     */
    private void goToProfile(String userID){
        FragmentManager mFragmentManager;                               //Fragment manager to handle different fragments of the activity
        FragmentTransaction mFragmentTransaction;
        mFragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("UserID",userID);
        UserProfileFragment userProfileFragment = new UserProfileFragment();
        userProfileFragment.setArguments(bundle);
        mFragmentTransaction.replace(R.id.content_frame, userProfileFragment, "user_profile_fragment");
        mFragmentTransaction.addToBackStack(null);
        mFragmentTransaction.commit();
    }
}

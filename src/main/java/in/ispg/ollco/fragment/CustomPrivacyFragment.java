/*
 * Shows a checkable list of privacy options and circles, loaded from shared preferences, and hands
 * the result back to the host activity. onCreateView deserializes the stored list and inserts
 * three extra rows: a "Privacies" header at the top, a "Circles" header before the first
 * friends-circle entry, and an "+ Add new Circle" row at the end. It then checks the ids passed in
 * the arguments through setSelectedPrivacy before binding the adapter. The OK button calls
 * HomeActivity.setPrivacyInFragment with this fragment and then goes back, while the back button
 * only goes back. The host must be a HomeActivity.
 */
package in.ispg.ollco.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.fenrevo.app.R;

import in.ispg.models.PrivacyTypeModel;
import in.ispg.ollco.Constants;
import in.ispg.ollco.ObjectSerializer;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.PrivacySpinnerAdapter;
import in.ispg.utils.EditUtils;
import in.ispg.utils.FontTextView;

import java.util.ArrayList;

public class CustomPrivacyFragment extends Fragment {
    SharedPreferences preferences;
    Button btnok;
    ArrayList<Integer> selectedprivacyidlist;
    /**
     * Serves both as the adapter's data and as what getPrivacyList returns, so it also holds the
     * inserted header and add rows.
     */
    ArrayList<PrivacyTypeModel> privacylist = new ArrayList<PrivacyTypeModel>();
    ImageButton imgbackbtn;
    FontTextView txttitle;
    /**
     * Keeps a reference to this fragment for the anonymous click listener, where this would mean
     * the listener.
     */
    Fragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        preferences = getActivity().getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);

        View view = inflater.inflate(R.layout.customprivacyspinnerlayout, container, false);

        ListView lstprivacy = (ListView) view.findViewById(R.id.lstprivacy);
        ActionBar actionBar = ((HomeActivity)getActivity()).getSupportActionBar();
        // Swaps in the custom back-button layout; the button and title looked up below must exist
        // in actionbar_back.
        actionBar.setCustomView(R.layout.actionbar_back);
        actionBar.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        btnok=(Button)view.findViewById(R.id.btnok);
        imgbackbtn=(ImageButton)actionBar.getCustomView().findViewById(R.id.imgbackbtn);
        txttitle=(FontTextView)actionBar.getCustomView().findViewById(R.id.txttitle);
        txttitle.setText(getActivity().getResources().getString(R.string.select_privacy));

        fragment=this;
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parent fragment name is read from the arguments at click time and passed on
                // so the activity knows where to deliver the selection.
                String parentfragment=getArguments().getString("parent_fragment");
                ((HomeActivity)getActivity()).setPrivacyInFragment(fragment, parentfragment);
                EditUtils.hideKeybord(getActivity());
                ((HomeActivity)getActivity()).onBackPressed();
            }
        });

        imgbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditUtils.hideKeybord(getActivity());
                ((HomeActivity)getActivity()).onBackPressed();
            }
        });
        // May be absent, hence the null and size check before marking selections.
        selectedprivacyidlist=(ArrayList<Integer>)getArguments().getSerializable("selected_privacy_id_list");
        String privacystring  = this.preferences.getString(Constants.PRIVACY_SHARE_PREFERENCE, "null");
        privacylist=  (ArrayList<PrivacyTypeModel>) ObjectSerializer.deserialize(privacystring);
        PrivacyTypeModel addnewprivacyheader=new PrivacyTypeModel("Privacies ");
        PrivacyTypeModel addnewprivacycircles=new PrivacyTypeModel("Circles");
        addnewprivacyheader.setIsheader(true);
        addnewprivacycircles.setIsheader(true);
        // Putting the header at index 0 shifts every stored entry by one, so the search below
        // cannot find a circle at index 0.
        privacylist.add(0,addnewprivacyheader);
        // the circles header goes before the first friends circle, or at the end if there is none
        int startingposofcircles=0;
        int i=0;
        for(i=0; i<privacylist.size(); i++){
            PrivacyTypeModel privacy=privacylist.get(i);

            if(privacy.getIsFriendsCircle()){
                startingposofcircles=i;
                break;
            }

        }
        // A zero here means no circle was found, and the loop has left i at the list size. For
        // example, [header, A, B] leaves i at 3, so the Circles header is appended at the end.
        // With [header, A, C] where C is a circle, the header goes in at index 2.
        if(startingposofcircles==0) {
            startingposofcircles = i;
        }
        privacylist.add(startingposofcircles,addnewprivacycircles);
        PrivacyTypeModel addnewprivacy=new PrivacyTypeModel("+ Add new Circle ");
        // Appended last so it follows every circle entry.
        privacylist.add(addnewprivacy);
        if (selectedprivacyidlist!=null && selectedprivacyidlist.size()!=0)
        {
            setSelectedPrivacy(selectedprivacyidlist);
        }
        PrivacySpinnerAdapter privacyadapter=new PrivacySpinnerAdapter(getActivity(),R.layout.customprivacyspinner,privacylist);
        lstprivacy.setAdapter(privacyadapter);
        privacyadapter.notifyDataSetChanged();
        // Keeps this instance, with its list and checked flags, across configuration changes.
        setRetainInstance(true);
        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
        setRetainInstance(true);

    }
    /**
     * Returns the same list the adapter shows, including the header and add rows and any checked
     * flags.
     */
    public ArrayList<PrivacyTypeModel> getPrivacyList()
    {
        return privacylist;
    }
    /**
     * Only replaces the field; the adapter built in onCreateView keeps the list it was given.
     */
    public void setPrivacyList(ArrayList<PrivacyTypeModel> privacylistlatest)
    {
         this.privacylist=privacylistlatest;
    }
    /**
     * For each id, only the first entry with an equal ID is checked. Ids with no match are
     * skipped, and entries already checked are never unchecked.
     */
    public void setSelectedPrivacy(ArrayList<Integer> selectedids)
    {
        for (Integer id:selectedids)
        {
            for (PrivacyTypeModel privacy:privacylist)
            {
               if  (privacy.getID().equals(id))
               {
                   privacy.setIschecked(true);
                   break;
               }
            }
        }



    }
}

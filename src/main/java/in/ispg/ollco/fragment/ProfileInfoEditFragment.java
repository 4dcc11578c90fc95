/*
 * Lets the user edit one profile field, either by typing a value or by picking from a
 * server-supplied option list, then posts it through ProfileInfoService. onStart reads the field's
 * ID, name and type from the arguments and loads its details once, after which setupPage picks
 * free-text, single-choice or multiple-choice mode from the returned item. The list click handlers
 * record the chosen option IDs in selectedvalue, which postdetails sends in place of the typed
 * text when it is set. A successful post broadcasts AboutMeFragmentRefreh on the EventBus and pops
 * this fragment off the back stack.
 */
package in.ispg.ollco.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fenrevo.app.R;

import de.greenrobot.event.EventBus;

import in.ispg.events.AboutMeFragmentRefreh;
import in.ispg.models.EditProfileInfoItem;
import in.ispg.models.Value;
import in.ispg.ollco.SetActionBarOnBackPress;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.adapters.EditProfilOptionListAdapter;
import in.ispg.ollco.interfaces.webrequest.ProfileInfoService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.EditUtils;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SetActionBarOnBackPress(setupActionBarOnBackpress = true )
public class ProfileInfoEditFragment extends BaseFragment {

    /**
     * Argument keys read in onStart; a non-empty FIELD_NAME overrides the field name the server
     * returns.
     */
    public static String FIELD_ID = "field_id";
    public static String FIELD_NAME = "field_name";
    public static String FIELD_TYPE = "field_type";
    LayoutInflater inflater;

    ListView optionListview;
    LinearLayout mainlayout;
    int userid, fieldid;

    Context context;
    ProgressBar progressbar;
    FontTextView emptyview;
    EditProfileInfoItem infoItem;
    Button btnupdate;
    EditText edttextvalue;
    FontTextView txtfieldname;
    /**
     * selectedvalue stays null until an option is clicked, which is how postdetails tells typed
     * input from a list choice.
     */
    String fieldname = "", fieldtype = "", selectedvalue;
    ImageButton imgbackbtn;
    FontTextView txttitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    /**
     * Makes loadDetails run on the first start; later starts reuse infoItem when it has arrived.
     */
    private boolean startedFlag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = this.inflater.inflate(R.layout.profile_info_edit, null);
      // The back-arrow bar is set up here because listeners() needs imgbackbtn from its custom
      // view before it can attach handlers.
      ActionBar actionBar = ((HomeActivity) getActivity())
              .getSupportActionBar();
      actionBar.setCustomView(R.layout.actionbar_back);
      actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
      imgbackbtn = (ImageButton) actionBar.getCustomView()
              .findViewById(R.id.imgbackbtn);
      txttitle = (FontTextView) actionBar.getCustomView()
              .findViewById(R.id.txttitle);
      txttitle.setText(getActivity().getResources().getString(
              R.string.update_profile));
        progressbar = (ProgressBar) view.findViewById(R.id.progressBar);
        emptyview = (FontTextView) view.findViewById(R.id.emptyview);
        mainlayout = (LinearLayout) view
                .findViewById(R.id.llytinfolayout);
        txtfieldname = (FontTextView) view.findViewById(R.id.txtfieldname);
        edttextvalue = (EditText) view.findViewById(R.id.edttextvalue);
        btnupdate = (Button) view.findViewById(R.id.btnupdate);
        optionListview = (ListView) view.findViewById(R.id.listView1);
        // Hidden until setupPage has details to show.
        mainlayout.setVisibility(View.GONE);

        listeners();
        return view;
    }
    
    @Override
    public void setUpActionBar() {
      ActionBar actionBar = ((HomeActivity) getActivity())
              .getSupportActionBar();
      actionBar.setCustomView(R.layout.actionbar_back);
      actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
      LogUtils.ShowToast(getActivity(),"action bar setup is loading..");
      imgbackbtn = (ImageButton) actionBar.getCustomView()
              .findViewById(R.id.imgbackbtn);
      txttitle = (FontTextView) actionBar.getCustomView()
              .findViewById(R.id.txttitle);
      txttitle.setText(getActivity().getResources().getString(
              R.string.update_profile));
        listeners();
    }

    private void listeners() {
        // Back restores the activity's normal action bar and hides the keyboard before leaving.
        imgbackbtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                ((HomeActivity) getActivity()).setupActionBar();
                EditUtils.hideKeybord(getActivity());
                getActivity().getSupportFragmentManager().popBackStack();                
            }
        });
        btnupdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            // Blank input is refused with a prompt that says 'select' when the text box is
            // disabled (option-list mode) and 'enter' otherwise, followed by the field label.
            if(!edttextvalue.getText().toString().trim().isEmpty()){
                postdetails();
            }
            else{
	            	String action = "";
	            	
	            	if(edttextvalue.isEnabled()){
	            		action = "enter";
	            	}else{
	            		action = "select";
	            	}
                Toast.makeText(context,
                		"Please "+action+" "+txtfieldname.getText().toString().trim(),
		                           Toast.LENGTH_SHORT).show();
            }
                
            }
        });
    }

    private void listlistnerSlingle(){
        // Single choice: the clicked option's name fills the read-only text box and its ID becomes
        // the value to post.
        optionListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                Value value = (Value) optionListview.getItemAtPosition(arg2);
                edttextvalue.setText(value.getName());
                selectedvalue = ""+value.getID(); 
            }
        });
    }

    private void listListnerMultiple(){
        optionListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                
                    // Toggles the clicked option, then rebuilds both the shown names and the
                    // posted IDs from every checked option in list order.
                    Value value = infoItem.List.get(arg2);
                    value.setChecked(!value.isChecked());
                    
                    StringBuffer selectedstring = new StringBuffer("");
                    StringBuffer selectedids = new StringBuffer("");
                    
                for(int i =0;i<infoItem.List.size();i++){
                   Value value1 = infoItem.List.get(i);
                   if(value1.isChecked())
                   {
                        
                       // A comma goes before each entry but the first; e.g. options 3 'A' and 7
                       // 'B' checked give the text 'A,B' and selectedvalue '3,7'.
                       if(!selectedids.toString().equals(""))
                       {
                           selectedstring.append(",");
                           selectedids.append(",");
                       }
                       
                       selectedstring.append(value1.getName());
                       selectedids.append(value1.getID());
                    }
                }
               
                edttextvalue.setText(selectedstring);
                // Unchecking everything leaves the text empty, so the update button refuses to
                // post.
                selectedvalue = selectedids.toString();

            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        Bundle bundle = getArguments();
        // Arguments are reread on every start, so fieldid is set before loadDetails or postdetails
        // use it.
        if (bundle != null) {
            fieldid = bundle.getInt(FIELD_ID);
            fieldname = bundle.getString(FIELD_NAME);
            fieldtype = bundle.getString(FIELD_TYPE);
        }

        if (startedFlag == false) {
            startedFlag = true;
            progressbar.setVisibility(View.VISIBLE);
            emptyview.setVisibility(View.GONE);
            loadDetails();
        } else if (infoItem != null) {
            progressbar.setVisibility(View.GONE);
            emptyview.setVisibility(View.GONE);
            setupPage(infoItem);
        } else {
            progressbar.setVisibility(View.VISIBLE);
            emptyview.setVisibility(View.GONE);
            loadDetails();
        }
        setRetainInstance(true);
    }

    private void postdetails() {
        // Falls back to the typed text only when no option was ever clicked.
        String postvalue = selectedvalue;
        if(postvalue ==null)
          postvalue =edttextvalue.getText().toString();
        
        RestAdapter restadapter = ((HomeActivity) getActivity())
                .CreateAuthorizedAdapter();
        ProfileInfoService userinfoservice = restadapter
                .create(ProfileInfoService.class);

        userinfoservice.postProfileInfo(fieldid,
                postvalue,
                new Callback<WebResponseModel<Integer>>() {
                    @Override
                    public void success(WebResponseModel<Integer> arg0,
                            Response arg1) {
                            // Posted before the attachment check, so subscribers learn of the
                            // change even if this fragment is gone; it carries the displayed text,
                            // not the posted IDs.
                            EventBus.getDefault().post(new AboutMeFragmentRefreh(fieldid, edttextvalue.getText().toString(),fieldtype));
                            if (!isAdded() || getActivity() == null) {
                                return;
                            }
                            ((HomeActivity) getActivity()).setupActionBar();
                            EditUtils.hideKeybord(getActivity());
                            getActivity().getSupportFragmentManager().popBackStack();
                    }
                    
                    public void failure(RetrofitError error) {
                        error.getMessage();
                        if (!isAdded() || getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(),
                                "Could not update "+txtfieldname.getText().toString().trim()+", please try again",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void loadDetails() {
        RestAdapter restadapter = ((HomeActivity) getActivity())
                .CreateAuthorizedAdapter();
        ProfileInfoService userinfoservice = restadapter
                .create(ProfileInfoService.class);

        userinfoservice.getProfileInfo(""+fieldid,
                new Callback<WebResponseModel<EditProfileInfoItem>>() {

                    @Override
                    public void success(
                            WebResponseModel<EditProfileInfoItem> arg0,
                            Response arg1) {
                        LogUtils.ShowToast(context, "success");
                        if (isRemoving() || isDetached() || !isAdded()) {
                            return;
                        }
                        if (progressbar.isShown()) {
                            progressbar.setVisibility(View.GONE);
                        }
                       // Cached so that a later onStart can rebuild the page without a new
                       // request.
                       infoItem=arg0.Result;
                        setupPage(arg0.Result);
                    }

                    @Override
                    public void failure(RetrofitError arg0) {
                        if (isRemoving() || isDetached() || !isAdded()) {
                            return;
                        }
                        if (progressbar.isShown()) {
                            progressbar.setVisibility(View.GONE);
                        }
                        emptyview.setVisibility(View.VISIBLE);
                        emptyview.setText(getResources().getString(
                                R.string.no_result_found));

                    }
                });
    }

  private void setupPage(EditProfileInfoItem result) {

      if (fieldname != null && !fieldname.isEmpty()) {
          txtfieldname.setText(fieldname.trim());
      }
      else {        
          txtfieldname.setText(result.FieldName);
          
      }
      mainlayout
      .setVisibility(View.VISIBLE);  
      // A null option list means a free-text field; otherwise the text box becomes read-only and
      // list clicks fill it.
      if(result.List==null){
          optionListview.setVisibility(View.GONE);
          edttextvalue.setEnabled(true);
      }
      else{
          optionListview.setVisibility(View.VISIBLE);          
          edttextvalue.setEnabled(false);
          EditProfilOptionListAdapter adapter;
          // The click handler is chosen together with the adapter, so single and multiple mode
          // each write selectedvalue in their own format.
          if(result.IsValueMultiple)
          {
              optionListview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
              adapter = new EditProfilOptionListAdapter(getActivity(),
                      android.R.layout.simple_list_item_multiple_choice, result.List);
              listListnerMultiple();
          }
          else{
              adapter = new EditProfilOptionListAdapter(getActivity(),
                      android.R.layout.simple_list_item_1, result.List);
              listlistnerSlingle();
          }
          
         optionListview.setAdapter(adapter);
      }
        
  }
    
}

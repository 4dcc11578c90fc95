/*
 * Fetches one job's details from a web service and fills a detail screen with them. onCreateView
 * binds every view, reads the feed id, feed type and share id from the arguments through
 * getParameters, then calls LoadJobDetails. Its success callback stores the Job in selectedjob and
 * calls setViewsWithValues, which writes the text and makes each section visible. getParameters
 * must run before LoadJobDetails, because the request is built from feedid and feedcode. Function
 * and industry rows depend on their lists holding names, while the other sections are shown
 * whenever the data arrives.
 */
package in.ispg.ollco.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.Job;
import in.ispg.models.JobDetailSection;
import in.ispg.models.request.DetailsRequest;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.interfaces.webrequest.IDetailsService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;
import in.ispg.utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class JobDeatilsFragment extends Fragment {

	/**
	 * Argument keys read by getParameters; the FEED_TYPE value fills feedcode, which is sent as
	 * the second request field.
	 */
	public static String FEED_ID ="feedid";
	public static String FEED_TYPE ="feedtype";
	public static String SHARE_ID ="shareid";
	
	ImageView imgpic;

	FontTextView txtcompanyname, txtcompanylocation, txteventwhen;
	FontTextView txtfunction, txtindustry, txtcompensation, txtpostedon, txtjobdescription;
	FontTextView txtsubHeding,txtjobid,txtjobtype,txtexperience,txtskilldescription,txtcompanydescription;
	RelativeLayout jobidlayout,jobtypelayout,experiencelayout,functionlayout,industrylayout,compensationlayout,postedonlatyout;
	LinearLayout jobdescriptionlayout,skilldescriptionlayout,companydescriptionlayout;

	ImageLoader imgloader;

FrameLayout flcardview;
	TextView txttitle;


	/**
	 * Starts as an empty Job and is replaced by the response Result before any view is filled.
	 */
	Job selectedjob = new Job();
	int feedid;
	int feedcode;
	int shareid;
	
	@Override
	public void onStart() {
		super.onStart();
setRetainInstance(true);

	}

	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,final Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.job_details_fragment, container, false);
		
		imgloader = new ImageLoader(getActivity());

		txttitle = (TextView) view.findViewById(R.id.title);
		txtsubHeding = (FontTextView) view.findViewById(R.id.subHeding);
		
		imgpic = (ImageView) view.findViewById(R.id.imageView1);

		txtcompanyname= (FontTextView) view.findViewById(R.id.companyname);
		txtcompanylocation = (FontTextView) view.findViewById(R.id.location);

		txteventwhen = (FontTextView) view.findViewById(R.id.txtEventWhen);
flcardview =(FrameLayout)view.findViewById(R.id.card_view);


 jobidlayout= (RelativeLayout)view.findViewById(R.id.jobidlayout);
txtjobid = (FontTextView)view.findViewById(R.id.txtjobid);
 jobtypelayout= (RelativeLayout)view.findViewById(R.id.jobtypelayout);
txtjobtype = (FontTextView)view.findViewById(R.id.txtjobtype);
 experiencelayout= (RelativeLayout)view.findViewById(R.id.experiencelayout);
txtexperience = (FontTextView)view.findViewById(R.id.txtexperience);
 functionlayout= (RelativeLayout)view.findViewById(R.id.functionlayout);
txtfunction = (FontTextView)view.findViewById(R.id.txtfunction);
 industrylayout= (RelativeLayout)view.findViewById(R.id.industrylayout);
txtindustry = (FontTextView)view.findViewById(R.id.txtindustry);
 compensationlayout= (RelativeLayout)view.findViewById(R.id.compensationlayout);
txtcompensation = (FontTextView)view.findViewById(R.id.txtcompensation);
postedonlatyout= (RelativeLayout)view.findViewById(R.id.postedonlayout);
txtpostedon = (FontTextView)view.findViewById(R.id.txtpostedon);
jobdescriptionlayout =(LinearLayout) view.findViewById(R.id.jobdescriptionlayout) ;
txtjobdescription = (FontTextView)view.findViewById(R.id.txtjobdescription);
skilldescriptionlayout =(LinearLayout)view.findViewById(R.id.skildescriptionlayout);
txtskilldescription = (FontTextView)view.findViewById(R.id.txtskilldescription);
companydescriptionlayout= (LinearLayout)view.findViewById(R.id.companydescriptionlayout);
txtcompanydescription = (FontTextView)view.findViewById(R.id.txtcompanydescription);

// Must precede LoadJobDetails so that feedid and feedcode hold the argument values when the
// request is built; with no arguments both stay 0.
getParameters();
LoadJobDetails();

		return view;
	}
	@Override
	public void onStop(){
		super.onStop();
	}
public void LoadJobDetails(){
		
			RestAdapter restAdapter = ((HomeActivity) getActivity()).CreateAuthorizedAdapter();
			IDetailsService webservice = restAdapter.create(IDetailsService.class);
			// Ids are sent as decimal strings, for example feedid 42 becomes "42".
			DetailsRequest param =new DetailsRequest(""+feedid,""+feedcode,"");
			webservice.getJobDetails(param,new Callback<WebResponseModel<Job>>() {
				public void success(	WebResponseModel<Job> loginUserModelWebResponse,Response response) {
					// The response is dropped once the fragment is no longer attached, because
					// getActivity is needed for the toast and the views.
					if (isRemoving() || isDetached() || !isAdded())
						return;
				LogUtils.ShowToast(getActivity()," detail success");
			selectedjob =loginUserModelWebResponse.Result;
			// A null Result leaves every section unfilled and shows the failure toast instead.
			if(selectedjob != null)
			{
			setViewsWithValues();
			}else{
				LogUtils.ShowToast(getActivity()," detail Failure /2131165414");
			}
				}

				public void failure(RetrofitError retrofitError) {
					if (isRemoving() || isDetached() || !isAdded())
						return;
					LogUtils.ShowToast(getActivity()," detail Failure /2131165414");
				}
			});

		
	}
	public void getParameters(){
		
		Bundle bundle =getArguments();
		if(bundle != null)
		{
			feedid =bundle.getInt(FEED_ID);
			feedcode =bundle.getInt(FEED_TYPE);
			shareid = bundle.getInt(SHARE_ID);
			
		}
	}

	public void setViewsWithValues()
	{
		// Expects selectedjob to be non-null with non-null title, job type, company, compensation,
		// post date and description strings, since each one is trimmed.
		txttitle.setText(selectedjob.getTitle().trim());
		// Only the first experience level is shown. An empty list shows no level.
		String experience = selectedjob.getExperiencelevels().isEmpty() ? "" : selectedjob.getExperiencelevels().get(0).getName().trim();
		txtsubHeding.setText(experience + " "+selectedjob.getJobType().trim());
		txtcompanyname.setText(selectedjob.getCompany().trim());
		// Locations are joined with ", " using each element's string form; an empty list gives
		// empty text.
		txtcompanylocation.setText(TextUtils.join(", ", selectedjob.getLocations()));
		
		txteventwhen.setText(TimeUtils.findDatesAgo(selectedjob.getPostDate()));

		jobidlayout.setVisibility(View.VISIBLE);
		txtjobid.setText(""+selectedjob.getID());

		jobtypelayout.setVisibility(View.VISIBLE);
		txtjobtype.setText(selectedjob.getJobType());

		experiencelayout.setVisibility(View.VISIBLE);
		txtexperience.setText(experience);
         // Each function name is trimmed and followed by ", ", then the last two characters are
         // cut, so ["Sales", "IT"] gives "Sales, IT, " and then "Sales, IT". If the joined text is
         // blank apart from separators, the row's visibility is left as it was.
         List<JobDetailSection> functionlist =selectedjob.getFunctions();
		if(functionlist.size() >0 )
		{
			Iterator<JobDetailSection> itrfunctions =functionlist.iterator();
			String functionstring = "";
			while (itrfunctions.hasNext()) {
				JobDetailSection function = itrfunctions.next();
		functionstring +=function.getName().trim() + ", ";
			}
			if(functionstring.trim().length() > 2){
		functionlayout.setVisibility(View.VISIBLE);
		txtfunction.setText(functionstring.substring(0, (functionstring.length() -2)));
			}
		}else{
			functionlayout.setVisibility(View.GONE);
		}
		// Built the same way as the function row, with the trailing ", " removed.
		List<JobDetailSection> industrylist =selectedjob.getIndustries();
		if(industrylist.size() > 0)
		{
			Iterator<JobDetailSection> itrindustry =industrylist.iterator();
			String industrystring ="";
			while (itrindustry.hasNext()) {
				JobDetailSection industry = itrindustry.next();
				industrystring+=industry.getName().trim() + ", ";
			}
		if(industrystring.trim().length() > 2){
		industrylayout.setVisibility(View.VISIBLE);
		
	   txtindustry.setText(industrystring.substring(0, (industrystring.length() - 2)));
		}
		}else{
			industrylayout.setVisibility(View.GONE);
		}
		compensationlayout.setVisibility(View.VISIBLE);
		txtcompensation.setText(selectedjob.getCompensation().trim());

		postedonlatyout.setVisibility(View.VISIBLE);
		// Only the first ten characters of the post date are parsed as yyyy-MM-dd and rewritten as
		// day, short month name and year.
		SimpleDateFormat oldformat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat targetformat = new SimpleDateFormat("dd MMM yyyy");
		
		try
		{
			Date d =oldformat.parse(selectedjob.getPostDate().trim().substring(0,10));
			txtpostedon .setText(targetformat.format(d));
		}catch (ParseException e) {
			LogUtils.ShowToast(getActivity(), "Date Exception");
			e.printStackTrace();
		}

		jobdescriptionlayout.setVisibility(View.VISIBLE);
		// Html.fromHtml turns markup in the description fields into styled text, so tags are
		// rendered rather than shown.
		txtjobdescription.setText(Html.fromHtml(selectedjob.getDescription().trim()));

		skilldescriptionlayout.setVisibility(View.VISIBLE);
		txtskilldescription.setText(Html.fromHtml(selectedjob.getDesiredSkills().trim()));

		companydescriptionlayout.setVisibility(View.VISIBLE);
		txtcompanydescription.setText(Html.fromHtml(selectedjob.getCompanyDescription().trim()));
		
	}
	
	}

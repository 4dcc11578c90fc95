/*
 * Shows terms or privacy text fetched from the content web service. A caller names the section in
 * the CONTENTS extra. onStart requests that section, sets the title for "terms" or "privacy", and
 * binds the back button. The response is rendered as HTML into contents; on failure the error
 * message appears there instead.
 */
package in.ispg.ollco.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.fenrevo.app.R;

import in.ispg.models.ContentsModel;
import in.ispg.ollco.interfaces.webrequest.IContentService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TermsAndConitions extends BaseActivity {

    /**
     * Intent extra key whose value is the section name, "terms" or "privacy" as SignUp sends it.
     */
    public static final String CONTENTS="in.ispg.ollco.activity.contents";
    ImageButton back;
    FontTextView title;
    FontTextView contents;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_and_condt);
        contents=(FontTextView)findViewById(R.id.contents);
        View topbar=findViewById(R.id.topbar);
        back=(ImageButton)topbar.findViewById(R.id.imgbackbtn);
        title=(FontTextView)topbar.findViewById(R.id.txttitle);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (getIntent().hasExtra(CONTENTS)) {
            // Any section value is sent to the service as given, but only the two known values set
            // a title.
            String section = getIntent().getExtras().getString(CONTENTS);
            getContent(section);
            if(section.equals("terms")){
                title.setText(R.string.terms_and_conditions);
            }if(section.equals("privacy")){
                title.setText(R.string.privacy_policy);
            }
        }
        listner();
    }

    private void listner(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getContent(String setcion){
        // Uses CreateAdapter, so no Authorization header goes with this request.
        RestAdapter restAdapter = CreateAdapter();
        IContentService webservice =restAdapter.create(IContentService.class);
        webservice.getContents(setcion, new retrofit.Callback<WebResponseModel<ContentsModel>>() {
            @Override
            public void success(WebResponseModel<ContentsModel> contentsModelWebResponseModel, Response response) {
                // The body is parsed as HTML. The progress bar hides once the request completes.
                contents.setText(Html.fromHtml(contentsModelWebResponseModel.Result.getContent()));
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // On failure the error text takes the place of the content, and the spinner is
                // hidden as on success.
                contents.setText(retrofitError.getMessage());
                progressBar.setVisibility(View.GONE);
            }
        });

    }
}

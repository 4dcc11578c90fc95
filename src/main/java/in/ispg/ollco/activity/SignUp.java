/*
 * Collects a new user's email, first and last name, password with confirmation, birth date and
 * gender, checks them on the device, and sends them to the users web service. onCreate binds the
 * views in init, wires the click handlers in listner, then restores the birth date text saved by
 * onSaveInstanceState. Tapping the birth date opens a date picker whose listener rejects future
 * dates and ages under 13, and writes accepted dates as dd-MMM-yyyy text, the same pattern the
 * click handler parses back. The sign-up button submits only when validateFields passes. The
 * request goes through the authorized adapter behind a blocking progress dialog, and on success
 * the thank-you page replaces this screen.
 */
package in.ispg.ollco.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.fenrevo.app.R;

import in.ispg.models.request.UsersRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.interfaces.webrequest.IUsersService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.ClickableTextView;
import in.ispg.utils.EditUtils;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;
import in.ispg.utils.WhiteClickableSpan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SignUp extends BaseActivity {
    /**
     * The phrases "Terms" and "Privacy Policy", registered as clickable words in listner, both
     * appear in this text.
     */
    static String policy = "By clicking sign up, you agree to our Terms and that you have read our Privacy Policy";
    EditText emailEditText, firstNameEditText, lastnameEditText, passwordEditText, confiemEditText;
    FontTextView dateOfBirthButton;
    Button signUPbButton;
    RadioButton maleButton, femaleButton;
    ClickableTextView tremsandcont;
    LinearLayout already_user_llay;
    Context context;
    /**
     * Progress dialog for the running sign-up request; signup creates it and either callback
     * dismisses it.
     */
    ProgressDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_up);
        context=this;
        init();
        listner();
        // Runs after init so dateOfBirthButton is already bound. It restores the text stored under
        // "date" in onSaveInstanceState, so a chosen birth date survives recreation of the
        // activity.
        if(savedInstanceState!=null){
            dateOfBirthButton.setText(savedInstanceState.getString("date"));
        }

    }

    @SuppressLint("WrongViewCast")
    private void init(){
        // The loaded typeface is applied to the five edit fields only, not to the buttons or the
        // date field.
        Typeface typeface=Typeface.createFromAsset(getAssets(), "arial.ttf");
        emailEditText=(EditText)findViewById(R.id.editText1);
        firstNameEditText=(EditText)findViewById(R.id.editText2);
        lastnameEditText=(EditText)findViewById(R.id.editText3);
        passwordEditText=(EditText)findViewById(R.id.editText4);
        confiemEditText=(EditText)findViewById(R.id.editText5);
        dateOfBirthButton=(FontTextView)findViewById(R.id.button1);
        signUPbButton=(Button)findViewById(R.id.button2);
        maleButton=(RadioButton)findViewById(R.id.radio0);
        femaleButton=(RadioButton)findViewById(R.id.radio1);
        tremsandcont=(ClickableTextView)findViewById(R.id.FontTextView2);
        already_user_llay=(LinearLayout)findViewById(R.id.already_user_llay);
        emailEditText.setTypeface(typeface);
        firstNameEditText.setTypeface(typeface);
        lastnameEditText.setTypeface(typeface);
        passwordEditText.setTypeface(typeface);
        confiemEditText.setTypeface(typeface);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /*
   Validation goes here
    */
    private boolean validateFields(){
        // Starts true and any failing check clears it. No check returns early, so every invalid
        // field shows its error in one pass, and focus ends on the last invalid field because each
        // failure calls requestFocus in turn.
        Boolean mreturn=true;
        //reset error states
        emailEditText.setError(null);
        firstNameEditText.setError(null);
        lastnameEditText.setError(null);
        passwordEditText.setError(null);
        confiemEditText.setError(null);
        dateOfBirthButton.setError(null);

        // Check for a valid email address.
        if (emailEditText.getText().toString().trim().isEmpty()) {
            emailEditText.setError(getText(R.string.email_is_required));
            emailEditText.requestFocus();
            mreturn = false;
        } else if (!EditUtils.isValidEmail(emailEditText.getText().toString().trim())) {
            emailEditText.setError(getText(R.string.invalid_email));
            emailEditText.requestFocus();
            mreturn = false;
        }
        //first name
        if(firstNameEditText.getText().toString().trim().isEmpty()){
            firstNameEditText.requestFocus();
            firstNameEditText.setError(getText(R.string.first_name_is_required));
            mreturn=false;
        }
        //last name
        if(lastnameEditText.getText().toString().trim().isEmpty()){
            lastnameEditText.requestFocus();
            lastnameEditText.setError(getText(R.string.last_name_is_required));
            mreturn=false;
        }
        //password ,and confirm password compare
        if(passwordEditText.getText().toString().trim().length()<6){
            passwordEditText.requestFocus();
            passwordEditText.setError(getText(R.string.password_must_be));
            mreturn=false;
        }else if(!comparepassword()){
            confiemEditText.requestFocus();
            confiemEditText.setError(getText(R.string.confirmation_password_do_not_match));
            mreturn=false;
        }
        //date of birth is required
        if(dateOfBirthButton.getText().toString().trim().isEmpty()){
            dateOfBirthButton.requestFocus();
            dateOfBirthButton.setError(getText(R.string.birthday_is_required));
            mreturn=false;
        } return mreturn;
    }
    // compare confirm password
    private boolean comparepassword() {
        // Both sides are trimmed, so spaces at either end are ignored; signup also sends the
        // trimmed password.
        return confiemEditText.getText().toString().trim().equals(passwordEditText.getText().toString().trim());
    }

    /*
    button and event listners
     */
    private void listner() {
        already_user_llay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever screen opened sign-up.
                finish();
            }
        });
        dateOfBirthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses the field with the same dd-MMM-yyyy pattern that onDateSet writes, so the
                // picker reopens on the chosen date. An empty or unparsable text throws
                // ParseException, date stays null, and the picker opens on today.
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
                Date date = null;
                try {
                    date = formatter.parse(dateOfBirthButton.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar now=Calendar.getInstance();
                if(date!=null){
                    now.setTime(date);
                }
                // Calendar.MONTH is zero-based, which is the month numbering DatePickerDialog
                // takes.
                DatePickerDialog dpd = new DatePickerDialog  ( SignUp.this, dateSetListener,now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                dpd.setCanceledOnTouchOutside(true);
                dpd.show();
            }
        });
        signUPbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validateFields()){
                    signup();
                }
            }
        });
        /*Clickable words logic*/
        ClickableTextView.ClickableWord trems = new ClickableTextView.ClickableWord("Terms", new WhiteClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Both links open TermsAndConitions with the CONTENTS extra naming the section to
                // load: "terms" here and "privacy" below.
                Intent intent = new Intent(SignUp.this, TermsAndConitions.class);
                intent.putExtra(TermsAndConitions.CONTENTS, "terms");
                startActivity(intent);
            }
        });
        ClickableTextView.ClickableWord privacy = new ClickableTextView.ClickableWord("Privacy Policy", new WhiteClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SignUp.this, TermsAndConitions.class);
                intent.putExtra(TermsAndConitions.CONTENTS, "privacy");
                startActivity(intent);
            }
        });
        ArrayList<ClickableTextView.ClickableWord> words = new ArrayList<>();
        words.add(trems);
        words.add(privacy);
        tremsandcont.setTextWithClickableWords(policy, words);
    }
     /*
    Sign up and calling webservice
     */
     private void signup() {
         String email=emailEditText.getText().toString().trim();
         String firstName=firstNameEditText.getText().toString().trim();
         String lastname=lastnameEditText.getText().toString().trim();
         String password=passwordEditText.getText().toString().trim();
         String dob=dateOfBirthButton.getText().toString().trim();
         // The value is 1 when male is checked and 2 otherwise, which also covers neither radio
         // being checked. It is sent as a string.
         int gender=maleButton.isChecked()?1:2;
        dialog = new ProgressDialog(this);
        dialog.setMessage(getText(R.string.singingup));
        // The dialog can't be cancelled, so the form stays blocked until one of the callbacks
        // dismisses it.
        dialog.setCancelable(false);
        dialog.setIndeterminate(true);
        dialog.show();
        // The authorized adapter adds an Authorization header taken from the inherited accesstoken
        // field.
        RestAdapter restAdapter = CreateAuthorizedAdapter();
        IUsersService webservice = restAdapter.create(IUsersService.class);
        webservice.signUp(new UsersRequest(email,firstName,lastname,password,dob,""+gender), new retrofit.Callback<WebResponseModel<String>>() {

            @Override
            public void success(WebResponseModel<String> commentWebResponseModel, Response response) {

                // The codes come from the response body, not the HTTP status. Both 200 and 201
                // count as success. Any other code shows StatusMessage as a toast and also as an
                // alert, and the user stays on the form.
                if (commentWebResponseModel.StatusCode == 201||commentWebResponseModel.StatusCode == 200) {
                    LogUtils.ShowToast(context, " Sending confirmation email");
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    moveToThankYou();
                }else{
                    LogUtils.ShowToast(context, (commentWebResponseModel.StatusMessage));
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    showAlert(commentWebResponseModel.StatusMessage);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                   }
                // Network failures land here, and so do error HTTP statuses, which the adapter's
                // error handler passes through unchanged. The alert shows Retrofit's message.
                showAlert(retrofitError.getMessage());
            }
        });
    }

    private void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setNeutralButton(R.string.ok, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    private void moveToThankYou() {
            Intent intent = new Intent(SignUp.this, ThankYouPage.class);
            startActivity(intent);
           // Finishing means Back from the thank-you page doesn't return to the filled form.
           finish();
    }

    @Override
      public RestAdapter CreateAdapter() {
        // This adapter sends no Authorization header. Its error handler returns each error as
        // received, so callers get it in their failure callback.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(Constants.URL)
                .setErrorHandler(new ErrorHandler() {
                    @Override
                    public Throwable handleError(RetrofitError retrofitError) {

                        Response r = retrofitError.getResponse();
                        if (r != null && r.getStatus() == 401) {

                        }
                        return retrofitError;
                    }
                }).build();
        return restAdapter;
    }

    @Override
    public RestAdapter CreateAuthorizedAdapter() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(Constants.URL)
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        // RequestInterceptor runs for each request, so the header carries the
                        // value accesstoken holds when the call is made.
                        request.addHeader("Authorization", accesstoken);
                    }
                })
                .setErrorHandler(new ErrorHandler() {
                    @Override
                    public Throwable handleError(RetrofitError retrofitError) {

                        Response r = retrofitError.getResponse();
                        if (r != null && r.getStatus() == 401) {

                        }
                        return retrofitError;
                    }
                }).build();

        return restAdapter;
    }

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            Calendar now=Calendar.getInstance();
            Calendar dob = Calendar.getInstance();
            String.valueOf(year);
            // Year, month and day come from the picker with its zero-based month. The time of day
            // stays as now's, so a date of today is not after now.
            dob.set(year, monthOfYear, dayOfMonth);
            // Any future date is rejected, and the field keeps its previous text.
            if (dob.after(now)) {
               showAlert("Invalid Date of Birth");
            }else if(now.get(Calendar.YEAR)-dob.get(Calendar.YEAR)-((now.get(Calendar.MONTH)*100+now.get(Calendar.DAY_OF_MONTH)<dob.get(Calendar.MONTH)*100+dob.get(Calendar.DAY_OF_MONTH))?1:0)<13){
                showAlert("Age should be greater than 13");
            }
            else {
                //select date
                Date date=dob.getTime();
                // This is the same pattern the click handler parses, so the text can seed the
                // picker again.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                dateOfBirthButton.setText(sdf.format(date));
            }
        }
    };
//saving instance state;
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The text is saved even when empty, and onCreate then restores an empty field.
        outState.putString("date",dateOfBirthButton.getText().toString());
    }
}

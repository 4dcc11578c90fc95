/*
 * Decides where the app opens. On first launch it records in private shared preferences that the
 * intro was shown and opens IntroActivity. On later launches it asks AccountManager for an auth
 * token of the app's account type and opens HomeActivity when one comes back. onCreate loads the
 * preferences before calling getTokenForAccountCreateIfNeeded, which reads them.
 */
package in.ispg.ollco.activity;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.fenrevo.app.R;

import in.ispg.ollco.Constants;

public class SplashScreen extends Activity {
    private AccountManager mAccountManager;
    private SharedPreferences preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences= getSharedPreferences(Constants.SHARED_PREF, MODE_PRIVATE);
        setContentView(R.layout.activity_splash);
        mAccountManager = AccountManager.get(this);
        getTokenForAccountCreateIfNeeded("com.fenrevo.app", "OLLCO_ACCESS_TOKEN");
    }
    /*
   Shows the intro on first launch, otherwise checks that the user is logged in.
    */
    private void getTokenForAccountCreateIfNeeded(String accountType, String authTokenType) {
        // The default is false, so a fresh install, or one with cleared data, shows the intro.
        Boolean isintroshowned=preferences.getBoolean(Constants.INTRO_SHOWNED,false);
        if(!isintroshowned) {
            SharedPreferences.Editor editor=preferences.edit();
            editor.putBoolean(Constants.INTRO_SHOWNED,true);
            // The flag is written before the intro starts, so the intro appears only once even if
            // the user leaves it without finishing.
            editor.apply();
            Intent introintent=new Intent(this,IntroActivity.class);
            startActivity(introintent);
            finish();
        }else {
        // Passing this activity lets AccountManager show its own screens to choose or add an
        // account of this type. The result arrives asynchronously in the callback below.
        mAccountManager.getAuthTokenByFeatures(accountType, authTokenType, null, this, null, null,
                new AccountManagerCallback<Bundle>() {
                    @Override
                    public void run(AccountManagerFuture<Bundle> future) {
                        Bundle bnd = null;
                        try {
                            // getResult throws if the request was cancelled or failed; the catch
                            // then closes the splash screen.
                            bnd = future.getResult();
                            String authtoken = bnd.getString(AccountManager.KEY_AUTHTOKEN);
                            if (authtoken != null) {
                                goToHomePage();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            finish();
                        }
                    }
                },
                null);
    }

    }

    private void goToHomePage() {
        Intent intent = new Intent(SplashScreen.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }
}

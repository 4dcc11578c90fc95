package in.ispg.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service to handle Account authentication.
 * <p>Instantiates an AccountAuthentication and returns its binder when bound</p>
 */

public class OllcoAuthenticatorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // A new authenticator is made on every bind; its binder goes to the account framework.
        AccountAuthentication authenticator = new AccountAuthentication(this);
        return authenticator.getIBinder();
    }

}

/*
 * Answers the account framework's authenticator calls for the app. Adding an account, or asking
 * for a token when none is cached, returns a Bundle holding only a LoginActivity intent; its
 * extras carry the account type, the token type and the framework's response, so LoginActivity can
 * report its result back to the caller. A cached token is returned at once. Editing properties
 * throws, confirming and updating credentials return null, and every feature query answers false.
 */
package in.ispg.sync;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import in.ispg.ollco.Constants;
import in.ispg.ollco.activity.LoginActivity;

/**
 * The app's account authenticator, bound by the account framework through
 * OllcoAuthenticatorService. Adding an account opens LoginActivity; a token is answered from the
 * one AccountManager holds, or LoginActivity is opened to sign in again when there is none.
 */
public class AccountAuthentication extends AbstractAccountAuthenticator {

	/**
	 * The context the authenticator was made with; it builds the LoginActivity intents and reaches
	 * AccountManager.
	 */
	private final Context mContext;

	public AccountAuthentication(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public Bundle addAccount(AccountAuthenticatorResponse response,
			String accountType, String authTokenType,
			String[] requiredFeatures, Bundle options)
			throws NetworkErrorException {
		Intent intent = new Intent(mContext, LoginActivity.class);
		intent.putExtra(Constants.ARG_ACCOUNT_TYPE, accountType);
		intent.putExtra(Constants.ARG_AUTH_TYPE, authTokenType);
		// This flag marks a brand-new account; the intent in getAuthToken leaves it out and sends
		// the existing account's name instead.
		intent.putExtra(Constants.ARG_IS_ADDING_NEW_ACCOUNT, true);
		intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE,
				response);

		Bundle bundle = new Bundle();
		bundle.putParcelable(AccountManager.KEY_INTENT, intent);
		return bundle;
	}

	@Override
	public Bundle getAuthToken(AccountAuthenticatorResponse response,
			Account account, String authTokenType, Bundle options)
			throws NetworkErrorException {
		AccountManager accountManager = AccountManager.get(mContext);
		// peekAuthToken reads only the token AccountManager has cached; it does not ask the server
		// whether the token is still accepted.
		String authToken = accountManager.peekAuthToken(account, authTokenType);

		// Both null and "" count as no token, so either case falls through to sign-in.
		if (!TextUtils.isEmpty(authToken)) {
			Bundle result = new Bundle();
			result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
			result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
			result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
			return result;
		}

		// No stored token: the user signs in again for this account.
		Intent intent = new Intent(mContext, LoginActivity.class);
		intent.putExtra(Constants.ARG_ACCOUNT_TYPE, account.type);
		intent.putExtra(Constants.ARG_AUTH_TYPE, authTokenType);
		intent.putExtra(Constants.ARG_ACCOUNT_NAME, account.name);
		intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE,
				response);

		Bundle bundle = new Bundle();
		bundle.putParcelable(AccountManager.KEY_INTENT, intent);
		return bundle;
	}

	@Override
	public Bundle editProperties(AccountAuthenticatorResponse response,
			String accountType) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Bundle confirmCredentials(AccountAuthenticatorResponse response,
			Account account, Bundle options) throws NetworkErrorException {
		return null;
	}

	@Override
	public String getAuthTokenLabel(String authTokenType) {
		// The token type string itself serves as its display label.
		return authTokenType;
	}

	@Override
	public Bundle updateCredentials(AccountAuthenticatorResponse response,
			Account account, String authTokenType, Bundle options)
			throws NetworkErrorException {
		return null;
	}

	@Override
	public Bundle hasFeatures(AccountAuthenticatorResponse response,
			Account account, String[] features) throws NetworkErrorException {
		Bundle result = new Bundle();
		// Reports the features as missing whatever is asked for, so callers filtering by feature
		// match no account.
		result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
		return result;
	}
}

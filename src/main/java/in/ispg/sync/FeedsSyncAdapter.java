/*
 * Runs a feed sync: onPerformSync reads the saved auth token and an optional lastFetch extra,
 * builds an authorized Retrofit adapter, calls IFeedsService.getList asynchronously and then
 * blocks on a latch until the callback has finished. On success the returned Feeds list goes to
 * insertData, which optionally clears the feed and shared-feed tables and then writes one feed row
 * plus one row per latest share activity in a single applyBatch. Failed requests, replies without
 * a Result and storage errors are reported through the SyncResult the sync framework passed in.
 * PROJECTION and the COLUMN_ constants give a matching column order and positions for reading feed
 * rows back.
 */
package in.ispg.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.content.SyncResult;
import android.net.ParseException;
import android.os.Bundle;
import android.os.RemoteException;

import in.ispg.models.Feeds;
import in.ispg.ollco.Constants;
import in.ispg.ollco.interfaces.webrequest.IFeedsService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParserException;

import retrofit.Callback;
import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Sync adapter that fetches the feed list from the server and stores it
 * through the content provider.
 */

public class FeedsSyncAdapter extends AbstractThreadedSyncAdapter {

    /**
     * Resolver taken once in the constructor; insertData does not use it and fetches its own
     * resolver through getContext().
     */
    private final ContentResolver mContentResolver;
    /**
     * Private preferences file read for the auth token at the start of every sync, so a token
     * saved after construction is still picked up.
     */
    SharedPreferences preferences;

    /**
     * Context handed in by the creator of the adapter, kept alongside the one the superclass
     * stores.
     */
    Context context;

    /**
     * Caches the resolver and preferences so that each sync can read the current token without
     * looking the preferences file up again.
     */
    public FeedsSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        LogUtils.LOGD("jithish", "sync initalize");
        this.context = context;

        this.mContentResolver = context.getContentResolver();
        preferences = context.getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);

    }

    /**
     * Starts the fetch and waits until the asynchronous callback has written the rows or reported failure.
     */
    @Override
    public void onPerformSync(Account account, final Bundle extras, String authority,
                              ContentProviderClient provider, final SyncResult syncResult) {

        String s = "Bearer " + preferences.getString(Constants.AUTH_TOKEN, "");
        List<NameValuePair> postdata = new ArrayList<NameValuePair>();
        String lastFetch = extras.getString("lastFetch");
        // With no lastFetch extra, the fixed fallback string is sent instead, and append in
        // success is then false, so both tables are cleared before the new rows go in.
        if (lastFetch == null)
            lastFetch = "12-Feb-2099";


        postdata.add(new BasicNameValuePair("lastFetch", lastFetch));

        // A new adapter is built on every sync, so its Authorization header carries whatever token
        // is stored at this moment.
        RestAdapter restAdapter = CreateAuthorizedAdapter();
        IFeedsService getcontent = restAdapter.create(IFeedsService.class);


        // getList with a Callback is asynchronous, so onPerformSync waits on the latch until
        // success or failure has filled in syncResult.
        final CountDownLatch done = new CountDownLatch(1);
        // The anonymous Callback closes over extras, syncResult and done, which is why those three
        // are declared final.
        getcontent.getList(lastFetch, new Callback<WebResponseModel<ArrayList<Feeds>>>() {
            @Override
            public void success(WebResponseModel<ArrayList<Feeds>> arrayListWebResponseModel, Response response) {
                // The finally block counts the latch down even when insertData throws an unchecked
                // exception, such as a NullPointerException from a feed without a share snapshot;
                // without it done.await below would block forever.
                try {
                    LogUtils.LOGD("jithish", "synced");
                    // append is true whenever the key exists, even if its value is null and the
                    // fixed date was sent instead. An error reply without a Result stores nothing
                    // and counts as an IO error, as a failed request does.
                    if (arrayListWebResponseModel.Result == null)
                        syncResult.stats.numIoExceptions++;
                    else
                        insertData(arrayListWebResponseModel.Result, syncResult, extras.containsKey("lastFetch"));
                } catch (RemoteException e) {
                    // Storage errors are printed and recorded as a database error in syncResult.
                    syncResult.databaseError = true;
                    e.printStackTrace();
                } catch (IOException e) {
                    // IO, XML and parse errors are only printed; syncResult is left unchanged for
                    // them.
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (OperationApplicationException e) {
                    // A failed batch insert is marked as a database error, the same as a
                    // RemoteException.
                    syncResult.databaseError = true;
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                } finally {
                    done.countDown();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Nothing is stored; the failure is counted as an IO error.
                LogUtils.LOGD("jithish", "failed synced");
                syncResult.stats.numIoExceptions++;
                // Together with the finally in success, exactly one countDown happens per request,
                // which is the single count the latch waits for.
                done.countDown();
            }
        });

        try {
            // Blocks the sync thread until the callback has counted the latch down, so
            // onPerformSync only returns once syncResult has been filled in.
            done.await();
        } catch (InterruptedException e) {
            // On interrupt the flag is restored and the method returns without waiting, so the
            // callback may still write to syncResult after the sync has ended.
            Thread.currentThread().interrupt();
        }

    }

    /**
     * Writes feedlist through the provider; append comes from extras.containsKey, so it is never
     * null here. For example, 2 feeds with 3 and 0 share activities queue 5 inserts but raise
     * numInserts by only 2. Every exception it throws is caught by the success callback.
     */
    private void insertData(ArrayList<Feeds> feedlist, SyncResult syncResult, Boolean append) throws IOException, XmlPullParserException, RemoteException, OperationApplicationException, ParseException {
        final ContentResolver contentResolver = getContext().getContentResolver();
        if (!append) {
            // The two deletes run immediately and are not part of batch, so they take effect even
            // if applyBatch later throws.
            int deletedfeedrows = contentResolver.delete(Constants.Feed.CONTENT_URI, null, null);
            int deletedsharedrows=contentResolver.delete(Constants.SharedFeed.CONTENT_URI, null, null);
            LogUtils.LOGD("new","number of del rows: "+deletedfeedrows+" "+deletedsharedrows);

        }

        // Feed and shared-feed inserts share this one list, so they reach the provider in a single
        // applyBatch call.
        ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
        for (Feeds feed : feedlist) {
            LogUtils.LOGD("sync","atachmet "+feed.getAttachment());
            LogUtils.LOGD("sync","id "+feed.getTitbitsId());
            LogUtils.LOGD("blog","shares "+feed.getShareSnapshot().getTotalFriendShares());
            LogUtils.LOGD("img"," db display getDisplayImage   "+feed.getUser().getDisplayImage());
            batch.add(ContentProviderOperation.newInsert(Constants.Feed.CONTENT_URI)
                    .withValue("attachment", feed.getAttachment())
                    .withValue("datatype", feed.getDataType())
                    .withValue("description", feed.getDescription())
                    .withValue("feedcode", feed.getFeedCode())
                    .withValue("flags", feed.getFlags())
                    .withValue("friendid", feed.getFriendID())
                    .withValue("leadcontent", feed.getLeadContent())
                    .withValue("liketype", feed.getLikeType())
                    .withValue("location", feed.getLocation())
                    .withValue("ID", feed.getUser().getID())
                    .withValue("DisplayName", feed.getUser().getDisplayName())
                    .withValue("FirstName", feed.getUser().getFirstName())
                    .withValue("Gender", feed.getUser().getGender())
                    .withValue("DisplayImage", feed.getUser().getDisplayImage())
                    .withValue("LastName", feed.getUser().getLastName())
                    .withValue("parentid", feed.getParentId())
                    .withValue("sharedfriends", feed.getSharedFriends())
                    .withValue("TotalFriendShares", feed.getShareSnapshot().getTotalFriendShares())
                    .withValue("TotalShares", feed.getShareSnapshot().getTotalShares())
                    .withValue("sharetype", feed.getShareType())
                    .withValue("titbitsdate", feed.getTitbitsDate())
                    .withValue("titbitsid", feed.getTitbitsId())
                    .withValue("totalcomments", feed.getTotalComments())
                    .withValue("totallikes", feed.getTotalLikes())
                    .withValue("typedescription", feed.getTypeDescription())
                    .withValue("userid", feed.getUserId())
                    .withValue("isliked", feed.getIsLiked())
                    .withValue("actualdate", feed.getActualDate())
                    .withValue("activityid", feed.getActivityID())
                    .build());
            // getShareSnapshot and its getLatestShareActivities must be non-null for every feed,
            // or the loop throws before any row is written.
            ArrayList<Feeds.LatestShareActivities> sharedfeedlist = feed.getShareSnapshot().getLatestShareActivities();
            for(Feeds.LatestShareActivities sharedfeed : sharedfeedlist)
            {
                // Each share row is linked to its feed through shared_titbitsid. The share message
                // is written as an empty string plus the value, so a null message is stored as the
                // text null rather than as SQL NULL.
                batch.add(ContentProviderOperation.newInsert(Constants.SharedFeed.CONTENT_URI)
                        .withValue("shared_titbitsid",feed.getTitbitsId())
                        .withValue("shared_id",sharedfeed.getUser().getID())
                        .withValue("shared_FirstName",sharedfeed.getUser().getFirstName())
                        .withValue("shared_LastName",sharedfeed.getUser().getLastName())
                        .withValue("shared_DisplayName",sharedfeed.getUser().getDisplayName())
                        .withValue("shared_DisplayImage",sharedfeed.getUser().getDisplayImage())
                        .withValue("shared_Gender",sharedfeed.getUser().getGender())
                        .withValue("shared_UserType",sharedfeed.getUser().getUserType())
                        .withValue("shared_PostID",sharedfeed.getPostID())
                        .withValue("shared_TotalLikes",sharedfeed.getTotalLikes())
                        .withValue("shared_TotalComments",sharedfeed.getTotalComments())
                        .withValue("shared_IsLiked",sharedfeed.getIsLiked())
                        .withValue("shared_ShareMessage",""+sharedfeed.getShareMessage())
                        .withValue("shared_ShareType",sharedfeed.getShareType())
                        .withValue("shared_Sharedate",sharedfeed.getSharedate())
                        .build());
                LogUtils.LOGD("blog","2 shares "+feed.getShareSnapshot().getTotalFriendShares());
            }
            // Only feed rows are counted; share rows added for this feed do not change numInserts.
            syncResult.stats.numInserts++;
        }

        // Every queued insert is sent in one call to the provider registered under this authority,
        // so both Feed and SharedFeed URIs must belong to that provider. An
        // OperationApplicationException here is marked as a database error by the caller.
        contentResolver.applyBatch("com.fenrevo.app", batch);
        // Passing false for syncToNetwork lets observers of the Feed URI reload without asking for
        // another sync. Only the Feed URI is notified here.
        contentResolver.notifyChange(Constants.Feed.CONTENT_URI, null, false);
    }


    /**
     * Builds a RestAdapter on Constants.URL whose interceptor adds an Authorization header to
     * every request. The token is read from preferences once, when this method runs, and captured
     * by the interceptor. An empty stored token still yields a header made of the prefix alone.
     */
    public RestAdapter CreateAuthorizedAdapter() {
        final String accesstoken = "Bearer " + preferences.getString(Constants.AUTH_TOKEN, "");
        RestAdapter restAdapter;
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(Constants.URL)
                .setRequestInterceptor(new RequestInterceptor() {

                    @Override
                    public void intercept(RequestFacade request) {
                        request.addHeader("Authorization", accesstoken);
                    }
                })
                .setErrorHandler(new ErrorHandler() {
                    @Override
                    public Throwable handleError(RetrofitError retrofitError) {
                        // getResponse is null when no HTTP reply arrived, such as on a network
                        // error, which is why it is checked before reading the status.
                        Response r = retrofitError.getResponse();
                        if (r != null && r.getStatus() == 401) {
                        }

                        // Returning the same RetrofitError hands it unchanged to the Callback's
                        // failure method, where it is counted as an IO exception.
                        return retrofitError;
                    }
                })
                .build();
        return restAdapter;

    }

    /**
     * Column names in the order the COLUMN_ constants index them; for example "ID" sits at
     * position 10, matching COLUMN_NAME_ID, and "actualdate" sits at 28.
     */
    private static final String[] PROJECTION = new String[]{
            "_id",
            "attachment",
            "datatype",
            "description",
            "feedcode",
            "flags",
            "friendid",
            "leadcontent",
            "liketype",
            "location",
            "ID",
            "DisplayName",
            "FirstName",
            "Gender",
            "DisplayImage",
            "LastName",
            "parentid",
            "sharedfriends",
            "TotalFriendShares",
            "TotalShares",
            "sharetype",
            "titbitsdate",
            "titbitsid",
            "totalcomments",
            "totallikes",
            "typedescription",
            "userid",
            "isliked",
            "actualdate",
            "activityid",
    };

    // Constants representing column positions from PROJECTION.
    public static final int COLUMN_ID = 0;
    /**
     * Each constant is the position of its column in PROJECTION, so reordering that array means
     * renumbering these constants.
     */
    public static final int COLUMN_ATTACHMENT = 1;
    public static final int COLUMN_DATATYPE = 2;
    public static final int COLUMN_DESCRIPTION = 3;
    public static final int COLUMN_FEEDCODE = 4;
    public static final int COLUMN_FLAGS = 5;
    public static final int COLUMN_FRIENDID = 6;
    public static final int COLUMN_LEADCONTENT = 7;
    public static final int COLUMN_LIKETYPE = 8;
    public static final int COLUMN_LOCATION = 9;
    /**
     * Position 10, the "ID" column, is skipped in this run and defined as COLUMN_NAME_ID below.
     */
    public static final int COLUMN_DISPLAYNAME = 11;
    public static final int COLUMN_FIRSTNAME = 12;
    public static final int COLUMN_GENDER = 13;
    public static final int COLUMN_NAME_DISPLAYIMAGEE = 14;
    public static final int COLUMN_LASTNAME = 15;
    public static final int COLUMN_PARENTID = 16;
    public static final int COLUMN_SHAREDFRIENDS = 17;
    public static final int COLUMN_TOTALFRIENDSHARES = 18;
    public static final int COLUMN_TOTALSHARES = 19;
    public static final int COLUMN_SHARETYPE = 20;
    public static final int COLUMN_TITBITSDATE = 21;
    public static final int COLUMN_TITBITSID = 22;
    public static final int COLUMN_TOTALCOMMENTS = 23;
    public static final int COLUMN_TOTALLIKES = 24;
    public static final int COLUMN_TYPEDESCRIPTION = 25;
    public static final int COLUMN_USERID = 26;
    public static final int COLUMN_ISLIKED = 27;
    public static final int COLUMN_ACTUALDATE = 28;
    /**
     * Declared last but indexes "ID", which sits between location at 9 and DisplayName at 11.
     */
    public static final int COLUMN_NAME_ID = 10;
}

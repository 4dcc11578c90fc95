/*
 * Maps each row of the profile feed cursor to one of 13 delegate adapters and lets that delegate
 * inflate and fill the row's view. The constructor loads shared resources and then builds the
 * delegate table from the class annotation; the table must exist before any newView or bindView
 * call. For each row, getItemViewType(Cursor) turns the numeric "feedcode" column into an item
 * type from 0 to 12. newView and bindView use that type to pick the delegate, so the type computed
 * for a row must match a delegate's declared item type.
 */
package in.ispg.ollco.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LongSparseArray;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.Flag;
import in.ispg.models.Image;
import in.ispg.ollco.Constants;
import in.ispg.ollco.interfaces.DataBaseHelper;
import in.ispg.utils.LogUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

@DelegateAdaptersAnnotation(delegateAdapters = {BlogsDelegateAdapter.class, EventDelegateAdapter.class, ForumDelegateAdapter.class, GroupDelegateAdapter.class, PhotoAlbum.class, PhotoDelegateAdapter.class, PollsDelegateAdapter.class, StatusDelegateAdapter.class, VideoDelegateAdapter.class, QuizDelegateAdapter.class, JobsDelegateAdapter.class, TipsAdapter.class, DefaultDelegateAdapter.class})
public class ProfileCursorAdapter extends CursorAdapter {


    private static final String ns = null;
    Context context;
    ImageLoader imageloader;
    LayoutInflater mInflater;
    Typeface arial;
    SharedPreferences preferences;
    // The header is "Bearer " followed by the stored auth token; a missing token makes getString
    // return null, which concatenates as "null".
    String accesstoken, header;
    // Falls back to 1 when no gender preference has been stored.
    int gender;
    Drawable liketick, unliketick;
    int pop_lay = 0;
    int flag = 0;
    ArrayList<Image> imageslist;
    Flag flag_obj;

    // Column names of the profile feed rows; the same names are read through CursorUtils by the
    // delegates and by ProfileFeedDbHelper.
    static final String[] PROJECTION_CHECK = new String[]{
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
            "LastName",
            "DisplayImage",
            "Gender",
            "parentid",
            "sharedfriends",
            "TotalShares",
            "TotalFriendShares",
            "sharetype",
            "titbitsdate",
            "titbitsid",
            "totalcomments",
            "totallikes",
            "typedescription",
            "userid",
            "isliked",
            "actualdate",
            "activityid"
    };

    // Columns of the profile share table; the "shared_TotalLikes", "shared_IsLiked" and
    // "shared_id" names here are the ones ProfileFeedDbHelper.updateShareFeed writes and filters
    // on.
    public static final String[] PROJECTION_SHARE = new String[]{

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
            "shared_Sharedate",
    };


    // Delegate instances keyed by the itemType of their DelegateAdapterType annotation, e.g.
    // QuizDelegateAdapter is stored under 9.
    private LongSparseArray<DelegateAdapter> mDelegateAdapterSparseArray;

    public ProfileCursorAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        this.context = context;

        imageloader = new ImageLoader(context);
        pop_lay = 0;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        arial = Typeface.createFromAsset(context.getAssets(), "arial.ttf");
        preferences = context.getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, null);
        header = "Bearer " + accesstoken;
        gender = preferences.getInt(Constants.PROFILE_GENDER, 1);
        liketick = context.getResources().getDrawable(R.drawable.like);
        unliketick = context.getResources().getDrawable(R.drawable.like_h);


        // Must run last in the constructor so every delegate exists before the list asks for
        // views.
        initDelegates();

    }

    // Instantiates every delegate adapter listed in the class annotation, keyed by its item type
    private void initDelegates() {
        mDelegateAdapterSparseArray = new LongSparseArray<>();

        DelegateAdaptersAnnotation delegateAdaptersAnnotation = getClass().getAnnotation(DelegateAdaptersAnnotation.class);
        if (delegateAdaptersAnnotation != null) {
            Class<?>[] classes = delegateAdaptersAnnotation.delegateAdapters();
            if (classes != null) {
                for (Class<?> clazz : classes) {


                    // Rejects any listed class that is not a DelegateAdapter, because the cast
                    // after reflection would otherwise fail later.
                    if (!DelegateAdapter.class.isAssignableFrom(clazz)) {
                        throw new RuntimeException("The class " + clazz.getName() + " is not a subclass of " + DelegateAdapter.class.getName());
                    }

                    DelegateAdapterType delegateAdapterType = clazz.getAnnotation(DelegateAdapterType.class);
                    if (delegateAdapterType == null) {
                        throw new RuntimeException("The class " + clazz.getName() + " should have the annotation DelegateAdapterField");
                    }
                    long itemtype = delegateAdapterType.itemType();

                    DelegateAdapter delegateAdapter;
                    // Two delegates declaring the same item type would silently replace each other
                    // in the sparse array, so a duplicate is rejected at construction.
                    if (mDelegateAdapterSparseArray.get(itemtype) != null) {
                        throw new RuntimeException("The item type " + itemtype + " is already defined!");
                    }

                    // create an instance of the delegate adapter
                    try {

                        // Each delegate gets its own ProfileFeedDbHelper, so like and share
                        // updates from this list go to the profile feed tables.
                        ProfileFeedDbHelper dbHelper = new ProfileFeedDbHelper();



                        // Every listed delegate must expose a public constructor taking a
                        // DataBaseHelper; getConstructor throws otherwise, and that error is
                        // rethrown with the class name.
                        Constructor<?> ctor = clazz.getConstructor(DataBaseHelper.class);
                        delegateAdapter = (DelegateAdapter) ctor.newInstance(dbHelper);
                    } catch (Exception e) {
                        throw new RuntimeException("Error while instanciating " + clazz.getName() + " with default constructor: " + e.getMessage(), e);
                    }
                    mDelegateAdapterSparseArray.put(itemtype, delegateAdapter);
                }
            }
        }
    }


    // Reads "feedcode" as a string and parses it, so a non-numeric value throws
    // NumberFormatException. Example: 2005 gives type 3, 5003 gives 9, and an unlisted code such
    // as 9999 falls to 12.
    private int getItemViewType(Cursor cursor) {


        int type;

        switch (Integer.parseInt(cursor.getString(cursor.getColumnIndex("feedcode")))) {
            case 1000:
            case 1001:
            case 1003:
            case 1004:
                type = 0;
                break;
            case 1005:
                type = 11;

                break;
            case 2001:
            case 2003:
            case 2004:
            case 2007:
            case 2008:
                type = 1;

                break;
            case 2002:
            case 2006:
                type = 2;

                break;
            case 2005:
                type = 3;
                break;

            case 5001:
                type = 4;
                break;
            case 5002:
                type = 8;
                break;

            case 5003:
                type = 9;
                break;
            case 5004:
                type = 6;
                break;

            case 5005:
                type = 7;
                break;


            case 5006:
            case 5007:
            case 5021:
                type = 5;
                break;

            case 5020:
                type = 10;
                break;


            default:
                type = 12;
        }
        return type;
    }

    @Override
    public int getItemViewType(int position) {
        Cursor cursor = (Cursor) getItem(position);
        LogUtils.LOGD("cursor", "getItemViewType pos " + position);
        return getItemViewType(cursor);
    }

    // Must equal the number of distinct types getItemViewType can return (0 through 12), or
    // recycled views could be given to the wrong delegate.
    @Override
    public int getViewTypeCount() {
        return 13;
    }


    @Override
    public void bindView(View view, Context viewContext, Cursor cursor) {
        LogUtils.LOGD("adapterUpgrade", "bindView" + getItemViewType(cursor));
        // The holder was attached as the view tag by the delegate's newView for this same item
        // type.
        TitbitsMainCursourAdapter.ViewHolder holder = (TitbitsMainCursourAdapter.ViewHolder) view.getTag();
        // The delegate receives the adapter's stored context and an empty header string, not
        // viewContext or the header field.
        mDelegateAdapterSparseArray.get(getItemViewType(cursor)).bindView(view, context, cursor, holder, "", imageloader);
    }

    @Override
    public View newView(Context viewContext, Cursor cursor, ViewGroup parent) {
        LogUtils.LOGD("adapterUpgrade", "bindView" + getItemViewType(cursor));
        // A type with no registered delegate would make get return null here.
        return mDelegateAdapterSparseArray.get(getItemViewType(cursor)).newView(viewContext, cursor, parent, mInflater);
    }


}

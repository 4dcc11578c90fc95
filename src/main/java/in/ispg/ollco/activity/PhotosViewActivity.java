/*
 * Shows a set of photos full screen in a swipeable pager, opened at a chosen photo. onCreateView
 * reads "position" and a serialized "imagelist" from the fragment arguments, and the adapter
 * builds one PhotoSlidePageFragment per image. While it is visible the fragment hides the host's
 * action bar and locks sliding, and it unlocks sliding on stop; the host must be HomeActivity or
 * the casts fail. It also offers helpers that replace or add fragments in the host's
 * content_frame, loading the class from its name.
 */
package in.ispg.ollco.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrevo.app.R;

import in.ispg.models.Image;
import in.ispg.models.ImageDetails;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.fragment.PhotoSlidePageFragment;

import java.io.Serializable;
import java.util.ArrayList;

public class PhotosViewActivity extends Fragment {

    private int NUM_PAGES;
    /**
     * The pager widget, which handles animation and allows swiping horizontally
     * between photos.
     */
    private ViewPager mPager;
    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    private PagerAdapter mPagerAdapter;

    private ImageDetails imagedetails;
    private ArrayList<Image> imagelist;
    LayoutInflater inflater;
    private int position;
    public static final String LIKES = "likes";
    public static final String COMMENTS = "comments";
    public static final String ISLIKED = "isliked";
    public static final String FEED_ID = "feedid";
    public static final String FEED_TYPE = "feedtype";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.photos_view_pager_layout, null);

        mPager = (ViewPager) view.findViewById(R.id.photopager);
        // The arguments must be set before this fragment is shown, or getArguments() is null; a
        // missing "position" reads as 0.
        Bundle bundle = getArguments();
        position = bundle.getInt("position");
        imagelist = (ArrayList<Image>) bundle.getSerializable("imagelist");

        // The child fragment manager makes the page fragments belong to this fragment, so they go
        // away with it.
        mPagerAdapter = new PhotoSlidePagerAdapter(getChildFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // Set after the adapter is attached, because an adapter-less pager ignores the position.
        mPager.setCurrentItem(position);

        return view;

    }

    /**
     * Repeated in onResume so the action bar stays hidden when the user comes back to this screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((HomeActivity) getActivity()).hideActionBar();
        ((HomeActivity) getActivity()).lockSliding();
    }

    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).hideActionBar();
        ((HomeActivity) getActivity()).lockSliding();
    }

    public void onStop() {
        // Sliding is unlocked only on stop, which matches the lock applied in both onStart and
        // onResume.
        super.onStop();
        ((HomeActivity) getActivity()).unlockSliding();
    }

    public void setUpActionBar() {
        ((HomeActivity) getActivity()).getSupportActionBar();
        ((HomeActivity) getActivity()).hideActionBar();
    }


    /**
     * Call after imagelist changes so the pager asks the adapter for its count and pages again.
     */
    public void notifyAdapter() {
        mPagerAdapter.notifyDataSetChanged();
    }

    /**
     * A simple pager adapter that represents one PhotoSlidePageFragment per
     * image, in sequence.
     */
    private class PhotoSlidePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * FragmentStatePagerAdapter destroys page fragments that are off screen and keeps only
         * their saved state, which suits long photo lists.
         */
        public PhotoSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
                // A new fragment is built per request, holding the page index and the Image; the
                // cast fails if an Image is not Serializable.
                PhotoSlidePageFragment photoSlidePageFragment = new PhotoSlidePageFragment();
                Bundle args = new Bundle();
                args.putInt("page", position);
                args.putSerializable("image", (Serializable) imagelist.get(position));
                photoSlidePageFragment.setArguments(args);
                return photoSlidePageFragment;
        }

        @Override
        public int getCount() {
            // imagelist comes from the arguments read in onCreateView; if that list is null, this
            // call throws.
            return imagelist.size();
        }
    }

    /**
     * The class is found by appending classname to Constants.PACKAGE_NAME and must have a public
     * no-argument constructor. It replaces the content_frame of the host's fragment manager and
     * adds the change to the back stack. Any failure is wrapped in an IllegalStateException.
     */
    public void loadfragemt(String classname, Bundle params) {
        try {
            Class<?> myclass;
            myclass = Class.forName(Constants.PACKAGE_NAME + classname);
            Fragment f = (Fragment) myclass.newInstance();
            if (params != null)
                f.setArguments(params);
            FragmentTransaction frmnttransaction = getFragmentManager()
                    .beginTransaction();
            frmnttransaction.replace(R.id.content_frame, f, classname);
            frmnttransaction.addToBackStack(null);
            frmnttransaction.commit();

        } catch (Exception e) {
            throw new IllegalStateException("Unable to load fragment " + classname, e);
        }

    }

    public ImageDetails getImagedetails() {
        return imagedetails;
    }

    public void setImagedetails(ImageDetails imagedetails) {
        this.imagedetails = imagedetails;
    }


    /**
     * Works like loadfragemt but adds the fragment on top of the current one instead of replacing
     * it, tagged with the enum's toString.
     */
    public void addFragments(FragmentClass classname,
                             Bundle params) {
        try {
            Class<?> myclass;
            myclass = Class.forName(Constants.PACKAGE_NAME
                    + classname.toString());
            Fragment f = (Fragment) myclass.newInstance();
            if (params != null)
                f.setArguments(params);
            FragmentTransaction frmnttransaction = getFragmentManager()
                    .beginTransaction();
            frmnttransaction.add(R.id.content_frame, f, classname.toString());
            frmnttransaction.addToBackStack(null);
            frmnttransaction.commit();

        } catch (Exception e) {
            throw new IllegalStateException("Unable to add fragment " + classname, e);
        }

    }

}

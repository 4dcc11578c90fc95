/*
 * Abstract fragment base requiring subclasses to set up the action bar.
 */
package in.ispg.ollco.fragment;

import android.support.v4.app.Fragment;

/**
 * Base Fragment class
 *
 */
public abstract class BaseFragment extends Fragment{

    public abstract void setUpActionBar();
}

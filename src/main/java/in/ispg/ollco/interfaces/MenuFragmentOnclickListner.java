/*
 * Callback that receives the fragment kind to open and its argument bundle.
 */
package in.ispg.ollco.interfaces;

import android.os.Bundle;

import in.ispg.ollco.Enums.FragmentClass;

public  interface MenuFragmentOnclickListner {
    void onMenuItemClicked(FragmentClass fragmentClass,Bundle bundle);
}

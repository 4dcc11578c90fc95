/*
 * A chip text field for autoCompleteItem objects. The token library calls getViewForObject to draw
 * each chip from the contact_token layout, showing the item's name. defaultObject returns null, so
 * typed text alone gives the library no object to build a chip from. removeAllObjects removes
 * every chip at once.
 */
package in.ispg.chipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tokenautocomplete.TokenCompleteTextView;
import com.fenrevo.app.R;

import in.ispg.models.autoCompleteItem;

public class ShareCompleteTextView extends TokenCompleteTextView {

    public ShareCompleteTextView(Context context) {
        super(context);
    }

    public ShareCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View getViewForObject(Object object) {

        // Any token that is not an autoCompleteItem makes this cast throw ClassCastException.
        autoCompleteItem details = (autoCompleteItem) object;
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot false, the inflated layout is returned unattached so it can serve as
        // the chip view. The parent is passed only for layout parameters.
        LinearLayout view = (LinearLayout) l.inflate(R.layout.contact_token, (ViewGroup) getParent(), false);
        ((TextView) view.findViewById(R.id.name)).setText(details.name);
        return view;
    }

    @Override
    protected Object defaultObject(String completionText) {
        return null;
    }

    /**
     * Removes every chip (tokenautocomplete 2.0.8 calls this clear()).
     */
    public void removeAllObjects() {
        clear();
    }

}

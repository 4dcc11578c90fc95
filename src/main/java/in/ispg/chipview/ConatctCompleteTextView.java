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

import in.ispg.models.Friends;

public class ConatctCompleteTextView extends TokenCompleteTextView {

    public ConatctCompleteTextView(Context context) {
        super(context);
    }

    public ConatctCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConatctCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The token must be a Friends instance, or the cast throws ClassCastException. Only FirstName
     * is shown on the chip.
     */
    @Override
    protected View getViewForObject(Object object) {

        Friends details = (Friends) object;
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing the parent with attachToRoot false gives correct layout params without adding
        // the chip to the parent.
        LinearLayout view = (LinearLayout) l.inflate(R.layout.contact_token, (ViewGroup) getParent(), false);
        ((TextView) view.findViewById(R.id.name)).setText(details.FirstName);
        return view;
    }

    /**
     * Returns null for any typed text, so no Friends object is built from raw input.
     */
    @Override
    protected Object defaultObject(String completionText) {
        return null;
    }

    /**
     * Removes the search text being typed and puts a chip for friend in its place (not in
     * tokenautocomplete 2.0.8). Uses 2.0.8's own completion path, which honours allowDuplicates;
     * the chip carries no text of its own, so the field's text stays the typed search words.
     */
    public void removeText(Friends friend) {
        convertSelectionToString(friend);
        replaceText("");
    }

}

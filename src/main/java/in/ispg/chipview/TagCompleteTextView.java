/*
 * A chip text field for tags held as autoCompleteItem objects, each drawn from the contact_token
 * layout with the item's name. Unlike the share field, defaultObject turns typed text that matches
 * no item into a new tag. buildSpanForObject then drops any chip whose token matches an existing
 * tag name, ignoring case, so a tag name is not added twice.
 */
package in.ispg.chipview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tokenautocomplete.TokenCompleteTextView;
import com.fenrevo.app.R;

import in.ispg.models.autoCompleteItem;

import java.util.ArrayList;

public class TagCompleteTextView extends TokenCompleteTextView {

    public TagCompleteTextView(Context context) {
        super(context);
    }

    public TagCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected View getViewForObject(Object object) {
        autoCompleteItem details = (autoCompleteItem)object;
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout)l.inflate(R.layout.contact_token, (ViewGroup)getParent(), false);
        ((TextView)view.findViewById(R.id.name)).setText(details.getName());
        return view;
    }

    @Override
    protected Object defaultObject(String completionText) {
       Log.d("new","  defaultObject "+completionText);
        // Every typed string becomes a new item built from that text and 1, so no text is rejected
        // here; duplicates are filtered later in buildSpanForObject.
        return new autoCompleteItem(completionText, 1);
    }

    /**
     * Compares the new span's token, in its string form, with each existing token's name, ignoring
     * case. For example, an existing "Android" matches a token whose string form is "android". It
     * returns true at the first match and false for an empty list. Every token must be an
     * autoCompleteItem or the cast throws.
     */
    protected Boolean isDuplicate(TokenCompleteTextView.TokenImageSpan span, ArrayList<Object> tokens) {

        Log.d("new","  isDuplicate "+tokens.size());
        for (Object token : tokens) {
            if (((autoCompleteItem) token).getName().equalsIgnoreCase(""+ span.getToken())) {
                return true;
            }
        }
        return false;
    }

    /**
     * tokenautocomplete 2.0.8 has no isDuplicate hook, so it is applied here: no span is built for
     * a duplicate tag, and 2.0.8's replaceText then just removes the typed text.
     */
    @Override
    protected TokenImageSpan buildSpanForObject(Object object) {
        TokenImageSpan span = super.buildSpanForObject(object);
        // The null check comes first because isDuplicate calls span.getToken(). The current chips
        // are copied into a new list before the comparison.
        return span != null && isDuplicate(span, new ArrayList<Object>(getObjects())) ? null : span;
    }
}

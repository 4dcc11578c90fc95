/*
 * Acts as a delegate that shows nothing: newView inflates an empty layout tagged with a blank
 * ViewHolder, binding does nothing, and both share methods return null.
 */
package in.ispg.ollco.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.ollco.interfaces.DataBaseHelper;

@DelegateAdapterType(itemType = 12)
public class DefaultDelegateAdapter extends DelegateAdapter {

	public DefaultDelegateAdapter(DataBaseHelper helper) {
		super(helper);

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent,
			LayoutInflater layoutInflater) {
		View inflate = layoutInflater.inflate(R.layout.empty_adapter_view, null);
		// Tagged like the other delegates' views, so anything that reads the tag as a ViewHolder
		// gets an empty one instead of null.
		inflate.setTag(new TitbitsMainCursourAdapter.ViewHolder());
		return inflate;
	}

	@Override
	public void makeContentView(View convertView, Context context,
			Cursor cursor, TitbitsMainCursourAdapter.ViewHolder holder, String header,
			ImageLoader imageloader) {

	}

	@Override
	public void bindView(View view, Context context, Cursor cursor,
			TitbitsMainCursourAdapter.ViewHolder holder, String header, ImageLoader imageloader) {
	}

	/**
	 * There is no row content to share, so no bundle is built.
	 */
	@Override
	public Bundle getShareBuldel(Cursor cursor) {
		return null;
	}

	@Override
	public String sharedText(int feedcode) {
		return null;
	}

}

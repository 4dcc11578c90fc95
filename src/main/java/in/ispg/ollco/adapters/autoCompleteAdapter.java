/*
 * Adapter for an auto-complete field that shows the name of each item and exposes a Filter over
 * the list. mArrayList is the list every count, item and view reads, and orginalList keeps the
 * list from the constructor. A filter pass runs performFiltering and then publishResults, which
 * replaces mArrayList with the published values and tells the widget to redraw. Counts and rows
 * therefore follow whichever list was last published.
 */
package in.ispg.ollco.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.fenrevo.app.R;

import in.ispg.models.autoCompleteItem;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;

import java.util.ArrayList;

public class autoCompleteAdapter extends BaseAdapter implements Filterable {

	Context context;
	ArrayList<autoCompleteItem> mArrayList;
	Flitering flitering;
	ArrayList<autoCompleteItem> orginalList;
	LayoutInflater inflater;


	/**
	 * Both list fields start as the same reference, the caller's list.
	 */
	public autoCompleteAdapter(Context context,ArrayList<autoCompleteItem> mArrayList) {

		this.context = context;
		this.mArrayList = mArrayList;
		this.flitering = new Flitering();
		this.orginalList = mArrayList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}


	@Override
	public int getCount() {
		// A null list counts as zero rows. A filter pass with a null constraint publishes null
		// values and leaves the adapter in that state.
		return (mArrayList == null) ? 0 : mArrayList.size();
	}

	@Override
	public Object getItem(int id) {
		return mArrayList.get(id);

	}
	@Override
	public long getItemId(int position) {
		// Row ids come from each item's own id, not from its position.
		return mArrayList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return makeView(position, convertView, parent);
	}

	/**
	 * Recycled rows carry their viewHolder in the view tag, so findViewById runs only when a row
	 * is first inflated.
	 */
	private View makeView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		viewHolder holder;
		if(v == null)
		{
			v = inflater.inflate(R.layout.auto_complete_item, null);
			holder = new viewHolder();
			holder.name = (FontTextView) v.findViewById(R.id.FontTextView1);
			v.setTag(holder);
		}
		else {
			holder = (viewHolder) v.getTag();
		}
		LogUtils.LOGD("new", " tags  "+mArrayList.get(position).name);
		holder.name.setText((mArrayList.get(position).name));
		return v;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return makeView(position, convertView, parent);
	}

	@Override
	public Filter getFilter() {
		return flitering;
	}


	static class viewHolder{
		public FontTextView name;
	}

	private class Flitering extends Filter
	{

		public Flitering() {
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults oReturn = new FilterResults();
			ArrayList<autoCompleteItem> results = new ArrayList<autoCompleteItem>();

			// Falls back to the current list when no original list is held.
			if(orginalList == null)
			{
				orginalList = mArrayList;
			}

			// Any non-null constraint publishes the whole original list
			if(constraint != null)
			{
				oReturn.values = orginalList;
			}
			return oReturn;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// The cast needs values to be an ArrayList of items or null. Null makes getCount
			// return 0.
			mArrayList = (ArrayList<autoCompleteItem>) results.values;
			notifyDataSetChanged();

		}

	}

}

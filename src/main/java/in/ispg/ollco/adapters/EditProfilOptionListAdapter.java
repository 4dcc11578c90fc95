package in.ispg.ollco.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import in.ispg.models.Value;

import java.util.List;

/**
 * The options of a profile field being edited (ProfileInfoEditFragment), one row per Value
 * showing its name. The layout is a platform row whose root is a TextView
 * (simple_list_item_1, or simple_list_item_multiple_choice for fields with several values).
 * In a multiple-choice list, a row starts checked when its Value is checked; the fragment's
 * click listener then keeps Value.Checked in step with the list.
 */
public class EditProfilOptionListAdapter extends ArrayAdapter<Value> {

	public EditProfilOptionListAdapter(Context context, int resource,
			List<Value> values) {
		super(context, resource, values);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		Value value = getItem(position);
		((TextView) view).setText(value.getName());
		ListView listView = (ListView) parent;
		if (listView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE
				&& listView.isItemChecked(position) != value.isChecked()) {
			listView.setItemChecked(position, value.isChecked());
		}
		return view;
	}
}

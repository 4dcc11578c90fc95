/*
 * Spinner adapter that shows the title of each category model from the list given at construction,
 * using one text-row layout for both the closed spinner and its drop-down list.
 */
package in.ispg.ollco.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.fenrevo.app.R;

import in.ispg.models.TitbitsCategoryModel;
import in.ispg.utils.FontTextView;

import java.util.List;

public class TitibitsCategorySpinnerAdapter extends ArrayAdapter<TitbitsCategoryModel> {

	Context context;
	LayoutInflater inflater;

	List<TitbitsCategoryModel> titbitscategorylist;

	/**
	 * Both view methods read by position from the list passed here, which is also the list the
	 * superclass counts, so the positions the spinner asks for index this same list.
	 */
	public TitibitsCategorySpinnerAdapter(Context context, int resourceId,
			List<TitbitsCategoryModel> objects) {
		super(context, resourceId, objects);
		this.context = context;
		this.titbitscategorylist = objects;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertview is never reused, so each row costs
		// one inflation.
		View view = inflater.inflate(R.layout.privacytitbitsspinner, null);

		FontTextView txtvalue = (FontTextView) view.findViewById(R.id.txtitem);

		TitbitsCategoryModel privacy = titbitscategorylist.get(position);

		// String.valueOf shows a null title as the text "null" instead of throwing.
		txtvalue.setText(String.valueOf(privacy.getTitle()));

		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.privacytitbitsspinner, null);
		// The drop-down row differs from the closed view only by 10 pixels of padding on every
		// side.
		view.setPadding(10, 10, 10, 10);
		FontTextView txtvalue = (FontTextView) view.findViewById(R.id.txtitem);

		TitbitsCategoryModel privacy = titbitscategorylist.get(position);

		txtvalue.setText(String.valueOf(privacy.getTitle()));

		return view;
	}

}

/*
 * Presents search filter categories as expandable groups, each listing its options as checkboxes.
 * Every check change is written back into the Option objects of the searchoptionlist given to the
 * constructor, so the caller reads the chosen filters from that same list. Group headers show the
 * category name, bold with a down arrow when expanded and normal with a right arrow when
 * collapsed.
 */
package in.ispg.ollco.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.fenrevo.app.R;

import in.ispg.models.Option;
import in.ispg.models.SearchOption;
import in.ispg.utils.FontTextView;

import java.util.ArrayList;

public class SearchExpandableListAdapter extends BaseExpandableListAdapter
{
	ArrayList<SearchOption>	searchoptionlist;
	Context					context;
	LayoutInflater			inflater;

	public SearchExpandableListAdapter(Context context, ArrayList<SearchOption> searchoptionlist)
	{
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.searchoptionlist = searchoptionlist;
	}

	@Override
	public int getGroupCount()
	{
		return searchoptionlist.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return searchoptionlist.get(groupPosition).getOptions().size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		// Returns the group's name string, not the SearchOption itself.
		return searchoptionlist.get(groupPosition).getItemName();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return searchoptionlist.get(groupPosition).getOptions().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		// Ids are just positions, and a child id is only unique within its group, which is why
		// hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if (view == null)
		{
			view = inflater.inflate(R.layout.advance_search_list_group, null);
		}

		FontTextView txtlistheader = (FontTextView) view.findViewById(R.id.txtlistheader);
		ImageView imggroupindicator = (ImageView) view.findViewById(R.id.imggroupindicator);
		txtlistheader.setText(searchoptionlist.get(groupPosition).getItemName());
		// NORMAL must be set when collapsed because a recycled header may still be bold.
		txtlistheader.setTypeface(null, isExpanded ? Typeface.BOLD : Typeface.NORMAL);
		imggroupindicator.setImageResource(isExpanded ? R.drawable.search_arrow_down : R.drawable.search_arrow_right);

		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if (view == null)
		{
			view = inflater.inflate(R.layout.advance_search_list_item, null);
		}
		final Option option = searchoptionlist.get(groupPosition).getOptions().get(childPosition);

		CheckBox chkbxlistitem = (CheckBox) view.findViewById(R.id.chkbxlistitem);
		chkbxlistitem.setText(option.getName());
		// The tag is set before setChecked, so if setChecked fires the old listener of a recycled
		// checkbox, that listener writes the new option's own state back to it and nothing else
		// changes.
		chkbxlistitem.setTag(option);
		chkbxlistitem.setChecked(option.ischecked());
		// A fresh listener replaces the old one, and it updates whichever Option is in the tag,
		// keeping the model in step with taps.
		chkbxlistitem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				((Option) ((CheckBox) buttonView).getTag()).setchecked(isChecked);
			}
		});

		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// Returning true lets the expandable list deliver child clicks.
		return true;
	}

}

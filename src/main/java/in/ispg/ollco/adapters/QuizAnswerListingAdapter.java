/*
 * Shows quiz questions and their answers in one list and styles each row by item.isQuestion.
 * Question rows get left and top padding, no drawables and the larger heading text size. Answer
 * rows get no padding, a leading bullet and a right or wrong marker from rightOrWrong. Rows always
 * inflate qiuz_answer_listing_cell and fill its R.id.FontTextView, whatever resource ids the
 * constructor received.
 */
package in.ispg.ollco.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenrevo.app.R;

import in.ispg.models.QuizAnswerListCell;

import java.util.List;

public class QuizAnswerListingAdapter extends ArrayAdapter<QuizAnswerListCell>
{
	private LayoutInflater	mInflater;
	private int				mFieldId	= 0;
	private int				mResource;

	public QuizAnswerListingAdapter(Context context, int resource, int textViewResourceId, List<QuizAnswerListCell> objects)
	{
		super(context, resource, textViewResourceId, objects);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFieldId = textViewResourceId;
		mResource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return createViewFromResource(position, convertView, parent, mResource);
	}

	private View createViewFromResource(int position, View convertView, ViewGroup parent, int resource)
	{
		View view;

		if (convertView == null)
		{
			// Passing parent with false gives the row the parent's layout params without attaching
			// it, which the list does itself.
			view = mInflater.inflate(R.layout.qiuz_answer_listing_cell, parent, false);
		}
		else
		{
			view = convertView;
		}
		TextView text = (TextView) view.findViewById(R.id.FontTextView);
		QuizAnswerListCell item = getItem(position);
		text.setText(item.Title);
		if (item.isQuestion)
		{
			text.setPadding((int) getContext().getResources().getDimension(R.dimen.hdpi_5dp), (int) getContext().getResources().getDimension(R.dimen.hdpi_10dp), 0,
					0);
			// Drawables are cleared because a recycled answer row may still carry a bullet and a
			// marker.
			text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		else
		{
			// Padding is reset because a recycled question row may still carry the question
			// padding.
			text.setPadding(0, 0, 0, 0);
			rightOrWrong(text, item.IsRight, item.IsWrong);
		}
		// COMPLEX_UNIT_PX is used because getDimension already returns pixels, so sp or dp units
		// would scale the size a second time.
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextsize(item.isQuestion));
		return view;
	}

	private float getTextsize(boolean title)
	{
		return getContext().getResources().getDimension(title ? R.dimen.list_sub_heading_size : R.dimen.font_small);
	}

	/**
	 * Each branch replaces all four compound drawables. If both flags are true, the tick call runs
	 * last and wins. If neither is set, only the bullet shows.
	 */
	private void rightOrWrong(TextView text, boolean IsRight, boolean IsWrong)
	{
		if (IsWrong)
		{
			text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bullitin, 0, R.drawable.wrong, 0);
		}
		if (IsRight)
		{
			text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bullitin, 0, R.drawable.tick, 0);
		}
		if (!IsRight && !IsWrong)
		{
			text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bullitin, 0, 0, 0);
		}

	}
}

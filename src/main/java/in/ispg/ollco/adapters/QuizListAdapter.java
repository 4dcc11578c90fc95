/*
 * Shows quiz feed entries with title, relative time, question count, tags, and like and comment
 * counts, and wires each row's controls to HomeActivity fragments or to a like toggle. getView
 * binds data through setItems and then re-attaches the handlers through listners, storing the row
 * position as a tag on each clickable view. A like tap updates the item at once with toggelelike,
 * sends the request with calllikeweb and redraws. If the request fails, the item is toggled back.
 * The constructor reads the auth token from shared preferences once, and the context must be a
 * HomeActivity for the casts in the handlers.
 */
package in.ispg.ollco.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenrevo.app.R;

import in.ispg.models.QuizListingModel;
import in.ispg.models.request.LikeRequest;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.ollco.fragment.QuizDetails;
import in.ispg.ollco.interfaces.webrequest.ILikeService;
import in.ispg.retro.WebResponseModel;
import in.ispg.utils.FontTextView;
import in.ispg.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class QuizListAdapter extends ArrayAdapter<QuizListingModel>
{
	Context				context;
	LayoutInflater		inflater;
	private String		accesstoken;
	private String		header;
	private SharedPreferences preferences;

	public QuizListAdapter(Context context, ArrayList<QuizListingModel> objects)
	{
		super(context, 0, objects);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.preferences = context.getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
		this.accesstoken = preferences.getString(Constants.AUTH_TOKEN, null);
		// Built once at construction, so a token stored later is not seen here. If no token is
		// stored, the string becomes "Bearer null".
		header = "Bearer " + accesstoken;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		final QuizListingModel item = getItem(position);

		View view = convertView;
		if (view == null)
		{
			view = inflater.inflate(R.layout.quiz_list_cell, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.title = (FontTextView) view.findViewById(R.id.fontFontTextView1);
			viewHolder.time = (FontTextView) view.findViewById(R.id.txtwhen);
			viewHolder.quetions = (FontTextView) view.findViewById(R.id.fontFontTextView2);
			viewHolder.tags = (FontTextView) view.findViewById(R.id.fontFontTextView3);
			viewHolder.commentsCount = (FontTextView) view.findViewById(R.id.txtCmntCount);
			viewHolder.likecount = (FontTextView) view.findViewById(R.id.txtLikeCount);
			viewHolder.like = (FrameLayout) view.findViewById(R.id.tot_like_lay);
			viewHolder.comment = (FrameLayout) view.findViewById(R.id.tot_cmt_lay);
			viewHolder.share = (FrameLayout) view.findViewById(R.id.tot_share_lay);
			viewHolder.txtlike = (FontTextView) view.findViewById(R.id.txtLike);
			viewHolder.quizItemLayout = (LinearLayout) view.findViewById(R.id.quiz_item_layout);
			view.setTag(viewHolder);
		}

		ViewHolder holder = (ViewHolder) view.getTag();
		setItems(holder, item);
		// Runs on every bind so that a recycled row's tags and listeners point at the position it
		// now shows.
		listners(holder, position);

		return view;
	}

	private void setItems(ViewHolder holder, QuizListingModel item)
	{
		holder.title.setText(item.LeadContent);
		holder.time.setText(TimeUtils.findDatesAgo(item.CreatedDate));
		likecoment(holder.commentsCount, item.TotalComments, R.string.comment);
		likecoment(holder.likecount, item.TotalLikes, R.string.like);
		// The selected state and the label both follow IsLiked, so after a toggle and
		// notifyDataSetChanged they change together.
		holder.txtlike.setSelected(item.IsLiked);
		holder.txtlike.setText(likestring(item.IsLiked));
		holder.quetions.setText(NoOfQuestions(item.TotalQuestions + "", getContext().getString(R.string.question)));
		// VISIBLE is set again here because a recycled row may have been hidden by an earlier item
		// with no tags.
		if (item.Tags != null && item.Tags.size() > 0)
		{
			holder.tags.setVisibility(View.VISIBLE);
			holder.tags.setText(tagslist(item.Tags));
		} else {
			holder.tags.setVisibility(View.GONE);
		}
	}

	private String likestring(boolean like)
	{

		return getContext().getString(like ? R.string.Unlike : R.string.like);
	}

	/**
	 * Only the number is colored: for number "5" the text is "5 " plus the question label, with
	 * the span covering index 0 to 1.
	 */
	private SpannableString NoOfQuestions(String number, String questions)
	{
		SpannableString result = new SpannableString(number + " " + questions);
		result.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.green_profile_name)), 0, number.length(), 0);
		return result;

	}

	/**
	 * Builds the tags label, then the tag names separated by commas with no comma after the last,
	 * using iterator.hasNext. Each span ends at tag.Name.length(), so the commas keep the default
	 * color. For tags A and Bc the text is the label, ": ", then "A,Bc", with A and Bc colored.
	 */
	private CharSequence tagslist(ArrayList<QuizListingModel.Tag> tags)
	{
		SpannableString result = SpannableString.valueOf(getContext().getString(R.string.tags) + ": ");
		CharSequence tagslists = "";
		for (Iterator<QuizListingModel.Tag> iterator = tags.iterator(); iterator.hasNext();)
		{
			QuizListingModel.Tag tag = iterator.next();
			SpannableString tagitem = new SpannableString(tag.Name + (iterator.hasNext() ? "," : ""));
			tagitem.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.green_profile_name)), 0, tag.Name.length(), 0);
			tagslists = TextUtils.concat(tagslists, tagitem);
		}
		return TextUtils.concat(result, tagslists);
	}

	private void listners(ViewHolder holder, int pos)
	{

		// Positions are stored as boxed Integers, and each handler reads them back with getTag, so
		// it always acts on the item from the row's latest bind.
		holder.like.setTag(pos);
		holder.comment.setTag(pos);
		holder.share.setTag(pos);
		holder.likecount.setTag(pos);
		holder.commentsCount.setTag(pos);
		holder.quizItemLayout.setTag(pos);
		// Opens the likes fragment for this quiz, passing its id and like type.
		holder.likecount.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				QuizListingModel item = getItem((Integer) v.getTag());
				Bundle bundle = new Bundle();
				bundle.putInt("feedid", item.QuizID);
				bundle.putInt("liketype", item.LikeType);
				((HomeActivity) context).addFragments(in.ispg.ollco.Enums.FragmentClass.LIKEFRAGMENT, bundle);
			}
		});

		// The comment count and the comment button open the comment fragment with the same bundle
		// of quiz state.
		holder.commentsCount.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				QuizListingModel item = getItem((Integer) v.getTag());
				Bundle bundle = new Bundle();
				bundle.putInt("feedid", item.QuizID);
				bundle.putBoolean("isliked", item.IsLiked);
				bundle.putInt("totallikes", item.TotalLikes);
				bundle.putInt("liketype", item.LikeType);
				bundle.putInt("feedtype", item.FeedCode);
				bundle.putInt("totalcomments", item.TotalComments);
				((HomeActivity) getContext()).addFragments(in.ispg.ollco.Enums.FragmentClass.COMMENTFRAGMENT, bundle);
			}
		});

		holder.like.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				QuizListingModel item = getItem((Integer) v.getTag());
				// Toggling locally before the request and redrawing right away shows the new count
				// without waiting for the server.
				toggelelike(item);
				calllikeweb(item);
				notifyDataSetChanged();
			}
		});

		holder.comment.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				QuizListingModel item = getItem((Integer) v.getTag());
				Bundle bundle = new Bundle();
				bundle.putInt("feedid", item.QuizID);
				bundle.putBoolean("isliked", item.IsLiked);
				bundle.putInt("totallikes", item.TotalLikes);
				bundle.putInt("liketype", item.LikeType);
				bundle.putInt("feedtype", item.FeedCode);
				bundle.putInt("totalcomments", item.TotalComments);
				((HomeActivity) getContext()).addFragments(in.ispg.ollco.Enums.FragmentClass.COMMENTFRAGMENT, bundle);
			}
		});

		holder.share.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				QuizListingModel item = getItem((Integer) v.getTag());
				((HomeActivity)getContext()).showShareFragment(item.QuizID + "", item.ShareType+"",null, item.TypeDescription, item.LeadContent);
			}
		});

		holder.quizItemLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				QuizListingModel item = getItem((Integer) v.getTag());
				Bundle bundle = new Bundle();
				bundle.putInt(QuizDetails.QUIZID, item.QuizID);
				((HomeActivity) getContext()).addFragments(FragmentClass.QUIZDETAILS,bundle);
			}
		});

	}

	/**
	 * The count changes before the flag flips, because the step depends on the old IsLiked. A
	 * liked item with 3 likes becomes unliked with 2. Calling it twice restores the original
	 * state, which the failure handler relies on.
	 */
	private void toggelelike(QuizListingModel item)
	{
		item.TotalLikes = item.TotalLikes + (item.IsLiked ? -1 : 1);
		item.IsLiked = !item.IsLiked;
	}

	/**
	 * Hides the view at 0. At 1 it shows the count and the singular label. Any other value,
	 * negative ones included, shows the label with "s" added, so 4 gives "4 " plus the label plus
	 * "s".
	 */
	private void likecoment(FontTextView v, int count, int res)
	{
		switch (count)
		{
		case 0:
			v.setVisibility(View.GONE);
			break;

		case 1:
			v.setVisibility(View.VISIBLE);
			v.setText(count + " " + getContext().getString(res));
			break;
		default:
			v.setVisibility(View.VISIBLE);
			v.setText(count + " " + getContext().getString(res) + "s");
			break;
		}
	}

	private void calllikeweb(final QuizListingModel item)
	{
		// The authorized RestAdapter comes from HomeActivity, so this cast needs the adapter's
		// context to be that activity.
		RestAdapter restAdapter = ((HomeActivity) context).CreateAuthorizedAdapter();
		ILikeService webservice = restAdapter.create(ILikeService.class);
		webservice.setLikeWeb(new LikeRequest(item.QuizID + "", item.LikeType + ""), new Callback<WebResponseModel<String>>()
		{
			@Override
			public void failure(RetrofitError retrofitError)
			{
				// Undoes the change made before the request by toggling again, then redraws so the
				// row shows the restored count.
				Toast.makeText(context, " like Failure /2131165414", Toast.LENGTH_SHORT).show();
				toggelelike(item);
				notifyDataSetChanged();
			}

			@Override
			public void success(WebResponseModel<String> loginUserModelWebResponse, Response response)
			{
			}
		});
	}

	private static class ViewHolder
	{
		FontTextView	title;
		FontTextView	time;
		FontTextView	quetions;
		FontTextView	tags;
		FontTextView	commentsCount;
		FontTextView	likecount;
		FontTextView	txtlike;
		FrameLayout		like;
		FrameLayout		comment;
		FrameLayout		share;
		LinearLayout quizItemLayout;
	}

}

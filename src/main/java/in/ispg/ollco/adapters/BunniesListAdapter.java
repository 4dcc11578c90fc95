/*
 * Shows a friends list in which each row has a circular profile picture, the full name and the
 * mutual-friend count. Rows are recycled through a tag-held holder. Tapping the picture opens that
 * friend's profile through HomeActivity, so the Context must be one.
 */
package in.ispg.ollco.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.Friends;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.utils.CircularImageView;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;
import in.ispg.utils.PathUtils;

import java.util.List;

public class BunniesListAdapter extends ArrayAdapter<Friends> {
    LayoutInflater inflater;
    ImageLoader imageLoader;

    public BunniesListAdapter(Context context,
                              List<Friends> friendsList) {
        // The resource id is 0 because getView inflates its own layout, so ArrayAdapter's default
        // row creation is never used.
        super(context, 0, friendsList);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder holder;
        View vi = convertView;
        final Friends friends = getItem(position);
        // Builds a holder only for newly inflated rows; recycled rows already carry one.
        if (vi == null) {
            vi = inflater.inflate(R.layout.bunnies_list_cell, null);
            holder = new viewHolder();
            holder.profilePic = (CircularImageView) vi.findViewById(R.id.imageView1);
            holder.username = (FontTextView) vi.findViewById(R.id.fontFontTextView1);
            holder.mutualfriends = (FontTextView) vi.findViewById(R.id.fontFontTextView2);
            vi.setTag(holder);
        }

        LogUtils.LOGD("BunniesListAdapter", "FrinendsListAdapter " + friends.ID);
        // Read from the tag for new and recycled rows alike; every view below is reset for the
        // current friend.
        holder = (viewHolder) vi.getTag();
        //Friends Profile Image
        imageLoader.DisplayImage(PathUtils.profileImage(friends.DisplayImage, friends.Gender), holder.profilePic);

        //Friends Username
        holder.username.setText(friends.FirstName + " " + friends.LastName);
        // Shows the number followed by the localised label, for example "3 " plus the mutual
        // friends string.
        holder.mutualfriends.setText(friends.MutualFriends + " " + getContext().getString(R.string.mutualfriends));

        // The listener is replaced on each bind, so a recycled row opens the profile of the friend
        // it now shows.
        holder.profilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The id is passed as a string under the UserID key.
                bundle.putString("UserID", "" + friends.ID);
                ((HomeActivity)getContext()).addFragments(FragmentClass.USERPROFILEFRAGMENT, bundle);
            }
        });

        return vi;
    }

    static class viewHolder {
        public FontTextView username, mutualfriends;
        public CircularImageView profilePic;
    }
}

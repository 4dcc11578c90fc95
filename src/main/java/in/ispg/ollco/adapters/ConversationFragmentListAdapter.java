/*
 * Renders a conversation, putting messages sent by the signed-in profile and messages from others
 * in two different row layouts. The owner's profile id is read from shared preferences once, in
 * the constructor. getItemViewType and newView both compare each sender's id with it, so the list
 * recycles rows only between messages of the same kind. getView inflates a row through newView
 * only when none is offered, then bindView fills the text, sender photo, time and a
 * profile-opening click listener on every call.
 */
package in.ispg.ollco.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.Attachment;
import in.ispg.models.Conversation;
import in.ispg.ollco.Constants;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.utils.FontTextView;
import in.ispg.utils.PathUtils;
import in.ispg.utils.TimeUtils;

import java.util.ArrayList;

public class ConversationFragmentListAdapter extends ArrayAdapter<Conversation>
{
    private Context context;
    private ArrayList<Conversation> conversationlist;
    private LayoutInflater inflater;
    private ImageLoader imgloader;
    private SharedPreferences preferences;
    private String accesstoken;
    private String header;
    private Integer ownerid;
    public ConversationFragmentListAdapter(Context context, int resource, ArrayList<Conversation> objects)
    {
        super(context, resource, objects);
        this.context = context;
        conversationlist = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imgloader = new ImageLoader(context);
        preferences = context.getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        preferences = context.getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        accesstoken = preferences.getString(Constants.AUTH_TOKEN, null);
        header = "Bearer "+accesstoken;
        // Defaults to 0 when no profile id is stored; then every row uses the other-user layout
        // unless a sender's id is also 0.
        ownerid = preferences.getInt(Constants.PROFILE_ID, 0);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Returns 0 for the owner's messages and 1 for the rest, matching the count of 2 above. The
     * value must stay within 0..1 because ListView uses it to pick its recycle pool.
     */
    @Override
    public int getItemViewType(int position) {
        return (conversationlist.get(position).getSender().getID().equals(ownerid)) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent)
    {
        View view = convertview;
        final Conversation currentconversation = conversationlist.get(position);
        // A reused view was made for the same view type, so it already has the layout newView
        // would choose for this message and only needs binding.
        if(convertview == null)
        {
            view = newView(context, currentconversation, parent);
        }
        bindView(context, view, currentconversation);
        return view;
    }

    private void bindView(Context context,View view,final Conversation currentconversation) {

        ViewHolder holder = (ViewHolder) view.getTag();

        // Null and empty attachment lists both fall back to the message text; otherwise the first
        // attachment's name is shown in red in place of the message.
        if(currentconversation.getAttachments() != null) {
            if(currentconversation.getAttachments().size() != 0) {
                // The name is HTML-escaped before it is wrapped in markup, so characters such as <
                // or & in it show literally and are not parsed by Html.fromHtml.
                String attchmetName = "<font color='red'>"
                        + TextUtils.htmlEncode(String.valueOf(currentconversation.getAttachments().get(0).Name)) + "<font/>";
                holder.txtmessage.setText(Html.fromHtml(attchmetName));
            }
            else
                holder.txtmessage.setText(currentconversation.getMessage());
        } else
            holder.txtmessage.setText(currentconversation.getMessage());
        imgloader.DisplayImage(PathUtils.profileImage(currentconversation.getSender().getDisplayImage(),currentconversation.getSender().getGender()), holder.imgprofilepic);
        holder.txtwhen.setText(TimeUtils.findDatesAgo(currentconversation.getSentDate()));
        // The listener is replaced on each bind so a recycled row opens the profile of its current
        // sender; getContext() must be a HomeActivity for the cast to succeed.
        holder.imgprofilepic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("UserID",""+currentconversation.getSender().getID());
                ((HomeActivity)getContext()).addFragments(FragmentClass.USERPROFILEFRAGMENT, bundle);
            }
        });
    }

    private View newView(Context context,final Conversation currentconversation,ViewGroup parent) {

        // Messages sent by the owner use a different layout from messages by other users

        ViewHolder viewHolder=new ViewHolder();
        View view = null;
        // This test has to agree with getItemViewType; otherwise a recycled row could carry the
        // wrong layout.
        if(currentconversation.getSender().getID().equals(ownerid)) {
            view = inflater.inflate(R.layout.conversation_list_item_mine, null);
        }
        else {
            view = inflater.inflate(R.layout.conversation_list_item_other, null);
        }
        viewHolder.imgprofilepic=(ImageView) view.findViewById(R.id.imgprofilepic);
        viewHolder.txtmessage = (FontTextView) view.findViewById(R.id.txtmessage);
        viewHolder.txtwhen = (FontTextView) view.findViewById(R.id.txtwhen);
        view.setTag(viewHolder);
        return view;
    }

    static class ViewHolder
    {
        ImageView imgprofilepic;
        FontTextView txtmessage,txtwhen;

    }
}

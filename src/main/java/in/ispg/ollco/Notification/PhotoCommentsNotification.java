/*
 * Builds the row text, click action and thumbnail for the photo notification codes 5, 408 and 410
 * named in the class annotation. makeNotificationText starts from the actor's full name in bold
 * green, then appends a resource phrase from getNotificationString and a title suffix from
 * getExtraString, both chosen by item.NotificationType. A click resolves a content ID with
 * getItemId and opens the photo viewer on a one-image list. showThumbImage fills the thumbnail
 * only when the model carries a non-empty attachment.
 */
package in.ispg.ollco.Notification;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.Image;
import in.ispg.models.NotificationModel;
import in.ispg.ollco.Enums.FragmentClass;
import in.ispg.ollco.activity.HomeActivity;
import in.ispg.utils.PathUtils;

import java.util.ArrayList;

@NotifiactionType(NotifiactionType = {5, 408, 410})
public class PhotoCommentsNotification extends NotoficationItem {

    @Override
    public SpannableString makeNotificationText(Context context, final NotificationModel item) {
        // The builder holds only "First Last" at this point, so the two spans below cover exactly
        // the name; for "Ann Lee" both spans run from 0 to 7 before the phrase is appended.
        final SpannableStringBuilder sb = new SpannableStringBuilder(item.Actor.getFirstName() + " " + item.Actor.getLastName()); // this is the text that we want to put into the textview

        sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_profile_name)), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        sb.setSpan(new StyleSpan(Typeface.BOLD), 0, (item.Actor.getFirstName() + " " + item.Actor.getLastName()).length(), 0);
        // Joining Html.fromHtml results with + calls their toString, so the titles arrive as plain
        // text with tags dropped and entities decoded; no HTML styling reaches the span.
        sb.append(" " + context.getResources().getString(getNotificationString(item.NotificationType)) + getExtraString(item.NotificationType, item));
        return SpannableString.valueOf(sb);

    }

    private int getNotificationString(int FeedCode) {

        // A code other than 5, 408 or 410 keeps this default and gets the same phrase as code 5.
        int String = R.string.notify5;
        switch (FeedCode) {

            case 5:
                String = R.string.notify5;
                break;
            case 408:
                String = R.string.like_notify8;
                break;
            case 410:
                String = R.string.like_notify10;
                break;

        }
        return String;

    }

    private String getExtraString(int FeedCode, NotificationModel item) {

        String mystring = "";
        switch (FeedCode) {

            case 5:
                // Code 5 names both items; with parent "Trip" and lead "Nice view" this yields
                // Trip. "Nice view". The empty "" literal adds nothing.
                mystring = " " + Html.fromHtml(item.ParentContent.Title) + ". " + "" + "\"" + Html.fromHtml(item.LeadContent.Title) + "\"";
                break;
            case 408:
                // 408 uses only the lead title with a trailing period, e.g. " Nice view.", while
                // 410 below quotes the lead title and adds no period.
                mystring = " " + Html.fromHtml(item.LeadContent.Title) + ".";
                break;
            case 410:
                mystring = " \"" + Html.fromHtml(item.LeadContent.Title) + "\"";
                break;
            default:
                // The fallback uses the code 5 format, so an unlisted code also needs both
                // ParentContent and LeadContent to be set.
                mystring = " " + Html.fromHtml(item.ParentContent.Title) + ". " + "" + "\"" + Html.fromHtml(item.LeadContent.Title) + "\"";
                break;

        }
        return mystring;

    }

    @Override
    public void setlistner(final Context context, RelativeLayout root, final NotificationModel item) {

        root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Image image = new Image();
                // The viewer gets a single Image carrying only the resolved photo ID and feed code
                // 2001, and position 0 selects that sole entry. The cast below requires the
                // context to be a HomeActivity; any other context throws ClassCastException on
                // click.
                image.setPhotoID(getItemId(item));
                image.setFeedCode(2001);
                ArrayList<Image> imagelist = new ArrayList<Image>();
                imagelist.add(image);
                bundle.putInt("position", 0);
                bundle.putSerializable("imagelist", imagelist);
                ((HomeActivity) context).addFragments(FragmentClass.PHOTOSVIEWACTIVITY, bundle);
            }
        });

    }

    private int getItemId(NotificationModel itemobj) {


        int itemid = 0;
        switch (itemobj.NotificationType) {

            case 5:
                // Codes 5 and 410 open the parent content's ID, 408 opens the lead content's ID,
                // and the default also takes the parent.
                itemid = itemobj.ParentContent.ID;
                break;

            case 408:
                itemid = itemobj.LeadContent.ID;
                break;


            case 410:
                itemid = itemobj.ParentContent.ID;
                break;

            default:
                itemid = itemobj.ParentContent.ID;
                break;

        }

        return itemid;


    }

    @Override
    public void showThumbImage(NotifiactionAdapter.ViewHolder viewholder, ImageLoader imagelaoder, NotificationModel model) {


        // equals is called on Attachment, so it must not be null; when it is empty, the holder's
        // views are not touched here.
        if (!model.Attachment.equals("")) {
            // The image path comes from PathUtils.albumsThumb1; the play button is then hidden and
            // the thumbnail layout made visible.
            imagelaoder.DisplayImage(PathUtils.albumsThumb1(model.Attachment), viewholder.thumbpic);
            viewholder.playbutton.setVisibility(View.GONE);
            viewholder.photovideothumblayout.setVisibility(View.VISIBLE);
        }
    }

}

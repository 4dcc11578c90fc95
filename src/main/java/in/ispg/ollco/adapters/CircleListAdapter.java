/*
 * Binds each Circle to a list row that shows its name and a member count label. getView inflates
 * the row layout only when no view is offered for reuse, and caches the child views in a holder
 * stored as the view's tag. Then, on every call, it hides the group image container and the
 * category text and fills in the name and the count.
 */
package in.ispg.ollco.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrevo.app.R;

import in.ispg.image.ImageLoader;
import in.ispg.models.Circle;
import in.ispg.utils.FontTextView;
import in.ispg.utils.LogUtils;

import java.util.List;

public class CircleListAdapter extends ArrayAdapter<Circle>{
    LayoutInflater inflater;
    ImageLoader imageLoader;
    /**
     * Layout resource 0 goes to the superclass because getView inflates its own layout and never
     * uses ArrayAdapter's default view creation.
     */
    public CircleListAdapter(Context context, List<Circle> objects) {
        super(context, 0, objects);
        inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(context);
    }
    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        View view=convertview;
        Circle circle=getItem(position);
        // findViewById runs once per inflated row; reused rows take their holder from the tag set
        // here, so a row's tag has to be a viewHolder.
        if(view==null)
        {
            view=inflater.inflate(R.layout.group_listing_cell, null);
            viewHolder viewholder=new viewHolder();
            viewholder.imgcircleimage=(ImageView) view.findViewById(R.id.imggroupimage);
            viewholder.txtcirclename=(FontTextView) view.findViewById(R.id.txtgroupname);
            viewholder.txtcategory=(FontTextView) view.findViewById(R.id.txtcategory);
            viewholder.txtcirclemembercount=(FontTextView) view.findViewById(R.id.txtmembercount);
            viewholder.imggrouplay=(RelativeLayout) view.findViewById(R.id.imgGroup_lay);
            view.setTag(viewholder);
        }
        LogUtils.LOGD("CircleListAdapter", "CircleListAdapter "+circle.getCircleId());
        viewHolder holder=(viewHolder) view.getTag();
        // Visibility is set on every bind, not only at inflation, so a recycled row never shows
        // these parts.
        holder.imggrouplay.setVisibility(View.GONE);
        holder.txtcategory.setVisibility(View.GONE);
        holder.txtcirclename.setText(circle.getCircleName());
        String members="";
        int noofmembers= circle.getMembersCount();
        // For example, 0 gives "No Members", 1 gives "1 Member" and 7 gives "7 Members"; a
        // negative count matches no branch and leaves the text empty.
        if(noofmembers==0)
        {
            members="No Members";
        }
        else if(noofmembers==1)
        {
            members="1 Member";
        }
        else if(noofmembers>1)
        {
            members=noofmembers+" Members";
        }
        holder.txtcirclemembercount.setText(members);
        return view;
    }
    static class viewHolder
    {
        public FontTextView txtcirclename,txtcategory,txtcirclemembercount;
        public ImageView imgcircleimage;
        public RelativeLayout imggrouplay;
    }
}

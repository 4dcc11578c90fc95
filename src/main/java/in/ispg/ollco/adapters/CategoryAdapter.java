/*
 * Shows category names in a simple list, one per row, reusing recycled rows through a holder kept
 * on each row's tag.
 */
package in.ispg.ollco.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenrevo.app.R;

import in.ispg.models.Categories;
import in.ispg.utils.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends ArrayAdapter<Categories> {
    LayoutInflater inflater;
    ArrayList<Categories> categorylist;


    public CategoryAdapter(Context context, int resource, List<Categories> objects) {
        super(context, resource, objects);


        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The cast requires callers to pass an ArrayList; any other List implementation throws
        // ClassCastException.
        this.categorylist = (ArrayList<Categories>) objects;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads from its own reference to the constructor's list, the same list object handed to
        // the superclass.
        Categories bunniecategories = categorylist.get(position);
        View vi = convertView;
        if (vi == null) {
            vi = inflater.inflate(R.layout.category_listitem, null);
            Holder holder = new Holder();
            holder.txtitem = (FontTextView) vi.findViewById(R.id.txtitem);

            vi.setTag(holder);
        }

        Holder holder = (Holder) vi.getTag();
        // Appending "" means a null name is shown as the text null instead of being passed on as
        // null.
        holder.txtitem.setText(bunniecategories.getName() + "");

        return vi;
    }

    static class Holder {
        /**
         * Declared as TextView, but it holds the FontTextView found in the row layout.
         */
        TextView txtitem;
    }

}

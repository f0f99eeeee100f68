/*
 * Shows a list of zikr themes, one row per entry, pairing each theme string with the number at the
 * same index in a parallel list of ids.
 */
package zikr.arabic.uz.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import zikr.arabic.uz.zikrlar.R;

public class AllZikrListAdapter extends BaseAdapter {

    private Activity context;
    ArrayList<String> themes;
    ArrayList<Integer> ids;

    public AllZikrListAdapter(Activity context, ArrayList<String> themes, ArrayList<Integer> ids) {
        this.context = context;
        this.themes = themes;
        this.ids = ids;
    }

    @Override
    public int getCount() {
        // The row count comes from themes only, so ids must hold at least as many entries or
        // getView fails on the last rows.
        return themes.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();
        // Each call inflates a new row and does not use convertView; a theme at index 2 with id 7
        // shows that title and the text "7".
        final View rowView = inflater.inflate(R.layout.all_zikr_list_item, null, true);
        final TextView theme =rowView.findViewById(R.id.theme);
        final TextView number =rowView.findViewById(R.id.number);
        theme.setText(themes.get(position));
        number.setText(String.valueOf(ids.get(position)));
        return rowView;
    }
}

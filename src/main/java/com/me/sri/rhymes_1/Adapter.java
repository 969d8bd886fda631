/*
 * Builds each list row from two parallel arrays: the row's text comes from the string array and
 * its image from the int array of drawable ids at the same index. A row is inflated from
 * list_rhymes only when no recycled row is offered.
 */
package com.me.sri.rhymes_1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class Adapter extends ArrayAdapter<String> {

    int[] icons = new int[0];
    String[] rhymes = new String[0];
    Context c;
    LayoutInflater inflater;

    /**
     * The superclass takes the item count from ar_rhymes, so icons needs at least as many entries,
     * or getView throws ArrayIndexOutOfBoundsException.
     */
    public Adapter(Context context,int[] icons, String[] ar_rhymes) {
        super(context, R.layout.list_rhymes, ar_rhymes);
        this.c = context;
        this.icons = icons;
        this.rhymes = ar_rhymes;

    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        // A non-null converView is a recycled row already built from list_rhymes, so only its text
        // and image are overwritten below.
        if (converView == null) {
            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            converView = inflater.inflate(R.layout.list_rhymes, null);
        }
        ViewHolder holder = new ViewHolder();
        holder.names = converView.findViewById(R.id.name);
        holder.icons = converView.findViewById(R.id.icon);
        holder.names.setText(rhymes[position]);
        holder.icons.setImageResource(icons[position]);

        return converView;
    }
    public class ViewHolder {
        TextView names;
        ImageView icons;
    }
}

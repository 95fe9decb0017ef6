/*
 * Gives an AdapterView one square picture per drawable resource id in thumbnails, in array order.
 * An item is its resource id and its id is its position. getView reuses a passed-in ImageView or
 * makes a new one, sizes it to 72 dp and fits the drawable inside it.
 */
package com.cyneren.independancevideomakerlavnya.ashwin.Classes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * One thumbnail a drawable, for the effect list.
 */
public class EffectsAdapter extends BaseAdapter {

    private final Context context;
    private final int[] thumbnails;

    public EffectsAdapter(Context context, int[] thumbnails) {
        this.context = context;
        this.thumbnails = thumbnails;
    }

    @Override
    public int getCount() {
        return thumbnails.length;
    }

    @Override
    public Object getItem(int position) {
        return thumbnails[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView thumbnail = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // Density turns dp into pixels: at a density of 2.0 the side is 144 px, and at 1.5 it is
        // 108 px.
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        thumbnail.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
        thumbnail.setImageResource(thumbnails[position]);
        return thumbnail;
    }
}

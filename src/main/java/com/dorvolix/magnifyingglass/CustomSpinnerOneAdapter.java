/*
 * Shows each SpinnerItemOne as a bare ImageView holding the item's image resource. getView and
 * getDropDownView both go through initView, so the closed spinner and its open list draw rows the
 * same way.
 */
package com.dorvolix.magnifyingglass;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Spinner adapter whose rows, closed and dropped down, show each item's drawable.
 */
public class CustomSpinnerOneAdapter extends ArrayAdapter<SpinnerItemOne> {

    public CustomSpinnerOneAdapter(Context context, ArrayList<SpinnerItemOne> items) {
        // Layout resource 0 is passed because both row methods are overridden and build their rows
        // in code, so ArrayAdapter never inflates a layout.
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView);
    }

    private View initView(int position, View convertView) {
        // A recycled row is reused only when it is already an ImageView; any other convertView, or
        // null, gets a fresh ImageView, so no other view type is ever cast.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
        imageView.setImageResource(getItem(position).getImageResource());
        return imageView;
    }
}

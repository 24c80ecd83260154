/*
 * Gives the list exactly one row, inflated from wait_list_item, for the time before a schedule
 * exists. getItem yields null because the row carries no data. getView hands back any view the
 * list offers for reuse, since every row looks the same.
 */
package com.weldaren.tvguide;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * One-row placeholder list shown until the schedule has been parsed.
 */
public class LoadingDataAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    public LoadingDataAdapter(Activity activity) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return 1;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Passing parent with attachToRoot false lets the row take the list's layout params
        // without adding it to the list, which the ListView does itself.
        return convertView != null ? convertView : inflater.inflate(R.layout.wait_list_item, parent, false);
    }

    // The loading row holds no game, so it takes no clicks.
    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}

/*
 * Adapter that draws each StationRecord as a row with its name and line. It keeps the caller's
 * list by reference, so SearchActivity changes that list and calls notifyDataSetChanged to redraw.
 * Row views are recycled and both fields are set on every call.
 */
package com.welsatec.metrozhengzhou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsatec.metrozhengzhou.R;
import com.welsatec.metrozhengzhou.data.StationRecord;

import java.util.List;

/**
 * One row a station: its name and its line.
 */
public class SearchAdapter extends BaseAdapter {

    private final Context context;
    private final List<StationRecord> stations;

    public SearchAdapter(Context context, List<StationRecord> stations) {
        this.context = context;
        this.stations = stations;
    }

    @Override
    public int getCount() {
        return stations.size();
    }

    @Override
    public Object getItem(int position) {
        return stations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with a station when the list is
        // refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search, parent, false);
        }
        StationRecord station = stations.get(position);
        ((TextView) convertView.findViewById(R.id.tvName)).setText(station.getName());
        ((TextView) convertView.findViewById(R.id.tvLine)).setText(station.getLine());
        return convertView;
    }
}

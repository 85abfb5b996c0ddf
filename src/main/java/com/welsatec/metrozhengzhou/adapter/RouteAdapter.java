/*
 * Adapter over a list of route segments, each a JSON object read by the keys "line", "color",
 * "from", "to" and "stops". It recycles row views and sets every field on each call, so a reused
 * row never keeps the previous segment's text or colour. The list is held by reference, so its
 * owner changes it and calls notifyDataSetChanged.
 */
package com.welsatec.metrozhengzhou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welsatec.metrozhengzhou.R;

import java.util.List;

/**
 * One row a ride of the planned route: its line in the line's colour, from → to, and the stops.
 */
public class RouteAdapter extends BaseAdapter {

    private final Context context;
    private final List<JSONObject> segments;

    public RouteAdapter(Context context, List<JSONObject> segments) {
        this.context = context;
        this.segments = segments;
    }

    @Override
    public int getCount() {
        return segments.size();
    }

    @Override
    public Object getItem(int position) {
        return segments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_route, parent, false);
        }
        // Each segment shows as "<from> → <to>" and "<stops>站"; for example, stops "5" gives "5站".
        JSONObject segment = segments.get(position);
        TextView lineView = convertView.findViewById(R.id.tvLine);
        lineView.setText(segment.getString("line"));
        // "color" must be six or eight hex digits without '#'; "E73E34" becomes #E73E34, while a
        // missing or malformed value makes Color.parseColor throw.
        lineView.setTextColor(Color.parseColor("#" + segment.getString("color")));
        ((TextView) convertView.findViewById(R.id.tvStations)).setText(segment.getString("from") + " → " + segment.getString("to"));
        ((TextView) convertView.findViewById(R.id.tvCount)).setText(segment.getString("stops") + "站");
        return convertView;
    }
}

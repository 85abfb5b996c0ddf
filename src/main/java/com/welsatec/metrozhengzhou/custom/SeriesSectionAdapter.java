/*
 * Renders one titled group of a sectioned RecyclerView list: a header showing the title with a
 * colored bar, and one row per JSON item showing its name and a space-separated pinyin reading.
 * The header's bar color comes from matching a key derived from the title against the shared
 * AppConfig.lineList. Taps on the header or a row are passed to the SectionClickListener with the
 * section title and positions.
 */
package com.welsatec.metrozhengzhou.custom;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.github.promeg.pinyinhelper.Pinyin;
import com.welsatec.metrozhengzhou.R;
import com.welsatec.metrozhengzhou.base.AppConfig;
import com.welsatec.metrozhengzhou.util.StringUtils;

import java.util.List;
import java.util.regex.Pattern;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;

public final class SeriesSectionAdapter extends Section {

    private final String sectionTitle;

    private final List<JSONObject> items;

    private final SectionClickListener listener;

    public SeriesSectionAdapter(String sectionTitle, List<JSONObject> items, SectionClickListener listener) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.section_series_item)
                .headerResourceId(R.layout.section_series_header)
                .build());

        this.sectionTitle = sectionTitle;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Drops every non-digit and parses what is left, so digits anywhere join up: "a1b2" gives 12.
     * A string with no digits gives 0, and more digits than an int can hold make parseInt throw.
     */
    private int parseNumber(String str) {
        Pattern p = Pattern.compile("[^0-9]");
        if(!StringUtils.isEmpty(p.matcher(str).replaceAll("").trim())) {
            return Integer.parseInt(p.matcher(str).replaceAll("").trim());
        }
        return 0;


    }

    /**
     * Keeps only lowercase ASCII letters, so "Ab1" gives "b"; uppercase letters and other scripts
     * are removed.
     */
    private String lettersOnly(String str){
        Pattern p = Pattern.compile("[^a-z]");
        return p.matcher(str).replaceAll("");
    }

    /**
     * Builds the key compared against line names: letters followed by the number when both exist,
     * otherwise whichever one exists, otherwise the first character. For example, "s1x" gives
     * letters "sx" and number 1, so the key is "sx1", and "12" gives "12". An empty title makes
     * substring throw.
     */
    private String buildSectionKey(String name){
        int number=parseNumber(name);
        String letters=lettersOnly(name);
        String sectionKey="";

        if(number==0&&letters.equals("")){
            sectionKey=name.substring(0,1);
        }else if(letters.equals("")){
            sectionKey=number+"";
        }else if(number==0){
            sectionKey=letters;
        }else{
            sectionKey=letters+number;
        }
        return sectionKey;
    }

    @Override
    public int getContentItemsTotal() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    /**
     * Returns the backing list itself, so changes made through it change this section's items and
     * count.
     */
    public List<JSONObject> getList(){
        return items;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {
        final HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
        // An empty section gets a gray header background and a non-empty one gets white.
        if(items.size()==0){
            headerViewHolder.headerContainer.setBackgroundColor(Color.parseColor("#f1f1f1"));
        }else {
            headerViewHolder.headerContainer.setBackgroundColor(Color.parseColor("#ffffff"));
        }


        String sectionKey=buildSectionKey(sectionTitle);
        // The first lineList entry whose name equals the key sets the bar color from its color
        // field, with a leading # added; without a match the bar color is not set here.
        for(int i=0;i< AppConfig.lineList.size();i++){
           if(AppConfig.lineList.get(i).getString("name").equals(sectionKey)){
               headerViewHolder.lineView.setBackgroundColor(Color.parseColor("#"+AppConfig.lineList.get(i).getString("color")));

               break;
           }
        }
        headerViewHolder.titleView.setText(sectionTitle);
        headerViewHolder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getAdapterPosition is read at tap time, so it gives the header's current place
                // in the whole adapter.
                listener.onSectionRootViewClicked(sectionTitle,headerViewHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int itemPosition) {
        final ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        JSONObject item = items.get(itemPosition);
        itemViewHolder.nameView.setText(item.getString("name"));
        // Pinyin.toPinyin puts a space between the readings of each character.
        itemViewHolder.pinyinView.setText(Pinyin.toPinyin(item.getString("name")," "));
            itemViewHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes both the row's current position in the whole adapter and
                    // itemPosition, the index within this section captured when the row was bound.
                    listener.onItemRootViewClicked(sectionTitle, itemViewHolder.getAdapterPosition(), itemPosition);
                }
            });

    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        final TextView titleView;
        final LinearLayout headerContainer;
        final View lineView;
        private HeaderViewHolder(View view) {
            super(view);

            titleView = view.findViewById(R.id.tvTitle);
            headerContainer=view.findViewById(R.id.layoutHeaderContainer);
            lineView=view.findViewById(R.id.lineView);
        }

    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        final View itemRoot;
        final TextView nameView;
        final TextView pinyinView;

        private ItemViewHolder(View view) {
            super(view);

            itemRoot = view;
            nameView = view.findViewById(R.id.tvName);
            pinyinView=view.findViewById(R.id.tvPYName);
        }
    }

    public interface SectionClickListener {

        void onItemRootViewClicked(final String sectionTitle, final int itemAdapterPosition, final int position);

        void onSectionRootViewClicked(final String sectionTitle, final int itemAdapterPosition);

    }

}

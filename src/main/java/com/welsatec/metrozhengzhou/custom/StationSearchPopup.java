/*
 * Bottom sheet for picking a station, either by typing or by expanding a metro line. It inflates a
 * full-screen overlay into the activity's content frame with two alternating lists: a sectioned
 * list of lines whose headers expand to their stations, and a result list refilled from
 * MetroRepository as the search text changes. A station chosen from either list goes by name and
 * index to SearchItemListener, the keyboard is hidden and the sheet slides out. show and dismiss
 * share the dismissing flag, and the context must be an Activity because it is cast for window
 * access and UI-thread posting.
 */
package com.welsatec.metrozhengzhou.custom;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.welsatec.metrozhengzhou.R;
import com.welsatec.metrozhengzhou.dialog.DismissListener;
import com.welsatec.metrozhengzhou.adapter.SearchAdapter;
import com.welsatec.metrozhengzhou.data.StationRecord;
import com.welsatec.metrozhengzhou.util.KeyboardUtils;
import com.welsatec.metrozhengzhou.util.MetroRepository;
import com.welsatec.metrozhengzhou.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.orhanobut.logger.Logger;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

public class StationSearchPopup implements View.OnClickListener {

    private Context context;
    private SearchItemListener listener;
    private ViewGroup rootView;
    private int gravity = Gravity.BOTTOM;
    private ViewGroup contentContainer;
    private Animation inAnimation;
    private Animation outAnimation;
    /**
     * True between the start of the out animation and the removal of the overlay, so repeated
     * dismiss calls do nothing meanwhile.
     */
    private boolean dismissing;
    private DismissListener dismissListener;
    private ListView resultListView;
    private SearchAdapter searchAdapter;
    private RecyclerView lineRecyclerView;
    /**
     * Handed to searchAdapter at construction; it is cleared and refilled in place, never
     * replaced.
     */
    private List<StationRecord> searchResults = new ArrayList<>();
    private SectionedRecyclerViewAdapter sectionAdapter;
    private List<StationRecord> lines = new ArrayList<>();
    private MetroRepository dataHelper;
    private EditText searchInput;
    private ViewGroup parentView;

    public interface SearchItemListener {
        void onItem(String station, int index);
    }

    public StationSearchPopup(Context context, SearchItemListener listener) {
        this.context = context;
        this.listener = listener;
        initViews();
        initAnimations();
    }


    /**
     * gravity never changes in this class, so the slide pair is always used.
     */
    private int getAnimRes(int gravity, boolean isIn) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isIn ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
            case Gravity.CENTER:
                return isIn ? R.anim.fade_in_center : R.anim.fade_out_center;
        }
        return -1;
    }

    private Context getContext(){
        return context;
    }


    private void addAndAnimate(final View view){
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                parentView.addView(view);
                contentContainer.startAnimation(inAnimation);
            }
        });

    }
    /**
     * Drops any leftover view with id outmost_container before a new show adds the overlay.
     */
    public void cleanView(){
        final View outmostLayout = parentView.findViewById(R.id.outmost_container);
        if(outmostLayout!=null){
            parentView.removeView(outmostLayout);
        }
    }

    public void dismiss() {
        if (dismissing) {
            return;
        }
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is deferred until the animation callback returns; the flag resets and
                // the dismiss listener fires only afterwards.
                parentView.post(new Runnable() {
                    @Override
                    public void run() {
                        parentView.removeView(rootView);
                        dismissing = false;
                        if (dismissListener != null){
                            dismissListener.onDismiss(StationSearchPopup.this);
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentContainer.startAnimation(outAnimation);
        dismissing = true;
    }

    public Animation getInAnimation(){
        int res = getAnimRes(gravity, true);
        return AnimationUtils.loadAnimation(context, res);
    }

    public Animation getOutAnimation(){
        int res = getAnimRes(gravity, false);
        return AnimationUtils.loadAnimation(context, res);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnClose:
                // The keyboard is hidden from searchInput before the sheet slides away.
                KeyboardUtils.closeKeybord(searchInput,context);
                dismiss();
                break;
        }
    }

    protected void initAnimations(){
        inAnimation = getInAnimation();
        outAnimation = getOutAnimation();
    }

    protected void initViews(){
        LayoutInflater inflater = LayoutInflater.from(context);
        parentView = ((Activity)context).getWindow().getDecorView()
                .findViewById(android.R.id.content);
            // Inflated without attaching, only to take parentView's layout params; show adds it
            // later.
            rootView = (ViewGroup) inflater.inflate(R.layout.alert_line_select, parentView, false);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
        contentContainer = rootView.findViewById(R.id.content_container);
        rootView.findViewById(R.id.mask).setOnClickListener(this);
        rootView.findViewById(R.id.btnClose).setOnClickListener(this);

        searchInput = rootView.findViewById(R.id.etSearch);
        resultListView = rootView.findViewById(R.id.listView);
        lineRecyclerView = rootView.findViewById(R.id.recyclerviewSeries);

        dataHelper =  new MetroRepository(context);
        lines = dataHelper.searchLineGroupByLine();
        sectionAdapter = new SectionedRecyclerViewAdapter();
        sectionAdapter.removeAllSections();
        for (int i = 0; i < lines.size(); i++) {
            String title = lines.get(i).getLine();
            // Captured line index, used to look up this line's stations when its header is tapped.
            final int position = i;
            // Starts empty, so the section shows only its header until the header handler adds
            // stations.
            List<JSONObject> items = new ArrayList<>();
            sectionAdapter.addSection(new SeriesSectionAdapter(title, items,  new SeriesSectionAdapter.SectionClickListener() {
                @Override
                public void onItemRootViewClicked(@NonNull String sectionTitle, int itemAdapterPosition, int position) {
                    Logger.d("sectionTitle:"+sectionTitle+"size:"+items.size()+"itemAdapterPosition："+itemAdapterPosition+"position："+position);
                    // Here position is the callback's own parameter, the row inside this section,
                    // which shadows the captured line index; tapping the third station of a line
                    // sends (name, 2).
                    listener.onItem(items.get(position).getString("name"),position);
                    KeyboardUtils.closeKeybord(searchInput,context);
                    dismiss();
                }

                @Override
                public void onSectionRootViewClicked(String sectionTitle,int itemAdapterPosition) {
                    //展开标题
                    Logger.d("dddd" + position);
                    Logger.d("onSectionRootViewClicked==:"+sectionTitle+"size:"+items.size()+"itemAdapterPosition："+itemAdapterPosition);
                    // Read before the clearing loop: an empty list means this section had no
                    // stations shown when tapped.
                    boolean isClose = items.size() == 0;
                    // Every section's list is cleared through getList before this one may be
                    // refilled.
                    Map<String, Section> sections = sectionAdapter.getCopyOfSectionsMap();
                    for(Map.Entry<String, Section> entry : sections.entrySet()){
                        SeriesSectionAdapter as = (SeriesSectionAdapter)entry.getValue();
                        if(as != null) as.getList().clear();
                    }
                    // Stations are added only when the section was empty before the tap; each
                    // becomes an object with the station name under "name", which
                    // onItemRootViewClicked reads back. Tapping a line with 5 stations adds 5 such
                    // objects.
                    if(isClose) {
                        List<StationRecord> records = dataHelper.searchStationByLine(lines.get(position).getLine());
                        for(int j=0;j<records.size();j++) {
                            JSONObject item = new JSONObject();
                            item.put("name",records.get(j).getName());
                            items.add(item);
                        }
                    }
                    // One full refresh redraws both the cleared and the refilled sections.
                    sectionAdapter.notifyDataSetChanged();
                }
            }));
        }
        lineRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        lineRecyclerView.setAdapter(sectionAdapter);

        searchAdapter = new SearchAdapter(context,searchResults);
        resultListView.setAdapter(searchAdapter);
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //            点击站点
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                // index is the row in searchResults, which holds the results of the latest query.
                Logger.d("点击站点:" + searchResults.get(index).getName());
                listener.onItem(searchResults.get(index).getName(),index);
                KeyboardUtils.closeKeybord(searchInput,context);
                dismiss();
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            //            输入关键词
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cleared on every change, so each query starts from an empty list.
                searchResults.clear();
                // Non-empty text queries by name and city, shows the result list and hides the
                // lines; typing one character shows its matches, and erasing everything brings the
                // lines back.
                if (!StringUtils.isEmpty(s.toString())) {
                    List<StationRecord> res = dataHelper.searchListByNameAndCity(s.toString());
                    searchResults.addAll(res);
                    resultListView.setVisibility(View.VISIBLE);
                    lineRecyclerView.setVisibility(View.GONE);
                    //关闭列表转成搜索列表
                    searchAdapter.notifyDataSetChanged();

                } else {
                    // With empty text only the visibility flips back to the line list.
                    resultListView.setVisibility(View.GONE);
                    lineRecyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public StationSearchPopup setOnDismissListener(final DismissListener listener) {
        dismissListener = listener;
        return this;
    }

    /**
     * runOnUiThread runs at once on the UI thread and queues otherwise, so cleanView always runs
     * before the add; addView throws if rootView still has a parent.
     */
    public void show(){
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cleanView();
            }
        });
        addAndAnimate(rootView);
    }
}

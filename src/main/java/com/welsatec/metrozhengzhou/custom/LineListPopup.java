/*
 * Bottom sheet that lists metro lines. It inflates a full-screen overlay into the activity's
 * content frame and builds one clickable section per line from MetroRepository; a tapped line goes
 * to LineItemListener before the sheet slides away. show clears any leftover overlay and adds this
 * one with the in animation, while dismiss plays the out animation and removes the overlay once it
 * ends, guarded by the dismissing flag. The context must be an Activity, because it is cast for
 * window access and UI-thread posting.
 */
package com.welsatec.metrozhengzhou.custom;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.welsatec.metrozhengzhou.R;
import com.welsatec.metrozhengzhou.dialog.DismissListener;
import com.welsatec.metrozhengzhou.data.StationRecord;
import com.welsatec.metrozhengzhou.util.MetroRepository;

import java.util.ArrayList;
import java.util.List;

import com.orhanobut.logger.Logger;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

public class LineListPopup implements View.OnClickListener {

    private Context context;
    private LineItemListener listener;
    private ViewGroup rootView;
    /**
     * Nothing in this class changes it, so getAnimRes always picks the slide-from-bottom pair.
     */
    private int gravity = Gravity.BOTTOM;
    private ViewGroup contentContainer;
    private Animation inAnimation;
    private Animation outAnimation;
    /**
     * True from the start of the out animation until the overlay is removed; a repeated dismiss
     * call in that window returns at once.
     */
    private boolean dismissing;
    private DismissListener dismissListener;
    private RecyclerView recyclerView;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private List<StationRecord> lines = new ArrayList<>();
    private MetroRepository dataHelper;
    private ViewGroup parentView;

    public interface LineItemListener {
        void onItem(String station, int index);
    }

    public LineListPopup(Context context, LineItemListener listener) {
        this.context = context;
        this.listener = listener;
        initView();
        initAnimations();
    }


    /**
     * BOTTOM gives the slide pair, CENTER the fade pair, and any other gravity -1.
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


    /**
     * Posted to the UI thread because view hierarchy changes must run there; the animation runs on
     * the content container, not on the whole overlay.
     */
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
     * Removes a view with id outmost_container from the content frame if one is present, so a
     * leftover view with that id does not stay under the new one.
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
                // Removal is posted so it runs after this animation callback returns rather than
                // during it; the flag resets only then, and the dismiss listener fires last.
                parentView.post(new Runnable() {
                    @Override
                    public void run() {
                        parentView.removeView(rootView);
                        dismissing = false;
                        if (dismissListener != null){
                            dismissListener.onDismiss(LineListPopup.this);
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

    protected void initAnimations(){
        inAnimation = getInAnimation();
        outAnimation = getOutAnimation();
    }

    protected void initView(){
        LayoutInflater inflater = LayoutInflater.from(context);
        parentView = ((Activity)context).getWindow().getDecorView()
                .findViewById(android.R.id.content);
        // Inflated against parentView only to get its layout params, without attaching; it is
        // forced to MATCH_PARENT both ways and added later by show.
        rootView = (ViewGroup) inflater.inflate(R.layout.alert_line_no_search, parentView, false);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
        contentContainer = rootView.findViewById(R.id.content_container);
        rootView.findViewById(R.id.mask).setOnClickListener(this);
        rootView.findViewById(R.id.btnClose).setOnClickListener(this);
        recyclerView = rootView.findViewById(R.id.recyclerviewSeries);
        dataHelper =  new MetroRepository(context);
        // Each returned record gives one section, titled by its line; for example, three records
        // give three headers at indices 0 to 2.
        lines = dataHelper.searchLineGroupByLine();
        sectionAdapter = new SectionedRecyclerViewAdapter();
        sectionAdapter.removeAllSections();
        for (int i = 0; i < lines.size(); i++) {
            String title = lines.get(i).getLine();
            // Copy of i captured for the anonymous listener, which cannot use the changing loop
            // variable.
            final int position = i;
            // Nothing in this class adds to this list.
            List<JSONObject> items = new ArrayList<>();
            sectionAdapter.addSection(new SeriesSectionAdapter(title, items,  new SeriesSectionAdapter.SectionClickListener() {
                @Override
                public void onItemRootViewClicked(@NonNull String sectionTitle, int itemAdapterPosition, int position) {
                    Logger.d("sectionTitle:"+sectionTitle+"size:"+items.size()+"itemAdapterPosition："+itemAdapterPosition+"position："+position);
                }

                @Override
                public void onSectionRootViewClicked(String sectionTitle,int itemAdapterPosition) {
                    // Reports the section title and index, so tapping the second header sends
                    // (title, 1), then dismisses.
                    listener.onItem(sectionTitle,position);
                    dismiss();
                }
            }));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(sectionAdapter);
    }

    @Override
    public void onClick(View v) {
        // Acts only on btnClose; other clicked views fall through the switch.
        switch (v.getId()){
            case R.id.btnClose:
                dismiss();
                break;
        }
    }

    public LineListPopup setOnDismissListener(final DismissListener listener) {
        dismissListener = listener;
        return this;
    }

    /**
     * runOnUiThread runs at once on the UI thread and queues otherwise, so cleanView always runs
     * before the add. addView throws if rootView already has a parent, so a second show needs a
     * finished dismiss in between.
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

/*
 * Abstract overlay that inflates a layout over the activity's content frame and animates a panel
 * in and out at the bottom or centre. A subclass supplies getGravity() and must call
 * initView(resId) before show(), with a layout that contains content_container and mask views.
 * show removes any earlier outmost_container view, then adds this one with the in-animation.
 * dismiss plays the out-animation, then detaches the view and notifies the DismissListener. The
 * context must be an Activity, since it is cast to one for window and UI-thread access.
 */
package com.welsatec.metrozhengzhou.base;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.welsatec.metrozhengzhou.R;
import com.welsatec.metrozhengzhou.dialog.DismissListener;

public abstract class PopupView implements View.OnClickListener {
    private Context context;
    private ViewGroup rootView;
    private ViewGroup container;
    private ViewGroup contentContainer;
    private Animation inAnimation;
    private Animation outAnimation;
    private DismissListener dismissListener;
    private boolean dismissing;
    /**
     * initAnimations runs here and calls getGravity(), so a subclass's override runs before the
     * subclass's own fields are set. That override should therefore return a constant.
     */
    public PopupView(Context context) {
        this.context = context;
        initAnimations();
    }



    /**
     * Get the gravity of the ActionSheet
     *
     * @return Gravity.CENTER or Gravity.BOTTOM
     */
    protected abstract int getGravity();



    /**
     * Attach the ActionSheet's view to the root view.
     */
    private void attachView(View v) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                container.addView(v);
                contentContainer.startAnimation(inAnimation);
            }
        });
    }

    /**
     * Initialize animations from the attribute or use default
     */
    protected void initAnimations() {
        inAnimation = getInAnimation();
        outAnimation = getOutAnimation();
    }


    /**
     * Get the animation resource
     *
     * @param gravity
     *            the gravity of the dialog
     * @param isInAnimation
     *            is in animation or out animation
     * @return the animation resource ID
     */
    private int getAnimRes(int gravity, boolean isInAnimation) {
        // Only BOTTOM and CENTER map to animation resources. Any other gravity yields -1, which
        // loadAnimation cannot resolve.
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom
                        : R.anim.slide_out_bottom;
            case Gravity.CENTER:
                return isInAnimation ? R.anim.fade_in_center : R.anim.fade_out_center;
            default:
                return -1;
        }
    }


    protected void initView(int resId){
        container = ((Activity)context).getWindow().getDecorView()
                .findViewById(android.R.id.content);
        // Inflating with the content frame as parent but attachToRoot false gives the view
        // suitable layout params without adding it; it is attached only in show.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(resId,container,false);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer = rootView.findViewById(R.id.content_container);
        // Taps on the mask area are delivered to onClick.
        rootView.findViewById(R.id.mask).setOnClickListener(this);
    }

    public PopupView setOnDismissListener(DismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    /**
     * Dismiss the ActionSheet
     */
    public void dismiss() {
        // Ignores a second dismiss while the out-animation is still running. The flag is cleared
        // only after the view has been removed.
        if (dismissing) {
            return;
        }
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted rather than done inside onAnimationEnd, so the view tree is
                // not changed during the animation callback.
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(rootView);
                        dismissing = false;
                        if (dismissListener != null) {
                            dismissListener.onDismiss(PopupView.this);
                        }
                    }
                });
            }
        });
        contentContainer.startAnimation(outAnimation);
        dismissing = true;
    }


    public void show() {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both this and attachView go through runOnUiThread. Called on the UI thread, they
                // run at once in this order; called from another thread, they are queued in this
                // order.
                cleanView();
            }
        });
        attachView(rootView);
    }


    public Animation getInAnimation() {
        int res = getAnimRes(getGravity(), true);
        return AnimationUtils.loadAnimation(context, res);
    }


    public Animation getOutAnimation() {
        int res = getAnimRes(getGravity(), false);
        return AnimationUtils.loadAnimation(context, res);
    }

    /**
     * Get the ActionSheet's context
     *
     * @return the Context of the ActionSheet
     */
    public Context getContext() {
        return context;
    }

    public void cleanView(){
        // Searches the content frame for an outmost_container view. If the popup layout's root
        // carries that id, a popup still on screen is removed before a new one is added.
        View v=container.findViewById(R.id.outmost_container);
        if(v!=null){
            container.removeView(v);
        }
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }


    /**
     * Valid only after initView has set rootView.
     */
    public <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }

}

/*
 * Shows a full-screen agreement overlay inside the current activity rather than in a separate
 * window. The constructor inflates the layout, wires the buttons, starts a WebView loading the
 * agreement page, and loads the enter and exit animations. show() removes any earlier copy and
 * adds the overlay to the activity's content root with the enter animation; dismiss() plays the
 * exit animation and removes it afterward. Button taps go through onClick to the
 * DialogActionListener, and a DismissListener, if set, hears about each completed removal. The
 * Context passed in must be an Activity, because it is cast to one for the window and for
 * runOnUiThread.
 */
package com.welsatec.metrozhengzhou.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.orhanobut.logger.Logger;
import com.welsatec.metrozhengzhou.R;
import com.welsatec.metrozhengzhou.activity.WebViewJsBridge;
import com.welsatec.metrozhengzhou.dialog.DismissListener;

public class ProtocolDialog implements View.OnClickListener {
    /**
     * True from the start of the exit animation until the overlay is removed, so repeated
     * dismiss() calls in that window do nothing.
     */
    private boolean dismissing;
    private Animation inAnimation;
    private Animation outAnimation;
    private Context context;
    private DismissListener dismissListener;
    /**
     * The inner panel that the animations run on; dialogView is the full overlay that is added and
     * removed.
     */
    private ViewGroup contentContainer;
    private ViewGroup dialogView;

    private ViewGroup activityRoot;
    /**
     * Chooses the animation pair in resolveAnimRes; it is read only once, when the constructor
     * loads the animations.
     */
    private int gravity = Gravity.CENTER;
    private DialogActionListener listener;

    public ProtocolDialog(Context context, DialogActionListener listener) {
        this.context = context;
        this.listener = listener;
        initView();
        initAnimations();
    }

    /**
     * Runs on the UI thread because views may only be added there, and the enter animation starts
     * in the same step so it plays as the overlay appears.
     */
    private void attachView(View view) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activityRoot.addView(view);
                contentContainer.startAnimation(inAnimation);
            }
        });
    }

    /**
     * Removes whatever view under the content root has the id outmost_container; if there is none,
     * nothing happens.
     */
    public void cleanView() {
        View view = activityRoot.findViewById(R.id.outmost_container);
        if (view != null) {
            activityRoot.removeView(view);
        }
    }

    public void dismiss() {
        if (dismissing) {
            return;
        }
        outAnimation.setAnimationListener(
                new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        // Removal is posted to the root view instead of being done inside the
                        // animation callback, so the view tree changes after the callback returns;
                        // dismissing is cleared only then, and only then does the listener hear
                        // about it.
                        activityRoot.post(
                                new Runnable() {
                                    public void run() {
                                        activityRoot.removeView(dialogView);
                                        dismissing = false;
                                        if (dismissListener != null) {
                                            dismissListener.onDismiss(ProtocolDialog.this);
                                        }
                                    }
                                });
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                });
        contentContainer.startAnimation(outAnimation);
        dismissing = true;
    }

    public Animation getInAnimation() {
        int res = resolveAnimRes(gravity, true);
        return AnimationUtils.loadAnimation(context, res);
    }

    public Animation getOutAnimation() {
        int res = resolveAnimRes(gravity, false);
        return AnimationUtils.loadAnimation(context, res);
    }

    protected void initAnimations() {
        inAnimation = getInAnimation();
        outAnimation = getOutAnimation();
    }

    protected void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // android.R.id.content is the activity's content frame, and the overlay goes inside it,
        // which is why FrameLayout parameters are set below.
        activityRoot = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        // Inflating against activityRoot with attachToRoot false does not add the view yet; show()
        // adds it later.
        dialogView = (ViewGroup) inflater.inflate(R.layout.alert_protocal, activityRoot, false);
        // MATCH_PARENT in both directions makes the overlay, including its mask, cover the whole
        // content area.
        dialogView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        contentContainer = dialogView.findViewById(R.id.content_container);
        dialogView.findViewById(R.id.mask).setOnClickListener(this);
        dialogView.findViewById(R.id.btnClose).setOnClickListener(this);
        dialogView.findViewById(R.id.btnCancel).setOnClickListener(this);
        dialogView.findViewById(R.id.btnOK).setOnClickListener(this);


        WebView webView = dialogView.findViewById(R.id.webView);

        //创建WebSettings
        WebSettings webSettings =webView.getSettings();
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Pages loaded here can call the bridge's interface methods through the global name JSObj.
        webView.addJavascriptInterface(new WebViewJsBridge(context), "JSObj");
        //设置webViewClient
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverviewUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.d("onPageFinished");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.d("onPageStarted");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.d("onReceivedError");
            }
        });

        // Loads the agreement page and passes the app's display name as a query parameter.
        webView.loadUrl("https://www.metro-app.example/rd/page/privacy_agreement?appname="+context.getString(R.string.app_name));
    }

    /**
     * Close dismisses the overlay. OK notifies the listener and then dismisses, so okClick runs
     * before the exit animation starts. Cancel only notifies and leaves the overlay shown. The
     * mask is registered too but matches no case, so tapping it does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnClose:
                dismiss();
                break;
            case R.id.btnOK:
                listener.okClick();
                dismiss();
                break;
            case R.id.btnCancel:
                listener.cancelClick();
                break;
        }
    }

    public ProtocolDialog setOnDismissListener(DismissListener listener) {
        dismissListener = listener;
        return this;
    }

    /**
     * Both steps are queued on the UI thread in this order, so an older overlay is removed before
     * the new one is attached; when show() is called on the UI thread, both run at once in that
     * same order.
     */
    public void show() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cleanView();
            }
        });
        attachView(dialogView);
    }

    /**
     * CENTER maps to the fade pair and BOTTOM to the slide pair, with in choosing enter or exit;
     * any other gravity gives -1.
     */
    private int resolveAnimRes(int gravity, boolean in) {
        switch (gravity) {
            case Gravity.CENTER:
                return in ? R.anim.fade_in_center : R.anim.fade_out_center;
            case Gravity.BOTTOM:
                return in ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
            default:
                return -1;
        }
    }

    public interface DialogActionListener{
        void okClick();

        void cancelClick();
    }
}

/*
 * Base screen for the app's activities: it sets a white status bar with dark icons, registers with
 * EventBus and a close-all broadcast, takes the shared HttpManager, and gates analytics on a
 * stored preference. onCreate performs these steps and onDestroy undoes them, so subclasses must
 * call through to both. Any instance can call sendBroadcast() to finish every live instance,
 * because all of them listen on one action. The start and finish helpers add a slide-right
 * transition.
 */
package com.welsatec.metrozhengzhou.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.orhanobut.logger.Logger;
import com.welsatec.metrozhengzhou.R;
import com.welsatec.metrozhengzhou.util.EventBusHelper;
import com.welsatec.metrozhengzhou.util.PrefsUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity {

    /**
     * 页面请求接口
     */
    protected HttpManager presenter;
    /**接收退出广播 的所使用到的BroadcastReceiver对象和action*/
    private BaseActivityBroadReceiver closeReceiver;
    /**
     * Built from the package name and BaseActivity's own class name, not the subclass's, so every
     * subclass registers for the same action.
     */
    protected String broadcastAction;//关闭广播行为
    /**
     * Read once in onCreate from the isKnowProtocolTip preference, defaulting to false. While it
     * is false, the analytics onResume and onPause calls are skipped.
     */
    private boolean knowProtocolTip;

    /**注册广播*/
    private void registerCloseReceiver() {
        this.closeReceiver = new BaseActivityBroadReceiver();
        broadcastAction = getPackageName()+"/"+BaseActivity.class.getName();
        IntentFilter filter = new IntentFilter(broadcastAction);
        this.registerReceiver(this.closeReceiver, filter);
    }

    /**
     * 接收关闭广播
     */
    public class BaseActivityBroadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to 0, so only an intent with closeAll equal to 1 finishes
            // the activity.
            int close = intent.getIntExtra("closeAll", 0);
            if (close == 1) {
                finish();
            }
        }
    }


    /**
     * Applies the white bar first, then the vendor-specific dark-icon flags, then the standard
     * light-status-bar flag, so the icons stay readable on white.
     */
    protected void initStatusBar() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.white));
        //针对 小米、魅族手机
        setMiuiStatusBarDark(this, true);
        setMeizuStatusBarDark(this, true);
        //状态栏字体为黑色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    //修改小米手机状态栏字体颜色为黑色
    private static void setMiuiStatusBarDark(@NonNull Activity activity, boolean darkmode) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            // Looked up by reflection because the class exists only on some vendor builds.
            // Elsewhere the exception is swallowed and nothing changes.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The second argument is the mask, so only the dark-mode bit changes: it is set to the
            // flag when darkmode is true and cleared to 0 otherwise.
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception ignored) {
        }
    }

    //修改魅族手机状态栏字体颜色为黑色
    private static void setMeizuStatusBarDark(@NonNull Activity activity, boolean darkmode) {
        try {
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The field is static, hence the null receiver. The bit is ORed into or cleared from
            // meizuFlags, then written back through setAttributes so the window applies it.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(layoutParams);
            if (darkmode) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(layoutParams, value);
            activity.getWindow().setAttributes(layoutParams);
        } catch (Exception ignored) {
        }
    }

    /**
     * 设置状态栏颜色
     *
     * @param color
     */
    protected void setStatusBarColorCompat(@ColorInt int color) {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(color);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Resetting visibility to 0 also clears the light-status-bar flag set by initStatusBar, so
        // after this call the icons return to light colors.
        window.getDecorView().setSystemUiVisibility(0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        EventBusHelper.register(this);
        presenter=HttpManager.getInstance();
        registerCloseReceiver();
        knowProtocolTip= (boolean) PrefsUtils.get(this, "isKnowProtocolTip",false);
    }


    /**
     * 关闭所有页面的广播
     */
    public void sendBroadcast()
    {
        Intent intent = new Intent(this.broadcastAction);
        intent.putExtra("closeAll", 1);
        this.sendBroadcast(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        // Pairs with registerCloseReceiver in onCreate; unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(closeReceiver);

        // 退出时候取消请求
        presenter.cancelRequest(this);
    }

    public final void startAnimActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }
    public final void startAnimActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    public final void animFinish() {
        super.finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the first down event of a back press and ignores auto-repeats from a held
        // key. It returns false for every key, including back.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            animFinish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        }
        return false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        if(knowProtocolTip){
            Logger.d("onPause==");
            MobclickAgent.onPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(knowProtocolTip){
            Logger.d("onResume==");
            MobclickAgent.onResume(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmptyEvent(Object event) {
        // empty
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Routes the action-bar up button to the same path as the hardware back button.
            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    protected final Context getContext() {
        return this;
    }


}

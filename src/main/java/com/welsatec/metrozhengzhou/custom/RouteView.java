/*
 * Compound route card that inflates the custom_route layout into itself and exposes the title,
 * content, taxi, clock, tip and list views as public fields for callers to fill. setData parses a
 * JSON string and sets only the title.
 */
package com.welsatec.metrozhengzhou.custom;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welsatec.metrozhengzhou.R;

public class RouteView extends LinearLayout {
    private Context context;
    public Button arrowButton; //箭头
    public TextView titleView;//标题
    public TextView contentView;//内容
    public TextView taxiView;//骑车
    public TextView clockView; //时间
    public ImageView clockIcon;//时钟图标
    public TextView tipView; //提示
    public LinearLayout tipLayout; //提示容器
    public ListView routeListView; //线路列表
    /**
     * Chains to the three-argument constructor with default style 0, so initViews runs exactly
     * once.
     */
    public RouteView(Context context) {
        this(context, null);
    }

    public RouteView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RouteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        this.context  = context;
        initViews();
    }

    /**
     * Callable only on API 21 and later, where LinearLayout has the defStyleRes constructor; it
     * does not chain, so it calls initViews itself.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RouteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context  = context;
        initViews();
    }

    /**
     * Inflating with this as root attaches the layout's views as children, so the lookups below
     * find them; the public fields stay null until this runs.
     */
    protected void initViews() {
       LayoutInflater.from(context).inflate(R.layout.custom_route,this);
       arrowButton = this.findViewById(R.id.btnArrow);
       titleView = this.findViewById(R.id.tvTitle);
        contentView = this.findViewById(R.id.tvContent);
        taxiView = this.findViewById(R.id.tvTaxi);
       clockView = this.findViewById(R.id.tvClock);
       clockIcon = this.findViewById(R.id.ivClock);
        tipView = this.findViewById(R.id.tvTip);
        tipLayout = this.findViewById(R.id.layoutTip);
        routeListView = this.findViewById(R.id.listView);
    }

    /**
     * jsonString must parse to a JSON object. The title gets the value stored under the key
     * "2134", and invalidate requests a redraw.
     */
    public void setData(String jsonString) {
        JSONObject json = JSON.parseObject(jsonString);
        titleView.setText(json.getString("2134"));
        invalidate();
    }
}

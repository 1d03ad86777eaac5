/*
 * Shows a Baidu map full screen under a title bar reading "地图", and the bar's left button closes
 * the screen.
 */
package com.selmemex.mobile.activity.findcar;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.selmemex.mobile.R;
import com.selmemex.mobile.activity.BasicActivity;

public class ShowMapActivity extends BasicActivity implements
        View.OnClickListener {

	private MapView mMapView;
    private Button title_iv_left,title_iv_right;
    private TextView title_text_center;
    BaiduMap mBaiduMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Baidu SDK must be initialized before setContentView inflates the layout's MapView,
        // so this call comes before super.onCreate.
        SDKInitializer.initialize(getApplicationContext());  
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showmap);
        initViewFromXML();
    }

    //初始化当前页面的控件
    @Override
    public void initView() throws Exception {
    	
        title_iv_left=(Button) findViewById(R.id.title_iv_left);
        title_iv_left.setVisibility(View.VISIBLE);
        title_text_center=(TextView) findViewById(R.id.title_text_center);
        title_text_center.setText("地图");
    	mMapView = (MapView) findViewById(R.id.bmapView);
    	mBaiduMap = mMapView.getMap();
    }

    //初始化当前页面的控件的事件监听
    @Override
    public void initListener() throws Exception {
    	
    	title_iv_left.setOnClickListener(this);
    }

    //初始化数据
    @Override
    public void initData() throws Exception {
    }

    //对点击事件的实现
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // The left title button just finishes, so no result is set.
            case R.id.title_iv_left:finish();
                break;
        }
    }
}

/*
 * Lets the user search for a detailed address inside the province, city and county text passed in
 * as "addressText", then returns the chosen place's latitude, longitude (both as strings) and name
 * as RESULT_OK extras. onCreate geocodes addressText to get a center point; each edit of the input
 * then runs a nearby POI search for the typed keyword around that center. If the center is not
 * known yet, the search falls back to geocoding, and onGetGeoCodeResult restarts the nearby search
 * with the current text. Page 0 of the results fills a list, and tapping an entry that has
 * coordinates ends the activity with the result. Baidu searches run only when ServerConfig.enabled
 * is true.
 */
package com.zx.weipin.ui.city;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.zx.weipin.R;
import com.zx.weipin.address.adapter.PoiAddressAdapter;
import com.zx.weipin.constants.ServerConfig;
import com.zx.weipin.mvp.BaseMvpActivity;
import com.zx.weipin.mvp.ViewReference;
import com.zx.weipin.mvp.resetpassword.ResetPasswordPresenter;
import com.zx.weipin.mvp.resetpassword.ResetPasswordView;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.KeyboardUtil;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.StringUtil;

import java.util.ArrayList;

/**
 * 省属详细地址选择界面
 */
public class SelectDetailAddressActivity extends BaseMvpActivity implements View.OnClickListener,
        View.OnFocusChangeListener, OnGetGeoCoderResultListener,
        OnGetPoiSearchResultListener, ResetPasswordView {

    private EditText addressEdit;
    private ListView resultListView;
    private LinearLayout loadingLayout;
    private TextView emptyView;
    /**
     * Shown while a search is pending or results are listed; hidden on blur, on blank input and
     * after a pick.
     */
    private LinearLayout searchLayout;

    private PoiAddressAdapter poiAdapter;
    /**
     * Comes from the "addressText" extra and serves as both the geocoding city and address.
     */
    private String addressText;
    /**
     * Shared with poiAdapter, so it is changed in place and the adapter is notified afterwards.
     */
    private ArrayList<PoiInfo> poiList;
    private static final String logTag = SelectDetailAddressActivity.class.getName();
    /**
     * This activity's own geocoder; it reports to this activity through the listener set in
     * initPoiSearch and is destroyed in onDestroy.
     */
    private GeoCoder geoCoder2;
    // 定义PoiSearch的实例
    private PoiSearch poiSearch;
    //根据文字获取的当前位置坐标
    private LatLng centerLatLng;
    /**
     * Set only from a tapped POI that has a location; it is the source of the coordinates put in
     * the result intent.
     */
    private LatLng selectedLatLng;
    /**
     * Reset to 0 on every text change and when a tapped POI has no location.
     */
    private Double latitude = 0d;
    private Double longitude = 0d;
    private String selectedName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_detail_address);
        // 实例化百度地图的检索工具类
        geoCoder2 = GeoCoder.newInstance();
        // Must follow the line above, because it registers this activity as geoCoder2's listener.
        initPoiSearch();
        // Must follow setContentView, where the base class finds the title bar; 0 selects the
        // default back icon, whose clicks reach onClick.
        setNavigation(0, this, this.getString(R.string.address_select), "", null);
        initViews();
        // Must run before geoSearch, which reads addressText; blank text cancels the activity with
        // a toast.
        handleIntentExtras();

        // Geocodes early so the center point can be ready before the user types.
        geoSearch();
        requestLocationPermission();
    }

    /**
     * 缺少定位权限时请求权限
     */
    public void requestLocationPermission() {
        // Requests permissions when either location permission is missing, with request code 100;
        // the request also includes READ_PHONE_STATE, and nothing here waits for the answer.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(SelectDetailAddressActivity.this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE}, 100);
            return;
        }

    }

    protected ResetPasswordPresenter createAddressPresenter() {
        return new ResetPasswordPresenter(this, this);
    }

    @Override
    protected ViewReference createPresenter() {
        return createAddressPresenter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // leftLL is the title-bar back button wired to this listener by setNavigation.
            case R.id.leftLL:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化POI地点搜索工具类
     */
    private void initPoiSearch() {
        // 初始化百度地图搜索结果监听器
        geoCoder2.setOnGetGeoCodeResultListener(this);
        // 初始化地址搜索工具类
        poiSearch = PoiSearch.newInstance();
        // 初始化地址搜索结果监听器
        poiSearch.setOnGetPoiSearchResultListener(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        addressEdit = (EditText) findViewById(R.id.detailAddressET);
        // Opens the keyboard on the input as soon as the screen is built.
        KeyboardUtil.showKeyboard(addressEdit, this);
        searchLayout = (LinearLayout) findViewById(R.id.searchLL);
        resultListView = (ListView) findViewById(R.id.listView);
        emptyView = (TextView) findViewById(R.id.emptyTV);
        emptyView.setText(getString(R.string.no_search_result));
        loadingLayout = (LinearLayout) findViewById(R.id.searchingLL);

        poiList = new ArrayList<>();
        poiAdapter = new PoiAddressAdapter(this, poiList);
        resultListView.setAdapter(poiAdapter);
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                KeyboardUtil.hideKeyboard(view);

                // position indexes poiList, the list the adapter displays.
                PoiInfo poiInfo = poiList.get(position);
                // 选中地址
                addressEdit.setText(poiInfo.name);
                searchLayout.setVisibility(View.GONE);

                // 有坐标时返回选中的地址
                if(poiInfo.location!=null){
                    latitude = poiInfo.location.latitude;
                    longitude = poiInfo.location.longitude;
                    selectedLatLng = poiInfo.location;
                    selectedName = poiInfo.name;

                    LogUtil.debug(logTag, "onItemClick poiInfo.city: " + poiInfo.city);
                    Intent intent = new Intent();
                    // Coordinates go out as strings, so the receiver has to parse them.
                    intent.putExtra("latitude", String.valueOf(selectedLatLng.latitude));
                    intent.putExtra("longitude", String.valueOf(selectedLatLng.longitude));
                    intent.putExtra("detail_address", selectedName);
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    latitude = 0d;
                    longitude = 0d;
                }

            }
        });
        addTextWatcher(addressEdit);
        addressEdit.setOnFocusChangeListener(this);

    }

    /**
     * 读取传入的省市区地址，为空时结束界面
     */
    private void handleIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            addressText = bundle.getString("addressText", "");
            // Blank province/city/county text shows a toast and finishes with RESULT_CANCELED.
            if (StringUtil.isBlank(addressText)) {
                AppUtil.showToastRes(R.string.select_province_city_and_county);
                this.setResult(RESULT_CANCELED);
                this.finish();
            }
        }
    }

    private void geoSearch() {
        // When disabled, nothing is geocoded and centerLatLng stays null.
        if (ServerConfig.enabled) {
            // The full text is the city, and the address is the same text without spaces, e.g. "A
            // B C" becomes "ABC". The boolean only says whether the request was sent; the answer
            // arrives in onGetGeoCodeResult.
            boolean isSubmitted = geoCoder2
                    .geocode(new GeoCodeOption().city(addressText).address(
                            addressText.replace(" ", "")));
            LogUtil.debug(logTag, "geoSearch geocode:" + isSubmitted);

        }
    }

    /**
     * 变化View的显示状态
     */
    private void updateListVisibility() {
        // An empty list shows the empty view; the loading indicator is hidden in both cases.
        if (poiList.size() > 0) {
            emptyView.setVisibility(View.GONE);
            resultListView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            resultListView.setVisibility(View.GONE);
        }
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 添加文本监听器
     *
     * @param editText 要监听的输入框
     */
    private void addTextWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            
            // Guards against re-entry while the block below runs, in case that block causes
            // another text change.
            private boolean changing = false;
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Only the address input reacts; editText is the captured method parameter.
                switch (editText.getId()) {
                    case R.id.detailAddressET:
                        // Any edit invalidates earlier coordinates.
                        latitude = 0d;
                        longitude = 0d;
                        break;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                switch (editText.getId()) {

                    case R.id.detailAddressET:
                        if (!changing) {
                            LogUtil.debug(logTag, "isChanged afterTextChanged:" + changing);
                            String changedStr = s.toString();
                            LogUtil.debug(logTag, changedStr);
                            changing = true;
                            // Every change starts a new search for the full current text.
                            searchNearby(changedStr);
                            Editable editble = editText.getText();
                            int location = changedStr.length();
                            LogUtil.debug(logTag, "location:" + location);
                            // Puts the cursor at the end of the text.
                            Selection.setSelection(editble, location);
                            changing = false;
                        }
                        break;
                }
            }

        });
    }

    /**
     * 根据地点，搜索周边位置
     *
     * @param location 搜索关键字
     */
    private void searchNearby(String location) {
        LogUtil.debug(logTag, "searchNearBy");
        // 判断网路状态
        if (ServerConfig.enabled) {
            // A blank keyword does nothing and leaves the search area as it was.
            if (!StringUtil.isBlank(location)) {
                LogUtil.debug(logTag, "mAddressStr:" + addressText + ",latLng == null?:" + (centerLatLng == null));
                // 判断省市区是否填写
                if (!StringUtil.isBlank(addressText)) {
                    if (null != centerLatLng) {
                        LogUtil.debug(logTag, "" + latitude + longitude);
                        // 构造周边地址搜索参数对象
                        PoiNearbySearchOption nearbyOption = new PoiNearbySearchOption();
                        // Searches around the geocoded center within a 100000 m radius and asks
                        // only for page 0; results arrive in onGetPoiResult.
                        nearbyOption.location(centerLatLng);
                        nearbyOption.keyword(location);
                        nearbyOption.radius(100000);
                        nearbyOption.pageNum(0);
                        // 搜索指定位置周边的POI
                        poiSearch.searchNearby(nearbyOption);
                        // 显示搜索区域和加载中
                        searchLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (null == centerLatLng) {
                            // Without a center, geocode again; onGetGeoCodeResult then reruns this
                            // method with the current input, and the loading view stays until a
                            // result callback calls updateListVisibility.
                            this.geoSearch();
                            searchLayout.setVisibility(View.VISIBLE);
                            loadingLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                }
            }
        } else {
            AppUtil.showToastRes(R.string.no_network);
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // On failure the search ends with no result; the next typed text tries again.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            // Hides the loading view; the list keeps its previous contents.
            AppUtil.showToast(getString(R.string.no_search_result));
            updateListVisibility();
            LogUtil.debug(logTag, "onGetGeoCodeResult error");
        } else {
            // Storing the center lets later searches skip geocoding; the nearby search then reruns
            // with the trimmed current input.
            centerLatLng = new LatLng(result.getLocation().latitude,
                    result.getLocation().longitude);
            LogUtil.debug(logTag, "onGetGeoCodeResult getAddress:" + result.getAddress());
            // 进行周边搜索
            this.searchNearby(addressEdit.getText().toString().trim());

        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
        // Reverse-geocode results are only logged on failure and otherwise ignored.
        if (arg0 == null || arg0.error != SearchResult.ERRORNO.NO_ERROR) {
            LogUtil.debug(logTag, "onGetReverseGeoCodeResult error: ");

        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        // Shows either a not-found message or the place's name and address.
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            AppUtil.showToast("抱歉，未找到结果");
        } else {
            AppUtil
                    .showToast(result.getName() + ": " + result.getAddress());
        }

    }

    @Override
    public void onFocusChange(View view, boolean isFocus) {
        switch (view.getId()) {
            case R.id.detailAddressET:
                // Gaining focus with non-blank text shows the search area and searches; blank text
                // or losing focus hides it.
                if (isFocus) {
                    LogUtil.debug(logTag, "onFocusChange");
                    // 输入不为空时才进行搜索
                    String location = addressEdit.getText().toString().trim();
                    if (StringUtil.isBlank(location)) {
                        searchLayout.setVisibility(View.GONE);
                    } else {
                        searchLayout.setVisibility(View.VISIBLE);
                        searchNearby(location);
                    }
                } else {
                    searchLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onGetPoiResult(PoiResult result) {

        LogUtil.debug(logTag, "onGetPoiResult");
        // A null or failed result empties the list.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            AppUtil.showToast(getString(R.string.no_search_result));
            // 查询结果为空的时候，清空Adapter
            poiList.clear();
            updateListVisibility();
            poiAdapter.notifyDataSetChanged();
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // 第一页结果时刷新列表
            if (result.getCurrentPageNum() == 0) {
                poiList.clear();
                poiAdapter.notifyDataSetChanged();
                // The list is cleared and refilled in place so the adapter keeps the same list
                // object.
                poiList.addAll(result.getAllPoi());
                poiAdapter.notifyDataSetChanged();
                updateListVisibility();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The activity's own search tools are released before super.onDestroy, which destroys the
        // base class geocoder separately.
        geoCoder2.destroy();
        poiSearch.destroy();
        super.onDestroy();
    }
}

/*
 * Shows the cities of the province held in the shared CityAddressBean singleton as a grid and
 * records the tapped city back into that bean. City and district lists come from two tables
 * grouped by parent id; city codes come from a name-to-code map in CityCodeUtil. A tap stores the
 * city, sets the county to the district named by R.string.whole (or "-1" when there is none), and
 * asks the host activity, which must implement OnCitySelectedListener, to switch to tab 3. Without
 * fragment arguments nothing is loaded and no view is returned.
 */
package com.zx.weipin.ui.city;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zx.weipin.R;
import com.zx.weipin.address.adapter.CityGridAdapter;
import com.zx.weipin.bean.db.CityAddressBean;
import com.zx.weipin.bean.db.CityInfo;
import com.zx.weipin.db.CityDataDao;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.city.CityCodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 城市选择页面
 */
public class CityAddressFragment extends Fragment implements
        AdapterView.OnItemClickListener {
    // 用于调用的回调接口,让使用它的Activity去实现
    public interface OnCitySelectedListener {
        /**
         * Receives the index of the tab the host should show next; this fragment always passes 3
         * after a city is tapped.
         */
        public void onTabSelected(int position);
    }

    /**
     * Holds the host activity, cast in onAttach.
     */
    private OnCitySelectedListener callback;

    private CityDataDao dbHelper;
    // 显示市的网格视图
    private GridView cityGrid;
    // 城,区地址
    private CityAddressBean addressBean;
    // 是否银行地址选择
    private boolean isBankAddress;
    /**
     * Supplies the per-province city name lists and the map from city name to code.
     */
    private CityCodeUtil cityDataManager;
    // 中国城市的编码
    private HashMap<String, List<CityInfo>> cityMap;
    // 县城的编码
    private HashMap<String, List<CityInfo>> districtMap;

    // 城市集合
    private ArrayList<String> cityNames;

    private CityGridAdapter cityAdapter;

    /**
     * Needs addressBean to be set first, since it reads the province id; both maps are keyed by
     * parent id.
     */
    private void loadCityData() {
        dbHelper = CityDataDao.getInstance(getActivity());
        cityDataManager = CityCodeUtil.getInstance();

        // 按父分组
        cityMap = dbHelper.groupCitiesByParent("SYS_CITY");
        districtMap = dbHelper.groupCitiesByParent("SYS_DISTRICT");
        // 加载对应的省行政区
        String provinceId = addressBean.getProvinceId();
        // "-1" means no province has been chosen, so the grid gets an empty list; a null id goes
        // to the else branch.
        if ("-1".equals(provinceId)) {
            cityNames = new ArrayList<String>();
        } else {
            cityNames = cityDataManager.loadCities(cityMap,
                    String.valueOf(provinceId));
        }
    }

    /**
     * 初始化界面
     *
     * @param view 根视图
     */
    private void initGridView(View view) {
        cityGrid = (GridView) view.findViewById(R.id.gridView);
        // The current city text is passed in so the adapter can mark it as selected.
        cityAdapter = new CityGridAdapter(getActivity(), cityNames, addressBean.getCityText(), cityGrid, false);
        cityGrid.setAdapter(cityAdapter);
        cityGrid.setOnItemClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        // 这是当fragment被附加到Activity上后调用，比如被加入到Pager
        // 确保宿主Activity实现了那个回调接口.否则抛出一个异常
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here, and the exception is
            // rethrown with the activity's description.
            callback = (OnCitySelectedListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString()
                    + "must implement OnArticleSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container,
                             Bundle savedInstanceState) {
        // 以下码装载了要显示的网格视图
        View view = inflator.inflate(R.layout.fragment_address_gridview,
                container, false);

        Bundle args = getArguments();
        // The singleton is reused, so selections written here are visible to every other user of
        // CityAddressBean.getInstance().
        if (null == addressBean) {
            addressBean = CityAddressBean.getInstance();
        }
        if (null != args) {
            isBankAddress = args.getBoolean(
                    "isBankAddress", false);
            LogUtil.debug("CityAddressPageFragment", "IS_BANK_ADDRESS：" + isBankAddress);
            // 加载城市的数据
            loadCityData();
            // 初始化GridView
            initGridView(view);
        } else {
            // With no arguments the fragment returns no view, and loadCityData and initGridView
            // never run.
            view = null;
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes cityNames, the same list the adapter displays.
        String locationCity = cityNames.get(position);
        // The code is looked up by display name; a name missing from the map stores a null city
        // id.
        String locationId = cityDataManager.getCityCodeMap().get(
                locationCity);
        // 如果点击了就不以默认的滚动地点为准了
        cityAdapter.setSelectedName(locationCity);
        cityAdapter.notifyDataSetChanged();
        // 赋值
        addressBean.setCityId(locationId);
        addressBean.setCityText(locationCity);
        // 判断是否有对应的区域
        addressBean.setCountyId("-1");
        List<CityInfo> districtsList = districtMap.get(String.valueOf(addressBean.getCityId()));
        for (int i = 0; null != districtsList && i < districtsList.size(); i++) {
            CityInfo districtInfo = districtsList.get(i);
            if (districtInfo.getName().equals(
                    AppUtil.getString(R.string.whole))) {
                addressBean.setCountyId(districtInfo.getId());
                break;
            }

        }
        // The county text is set to the whole-area label whether or not a matching district id was
        // found.
        addressBean.setCountyText(AppUtil.getString(R.string.whole));
        callback.onTabSelected(3);
        LogUtil.debug("CityAddressPageFragment", "isBankAddress:"
                + isBankAddress);

    }
}

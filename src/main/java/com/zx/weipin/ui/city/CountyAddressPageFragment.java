/*
 * Lists the counties of the city stored in the shared CityAddressBean and writes the tapped county
 * back into it. onCreateView gets the bean, loadCounties builds the name list from district data
 * keyed by the bean's city id, and initView binds that list to the grid. A tap looks the name up
 * in the helper's countyNameToCode map, stores the id and text, and notifies the host through
 * CountyPickListener.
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
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.city.CityCodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CountyAddressPageFragment extends Fragment implements AdapterView.OnItemClickListener {

    private GridView gridView;
    private CityGridAdapter adapter;
    private CityDataDao cache;

    private HashMap<String, List<CityInfo>> countyMap;
    private ArrayList<String> countyNames;
    private CityCodeUtil districtHelper;
    private CityAddressBean addressBean;

    public interface CountyPickListener {
        public void onCountyPicked();
    }
    private CountyPickListener listener;

    private void loadCounties() {

        cache = CityDataDao.getInstance(getActivity());
        districtHelper = CityCodeUtil.getInstance();
        countyMap = cache.groupCitiesByParent("SYS_DISTRICT");

        String cityId = addressBean.getCityId();
        LogUtil.debug("CountyAddressPageFragment", "cityId:" + cityId);
        // "-1" marks a city that was not resolved; an empty list is shown instead of a lookup.
        if ("-1".equals(cityId)) {
            countyNames = new ArrayList<String>();
        } else {
            countyNames = districtHelper.loadCounties(countyMap, String.valueOf(cityId));
        }
        LogUtil.debug("CountyAddressPageFragment", "countyList:"
                + countyNames.toString() + ",size:" + countyNames.size());

    }

    private void initView(View contentView) {
        gridView = (GridView) contentView.findViewById(R.id.gridView);
        // The current county text is passed so that the adapter can mark the existing pick.
        adapter = new CityGridAdapter(getActivity(), countyNames, addressBean.getCountyText(), gridView, false);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        gridView.setOnItemClickListener(this);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement CountyPickListener makes attach fail with
            // ClassCastException.
            listener = (CountyPickListener)activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + "must implement OnArticleSelectedListener");
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_address_gridview, container, false);

        if (addressBean == null) {
            addressBean = CityAddressBean.getInstance();
        }

        // Runs before initView, because the adapter is built from countyNames.
        loadCounties();
        initView(contentView);

        return contentView;
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String countyText = countyNames.get(position);
        // A name missing from countyNameToCode yields a null id, which is stored as it is.
        String countyId = districtHelper.countyNameToCode.get(countyText);

        adapter.setSelectedName(countyText);
        adapter.notifyDataSetChanged();
        addressBean.setCountyId(countyId);
        addressBean.setCountyText(countyText);
        listener.onCountyPicked();
    }

}

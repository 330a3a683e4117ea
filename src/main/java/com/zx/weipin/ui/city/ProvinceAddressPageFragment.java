/*
 * Lists provinces in a grid and writes the tapped one into the shared CityAddressBean. A real
 * province also sets the city and county to that province's "whole" entries; the whole-nation
 * entry clears the bean instead. Content is built only when arguments are present, and the two
 * argument flags decide which provinces listProvinces returns. Each pick is reported to the host
 * through ProvincePickListener as action 2.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProvinceAddressPageFragment extends Fragment implements AdapterView.OnItemClickListener {

    private GridView gridView;
    private CityGridAdapter adapter;

    private CityDataDao cache;

    private ArrayList<String> provinceNames;
    /**
     * Maps province name to id from the "SYS_PROVINCE" rows; onItemClick looks names up here.
     */
    private HashMap<String, String> provinceCodes;
    private HashMap<String, List<CityInfo>> cityMap;
    private HashMap<String, List<CityInfo>> districtMap;
    private CityAddressBean addressBean;
    
    private boolean isBankAddress;
    private boolean isSecondaryDestination;
    
    public interface ProvincePickListener {
        public void onProvinceAction(int action, boolean animated);
    }
    private ProvincePickListener listener;

    private void loadProvinces() {
        
        cache = CityDataDao.getInstance(getActivity());
        provinceCodes = cache.queryIdsByType("SYS_PROVINCE");
        cityMap = cache.groupCitiesByParent("SYS_CITY");
        districtMap = cache.groupCitiesByParent("SYS_DISTRICT");
        // The flag passed is true only when neither isBankAddress nor isSecondaryDestination is
        // set.
        provinceNames = cache.listProvinces(!isBankAddress & !isSecondaryDestination);

        LogUtil.debug("ProvinceAddressPageFragment", "province_list:" + (provinceNames == null));
        
    }

    private void initView(View contentView) {

        gridView = (GridView) contentView.findViewById(R.id.gridView);
        adapter = new CityGridAdapter(getActivity(), provinceNames, addressBean.getProvinceText(), gridView, false);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (ProvincePickListener)activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + "must implement OnArticleSelectedListener");
        }
    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_address_gridview, container, false);
        
        Bundle bundle = getArguments();
        
        if (addressBean == null) {
            addressBean = CityAddressBean.getInstance();
        }

        if(bundle != null) {
            isBankAddress = bundle.getBoolean("isBankAddress", false);
            isSecondaryDestination = bundle.getBoolean("isSecondaryDestination", false);
            loadProvinces();
            initView(contentView);
        }else {
            // Without arguments no view is returned, and provinceNames and the adapter stay unset.
            contentView = null;
        }

        return contentView;
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String provinceText = provinceNames.get(position);
        adapter.setSelectedName(provinceText);
        adapter.notifyDataSetChanged();

        // Any choice other than the whole-nation label is treated as a specific province.
        if (!provinceText.equals(AppUtil.getString(R.string.whole_nation))) {
            addressBean.setProvinceText(provinceText);
            String provinceId = provinceCodes.get(provinceText);
            addressBean.setProvinceId(provinceId);

            List<CityInfo> list = cityMap.get(String.valueOf(provinceId));
            // If the province has no "whole" city, the bean keeps its previous city id, and the
            // district lookup below uses that id.
            for (int j = 0; list != null && j < list.size(); j++) {
                CityInfo city = list.get(j);
                if (city.getName().equals(AppUtil.getString(R.string.whole))) {
                    addressBean.setCityId(city.getId());
                    break;
                }
            }

            // Keyed by the bean's city id, which after the loop is the province's "whole" city
            // when one was found.
            List<CityInfo> list2 = districtMap.get(String.valueOf(addressBean.getCityId()));

            for (int j = 0; list2 != null && j < list2.size(); j++) {
                CityInfo city = list2.get(j);
                if (city.getName().equals(AppUtil.getString(R.string.whole))) {
                    addressBean.setCountyId(city.getId());
                    break;
                }
            }

            addressBean.setCityText(AppUtil.getString(R.string.whole));
            addressBean.setCountyText(AppUtil.getString(R.string.whole));
        } else {
            // After the clear, only the province text holds the whole-nation label.
            addressBean.clearBean();
            addressBean.setProvinceText(provinceText);
        }
        
        // Animation is off only for the whole-nation pick.
        listener.onProvinceAction(2,!provinceText.equals(AppUtil.getString(R.string.whole_nation)));
    }

}

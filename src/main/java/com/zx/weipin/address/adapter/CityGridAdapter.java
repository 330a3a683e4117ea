/*
 * Shows a list of city names as grid cells and highlights the selected one with a red background
 * and white text. getView first restores the plain white style on every cell, then applies the
 * highlight only when the cell's name equals selectedName. With matchByAddress set, a name match
 * is not enough: the address item at the same position must also have source province, region and
 * county names equal to the province, city and county texts held by the shared CityAddressBean
 * instance.
 */
package com.zx.weipin.address.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.zx.weipin.R;
import com.zx.weipin.bean.common.CommonAddressItemBean;
import com.zx.weipin.bean.db.CityAddressBean;
import com.zx.weipin.util.StringUtil;

import java.util.List;

public class CityGridAdapter extends BaseAdapter {
    /**
     * Drives getCount, and in address-matching mode addressItems is read at the same positions.
     */
    private List<String> cityNames;
    private Activity activity;
    private String selectedName;
    private CityAddressBean cityAddress;
    private List<CommonAddressItemBean> addressItems;
    /**
     * When true, highlighting also needs a matching entry in addressItems; when false, a name
     * match alone highlights the cell.
     */
    private boolean matchByAddress;
    private GridView gridView;

    public CityGridAdapter(Activity activity, List<String> cityNames, String selectedName, GridView gridView, boolean matchByAddress) {
        this.cityNames = cityNames;
        this.activity = activity;
        this.selectedName = selectedName;
        this.gridView = gridView;
        this.matchByAddress = matchByAddress;
        if(cityAddress == null){
            // The province, city and county texts compared in getView come from this shared
            // instance and are read again on each bind.
            cityAddress = CityAddressBean.getInstance();
        }
    }

    /**
     * Only stores the name; visible cells change when they are next bound, for example after
     * notifyDataSetChanged.
     */
    public void setSelectedName(String selectedName){
        this.selectedName = selectedName;
    }

    public void setAddressItems(List<CommonAddressItemBean> addressItems) {
        this.addressItems = addressItems;
    }

    @Override
    public int getCount() {
        return cityNames.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CityGridAdapter.CityItemHolder cityItemHolder;
        if (convertView == null) {
            cityItemHolder = new CityGridAdapter.CityItemHolder();
            convertView = View.inflate(activity, R.layout.adapter_address_listview_item, null);
            cityItemHolder.addressText = (TextView) convertView.findViewById(R.id.addressTV);
            convertView.setTag(cityItemHolder);
        } else {
            cityItemHolder = (CityGridAdapter.CityItemHolder) convertView.getTag();
        }

        // Cells are recycled, so the default style is reapplied before deciding on a highlight;
        // otherwise a reused cell could keep the red look of an earlier row.
        cityItemHolder.addressText.setBackgroundResource(R.drawable.white_square_circle_btn);
        cityItemHolder.addressText.setTextColor(Color.BLACK);

        String cityName = cityNames.get(position);
        cityItemHolder.addressText.setText(cityName);

        // A blank selection means no cell is highlighted.
        if(StringUtil.isBlank(selectedName)){
            return convertView;
        }

        if(selectedName.equals(cityName)){
            if(matchByAddress){
                // Without address items nothing can be matched, so the cell stays plain even
                // though its name matches.
                if(addressItems == null || addressItems.size() <=0){
                    return convertView;
                }

                // Assumes addressItems lines up with cityNames: grid position 3 reads addressItems
                // element 3.
                CommonAddressItemBean itemBean = addressItems.get(position);

                if(itemBean.getSourceProvinceName().equals(cityAddress.getProvinceText()) && itemBean.getSourceRegionName().equals(cityAddress.getCityText()) && itemBean.getSourceCountyName().equals(cityAddress.getCountyText())){
                    cityItemHolder.addressText.setBackgroundResource(R.drawable.red_square_circle_btn);
                    cityItemHolder.addressText.setTextColor(Color.WHITE);
                }
            }else{
                cityItemHolder.addressText.setBackgroundResource(R.drawable.red_square_circle_btn);
                cityItemHolder.addressText.setTextColor(Color.WHITE);
            }
        }

        return convertView;
    }

    class CityItemHolder {
        TextView addressText;
    }
}

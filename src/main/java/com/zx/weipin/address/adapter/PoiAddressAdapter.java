/*
 * Binds a list of map search POI results to rows showing each result's name and address. getView
 * reuses the holder stored in the row's tag when a recycled view is given, otherwise inflates the
 * row layout and caches its views in a new holder. It then reads the PoiInfo at the position and
 * copies its name and address into the two text views.
 */
package com.zx.weipin.address.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.zx.weipin.R;
import com.zx.weipin.util.LogUtil;

import java.util.List;

public class PoiAddressAdapter extends BaseAdapter {
    /**
     * These fields are overwritten on every getView call, so they hold the values of the most
     * recently bound row, not a selection.
     */
    private String name = "";
    private String address = "";
    private String phone = "";
    private double latitude = 0D;
    private double longitude = 0D;
    private List<PoiInfo> poiInfos;

    private Activity activity;

    public PoiAddressAdapter(Activity activity,List<PoiInfo> poiInfos) {
        this.activity = activity;
        this.poiInfos = poiInfos;
    }

    @Override
    public int getCount() {
        return poiInfos.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        PoiItemHolder holder = null;
        View view = null;
        // A recycled row already carries its PoiItemHolder in the tag, so its child views are not
        // looked up again.
        if (convertView != null) {
            view = convertView;
            holder = (PoiItemHolder) view.getTag();
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.adapter_address_detail_list_item, null);

            holder = new PoiItemHolder();
            holder.nameText = (TextView) view.findViewById(R.id.nameTV);
            holder.addressText = (TextView) view.findViewById(R.id.addressTV);
            holder.containerLayout = (LinearLayout) view.findViewById(R.id.listItemLL);
            view.setTag(holder);
        }

        // Logs the list size and the location of each bound result at debug level.
        LogUtil.debug("AddressDetailListAdapter","poiInfos:" + poiInfos.size());

        PoiInfo poiInfo = poiInfos.get(position);
        LogUtil.debug("AddressDetailListAdapter","poiInfo.location:" + poiInfo.location);
        name = poiInfo.name;
        address = poiInfo.address;
        phone = poiInfo.phoneNum;

        holder.addressText.setText(address);
        holder.nameText.setText(name);

        return view;
    }

    class PoiItemHolder {
        public TextView nameText;
        public TextView addressText;
        public LinearLayout containerLayout;
    }
}

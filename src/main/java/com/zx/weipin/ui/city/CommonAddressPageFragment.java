/*
 * Shows the user's recent addresses as a grid of names and writes the tapped one into the shared
 * CityAddressBean. onCreateView reads the argument flags, initData loads the city and district
 * groupings, and initViews binds the adapter and starts loadAddresses. loadAddresses reads recent
 * addresses either from the local DAO or from a network request. Both paths fill items, derive
 * displayNames in the same order, set state and call updateVisibility so one layer shows. Picks
 * and empty results reach the hosting activity through PageActionListener, which the activity must
 * implement.
 */
package com.zx.weipin.ui.city;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.zx.weipin.R;
import com.zx.weipin.address.adapter.CityGridAdapter;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.common.CommonAddressBean;
import com.zx.weipin.bean.common.CommonAddressItemBean;
import com.zx.weipin.bean.db.CityAddressBean;
import com.zx.weipin.bean.db.CityInfo;
import com.zx.weipin.constants.ResultCodes;
import com.zx.weipin.db.CityAddressDao;
import com.zx.weipin.db.CityDataDao;
import com.zx.weipin.geo.AddressIdResolver;
import com.zx.weipin.network.HttpManager;
import com.zx.weipin.network.NetworkTask;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonAddressPageFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView gridView;
    private CityGridAdapter adapter;
    private CityDataDao cache;
    private AddressIdResolver cityResolver;
    /**
     * Cities grouped under their parent province id; used to find a province's "whole" city.
     */
    private HashMap<String, List<CityInfo>> cityMap;
    /**
     * Districts grouped under their parent city id; used to find a city's "whole" district.
     */
    private HashMap<String, List<CityInfo>> districtMap;
    /**
     * Shared singleton that receives the picked address; other pages read the same instance.
     */
    private CityAddressBean addressBean;
    /**
     * Kept parallel to displayNames: index i of displayNames is the label for items.get(i), and
     * onItemClick relies on this.
     */
    private List<CommonAddressItemBean> items;
    private List<String> displayNames;
    private CityAddressDao localDao;
    public interface PageActionListener { 
        /**
         * Action 1 (not animated) is sent when the list is empty and emptyToProvince is set;
         * action 3 (animated) is sent after a pick.
         */
        public void onPageAction(int action,boolean animated);
    }
    private PageActionListener listener;

    // 0/1 loading, 3 error, 4 empty, 5 content shown
    private int state = 0;
    private FrameLayout errorLayout, loadingLayout, emptyLayout;

    /**
     * Chooses the network request over the local recent-address query; comes from the
     * "netCommonAddress" argument.
     */
    private boolean fromNetwork;
    private boolean emptyToProvince;
    private boolean secondaryDestination;

    /**
     * Falls back to the most specific level that is neither blank nor the localized "whole" text,
     * checking county, then city, then province. For example, ("P", "C", whole) returns "C", and
     * ("P", whole, blank) returns "P". The province itself is returned unchecked.
     */
    private String chooseDisplayName(String province, String city, String county) {
        if (StringUtil.isBlank(county)
                || county.equals(AppUtil.getAppContext().getString(R.string.whole))) {
            if (StringUtil.isBlank(city)
                    || city.equals(AppUtil.getAppContext().getString(R.string.whole))) {
                county = province;
            } else {
                county = city;
            }
        }
        return county;
    }

    private void initViews(View contentView) {
        errorLayout = (FrameLayout) contentView.findViewById(R.id.pageError);
        loadingLayout = (FrameLayout) contentView.findViewById(R.id.pageLoading);
        emptyLayout = (FrameLayout) contentView.findViewById(R.id.pageEmpty);
        errorLayout.setOnClickListener(this);
        gridView = (GridView) contentView.findViewById(R.id.gridView);

        // The adapter keeps the displayNames list that later steps refill in place. It also gets
        // the label of the address already in the bean, so the current pick can be marked.
        adapter = new CityGridAdapter(getActivity(), displayNames, chooseDisplayName(
                addressBean.getProvinceText(), addressBean.getCityText(),
                addressBean.getCountyText()), gridView, true);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // Must run after the adapter is set, because the load paths call adapter methods.
        loadAddresses();
    }

    /**
     * Resolves the item's source names to ids and writes ids and texts into addressBean. Each id
     * starts at "-1" and keeps that value when its branch does not set it, so an item with blank
     * county and province gets "-1" for all three. With a county name, all three ids come from the
     * resolver. With only a province (and maybe a city), the county becomes the city's "whole"
     * district.
     */
    private void applySourceAddress(CommonAddressItemBean item) {

        String provinceId = "-1", cityId = "-1", countyId = "-1";

        String provinceText = item.getSourceProvinceName();
        String cityText = item.getSourceRegionName();
        String countyText = item.getSourceCountyName();

        if (!StringUtil.isBlank(countyText)) {
            provinceId = cityResolver.getProvinceId(provinceText);
            cityId = cityResolver.getCityId(cityText, String.valueOf(provinceId));
            countyId = cityResolver.getDistrictId(countyText, String.valueOf(cityId));
        } else if (!StringUtil.isBlank(provinceText)) {
            provinceId = cityResolver.getProvinceId(provinceText);
            // A province alone takes the province's "whole" city.
            if (StringUtil.isBlank(cityText)) {
                // If the province has no "whole" city, cityId stays "-1" and cityText stays blank,
                // so the district lookup below is keyed by "-1".
                List<CityInfo> cities = cityMap.get(String.valueOf(provinceId));
                for (int j = 0; cities != null && j < cities.size(); j++) {
                    CityInfo city = cities.get(j);
                    if (city.getName().equals(AppUtil.getAppContext().getString(R.string.whole))) {
                        cityId = city.getId();
                        cityText = AppUtil.getAppContext().getString(R.string.whole);
                        break;
                    }
                }
            } else {
                cityId = cityResolver.getCityId(cityText, String.valueOf(provinceId));
            }
            // Whether the city came from the resolver or from the "whole" entry, the county is
            // that city's "whole" district.
            List<CityInfo> counties = districtMap.get(String.valueOf(cityId));
            for (int j = 0; counties != null && j < counties.size(); j++) {
                CityInfo county = counties.get(j);
                if (county.getName().equals(AppUtil.getAppContext().getString(R.string.whole))) {
                    countyId = county.getId();
                    countyText = AppUtil.getAppContext().getString(R.string.whole);
                    break;
                }
            }
        }

        // All six setters run in every branch, so an item that resolves nothing overwrites the
        // previous pick with "-1" ids.
        addressBean.setProvinceId(provinceId);
        addressBean.setProvinceText(provinceText);
        addressBean.setCityId(cityId);
        addressBean.setCityText(cityText);
        addressBean.setCountyId(countyId);
        addressBean.setCountyText(countyText);
    }

    /**
     * Must run before initViews, because the adapter takes displayNames and loadAddresses uses
     * items and both maps.
     */
    private void initData() {
        cache = CityDataDao.getInstance(getActivity());
        localDao = CityAddressDao.getInstance(getActivity());
        cityResolver = new AddressIdResolver(getActivity());
        cityMap = cache.groupCitiesByParent("SYS_CITY");
        districtMap = cache.groupCitiesByParent("SYS_DISTRICT");
        items = new ArrayList<CommonAddressItemBean>();
        displayNames = new ArrayList<String>();
    }

    /**
     * Exactly one layer is shown for states 0/1, 3, 4 and 5, and none for any other value.
     */
    private void updateVisibility() {
        loadingLayout.setVisibility((state == 0 || state == 1) ? View.VISIBLE : View.INVISIBLE);
        errorLayout.setVisibility(state == 3 ? View.VISIBLE : View.INVISIBLE);
        emptyLayout.setVisibility(state == 4 ? View.VISIBLE : View.INVISIBLE);
        gridView.setVisibility(state == 5 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shows the loading layer first. It clears items but not displayNames, which buildDisplayNames
     * later rebuilds. On the network path, the old names remain until a response arrives, so the
     * failure branches choose between error (3) and content (5) by whether earlier names exist.
     */
    private void loadAddresses() {

        state = 1;
        updateVisibility();

        items.clear();

        if (fromNetwork) {
            loadNetworkAddresses();
        } else {
            loadLocalAddresses();
        }

    }

    private void loadLocalAddresses() {

        // Local results are added as returned; duplicate removal runs only on the network path.
        ArrayList<CommonAddressItemBean> list = localDao.queryRecentAddresses();
        items.addAll(list);

        buildDisplayNames();

        if (displayNames.size() == 0) {
            state = 4;
        } else {
            state = 5;
        }
        updateVisibility();
        adapter.setAddressItems(items);
        adapter.notifyDataSetChanged();

        // May redirect the host to the province page when the list turned out empty.
        notifyPageAction();

    }
    private void loadNetworkAddresses() {
        new NetworkTask(getActivity()) {
            // Stays null when the request throws, and onPostExecute then handles it like a failed
            // request.
            private CommonAddressBean response;

            @Override
            public void onPostExecute() {
                if (response != null) {
                    // Only a 200 response with content refreshes the adapter. A null response, a
                    // non-200 status and a 200 without content all fall back to 3 or 5 by existing
                    // names, and a non-200 status also shows the server message as a toast.
                    if (response.status == 200) {
                        // A 200 response without content is shown as the error page.
                        if (response.getContent() != null) {
                            if (response.getContent().getTotalNum() > 0) {
                                List<CommonAddressItemBean> list = response.getContent().getItems();
                                items.addAll(list);
                                // Must precede buildDisplayNames so that the labels line up with
                                // the items that remain.
                                removeDuplicateItems();
                                buildDisplayNames();
                            }
                            if (displayNames.size() == 0) {
                                state = 4;
                            } else {
                                state = 5;
                            }
                            updateVisibility();
                            adapter.setAddressItems(items);
                            adapter.notifyDataSetChanged();

                            notifyPageAction();
                        } else {
                            state = displayNames.size() == 0 ? 3 : 5;
                            updateVisibility();
                        }
                    } else {
                        if (displayNames.size() == 0) {
                            state = 3;
                        } else {
                            state = 5;
                        }
                        updateVisibility();

                        LogUtil.debug("CommonAddressPageFragment", "error");
                        AppUtil.showToast(response.getMessage());
                    }
                } else {
                    if (displayNames.size() == 0) {
                        state = 3;
                    } else {
                        state = 5;
                    }
                    updateVisibility();
                }
            }
            @Override
            public void doInBackground() {

                // The request body wraps a content map (user id, page 1, count "10") together with
                // inCode and tokenId; onPostExecute reads the response stored here.
                Map<String, Object> content = new HashMap<String, Object>();
                content.put("userId", ApplicationInfo.getInstance().getUserId());
                content.put("page", 1);
                content.put("count", "10");

                Map<String, Object> bean = new HashMap<String, Object>();
                bean.put("inCode", ResultCodes.emptyValue);
                bean.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                bean.put("content", content);
                try {
                    response = HttpManager.request(getActivity(), bean, CommonAddressBean.class,
                            true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();

    }
    /**
     * Compares every pair of items by their three source names and collects the earlier item of
     * each matching pair. For three entries naming the same place, the first two are collected and
     * the third is not; removeAll then drops the collected entries.
     */
    private void removeDuplicateItems(){
        List<CommonAddressItemBean> duplicates = new ArrayList<CommonAddressItemBean>();
        for(int i = 0 ; i < items.size()-1; i++){
            for(int j = i + 1 ; j < items.size(); j++){
                CommonAddressItemBean item1 = items.get(i);
                CommonAddressItemBean item2 = items.get(j);
                if(item1.getSourceProvinceName().equals(item2.getSourceProvinceName())
                        && item1.getSourceRegionName().equals(item2.getSourceRegionName())
                        && item1.getSourceCountyName().equals(item2.getSourceCountyName())){
                    duplicates.add(item1);
                }
            }
        }
        items.removeAll(duplicates);
    }
    
    /**
     * Acts only in the empty state (4) with emptyToProvince set; in every other case nothing is
     * sent.
     */
    protected void notifyPageAction(){
        if (state == 4) {
            if(emptyToProvince){
                listener.onPageAction(1,false);
            }
        } 
    }
    /**
     * Rebuilds displayNames in items order, so grid position p maps to items.get(p). The adapter
     * is notified right after the clear, before the list is refilled.
     */
    protected void buildDisplayNames() {
        displayNames.clear();
        adapter.notifyDataSetChanged();

        if (items.size() > 0) {
            for (CommonAddressItemBean item : items) {
                String provinceText = item.getSourceProvinceName();
                String cityText = item.getSourceRegionName();
                String countyText = item.getSourceCountyName();
                displayNames.add(chooseDisplayName(provinceText, cityText, countyText));
            }

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement PageActionListener makes attach fail with
            // ClassCastException.
            listener = (PageActionListener)activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + "must implement OnArticleSelectedListener");
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the error layer retries the network request, showing the loading layer
            // first.
            case R.id.pageError:
                state = 1;
                updateVisibility();
                loadNetworkAddresses();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the shared singleton, so a pick made on other pages is visible here.
        if (addressBean == null) {
            addressBean = CityAddressBean.getInstance();
        }
        View contentView = inflater.inflate(R.layout.fragment_common_address_gridview, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromNetwork = bundle.getBoolean("netCommonAddress", false);
            emptyToProvince = bundle.getBoolean("isCommonEmptyToProvince", false);
            secondaryDestination = bundle.getBoolean("isSecondaryDestination", false);
        }
        initData();
        initViews(contentView);
        return contentView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The same position indexes displayNames and items, which stay parallel.
        String name = displayNames.get(position);
        adapter.setSelectedName(name);
        adapter.notifyDataSetChanged();
        applySourceAddress(items.get(position));
        listener.onPageAction(3,true);
    }

}

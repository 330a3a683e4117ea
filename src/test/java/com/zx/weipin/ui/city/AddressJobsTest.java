/*
 * Robolectric tests for the address picker and the detail-address search: they tap grid cells by
 * their shown name, read the result intent the picker finishes with, and feed that result back
 * into home's address bar and position posting. FedGeocoder shadows geocoding with the places a
 * test adds, and app.backend holds accounts, common addresses and posted positions. grid finds the
 * visible GridView under the fragment container, position maps a name to its adapter index, pick
 * waits for a name and then taps it, and places lists a page's names without the cells that start
 * with "全".
 */
package com.zx.weipin.ui.city;

import static com.zx.weipin.testing.AppTestRule.tapItem;
import static com.zx.weipin.testing.AppTestRule.type;
import static com.zx.weipin.testing.AppTestRule.tap;
import static com.zx.weipin.testing.AppTestRule.open;
import static com.zx.weipin.testing.AppTestRule.toast;
import static com.zx.weipin.testing.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.weipin.R;
import com.zx.weipin.bean.db.CityAddressCommonBean;
import com.zx.weipin.db.RecordAddressDao;
import com.zx.weipin.testing.AppTestRule;
import com.zx.weipin.testing.FedGeocoder;
import com.zx.weipin.ui.index.IndexActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FedGeocoder.class)
public class AddressJobsTest {
    /**
     * Phone number of the courier each test signs in with; the backend's common addresses and
     * positions are keyed by it.
     */
    private static final String PHONE = "13800000007";

    @Rule
    public final AppTestRule app = new AppTestRule();

    /** The address picker as home's address bar opens it. */
    private static Intent fromHome() {
        // With these extras both city and county are required, which is why confirming after a
        // province alone is refused.
        return new Intent().putExtra("isNoCountyAddress", false).putExtra("cityNecessary", true)
                .putExtra("countyNecessary", true).putExtra("netCommonAddress", false)
                .putExtra("noCommonAddress", true).putExtra("isSecondaryDestination", false);
    }

    /** Taps the named cell of the grid page showing. */
    private static void pick(Activity picker, String name) {
        // Pages load after a tap, so the wait covers both a missing grid and a grid whose adapter
        // does not yet hold the name.
        waitFor(() -> grid(picker) != null && position(grid(picker), name) >= 0);
        GridView grid = grid(picker);
        int position = position(grid, name);
        tapItem(grid, position);
        // Running the main looper lets the tap's posted work switch pages before the caller looks
        // at the grid again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static GridView grid(Activity picker) {
        View content = picker.findViewById(R.id.fragmentContent);
        // Returns null while the container is absent, so the waitFor conditions keep retrying
        // instead of failing.
        return content == null ? null : findGrid(content);
    }

    private static GridView findGrid(View view) {
        // isShown skips grids that sit in the hierarchy but are hidden; the search is depth-first
        // and the first visible grid wins.
        if (view instanceof GridView && view.isShown()) {
            return (GridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GridView found = findGrid(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int position(AdapterView<?> grid, String name) {
        // The adapter is checked on every pass, so a grid without one yields -1. The scan returns
        // the first match, so when province and city share a name, such as "北京市", the earliest
        // cell is picked.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh cell just to read its text;
            // nothing is attached to the grid.
            View cell = grid.getAdapter().getView(i, null, grid);
            TextView text = (TextView) cell.findViewById(R.id.addressTV);
            if (name.equals(text.getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /** The names of the places on the grid page showing, leaving out the "whole" cells. */
    private static java.util.List<String> places(Activity picker) {
        // Waits for at least one cell, so a page that stays empty makes this wait rather than
        // return an empty list.
        waitFor(() -> grid(picker) != null && grid(picker).getAdapter() != null && grid(picker).getAdapter().getCount() > 0);
        java.util.List<String> names = new java.util.ArrayList<String>();
        GridView grid = grid(picker);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            String name = ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.addressTV)).getText().toString();
            if (!name.startsWith("全")) {
                names.add(name);
            }
        }
        return names;
    }

    @Test
    public void everyProvinceLeadsToItsCitiesAndCounties() {
        app.courier(PHONE);
        AddressActivity picker = open(AddressActivity.class, fromHome());
        // The province list is read once, from the first page, before any tab is tapped.
        for (String province : places(picker)) {
            // The test relies on rl_guid2 bringing back the page that lists the provinces before
            // each one is picked.
            tap(picker, R.id.rl_guid2);
            pick(picker, province);
            // Picks the first city of the province, then requires its county page to be non-empty;
            // the province name is the failure message.
            pick(picker, places(picker).get(0));
            assertFalse(province, places(picker).isEmpty());
        }
    }

    @Test
    public void areaPickedProvinceCityCountyFillsHomesAddressBar() {
        app.courier(PHONE);
        IndexActivity home = open(IndexActivity.class);
        tap(home.findViewById(R.id.centerTitleTV));
        // The picker is opened with the very intent home asked for, so it sees home's own extras.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        AddressActivity picker = open(AddressActivity.class, request);
        // The first "北京市" is the province, the second the city on the next page.
        pick(picker, "北京市");
        pick(picker, "北京市");
        pick(picker, "朝阳区");
        tap(picker.findViewById(R.id.rightTV));
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        // The result text joins province, city and county with single spaces.
        assertEquals("北京市 北京市 朝阳区", result.getStringExtra("resultAddressText"));
        CityAddressCommonBean area = (CityAddressCommonBean) result.getSerializableExtra("resultAddressBean");
        assertEquals("朝阳区", area.getCountyText());
        // Handing the result back to home must set its address bar to the county name alone.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals("朝阳区", ((TextView) home.findViewById(R.id.centerTitleTV)).getText().toString());
    }

    @Test
    public void countyIsRequiredWhereTheCallerAsksForIt() {
        app.courier(PHONE);
        AddressActivity picker = open(AddressActivity.class, fromHome());
        pick(picker, "北京市");
        tap(picker.findViewById(R.id.rightTV));
        // Only a province is picked while fromHome requires city and county, so confirming shows
        // this toast.
        assertEquals(picker.getString(R.string.select_province_and_city), toast());
    }

    @Test
    public void incomingAddressTextIsParsedBackIntoItsIds() {
        app.courier(PHONE);
        // Confirming without any tap shows that the space-separated names alone set the selection,
        // ids included.
        AddressActivity picker = open(AddressActivity.class, fromHome().putExtra("addressText", "广东省 深圳市 南山区"));
        tap(picker.findViewById(R.id.rightTV));
        CityAddressCommonBean area = (CityAddressCommonBean) shadowOf(picker).getResultIntent().getSerializableExtra("resultAddressBean");
        assertEquals("南山区", area.getCountyText());
        assertEquals("440300", String.valueOf(area.getCityId()));
    }

    @Test
    public void commonAddressFromTheServerIsChosen() {
        app.courier(PHONE);
        // One common address for this courier, with ids and names for province, city and county.
        app.backend.addCommonAddress(PHONE, 440000, "广东省", 440300, "深圳市", 440303, "南山区");
        AddressActivity picker = open(AddressActivity.class, new Intent().putExtra("netCommonAddress", true)
                .putExtra("countyNecessary", true).putExtra("cityNecessary", true));
        // Exactly one cell means the grid shows only the server's address.
        waitFor(() -> grid(picker) != null && grid(picker).getAdapter() != null && grid(picker).getAdapter().getCount() == 1);
        // The cell text is read rather than fixed, because the test only needs it to contain the
        // county.
        String shown = ((TextView) grid(picker).getAdapter().getView(0, null, grid(picker)).findViewById(R.id.addressTV)).getText().toString();
        assertTrue(shown, shown.contains("南山区"));
        pick(picker, shown);
        tap(picker.findViewById(R.id.rightTV));
        CityAddressCommonBean area = (CityAddressCommonBean) shadowOf(picker).getResultIntent().getSerializableExtra("resultAddressBean");
        assertEquals("南山区", area.getCountyText());
    }

    @Test
    public void commonAddressNamingOnlyAProvinceKeepsTheProvince() {
        app.courier(PHONE);
        // Zero ids and empty names leave the common address with a province only.
        app.backend.addCommonAddress(PHONE, 440000, "广东省", 0, "", 0, "");
        AddressActivity picker = open(AddressActivity.class, new Intent().putExtra("netCommonAddress", true));
        waitFor(() -> grid(picker) != null && grid(picker).getAdapter() != null && grid(picker).getAdapter().getCount() == 1);
        pick(picker, "广东省");
        // Picking that entry must leave its province id in the CityAddressBean singleton.
        assertEquals("440000", String.valueOf(com.zx.weipin.bean.db.CityAddressBean.getInstance().getProvinceId()));
    }

    @Test
    public void bankAddressTabsShowProvincesAndCities() {
        app.courier(PHONE);
        AddressActivity picker = open(AddressActivity.class, new Intent().putExtra("isBankAddress", true));
        pick(picker, "广东省");
        tap(picker, R.id.rl_guid2);
        tap(picker, R.id.rl_guid3);
        // Finding "深圳市" after the two tab taps is this test's whole assertion.
        waitFor(() -> grid(picker) != null && position(grid(picker), "深圳市") >= 0);
    }

    @Test
    public void recentAddressIsOfferedAgain() {
        app.courier(PHONE);
        AddressActivity first = open(AddressActivity.class, fromHome());
        pick(first, "上海市");
        pick(first, "上海市");
        pick(first, "徐汇区");
        tap(first.findViewById(R.id.rightTV));
        // Opened without fromHome's extras; the single cell that then shows must be the address
        // confirmed just before.
        AddressActivity again = open(AddressActivity.class, new Intent().putExtra("countyNecessary", true).putExtra("cityNecessary", true));
        waitFor(() -> grid(again) != null && grid(again).getAdapter() != null && grid(again).getAdapter().getCount() == 1);
        String shown = ((TextView) grid(again).getAdapter().getView(0, null, grid(again)).findViewById(R.id.addressTV)).getText().toString();
        assertTrue(shown, shown.contains("徐汇区"));
        pick(again, shown);
        tap(again.findViewById(R.id.rightTV));
        assertEquals("上海市 上海市 徐汇区", shadowOf(again).getResultIntent().getStringExtra("resultAddressText"));
    }

    @Test
    public void nearbyPlacesForAKeywordCanBePicked() {
        app.courier(PHONE);
        // Two places in the same county; after "国贸" is typed, the list must end up with exactly
        // one entry.
        FedGeocoder.places.add(FedGeocoder.place("朝阳区", "北京市", "北京市", "朝阳区", 39.92, 116.44));
        FedGeocoder.places.add(FedGeocoder.place("国贸大厦", "北京市", "北京市", "朝阳区", 39.91, 116.46));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        com.zx.weipin.constants.ServerConfig.enabled = true;
        SelectDetailAddressActivity detail = open(SelectDetailAddressActivity.class,
                new Intent().putExtra("addressText", "北京市北京市朝阳区"));
        // Half a second of real time is allowed after opening, giving the lookup of addressText
        // time to finish before typing; the deadline is fixed before the wait starts.
        long geocoded = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > geocoded);
        type(detail.findViewById(R.id.detailAddressET), "国贸");
        ListView places = (ListView) detail.findViewById(R.id.listView);
        waitFor(() -> places.getAdapter() != null && places.getAdapter().getCount() == 1);
        tapItem(places, 0);
        assertTrue(detail.isFinishing());
        // Tapping the entry finishes the screen with its latitude as a string, here "39.91".
        assertEquals("39.91", shadowOf(detail).getResultIntent().getStringExtra("latitude"));
    }

    @Test
    public void anAddressTheMapCannotPlaceEndsTheSearch() {
        app.courier(PHONE);
        com.zx.weipin.constants.ServerConfig.enabled = true;
        SelectDetailAddressActivity detail = open(SelectDetailAddressActivity.class,
                new Intent().putExtra("addressText", "北京市北京市朝阳区"));
        // This test adds no places to FedGeocoder, so the typed keyword can match nothing.
        type(detail.findViewById(R.id.detailAddressET), "国贸");
        // The search is over once searchingLL stops showing, and only then is the toast read.
        waitFor(() -> !detail.findViewById(R.id.searchingLL).isShown());
        assertEquals(detail.getString(R.string.no_search_result), toast());
    }

    @Test
    public void positionsThatCouldNotBePostedGoWithTheNextOne() {
        app.courier(PHONE);
        RecordAddressDao records = RecordAddressDao.getInstance(RuntimeEnvironment.getApplication());
        // A pending position stamped ten minutes ago (600000 ms), with longitude and latitude as
        // strings.
        records.insertRecord(String.valueOf(System.currentTimeMillis() - 600000), "116.40", "39.90", 1, "", PHONE);
        FedGeocoder.places.add(FedGeocoder.place("", "北京市", "北京市", "朝阳区", 39.91, 116.46));
        IndexActivity home = open(IndexActivity.class);
        CityAddressCommonBean area = new CityAddressCommonBean();
        area.setProvinceText("北京市");
        area.setCityText("北京市");
        area.setCountyText("朝阳区");
        tap(home.findViewById(R.id.centerTitleTV));
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        // A picked area arriving at home is what starts the new position post.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("resultAddressBean", area));
        // Two posts means the stored record went along with the new one, and the pending table
        // must then be emptied.
        waitFor(() -> app.backend.positionsOf(PHONE).size() == 2);
        waitFor(() -> records.queryPendingRecords().isEmpty());
    }
}

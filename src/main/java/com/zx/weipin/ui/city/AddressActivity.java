/*
 * Lets the user pick a province, city and county across four tabbed fragment pages, or collect up
 * to six such addresses in multi-destination mode, and returns the choice to the caller as an
 * activity result. onCreate reads the intent extras, resolves any incoming address text into IDs
 * stored in the shared CityAddressBean, builds the tab bar, then shows the first page through
 * switchFragment. The fragments call back through the listener methods, which set
 * hasSelectedAddress, refresh the current-selection label and move to another step. The confirm
 * button finishes through confirmAddress for one address or confirmSecondaryAddress for the list,
 * which also saves the chosen ID list to preferences for the next visit.
 */
package com.zx.weipin.ui.city;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.weipin.R;
import com.zx.weipin.bean.db.CityAddressBean;
import com.zx.weipin.bean.db.CityAddressCommonBean;
import com.zx.weipin.bean.db.CityInfo;
import com.zx.weipin.db.CityAddressDao;
import com.zx.weipin.db.CityDataDao;
import com.zx.weipin.ui.base.BaseActivity;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.StringUtil;
import com.zx.weipin.util.city.CityCodeUtil;
import com.zx.weipin.geo.AddressIdResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地址选择页面
 *
 */
public class AddressActivity extends BaseActivity implements View.OnClickListener, CityAddressFragment.OnCitySelectedListener, CommonAddressPageFragment.PageActionListener, CountyAddressPageFragment.CountyPickListener, ProvinceAddressPageFragment.ProvincePickListener {

	private TextView rightView, moreConfirmView, currentSelectView;
	private View cursorImg;
	private TextView guidText1, guidText2, guidText3, guidText4;
	private RelativeLayout guidLayout1, guidLayout2, guidLayout3, guidLayout4, moreLayout;
	private TextView addressText1View, addressText2View, addressText3View, addressText4View, addressText5View, addressText6View;
	private LinearLayout carSourceLayout, deleteLayout1, deleteLayout2, deleteLayout3, deleteLayout4, deleteLayout5, deleteLayout6;

	//屏幕宽度  
	private int screenWidth, initialStep = 0, stepCount, lastPosition = 0;
	private FragmentManager fragmentManager;
	private ProvinceAddressPageFragment provinceFragment;
	private CityAddressFragment cityFragment;
	private CountyAddressPageFragment countyFragment;
	private CommonAddressPageFragment commonAddressFragment;
	/**
	 * Most of these flags come from the intent extras in initData; hasSelectedAddress gates the
	 * multi-address complete button, isCommonEmptyToProvince is passed to the common page and
	 * cleared once its tab is tapped, addressExist holds the last duplicate check, and
	 * hasNoAddress marks incoming text whose province could not be resolved.
	 */
	private boolean countyNecessary, cityNecessary, netCommonAddress, noCommonAddress, bankAddress, noCountyAddress, secondaryDestination, isCommonEmptyToProvince = true, hasSelectedAddress = false, addressExist, hasNoAddress = false;
	private String addressText, addressIds = "", secondaryAddressText;
	/**
	 * Shared argument Bundle given to the province, city and county pages, carrying isBankAddress
	 * and isSecondaryDestination.
	 */
	private Bundle fragmentArgs;
	/**
	 * Singleton bean that this activity and the fragment pages read and write; initData either
	 * clears it or fills it from the incoming text.
	 */
	private CityAddressBean addressBean;
	private AddressIdResolver addressParser;
	/**
	 * Static copy of the last confirmed ID string, set in confirmSecondaryAddress alongside the
	 * preference value.
	 */
	public static String lastAddressIds = "";
	private CityDataDao sysDictDao;
	private HashMap<String, String> provinceMap;
	/**
	 * Dictionary rows grouped by parent ID: cityMap is keyed by province ID and districtMap by
	 * city ID, as parseAddressText looks them up.
	 */
	private HashMap<String, List<CityInfo>> districtMap = null, cityMap = null;
	/**
	 * Parallel six-slot lists built only in multi-address mode: index i is the text view of slot i
	 * and its delete container.
	 */
	private ArrayList<LinearLayout> addressLayouts;
	private ArrayList<TextView> addressTextViews;
	/**
	 * Set to false while the sixth slot holds text, and back to true when a slot frees up.
	 */
	private boolean canAddMore = true;
	/**
	 * moreAddressList holds one ID key per added address, "provinceId-cityId" or
	 * "provinceId-cityId-countyId", seeded from preferences; tempTextList is scratch space for
	 * shifting slot texts in clearAddressesFrom.
	 */
	private List<String> tempTextList, moreAddressList;
	/**
	 * Editor on carOrGoodsPrefs, used to save the confirmed ID list under "lastAddressIdStr".
	 */
	private SharedPreferences.Editor prefsEditor;
	private CityCodeUtil areaManager;
	private CityAddressDao commonAddressDao;
	private boolean bindMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		setNavigation(0, this, "", AppUtil.getString(R.string.confirm), this);
		// initData must run first because initViews reads the extras flags and the bean state;
		// initViews can then set initialStep to 1, so switchFragment has to come last.
		initData();
		initViews();
		switchFragment(initialStep);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The bean is shared through getInstance, so it may still hold a previous selection until
		// it is cleared or overwritten below.
		if (addressBean == null) {
			addressBean = CityAddressBean.getInstance();
		}

		//取得屏幕宽度  
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The width drives both the cursor width and the cursor animation offsets in
		// switchFragment.
		screenWidth = dm.widthPixels;

		fragmentManager = this.getFragmentManager();
		addressParser = new AddressIdResolver(this);
		areaManager = CityCodeUtil.getInstance();
		sysDictDao = CityDataDao.getInstance(this);
		districtMap = sysDictDao.groupCitiesByParent("SYS_DISTRICT");
		cityMap = sysDictDao.groupCitiesByParent("SYS_CITY");
		commonAddressDao = CityAddressDao.getInstance(this);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			addressText = extras.getString("addressText", ""); //页面传过来的地址，不为空时进行地址解析为ID进行定位
			countyNecessary = extras.getBoolean("countyNecessary", false); //是否要求选择到县/区级，默认为不需要
			cityNecessary = extras.getBoolean("cityNecessary", false); //是否要求选择到市级，默认为不需要
			netCommonAddress = extras.getBoolean("netCommonAddress", false); //是否为从网络获取的常用地址，默认为不是
			noCommonAddress = extras.getBoolean("noCommonAddress", false); //是否不需要“常用”选项
			bankAddress = extras.getBoolean("isBankAddress", false); //是否是银行地址，默认为否
			noCountyAddress = extras.getBoolean("isNoCountyAddress", false); //是否没有县级地址，默认为否
			secondaryDestination = extras.getBoolean("isSecondaryDestination", false); //是否允许填写多个地址
			if (secondaryDestination) { //如果允许填写多个地址，则从Extra中取得已有地址
				secondaryAddressText = extras.getString("secondaryAddressText", "");
			}

			bindMode = extras.getBoolean("bind", false);
		}
		// Blank text empties the bean so the pages start with nothing selected; otherwise the text
		// is resolved into IDs that the pages can locate.
		if (StringUtil.isBlank(addressText)) {
			addressBean.clearBean();
		} else {
			parseAddressText();
		}
		fragmentArgs = new Bundle();
		fragmentArgs.putBoolean("isBankAddress", bankAddress);
		fragmentArgs.putBoolean("isSecondaryDestination", secondaryDestination);
		// The multi-address lists, the editor and the province-name map are only built in this
		// mode, and only the multi-address paths use them.
		if (secondaryDestination) {
			tempTextList = new ArrayList<String>();
			moreAddressList = new ArrayList<String>();
			prefsEditor = carOrGoodsPrefs.edit();
			// Maps province name to province ID, as addAddressFromSelection uses it to rebuild ID
			// keys from the displayed names.
			provinceMap = sysDictDao.queryIdsByType("SYS_PROVINCE");
		}
	}

	/**
	 * 初始化界面元素
	 */
	private void initViews() {
		carSourceLayout = (LinearLayout) findViewById(R.id.carSouceLL);
		moreLayout = (RelativeLayout) findViewById(R.id.moreLL);
		// Hidden until at least one address has been added to the multi-address bar.
		carSourceLayout.setVisibility(View.GONE);

		moreConfirmView = (TextView) findViewById(R.id.moreConfirm);
		rightView = (TextView) findViewById(R.id.rightTV);
		if (secondaryDestination) {
			currentSelectView = (TextView) findViewById(R.id.currentSelectTV);
			addressText1View = (TextView) findViewById(R.id.text1TV);
			addressText2View = (TextView) findViewById(R.id.text2TV);
			addressText3View = (TextView) findViewById(R.id.text3TV);
			addressText4View = (TextView) findViewById(R.id.text4TV);
			addressText5View = (TextView) findViewById(R.id.text5TV);
			addressText6View = (TextView) findViewById(R.id.text6TV);
			deleteLayout1 = (LinearLayout) findViewById(R.id.deleteIV1);
			deleteLayout2 = (LinearLayout) findViewById(R.id.deleteIV2);
			deleteLayout3 = (LinearLayout) findViewById(R.id.deleteIV3);
			deleteLayout4 = (LinearLayout) findViewById(R.id.deleteIV4);
			deleteLayout5 = (LinearLayout) findViewById(R.id.deleteIV5);
			deleteLayout6 = (LinearLayout) findViewById(R.id.deleteIV6);

			// Order matters: slot i's text view and delete container share index i in these lists
			// and in moreAddressList.
			addressTextViews = new ArrayList<TextView>();
			addressTextViews.add(addressText1View);
			addressTextViews.add(addressText2View);
			addressTextViews.add(addressText3View);
			addressTextViews.add(addressText4View);
			addressTextViews.add(addressText5View);
			addressTextViews.add(addressText6View);

			addressLayouts = new ArrayList<LinearLayout>();
			addressLayouts.add(deleteLayout1);
			addressLayouts.add(deleteLayout2);
			addressLayouts.add(deleteLayout3);
			addressLayouts.add(deleteLayout4);
			addressLayouts.add(deleteLayout5);
			addressLayouts.add(deleteLayout6);

			//如果是带有已选择地址的请求则进行显示
			if (!StringUtil.isBlank(secondaryAddressText)) {
				// Entries are separated by a full-width semicolon and fill the slots in order; the
				// text must hold at most six entries, since each index is looked up in the
				// six-item lists.
				String[] addressArray = secondaryAddressText.split("；");
				LogUtil.debug("AddressActivity", "address.length:" + addressArray.length);
				for (int i = 0; i < addressArray.length; i++) {
					addressTextViews.get(i).setText(addressArray[i]);
					addressLayouts.get(i).setVisibility(View.VISIBLE);
				}

				if (!StringUtil.isBlank(addressArray[0])) {
					carSourceLayout.setVisibility(View.VISIBLE);
					hasSelectedAddress = true; //标记为已选择地址
				}
				
				// Restores the previously confirmed ID keys into moreAddressList so duplicate
				// checks and the returned ID string include them.
				String lastAddreIdStr = carOrGoodsPrefs.getString("lastAddressIdStr", "");
				if (!StringUtil.isBlank(lastAddreIdStr)) {
					addMoreAddresses(lastAddreIdStr);
				}
			}
			deleteLayout1.setOnClickListener(this);
			deleteLayout2.setOnClickListener(this);
			deleteLayout3.setOnClickListener(this);
			deleteLayout4.setOnClickListener(this);
			deleteLayout5.setOnClickListener(this);
			deleteLayout6.setOnClickListener(this);
		} else {
			moreLayout.setVisibility(View.GONE);
		}

		//如果是单一地址，则根据是否填写过地址设置是否已选择了地址，若地址有内容，则直接定位到省份页面
		if (!secondaryDestination) {
			if (addressBean.isBeanEmpty()) {
				hasSelectedAddress = false;
			} else {
				hasSelectedAddress = true;
				initialStep = 1;
			}
		}

		cursorImg = findViewById(R.id.cursor);

		guidLayout1 = (RelativeLayout) findViewById(R.id.rl_guid1);
		guidLayout2 = (RelativeLayout) findViewById(R.id.rl_guid2);
		guidLayout3 = (RelativeLayout) findViewById(R.id.rl_guid3);
		guidLayout4 = (RelativeLayout) findViewById(R.id.rl_guid4);

		guidText1 = (TextView) findViewById(R.id.tv_guid1);
		guidText2 = (TextView) findViewById(R.id.tv_guid2);
		guidText3 = (TextView) findViewById(R.id.tv_guid3);
		guidText4 = (TextView) findViewById(R.id.tv_guid4);

		guidText1.setText(AppUtil.getString(R.string.common_use));
		guidText2.setText(AppUtil.getString(R.string.province));
		guidText3.setText(AppUtil.getString(R.string.city));
		guidText4.setText(AppUtil.getString(R.string.country));

		// stepCount is the number of visible tabs: four normally, two for bank addresses (province
		// and city), three or two when county is hidden, three without the common tab.
		stepCount = 4;
		//如果为请求银行类型的地址，则直接隐藏“常用”和“县/区”项
		if (bankAddress) {
			guidLayout1.setVisibility(View.GONE);
			guidLayout4.setVisibility(View.GONE);
			stepCount = 2;
			//如果为没有县/区地址，则直接隐藏“县/区”项
		} else if (noCountyAddress) {
			guidLayout4.setVisibility(View.GONE);
			if (bindMode) {
				guidLayout1.setVisibility(View.GONE);
				stepCount = 2;
			} else {
				stepCount = 3;
			}
			//如果不包含常用地址
		} else if (noCommonAddress) {
			guidLayout1.setVisibility(View.GONE);
			stepCount = 3;
		}

		if (secondaryDestination) {
			rightView.setText(AppUtil.getString(R.string.complete));
			rightView.setVisibility(View.VISIBLE);
			rightView.setOnClickListener(this);
		}
		moreConfirmView.setOnClickListener(this);
		guidLayout1.setOnClickListener(this);
		guidLayout2.setOnClickListener(this);
		guidLayout3.setOnClickListener(this);
		guidLayout4.setOnClickListener(this);

		//根据选项个数来设置游标图片宽度  
		LinearLayout.LayoutParams cur_Params = (LinearLayout.LayoutParams) cursorImg.getLayoutParams();
		// Each tab gets an equal share of the width; for example 1080 pixels with three tabs gives
		// a 360-pixel cursor.
		cur_Params.width = screenWidth / stepCount;
		cursorImg.setLayoutParams(cur_Params);
		cursorImg.setPadding(0, 0, 0, 0);
	}

	/**
	 * 解析传入的地址文字得出相应ID
	 */
	private void parseAddressText() {
		// Splits on single spaces into province, city and county; "-1" marks an ID that was not
		// resolved, and a part count other than one, two or three leaves every ID at "-1".
		String[] addressStrArray = addressText.split(" ");
		String provinceId = "-1", cityId = "-1", countyId = "-1", provinceStr = "", cityStr = "", countyStr = "";
		// Three parts: each ID is looked up by name under the parent ID found just before it.
		if (addressStrArray.length == 3) {
			provinceId = addressParser.getProvinceId(addressStrArray[0]);
			cityId = addressParser.getCityId(addressStrArray[1], String.valueOf(provinceId));
			countyId = addressParser.getDistrictId(addressStrArray[2], String.valueOf(cityId));
			provinceStr = addressStrArray[0];
			cityStr = addressStrArray[1];
			countyStr = addressStrArray[2];
		} else if (addressStrArray.length == 2) {
			provinceId = addressParser.getProvinceId(addressStrArray[0]);
			provinceStr = addressStrArray[0];
			cityStr = addressStrArray[1];

			cityId = addressParser.getCityId(addressStrArray[1], String.valueOf(provinceId));

			List<CityInfo> countyList = districtMap.get(String.valueOf(cityId));
			LogUtil.debug("AddressActivity", "provinceId:" + provinceId + ",provinceStr:" + provinceStr);
			LogUtil.debug("AddressActivity", "cityId:" + cityId + ",cityStr:" + cityStr);
			if (countyList != null && countyList.size() > 0) {
				boolean hasWholeCounty = false;//是不是所有县/区
				for (CityInfo countyInfo : countyList) {
					if (countyInfo.getName().equals(getString(R.string.whole))) {
						countyId = countyInfo.getId();
						countyStr = getString(R.string.whole);
						hasWholeCounty = true;
						break;
					}
				}
				if (!hasWholeCounty) {
					countyStr = "";
					countyId = "-1";
				}
			} else {
				countyStr = "";
				countyId = "-1";
			}
		} else if (addressStrArray.length == 1) {
			provinceId = addressParser.getProvinceId(addressStrArray[0]);
			provinceStr = addressStrArray[0];
			List<CityInfo> cityList = cityMap.get(String.valueOf(provinceId));
			if (cityList != null && cityList.size() > 0) {
				for (CityInfo cityInfo : cityList) {
					if (cityInfo.getName().equals(getString(R.string.whole))) {
						cityId = cityInfo.getId();
						cityStr = getString(R.string.whole);
						break;
					}
				}
			}

			List<CityInfo> countyList = districtMap.get(String.valueOf(cityId));
			if (countyList != null && countyList.size() > 0) {
				for (CityInfo countyInfo : countyList) {
					if (countyInfo.getName().equals(getString(R.string.whole))) {
						countyId = countyInfo.getId();
						countyStr = getString(R.string.whole);
						break;
					}
				}
			}

		}
		// Results are written into the shared bean, where the pages read them to show the preset
		// address.
		addressBean.setProvinceId(provinceId);
		addressBean.setProvinceText(provinceStr);
		addressBean.setCityId(cityId);
		addressBean.setCityText(cityStr);
		addressBean.setCountyId(countyId);
		addressBean.setCountyText(countyStr);

		//如果地址是不存在的
		if ("-1".equals(provinceId)) {
			addressBean.clearBean();
			AppUtil.showToastRes(R.string.no_address);
			hasNoAddress = true;
		}
	}

	/**
	 * 移动游标并切换到指定步骤的地址选择页面
	 * @param stepNumber
	 */
	private void switchFragment(int stepNumber) {
		// Shown pages are hidden before the new one replaces the container content.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);

		//根据步骤数量设置游标平移动画  
		TranslateAnimation animation = new TranslateAnimation(lastPosition * screenWidth / stepCount, screenWidth * stepNumber / stepCount, 0, 0);
		// lastPosition is stored before the remapping below, so it stays in tab numbering rather
		// than page numbering.
		lastPosition = stepNumber;
		LogUtil.debug("AddressActivity", "lastPostion----" + lastPosition);
		animation.setDuration(30);
		animation.setFillAfter(true); // True:图片停在动画结束位置 
		cursorImg.startAnimation(animation);

		guidText1.setTextColor(AppUtil.getColor(R.color.black));
		guidText2.setTextColor(AppUtil.getColor(R.color.black));
		guidText3.setTextColor(AppUtil.getColor(R.color.black));
		guidText4.setTextColor(AppUtil.getColor(R.color.black));

		//如果是银行类型地址，对显示地址页面进行特殊处理
		if (stepNumber < 2 && bankAddress) {
			stepNumber++;
		}

		//不显示“常用”时页面顺序后移一位
		if (noCommonAddress) {
			stepNumber++;
		}

		switch (stepNumber) {
		case 0:
			// A new page is created on each switch; the common page gets its own Bundle instead of
			// the shared arguments.
			commonAddressFragment = new CommonAddressPageFragment();
			Bundle commonAddressBundle = new Bundle();
			commonAddressBundle.putBoolean("netCommonAddress", netCommonAddress);
			commonAddressBundle.putBoolean("isCommonEmptyToProvince", isCommonEmptyToProvince);
			commonAddressBundle.putBoolean("isSecondaryDestination", secondaryDestination);
			commonAddressFragment.setArguments(commonAddressBundle);
			transaction.replace(R.id.fragmentContent, commonAddressFragment);
			break;
		case 1:
			provinceFragment = new ProvinceAddressPageFragment();
			provinceFragment.setArguments(fragmentArgs);
			transaction.replace(R.id.fragmentContent, provinceFragment);
			break;
		case 2:
			cityFragment = new CityAddressFragment();
			cityFragment.setArguments(fragmentArgs);
			transaction.replace(R.id.fragmentContent, cityFragment);
			break;
		case 3:
			countyFragment = new CountyAddressPageFragment();
			countyFragment.setArguments(fragmentArgs);
			transaction.replace(R.id.fragmentContent, countyFragment);
			break;
		}
		transaction.commit();
	}

	/**
	 * Province-page callback; step arrives in page numbering and is moved back to tab numbering
	 * when the common tab is absent, since switchFragment adds that offset again.
	 */
	@Override
	public void onProvinceAction(int step, boolean skipShowSelected) {
		if (noCommonAddress) {
			step--;
		}

		// skipShowSelected moves straight on and refreshes the label; otherwise the selection is
		// only marked as made.
		if (skipShowSelected) {
			switchFragment(step);
			if (!secondaryDestination) {
				hasSelectedAddress = true;
			}
			refreshSelectedText(true);
		} else {
			hasSelectedAddress = true;
		}
	}

	@Override
	public void onPageAction(int step, boolean addressExist) {
		if (addressExist) {
			hasSelectedAddress = true;
		}
		refreshSelectedText(addressExist);
		switchFragment(step);

		if (secondaryDestination && addressExist) { //多地址时将所选地址加入列表
			addAddressFromSelection();
		} else if (!secondaryDestination) {
		}
	}

	@Override
	public void onTabSelected(int step) {
		if (noCommonAddress) {
			step--;
		}
		LogUtil.debug("AddressActivity", "step:" + step);
		LogUtil.debug("AddressActivity", "isBankAddress:" + bankAddress);

		if (bankAddress) {
			hasSelectedAddress = true;
		} else if (noCountyAddress) {
			hasSelectedAddress = true;
		} else {
			switchFragment(step);
			if (!secondaryDestination) {
				hasSelectedAddress = true;
			}
		}
		refreshSelectedText(true);
	}

	@Override
	public void onCountyPicked() {
		if (!secondaryDestination) {
			hasSelectedAddress = true;
		}
		refreshSelectedText(true);
	}

	/**
	 * 隐藏Fragment，在切换Fragment之前执行
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Pages are created lazily in switchFragment, so any that were never created are still
		// null and skipped.
		if (commonAddressFragment != null) {
			transaction.hide(commonAddressFragment);
		}
		if (provinceFragment != null) {
			transaction.hide(provinceFragment);
		}
		if (cityFragment != null) {
			transaction.hide(cityFragment);
		}
		if (countyFragment != null) {
			transaction.hide(countyFragment);
		}
	}

	/**
	 * 刷新已选择地址内容
	 * @param showMore
	 */
	private void refreshSelectedText(boolean showMore) {
		//判断是否多选，显示多选界面
		if (secondaryDestination) {
			// Only in multi-address mode: builds "province city county" from the bean, dropping
			// any part that contains the "whole" string; province P with city and county both
			// "whole" shows just "P" after trimming.
			if (showMore) {
				moreLayout.setVisibility(View.VISIBLE);
			}
			String provinceStr = addressBean.getProvinceText();
			String cityStr = addressBean.getCityText();
			String countyStr = addressBean.getCountyText();
			String selectedText = provinceStr + " " + (cityStr.contains(AppUtil.getString(R.string.whole)) ? "" : cityStr) + " " + (countyStr.contains(AppUtil.getString(R.string.whole)) ? "" : countyStr);
			currentSelectView.setText(selectedText.trim());
		}
	}

	/**
	 * 将当前选择的地址加入第一个空的多地址栏
	 */
	private void addAddressFromSelection() {
		if (!canAddMore) {
			AppUtil.showToastRes(R.string.no_more_six);
		}

		// Only the first slot with empty text receives the current selection; the break below
		// stops after that slot.
		for (int i = 0; i < addressTextViews.size(); i++) {
			TextView currentTextView = addressTextViews.get(i);
			String currentTextContent = currentTextView.getText().toString().trim();
			if (TextUtils.isEmpty(currentTextContent)) {
				String provinceStr = addressBean.getProvinceText();
				String cityStr = addressBean.getCityText();
				String countyStr = addressBean.getCountyText();

				// A slot needs a province and a specific city; a missing or "whole" city shows a
				// message and adds nothing.
				if (StringUtil.isBlank(provinceStr) || StringUtil.isBlank(cityStr) || cityStr.contains(AppUtil.getString(R.string.whole))) {
					AppUtil.showToastRes(R.string.select_province_and_city);
					return;
				} else if (countyStr.contains(AppUtil.getString(R.string.whole)) || StringUtil.isBlank(countyStr)) {
					String provinceId = provinceMap.get(provinceStr);
					areaManager.loadCities(cityMap, provinceId);
					String cityId = areaManager.getCityCodeMap().get(cityStr);
					LogUtil.debug("AddressActivity", i + "---provinceId:" + provinceId + ",cityId:" + cityId);
					
					if (!moreAddressList.contains(provinceId + "-" + cityId)) {
						moreAddressList.add(provinceId + "-" + cityId);
						addressExist = false;
					} else {
						addressExist = true;
					}
				} else {
					String provinceId = provinceMap.get(provinceStr);
					areaManager.loadCities(cityMap, provinceId);
					String cityId = areaManager.getCityCodeMap().get(cityStr);

					// A specific county gives a three-part key; loadCounties fills
					// countyNameToCode for that city first.
					areaManager.loadCounties(districtMap, cityId);
					String countyId = areaManager.countyNameToCode.get(countyStr);
					LogUtil.debug("AddressActivity", i + "---provinceId:" + provinceId + ",cityId:" + cityId + ",countyId:" + countyId);

					if (!moreAddressList.contains(provinceId + "-" + cityId + "-" + countyId)) {
						moreAddressList.add(provinceId + "-" + cityId + "-" + countyId);
						addressExist = false;
					} else {
						addressExist = true;
					}
					//选到县/区时显示县/区名
					cityStr = countyStr;
				}

				//如果该地址还没有则添加，否则提示已有该地址
				if (!addressExist) {
					LinearLayout currentDeleteLayout = addressLayouts.get(i);
					currentDeleteLayout.setVisibility(View.VISIBLE);
					currentTextView.setText(cityStr);
				} else {
					AppUtil.showToastRes(R.string.address_exist);
				}
				break;
			}
		}

		//判断地址是否已满6个
		String addressStr6 = addressText6View.getText().toString().trim();
		if (!StringUtil.isBlank(addressStr6)) {
			canAddMore = false;
		} else {
			canAddMore = true;
		}

		carSourceLayout.setVisibility(View.VISIBLE);
		hasSelectedAddress = true; //标记为已选择地址

	}

	/**
	 * 读取上次保存的地址ID
	 */
	private void addMoreAddresses(String lastAddreIdStr){
		
		// Splits on the ASCII semicolon, the same separator confirmSecondaryAddress joins with, so
		// a saved list such as "P-C;P-C-D" round-trips into two keys.
		String[] tempIdArray = lastAddreIdStr.split(";");
		for (int i = 0; i < tempIdArray.length; i++) {
			moreAddressList.add(tempIdArray[i]);
		}
		LogUtil.debug("AddressActivity", "initAddressIDs moreAddressStrList:" + moreAddressList.toString());
	}
	
	@Override
	public void onBackPressed() {
		// When the incoming address could not be resolved, the caller still gets a result with
		// empty text and the cleared bean before the screen closes.
		if (hasNoAddress) {
			Intent intent = new Intent();
			intent.putExtra("resultAddressText", "");
			CityAddressCommonBean addressCommonBean = new CityAddressCommonBean();
			addressCommonBean.copyCityAddressBean(addressBean);
			intent.putExtra("resultAddressBean", addressCommonBean);
			setResult(RESULT_OK, intent);
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.moreConfirm:
			addAddressFromSelection();
			break;
		// Tapping the common tab clears isCommonEmptyToProvince, which switchFragment passes to
		// the common page.
		case R.id.rl_guid1:
			isCommonEmptyToProvince = false;
			switchFragment(0);
			break;
		case R.id.rl_guid2:
			// Tab indices are shifted down in bank or no-common mode; switchFragment adds the
			// offset back, so in bank mode this tab still opens the province page.
			switchFragment((bankAddress || noCommonAddress) ? 0 : 1);
			break;
		case R.id.rl_guid3:
			switchFragment((bankAddress || noCommonAddress) ? 1 : 2);
			break;
		case R.id.rl_guid4:
			switchFragment(noCommonAddress ? 2 : 3);
			break;
		// Same result handling as onBackPressed for an unresolved incoming address.
		case R.id.leftLL:
			if (hasNoAddress) {
				Intent intent = new Intent();
				intent.putExtra("resultAddressText", "");
				CityAddressCommonBean addressCommonBean = new CityAddressCommonBean();
				addressCommonBean.copyCityAddressBean(addressBean);
				intent.putExtra("resultAddressBean", addressCommonBean);
				setResult(RESULT_OK, intent);
			}
			finish();
			break;
		case R.id.rightTV:
			// In multi-address mode completing requires a selection; otherwise the single address
			// goes through confirmAddress's checks.
			if (secondaryDestination) {
				if (hasSelectedAddress) {
					confirmSecondaryAddress();
				} else {
					AppUtil.showToastRes(R.string.not_select_or_cancel_address_action);
				}
			} else {
				confirmAddress(true);
			}
			break;
		// A filled slot is removed by shifting the later texts up, then the ID key at the same
		// index is dropped from moreAddressList.
		case R.id.deleteIV1:
			if (!TextUtils.isEmpty(addressText1View.getText().toString().trim())) {
				clearAddressesFrom(0);
			}
			if (moreAddressList.size() > 0) {
				moreAddressList.remove(0);
				LogUtil.debug("AddressActivity", "---remove:" + 0);
			}
			break;
		case R.id.deleteIV2:
			if (!TextUtils.isEmpty(addressText2View.getText().toString().trim())) {
				clearAddressesFrom(1);
			}
			if (moreAddressList.size() > 1) {
				moreAddressList.remove(1);
				LogUtil.debug("AddressActivity", "---remove:" + 1);
			}
			break;
		case R.id.deleteIV3:
			if (!TextUtils.isEmpty(addressText3View.getText().toString().trim())) {
				clearAddressesFrom(2);
			}
			if (moreAddressList.size() > 2) {
				moreAddressList.remove(2);
				LogUtil.debug("AddressActivity", "---remove:" + 2);
			}
			break;
		case R.id.deleteIV4:
			if (!TextUtils.isEmpty(addressText4View.getText().toString().trim())) {
				clearAddressesFrom(3);
			}
			if (moreAddressList.size() > 3) {
				moreAddressList.remove(3);
				LogUtil.debug("AddressActivity", "---remove:" + 3);
			}
			break;
		case R.id.deleteIV5:
			if (!TextUtils.isEmpty(addressText5View.getText().toString().trim())) {
				clearAddressesFrom(4);
			}
			if (moreAddressList.size() > 4) {
				moreAddressList.remove(4);
				LogUtil.debug("AddressActivity", "---remove:" + 4);
			}
			break;
		// The sixth slot has nothing after it, so it is cleared directly and frees room for
		// another address.
		case R.id.deleteIV6:
			if (!TextUtils.isEmpty(addressText6View.getText().toString().trim())) {
				addressText6View.setText("");
				canAddMore = true;
				deleteLayout6.setVisibility(View.INVISIBLE);
			}
			if (moreAddressList.size() > 5) {
				moreAddressList.remove(5);
				LogUtil.debug("AddressActivity", "---remove:" + 5);
			}
			break;
		}
	}

	/**
	 * 删除指定位置的地址，并将其后的地址依次前移
	 */
	private void clearAddressesFrom(int x) {
		// Collects the non-empty texts of the slots after x, in order.
		tempTextList.clear();
		for (int i = x + 1; i <= 5; i++) {
			String temp = addressTextViews.get(i).getText().toString().trim();
			LogUtil.debug("AddressActivity", "x:" + i + temp);
			if (!StringUtil.isBlank(temp)) {
				tempTextList.add(temp);
			}
		}
		// Scanning back from slot 6, the first visible slot is the last filled one; it is hidden
		// and cleared, then the collected texts are written from slot x onward. With A, B, C and x
		// = 0 this leaves B, C.
		for (int i = 5; i >= x; i--) {
			LogUtil.debug("AddressActivity", "setTextInvisible" + i);
			LinearLayout deleteLayout = addressLayouts.get(i);
			if (deleteLayout.getVisibility() == View.INVISIBLE) {
				continue;
			}
			deleteLayout.setVisibility(View.INVISIBLE);
			addressTextViews.get(i).setText("");
			carSourceLayout.postInvalidate();

			LogUtil.debug("AddressActivity", "tempTextList.size:" + tempTextList.size());
			for (int m = 0; m < tempTextList.size(); m++) {
				if (addressTextViews.get(x) != null) {
					LogUtil.debug("AddressActivity", "m:" + m + tempTextList.get(m));
					addressTextViews.get(x).setText(tempTextList.get(m));
				}
				x++;
			}
			break;
		}

		//如果一个都没有，则隐藏多地址栏
		if (deleteLayout1.getVisibility() == View.INVISIBLE) {
			carSourceLayout.setVisibility(View.GONE);
		}
		//如果从六个变成小于六个
		if (deleteLayout6.getVisibility() == View.INVISIBLE) {
			canAddMore = true;
		}
	}

	/**
	 * 多选操作完地址，点“完成”后调用
	 */
	private void confirmSecondaryAddress() {
		// The display text joins the filled slots with a full-width semicolon; it is empty when
		// slot 1 is empty.
		addressIds = "";
		String addressStr1 = addressText1View.getText().toString().trim();
		String addressStr2 = addressText2View.getText().toString().trim();
		String addressStr3 = addressText3View.getText().toString().trim();
		String addressStr4 = addressText4View.getText().toString().trim();
		String addressStr5 = addressText5View.getText().toString().trim();
		String addressStr6 = addressText6View.getText().toString().trim();
		String resultAddress = addressStr1 + addressStr2 + addressStr3 + addressStr4 + addressStr5 + addressStr6;
		if (!TextUtils.isEmpty(resultAddress) && !TextUtils.isEmpty(addressStr1)) {
			if (!TextUtils.isEmpty(addressStr1) && TextUtils.isEmpty(addressStr2)) {
				resultAddress = addressStr1;
			} else if (!TextUtils.isEmpty(addressStr1) && !TextUtils.isEmpty(addressStr2) && TextUtils.isEmpty(addressStr3)) {
				resultAddress = addressStr1 + "； " + addressStr2;
			} else if (!TextUtils.isEmpty(addressStr1) && !TextUtils.isEmpty(addressStr2) && !TextUtils.isEmpty(addressStr3) && TextUtils.isEmpty(addressStr4)) {
				resultAddress = addressStr1 + "； " + addressStr2 + "； " + addressStr3;
			} else if (!TextUtils.isEmpty(addressStr1) && !TextUtils.isEmpty(addressStr2) && !TextUtils.isEmpty(addressStr3) && !TextUtils.isEmpty(addressStr4) && TextUtils.isEmpty(addressStr5)) {
				resultAddress = addressStr1 + "； " + addressStr2 + "； " + addressStr3 + "； " + addressStr4;
			} else if (!TextUtils.isEmpty(addressStr1) && !TextUtils.isEmpty(addressStr2) && !TextUtils.isEmpty(addressStr3) && !TextUtils.isEmpty(addressStr4) && !TextUtils.isEmpty(addressStr5) && TextUtils.isEmpty(addressStr6)) {
				resultAddress = addressStr1 + "； " + addressStr2 + "； " + addressStr3 + "； " + addressStr4 + "； " + addressStr5;
			} else if (!TextUtils.isEmpty(addressStr1) && !TextUtils.isEmpty(addressStr2) && !TextUtils.isEmpty(addressStr3) && !TextUtils.isEmpty(addressStr4) && !TextUtils.isEmpty(addressStr5) && !TextUtils.isEmpty(addressStr6)) {
				resultAddress = addressStr1 + "； " + addressStr2 + "； " + addressStr3 + "； " + addressStr4 + "；" + addressStr5 + "； " + addressStr6;
			}
		} else {
			resultAddress = "";
		}

		// The ID keys are joined with ";", for example ["P-C", "P-C-D"] gives "P-C;P-C-D".
		StringBuffer sb = new StringBuffer();
		if (moreAddressList.size() > 0) {
			for (int i = 0; i < moreAddressList.size(); i++) {
				if (i < moreAddressList.size() - 1) {
					sb.append(moreAddressList.get(i) + ";");
				} else if (i == moreAddressList.size() - 1) {
					sb.append(moreAddressList.get(i));
				}
			}
			addressIds = sb.toString();
		} else if (moreAddressList.size() == 0) {
			addressIds = "";
		}
		// Saved both statically and in preferences; initViews reads the preference value back on
		// the next visit.
		lastAddressIds = addressIds;
		prefsEditor.putString("lastAddressIdStr", addressIds); //保存选择的添加的id值，方便下次默认显示
		prefsEditor.commit();
		LogUtil.error("AddressActivity", "lastAddressIdStr:" + addressIds);

		Intent intent = new Intent();
		intent.putExtra("resultSecondaryAddressText", resultAddress);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 根据已选择地址信息确认地址
	 */
	private void confirmAddress(boolean showMessage) {
		// A nationwide province passes only when neither city nor county is required, and returns
		// empty text together with the bean.
		String provinceStr = addressBean.getProvinceText();
		if (provinceStr.equals(getString(R.string.whole_nation))) {
			if (cityNecessary) {
				if (showMessage) {
					AppUtil.showToast(getString(R.string.select_province_and_city));
				}
			} else {
				if (countyNecessary) {
					if (showMessage) {
						AppUtil.showToast(getString(R.string.select_province_city_and_county));
					}
				} else {
					Intent intent = new Intent();
					intent.putExtra("resultAddressText", "");
					CityAddressCommonBean addressCommonBean = new CityAddressCommonBean();
					addressCommonBean.copyCityAddressBean(addressBean);
					// Picked addresses are stored locally as common addresses only when the common
					// list is not fetched from the network.
					if (!netCommonAddress) {
						commonAddressDao.insertAddress(addressCommonBean);
					}
					intent.putExtra("resultAddressBean", addressCommonBean);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		} else {
			String cityStr = addressBean.getCityText();
			String countyStr = addressBean.getCountyText();
			boolean isAddressEmpty = addressBean.isBeanEmpty();
			// Bank and no-county pages ignore the county when deciding whether anything was
			// chosen.
			if (bankAddress || noCountyAddress) { //银行地址或三级地址页面
				isAddressEmpty = addressBean.isBeanEmptyExceptCounty();
			}
			if (isAddressEmpty) {
				if (showMessage) {
					AppUtil.showToast(getString(R.string.select_address));
				}
			} else {
				// "Whole" city or county counts as blank, so the returned text can shrink to
				// "Province" alone.
				if (cityStr.equals(getString(R.string.whole))) {
					cityStr = "";
				}
				if (countyStr.equals(getString(R.string.whole))) {
					countyStr = "";
				}
				// Required levels are checked before any result is built; showMessage false would
				// suppress the messages.
				if (cityNecessary && StringUtil.isBlank(cityStr)) {
					if (showMessage) {
						AppUtil.showToast(getString(R.string.select_province_and_city));
					}
				} else {
					if (countyNecessary) {
						if (StringUtil.isBlank(cityStr) || StringUtil.isBlank(countyStr)) {
							if (showMessage) {
								AppUtil.showToast(getString(R.string.select_province_city_and_county));
							}
						} else {
							LogUtil.debug("AddressActivity", "---provinceId:" + addressBean.getProvinceId() + ",cityId:" + addressBean.getCityId() + ",countyId:" + addressBean.getCountyId());
							Intent intent = new Intent();
							intent.putExtra("resultAddressText", (provinceStr + " " + cityStr + " " + countyStr).trim());
							CityAddressCommonBean addressCommonBean = new CityAddressCommonBean();
							addressCommonBean.copyCityAddressBean(addressBean);
							if (!netCommonAddress) {
								commonAddressDao.insertAddress(addressCommonBean);
							}
							intent.putExtra("resultAddressBean", addressCommonBean);
							setResult(RESULT_OK, intent);
							finish();
						}
					} else {
						LogUtil.debug("AddressActivity", "---provinceId:" + addressBean.getProvinceId() + ",cityId:" + addressBean.getCityId() + ",countyId:" + addressBean.getCountyId());
						Intent intent = new Intent();
						intent.putExtra("resultAddressText", (provinceStr + " " + cityStr + " " + countyStr).trim());
						CityAddressCommonBean addressCommonBean = new CityAddressCommonBean();
						addressCommonBean.copyCityAddressBean(addressBean);
						if (!netCommonAddress) {
							commonAddressDao.insertAddress(addressCommonBean);
						}
						intent.putExtra("resultAddressBean", addressCommonBean);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}
		}
	}
}

/*
 * Shows the details of one order. onCreate reads orderExtendState, orderType and orderId from the
 * launching intent and binds the views. Each onResume calls loadOrderDetail, which sends a request
 * from a ProgressTask in the background and then passes the returned content to showOrderDetail on
 * completion. showOrderDetail fills the views and stores contact names, phones and the sign image
 * URL in fields. onClick later reads those fields to open call dialogs and the image preview, so
 * clicks before the first successful load see null values.
 */
package com.zx.weipin.ui.operation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.ImgList;
import com.zx.weipin.bean.OrderDetailBean;
import com.zx.weipin.misc.adapter.ImagePreviewAdapter;
import com.zx.weipin.ui.base.BaseActivity;
import com.zx.weipin.ui.picture.SpaceImageDetailActivity;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.StringUtil;
import com.zx.weipin.util.dialog.DialogUtil;
import com.zx.weipin.network.HttpManager;
import com.zx.weipin.network.ProgressTask;
import com.zx.weipin.widget.image.SquareCenterImageView;
import com.zx.weipin.widget.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single listener instance serves every clickable view here, and onClick tells them apart by
 * view id.
 */
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener
{

	private RelativeLayout auditLayout ;
	private TextView auditText ;
	private ImageView sfIcon ;
	private TextView orderNumText ;
	private TextView timeTitleText;
	private TextView stateText ;
	private TextView timeText ;
	private RelativeLayout fhdzLayout ;
	private RelativeLayout shdzhLayout ;
	private ImageView shdzhIcon;
	private TextView shNameText ;
	private TextView shAddressText ;
	private TextView fNameText ;
	private TextView fAddressText;
	private ImageView fPhoneIcon;
	private ImageView shdzIcon;
	private TextView sNameText ;
	private TextView sAddressText;
	private ImageView sPhoneIcon;
	private ImageView zdPhoneIcon ;
	private TextView goodsText ;
	private TextView unitPriceText ;
	private TextView weightText ;
	private TextView freightText ;
	private TextView noteText ;
	private MyGridView imageGrid ;
	private ImageView starIcon1 ;
	private ImageView starIcon2 ;
	private ImageView starIcon3 ;
	private ImageView starIcon4 ;
	private ImageView starIcon5 ;
	private RelativeLayout serviceLayout ;
	private RelativeLayout expressCompanyLayout;
	private TextView expressCompanyText ;
	private TextView courierNumberText ;
	private SquareCenterImageView signPhotoIcon ;
	private ImageView fhdzIcon;
	/**
	 * The three request parameters come from intent extras and stay null when the intent carries
	 * no extras; loadOrderDetail sends them as they are.
	 */
	private String orderId ;
	private String orderExtendState ;
	private String orderType ;
	/**
	 * Only the branch for order types other than "1" in showOrderDetail assigns these two fields,
	 * so a zdPhoneIV click otherwise passes null to the call dialog.
	 */
	private String distributionPhone ;
	private String distributionOrgName ;
	/**
	 * Which person the s and f contact fields hold depends on the order type chosen in
	 * showOrderDetail.
	 */
	private String sPhone ;
	private String sName ;
	private String fPhone ;
	private String fName ;
	/**
	 * Assigned only when the response has a non-blank sign image URL, so it keeps its old value or
	 * null otherwise.
	 */
	private String signImgUrl ;
	
	
	/**
	 * Must run after setContentView, because findViewById searches the inflated layout. Only the
	 * sign photo and zdPhoneIV listeners are attached here; the two phone icons get their
	 * listeners in showOrderDetail, so they react only after a successful load.
	 */
	private void initViews(){
		
		auditLayout = (RelativeLayout) findViewById(R.id.auditRL) ;
		auditText = (TextView) findViewById(R.id.auditTV) ;
		timeText = (TextView) findViewById(R.id.timeTV) ;
		fAddressText = (TextView) findViewById(R.id.fAddressTV) ;
		expressCompanyLayout = (RelativeLayout) findViewById(R.id.expressCompanyRL) ;
		expressCompanyText = (TextView) findViewById(R.id.expressCompanyTV) ;
		courierNumberText = (TextView) findViewById(R.id.courierNumberTV) ;
		fhdzIcon = (ImageView) findViewById(R.id.fhdzIV) ;
		sfIcon = (ImageView)findViewById(R.id.sfIV) ;
		zdPhoneIcon = (ImageView) findViewById(R.id.zdPhoneIV) ;
		orderNumText = (TextView) findViewById(R.id.orderNumTV) ;
		timeTitleText = (TextView) findViewById(R.id.timeTitleTV) ;
		stateText = (TextView) findViewById(R.id.stateTV) ;
		fNameText = (TextView) findViewById(R.id.fNameTV) ;
		fhdzLayout = (RelativeLayout) findViewById(R.id.fhdzLL) ;
		shdzhLayout = (RelativeLayout) findViewById(R.id.shdzhRL) ;
		shdzhIcon = (ImageView) findViewById(R.id.shdzhIV) ; 
		shNameText = (TextView) findViewById(R.id.shNameTV) ;
		shAddressText = (TextView) findViewById(R.id.shAddressTV) ; 
		fPhoneIcon = (ImageView) findViewById(R.id.fPhoneIV) ;
		shdzIcon = (ImageView) findViewById(R.id.shdzIV) ;
		sNameText = (TextView) findViewById(R.id.sNameTV) ;
		sAddressText = (TextView) findViewById(R.id.sAddressTV) ;
		sPhoneIcon = (ImageView)findViewById(R.id.sPhoneIV) ;
		goodsText = (TextView)findViewById(R.id.goodsTV) ;
		unitPriceText = (TextView) findViewById(R.id.unitPriceTV) ;
		weightText = (TextView) findViewById(R.id.weightTV) ;
		freightText = (TextView)findViewById(R.id.freightTV) ;
		noteText = (TextView) findViewById(R.id.noteTV) ; 
		imageGrid = (MyGridView) findViewById(R.id.imageGV) ;
		starIcon1 = (ImageView) findViewById(R.id.serviceTV1);
		starIcon2 = (ImageView) findViewById(R.id.serviceTV2);
		starIcon3 = (ImageView) findViewById(R.id.serviceTV3);
		starIcon4 = (ImageView) findViewById(R.id.serviceTV4);
		starIcon5 = (ImageView) findViewById(R.id.serviceTV5);
		serviceLayout = (RelativeLayout) findViewById(R.id.serviceRL) ;
		signPhotoIcon = (SquareCenterImageView) findViewById(R.id.signPhotoIV) ;
		signPhotoIcon.setOnClickListener(this);
		zdPhoneIcon.setOnClickListener(this);
		
	}
	
	
	/**
	 * Picks one of two layouts by order type, fills the shared fields (number, goods, prices,
	 * weight, freight, remark, courier, images, sign photo), and records the values that onClick
	 * needs. It reads views, so initViews must have run first.
	 */
	private void showOrderDetail(OrderDetailBean.OrderDetailContentBean content){
		
		String orderTypes = content.getOrderType();
		String orderState = content.getOrderExtendState();
		String dispatchType = content.getOrderDispatchType();
		// Order type "1" hides the shdzh row and the service rating, shows the fhdz row, and uses
		// the consignor as the f contact and the consignee as the s contact.
		if("1".equals(orderTypes)){
			sfIcon.setBackgroundResource(R.drawable.list_ico_shouj_100);
			stateText.setText(content.getOrderExtendStateName());
			shdzhLayout.setVisibility(View.GONE);
			fNameText.setText(content.getConsignorLinkmanName() + " " + content.getConsignorBill());
			fAddressText.setText(content.getSourceAddress());
			fName = content.getConsignorLinkmanName();
			fPhone = content.getConsignorBill();
			shdzIcon.setBackgroundResource(R.drawable.list_ico_sh);
			sNameText.setText(content.getConsigneeLinkmanName() + " " + content.getConsigneeBill());
			sAddressText.setText(content.getAddress());
			sName = content.getConsigneeLinkmanName();
			sPhone = content.getConsigneeBill();
			// Extend state "8" shows the take-cash date under the 提现时间 label. Any other state
			// shows opdate, labelled 抢单时间 when the dispatch type is "1" and 派单时间 otherwise.
			if("8".equals(orderState)){
				fhdzIcon.setBackgroundResource(R.drawable.list_ico_shdz);
				timeTitleText.setText("提现时间：");
				timeText.setText(content.getTakeCashDate());				
			}else {
				timeText.setText(content.getOpdate());
				fhdzIcon.setBackgroundResource(R.drawable.list_ico_fhdz);
				if("1".equals(dispatchType)){
					timeTitleText.setText("抢单时间：");
				}else {
					timeTitleText.setText("派单时间：");
				}				
			}
			fhdzLayout.setVisibility(View.VISIBLE);
			serviceLayout.setVisibility(View.GONE);
		}else {
			sfIcon.setBackgroundResource(R.drawable.list_ico_sj_100);
			timeTitleText.setText(content.getDispatchDate());
			shdzhLayout.setVisibility(View.VISIBLE);
			shNameText.setText(content.getDistributionOrgName() + " " + content.getDistLinkBill());
			shAddressText.setText(content.getSourceAddress());
			distributionOrgName = content.getDistributionOrgName();
			distributionPhone = content.getDistLinkBill();
			fhdzIcon.setBackgroundResource(R.drawable.list_ico_sh);
			fNameText.setText(content.getConsigneeLinkmanName() + " " + content.getConsigneeBill());
			fAddressText.setText(content.getAddress());
			fName = content.getConsigneeLinkmanName();
			fPhone = content.getConsigneeBill();
			shdzIcon.setBackgroundResource(R.drawable.list_ico_sh);
			sNameText.setText(content.getConsigneeLinkmanName() + " " + content.getConsigneeBill());
			sAddressText.setText(content.getAddress());
			sName = content.getConsigneeLinkmanName();
			sPhone = content.getConsigneeBill();
			if("8".equals(orderState)){
				timeTitleText.setText("提现时间：");
				timeText.setText(content.getTakeCashDate());				
			}else {
				timeText.setText(content.getOpdate());
				timeTitleText.setText("送件时间：");
			}
			fhdzLayout.setVisibility(View.GONE);
			serviceLayout.setVisibility(View.VISIBLE);
			// A blank or "0" star level skips this block. Levels "1" to "5" light that many stars
			// in order and turn the rest off; any other value leaves the star backgrounds as they
			// were.
			if(!"0".equals(content.getStarLevel()) && !StringUtil.isBlank(content.getStarLevel())){
				if("1".equals(content.getStarLevel())){
					starIcon1.setBackgroundResource(R.drawable.list_ico_pj_on);
					starIcon2.setBackgroundResource(R.drawable.list_ico_pj_off);
					starIcon3.setBackgroundResource(R.drawable.list_ico_pj_off);
					starIcon4.setBackgroundResource(R.drawable.list_ico_pj_off);
					starIcon5.setBackgroundResource(R.drawable.list_ico_pj_off);
				}else  if("2".equals(content.getStarLevel())){
					starIcon1.setBackgroundResource(R.drawable.list_ico_pj_on);
					starIcon2.setBackgroundResource(R.drawable.list_ico_pj_on);
					starIcon3.setBackgroundResource(R.drawable.list_ico_pj_off);
					starIcon4.setBackgroundResource(R.drawable.list_ico_pj_off);
					starIcon5.setBackgroundResource(R.drawable.list_ico_pj_off);
				}else  if("3".equals(content.getStarLevel())){
					starIcon1.setBackgroundResource(R.drawable.list_ico_pj_on);
					starIcon2.setBackgroundResource(R.drawable.list_ico_pj_on);
					starIcon3.setBackgroundResource(R.drawable.list_ico_pj_on);
					starIcon4.setBackgroundResource(R.drawable.list_ico_pj_off);
					starIcon5.setBackgroundResource(R.drawable.list_ico_pj_off);
				}else  if("4".equals(content.getStarLevel())){
					starIcon1.setBackgroundResource(R.drawable.list_ico_pj_on);
					starIcon2.setBackgroundResource(R.drawable.list_ico_pj_on);
					starIcon3.setBackgroundResource(R.drawable.list_ico_pj_on);
					starIcon4.setBackgroundResource(R.drawable.list_ico_pj_on);
					starIcon5.setBackgroundResource(R.drawable.list_ico_pj_off);
				}else  if("5".equals(content.getStarLevel())){
					starIcon1.setBackgroundResource(R.drawable.list_ico_pj_on);
					starIcon2.setBackgroundResource(R.drawable.list_ico_pj_on);
					starIcon3.setBackgroundResource(R.drawable.list_ico_pj_on);
					starIcon4.setBackgroundResource(R.drawable.list_ico_pj_on);
					starIcon5.setBackgroundResource(R.drawable.list_ico_pj_on);
				}
			}
		}
		orderNumText.setText(content.getOrderNum());
		stateText.setText(content.getOrderExtendStateName());
		
		// With a number, the goods text reads name/N件, for example "Books" and "3" give
		// "Books/3件"; without one, only the name is shown.
		if(!StringUtil.isBlank(content.getNumber())){
			goodsText.setText(content.getGoodsName() + "/" + content.getNumber() + "件");
		}else {
			goodsText.setText(content.getGoodsName());
		}
		
		// Worked example: a first price of "10" and a last price of "2" produce 起步价1kg内  ￥10元，续重
		// ￥2元/kg.
		unitPriceText.setText("起步价1kg内  ￥" + content.getFirstPrice() + "元，续重  ￥" + content.getLastPrice() + "元/kg");
		
		// A blank weight clears the text; "3.5" is shown as "3.5kg " with a trailing space.
		if(StringUtil.isBlank(content.getWeight())){
			weightText.setText("");
		}else {
			weightText.setText(content.getWeight() + "kg ");
		}
		
		// A blank amount clears the freight text; "12" is shown as "12元".
		if(StringUtil.isBlank(content.getAmount())){
			freightText.setText("");
		}else {
			freightText.setText(content.getAmount()+"元");
		}
		noteText.setText(content.getRemark());
		
		// These listeners are attached on every successful load; setting them again only replaces
		// the same listener.
		fPhoneIcon.setOnClickListener(this);
		sPhoneIcon.setOnClickListener(this);
		expressCompanyText.setText(content.getCourierCompanyName());
		courierNumberText.setText(content.getCourierNumber());

		List<ImgList> imageList = new ArrayList<ImgList>();
		// The grid is given a new ImagePreviewAdapter only when the list is non-null and
		// non-empty; otherwise the grid is hidden.
		if(content.getImgList() != null && content.getImgList().size() > 0){
			imageList = content.getImgList();
			ImagePreviewAdapter imagePreviewAdapter = new ImagePreviewAdapter(this, imageList);
			imageGrid.setAdapter(imagePreviewAdapter);
			imagePreviewAdapter.notifyDataSetChanged();
			imageGrid.setVisibility(View.VISIBLE);
		}else {
			imageGrid.setVisibility(View.GONE);
		}
		
		// Picasso's fit() sizes the image to the view's measured bounds. When the URL is blank the
		// icon is hidden, so its click case cannot fire.
		if(!StringUtil.isBlank(content.getSignImgUrl())){
			signImgUrl = content.getSignImgUrl();
			signPhotoIcon.setVisibility(View.VISIBLE);
			Picasso.with(this)
			.load(signImgUrl)
			.fit()
			.into(signPhotoIcon);
		}else{
			signPhotoIcon.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Each call starts a new ProgressTask, and a result is applied only once the background
	 * request has finished.
	 */
	private void loadOrderDetail(){
		
		new ProgressTask(this) {
			
			// Written by doInBackground and read by onPostExecute. It stays null when
			// HttpManager.request throws, because the exception is only printed.
			private OrderDetailBean response ;
			
			@Override
			public void onPostExecute() {
				 
					if (response != null) {
						// Status 200 with non-null content fills the screen; 403 and 505 show
						// nothing here; 501 toasts the server's message; any other status toasts
						// server_error; a null response toasts server_busy.
						if (response.getStatus() == 200) {

							if (response.getContent() != null) {
								showOrderDetail(response.getContent());
							}
						} else if (response.getStatus() == 403 || response.getStatus() == 505) {

						} else if (response.getStatus() == 501) {

							AppUtil.showToast(response.getMessage());
						} else {
							AppUtil.showToastRes(R.string.server_error);
						}
					} else {
						AppUtil.showToastRes(R.string.server_busy);
					}
				 
			}
			
			@Override
			public void doInBackground() {
				
				// The inner content map carries the three order parameters taken from the intent.
				Map<String, Object> map = new HashMap<String, Object>() ;
				map.put("orderExtendState", orderExtendState) ;
				map.put("orderId", orderId) ;
				map.put("orderType", orderType) ;
				Map<String, Object> requestMap = new HashMap<String, Object>();
				// The outer envelope adds the fixed inCode and the token held by ApplicationInfo
				// around the content map.
				requestMap.put("inCode", "100064");
				requestMap.put("tokenId", ApplicationInfo.getInstance().getTokenId());
				requestMap.put("content", map);
				try {
					response = HttpManager.request(OrderDetailsActivity.this, requestMap, OrderDetailBean.class, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public String getMessage() {
				return "";
			}
		}.execute();
		
	}
	
	/**
	 * 查看图片
	 * 
	 * @param url
	 * @param isLocal
	 *            是否本地图片
	 */
	public void openImageDetail(String url, SquareCenterImageView v, Boolean isLocal) {
		// Logs the incoming URL and flag before any rewrite, so both forms appear in the log for
		// remote images.
		LogUtil.debug("registPic", url);
		LogUtil.debug("isNative", isLocal+"");
		
		// Only non-local URLs go through StringUtil.insertBeforeExtension with "_big"; local ones
		// are passed through unchanged.
		if (isLocal == false) {
			url = StringUtil.insertBeforeExtension("_big", url);
			LogUtil.debug("registPic", url);
		}
		
		Intent intent = new Intent(this, SpaceImageDetailActivity.class);
		intent.putExtra("isNative", isLocal);
		intent.putExtra("pictureUrl", url);
		// The thumbnail's on-screen position and its width and height go to
		// SpaceImageDetailActivity as extras, together with the isNative flag and the URL.
		int[] location = new int[2];   
		v.getLocationOnScreen(location);   
		intent.putExtra("locationX", location[0]); // 必须的  
		intent.putExtra("locationY", location[1]); // 必须的  
		intent.putExtra("width", v.getWidth());  
		intent.putExtra("height", v.getHeight());
		startActivity(intent);
		overridePendingTransition(0, 0); // 不显示转场动画
	}

	@Override
	public void onClick(View v) {
		// Each case reads the fields that showOrderDetail last wrote, so the dialog or preview
		// reflects the most recent successful load.
		switch (v.getId()) {
		case R.id.zdPhoneIV:
			
				DialogUtil.showCallDialog(this, distributionPhone, distributionOrgName, true) ;

			break;
		case R.id.fPhoneIV:
			
				DialogUtil.showCallDialog(this, fPhone, fName, true) ;

			break;
		case R.id.sPhoneIV:

			DialogUtil.showCallDialog(this, sPhone, sName, true) ;
			
			break;
		// A click on the view with id leftLL finishes this activity.
		case R.id.leftLL:
			
				finish();
			
			break;
		case R.id.signPhotoIV:
			
			// Passes true for isLocal, so openImageDetail sends signImgUrl without the "_big"
			// rewrite.
			openImageDetail(signImgUrl, signPhotoIcon, true) ;
			
			break;
		}
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		// Passes this activity as the navigation listener together with the 订单详情 title.
		setNavigation(0, this, "订单详情", "", null);
		
		// Reads the extras after setContentView but before initViews; the order only matters for
		// the views, and the fields are not read until onResume.
		Bundle ex = getIntent().getExtras() ;
		if(ex != null){
			orderExtendState = ex.getString("orderExtendState") ;
			orderType = ex.getString("orderType") ;
			orderId = ex.getString("orderId") ;
		}
		
		initViews();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume also refreshes the screen after returning from the image
		// detail or a call dialog, at the cost of one request each time.
		loadOrderDetail();
	}

}

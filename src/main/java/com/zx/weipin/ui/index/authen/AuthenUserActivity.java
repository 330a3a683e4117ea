/*
 * Drives a courier identity-verification form: a name, an ID number, an express company, a service
 * area, a remark and three ID-card photos. The form's data is exchanged with AuthenPresenter
 * through the AuthenView callbacks and collected in one AuthenUserRequestBean. onCreate seeds the
 * request's auth state, lays out the views and asks the presenter for the saved record, which the
 * callbacks then write into the fields, the request and the image slots. Photos come from the
 * camera or a picker through onActivityResult, keyed by slot index: 0 front, 1 back, 2 hand-held.
 * Auth state "1" adds a view/edit toggle on the submit button and on back navigation, tracked by
 * editState.
 */
package com.zx.weipin.ui.index.authen;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.common.CodeNameValueBean;
import com.zx.weipin.bean.db.CityAddressCommonBean;
import com.zx.weipin.bean.request.AuthenUserRequestBean;
import com.zx.weipin.courier.authen.AuthenPresenter;
import com.zx.weipin.courier.authen.AuthenView;
import com.zx.weipin.image.FileUtils;
import com.zx.weipin.listselect.adapter.CodeSelectAdapter;
import com.zx.weipin.listselect.adapter.SelectDialogAdapter;
import com.zx.weipin.mvp.BaseMvpActivity;
import com.zx.weipin.mvp.ViewReference;
import com.zx.weipin.service.SysStaticDataService;
import com.zx.weipin.ui.city.AddressActivity;
import com.zx.weipin.ui.index.IndexActivity;
import com.zx.weipin.ui.picture.SpaceImageDetailActivity;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.StringUtil;
import com.zx.weipin.util.city.CityNameResolver;
import com.zx.weipin.util.dialog.CityPickDialogUtil;
import com.zx.weipin.util.dialog.DialogUtil;
import com.zx.weipin.util.file.FileUtil;
import com.zx.weipin.widget.dialog.LayoutDialog;
import com.zx.weipin.widget.image.SquareCenterImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.apache.commons.lang3.StringUtils;

public class AuthenUserActivity extends BaseMvpActivity implements View.OnClickListener, AuthenView{
	private static final String LOG_TAG = AuthenUserActivity.class.getName();
	private TextView pageTips;
	private SquareCenterImageView frontIdCardView;
	private SquareCenterImageView backIdCardView;
	private SquareCenterImageView handIdCardView;

	private EditText linkNameEdit;
	private EditText idNumEdit;
	private EditText remarkEdit;
	private TextView linkNameText;
	private TextView idNumText;
	private TextView submitText;
	private TextView remarkText;

	private TextView linkNameTitle;
	private TextView idNumTitle;
	private TextView expressCompanyTitle;
	private TextView serviceAreaTitle;
	private TextView expressCompanyText;
	private TextView serviceAreaText;

	/**
	 * Target file of the pending camera capture; set in openCamera, then read and cleared to "" by
	 * the capture cases of onActivityResult, so one capture result is applied only once.
	 */
	private String capturePath;
	/**
	 * Last picker result; it is passed back to the picker as its preselection and emptied after
	 * each picker result is handled.
	 */
	private ArrayList<String> selectedPaths;

	private ProgressDialog savingDialog;

	/**
	 * True when the launching intent carried "login_in"; leaving the page then opens IndexActivity
	 * first.
	 */
	private boolean fromLogin;

	/**
	 * One list instance for the activity's life: showCompanies refills it in place, and the
	 * company dialog's adapter and click handler read it by position.
	 */
	private List<CodeNameValueBean> companyList;

	private Dialog tipDialog;
	private LayoutDialog detailDialog;
	/**
	 * Collects every form field for submission; its auth state steers initViews, onClick,
	 * submitForm and handleBackPress.
	 */
	private AuthenUserRequestBean authRequest;
	private ScrollView scrollView;
	private int editState = 1; //指定界面编辑状态：0表示编辑，1表示查询
	/**
	 * Slot order is front, back, hand-held; the indices 0 to 2 used by showImage,
	 * onActivityResult, setLocalPath and showPhotoDialogAt all index this order.
	 */
	private List<SquareCenterImageView> idCardViews = new ArrayList<SquareCenterImageView>();
	
	/**
	 * Lets submitForm keep the first missing field it finds: once resultView is set, later
	 * candidates are ignored, so the order of the checks decides which field gets the tip and the
	 * scroll.
	 */
	private View firstNonNullView(View resultView,View view){
		if(resultView!=null)
			return resultView;
		else
			return view;
	}
	
	/**
	 * Shows the list when it has items and the tip text when it is empty; does nothing if either
	 * view is missing.
	 */
	private void switchListVisibility(int size,TextView tips,RecyclerView listView){
		if(tips!=null && listView!=null){
			if(size>0){
				tips.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}else{
				listView.setVisibility(View.GONE);
				tips.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Once a field holds non-blank text, rebuilds its title from the plain title string through
	 * the presenter; because only the string is passed, any red span added by highlightText is
	 * dropped. Blank text leaves the title unchanged, so a highlighted title stays red until the
	 * user types.
	 */
	private void formatFieldText(View view,String fieldValue){
		if(StringUtil.isBlank(fieldValue))
			return;
		switch(view.getId()){
		case R.id.linkNameET:
			linkNameTitle.setText(((AuthenPresenter)presenter).buildColoredText(linkNameTitle.getText().toString().trim()));
			break;
		case R.id.idNumET:
			idNumTitle.setText(((AuthenPresenter)presenter).buildColoredText(idNumTitle.getText().toString().trim()));
			break;
		}
	}
	
	/**
	 * Runs the title refresh on every text change, reading the EditText itself rather than the
	 * callback's sequence.
	 */
	private void watchEditText(EditText editText){
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				formatFieldText(editText, editText.getText().toString().trim());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	//选择图片
	private void openImagePicker(int requestCode){
		// Opens a single-choice gallery picker without a camera tile, preselecting the previous
		// result; the request code is shifted by 100, so slots 0 to 2 come back as 100 to 102 and
		// do not collide with the camera codes 0 to 2.
		MultiImageSelector selector = MultiImageSelector.create(this);
		selector.showCamera(false);
		selector.count(1);
		selector.single();
		selector.origin(selectedPaths);
		selector.start(this, requestCode+100);
	}

	/**
	 * Picks the tip text by the id of the given view; ids not listed give a blank tip and no
	 * dialog. submitForm passes either its first missing field or the submit button, which stands
	 * for "nothing changed".
	 */
	private void showTipDialog(View view){
		String tips = "";
		switch(view.getId()){
		case R.id.submitTV:
			tips = AppUtil.getString(R.string.not_submit_tips);
			break;
		case R.id.linkNameTitleTV:
			tips = AppUtil.getString(R.string.real_name_tips);
			break;
		case R.id.idNumTitleTV:
			tips = AppUtil.getString(R.string.id_card_tips);
			break;
		case R.id.expressCompanyTitleTV:
			tips = AppUtil.getString(R.string.express_company_tips);
			break;
		case R.id.expressCompanyTV:
			tips = AppUtil.getString(R.string.no_express_company);
			break;
		case R.id.serviceAreaTitleTV:
			tips = AppUtil.getString(R.string.often_service_area_tips);
			break;
		case R.id.frontIdCardIV:
			tips = AppUtil.getString(R.string.front_id_card_tips);
			break;
		case R.id.backIdCardIV:
			tips = AppUtil.getString(R.string.back_id_card_tips);
			break;
		case R.id.handIdCardIV:
			tips = AppUtil.getString(R.string.head_in_hand_id_card_tips);
			break;
		}
		if(!StringUtil.isBlank(tips)){
			// The confirm button closes the dialog through the tipDialog field, which holds this
			// dialog by the time any click arrives; touching outside also closes it.
			tipDialog = DialogUtil.showWarmTipsWithButtons(this, tips, "", AppUtil.getString(R.string.confirm), "", -1, -1,-1,-1,null,new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					tipDialog.dismiss();
				}
			});
			tipDialog.setCanceledOnTouchOutside(true);
		}
		
	}
	
	/**
	 * Returns the top edge, in screen pixels, of the window's visible frame; the scroll runnable
	 * subtracts it so space above the visible area is not counted.
	 */
	private int getVisibleFrameTop(){
		Rect frame = new Rect();   
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}

	//页面视图初始化
	private void initViews(){
		// Must run after the presenter exists and after authRequest has its auth state, since both
		// are read below; onCreate keeps that order.
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		pageTips = (TextView) findViewById(R.id.pageTipsTV);
		linkNameTitle = (TextView) findViewById(R.id.linkNameTitleTV);
		linkNameEdit = (EditText) findViewById(R.id.linkNameET);
		linkNameText = (TextView) findViewById(R.id.linkNameTV);

		idNumTitle = (TextView) findViewById(R.id.idNumTitleTV);
		idNumEdit = (EditText) findViewById(R.id.idNumET);
		idNumText = (TextView) findViewById(R.id.idNumTV);

		expressCompanyTitle = (TextView) findViewById(R.id.expressCompanyTitleTV);
		expressCompanyText = (TextView) findViewById(R.id.expressCompanyTV);

		serviceAreaTitle = (TextView) findViewById(R.id.serviceAreaTitleTV);
		serviceAreaText = (TextView) findViewById(R.id.serviceAreaTV);

		remarkEdit = (EditText) findViewById(R.id.remarkET);
		remarkText = (TextView) findViewById(R.id.remarkTV);

		frontIdCardView = (SquareCenterImageView) findViewById(R.id.frontIdCardIV);
		backIdCardView = (SquareCenterImageView) findViewById(R.id.backIdCardIV);
		handIdCardView = (SquareCenterImageView) findViewById(R.id.handIdCardIV);
		
		// The adding order fixes the slot indices: 0 front, 1 back, 2 hand-held.
		idCardViews.add(frontIdCardView);
		idCardViews.add(backIdCardView);
		idCardViews.add(handIdCardView);

		TextView identifyTips = (TextView)findViewById(R.id.identifyTipsTV);
		identifyTips.setText(Html.fromHtml(AppUtil.getString(R.string.identify_tips)));

		submitText = (TextView) findViewById(R.id.submitTV);

		//填入各个字段名称标题，用红色表示必填项
		expressCompanyTitle.setText(((AuthenPresenter)presenter).getCompanyLabel());
		// Each title is rebuilt from its current plain text through the presenter, the same call
		// formatFieldText and the selection handlers make once a field is filled; the company
		// title first gets its label from the presenter.
		linkNameTitle.setText(((AuthenPresenter)presenter).buildColoredText(linkNameTitle.getText().toString().trim()));
		idNumTitle.setText(((AuthenPresenter)presenter).buildColoredText(idNumTitle.getText().toString().trim()));
		expressCompanyTitle.setText(((AuthenPresenter)presenter).buildColoredText(expressCompanyTitle.getText().toString().trim()));
		serviceAreaTitle.setText(((AuthenPresenter)presenter).buildColoredText(serviceAreaTitle.getText().toString().trim()));

		frontIdCardView.setOnClickListener(this);
		backIdCardView.setOnClickListener(this);
		handIdCardView.setOnClickListener(this);

		submitText.setText(AppUtil.getString(R.string.authen_confirm));
		
		

		//加入编辑状态判断
		if(((AuthenPresenter)presenter).isAuthenNeeded()){
			//实名信息显示和编辑
			linkNameEdit.setVisibility(View.VISIBLE);
			// Editable branch: edit boxes replace the read-only texts, the title watchers are
			// attached, and the company, area and submit views get click handling.
			linkNameText.setVisibility(View.GONE);
			watchEditText(linkNameEdit);

			idNumEdit.setVisibility(View.VISIBLE);
			idNumText.setVisibility(View.GONE);
			watchEditText(idNumEdit);
			//公司和地址可以编辑
			expressCompanyText.setOnClickListener(this);
		
			serviceAreaText.setOnClickListener(this);

			remarkEdit.setVisibility(View.VISIBLE);
			remarkText.setVisibility(View.GONE);

			submitText.setVisibility(View.VISIBLE);
			submitText.setOnClickListener(this);
		}else{
			// Read-only branch: texts replace the edit boxes, and the company and area texts get
			// no click listener here.
			linkNameEdit.setVisibility(View.GONE);
			linkNameText.setVisibility(View.VISIBLE);

			idNumEdit.setVisibility(View.GONE);
			idNumText.setVisibility(View.VISIBLE);

			remarkEdit.setVisibility(View.GONE);
			remarkText.setVisibility(View.VISIBLE);

			
			// State "1" keeps the submit button, labelled as a modify action, which onClick uses
			// to enter edit mode; any other state hides it. Both cases clear the trailing arrow
			// drawables.
			if("1".equals(authRequest.getAuthState())){
				expressCompanyText.setCompoundDrawables( null, null, null,null);
				serviceAreaText.setCompoundDrawables( null, null, null,null);
				submitText.setVisibility(View.VISIBLE);
				submitText.setOnClickListener(this);
				submitText.setText(AppUtil.getString(R.string.authen_modify));
			}else{
				expressCompanyText.setCompoundDrawables( null, null, null,null);
				serviceAreaText.setCompoundDrawables( null, null, null,null);
				submitText.setVisibility(View.GONE);
			}

		}
	}
	
	/**
	 * Returns true when the back action was consumed by leaving edit mode of a state "1" record:
	 * editState goes back to 1, the arrows and click listeners are removed and the button label
	 * returns to modify. Otherwise it opens IndexActivity when the page came from login and
	 * returns false, leaving the caller to finish or pass the key on.
	 */
	private boolean handleBackPress(){
		boolean suc = true;
		if("1".equals(authRequest.getAuthState()) && editState==0){
			editState = 1;
			expressCompanyText.setCompoundDrawables( null, null, null,null);
			serviceAreaText.setCompoundDrawables( null, null, null,null);
			expressCompanyText.setOnClickListener(null);
			serviceAreaText.setOnClickListener(null);
			submitText.setText(AppUtil.getString(R.string.authen_modify));
		}else{
			if(fromLogin)
				startActivity(new Intent(this,IndexActivity.class));
			suc = false;
		}
		return suc;
	}
	
	/**
	 * Validates in a fixed order (name, ID number, company only for a star courier, service area,
	 * then the front, back and hand-held photos) and either warns about the first gap or submits.
	 */
	private void submitForm(){
		Editable editName = linkNameEdit.getText();
		Editable editIdCard = idNumEdit.getText();
		CharSequence editCompany = expressCompanyText.getText();
		CharSequence editArea = serviceAreaText.getText();
		Editable editRemark = remarkEdit.getText();

		String linkName = editName.toString().trim();
		String idNum = editIdCard.toString().trim();
		String companyId = editCompany.toString().trim();
		String areaId = editArea.toString().trim();
		String remark = editRemark.toString().trim();

		Drawable idFrontDraw = frontIdCardView.getDrawable();
		Drawable idBackDraw = backIdCardView.getDrawable();
		Drawable handDraw = handIdCardView.getDrawable();

		// The title of every blank text field turns red, because highlightText runs before
		// firstNonNullView decides; only the first gap gets the tip and the scroll.
		View resultView = null;
		//先校验必填字段
		if(StringUtil.isBlank(linkName))
			resultView = firstNonNullView(resultView, highlightText(linkNameTitle));
		if(StringUtil.isBlank(idNum))
			resultView = firstNonNullView(resultView, highlightText(idNumTitle));
		if(((AuthenPresenter)presenter).isStarCourier()){
			if(StringUtil.isBlank(companyId))
				resultView = firstNonNullView(resultView, highlightText(expressCompanyTitle));
		}
		if(StringUtil.isBlank(areaId))
			resultView = firstNonNullView(resultView, highlightText(serviceAreaTitle));
		// A photo counts as present if its view shows a drawable or the presenter already holds an
		// image id for that slot; getImgIds needs at least three entries.
		if(idFrontDraw==null && StringUtil.isBlank(((AuthenPresenter)presenter).getImgIds().get(0)))
			resultView = firstNonNullView(resultView, frontIdCardView);
		if(idBackDraw==null && StringUtil.isBlank(((AuthenPresenter)presenter).getImgIds().get(1)))
			resultView = firstNonNullView(resultView, backIdCardView);
		if(handDraw==null && StringUtil.isBlank(((AuthenPresenter)presenter).getImgIds().get(2)))
			resultView = firstNonNullView(resultView, handIdCardView);


		// Example: with the name filled but the ID blank and the back photo missing, resultView is
		// the ID title, so that tip shows and the page scrolls to it, while the back photo is not
		// mentioned.
		if(resultView!=null){
			showTipDialog(resultView);
			postScrollHandle(resultView);
		}else{
			authRequest.setCourierName(linkName);
			authRequest.setIdCode(idNum);
			authRequest.setRemark(remark);

			// For a state "1" record, only a changed request is sent, and it goes straight to
			// submitAuthen through showUploadDone; an unchanged one shows the not-submitted tip.
			// Other states go through the presenter's uploadAll instead.
			if("1".equals(authRequest.getAuthState())){
				if(((AuthenPresenter)presenter).hasChanges(authRequest)){
					showSavingDialog();
					showUploadDone();
				}else{
					//没有修改时提示
					showTipDialog(submitText);
				}
			}else{
				showSavingDialog();
				((AuthenPresenter)presenter).uploadAll();
			}

		}
	}

	/**
	 * 将字段名称标题设为红色
	 */
	public TextView highlightText(TextView textview) {
		// Spans the whole trimmed title in the emphasis colour and returns the same view, so
		// submitForm can pass it straight to firstNonNullView.
		SpannableStringBuilder style = new SpannableStringBuilder();
		String text = textview.getText().toString().trim();
		style.append(text);
		//设置textview的文字颜色
		style.setSpan(new ForegroundColorSpan(AppUtil.getColor(R.color.theme_emphasis_color)), 0, text.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		textview.setText(style);
		return textview;
	}
	/**
	 * Bound to the thread that creates the activity; used to defer the scroll until after the
	 * current message, once the tip dialog call has returned.
	 */
	private final Handler handler = new Handler();

	public Runnable createScrollRunnable(final View showView){
		return new Runnable(){
			@Override
			public void run() {
				int[] outLocation = new int[2];
				showView.getLocationOnScreen(outLocation);
				int y = outLocation[1];
				LogUtil.debug(LOG_TAG, "getScrollRunnable:"+y+",scrollView.getHeight():"+scrollView.getHeight());
				int scrollY = 0;
				// Scrolls by the view's screen y minus the scroll view's height minus the visible
				// frame top. Example: y 1500, height 1000 and top 60 give scrollBy(0, 440); a
				// negative result scrolls up.
				scrollY = y - scrollView.getHeight() - getVisibleFrameTop();
				scrollView.scrollBy(0, scrollY);
				// Drops any other queued run of this same runnable object; each call of
				// postScrollHandle makes a new one.
				handler.removeCallbacks(this);
			}
		};
	}
	public void postScrollHandle(View showView){
		Runnable runnable = createScrollRunnable(showView);
		handler.post(runnable);

	}
	
	/**
	 * Shows a loading dialog whose detail image, once tapped, reaches the detailIV case of
	 * onClick, which closes the dialog and asks the presenter for the record again.
	 */
	@Override
	public void showLoadError() {
		detailDialog = DialogUtil.showLoadingDialog(this);
		ImageView detailIV = (ImageView) detailDialog.getContentView().findViewById(R.id.detailIV);
		detailIV.setOnClickListener(this);
	}
	//相机拍照
	public void openCamera(int requestCode){
		// The camera app writes the photo to a new millisecond-named .jpg under the icon directory
		// given by EXTRA_OUTPUT. The request code is the slot index 0 to 2, and only capturePath,
		// not the result intent, tells onActivityResult where the file is.
		Intent intentCap = new Intent();
		intentCap.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intentCap.addCategory(Intent.CATEGORY_DEFAULT);
		capturePath = FileUtil.getIconDirectory()+System.currentTimeMillis()+".jpg";
		LogUtil.debug(LOG_TAG, "cp:filepath:" + capturePath);
		intentCap.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
		startActivityForResult(intentCap, requestCode);
	}
	//显示图片
	@Override
	public void showImage(int which,String imagePath){
		if(!StringUtil.isBlank(imagePath)){
			// Paths without "http" are treated as local: the file_header string is put in front of
			// the absolute path unless it is already there; if resolving the file throws, the path
			// is loaded unchanged.
			if(!imagePath.contains("http")){
				try {
					File file = FileUtils.getFile(imagePath);
					if(!file.getAbsolutePath().contains(getString(R.string.file_header)))
						imagePath = getString(R.string.file_header)+file.getAbsolutePath();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// NO_CACHE and NO_STORE make Picasso skip reading and writing its memory cache, so
			// each call decodes the image again instead of reusing a cached bitmap; which must be
			// 0 to 2.
			Picasso.with(this).load(imagePath).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(idCardViews.get(which));
		}
		
	}
	//显示实名信息
	@Override
	public void showUserName(String userName){
		linkNameText.setText(userName);
		linkNameEdit.setText(userName);
	}
	//选择操作类型调用图片处理
	@Override
	public void showPhotoDialog(final String imgPath,final  int whichImg){
		// Builds the photo action sheet for one slot: "view large" appears only when the slot has
		// an image path, and capture and select are wired only while the presenter reports the
		// form as needing authentication; otherwise they are hidden.
		final LayoutDialog dialog = CityPickDialogUtil.showCityPickDialog(this, R.layout.dialog_photo_select);
		View dialogView = dialog.getContentView();
		TextView cancelTV = (TextView) dialogView.findViewById(R.id.cancelTV);
		TextView showBigPicTV = (TextView) dialogView.findViewById(R.id.showBigPicTV);
		TextView capturePicTV = (TextView) dialogView.findViewById(R.id.capturePicTV);
		TextView selectPicTV = (TextView) dialogView.findViewById(R.id.selectPicTV);
		if(!StringUtil.isBlank(imgPath)){
			showBigPicTV.setVisibility(View.VISIBLE);
			showBigPicTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openPictureDetail(imgPath);
					dialog.dismiss();

				}
			});
		}

		cancelTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		//加入状态判断
		if(((AuthenPresenter)presenter).isAuthenNeeded()){
			// whichImg doubles as the request code: the camera uses it directly and the picker
			// adds 100.
			capturePicTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openCamera(whichImg);
					dialog.dismiss();
				}
			});

			selectPicTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openImagePicker(whichImg);
					dialog.dismiss();
				}
			});
		}else{
			capturePicTV.setVisibility(View.GONE);
			selectPicTV.setVisibility(View.GONE);
		}
	}
	//加入认证状态的文字描述刷新
	@Override
	public void showAuthState(String desc,String authState,String authDesc) {
		String showTxt = "";
		// For state "2", the tip is the unsuccessful-check text with its "STATE" token replaced by
		// authDesc, followed by desc; other states show authDesc alone. The state is also stored
		// in authRequest, so later checks in onClick, submitForm and handleBackPress read it.
		if("2".equals(authState))
			showTxt = StringUtils.replaceEach(AppUtil.getString(R.string.check_unsuccess_reason), new String[]{"STATE"},new String[]{authDesc})+desc;
		else
			showTxt = authDesc;
		pageTips.setText(showTxt);
		authRequest.setAuthState(authState);
	}
	@Override
	public void showCompanies(ArrayList<CodeNameValueBean> codeList) {
		// Refills the shared list in place so the adapter built in showCompanyListDialog reads the
		// new items; an empty result shows the no-company tip instead.
		companyList.clear();
		companyList.addAll(codeList);
		if(companyList.size()>0){
			showCompanyListDialog();
		}else{
			showTipDialog(expressCompanyText);
		}
	}
	@Override
	protected ViewReference createPresenter() {
		return buildPresenter();
	}

	@Override
	public void showIdCode(String idCode) {
		idNumText.setText(idCode);
		idNumEdit.setText(idCode);
	}

	@Override
	public void showRegion(String provinceId, String cityId, String countyId) {
		authRequest.setProvinceId(provinceId);
		authRequest.setCityId(cityId);
		authRequest.setCountyId(countyId);
		LogUtil.debug(LOG_TAG, "provinceId:"+provinceId+",cityId:"+cityId+",countyId:"+countyId);

	}

	/**
	 * Leaves the page, opening IndexActivity first when it was entered from login.
	 */
	@Override
	public void closePage() {
		if(fromLogin)
			startActivity(new Intent(this,IndexActivity.class));
		finish();
	}

	@Override
	public void showCompanyId(String companyId) {
		authRequest.setCourierCompanyId(companyId);
		LogUtil.debug(LOG_TAG, "courierCompanyId:"+companyId);
	}

	@Override
	public void hideLoading() {
		dismissLoading();
	}

	@Override
	public void showCompanyName(String companyName) {
		expressCompanyText.setText(companyName);
		authRequest.setCourierCompanyName(companyName);
	}

	/**
	 * Sends the request as it stands; submitForm calls this directly for a changed state "1"
	 * record, and AuthenView also declares it.
	 */
	@Override
	public void showUploadDone() {
		((AuthenPresenter)presenter).submitAuthen(authRequest);
	}

	@Override
	public void showAddress(String address) {
		serviceAreaText.setText(address);
		if(!StringUtil.isBlank(address)){
			// Splits on single spaces and takes tokens 0, 1 and 2 as the province, city and county
			// names; for example "A B C D" sets A, B and C and ignores D, while "A B" leaves the
			// county name unchanged.
			String[] addressStr = address.split(" ");
			for (int i = 0; i < addressStr.length; i++) {
				String region = addressStr[i];
				if(i==0)
					authRequest.setProvinceName(region);
				else if(i==1)
					authRequest.setCityName(region);
				else if(i==2)
					authRequest.setCountyName(region);
			}
		}else if ("0".equals(ApplicationInfo.getInstance().getAuthState()) && !StringUtil.isBlank(SysStaticDataService.province)) {
			// With no saved address and a global auth state "0", falls back to the located
			// province, city and district from SysStaticDataService, shows them joined by the
			// one_empty string, and resolves their ids for the request through showRegion. A blank
			// address that fails this test only blanks the displayed text.
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(SysStaticDataService.province).append(AppUtil.getString(R.string.one_empty)).append(SysStaticDataService.city).append(AppUtil.getString(R.string.one_empty))
			.append(SysStaticDataService.district);
			authRequest.setProvinceName(SysStaticDataService.province);
			authRequest.setCityName(SysStaticDataService.city);
			authRequest.setCountyName(SysStaticDataService.district);
			serviceAreaText.setText(stringBuilder.toString());
			LogUtil.debug(LOG_TAG, "SysStaticDataService.myLocationProvince:"+SysStaticDataService.province);
			LogUtil.debug(LOG_TAG, "SysStaticDataService.myLocationCity:"+SysStaticDataService.city);
			LogUtil.debug(LOG_TAG, "SysStaticDataService.myLocationDistrict:"+SysStaticDataService.district);
			
			CityNameResolver resolver = new CityNameResolver();
			String provinceId = resolver.getProvinceName(SysStaticDataService.province);
			String cityId = resolver.getCityId(SysStaticDataService.city);
			String countyId = resolver.getCountyCode(cityId, SysStaticDataService.district);
			showRegion(provinceId,cityId,countyId);
			serviceAreaTitle.setText(((AuthenPresenter)presenter).buildColoredText(serviceAreaTitle.getText().toString().trim()));
		}
	}

	@Override
	public void dismissLoading() {
		// Does nothing when no saving dialog was ever created or it is already closed.
		if(savingDialog != null && savingDialog.isShowing()){
			savingDialog.dismiss();
		}
	}

	@Override
	public void showRemark(String remark) {
		remarkText.setText(remark);
		remarkEdit.setText(remark);
	}

	protected AuthenPresenter buildPresenter() {
		return new AuthenPresenter(this,this);
	}

	@Override
	public void showCourierId(String courierId) {
		authRequest.setCourierId(courierId);

	}

	//显示保存中的进度框
	public void showSavingDialog(){
		// ProgressDialog.show already displays the dialog; setCancelable(false) keeps the back key
		// from closing it while saving.
		savingDialog = ProgressDialog.show(this, null, getString(R.string.saving_authen));
		savingDialog.setCancelable(false);
		savingDialog.show();

	}
	//快递公司选择界面
	public void showCompanyListDialog(){
		// Lists companyList in a dialog. Picking a row writes its name and code value into the
		// request, shows the name only when it is non-blank, refreshes the company title and
		// closes the dialog.
		final LayoutDialog dialog = CityPickDialogUtil.showCityPickDialog(this, R.layout.list_select_dialog);
		View dialogView = dialog.getContentView();
		TextView cancelTV = (TextView)dialogView.findViewById(R.id.cancelTV);
		TextView tipTV = (TextView)dialogView.findViewById(R.id.textView);
		RecyclerView listRV = (RecyclerView)dialogView.findViewById(R.id.listRV);
		listRV.setLayoutManager(new LinearLayoutManager(this));
		switchListVisibility(companyList.size(),tipTV, listRV);
		CodeSelectAdapter adapter = new CodeSelectAdapter(this, companyList);
		listRV.setAdapter(adapter);
		adapter.setOnItemClickListener(new SelectDialogAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				CodeNameValueBean value = companyList.get(position);
				String codeName = value.getCodeName();
				String codeValue = value.getCodeValue();

				if(!StringUtil.isBlank(codeName)){
					expressCompanyText.setText(codeName);
				}
				authRequest.setCourierCompanyName(codeName);
				authRequest.setCourierCompanyId(codeValue);
				expressCompanyTitle.setText(((AuthenPresenter)presenter).buildColoredText(expressCompanyTitle.getText().toString().trim()));
				dialog.dismiss();
			}

		});

		cancelTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	//显示大图
	public void openPictureDetail(String imgPath){
		Intent intent = new Intent(AuthenUserActivity.this, SpaceImageDetailActivity.class);
		intent.putExtra("pictureUrl", imgPath);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}
	//处理拍照、相册选图和地址选择的回传结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled. Codes 0 to 2 are camera shots for slots 0 to 2, 100
		// to 102 are picker choices for the same slots, and 111 is the service area; any other
		// code is ignored.
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			//拍照
			case 0:
				// The capture cases use the path saved by openCamera and then clear it, so a
				// second result without a new capture changes nothing.
				LogUtil.debug(LOG_TAG, "mCapturePicFilePath:" + capturePath);
				if(!StringUtil.isBlank(capturePath)){
					((AuthenPresenter)presenter).setLocalPath(0,capturePath);
					showImage(0,capturePath);
					capturePath ="";
				}
				break;
			case 1:
				if(!StringUtil.isBlank(capturePath)){
					((AuthenPresenter)presenter).setLocalPath(1,capturePath);
					showImage(1,capturePath);
					capturePath ="";
				}
				break;
			case 2:
				if(!StringUtil.isBlank(capturePath)){
					((AuthenPresenter)presenter).setLocalPath(2,capturePath);
					showImage(2,capturePath);
					capturePath ="";
				}
				break;
			//相册选图
			case 100:
				// The picker returns its choices under "select_result"; only the first is used,
				// since the picker allows one, and the list is cleared afterwards so the next
				// picker opens without a preselection.
				selectedPaths = data.getStringArrayListExtra("select_result");
				if(selectedPaths!=null && selectedPaths.size()>0){
					String resultPath = selectedPaths.get(0);
					((AuthenPresenter)presenter).setLocalPath(0,resultPath);
					showImage(0,resultPath);
				}
				selectedPaths.clear();
				break;
			case 101:
				selectedPaths = data.getStringArrayListExtra("select_result");
				if(selectedPaths!=null && selectedPaths.size()>0){
					String resultPath = selectedPaths.get(0);
					((AuthenPresenter)presenter).setLocalPath(1,resultPath);
					showImage(1,resultPath);
				}
				selectedPaths.clear();
				break;
			case 102:
				selectedPaths = data.getStringArrayListExtra("select_result");
				if(selectedPaths!=null && selectedPaths.size()>0){
					String resultPath = selectedPaths.get(0);
					((AuthenPresenter)presenter).setLocalPath(2,resultPath);
					showImage(2,resultPath);
				}
				selectedPaths.clear();
				break;
				//地址选择
			case 111:
				// The names come from the returned bean and are turned into ids by
				// CityNameResolver; the displayed text is taken from the separate
				// "resultAddressText" extra.
				CityAddressCommonBean cityAreaBean = (CityAddressCommonBean)data.getSerializableExtra("resultAddressBean");
				String areaStrs = data
						.getStringExtra("resultAddressText");
				String provinceName = cityAreaBean.getProvinceText();
				String cityName = cityAreaBean.getCityText();
				String countyName = cityAreaBean.getCountyText();

				CityNameResolver resolver = new CityNameResolver();
				String provinceId = resolver.getProvinceName(provinceName);
				String cityId = resolver.getCityId(cityName);
				String countyId = resolver.getCountyCode(cityId, countyName);

				authRequest.setProvinceId(provinceId);
				authRequest.setCityId(cityId);
				authRequest.setCountyId(countyId);
				authRequest.setProvinceName(provinceName);
				authRequest.setCityName(cityName);
				authRequest.setCountyName(countyName);
				serviceAreaText.setText(areaStrs);
				serviceAreaTitle.setText(((AuthenPresenter)presenter).buildColoredText(serviceAreaTitle.getText().toString().trim()));

				break; 
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.submitTV:
			// For a state "1" record the button toggles: in view mode it enters edit mode, and in
			// edit mode it submits. Other states submit on every tap.
			if("1".equals(authRequest.getAuthState())){
				if(editState==0){
					submitForm();
				}else if(editState==1){
					editState = 0;
					// setCompoundDrawables draws nothing without bounds, so the arrow is given a
					// 15dp square first; one drawable instance serves both texts.
					Drawable rightDraw = AppUtil.getDrawable(R.drawable.ico_red_xl2);
					rightDraw.setBounds(0, 0, AppUtil.dp2px(15), AppUtil.dp2px(15));
					expressCompanyText.setCompoundDrawables( null, null, rightDraw,null);
					serviceAreaText.setCompoundDrawables( null, null, rightDraw,null);
					expressCompanyText.setOnClickListener(this);
					serviceAreaText.setOnClickListener(this);	
					submitText.setText(AppUtil.getString(R.string.submit_confirm));
				}
			}else{
				submitForm();
			}
			break;
		case R.id.expressCompanyTV:
			//取到所有可选的快递公司信息
			((AuthenPresenter)presenter).loadCompanies();
			break;
		case R.id.serviceAreaTV:
			// Opens the address picker with city and county required and common addresses off; its
			// answer returns with request code 111.
			Intent intent=new Intent(AuthenUserActivity.this,AddressActivity.class);
			intent.putExtra("isNoCountyAddress", false);
			intent.putExtra("cityNecessary", true);
			intent.putExtra("countyNecessary", true);
			intent.putExtra("netCommonAddress", false);
			intent.putExtra("noCommonAddress", true);
			intent.putExtra("isSecondaryDestination", false);
			startActivityForResult(intent, 111);
			break;
		case R.id.frontIdCardIV:
			((AuthenPresenter)presenter).showPhotoDialogAt(0);
			break;
		case R.id.backIdCardIV:
			((AuthenPresenter)presenter).showPhotoDialogAt(1);
			break;
		case R.id.handIdCardIV:
			((AuthenPresenter)presenter).showPhotoDialogAt(2);
			break;
		case R.id.leftLL:
			if(!handleBackPress())
				finish();
			break;
		case R.id.detailIV:
			// Closes the load-error dialog if it is still showing, then retries loading the
			// record.
			if(detailDialog != null && detailDialog.isShowing()){
				detailDialog.setEnabled(false);
				detailDialog.dismiss();
			}
			((AuthenPresenter)presenter).requestAuthenInfo();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authen_user);
		setNavigation(0, this, getString(R.string.authen_apply), "", null);
		//从登陆跳转过来的
		fromLogin = getIntent().getBooleanExtra("login_in", false);
		// The list, the request bean and its initial state must exist before initViews, which
		// reads the state; the presenter then loads the saved record to fill the form.
		companyList = new ArrayList<CodeNameValueBean>();
		authRequest = new AuthenUserRequestBean();
		authRequest.setAuthState(ApplicationInfo.getInstance().getAuthState());		
		
		initViews();
		((AuthenPresenter)presenter).requestAuthenInfo();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only when handleBackPress left edit mode; otherwise the key goes to the
		// default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			boolean suc = handleBackPress();
			if(suc){
				return suc;
			}				
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


}

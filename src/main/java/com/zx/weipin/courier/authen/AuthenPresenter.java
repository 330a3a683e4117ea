/*
 * Holds the state of a form with three image slots (0 to 2) and sits between the view and
 * AuthenRequester. Loaded data arrives through onEchoLoaded, which fills the view and records each
 * slot's remote url and image id. Locally picked photos are recorded by setLocalPath. uploadAll
 * then sends those photos slot by slot, and each onImageUploaded replaces that slot's id, so a
 * later submitAuthen sends the new ids. Requester callbacks that touch the view do so only when it
 * is non-null.
 */
package com.zx.weipin.courier.authen;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;

import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.common.CodeNameValueBean;
import com.zx.weipin.bean.common.EchoDataBean;
import com.zx.weipin.bean.request.AuthenUserRequestBean;
import com.zx.weipin.db.CodeDataManager;
import com.zx.weipin.mvp.ViewReference;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AuthenPresenter extends ViewReference<AuthenView> implements AuthenListener {
	/**
	 * Created with this presenter as its listener, so every request result comes back through the
	 * AuthenListener methods below.
	 */
	private final AuthenRequester requester;
	private final Activity activity;
	/**
	 * Slot index to local file path of a photo picked on the device; read by uploadAll and
	 * preferred over imgUrls when previewing.
	 */
	private final SparseArray<String> localPaths;
	/**
	 * Slot index to image id; seeded with empty strings for slots 0 to 2, then overwritten by
	 * loaded data and by finished uploads.
	 */
	private final SparseArray<String> imgIds;
	/**
	 * Slot index to remote url from loaded data; used for previews when the slot has no local
	 * path.
	 */
	private final SparseArray<String> imgUrls;
	private final CodeDataManager dictManager;
	
	/**
	 * Set by onEchoLoaded and compared against in hasChanges, so hasChanges needs a successful
	 * load first.
	 */
	private EchoDataBean.EchoDataContentBean echoContent;

	public AuthenPresenter(Activity activity, AuthenView view) {
		setView(view);
		this.activity = activity;
		this.requester = new AuthenRequester(activity, this);
		this.dictManager = CodeDataManager.getInstance(activity);
		
		imgIds = new SparseArray<String>();
		imgUrls = new SparseArray<String>();
		localPaths = new SparseArray<String>();
		// Seeding the three slots matters to submitAuthen: StringBuilder.append on a missing
		// (null) entry would write "null", whereas an empty string leaves an empty field, e.g.
		// ",,".
		imgIds.put(0, "");
		imgIds.put(1, "");
		imgIds.put(2, "");
	}

	/**
	 * Colours a label; a leading '*' gets the emphasis colour and the rest the normal text colour,
	 * e.g. "*Name" gives a coloured "*" and plain "Name". Blank text yields an empty builder.
	 */
	public SpannableStringBuilder buildColoredText(String text) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		if (!StringUtil.isBlank(text)) {
			builder.append(text);
			if (text.charAt(0) == '*') {
				builder.setSpan(new ForegroundColorSpan(AppUtil
						.getColor(R.color.theme_emphasis_color)), 0, 1,
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				builder.setSpan(new ForegroundColorSpan(AppUtil
						.getColor(R.color.theme_text_color)), 1, text.length(),
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			} else {
				builder.setSpan(new ForegroundColorSpan(AppUtil
						.getColor(R.color.theme_text_color)), 0, text.length(),
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
		}
		return builder;
	}
	
	/**
	 * Shows the local photo if one was picked for this slot, otherwise the remote url from loaded
	 * data (which may be null for an empty slot).
	 */
	public void showPhotoDialogAt(int index) {
		String imgUrl = imgUrls.get(index);
		String localPath = localPaths.get(index);
		showPhotoDialogWithPermission(StringUtil.isBlank(localPath) ? imgUrl : localPath, index);
	}
	
	public void setLocalPath(int index, String path) {
		localPaths.put(index, path);
	}

	@Override
	public void onEchoLoaded(EchoDataBean.EchoDataContentBean content) {
		if (view != null) {
			// Kept so that hasChanges can later compare the form's region and company against what
			// was loaded.
			echoContent = content;
			
			String authRemark = content.getAuthRemark();
			String authState = content.getAuthState();
			String authStateName = content.getAuthStateName();
			view.showAuthState(authRemark, authState, authStateName);

			String userName = content.getUserName();
			view.showUserName(userName);

			String idCode = content.getIdCode();
			view.showIdCode(idCode);

			String companyId = content.getCourierCompanyId();
			String companyName = content.getCourierCompanyName();
			view.showCompanyId(companyId);
			view.showCompanyName(companyName);

			String provinceId = content.getProvinceId();
			String cityId = content.getCityId();
			String countyId = content.getCountyId();
			String address = content.getAddress();
			view.showRegion(provinceId, cityId, countyId);
			view.showAddress(address);

			String remark = content.getRemark();
			view.showRemark(remark);
            
            String courierId = content.getCourierId();
            view.showCourierId(courierId);

			// The list position is used as the slot index, so the first image fills slot 0, the
			// second slot 1, and so on.
			List<EchoDataBean.EchoImageBean> imgList = content.getImgList();
			for (int i = 0; imgList != null && i < imgList.size(); i++) {
				EchoDataBean.EchoImageBean imgBean = imgList.get(i);
				putImage(i, imgBean.getImageUrl(), imgBean.getImageId());
			}
		}
	}

	/**
	 * Joins the three slot ids in order with commas, e.g. ids "a", "" and "c" give "a,,c". Call
	 * after uploads finish so uploaded slots carry their new ids.
	 */
	public void submitAuthen(AuthenUserRequestBean bean) {
		StringBuilder sb = new StringBuilder();
		sb.append(imgIds.get(0)).append(",").append(imgIds.get(1)).append(",")
				.append(imgIds.get(2));
		bean.setImgId(sb.toString());

		requester.saveAuthen(bean);
	}
	
	/**
	 * The slot index doubles as the permission request code. When a permission is missing the
	 * dialog is not shown here; the method only asks for permissions and returns.
	 */
	public void showPhotoDialogWithPermission(String imgPath, int dst) {
		// SDK 16及以上需检查存储读权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, AppUtil.getString(R.string.mis_permission_rationale), dst);
                return;
            }
        }
        view.showPhotoDialog(imgPath, dst);
	}

	public void requestPermission(final String[] permissions, String rationale, final int requestCode) {
        // Only the first permission in the array decides whether the rationale dialog appears;
        // cancelling it requests nothing.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
            new AlertDialog.Builder(activity).setTitle(R.string.mis_permission_dialog_title).setMessage(rationale).setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(activity, permissions, requestCode);
                }
            }).setNegativeButton(R.string.mis_permission_dialog_cancel, null).create().show();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
	
	public void loadCompanies() {
		// Fetches the dictionary list under code "19"; a null result leaves the view untouched.
		ArrayList<CodeNameValueBean> companies = dictManager.getCodeNameValueBeans("19");
        if (companies != null) {
        	view.showCompanies(companies);
        }
	}
	
	/**
	 * Blank urls are skipped, so an empty slot keeps its previous id and url.
	 */
	private void putImage(int key, String url, String id) {
		if (!StringUtil.isBlank(url)) {
			view.showImage(key, url);
			imgIds.put(key, id);
			imgUrls.put(key, url);
		}
	}

	@Override
	public void onImageUploaded(int index, String imgUrl) {
		imgIds.put(index, imgUrl);
	}

	@Override
	public void onLoadFailed() {
		if (view != null) {
			view.showLoadError();
		}
	}

	@Override
	public void onSaveSuccess() {
		if (view != null) {
			view.closePage();
		}
	}

	@Override
	public void onUploadFailed() {
		if (view != null) {
			view.hideLoading();
		}
	}
	
	@Override
	public void onUploadComplete() {
		if (view != null) {
			view.showUploadDone();
		}
	}

	/**
	 * Returns the presenter's own array, not a copy, so changes made through it affect what
	 * submitAuthen sends.
	 */
	public SparseArray<String> getImgIds() {
		return imgIds;
	}
	
	/**
	 * Returns true when any of company, province, city or county is blank or differs from the
	 * loaded values; equal non-blank values in all four return false. Needs echoContent set by
	 * onEchoLoaded.
	 */
	public boolean hasChanges(AuthenUserRequestBean bean) {
		String provinceId = bean.getProvinceId();
		String cityId = bean.getCityId();
		String countyId = bean.getCountyId();
		String companyId = bean.getCourierCompanyId();
		return StringUtil.isBlank(companyId) || !companyId.equals(echoContent.getCourierCompanyId())
				|| StringUtil.isBlank(provinceId) || !provinceId.equals(echoContent.getProvinceId())
				|| StringUtil.isBlank(cityId) || !cityId.equals(echoContent.getCityId())
		        || StringUtil.isBlank(countyId) || !countyId.equals(echoContent.getCountyId());
	}
	
	/**
	 * True for any auth state other than "1" or "3", including a null state.
	 */
	public boolean isAuthenNeeded() {
        String authState = ApplicationInfo.getInstance().getAuthState();
        return !"1".equals(authState)
                && !"3".equals(authState);
    }
	
	public boolean isStarCourier() {
		return "11".equals(ApplicationInfo.getInstance().getUserType());
	}
	
	/**
	 * Picks one of two label strings depending on whether the user type is "11".
	 */
	public String getCompanyLabel() {
		String companyKey = AppUtil.getString(R.string.star_express_company);
		if (!isStarCourier()) {
			companyKey = AppUtil.getString(R.string.express_company);
		}
		return companyKey;
	}
	
	public void requestAuthenInfo() {
		requester.loadAuthenInfo();
	}
	
	@Override
	public void onRequestFinished() {
		if (view != null) {
			view.dismissLoading();
		}
	}
	/**
	 * Starts the upload chain at slot 0; the requester walks slots 0 to 2 using localPaths.
	 */
	public void uploadAll() {
		requester.uploadImages(localPaths, 0);
	}
}

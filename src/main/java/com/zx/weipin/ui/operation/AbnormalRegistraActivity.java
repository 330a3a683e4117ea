/*
 * Lets the user register an exception for an order by choosing an exception type in a picker
 * dialog, composing a remark from stored note options plus free text, and attaching photos from
 * the camera or gallery. On submit, the selected photos are uploaded one at a time, and each
 * upload's completion starts the next. The returned flow ids collect in uploadedPhotos, and after
 * the last upload buildImageIds joins them into imgIds. It then sends the registration with the
 * type, remark and the orderId taken from the launching intent. selectedPhotoPaths holds the real
 * picked files, while photoPaths mirrors it for the horizontal list plus a trailing blank entry
 * that acts as the add tile. A successful response sets RESULT_OK and finishes the activity.
 */
package com.zx.weipin.ui.operation;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.weipin.R;
import com.zx.weipin.adapter.upload.UploadPictureAdapter;
import com.zx.weipin.adapter.upload.UploadPictureAdapter.PictureActionListener;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.CodeNameBean;
import com.zx.weipin.bean.common.CodeNameValueBean;
import com.zx.weipin.bean.common.CommonInfoBean;
import com.zx.weipin.bean.common.PhotoBean;
import com.zx.weipin.bean.common.PostPhotoBean;
import com.zx.weipin.db.CodeDataManager;
import com.zx.weipin.image.FileUtils;
import com.zx.weipin.misc.adapter.SelectableCodeAdapter;
import com.zx.weipin.network.HttpManager;
import com.zx.weipin.network.NetworkTask;
import com.zx.weipin.network.ProgressTask;
import com.zx.weipin.ui.base.BaseActivity;
import com.zx.weipin.ui.picture.SpaceImageDetailActivity;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.StringUtil;
import com.zx.weipin.util.dialog.CityPickDialogUtil;
import com.zx.weipin.util.dialog.DialogUtil;
import com.zx.weipin.util.file.FileUtil;
import com.zx.weipin.widget.carpicker.BankCardTypePicker;
import com.zx.weipin.widget.dialog.LayoutDialog;
import com.zx.weipin.widget.view.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 运营业务-异常登记
 * 
 *
 */
public class AbnormalRegistraActivity extends BaseActivity implements OnClickListener,PictureActionListener{

    private static final String TAG = AbnormalRegistraActivity.class
	    .getName();

    private BankCardTypePicker cardTypePicker;
    private LayoutDialog cardTypeDialog;
    /**
     * Replaced by the picker's map on each confirm; maps the displayed type name to the code
     * stored in exceptionType.
     */
    private Map<String, String> cityCodeMap = new HashMap<String, String>();
    private TextView uploadPhotoTitleView;

    private RecyclerView uploadPhotoList;
    /** 存放照片的List */
    private ArrayList<String> selectedPhotoPaths;
    /**
     * Backing list of photoAdapter: the same paths as selectedPhotoPaths, in the same order, plus
     * a trailing "" while there are fewer than maxPhotoCount photos. onDeleteClick removes one
     * position from both lists, so they must stay index-aligned.
     */
    private ArrayList<String> photoPaths;
    private UploadPictureAdapter photoAdapter;
    // 最大选择图片数目
    private int maxPhotoCount = 6;
    /**
     * REQUEST_CAMERA and REQUEST_IMAGE route results in onActivityResult, and
     * REQUEST_CAMERA_PERMISSION routes them in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 3;
    private static final int REQUEST_IMAGE = 2;
    private static final int REQUEST_CAMERA_PERMISSION = 101;
    /**
     * Set just before the camera is launched, and consumed and reset to "" when the camera returns
     * RESULT_OK.
     */
    private String cameraFilePath;
    private TextView cardTypeView, receiptNoteView,
	    submitView, phoneView;
    private RelativeLayout phoneLayout;
    private ArrayList<CodeNameValueBean> noteOptions,
	    servicePhoneOptions;
    private CodeDataManager dataManager;
    /**
     * Trimmed text of the remark field taken at the last note-dialog confirm; it prefills the
     * dialog's edit text and is prepended to the chosen notes.
     */
    private String remarkPrefix = "";
    /**
     * Selection map shared with SelectableCodeAdapter; cleared each time the note dialog opens.
     */
    private Map<String, String> selectedNoteMap;
    private ProgressDialog progressDialog;
    /**
     * orderExtendState, orderType and orderId come from intent extras; imgIds is the comma-joined
     * id string built by buildImageIds.
     */
    private String orderExtendState, orderType, orderId,exceptionType, imgIds;
    private String remark;
    /**
     * Flow ids returned by the upload chain, in upload order; cleared at the start of every
     * submission.
     */
    private List<PostPhotoBean> uploadedPhotos = new ArrayList<PostPhotoBean>();
    /**
     * Values of the notes confirmed in the dialog, concatenated into remark.
     */
    private List<String> noteValues;
    private String servicePhone;
    private TextView remarkEditText;

    /**
     * Must run after onCreate has loaded servicePhoneOptions: the first option's code name becomes
     * the service phone, or "" when there are no options.
     */
    private void initViews() {
    phoneLayout = (RelativeLayout) findViewById(R.id.phoneRL);
	cardTypeView = (TextView) findViewById(R.id.typeTV);
	receiptNoteView = (TextView) findViewById(R.id.receiptNoteTV);
	submitView = (TextView) findViewById(R.id.submitTV);
	phoneView = (TextView) findViewById(R.id.phoneTV);
	remarkEditText = (TextView) findViewById(R.id.remarkET);
	phoneLayout.setOnClickListener(this);
	cardTypeView.setOnClickListener(this);
	receiptNoteView.setOnClickListener(this);
	submitView.setOnClickListener(this);
	if (servicePhoneOptions != null && servicePhoneOptions.size() > 0) {
	    servicePhone = servicePhoneOptions.get(0).getCodeName();
	} else {
	    servicePhone = "";
	}
	phoneView.setText("客服电话"+servicePhone);
    }

    /**
     * 上传图片
     */
    private void initPhotoList() {
	// Starts with a single blank entry, so an empty selection shows only the add tile.
	photoPaths = new ArrayList<String>();
	uploadPhotoTitleView = (TextView) findViewById(R.id.uploadPhotoTitleTV);
	uploadPhotoList = (RecyclerView) findViewById(R.id.uploadPhotoRV);
	photoPaths.add(""); // 第一个图标为添加图标
	LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
	linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
	uploadPhotoList.setLayoutManager(linearLayoutManager);
	photoAdapter = new UploadPictureAdapter(this, photoPaths);
	uploadPhotoList.setAdapter(photoAdapter);
	photoAdapter.setPictureActionListener(this);
    }

    public void setSelectedPhotos(ArrayList<String> photos) {
	selectedPhotoPaths = photos;
	// Clearing here keeps ids from an earlier, interrupted submission out of the next imgIds.
	uploadedPhotos.clear();
    }

    /**
     * Uploads the photo at index only when its path is non-blank; later photos are chained from
     * postPhoto's result.
     */
    private void postPhotoAt(int index, ArrayList<String> photos) {
	String photo = photos.get(index);
	if (!StringUtil.isBlank(photo))
	    postPhoto(new File(photo), index, true);
    }

    /**
     * 开始上传照片
     *
     * @param selectPhotos
     */
    public void startUpload(ArrayList<String> selectPhotos) {
	// The dialog cannot be cancelled, so the user cannot act while the chain runs; it is dismissed
	// when the chain ends or a step fails.
	progressDialog = ProgressDialog.show(this, null,
		"请稍后");
	progressDialog.setCancelable(false);
	setSelectedPhotos(selectPhotos);
	postPhotoAt(0, selectPhotos);
    }

    /**
     * 递归调用上传图片
     */
    public void postPhoto(final File photoFile, final int index,
            final boolean isignore) {

	// Each call runs one NetworkTask for a single file; onPostExecute recurses with index + 1, so
	// uploads are strictly sequential.
	new NetworkTask(this) {

	    private PhotoBean bean;

	    @Override
	    public void onPostExecute() {
		// A null bean, as after an exception in doInBackground, ends the chain here.
		if (bean == null) {
		    progressDialog.dismiss();
		    return;
		}
		if (bean.getStatus() == 200) {
		    String url = bean.getContent().getFlowId();
		    // 将返回的图片地址加入到list中
		    PostPhotoBean postPhotoBean = new PostPhotoBean();
		    postPhotoBean.setFlowId(url);
		    uploadedPhotos.add(postPhotoBean);
		    // With three photos, index 0 and 1 each start the next upload; at index 2, 2 + 1 == 3,
		    // so the dialog closes and the registration is built and sent.
		    if (index + 1 == selectedPhotoPaths.size()) {
			progressDialog.dismiss();
			buildImageIds();
		    } else if (index < selectedPhotoPaths.size()) {
			postPhoto(new File(selectedPhotoPaths.get(index + 1)),
				index + 1, isignore);
		    }
		} else {
		    // Any non-200 status stops the chain: no later photos are uploaded and no registration
		    // is sent.
		    if (!isignore) {
			AppUtil.showToastRes(R.string.pic_post_unsuccess);
		    }
		    AppUtil.showToastRes(R.string.pic_post_unsuccess);
		    progressDialog.dismiss();
		}
	    }

	    @Override
	    public void doInBackground() {
		try {
		    // The compressed copy, not the original file, is what gets uploaded.
		    File filed = FileUtils.compressImage(photoFile
			    .getAbsolutePath());
		    // The request map takes the form inCode, tokenId and content (empty for uploads), and
		    // the file is passed separately to HttpManager.upload.
		    Map<String, Object> content = new HashMap<String, Object>();
		    Map<String, Object> map = new HashMap<String, Object>();
		    map.put("inCode", "100068");
		    map.put("tokenId", ApplicationInfo.getInstance().getTokenId());
		    map.put("content", content);

		    bean = HttpManager.upload(map, filed, PhotoBean.class);
		} catch (Exception e) {
		    AppUtil.showToastRes(R.string.pic_post_unsuccess);
		    e.printStackTrace();
		}
	    }
	}.execute();
    }

    /**
     * 绑定异常类型选择对话框
     */
    private void bindCardTypeDialog(final LayoutDialog typeDialog) {
	// The picker is kept in a field so the confirm listener can read its current selection.
	final View dialogTypeView = typeDialog.getContentView();
	final TextView cancelDialog = (TextView) dialogTypeView
		.findViewById(R.id.canelTV);
	TextView confirmDialog = (TextView) dialogTypeView
		.findViewById(R.id.confirmTV);
	cardTypePicker = (BankCardTypePicker) dialogTypeView
		.findViewById(R.id.cardTypePicker);

	cancelDialog.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		typeDialog.dismiss();
	    }
	});
	confirmDialog.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		// The displayed name is shown in cardTypeView, and its code is looked up in the picker's
		// map; a name with no key leaves exceptionType null, which submit treats as blank.
		String service_string = cardTypePicker.getCity_string();
		cityCodeMap = cardTypePicker.getMapValue();
		cardTypeView.setText(service_string);
		exceptionType = cityCodeMap.get(service_string);
		typeDialog.dismiss();
	    }
	});
    }

    /**
     * 拼接图片ID后提交异常登记
     */
    private void buildImageIds() {
	// Example: ids "a" and "b" build "a,b," and the last character is cut to give "a,b"; with no
	// ids, imgIds stays "".
	imgIds = "";
	if (uploadedPhotos != null && uploadedPhotos.size() > 0) {
	    for (int count = 0; count < uploadedPhotos.size(); count++) {
		imgIds = imgIds + uploadedPhotos.get(count).getFlowId() + ",";
	    }
	    imgIds = imgIds.substring(0, imgIds.length() - 1);
	}
	submitAbnormalRegistration();
    }

    /**
     * 异常登记
     */
    private void submitAbnormalRegistration() {

	// Result handling: status 200 with flag "Y" returns RESULT_OK and finishes; 200 with another
	// flag shows a failure toast; 403 and 505 show nothing here; 501 shows the server message;
	// other statuses show server_error; a null bean shows server_busy.
	new ProgressTask(this) {

	    private CommonInfoBean bean;

	    @Override
	    public void onPostExecute() {
		if (bean != null) {
		    int status = bean.getStatus();
		    if (status == 200) {
			if (bean.getContent() != null) {
			    if ("Y".equals(bean.getContent().getFlag())) {
				AppUtil.showToast("异常登记成功");
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				AbnormalRegistraActivity.this.finish();
			    } else {
				AppUtil.showToast("异常登记失败");
			    }
			}
		    } else if (status == 403 || status == 505) {
		    } else if (status == 501) {
			AppUtil.showToast(bean.getMessage());
		    } else {
			AppUtil.showToastRes(R.string.server_error);
		    }
		} else {
		    AppUtil.showToastRes(R.string.server_busy);
		}
	    }

	    @Override
	    public void doInBackground() {

		// remark is the trimmed field text read at submit time, and imgIds comes from
		// buildImageIds.
		Map<String, Object> content = new HashMap<String, Object>();
		// 请求内容部分
		content.put("exceptionType", exceptionType);// 异常类型
		content.put("imgId", imgIds);// 上传异常照片
		content.put("orderId", orderId);// 任务编号
		content.put("remark", remark);// 异常原因
		// 请求全部内容
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("inCode", "100061");
		map.put("tokenId", ApplicationInfo.getInstance().getTokenId());
		map.put("content", content);
		try {
		    // 请求接口
		    bean = HttpManager.request(AbnormalRegistraActivity.this,
			    map, CommonInfoBean.class, true);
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
     * 拍照or从相册选择
     */
    public void showPhotoSourceDialog() {
	// 选择操作
	final LayoutDialog selectTupianDialog = CityPickDialogUtil
		.showCityPickDialog(AbnormalRegistraActivity.this,
			R.layout.dialog_photo_select);
	// Each option dismisses the dialog right after starting its action.
	final View dialogTypeView = selectTupianDialog.getContentView();
	final TextView cancelTV = (TextView) dialogTypeView
		.findViewById(R.id.cancelTV);
	final TextView capturePicTV = (TextView) dialogTypeView
		.findViewById(R.id.capturePicTV);
	final TextView selectPicTV = (TextView) dialogTypeView
		.findViewById(R.id.selectPicTV);

	cancelTV.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		selectTupianDialog.dismiss();
	    }
	});

	capturePicTV.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		openCamera();
		selectTupianDialog.dismiss();
	    }
	});

	selectPicTV.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		openImageSelector();
		selectTupianDialog.dismiss();
	    }
	});

    }

    /**
     * 从相册选择
     */
    private void openImageSelector() {
	// 自定义图片选择器
	MultiImageSelector selector = MultiImageSelector.create(this);
	// count caps the selection at maxPhotoCount, and origin preselects the current selection; the
	// result replaces selectedPhotoPaths entirely.
	selector.showCamera(false);
	selector.count(maxPhotoCount);
	selector.multi();
	selector.origin(selectedPhotoPaths);
	selector.start(this, REQUEST_IMAGE);
    }

    /**
     * 打开系统相机
     */
    public void openCamera() {
	Intent intentFromCapture = new Intent();
	intentFromCapture.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
	intentFromCapture.addCategory(Intent.CATEGORY_DEFAULT);
	// The file name uses the current time in milliseconds under the icon directory. The path is
	// remembered because the result handler adds cameraFilePath rather than reading a path from
	// the returned intent.
	cameraFilePath = FileUtil.getIconDirectory()
		+ System.currentTimeMillis() + ".jpg";
	LogUtil.debug(TAG, "cp:filepath:" + cameraFilePath);
	intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
		Uri.fromFile(new File(cameraFilePath)));
	startActivityForResult(intentFromCapture, REQUEST_CAMERA);
    }

    /**
     * 开启图片预览
     */
    public void openImagePreview(String imageUri) {
	Intent intent = new Intent(AbnormalRegistraActivity.this,
		SpaceImageDetailActivity.class);
	intent.putExtra("pictureUrl", imageUri);
	startActivity(intent);
	// Passing 0 for both animations shows the preview with no transition.
	overridePendingTransition(0, 0);
    }

    /**
     * 删除图片
     */
    @Override
    public void onDeleteClick(int position) {
	// The delete position is also valid in selectedPhotoPaths because the blank add tile is always
	// last.
	photoPaths.remove(position);
	selectedPhotoPaths.remove(position);
	// A blank entry is re-added only when the last entry is a photo. For example, deleting one of
	// six photos leaves five photos and restores the add tile.
	if (!StringUtil.isBlank(photoPaths.get(photoPaths.size() - 1))) {
	    photoPaths.add("");
	}
	photoAdapter.notifyDataSetChanged();
    }

    /**
     * 监听图片
     */
    @Override
    public void onItemClick(int position) {
	String path = photoPaths.get(position);
	// The blank entry is the add tile, so it goes through the permission check; any other entry
	// opens a preview.
	if (StringUtil.isBlank(path)) {
	    checkCameraPermission(REQUEST_CAMERA_PERMISSION);
	} else {
	    openImagePreview(path);
	}
    }

    /**
     * 检查读取存储的权限
     */
    public void checkCameraPermission(int code) {
	// If either storage read or camera access is not granted, camera and write-storage are
	// requested; otherwise the source dialog opens directly.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
		&& (ActivityCompat.checkSelfPermission(this,
		    Manifest.permission.READ_EXTERNAL_STORAGE)
		    != PackageManager.PERMISSION_GRANTED
		    || ActivityCompat.checkSelfPermission(this,
		    Manifest.permission.CAMERA)
		    != PackageManager.PERMISSION_GRANTED)) {
		requestPermissionsWithRationale(new String[] {
			Manifest.permission.CAMERA,
			Manifest.permission.WRITE_EXTERNAL_STORAGE },
			AppUtil.getString(R.string.mis_permission_rationale),
			code);
	} else {
		showPhotoSourceDialog();
	}
    }

    /**
     * 创建权限对话框并请求权限
     */
    public void requestPermissionsWithRationale(final String[] permissions,
	    String reason, final int requestCode) {
	// Whether to show a rationale is decided by the first permission only; the dialog's OK button
	// triggers the request, and its cancel button does nothing further.
	if (ActivityCompat.shouldShowRequestPermissionRationale(this,
		permissions[0])) {
	    new AlertDialog.Builder(this)
		    .setTitle(R.string.mis_permission_dialog_title)
		    .setMessage(reason)
		    .setPositiveButton(R.string.mis_permission_dialog_ok,
			    new DialogInterface.OnClickListener() {
				@Override
				public void onClick(
				DialogInterface arg0, int arg1) {
				    ActivityCompat.requestPermissions(
					    AbnormalRegistraActivity.this,
					    permissions,
					    requestCode);
				}
			    })
		    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
		    .create()
		    .show();
	} else {
	    ActivityCompat.requestPermissions(this, permissions, requestCode);
	}
    }

    // onRequestPermissionResult方法与requestPermission方法是成对使用的，之后用来跟进授权结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull
    String[] permissions, @NonNull int[] grantResults) {
	switch (requestCode) {
	case REQUEST_CAMERA_PERMISSION:
	    // Only the first result, for the camera permission, is checked before the source dialog
	    // opens.
	    if (grantResults.length > 0
		    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
		showPhotoSourceDialog();
	    }
	    break;
	default:
	    super.onRequestPermissionsResult(requestCode, permissions,
		    grantResults);
	}
    }

    /**
     * 处理拍照或选择图片的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);

	// Non-OK results are ignored, so a cancelled capture leaves cameraFilePath set until the next
	// camera launch overwrites it.
	if (resultCode == RESULT_OK) {
	    switch (requestCode) {
	    case REQUEST_IMAGE:
		// 获取选择图片
		selectedPhotoPaths = data
			.getStringArrayListExtra("select_result");
		photoPaths.clear();

		// A null result resets the list to just the add tile.
		if (selectedPhotoPaths != null) {
		    photoPaths.addAll(selectedPhotoPaths);
		    // Six selected photos leave no add tile; four give four photos plus the tile.
		    if (photoPaths.size() < maxPhotoCount) {
			photoPaths.add("");
		    }
		} else {
		    photoPaths.add("");
		}
		photoAdapter.notifyDataSetChanged();
		break;
	    case REQUEST_CAMERA:
		// 拍照
		if (!StringUtil.isBlank(cameraFilePath)) {
		    // The captured file is appended to the real selection, and the display list is rebuilt
		    // from it.
		    selectedPhotoPaths.add(cameraFilePath);
		    // Reset so a later result cannot add the same path again.
		    cameraFilePath = "";
		    photoPaths.clear();
		    photoPaths.addAll(selectedPhotoPaths);
		    if (photoPaths.size() < maxPhotoCount) {
			photoPaths.add("");
		    }
		    photoAdapter.notifyDataSetChanged();
		}
		break;
	    }
	}
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {

	case R.id.leftLL:
	    finish();
	    break;
	case R.id.phoneRL:
	    DialogUtil.showCallDialog(this, servicePhone, "客服电话", true);
	    break;
	case R.id.typeTV:// 选择异常类型
	    // A new type dialog is created and bound on every tap.
	    cardTypeDialog = CityPickDialogUtil.showCityPickDialog(
		    AbnormalRegistraActivity.this, R.layout.card_type_dialog);
	    bindCardTypeDialog(cardTypeDialog);

	    break;
	case R.id.receiptNoteTV:// 选择异常描述
	    // Clearing first makes the dialog open with nothing selected.
	    selectedNoteMap.clear();

	    // Options of code type "5" are loaded in onCreate; when they are empty, code type "4" is
	    // loaded instead.
	    if (noteOptions == null || noteOptions.size() == 0) {
		noteOptions = dataManager.getCodeNameValueBeans("4");// 选择异常描述
	    }
	    // Copies value and name into CodeNameBean, the type SelectableCodeAdapter takes.
	    List<CodeNameBean> noteBeans = new ArrayList<CodeNameBean>();
	    for (int i = 0; i < noteOptions.size(); i++) {
		CodeNameBean codeNameValueBean = new CodeNameBean();
		codeNameValueBean.setCodeValue(noteOptions.get(i).getCodeValue());
		codeNameValueBean.setCodeName(noteOptions.get(i).getCodeName());
		noteBeans.add(codeNameValueBean);
	    }
	    final Dialog dialog = new Dialog(this, R.style.theme_dialog_common);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.dialog_common_note);
	    final TextView dialogTitle = (TextView) dialog
		    .findViewById(R.id.dialogTitleTV);
	    final TextView tCurrentTypeTV = (TextView) dialog
		    .findViewById(R.id.cancel);
	    final TextView tAddTypeTV = (TextView) dialog.findViewById(R.id.ok);

	    MyGridView gv = (MyGridView) dialog.findViewById(R.id.imageGV);
	    final EditText etNumber = (EditText) dialog
		    .findViewById(R.id.loginPhoneNumberET);
	    etNumber.setText(remarkPrefix);
	    final SelectableCodeAdapter adapter = new SelectableCodeAdapter(
		    this, noteBeans, selectedNoteMap);
	    gv.setAdapter(adapter);

	    dialogTitle.setText("请选择异常描述");
	    tCurrentTypeTV.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    if (noteValues != null) {
			noteValues.clear();
		    }
		    if (selectedNoteMap != null) {
			selectedNoteMap.clear();
		    }
		    dialog.dismiss();
		}
	    });
	    tAddTypeTV.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    // Selected values are concatenated in the map's iteration order with no separator.
		    Map<String, String> selectMap = adapter.getSelectedItems();
		    selectedNoteMap = selectMap;
		    noteValues.clear();

		    if (selectMap.size() != 0) {
			Iterator<Entry<String, String>> it = adapter
				.getSelectedItems().entrySet().iterator();
			while (it.hasNext()) {
			    Entry<String, String> entry = it.next();
			    String key = entry.getValue();
			    noteValues.add(key);
			}
		    }

		    remark = "";
		    if (noteValues != null && noteValues.size() > 0) {
			for (int count = 0; count < noteValues
				.size(); count++) {
			    remark = remark + noteValues.get(count);
			}
		    }
		    // The prefix comes from the activity's remark field, not the dialog's edit text. For
		    // example, field "破损" with notes "A" and "B" gives "破损AB".
		    remarkPrefix = remarkEditText.getText().toString().trim();
		    remark = remarkPrefix + remark;
		    remarkEditText.setText(remark);
		    dialog.dismiss();
		}
	    });
	    dialog.show();
	    break;
	case R.id.submitTV:// 提交登记信息
	    // Submission needs at least one photo and a non-blank exception type, and it starts the
	    // upload chain before the registration request.
	    if (selectedPhotoPaths != null && selectedPhotoPaths.size() > 0) {
		if (StringUtil.isBlank(exceptionType)) {
		    AppUtil.showToast("请选择异常类型");
		} else {

		    if (StringUtil.isBlank(exceptionType)) {
			AppUtil.showToast("请选择异常类型");
		    } else {
			// The remark is re-read from the field so edits made after the note dialog are
			// included.
			remark = remarkEditText.getText().toString().trim();
			startUpload(selectedPhotoPaths);

		    }
		}
	    } else {
		AppUtil.showToast("请上传图片");
	    }
	    break;
	default:
	    break;
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_abnormal_registra);
	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	setNavigation(0, this, getString(R.string.abnor_regist)
		, "", null);
	// Extras are optional; without them orderId stays null and is still sent.
	Bundle bundle = getIntent().getExtras();
	if (bundle != null) {
	    // 待办类型
	    orderExtendState = bundle.getString("orderExtendState");
	    orderType = bundle.getString("orderType");
	    // 任务编号
	    orderId = bundle.getString("orderId");
	}
	// The selection list and option lists must exist before initViews and initPhotoList, which
	// read them.
	selectedPhotoPaths = new ArrayList<String>();
	dataManager = CodeDataManager.getInstance(this);// 从本地数据库取值用
	noteOptions = dataManager.getCodeNameValueBeans("5");// 选择备注
	servicePhoneOptions = dataManager.getCodeNameValueBeans("7");
	selectedNoteMap = new HashMap<String, String>();
	noteValues = new ArrayList<String>();
	initViews();
	initPhotoList();
    }

    
}

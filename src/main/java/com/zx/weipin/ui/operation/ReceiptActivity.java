/*
 * Runs the parcel pickup screen for one order. On creation it reads the order fields from the
 * intent extras, fetches the order detail in the background and fills the consignee, consignor and
 * goods views. The user can add up to six photos from the album or the camera, scan a tracking
 * number, capture a signature in SignActivity and pick remark codes. Submit uploads the photos one
 * after another, gathering each returned flow id in postPhotos. After the last upload succeeds it
 * posts the receipt and closes with RESULT_OK on success. photoPaths holds selectedPaths plus an
 * optional trailing empty entry that the adapter shows as the add button, and request codes 2, 3,
 * 4 and 100 route results into onActivityResult.
 */
package com.zx.weipin.ui.operation;

import android.Manifest;
import android.app.AlertDialog;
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
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zx.weipin.R;
import com.zx.weipin.misc.adapter.SelectableCodeAdapter;
import com.zx.weipin.adapter.upload.UploadPictureAdapter;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.CodeNameBean;
import com.zx.weipin.bean.OrderDetailBean;
import com.zx.weipin.bean.common.CodeNameValueBean;
import com.zx.weipin.bean.common.CommonInfoBean;
import com.zx.weipin.bean.common.PhotoBean;
import com.zx.weipin.bean.common.PostPhotoBean;
import com.zx.weipin.db.CodeDataManager;
import com.zx.weipin.ui.base.BaseActivity;
import com.zx.weipin.ui.index.order.SignActivity;
import com.zx.weipin.ui.picture.SpaceImageDetailActivity;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.StringUtil;
import com.zx.weipin.util.dialog.CityPickDialogUtil;
import com.zx.weipin.util.file.FileUtil;
import com.zx.weipin.image.FileUtils;
import com.zx.weipin.network.HttpManager;
import com.zx.weipin.network.NetworkTask;
import com.zx.weipin.network.ProgressTask;
import com.zx.weipin.widget.dialog.LayoutDialog;
import com.zx.weipin.widget.image.SquareCenterImageView;
import com.zx.weipin.widget.view.MyGridView;
import com.zx.weipin.zxing.CaptureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 揽件
 */
public class ReceiptActivity extends BaseActivity implements View.OnClickListener, UploadPictureAdapter.PictureActionListener {

    /**
     * Full class name, used as the log tag when openCamera logs the output file path.
     */
    private static final String TAG = ReceiptActivity.class.getName();
    private TextView weightView, noteView;
    private EditText awbEdit;
    private TextView receiptNoteView;
    private ImageView scanView;
    private TextView submitView;
    private TextView remarkView;
    private String goodsName;
    private ProgressDialog progressDialog;
    /**
     * trackingNum is read from the waybill field at submit time and imgIds is built by
     * prepareSubmit; signImgId and fullUrl come from the SignActivity result; orderExtendState,
     * orderType, orderId and amounts come from the intent extras.
     */
    private String trackingNum, imgIds, remark, amounts, signImgId, fullUrl, orderExtendState, orderType, orderId;
    private TextView uploadTitleView;
    private RecyclerView photoRecycler;
    //已选图片
    private ArrayList<String> selectedPaths;
    //列表显示的图片路径，空串表示添加按钮
    private ArrayList<String> photoPaths;
    //适配器
    private UploadPictureAdapter photoAdapter;
    /**
     * Output path of the pending camera capture, set by openCamera and reset to an empty string
     * once onActivityResult has added it to selectedPaths.
     */
    private String cameraFilePath;
    /**
     * Limit passed to the album selector and the size at which no add-button slot is appended; for
     * example, 6 selected photos give 6 entries and no add slot.
     */
    private int maxPhotos = 6;
    private CodeDataManager dataManager;
    /**
     * Values of the remark codes chosen in the note dialog, joined in iteration order and added to
     * the remark text.
     */
    private    List<String> selectedNotes;
    /**
     * Remark code list loaded from CodeDataManager with type "4"; it is loaded again when the note
     * dialog opens if it is null or empty.
     */
    private ArrayList<CodeNameValueBean> codeNameList;
    private Map<String, String> unusedMap = new HashMap<>();
    /**
     * Current code selection handed to SelectableCodeAdapter; it is cleared each time the dialog
     * opens and replaced by the adapter's map on OK.
     */
    private Map<String, String> selectedNoteMap;
    /**
     * Remark text captured from remarkView on the last OK, used to prefill the dialog's edit
     * field.
     */
    private String remarkPrefix = "";
    private RelativeLayout signLayout;
    private SquareCenterImageView signImageView;
    private String orderNumber;
    private TextView fNameView;
    private TextView fAddressView;
    private TextView sNameView;
    private TextView sAddressView;
    private TextView goodsView;
    /**
     * numberUnits and weight come from the order detail and are forwarded to SignActivity; weight
     * starts with the intent extra and is also sent with the receipt.
     */
    private String numberUnits = "";
    private String weight = "";

    /**
     * Starts the upload chain at index curr; a blank path returns without any upload.
     */
    private void uploadPhotoAt(int curr, ArrayList<String> filepaths) {
        String path = filepaths.get(curr);
        if (StringUtil.isBlank(path)) {
            return;
        }
        File file = new File(path);

        uploadFile(file, curr, true);

    }

    /**
     * Consignee name and phone go into fNameView and consignor details into sNameView, each pair
     * joined with a space. Goods text is the name alone when the piece count is blank, otherwise
     * name, slash, count and "件"; for example, name "Books" with count "3" shows "Books/3件".
     * Weight replaces the intent value only when the detail has a non-blank weight, and is shown
     * with a "kg " suffix.
     */
    private void fillOrderDetail(OrderDetailBean.OrderDetailContentBean bean) {
        fNameView.setText(bean.getConsigneeLinkmanName() + " " + bean.getConsigneeBill());
        fAddressView.setText(bean.getAddress());
        sNameView.setText(bean.getConsignorLinkmanName() + " " + bean.getConsignorBill());
        sAddressView.setText(bean.getSourceAddress());
        goodsName=bean.getGoodsName();
        if (StringUtil.isBlank(bean.getNumber())) {
            goodsView.setText(bean.getGoodsName());
        } else {
            numberUnits = bean.getNumber();
            goodsView.setText(bean.getGoodsName() + "/" + bean.getNumber() + "件");
        }

        if (!StringUtil.isBlank(bean.getWeight())) {
            weightView.setText(bean.getWeight() + "kg ");
            weight = bean.getWeight();
        }
        noteView.setText(bean.getRemarks());
    }


    /**
     * Binds the views that later code depends on and registers this activity as click listener for
     * the sign area, remark picker, submit button, scan icon and sign thumbnail; onClick
     * dispatches by view id.
     */
    private void initViews() {
        remarkView = (TextView) findViewById(R.id.remarkET);
        fNameView = (TextView) findViewById(R.id.fNameTV);
        fAddressView = (TextView) findViewById(R.id.fAddressTV);

        sNameView = (TextView) findViewById(R.id.sNameTV);
        sAddressView = (TextView) findViewById(R.id.sAddressTV);

        goodsView = (TextView) findViewById(R.id.goodsTV);
        weightView = (TextView) findViewById(R.id.weightTV);
        noteView = (TextView) findViewById(R.id.noteTV);

        awbEdit = (EditText) findViewById(R.id.fillAwbET);
        receiptNoteView = (TextView) findViewById(R.id.receiptNoteTV);

        scanView = (ImageView) findViewById(R.id.scannIV);

        submitView = (TextView) findViewById(R.id.submitTV);
        signLayout = (RelativeLayout) findViewById(R.id.signPhotoRL);
        signImageView = (SquareCenterImageView) findViewById(R.id.signPhotoIV);


        signLayout.setOnClickListener(this);
        receiptNoteView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        scanView.setOnClickListener(this);
        signImageView.setOnClickListener(this);
    }


    // 初始化图片布局
    private void initPhotoList() {
        // Starts with a single empty entry so the list shows only the add button until photos are
        // chosen.
        photoPaths = new ArrayList<>();
        uploadTitleView = (TextView) findViewById(R.id.uploadPhotoTitleTV);

        photoRecycler = (RecyclerView) findViewById(R.id.uploadPhotoRV);

        photoPaths.add("");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoRecycler.setLayoutManager(linearLayoutManager);

        // The adapter shares photoPaths, so every change to that list must be followed by
        // notifyDataSetChanged.
        photoAdapter = new UploadPictureAdapter(this, photoPaths);
        photoRecycler.setAdapter(photoAdapter);
        // Taps and deletes arrive at onItemClick and onDeleteClick of this activity.
        photoAdapter.setPictureActionListener(this);
    }


    // 打开相册选择图片
    private void openAlbum() {

        // The selector's camera tile is off because the camera is offered separately in the photo
        // dialog; passing selectedPaths preselects the current photos. The result comes back under
        // request code 2.
        MultiImageSelector selector = MultiImageSelector.create(this);
        selector.showCamera(false);
        selector.count(maxPhotos);
        selector.multi();
        selector.origin(selectedPaths);
        selector.start(this, 2);

    }

    /**
     * Flow ids returned by successful uploads, in upload order; setPhotoList clears it before each
     * submit round.
     */
    private List<PostPhotoBean> postPhotos = new ArrayList<>();

    /**
     * Joins the flow ids with commas and then trims the trailing comma; for ids "a" and "b" the
     * loop builds "a,b," and the substring gives "a,b". With no uploads imgIds stays an empty
     * string.
     */
    private void prepareSubmit() {

        imgIds = "";

        Log.e("TAG", postPhotos.toString() + "mSelectPicIdLists.toString()");

        if (postPhotos != null && postPhotos.size() > 0) {

            for (int i = 0; i < postPhotos.size(); i++) {
                imgIds = imgIds + postPhotos.get(i).getFlowId() + ",";
            }

            imgIds = imgIds.substring(0, imgIds.length() - 1);
        }

        // The remark sent is the current text of remarkView, which also covers edits made after
        // the note dialog.
        remark = remarkView.getText().toString().trim();

        postReceipt();
    }


    /**
     * Posts the receipt in a ProgressTask. Status 200 with content flag "Y" shows a success toast,
     * sets RESULT_OK and finishes; any other flag shows a failure toast. Statuses 403 and 505 show
     * nothing here, 501 shows the server message, other statuses show a server error, and a null
     * response shows the busy message.
     */
    private void postReceipt() {
        new ProgressTask(ReceiptActivity.this) {

            private CommonInfoBean commonInfo;

            @Override
            public void onPostExecute() {

                if (commonInfo != null) {
                    if (commonInfo.getStatus() == 200) {

                        if (commonInfo.getContent() != null) {
                            if ("Y".equals(commonInfo.getContent().getFlag())) {
                                AppUtil.showToast("收件成功");
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                AppUtil.showToast("收件失败");

                            }
                        }
                    } else if (commonInfo.getStatus() == 403
                            || commonInfo.getStatus() == 505) {
                    } else if (commonInfo.getStatus() == 501) {
                        AppUtil.showToast(commonInfo.getMessage());
                    } else {
                        AppUtil.showToastRes(R.string.server_error);
                    }

                } else {
                    AppUtil.showToastRes(R.string.server_busy);
                }
            }

            @Override
            public void doInBackground() {
                // Request body fields; trackingNum, imgIds and remark were set just before this
                // task by the submit path.
                Map<String, Object> content = new HashMap<>();
                content.put("trackingNum", trackingNum);// 客户运单号
                content.put("imgId", imgIds);// 图片ID
                content.put("orderId", orderId);
                content.put("remark", remark);// 备注
                content.put("type", orderType);// 订单类型

                content.put("amounts", amounts);
                content.put("weight", weight);
                content.put("signImgId", signImgId);// 签收图片
                // "1" or "0" as reported by SignActivity's weight checkbox, defaulting to "0".
                content.put("isWeight", isWeight);

                Map<String, Object> params = new HashMap<>();
                params.put("inCode", "100063");
                params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                params.put("content", content);

                try {
                    // Any exception is printed and leaves commonInfo null, which onPostExecute
                    // reports as server busy.
                    commonInfo = HttpManager.request(ReceiptActivity.this, params, CommonInfoBean.class, true);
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
     * 获取订单详情
     */
    private void loadOrderDetail() {
        // Fetches the order detail with the same status handling as postReceipt and fills the
        // views only for status 200 with non-null content.
        new ProgressTask(ReceiptActivity.this) {


            private OrderDetailBean orderDetail;

            @Override
            public void onPostExecute() {

                if (orderDetail != null) {
                    if (orderDetail.getStatus() == 200) {

                        if (orderDetail.getContent() != null) {
                            fillOrderDetail(orderDetail.getContent());

                        }


                    } else if (orderDetail.getStatus() == 403
                            || orderDetail.getStatus() == 505) {
                    } else if (orderDetail.getStatus() == 501) {
                        AppUtil.showToast(orderDetail.getMessage());
                    } else {
                        AppUtil.showToastRes(R.string.server_error);
                    }
                } else {
                    AppUtil.showToastRes(R.string.server_busy);
                }
            }

            @Override
            public void doInBackground() {
                Map<String, Object> content = new HashMap<>();

                content.put("orderExtendState", orderExtendState);
                content.put("orderId", orderId);
                // The order type is sent as the constant "1", independent of the orderType field.
                content.put("orderType", "1");

                Map<String, Object> params = new HashMap<>();
                params.put("inCode", "100064");
                params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                params.put("content", content);

                try {
                    orderDetail = HttpManager.request(ReceiptActivity.this, params, OrderDetailBean.class, true);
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
     * Shows the photo source dialog; the capture option opens the camera, the option bound to
     * toxic opens the album, and each option dismisses the dialog after starting its action.
     */
    public void showPhotoSelectDialog() {
        final LayoutDialog dialog = CityPickDialogUtil.showCityPickDialog(this, R.layout.dialog_photo_select);
        View rootView = dialog.getContentView();

        TextView cancel = (TextView) rootView.findViewById(R.id.cancelTV);
        TextView photo = (TextView) rootView.findViewById(R.id.capturePicTV);
        TextView toxic = (TextView) rootView.findViewById(R.id.selectPicTV);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
                dialog.dismiss();
            }
        });


        toxic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
                dialog.dismiss();
            }
        });
    }


    /**
     * Removes the same index from photoPaths and selectedPaths, which relies on both lists being
     * aligned index by index. When the list was full with no add slot, the new last entry is a
     * path, so an empty add slot is appended; for example, deleting one of 6 photos leaves 5 paths
     * plus the add button.
     */
    @Override
    public void onDeleteClick(int position) {
        photoPaths.remove(position);
        selectedPaths.remove(position);

        if (!StringUtil.isBlank(photoPaths.get(photoPaths.size() - 1))) {
            photoPaths.add("");
        }
        photoAdapter.notifyDataSetChanged();
    }


    /**
     * 上传第 curr 张图片，成功后继续上传下一张，全部上传完后提交
     *
     * @param file 要上传的图片
     * @param curr 图片在已选列表中的位置
     */
    public void uploadFile(final File file, final int curr, final boolean init) {
        new NetworkTask(ReceiptActivity.this) {
            private PhotoBean photoBean;

            @Override
            public void onPostExecute() {
                if (photoBean != null) {
                    if (photoBean.getStatus() == 200) {
                        String flowId = photoBean.getContent().getFlowId();
                        PostPhotoBean bean = new PostPhotoBean();
                        bean.setFlowId(flowId);

                        postPhotos.add(bean);

                        if (curr + 1 == selectedPaths.size()) {
                            progressDialog.dismiss();
                            prepareSubmit();
                        } else {
                            if (curr < selectedPaths.size()) {
                                uploadFile(new File(selectedPaths.get(curr + 1)), curr + 1, init);
                            }
                        }
                    } else {

                        if (init) {
                        } else {
                            AppUtil.showToastRes(R.string.pic_post_unsuccess);
                        }
                        AppUtil.showToastRes(R.string.pic_post_unsuccess);
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void doInBackground() {
                try {

                    // The image is compressed first, and the compressed file is the one that gets
                    // uploaded.
                    File iconFile = FileUtils.compressImage(file.getAbsolutePath());

                    HashMap<String, String> content = new HashMap<>();

                    // The content map is empty; the image travels as the file argument of
                    // HttpManager.upload.
                    Map<String, Object> photos = new HashMap<>();
                    photos.put("inCode", "100068");
                    photos.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                    photos.put("content", content);

                    // If any step here throws, photoBean stays null and onPostExecute only
                    // dismisses the progress dialog.
                    photoBean = HttpManager.upload(photos, iconFile, PhotoBean.class);
                } catch (Exception e) {
                    AppUtil.showToastRes(R.string.pic_post_unsuccess);
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Opens the full-screen viewer for a tapped photo path with no transition animation.
     */
    public void openPreview(String url) {
        Intent intent = new Intent(this, SpaceImageDetailActivity.class);
        intent.putExtra("pictureUrl", url);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * For a non-local image the URL is passed through insertBeforeExtension with "_big" first. The
     * view's on-screen position and its size are sent as extras to the viewer. The only call here
     * passes true for the signature image, so its URL is used unchanged.
     */
    public void openImageDetail(String url, final SquareCenterImageView imageView, Boolean isNative) {

        LogUtil.debug("registPic", url);
        LogUtil.debug("isNative", isNative + "");
        if (!isNative) {
            url = StringUtil.insertBeforeExtension("_big", url);
            LogUtil.debug("registPic", url);
        }

        Intent intent = new Intent(this, SpaceImageDetailActivity.class);

        intent.putExtra("isNative", isNative);

        intent.putExtra("pictureUrl", url);
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        intent.putExtra("locationX", location[0]);
        intent.putExtra("locationY", location[1]);

        intent.putExtra("width", imageView.getWidth());
        intent.putExtra("height", imageView.getHeight());

        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Shows a non-cancelable progress dialog, then resets postPhotos through setPhotoList so ids
     * from an earlier round are not sent again, and starts the chain at index 0.
     */
    public void submitPhotos(ArrayList<String> list) {
        progressDialog = ProgressDialog.show(this, null, "请稍后");
        progressDialog.setCancelable(false);
        setPhotoList(list);
        uploadPhotoAt(0, list);
    }

    /**
     * Only the first permission decides whether the rationale dialog appears; its OK button issues
     * the request and its cancel button does nothing. Results arrive in onRequestPermissionsResult
     * under requestCode.
     */
    public void requestPermissions(final String[] permissions, String rationale,
                                   final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(ReceiptActivity.this, permissions,
                                            requestCode);
                                }
                            })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode);

        }
    }

    /**
     * 打开照相机
     */
    public void openCamera() {
        String storagePath = "";

        Intent getImageByCamera = new Intent();
        getImageByCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        getImageByCamera.addCategory(Intent.CATEGORY_DEFAULT);
        storagePath = FileUtil.getIconDirectory();
        cameraFilePath = storagePath + System.currentTimeMillis() + ".jpg";
        LogUtil.debug(TAG, "cp:filepath:" + cameraFilePath);
        File cameraFile = new File(cameraFilePath);
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(getImageByCamera, 3);
    }

    /**
     * A blank entry is the add button, so it goes through the permission check with code 101
     * before the photo dialog opens; any other entry opens the preview.
     */
    @Override
    public void onItemClick(int position) {
        String url = photoPaths.get(position);
        if (StringUtil.isBlank(url)) {
            checkCameraPermission(101);
        } else {
            openPreview(url);
        }
    }

    /**
     * Makes the given list the selection and clears postPhotos.
     */
    public void setPhotoList(ArrayList<String> list) {
        selectedPaths = list;


        postPhotos.clear();
    }

    /**
     * On API 16 and above the permission request is made when read-storage or camera permission is
     * missing; if both are granted, the photo dialog opens directly.
     */
    public void checkCameraPermission(final int requestCode) {

        final boolean check = Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN
                && (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED);
        if (check) {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission
                            .WRITE_EXTERNAL_STORAGE},
                    AppUtil.getString(R.string.mis_permission_rationale), requestCode);
        } else {
            showPhotoSelectDialog();
        }
    }


    /**
     * Only RESULT_OK results are handled. Code 2 replaces the selection with the selector's list,
     * code 3 appends the camera file, code 4 puts the scanned text into the waybill field, and
     * code 100 stores the signature result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // 选择照片的回调
                    selectedPaths = data.getStringArrayListExtra("select_result");
                    // photoPaths is rebuilt from the new selection plus an add slot while under
                    // maxPhotos; 4 selected photos give 4 paths and one empty entry. A null
                    // selection leaves only the add slot.
                    photoPaths.clear();
                    if (selectedPaths != null) {
                        photoPaths.addAll(selectedPaths);
                        if (photoPaths.size() < maxPhotos) {
                            photoPaths.add("");
                        }
                    } else {
                        photoPaths.add("");
                    }
                    photoAdapter.notifyDataSetChanged();
                    break;

                case 3:
                    // Clearing cameraFilePath after use keeps a repeated result from adding the
                    // same file twice.
                    if (!StringUtil.isBlank(cameraFilePath)) {
                        selectedPaths.add(cameraFilePath);
                        cameraFilePath = "";
                        photoPaths.clear();
                        photoPaths.addAll(selectedPaths);
                        if (photoPaths.size() < maxPhotos) {
                            photoPaths.add("");
                        }
                        photoAdapter.notifyDataSetChanged();
                    }
                    break;

                case 4:
                    if (resultCode == RESULT_OK) {
                        String result = data.getStringExtra("resultString");
                        awbEdit.setText(result);

                    }
                    break;

                case 100:
                    if (resultCode == RESULT_OK) {
                        // flowId becomes signImgId for the receipt request and fullUrl is loaded
                        // into the now-visible signature thumbnail.
                        signImgId = data.getStringExtra("flowId");
                        fullUrl = data.getStringExtra("fullUrl");
                        if (data.getBooleanExtra("isWeightChecked", false)) {
                            isWeight = "1";
                        } else {
                            isWeight = "0";
                        }
                        signImageView.setVisibility(View.VISIBLE);
                        Picasso.with(this).load(fullUrl).fit().into(signImageView);
                    }
                    break;
            }
        }
    }

   /**
    * Weight flag sent with the receipt; only the signature result changes it.
    */
   private   String isWeight="0";

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Leaves without setting a result.
            case R.id.leftLL:
                finish();
                break;

            case R.id.signPhotoRL:
                // SignActivity gets the order number, goods name, piece count and weight, and
                // returns under request code 100.
                Intent signIntent = new Intent(this, SignActivity.class);
                signIntent.putExtra("isServiveAppraise", false);
                signIntent.putExtra("orderNum", orderNumber);
                signIntent.putExtra("goodsName",goodsName);
                signIntent.putExtra("numberUnits", numberUnits);
                signIntent.putExtra("weight", weight);
                startActivityForResult(signIntent, 100);
                break;


            case R.id.scannIV:
                // Without camera permission it only requests it with code 1, which
                // onRequestPermissionsResult hands to super, so the scanner opens on a later tap.
                int permissionCheck = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    Intent scanner2 = new Intent(this, CaptureActivity.class);
                    startActivityForResult(scanner2, 4);
                }
                break;

            case R.id.signPhotoIV:
                openImageDetail(fullUrl, signImageView, true);
                break;

            case R.id.submitTV:
                // The tracking number is read at submit time, and submitting requires at least one
                // selected photo.
                trackingNum = awbEdit.getText().toString().trim();
                if (selectedPaths != null && selectedPaths.size() > 0) {
                    submitPhotos(selectedPaths);
                } else {
                    AppUtil.showToast("请上传图片");
                }

                break;

            case R.id.receiptNoteTV:
                // The previous selection is cleared so the dialog opens with no codes checked.
                selectedNoteMap.clear();
                if (codeNameList == null || codeNameList.size() == 0) {
                    codeNameList = dataManager.getCodeNameValueBeans("4");
                }

                // Each stored code is copied into a CodeNameBean with its value and name for the
                // grid adapter.
                final List<CodeNameBean> codes = new ArrayList<>();

                for (int i = 0; i < codeNameList.size(); i++) {
                    CodeNameBean bean = new CodeNameBean();
                    bean.setCodeValue(codeNameList.get(i).getCodeValue());
                    bean.setCodeName(codeNameList.get(i).getCodeName());
                    codes.add(bean);
                }


                final Dialog dialog = new Dialog(this, R.style.theme_dialog_common);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_common_note);
                TextView title = (TextView) dialog.findViewById(R.id.dialogTitleTV);
                TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
                TextView ok = (TextView) dialog.findViewById(R.id.ok);

                MyGridView myGridView = (MyGridView) dialog.findViewById(R.id.imageGV);

                final EditText editText = (EditText) dialog.findViewById(R.id.loginPhoneNumberET);

                // Prefills the dialog's edit field with the remark captured on the last OK.
                editText.setText(remarkPrefix);

                final SelectableCodeAdapter adapter = new SelectableCodeAdapter(ReceiptActivity.this, codes, selectedNoteMap);

                myGridView.setAdapter(adapter);

                title.setText("请选择收件备注");
                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cancel discards both the chosen note values and the selection map.
                        if (selectedNotes != null) {
                            selectedNotes.clear();
                        }
                        if (selectedNoteMap != null) {
                            selectedNoteMap.clear();
                        }
                        dialog.dismiss();
                    }
                });

                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The adapter's selection becomes the stored selection; when it is
                        // non-empty, selectedNotes is rebuilt from its values in map iteration
                        // order.
                        Map<String, String> itemMap = adapter.getSelectedItems();


                        selectedNoteMap = itemMap;

                        if (itemMap.size() != 0) {

                            Iterator iter = adapter.getSelectedItems().entrySet().iterator();

                            selectedNotes.clear();

                            while (iter.hasNext()) {
                                Map.Entry entry = (Map.Entry) iter.next();
                                String val = (String) entry.getValue();
                                selectedNotes.add(val);
                            }
                        }



                        // The new remark is the current remarkView text followed by the joined
                        // note values; with text "fragile" and notes "A" and "B" it becomes
                        // "fragileAB" and is written back to remarkView.
                        remark = "";
                        if (selectedNotes != null && selectedNotes.size() > 0) {
                            for (int i = 0; i < selectedNotes.size(); i++) {
                                remark = remark + selectedNotes.get(i);
                            }

                        }
                        remarkPrefix = remarkView.getText().toString().trim();

                        remark = remarkPrefix + remark;

                        remarkView.setText(remark);

                        dialog.dismiss();
                    }
                });

                dialog.show();

                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lists, the data manager and the note map are created before the views are bound, and
        // the views are bound before the detail request, whose result writes into those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);
        // Pans the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setNavigation(0, this, getString(R.string.sign_after), "", null);
        Bundle bundleInfo = getIntent().getExtras();
        // Without extras the order fields stay null and weight keeps its empty default.
        if (bundleInfo != null) {
            orderExtendState = bundleInfo.getString("orderExtendState");

            orderType = bundleInfo.getString("orderType");

            orderId = bundleInfo.getString("orderId");
            orderNumber=bundleInfo.getString("orderNumber");
            amounts = bundleInfo.getString("amounts");
            weight = bundleInfo.getString("weight");

        }


        selectedPaths = new ArrayList<>();
        dataManager = CodeDataManager.getInstance(this);

        codeNameList = dataManager.getCodeNameValueBeans("4");

        selectedNoteMap = new HashMap<String, String>();

        selectedNotes = new ArrayList<>();
        initViews();

        initPhotoList();

        loadOrderDetail();
    }

    // 动态请求权限
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For code 101 the photo dialog opens only when the first result, the camera permission,
        // is granted; other codes go to the base class.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showPhotoSelectDialog();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    protected void onResume() {
        // Only the base class runs here.
        super.onResume();
    }
    
}

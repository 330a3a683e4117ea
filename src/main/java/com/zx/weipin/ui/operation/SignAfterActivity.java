/*
 * Runs the step after delivery sign-off. It collects the signature result from a separate sign
 * screen, up to a capped number of photos from a picker or the camera, and remark text, then sends
 * one sign request. onCreate reads the order extras, binds the views and loads the order detail
 * from the server. Submitting uploads the chosen photos one by one: each success stores a returned
 * flow id and starts the next upload, and the last success joins the ids and posts the sign
 * request. selectedPaths holds the real photo paths that the upload chain walks. photoPaths gives
 * the adapter the same paths plus a trailing blank "add" slot.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 签收后评价页面
 */
public class SignAfterActivity extends BaseActivity implements View.OnClickListener, UploadPictureAdapter.PictureActionListener {
    /**
     * Tag used when logging the camera output path in openCamera.
     */
    private static final String logTag = SignAfterActivity.class.getName();

    private String orderExtendState;
    private String orderType;
    private String orderId;
    private String trackingNum;
    /**
     * signFlowId, starLevel and signFullUrl are set only when the sign screen returns on request
     * code 100. Until then they are null and go into the sign request as null.
     */
    private String signFlowId;
    private String starLevel;
    private String weight;
    private String amounts;
    private String signFullUrl;

    //以下四个数据传递给servive页面
    private String orderName;
    private String numberUnits;
    private String linkName;
    private String linkPhone;
    /**
     * Comma-joined photo flow ids built by collectSignData and sent under "imgId".
     */
    private String imageIds;
    /**
     * Written in several places: the submit click, the remark dialog's OK button and
     * collectSignData. The write in collectSignData, from the remark box, is the last before
     * postSign reads it.
     */
    private String remark;
    private String orderNumber;

    private Map<String, String> extraMap = new HashMap<>();
    /**
     * Flow ids returned by successful photo uploads, in upload order. setSelectedPaths clears it
     * at the start of each submit, so ids from an earlier attempt are not sent again.
     */
    private List<PostPhotoBean> uploadedPhotos = new ArrayList<>();
    /**
     * Caps the picker's selection count and decides whether a blank add slot is appended to
     * photoPaths.
     */
    private int maxPhotoCount = 6;
    private ArrayList<String> selectedPaths;
    private UploadPictureAdapter photoAdapter;
    /**
     * Backing list of photoAdapter. It mirrors selectedPaths by position, and a trailing "" marks
     * the add-photo cell while fewer than maxPhotoCount photos are chosen.
     */
    private ArrayList<String> photoPaths;
    /**
     * Created by startSubmit. It is dismissed after the last upload succeeds or when an upload
     * fails.
     */
    private ProgressDialog progressDialog;
    /**
     * Output file path chosen by openCamera before the camera starts. It is read and reset when
     * the result comes back on request code 3.
     */
    private String capturePath;
    private String remarkText = "";

    private TextView uploadPhotoTitle;
    private RecyclerView uploadPhotoRecycler;
    private RelativeLayout signPhotoLayout;
    private SquareCenterImageView signPhotoView;
    private TextView receiptNoteView;
    private EditText remarkEdit;
    private CodeDataManager codeDataManager;
    /**
     * Remark choices shown by the receipt-note dialog. onCreate loads them with code type "6", and
     * the dialog reloads with "4" only when this list is null or empty.
     */
    private ArrayList<CodeNameValueBean> codeValues;
    /**
     * Selection map shared with the dialog's adapter. The OK button replaces it with the adapter's
     * selected items.
     */
    private Map<String, String> selectedRemarks;
    /**
     * Values of the ticked remark choices, rebuilt each time the dialog's OK button is pressed.
     */
    private List<String> remarkValues;
    private TextView submitView;

    /**
     * Starts the upload chain at the given index. A blank path at that index starts no upload. The
     * flag passed as true is carried unchanged through every later upload in the chain.
     */
    private void uploadPhoto(final int index, final ArrayList<String> paths) {
        String fullPath = paths.get(index);
        if (!StringUtil.isBlank(fullPath)) {
            File photoFile = new File(fullPath);
            uploadPhotoAt(photoFile, index, true);
        }
    }

    /**
     * 保存订单详情数据
     *
     * @param info
     */
    private void fillOrderDetail(OrderDetailBean.OrderDetailContentBean info) {
        // These four values are passed to the sign screen when the signature area is tapped. If
        // the detail request fails, they stay null.
        orderName = info.getGoodsName();
        numberUnits = info.getNumber();
        linkName = info.getConsigneeLinkmanName();
        linkPhone = info.getConsigneeBill();
    }

    private void initSignViews() {
        // Every listener registered here is this activity, so all the taps are routed through
        // onClick by view id.
        receiptNoteView = (TextView) findViewById(R.id.receiptNoteTV);
        submitView = (TextView) findViewById(R.id.submitTV);
        signPhotoLayout = (RelativeLayout) findViewById(R.id.signPhotoRL);
        signPhotoView = (SquareCenterImageView) findViewById(R.id.signPhotoIV);
        remarkEdit = (EditText) findViewById(R.id.remarkET);

        signPhotoLayout.setOnClickListener(this);
        signPhotoView.setOnClickListener(this);
        receiptNoteView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    private void initPhotoList() {
        // A fresh list with one blank entry, so the strip first shows only the add-photo cell.
        // onItemClick treats a blank path as a request to add a photo.
        photoPaths = new ArrayList<String>();
        uploadPhotoTitle = (TextView) findViewById(R.id.uploadPhotoTitleTV);
        uploadPhotoRecycler = (RecyclerView) findViewById(R.id.uploadPhotoRV);
        photoPaths.add("");
        //布局管理
        LinearLayoutManager horizantalManager = new LinearLayoutManager(SignAfterActivity.this);
        horizantalManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Horizontal layout, so the photo thumbnails scroll sideways in one row.
        uploadPhotoRecycler.setLayoutManager(horizantalManager);
        //设置适配器
        photoAdapter = new UploadPictureAdapter(this, photoPaths);
        uploadPhotoRecycler.setAdapter(photoAdapter);
        photoAdapter.setPictureActionListener(this);

    }

    private void openImageSelector() {
        // Opens the multi-select picker with the current selectedPaths preselected. The chosen
        // paths return on request code 2 under "select_result".
        MultiImageSelector selector = MultiImageSelector.create(this);
        selector.showCamera(false); //是否展示相机
        selector.count(maxPhotoCount); //最大选择图片数量
        selector.multi();
        selector.origin(selectedPaths); //默认选择
        selector.start(this, 2);
    }

    /**
     * 收集签收数据
     */
    private void collectSignData() {
        // Joins the flow ids and removes the final comma. For example, ids "a" and "b" give "a,b,"
        // and then "a,b". With no uploaded photos the value stays "".
        imageIds = "";
        if (uploadedPhotos != null && uploadedPhotos.size() > 0) {
            for (int i = 0; i < uploadedPhotos.size(); i++) {
                imageIds = imageIds + uploadedPhotos.get(i).getFlowId() + ",";
            }
            imageIds = imageIds.substring(0, imageIds.length() - 1);
        }
        // Reads the remark box just before posting, so the box text is what gets sent as "remark".
        remark = remarkEdit.getText().toString().trim();
        postSign();
    }

    /**
     * 发起签收请求
     */
    private void postSign() {
        // The request body is built and sent in doInBackground, and the response is read in
        // onPostExecute through the commonInfo field, which both methods share.
        ProgressTask signTask = new ProgressTask(SignAfterActivity.this) {

            private CommonInfoBean commonInfo;

            @Override
            public void onPostExecute() {
                // commonInfo is null when the request threw, which is reported as server busy.
                // Status 200 with content flag "Y" finishes the screen. Status 200 with any other
                // flag shows a failure toast, and status 200 with null content shows nothing. 403
                // and 505 stay silent, 501 shows the server's own message, and any other status
                // shows the generic server error.
                if (commonInfo != null) {
                    if (commonInfo.getStatus() == 200) {
                        if (commonInfo.getContent() != null) {
                            if ("Y".equals(commonInfo.getContent().getFlag())) {
                                //签收成功
                                AppUtil.showToast("签收成功");
                                Intent intent = new Intent();
                                // RESULT_OK with an empty intent tells the starting screen that
                                // signing succeeded; no data travels back.
                                setResult(RESULT_OK, intent);
                                SignAfterActivity.this.finish();
                            } else {
                                //签收失败
                                AppUtil.showToast("签收失败");
                            }
                        }
                    } else if (commonInfo.getStatus() == 403) {
                        //不提示
                    } else if (commonInfo.getStatus() == 501) {
                        AppUtil.showToast(commonInfo.getMessage());
                    } else if (commonInfo.getStatus() == 505) {
                        //不提示
                    } else {
                        AppUtil.showToastRes(R.string.server_error);
                    }

                } else {
                    AppUtil.showToastRes(R.string.server_busy);
                }
            }

            @Override
            public void doInBackground() {
                // Any field not yet filled, such as a signature id when the sign screen never
                // returned, is put into the map as null.
                Map<String, String> content = new HashMap<>();
                content.put("trackingNum", trackingNum);
                content.put("imgId", imageIds);
                content.put("orderId", orderId);
                content.put("remark", remark);
                content.put("type", "2");
                content.put("amounts", amounts);
                content.put("weight", weight);
                content.put("signImgId", signFlowId);
                content.put("starLevel", starLevel);

                Map<String, Object> data = new HashMap<>();
                data.put("inCode", "100063");
                data.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                data.put("content", content);

                try {
                    // An exception is printed and leaves commonInfo null, which onPostExecute then
                    // handles as a busy server.
                    commonInfo = HttpManager.request(SignAfterActivity.this, data, CommonInfoBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getMessage() {
                return "";
            }
        };
        signTask.execute();
    }

    private void loadOrderDetail() {

        // Called once from onCreate. A 200 response with content copies the goods name, count and
        // consignee contact into fields. Other statuses use the same toast rules as postSign.
        ProgressTask task = new ProgressTask(SignAfterActivity.this) {
            private OrderDetailBean orderDetail;

            @Override
            public void onPostExecute() {
                if (orderDetail != null) {
                    if (orderDetail.getStatus() == 200) {
                        if (orderDetail.getContent() != null) {
                            fillOrderDetail(orderDetail.getContent());
                        }
                    } else if (orderDetail.getStatus() == 403) {
                        //不提示
                    } else if (orderDetail.getStatus() == 501) {
                        AppUtil.showToast(orderDetail.getMessage());
                    } else if (orderDetail.getStatus() == 505) {
                        //不提示
                    } else {
                        AppUtil.showToastRes(R.string.server_error);
                    }
                } else {
                    AppUtil.showToastRes(R.string.server_busy);
                }
            }

            @Override
            public void doInBackground() {
                Map<String, String> content = new HashMap<>();
                content.put("orderExtendState", orderExtendState);
                content.put("orderId", orderId);
                // The order type is sent as the fixed value "1".
                content.put("orderType", "1");
                Map<String, Object> data = new HashMap<>();
                data.put("inCode", "100064");
                data.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                data.put("content", content);

                try {
                    orderDetail = HttpManager.request(SignAfterActivity.this, data, OrderDetailBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getMessage() {
                return "";
            }
        };
        task.execute();
    }

    public void showPhotoSelectDialog() {
        // Shows the capture-or-choose sheet. Each of its three buttons dismisses the dialog after
        // doing its action.
        final LayoutDialog dialog = CityPickDialogUtil.showCityPickDialog(this, R.layout.dialog_photo_select);
        View dialogView = dialog.getContentView();

        TextView cancelTV = (TextView) dialogView.findViewById(R.id.cancelTV);
        TextView capturePicTV = (TextView) dialogView.findViewById(R.id.capturePicTV);
        TextView selectPicTV = (TextView) dialogView.findViewById(R.id.selectPicTV);

        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        capturePicTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
                dialog.dismiss();
            }
        });

        selectPicTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageSelector();
                dialog.dismiss();
            }
        });
    }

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
     * Uploads one photo and, on success, chains to the next index. With three selected paths,
     * index 0 succeeds and starts index 1, then index 2. When index 2 succeeds, 2 + 1 equals the
     * size, so the dialog closes and collectSignData posts the sign request. Each upload starts
     * only after the previous one has answered, so the ids keep the order of selectedPaths.
     */
    public void uploadPhotoAt(final File photoFile, final int index, final boolean isLastPhoto) {
        NetworkTask task = new NetworkTask(SignAfterActivity.this) {
            private PhotoBean photoBean;

            @Override
            public void onPostExecute() {
                if (photoBean != null) {
                    if (photoBean.getStatus() == 200) {
                        // Only the returned flow id is kept; the server refers to the photo by
                        // this id in the sign request.
                        String flowId = photoBean.getContent().getFlowId();
                        PostPhotoBean postPhotoBean = new PostPhotoBean();
                        postPhotoBean.setFlowId(flowId);
                        uploadedPhotos.add(postPhotoBean);

                        //上传成功后，判断是否是最后一张
                        if ((index + 1) == selectedPaths.size()) {
                            progressDialog.dismiss();
                            //全部照片一起上传完毕
                            collectSignData();
                        } else if (index < selectedPaths.size()) {
                            //上传下一张照片
                            uploadPhotoAt(new File(selectedPaths.get(index + 1)), index + 1, isLastPhoto);
                        }
                    } else {
                        // A non-200 status ends the chain with a toast and no sign request. Photos
                        // uploaded earlier stay in uploadedPhotos until the next submit clears
                        // them.
                        if (!isLastPhoto) {
                            AppUtil.showToastRes(R.string.pic_post_unsuccess);
                        }
                        AppUtil.showToastRes(R.string.pic_post_unsuccess);
                        progressDialog.dismiss();
                    }
                } else {
                    // A null result ends the chain silently here. The catch block in
                    // doInBackground is where a failed upload shows its toast.
                    progressDialog.dismiss();
                }
            }

            @Override
            public void doInBackground() {
                try {
                    // The compressed copy is uploaded, not the original file. An empty content map
                    // is still sent along with the request code and token.
                    File compressFile = FileUtils.compressImage(photoFile.getAbsolutePath());
                    Map<String, String> content = new HashMap<>();
                    Map<String, Object> data = new HashMap<>();
                    data.put("inCode", "100068");
                    data.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                    data.put("content", content);
                    photoBean = HttpManager.upload(data, compressFile, PhotoBean.class);
                } catch (Exception e) {
                    AppUtil.showToastRes(R.string.pic_post_unsuccess);
                    e.printStackTrace();
                }
            }
        };
        task.execute();
    }

    public void openImagePreview(String pictureUrl) {
        // Previews a local photo path without position extras. The photo strip uses this for
        // non-blank items.
        Intent intent = new Intent(this, SpaceImageDetailActivity.class);
        intent.putExtra("pictureUrl", pictureUrl);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * 预览图片
     *
     * @param pictureUrl
     * @param iv
     */
    public void openImagePreviewAt(String pictureUrl, SquareCenterImageView iv, Boolean isNative) {
        // When isNative is false, the URL goes through insertBeforeExtension with "_big" before
        // being sent. The only call shown passes true, so the URL is used as it is.
        LogUtil.debug("registPic", pictureUrl);
        LogUtil.debug("isNative", isNative + "");

        if (!isNative) {
            pictureUrl = StringUtil.insertBeforeExtension("_big", pictureUrl);
            LogUtil.debug("registPic", pictureUrl);
        }


        Intent intent = new Intent(this, SpaceImageDetailActivity.class);
        intent.putExtra("isNative", isNative);
        intent.putExtra("pictureUrl", pictureUrl);

        // Passes the thumbnail's absolute screen position and its size as extras to the detail
        // screen.
        final int[] pos = new int[2];
        iv.getLocationOnScreen(pos);//获取在屏幕上的绝对坐标

        intent.putExtra("locationX", pos[0]);
        intent.putExtra("locationY", pos[1]);

        intent.putExtra("width", iv.getWidth());
        intent.putExtra("height", iv.getHeight());

        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void startSubmit(ArrayList<String> selectedPaths) {
        //先提交照片
        progressDialog = ProgressDialog.show(this, null, "请稍后");
        progressDialog.setCancelable(false);
        // Storing the list and clearing the old flow ids must happen before the first upload.
        // Otherwise ids from an earlier failed attempt would be joined into imageIds.
        setSelectedPaths(selectedPaths);
        uploadPhoto(0, selectedPaths);
    }

    @Override
    public void onClick(View v) {
        // A single handler for every registered view, dispatched by id. Only the signature-area
        // case uses the intent.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.leftLL:
                SignAfterActivity.this.finish();
                break;
            case R.id.signPhotoRL:

                // Opens the sign screen with the order details loaded earlier. Its result returns
                // on request code 100 with "flowId", "fullUrl" and "rating".
                intent = new Intent(this, SignActivity.class);
                intent.putExtra("isServiveAppraise", true);

                intent.putExtra("orderNum", orderNumber);
                intent.putExtra("goodsName", orderName);
                intent.putExtra("numberUnits", numberUnits);
                intent.putExtra("weight", weight);
                intent.putExtra("linkName", linkName);
                intent.putExtra("linkPhone", linkPhone);

                startActivityForResult(intent, 100);
                break;
            case R.id.signPhotoIV:
                // signFullUrl is set only after the sign screen has returned. It is passed as
                // native, so no "_big" suffix is added.
                openImagePreviewAt(signFullUrl, signPhotoView, true);
                break;
            case R.id.receiptNoteTV:
                //收件备注
                selectedRemarks.clear();
                if (codeValues == null || codeValues.size() == 0) {
                    codeValues = codeDataManager.getCodeNameValueBeans("4");
                }
                List<CodeNameBean> remarkList = new ArrayList<>();
                for (int i = 0; i < codeValues.size(); i++) {
                    CodeNameBean item = new CodeNameBean();
                    item.setCodeValue(codeValues.get(i).getCodeValue());
                    item.setCodeName(codeValues.get(i).getCodeName());
                    remarkList.add(item);
                }
                // A custom title-less dialog. The phone-number views found below are not used by
                // this flow.
                final Dialog dialog = new Dialog(this, R.style.theme_dialog_common);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_common_note);
                TextView titleView = (TextView) dialog.findViewById(R.id.dialogTitleTV);
                TextView cancelView = (TextView) dialog.findViewById(R.id.cancel);
                TextView okView = (TextView) dialog.findViewById(R.id.ok);
                MyGridView gridView = (MyGridView) dialog.findViewById(R.id.imageGV);
                LinearLayout phoneNumberLayout = (LinearLayout) dialog.findViewById(R.id.loginPhoneNumberLL);
                EditText phoneNumberEdit = (EditText) dialog.findViewById(R.id.loginPhoneNumberET);

                // The adapter receives the shared selection map, and its getSelectedItems result
                // replaces that map on OK.
                final SelectableCodeAdapter adapter = new SelectableCodeAdapter(this, remarkList, selectedRemarks);
                gridView.setAdapter(adapter);
                titleView.setText("请选择签收备注");
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel drops both the ticked items and their values, so the next OK
                        // starts from nothing.
                        if (remarkValues != null) {
                            remarkValues.clear();
                        }
                        if (selectedRemarks != null) {
                            selectedRemarks.clear();
                        }
                        dialog.dismiss();
                    }
                });
                okView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The ticked values are joined with no separator and appended to the
                        // current remark box text. For example, box text "abc" with values "X" and
                        // "Y" becomes "abcXY" or "abcYX", because the order comes from iterating
                        // the map.
                        Map<String, String> item = adapter.getSelectedItems();
                        selectedRemarks = item;
                        remarkValues.clear();
                        // With nothing ticked, a toast is shown and nothing is appended below.
                        if (selectedRemarks.size() == 0) {
                            AppUtil.showToast("请选择收件备注");
                        } else {
                            Iterator<Map.Entry<String, String>> iterator = adapter.getSelectedItems().entrySet().iterator();
                            while (iterator.hasNext()) {
                                String value = iterator.next().getValue();
                                remarkValues.add(value);
                            }
                        }
                        remark = "";
                        if (remarkValues != null && remarkValues.size() > 0) {
                            for (int i = 0; i < remarkValues.size(); i++) {
                                remark = remark + remarkValues.get(i);
                            }
                        }
                        remarkText = remarkEdit.getText().toString().trim();
                        remark = remarkText + remark;
                        remarkEdit.setText(remark);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.submitTV:
                // Submitting needs at least one chosen photo. The remark read here is later
                // replaced in collectSignData by the remark box text.
                if (selectedPaths != null && selectedPaths.size() > 0) {
                    remark = receiptNoteView.getText().toString().trim();
                    startSubmit(selectedPaths);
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

        // Sets the layout before initSignViews and initPhotoList look up their views, since
        // findViewById needs the content view in place.
        setContentView(R.layout.activity_sign_after);

        setNavigation(0, this, getString(R.string.sign_1after), "", null);

        // Panning keeps the focused remark box visible above the keyboard instead of resizing the
        // layout.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        );
        // 获取Intent传递过来的信息
        Bundle bundleBefore = getIntent().getExtras();
        // Without extras the order fields stay null and are sent as null in both requests.
        if (bundleBefore != null) {
            orderExtendState = bundleBefore.getString("orderExtendState");
            orderType = bundleBefore.getString("orderType");
            orderId = bundleBefore.getString("orderId");
            orderNumber = bundleBefore.getString("orderNumber");
            amounts = bundleBefore.getString("amounts");
            weight = bundleBefore.getString("weight");

        }

        codeDataManager = CodeDataManager.getInstance(this);
        // Preloads the remark choices, so the first dialog opening needs no lookup.
        codeValues = codeDataManager.getCodeNameValueBeans("6");


        // These collections must exist before any tap, because onClick clears selectedRemarks
        // directly.
        selectedRemarks = new HashMap<>();
        selectedPaths = new ArrayList<>();
        remarkValues = new ArrayList<>();
        initSignViews();

        //照片列表
        initPhotoList();

        //从服务器获取订单详情
        loadOrderDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK is handled, so a cancelled picker, camera or sign screen leaves the
        // current state unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                //照片
                case 2:
                    //返回多张照片路径
                    selectedPaths = intent.getStringArrayListExtra("select_result");
                    // Rebuilds the adapter list from the picker result. Three paths give four
                    // cells with the add slot, and six give six cells and no slot. A null result
                    // leaves only the add slot, and selectedPaths becomes null, so submitting
                    // shows the "please upload" toast.
                    photoPaths.clear();
                    if (selectedPaths != null) {
                        photoPaths.addAll(selectedPaths);
                        if (photoPaths.size() < maxPhotoCount) {
                            photoPaths.add("");
                        }
                    } else {
                        photoPaths.add("");
                    }

                    photoAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    // Appends the captured photo and clears capturePath, so a repeated result
                    // cannot add the same file twice. The adapter list is then rebuilt as in the
                    // picker case.
                    if (!StringUtil.isBlank(capturePath)) {
                        selectedPaths.add(capturePath);
                        capturePath = "";
                        photoPaths.clear();
                        photoPaths.addAll(selectedPaths);
                        if (photoPaths.size() < maxPhotoCount) {
                            photoPaths.add("");
                        }
                        photoAdapter.notifyDataSetChanged();
                    }
                    break;
                case 100:
                    if (resultCode == RESULT_OK) {
                        //传递签收回来的数据
                        signFlowId = intent.getStringExtra("flowId");
                        // The signature image URL, later used for the thumbnail and the preview.
                        // "rating" becomes the star level sent in the sign request.
                        signFullUrl = intent.getStringExtra("fullUrl");
                        starLevel = intent.getStringExtra("rating");

                        //夹带照片
                        signPhotoView.setVisibility(View.VISIBLE);
                        // Picasso loads the signature image from the URL, scaled to fit the
                        // now-visible thumbnail.
                        Picasso.with(this)
                                .load(signFullUrl)
                                .fit()
                                .into(signPhotoView);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void setSelectedPaths(ArrayList<String> selectedPaths) {
        // Replaces the path list and clears the flow ids from any earlier upload run.
        this.selectedPaths = selectedPaths;
        uploadedPhotos.clear();
    }

    /**
     * 检查摄像头权限
     */
    public void checkCameraPermission(int requestCode) {
        // Below Jelly Bean the storage read permission is treated as granted. Otherwise both the
        // storage read and the camera permission are needed.
        boolean hasPermission = (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) ||
                ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED;
        // With access granted the photo sheet opens at once. Otherwise the camera and
        // write-storage permissions are requested, and the result arrives in
        // onRequestPermissionsResult.
        if (hasPermission) {
            //有权限，开启相关业务
            showPhotoSelectDialog();
        } else {
            String[] cameraPermissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestPermissionsWithRationale(cameraPermissions, AppUtil.getString(R.string.mis_permission_rationale),
                    requestCode);
        }
    }

    /**
     * requestPermission模拟shouldShowRequestPermissionRationale行为
     *
     * @param permissions 所需要的permissions
     * @param message     请求权限的message
     * @param requestCode 请求码
     */
    public void requestPermissionsWithRationale(final String[] permissions, String message, final int requestCode) {
        // Only the first permission in the array is checked for a rationale. If it needs one, an
        // explanation dialog asks before requesting; otherwise the request starts directly.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(message)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(SignAfterActivity.this,
                                    permissions, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create()
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    public void openCamera() {
        // Request code 3 routes the capture result to the camera branch in onActivityResult.
        int requestCode = 3;
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // A millisecond timestamp names the file in the icon directory. The file Uri is passed as
        // EXTRA_OUTPUT so that the camera app writes the picture to that path.
        capturePath = FileUtil.getIconDirectory() + System.currentTimeMillis() + ".jpg";
        LogUtil.debug(logTag, "cp:filepath:" + capturePath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onItemClick(int position) {

        // A blank path is the add slot and starts the permission check with code 101. Any other
        // path opens a preview.
        String path = photoPaths.get(position);
        if (StringUtil.isBlank(path)) {
            checkCameraPermission(101);
        } else {
            openImagePreview(path);
        }
    }

    /**
     * 权限申请回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Code 101 matches the call in onItemClick. Only the first grant result, the camera
        // permission, decides whether the photo sheet opens. Other request codes are passed to the
        // superclass.
        if (requestCode == 101) {//相机拍照
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showPhotoSelectDialog();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


}

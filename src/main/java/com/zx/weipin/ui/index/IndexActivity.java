/*
 * Runs the app's main screen. It shows a title holding the chosen county, badge counters for
 * messages, grab orders and three order tabs, and a left SlidingMenu with the user's profile and
 * links to other screens. The HomePresenter returned by createPresenter loads user info, the
 * address and badge text. The UpdatePresenter built in initViews checks versions and drives
 * downloads through the UpdateView callbacks here. onResume starts version checks while
 * showVersionTips is true, and showOtherUpdate holds dispatch until storage permission is granted.
 * AppExitState.exitApp suppresses the three update dialogs and the GPS prompt while the app is
 * leaving.
 */
package com.zx.weipin.ui.index;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.squareup.picasso.Picasso;
import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.common.UpdateVersionContentBean;
import com.zx.weipin.bean.db.CityAddressCommonBean;
import com.zx.weipin.db.ConfigStore;
import com.zx.weipin.mvp.BaseMvpActivity;
import com.zx.weipin.mvp.ViewReference;
import com.zx.weipin.mvp.callback.PageStateCallback;
import com.zx.weipin.mvp.presenter.UpdatePresenter;
import com.zx.weipin.mvp.presenter.UpdateView;
import com.zx.weipin.mvp.presenter.index.HomePresenter;
import com.zx.weipin.mvp.presenter.index.HomeView;
import com.zx.weipin.ui.base.AppExitState;
import com.zx.weipin.ui.base.BaseActivity;
import com.zx.weipin.ui.city.AddressActivity;
import com.zx.weipin.ui.index.authen.AuthenUserActivity;
import com.zx.weipin.ui.index.message.MessageActivity;
import com.zx.weipin.ui.index.order.OrderManageActivity;
import com.zx.weipin.ui.index.set.SystemSetActivity;
import com.zx.weipin.ui.index.wallet.MyWalletActivity;
import com.zx.weipin.ui.webview.WebViewDetailActivity;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.StringUtil;
import com.zx.weipin.util.dialog.DialogUtil;
import com.zx.weipin.geo.LocationUtil;
import com.zx.weipin.image.CircleTransformation;
import com.zx.weipin.widget.image.SquareCenterImageView;

/**
 * Acts as the click listener for the main screen's views, the touch listener for menu swipes, and
 * the view for both presenters, so many public methods here are interface callbacks rather than
 * calls made within this class.
 */
public class IndexActivity extends BaseMvpActivity implements View.OnClickListener, View.OnTouchListener, UpdateView, HomeView, PageStateCallback {

    /**
     * Starting at 0 makes the very first back press always count as a first press, since the
     * current time minus 0 is far above 2000.
     */
    private long lastBackPressTime = 0; //上次按退出键的时间


    private ImageView iconIV;
    private TextView titleTV;

    private SlidingMenu slidingMenu;

    /**
     * Static, so its value is shared by every instance; showForceUpdate's cancel listener sets it
     * back to false, and no line here sets it to true.
     */
    public static  boolean   isUpdateDialogShown = false;//是否已经弹出更新对话框 true已经弹出,false没有

    private ImageView   robOrderAnimIV;

    /**
     * Set by onDownloadStart and read by onProgress to compute transfer speed.
     */
    private long downloadStartTime = 0; //开始下载时间

    private boolean downloadCancelled = false;


    private TextView messageNumTV; //消息数量

    private TextView waitSendGoodsNumTV;   //待发货数量

    private TextView payWaitNumTV; //待支付数量

    private TextView historyOrderNumTV; //历史订单数量

    /**
     * Created in initViews, which onCreate runs before handleIntentExtras; that method may call
     * setForceUpdate on it, so the order in onCreate matters.
     */
    public UpdatePresenter updatePresenter ;

    /**
     * Built by showWifiUpdate; the progress bar and the two text views below belong to this dialog
     * and are written by onProgress.
     */
    private Dialog      downloadDialog;

    private ProgressBar     downloadProgressBar;

    private TextView        downloadSpeedTV;

    private TextView        downloadPercentTV;

    /**
     * When false, onResume skips checkVersion; it is cleared by the first back press and while the
     * storage permission prompt from showOtherUpdate is open.
     */
    private boolean         showVersionTips = true;

    private ConfigStore                configStore;

    /**
     * Becomes true once the address picker returns a result, and is then passed to refreshAddress
     * on every later onResume.
     */
    private boolean                 addressChanged = false;

    private SquareCenterImageView         personIconIV;

    private TextView                      personNameTV;

    private TextView                   personPhoneTV;

    private TextView                   personCompanyTV;

    private TextView                    robMessageNumTV;

    private RatingBar ratingBar;

    /**
     * Assigned when the GPS prompt is shown; the null check in onUpdateDismissed keeps a second
     * prompt from stacking on the first, and onDestroy dismisses it if it is still showing.
     */
    private  Dialog    gpsDialog;

    /**
     * Holds the bean given to showOtherUpdate while storage permission is requested, so
     * onRequestPermissionsResult can pass it to dispatchUpdate after the user answers.
     */
    private UpdateVersionContentBean    pendingUpdateBean;

    /**
     * The HomePresenter casts throughout this class rely on this returning the HomePresenter built
     * by createIndexPresenter.
     */
    @Override
    protected ViewReference createPresenter() {
        return createIndexPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        // Pans the window instead of resizing it when the soft keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initViews();
        // Must follow initViews, because handleIntentExtras may call setForceUpdate on
        // updatePresenter, which initViews creates.
        handleIntentExtras(getIntent());
        // Static reference to this activity, overwritten on every creation.
        AppUtil.currentActivity = this;
        LogUtil.debug("IndexActivity", "onCreate");
    }

    /**
     * 读取退出标志,如果为true,则关闭当前界面
     */
    private void handleIntentExtras(Intent intent){
        Bundle bundle = intent.getExtras();
        if(bundle!=null) {
            // Any extras bundle overwrites the shared flag, and a bundle without the key writes
            // false. When the flag is true, forced update is turned off, the flag is cleared again
            // so a later start is not closed, and the activity finishes.
            AppExitState.exitApp = bundle.getBoolean("exitApp",false);
            LogUtil.debug("IndexActivity", "getExtraIntent BaseFragment.exitApp: "+AppExitState.exitApp);
            if(AppExitState.exitApp){
                updatePresenter.setForceUpdate(false);
                AppExitState.exitApp = false;
                finish();
            }
        }
    }

    private void initViews(){
        // The same config store is fetched again in MenuClickListener before it reads the notice
        // URL.
        configStore = ConfigStore.getInstance(IndexActivity.this);
        updatePresenter = new UpdatePresenter(this,this,this,this);
        // Builds the SlidingMenu and its views first; it also fills the profile through
        // refreshUserInfo, which needs the menu fields assigned there.
        initMenuViews(); //初始化侧滑菜单里的各种控件
        iconIV = (ImageView)findViewById(R.id.icon);
        titleTV = (TextView)findViewById(R.id.centerTitleTV);
        ImageView messageIV = (ImageView)findViewById(R.id.messageIV);
        messageNumTV = (TextView)findViewById(R.id.messageNumTV);
        robOrderAnimIV = (ImageView) findViewById(R.id.robOrderAnimIV);
        robMessageNumTV   = (TextView) findViewById(R.id.robMessageNumTV);

        // The cast requires the image view's drawable to be an AnimationDrawable, or a
        // ClassCastException is thrown; the animation starts as soon as the view is set up.
        AnimationDrawable      animationDrawable    =  (AnimationDrawable)robOrderAnimIV.getDrawable();
        animationDrawable.start();

        RelativeLayout       waiteSendGoodsRL = (RelativeLayout) findViewById(R.id.waiteSendGoodsRL);
        waitSendGoodsNumTV  = (TextView) findViewById(R.id.waiteSendGoodsNumTV);

        RelativeLayout       payWaiteRL = (RelativeLayout) findViewById(R.id.payWaiteRL);
        payWaitNumTV  = (TextView) findViewById(R.id.payWaiteNumTV);

        RelativeLayout       historyOrder =  (RelativeLayout) findViewById(R.id.historyOrderRL);
                  historyOrderNumTV  = (TextView) findViewById(R.id.historyOrderNumTV);

        // All seven views share this activity's onClick, which switches on the view id.
        iconIV.setOnClickListener(this);
        titleTV.setOnClickListener(this);
        messageIV.setOnClickListener(this);
        robOrderAnimIV.setOnClickListener(this);
        waiteSendGoodsRL.setOnClickListener(this);
        payWaiteRL.setOnClickListener(this);
        historyOrder.setOnClickListener(this);
    }

    /**
     * 初始化菜单中的各个控件
     */
    private void initMenuViews(){
        // Must run before any slidingMenu.findViewById call below, since it creates the menu and
        // inflates its layout.
        initSlidingMenu();
        LinearLayout linearLayout = (LinearLayout) slidingMenu.findViewById(R.id.menuLL);
        // The menu container and its scroll view both get the swipe-to-close handler in onTouch,
        // plus a MenuClickListener whose switch has no case for their ids.
        linearLayout.setOnTouchListener(this);
        linearLayout.setOnClickListener(new MenuClickListener());

        ScrollView scrollView = (ScrollView) slidingMenu.findViewById(R.id.scrollView);
        scrollView.setOnTouchListener(this);
        scrollView.setOnClickListener(new MenuClickListener());

        personIconIV    =  (SquareCenterImageView) slidingMenu.findViewById(R.id.personIconIV);

        personNameTV    = (TextView)slidingMenu.findViewById(R.id.personNameTV);
        personPhoneTV   = (TextView) slidingMenu.findViewById(R.id.personPhoneTV);
        personCompanyTV = (TextView) slidingMenu.findViewById(R.id.personCompanyTV);

        ratingBar       =   (RatingBar) slidingMenu.findViewById(R.id.ratingBar);

        RelativeLayout personInfoRL =  (RelativeLayout) slidingMenu.findViewById(R.id.personRL);
        TextView walletTV       =  (TextView) slidingMenu.findViewById(R.id.walletTV);
        TextView authenticTV    =  (TextView) slidingMenu.findViewById(R.id.authenticTV);
        TextView aboutSoftTV    =  (TextView) slidingMenu.findViewById(R.id.courierKnowTV);
        TextView settingTV      =  (TextView) slidingMenu.findViewById(R.id.settingTV);



        // The profile image's id has no case in MenuClickListener's switch; the profile block
        // itself only receives the swipe handler.
        personIconIV.setOnClickListener(new MenuClickListener());
        walletTV.setOnClickListener(new MenuClickListener());
        authenticTV.setOnClickListener(new MenuClickListener());
        aboutSoftTV.setOnClickListener(new MenuClickListener());
        settingTV.setOnClickListener(new MenuClickListener());
        personInfoRL.setOnTouchListener(this);
        // Fills the profile views assigned just above.
        refreshUserInfo();
    }

    /**
     * Each click opens the one screen chosen by the clicked view's id; ids without a case fall
     * through the switch.
     */
    class MenuClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.walletTV: //我的钱包
                    Intent walletIntent = new Intent(IndexActivity.this, MyWalletActivity.class);
                    startActivity(walletIntent);
                    break;
                case R.id.authenticTV: //认证
                    Intent authenticIntent = new Intent(IndexActivity.this, AuthenUserActivity.class);
                    startActivity(authenticIntent);
                    break;
                case R.id.courierKnowTV: //邮差须知
                    // Reads the notice page URL from configuration under COURIER_NOTICE and passes
                    // it, with a localized title, to the web view screen.
                    configStore = ConfigStore.getInstance(IndexActivity.this);
                    String configUrl = configStore.getValueByName("COURIER_NOTICE");
                    Intent courierKnowIntent = new Intent(IndexActivity.this, WebViewDetailActivity.class);
                    courierKnowIntent.putExtra("title", AppUtil.getString(R.string.courier_know));
                    courierKnowIntent.putExtra("url", configUrl);
                    startActivity(courierKnowIntent);
                    break;
                case R.id.settingTV: //设置
                    Intent settingIntent = new Intent(IndexActivity.this, SystemSetActivity.class);
                    startActivity(settingIntent);
                    break;
            }
        }
    }

    private void initSlidingMenu(){
        // Built on the application context and then attached with SLIDING_CONTENT, so only the
        // content area slides beneath the menu.
        slidingMenu = new SlidingMenu(AppUtil.getAppContext());
        slidingMenu.setMode(SlidingMenu.LEFT); //菜单在左侧
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);                         //全屏滑动均可呼出菜单
        // This dimension is the width of content that stays visible beside the open menu.
        slidingMenu.setBehindOffsetRes(R.dimen.dimen_750_180_dip);//也就是设置当菜单打开之后,界面上不能让出的部分
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.attachToActivity(this,SlidingMenu.SLIDING_CONTENT);
        // The menu layout inflated here holds every view that initMenuViews looks up.
        slidingMenu.setMenu(R.layout.activity_index_nav_header);

        // Each time the menu finishes opening, user info is reloaded through the HomePresenter.
        slidingMenu.setOnOpenedListener( new SlidingMenu.OnOpenedListener(){
            @Override
            public void onOpened() {
                ((HomePresenter)presenter).loadUserInfo();
            }
        });
    }

    //动态申请定位权限
    private void requestLocationPermission(){
        // The runtime check only runs from Jelly Bean on. Only fine location is checked, but fine
        // and coarse are requested together. Request code 0 has no branch in
        // onRequestPermissionsResult, so the answer goes straight to the superclass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
            }
        }
    }

    @Override
    public void onBackgroundProgress(int downloadSize, int fileSize) {

    }

    /**
     * 检查GPS是否开启,未开启时提示用户一次
     */
    @Override
    public void onUpdateDismissed() {
        // With a default of false, the GPS prompt can appear only after true has been stored under
        // this key.
        boolean showGPS = sharedPrefs.getBoolean("isShowGPSDialog",false);
        LogUtil.debug("IndexActivity", "isShowGPSDialog:"+showGPS);
        // Example: GPS is off, no prompt exists yet, the stored flag is true and the app is not
        // exiting. The flag is committed as false before the dialog shows, so later calls read
        // false and never prompt again, even after a restart.
        if(!LocationUtil.isGpsEnabled(getApplicationContext()) && gpsDialog==null){  //如果GPS功能是关闭状态，进行提示,提示一次后再打开GPS功能不再提示
            if(showGPS && !AppExitState.exitApp) {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putBoolean("isShowGPSDialog", false); //不在提示
                editor.commit();
                LogUtil.debug("IndexActivity", "isShowGPSDialog:"+showGPS);
                LogUtil.debug("IndexActivity", "isShowGPSDialog:"+ sharedPrefs.getBoolean("isShowGPSDialog",false));
                // The first listener only dismisses; the second opens the system location settings
                // in a new task and then dismisses.
                gpsDialog = DialogUtil.showConfirmDialog(IndexActivity.this, getString(R.string.open_gps), AppUtil.getString(R.string.confirm), AppUtil.getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gpsDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(myIntent);
                        gpsDialog.dismiss();
                    }
                });
            }

        }
    }

    /**
     * 显示版本更新对话框
     */
    @Override
    public void showForceUpdate(final UpdateVersionContentBean content){
        // Returns without a dialog while the app is exiting. runOnUiThread lets callers on any
        // thread use this method, and it runs at once when already on the UI thread.
        if(!AppExitState.exitApp) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final Dialog dialog = new Dialog(IndexActivity.this, R.style.theme_dialog_common);
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling with back resets the static shown flag; the buttons call
                            // dismiss rather than cancel, so this listener does not run for them.
                            isUpdateDialogShown = false;
                        }
                    });

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_update_view);
                    TextView message = (TextView) dialog.findViewById(R.id.dialogMessageTV);
                    String verDesc = content.getVerDesc();
                    // A blank description falls back to a default string; either text is parsed as
                    // HTML, and the scrolling movement method lets long notes scroll inside the
                    // text view.
                    message.setText(Html.fromHtml(StringUtil.isBlank(verDesc)?IndexActivity.this.getString(R.string.update_version_tips):verDesc));
                    message.setMovementMethod(ScrollingMovementMethod.getInstance());
                    ((Button) dialog.findViewById(R.id.ok)).setText(IndexActivity.this.getString(R.string.confirm));
                    ((Button) dialog.findViewById(R.id.cancel)).setText(IndexActivity.this.getString(R.string.cancel));
                    ((Button) dialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Declining clears forced-update state; accepting starts the download
                            // through the presenter instead.
                            updatePresenter.setForceUpdate(false);
                            dialog.dismiss();
                        }
                    });
                    ((Button) dialog.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updatePresenter.startDownload();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    // The moment of showing is stored under lastCheckVersionTime with commit,
                    // which writes synchronously on the UI thread.
                    SharedPreferences.Editor editor = BaseActivity.sharedPrefs.edit();
                    editor.putLong("lastCheckVersionTime", System.currentTimeMillis());
                    editor.commit();
                }
            });

        }
    }

    @Override
    public void showAddress(String address) {
        titleTV.setText(address);
    }

    /**
     * 显示是否更新的对话框的标志
     */
    @Override
    public void setCheckingVersion(boolean bool) {
        // Read by onResume to decide whether to call checkVersion.
        showVersionTips = bool;
    }

    /**
     * 更新下载进度和下载速度
     */
    @Override
    public void onProgress(final int downloadSize, final int fileSize) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Elapsed milliseconds since downloadStartTime, which onDownloadStart records. If
                // that was never called, the start time stays 0 and the span covers the whole
                // epoch.
                long usedTime = (int) (System.currentTimeMillis() - downloadStartTime);
                // The size check avoids a division by zero when the total is unknown. Multiplying
                // by 100L keeps the math in long: for 30,000,000 bytes, downloadSize*100 is
                // 3,000,000,000, past the int range. Half of that file, 15,000,000 bytes, gives
                // 50.
                if (fileSize > 0) {
                    downloadProgressBar.setProgress((int) (downloadSize * 100L / fileSize));
                    downloadPercentTV.setText(downloadSize * 100L / fileSize + "%");
                }
                LogUtil.debug("IndexActivity", "downloadSize:" + downloadSize + ",fileSize:" + fileSize + "usedTime:" + usedTime);
                // Speed is in bytes per second: downloadSize / usedTime gives whole bytes per
                // millisecond, then the result is multiplied by 1000. Example: 5,000,000 bytes in
                // 2,000 ms gives 2,500 × 1000 = 2,500,000, and 2,500,000 / 1,048,576 = 2, which is
                // above 1, so the text is "2M/S". At 1,500,000 bytes per second the quotient is 1,
                // not above 1, so the text is "1464K/S".
                if (usedTime != 0 && downloadSize > 0) {
                    int speed = (int) (downloadSize / usedTime * 1000);
                    String speedText = new String();
                    speedText = speed / 1048576 > 1 ? String.valueOf(speed / 1048576) + "M/S" : String.valueOf(speed / 1024) + "K/S";
                    downloadSpeedTV.setText(speedText);
                }
            }
        });
    }

    /**
     * 显示下载进度对话框并开始下载
     */
    @Override
    public void showWifiUpdate(final UpdateVersionContentBean content){
        // Guarded by the same exit check as the other update dialogs.
        if(!AppExitState.exitApp) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog, progress bar and text views are assigned before the download
                    // starts, because onProgress writes into these fields.
                    downloadDialog = new Dialog(IndexActivity.this, R.style.theme_dialog_common);
                    // The dialog cannot be cancelled. It goes away through dismissDownloadDialog, or at
                    // once when there is nothing to download.
                    downloadDialog.setCancelable(false);
                    downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    downloadDialog.setContentView(R.layout.dialog_download_view);
                    downloadProgressBar = (ProgressBar) downloadDialog.findViewById(R.id.downloadManagerPB);
                    TextView messageTV = (TextView) downloadDialog.findViewById(R.id.messageTV);
                    String message = content.getVerDesc();
                    messageTV.setText(Html.fromHtml(StringUtil.isBlank(message) ? IndexActivity.this.getString(R.string.constraint_update_message) : message));
                    messageTV.setMovementMethod(ScrollingMovementMethod.getInstance());
                    downloadSpeedTV = (TextView) downloadDialog.findViewById(R.id.appDownloadSpeedTV);
                    downloadPercentTV = (TextView) downloadDialog.findViewById(R.id.appDownloadProgressTV);
                    TextView messageTV1 = (TextView) downloadDialog.findViewById(R.id.updateMessageTV);
                    downloadDialog.show();
                    // A blank download path means there is nothing to fetch. Forced update is
                    // cleared, the dialog just shown is dismissed, and onError with an empty
                    // message shows the generic server error toast.
                    if(content != null && !StringUtil.isBlank(content.getVerPath())) {
                        updatePresenter.startDownload();
                    }else {
                        updatePresenter.setForceUpdate(false);
                        downloadDialog.dismiss();
                        onError("");
                    }
                }
            });
        }
    }

    /**
     * Sets the grab-order badge; how the text is shown is decided by the HomePresenter.
     */
    @Override
    public void setRobOrderNum(String robOrderNum) {
        ((HomePresenter)presenter).setMessageBadge(robMessageNumTV, robOrderNum);
    }

    //记录下载开始时间
    @Override
    public void onDownloadStart(){
        downloadStartTime = System.currentTimeMillis();
    }

    @Override
    public void showMobileUpdate(final UpdateVersionContentBean content) {
        if(!AppExitState.exitApp) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This AlertDialog cannot be cancelled, so the user must choose. Confirm opens
                    // the download dialog through showWifiUpdate; cancel clears forced update and
                    // logs the user out to the login screen.
                    AlertDialog.Builder builder = new AlertDialog.Builder(IndexActivity.this);
                    builder.setTitle(IndexActivity.this.getString(R.string.important_tips));
                    String message = content.getVerDesc();
                    builder.setMessage(Html.fromHtml(StringUtil.isBlank(message) ? IndexActivity.this.getString(R.string.important_update_tips) : message));
                    builder.setCancelable(false);
                    builder.setPositiveButton(IndexActivity.this.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showWifiUpdate(content);
                        }
                    });

                    builder.setNegativeButton(IndexActivity.this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updatePresenter.setForceUpdate(false);
                            AppUtil.logoutToLogin(IndexActivity.this);
                        }
                    });
                    builder.show();
                }
            });
        }
    }

    @Override
    public void setStayCloseToSend(String closeToSendNum) {
        ((HomePresenter)presenter).setMessageBadge(waitSendGoodsNumTV, closeToSendNum);
    }

    @Override
    public void dismissDownloadDialog(){
        // Only a showing dialog is dismissed and cleared; one that exists but is hidden keeps its
        // reference.
        if(downloadDialog!=null && downloadDialog.isShowing()) {
            LogUtil.debug("IndexActivity", "HomeBroadcastReceiver");
            downloadDialog.dismiss();
            downloadDialog = null;
        }
    }

    @Override
    public void showOtherUpdate(UpdateVersionContentBean content) {
        // Stored before the permission check so onRequestPermissionsResult can use it if a request
        // is made.
        pendingUpdateBean    = content;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            // Only storage write is checked, but write settings is requested with it. Turning
            // showVersionTips off keeps the onResume that follows the prompt from starting another
            // version check.
            if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                showVersionTips   = false;
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.WRITE_SETTINGS},0x65);
                return;
            }
        }
        // When permission is already held, the bean goes to the presenter immediately.
        updatePresenter.dispatchUpdate(content);
    }

    @Override
    public void setForThePayment(String forThePaymentNum){
        ((HomePresenter)presenter).setMessageBadge(payWaitNumTV,forThePaymentNum);
    }

    @Override
    public void refreshUserInfo() {
        ApplicationInfo applicationInfo  =  ApplicationInfo.getInstance();
        // The online picture is preferred over the local file path; with neither, the image view
        // keeps what it showed. Both loads fall back to a default drawable on error and are
        // cropped to a circle sized to the view.
        if(!StringUtil.isBlank(ApplicationInfo.getInstance().getUserPicture())) { //如果用户有头像，设置头像
            Picasso.with(this).load(ApplicationInfo.getInstance().getUserPicture()).error(R.drawable.leftbar_ico_tx).transform(new CircleTransformation()).fit().into(personIconIV);
        }else if(!StringUtil.isBlank(ApplicationInfo.getInstance().getUserFilePath())){ //否则使用用户头像文件路径
            Picasso.with(this).load(ApplicationInfo.getInstance().getUserFilePath()).error(R.drawable.leftbar_ico_tx).transform(new CircleTransformation()).fit().into(personIconIV);
        }
        String userName                  =     applicationInfo.getUserName();
        String authStateName             =     applicationInfo.getAuthStateName();
        String authState                 =     applicationInfo.getAuthState();

        personNameTV.setText(((HomePresenter)presenter).buildAddressText(userName, authStateName, authState));
        StringBuilder stringBuilder =      new StringBuilder();

        stringBuilder.append(getString(R.string.telephone_title)).append(applicationInfo.getUserPhone());
        personPhoneTV.setText(stringBuilder.toString());

        // The builder is cleared and reused for the company line.
        stringBuilder.delete(0,stringBuilder.length());
        stringBuilder.append(getString(R.string.company_title)).append(applicationInfo.getCourierCompanyName());
        personCompanyTV.setText(stringBuilder.toString());

        String    starLevel  =   applicationInfo.getStarLevel();
        LogUtil.debug("IndexActivity","starLevel:"+starLevel);
        // A blank star level leaves the bar unchanged, and a non-numeric one makes Float.valueOf
        // throw NumberFormatException. Example: "4.5" sets the rating to 4.5.
        if(!StringUtil.isBlank(starLevel)){
            Float     ratingFloat  =  Float.valueOf(starLevel);
            ratingBar.setRating(ratingFloat);
        }
    }

    @Override
    public void setOrderHistory(String orderHistoryNum){
        ((HomePresenter)presenter).setMessageBadge(historyOrderNumTV,orderHistoryNum);
    }

    /**
     * Protected so a subclass can override it; the HomePresenter return type keeps the casts in
     * this class valid.
     */
    protected HomePresenter createIndexPresenter() {
        return  new HomePresenter(this,this);
    }

    /**
     * 设置未读消息数量
     */
    @Override
    public void setMessageCount(String result){
        ((HomePresenter)presenter).setMessageBadge(messageNumTV, result);
    }

    @Override
    public void onError(final String message) {
        // Shows the toast on the UI thread; a blank message is replaced by the generic server
        // error text.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(StringUtil.isBlank(message))
                    AppUtil.showToast(AppUtil.getString(R.string.server_error));
                else
                    AppUtil.showToast(message);
            }
        });

    }

    @Override
    public void onBackgroundDownloadDone() {

    }

    @Override
    public void onClick(View v) {
        // Each case opens one screen; only the title opens one for a result.
        switch(v.getId()){
            case R.id.icon: //打开侧滑菜单
                slidingMenu.showMenu();
                break;
            case R.id.centerTitleTV:
                Intent intent = new Intent(IndexActivity.this, AddressActivity.class);
                // These extras configure the address picker, and request code 100 routes its
                // answer to onActivityResult.
                intent.putExtra("isNoCountyAddress", false);
                intent.putExtra("cityNecessary", true);
                intent.putExtra("countyNecessary", true);
                intent.putExtra("netCommonAddress", false);
                intent.putExtra("noCommonAddress", true);
                intent.putExtra("isSecondaryDestination", false);
                startActivityForResult(intent, 100);
                break;
            case R.id.messageIV:
                Intent messageIntent = new Intent(IndexActivity.this, MessageActivity.class);
                startActivity(messageIntent);
                break;
            case R.id.robOrderAnimIV: //打开抢单界面
                String authState = ApplicationInfo.getInstance().getAuthState();
                // Only the auth state string "1" opens grab orders; any other value, null
                // included, shows a toast and opens verification.
                if("1".equals(authState)) { //根据审核状态来判决是否可以进行抢单
                    Intent robIntent = new Intent(IndexActivity.this, RobOrderAcitivity.class);
                    startActivity(robIntent);
                }else {  //如果认证未通过，提示
                    AppUtil.showToastRes(R.string.qing_authen_error);
                    Intent robIntent = new Intent(IndexActivity.this, AuthenUserActivity.class);
                    startActivity(robIntent);
                }
                break;
            case R.id.waiteSendGoodsRL: //打开待发货界面
                Intent sendGoodsIntent = new Intent(IndexActivity.this, OrderManageActivity.class);
                // tabPage selects the OrderManageActivity tab: 1 for pending shipment, 2 for
                // pending payment and 3 for history, matching the row clicked.
                sendGoodsIntent.putExtra("tabPage", 1);
                startActivity(sendGoodsIntent);
                break;
            case R.id.payWaiteRL: //打开待支付界面
                Intent payIntent = new Intent(IndexActivity.this, OrderManageActivity.class);
                payIntent.putExtra("tabPage", 2);
                startActivity(payIntent);
                break;
            case R.id.historyOrderRL: //历史订单界面查看
                Intent historyIntent = new Intent(IndexActivity.this, OrderManageActivity.class);
                historyIntent.putExtra("tabPage", 3);
                startActivity(historyIntent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as backing out of the picker, leave the title and the
        // flag unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case 100: //如果地址修改
                    // Android delivers this result before onResume, so the true flag reaches
                    // refreshAddress in the onResume that follows.
                    addressChanged = true;
                    CityAddressCommonBean addressCommonBean = (CityAddressCommonBean)data.getSerializableExtra("resultAddressBean");
                    // These locals take the province, city and county text of the chosen address;
                    // the county text becomes the title, and all three go to getAddressPoint.
                    String provinceId = addressCommonBean.getProvinceText();
                    String cityId = addressCommonBean.getCityText();
                    String countyId = addressCommonBean.getCountyText();
                    titleTV.setText(countyId);
                    ((HomePresenter)presenter).getAddressPoint(provinceId, cityId, countyId);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFinish() {
        // Marks the download as cancelled and closes its dialog through dismissDownloadDialog.
        downloadCancelled = true;
        dismissDownloadDialog();
    }

    @Override
    public void onSentHome() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        //拦截返回键事件
        if(keyCode == KeyEvent.KEYCODE_BACK )
        {
            // Example: a press at 10,000 ms shows the exit toast and returns true. Another press
            // at 11,500 ms is 1,500 ms later, within 2,000, so exitApp runs and the event then
            // goes to super. A second press at 12,500 ms would instead show the toast again and
            // restart the window.
            if(System.currentTimeMillis()-lastBackPressTime >2000) {
                lastBackPressTime = System.currentTimeMillis();//记录本次按返回键的时间
                AppUtil.showToast(getString(R.string.exit_app));//直接使用Toast弹出一个提示框
                // Clearing showVersionTips stops onResume from checking versions after the exit
                // prompt.
                setCheckingVersion(false);
                return true;
            }else{
                updatePresenter.exitApp();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //Activity已经处于活动栈最上方唤醒自身时
    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.debug("IndexActivity", "onNewIntent");
        // Uses the delivered intent, since getIntent() still returns the one the activity was
        // created with.
        handleIntentExtras(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        LogUtil.debug("IndexActivity", "onPause");
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the storage request from showOtherUpdate is handled here; grantResults[0] belongs
        // to storage write, the first permission asked. A denial calls checkVersion with the
        // permission-denied text.
        if(requestCode == 0x65){
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                updatePresenter.dispatchUpdate(pendingUpdateBean);
            }else{ //如果取消或拒绝这个权限，再次弹窗提示用户
                updatePresenter.checkVersion(AppUtil.getString(R.string.file_permission_denied));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        // Runs on every resume while allowed, including returns from other screens.
        if(showVersionTips)
            updatePresenter.checkVersion(AppUtil.getString(R.string.new_version_allow));
        requestLocationPermission();
        ((HomePresenter)presenter).refreshAddress( titleTV.getText().toString().trim(), addressChanged);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        LogUtil.debug("IndexActivity", "onDestroy");
        // Resets a static value on UpdatePresenter, which outlives this instance.
        UpdatePresenter.cfgValue      =   -1;
        updatePresenter.unregisterReceivers();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (gpsDialog!=null && gpsDialog.isShowing()){
               gpsDialog.dismiss();
        }
        ((HomePresenter)presenter).releaseGeoCoder();//释放presenter持有的资源
        super.onDestroy();
    }

    /**
     * Shared by every view that uses onTouch: it is set on ACTION_DOWN and compared on ACTION_UP.
     */
    float x1 = 0;

    /**
     * 菜单上的滑动处理,向左滑动超过一定距离时关闭菜单
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            x1 = event.getX();
            event.getY();
            LogUtil.debug("IndexActivity", "ACTION_DOWN:" + x1);
        }else if(event.getAction() == MotionEvent.ACTION_UP){
            float x2 = event.getX();
            LogUtil.debug("IndexActivity", "ACTION_UP:"+x2);
            event.getY();
            LogUtil.debug("IndexActivity", "ACTION_UP x1 - x2 :"+(x1 - x2));
            // A leftward swipe of more than 38 pixels, measured from the ACTION_DOWN x to the
            // ACTION_UP x, calls showContent() and consumes the event.
            if(x1 - x2 > 38){
                slidingMenu.showContent();
                LogUtil.debug("IndexActivity", "ACTION_UP showContent:");
                return true;
            }
        }
        // Events that do not close the menu go to this activity's inherited onTouchEvent, and its
        // result is returned.
        return super.onTouchEvent(event);
    }



}

/*
 * Runs the settings screen, where the user can change the avatar, clear the cache, check for an
 * app update, open the about page and log out. Clicks go through onClick to one of two presenters:
 * the ProfilePresenter returned by createPresenter, reached through the inherited presenter field,
 * handles the profile, avatar upload and logout, and the UpdatePresenter built in initViews
 * handles version checks. The update presenter calls back into showOtherUpdate, showForceUpdate,
 * showMobileUpdate or showWifiUpdate, then reports the download through onDownloadStart,
 * onProgress and onFinish, which post their UI work with runOnUiThread. The static checkingUpdate
 * and downloading flags are shared state that onClick reads to decide whether a new check may
 * start. Avatar pictures come back through onActivityResult under request code 0 for the camera
 * and 1 for the gallery.
 */
package com.zx.weipin.ui.index.set;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.common.UpdateVersionContentBean;
import com.zx.weipin.constants.ServerConfig;
import com.zx.weipin.db.ConfigStore;
import com.zx.weipin.mvp.BaseMvpActivity;
import com.zx.weipin.mvp.ViewReference;
import com.zx.weipin.mvp.callback.PageStateCallback;
import com.zx.weipin.mvp.presenter.UpdatePresenter;
import com.zx.weipin.mvp.presenter.UpdateView;
import com.zx.weipin.presenter.profile.ProfilePresenter;
import com.zx.weipin.presenter.profile.ProfileView;
import com.zx.weipin.ui.LoginActivity;
import com.zx.weipin.ui.index.IndexActivity;
import com.zx.weipin.ui.picture.SpaceImageDetailActivity;
import com.zx.weipin.ui.webview.WebViewDetailActivity;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.StringUtil;
import com.zx.weipin.util.dialog.CityPickDialogUtil;
import com.zx.weipin.util.dialog.DialogUtil;
import com.zx.weipin.util.file.CacheSizeUtil;
import com.zx.weipin.util.file.FileUtil;
import com.zx.weipin.image.CircleTransformation;
import com.zx.weipin.image.FileUtils;
import com.zx.weipin.widget.dialog.LayoutDialog;
import com.zx.weipin.widget.image.SquareCenterImageView;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

public class SystemSetActivity extends BaseMvpActivity
		implements View.OnClickListener,UpdateView,ProfileView,PageStateCallback {

	private ProgressBar downloadProgressBar;
	private TextView downloadPercentTV;
	private TextView downloadSpeedTV;
	private RelativeLayout iconRL;
	private SquareCenterImageView iconIV;
	private RelativeLayout clearMemoryRL;
	private TextView cacheTV;
	private RelativeLayout updateVersionRL;
	private TextView versionTV;
	private LinearLayout aboutUsLL;
	private TextView logoutTV;
	private ProgressDialog clearCacheDialog;
	private Dialog downloadDialog;
	private ConfigStore configManager;
	/**
	 * Static, so it outlives this activity instance. onClick sets it when a check starts, and it
	 * is cleared when an update dialog is declined or in onStop.
	 */
	public static boolean checkingUpdate = false;
	/**
	 * Static. Progress callbacks set it, while onFinish, onError and onBackgroundDownloadDone
	 * clear it. onClick reads it only while checkingUpdate is true, to pick which toast to show.
	 */
	public static boolean downloading = false;
	/**
	 * Avatar path chosen in this session. onClick prefers it over the stored user picture, and
	 * onAvatarSaved resets it to empty.
	 */
	private String iconPath;
	private ProgressDialog savingDialog;
	private ArrayList<String> selectedImages;
	public UpdatePresenter updatePresenter;
	private UpdateVersionContentBean versionInfo;
	/**
	 * Set by onDownloadStart and used as the origin for the elapsed time in onProgress.
	 */
	private long downloadStartTime = 0;
	private boolean enabled=true;

	/**
	 * Opens a single-pick gallery without a camera tile, preselecting selectedImages. The picked
	 * paths return to onActivityResult under the given request code, in the "select_result" extra.
	 */
	private void openImageSelector(int selectBackground) {
		MultiImageSelector.create(SystemSetActivity.this)
				// whether show camera
				.showCamera(false)
				// max select image amount
				.count(1)
				// select mode
				.single()
				// default select images (support array list)
				.origin(selectedImages)
				.start(SystemSetActivity.this, selectBackground);
	}

	/**
	 * Passes this activity for three of the update presenter's constructor arguments. The
	 * refreshProfile call comes last because profile callbacks such as showAvatar write to the
	 * views looked up here.
	 */
	private void initViews() {
		updatePresenter=new UpdatePresenter(AppUtil.currentActivity,this,this,this);
		iconRL = (RelativeLayout) findViewById(R.id.iconRL);
		iconIV = (SquareCenterImageView) findViewById(R.id.iconIV);
		clearMemoryRL = (RelativeLayout) findViewById(R.id.clearMemoryRL);
		cacheTV = (TextView) findViewById(R.id.cacheTV);
		updateVersionRL = (RelativeLayout) findViewById(R.id.updateVersionRL);
		versionTV = (TextView) findViewById(R.id.versionTV);
		aboutUsLL = (LinearLayout) findViewById(R.id.aboutUsLL);
		logoutTV = (TextView) findViewById(R.id.logoutTV);
		iconRL.setOnClickListener(this);
		iconIV.setOnClickListener(this);
		clearMemoryRL.setOnClickListener(this);
		updateVersionRL.setOnClickListener(this);
		aboutUsLL.setOnClickListener(this);
		logoutTV.setOnClickListener(this);
		((ProfilePresenter) presenter).refreshProfile();
	}

	/**
	 * Compares the current cache size string with the zero_cache resource. An equal string only
	 * shows a toast. Otherwise the user must confirm first, and then the cache is cleared.
	 */
	private void showClearCacheDialog() {
		String cacheSize = CacheSizeUtil.getCacheSize();
		if (!getString(R.string.zero_cache).equals(cacheSize)) {
			final Dialog dialog = DialogUtil.showTitledWarmTips(this, "清除缓存", "", "确认清除缓存？", AppUtil.getString(R.string.confirm),
					AppUtil.getString(R.string.cancel), -1, -1,-1, -1, null, null);

			dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					clearCacheDialog = ProgressDialog.show(SystemSetActivity.this, null,
							getString(R.string.clearing_cache));
					clearCacheDialog.setCancelable(true);
					// Both clears run inline in this handler, so the progress dialog opened just
					// above is dismissed again before the handler returns.
					dataHelper.clearCache();
					FileUtil.clearWeiPinDirectory();
					if (clearCacheDialog != null && clearCacheDialog.isShowing()) {
						clearCacheDialog.dismiss();
					}
					// Writes the zero_cache text instead of measuring again, so the next tap
					// matches it and shows the already-cleared toast.
					cacheTV.setText(getString(R.string.zero_cache));

					// Success notice with one labelled button. Tapping that button or the dialog
					// body dismisses it.
					final Dialog dialog = DialogUtil.showWarmTipsWithButtons(SystemSetActivity.this,
							getString(R.string.clear_cache_success), "", AppUtil.getString(R.string.confirm),
							"", -1,-1,-1,-1,null, null);

					dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.findViewById(R.id.commonDialogLL).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.setCanceledOnTouchOutside(true);
				}
			});

			dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.setCanceledOnTouchOutside(true);
		} else {
			AppUtil.showToastRes(R.string.already_clear_cache);
		}
	}

	@Override
	public void onUpdateDismissed() {
		// do nothing
	}


	private String capturePath;
	/**
	 * Asks the camera app to write straight to a new file in the icon directory, named after the
	 * current millisecond count. The path is kept in capturePath because onActivityResult case 0
	 * reads that field and not the returned intent.
	 */
	public void capturePicture(int captureCamera) {
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		String mCapturePicFilePath = FileUtil.getIconDirectory()  + System.currentTimeMillis() + ".jpg";
		capturePath=mCapturePicFilePath;
		LogUtil.debug("SystemSetActivity","cp:filepath:"+mCapturePicFilePath);
		Uri uri = Uri.fromFile(new File(mCapturePicFilePath));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, captureCamera);
	}


	@Override
	public void onBackgroundProgress(int current, int total) {
		// Only marks a download as running; background progress numbers are not shown.
		downloading=true;
	}


	@Override
	public void showForceUpdate(final UpdateVersionContentBean versionBean) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final Dialog dialog=new Dialog(SystemSetActivity.this,R.style.theme_dialog_common);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						checkingUpdate = false;
						updatePresenter.setForceUpdate(false);
					}
				});
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_update_view);
				final TextView dialogMessageTV = (TextView) dialog.findViewById(R.id.dialogMessageTV);
				String verDesc = versionBean.getVerDesc();
				dialogMessageTV.setText(Html.fromHtml(StringUtil.isBlank(verDesc)?getString(R.string.update_version_tips):verDesc));
				dialogMessageTV.setMovementMethod(ScrollingMovementMethod.getInstance());

				((Button) dialog.findViewById(R.id.ok)).setText(getString(R.string.confirm));
				((Button) dialog.findViewById(R.id.cancel)).setText(getString(R.string.cancel));
				((Button) dialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						checkingUpdate = false;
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
				SharedPreferences.Editor editor=sharedPrefs.edit();
				editor.putLong("lastCheckVersionTime",System.currentTimeMillis());
				editor.commit();
			}
		});

	}

	@Override
	public void showAvatar(String url) {
		if (!StringUtil.isBlank(url)) {
			if (!url.contains("http")) {
				try {
					File file = FileUtils.getFile(url);
					if (!file.getAbsolutePath().contains(getString(R.string.file_header)))
						url = getString(R.string.file_header) + file.getAbsolutePath();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			Picasso.with(this).load(url).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).transform(new CircleTransformation()).into(iconIV);
		}
	}

	@Override
	public void setCheckingVersion(boolean isCheckingVersion) {
		enabled=isCheckingVersion;
	}

	@Override
	protected ViewReference createPresenter() {
		return createSettingsPresenter();
	}

	@Override
	public void onProgress(final int position, final int total) {
		downloading=true;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				long usedTime = (int) (System.currentTimeMillis() - downloadStartTime);
				if (total > 0) {
					downloadProgressBar.setProgress(position * 100 / total);
					downloadPercentTV.setText(position * 100 / total + "%");
				}
				LogUtil.debug("SystemSetActivity", "downloadSize:" + position + ",fileSize:" + total + "usedTime:" + usedTime);
				if (usedTime != 0 && position > 0) {
					// bytes per second
					int speed = (int) (position / usedTime * 1000);
					String str = new String();
					if (speed / (1024 * 1024) > 1) {
						str = "";
						str = String.valueOf(speed / (1024 * 1024)) + "M/S";
					} else {
						str = "";
						str = String.valueOf(speed / 1024) + "K/S";
					}
					downloadSpeedTV.setText(str);
				}

			}
		});

	}

	@Override
	public void showWifiUpdate(final UpdateVersionContentBean versionBean) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Each call builds a new download dialog and reassigns the progress and speed
				// views. onProgress writes to whichever views were created last, and it can
				// only run after this method has set them.
				downloadDialog = new Dialog(SystemSetActivity.this, R.style.theme_dialog_common);
				// The dialog is not cancelable, so only dismissDownloadDialog, reached through
				// onFinish, closes it, or a missing download path.
				downloadDialog.setCancelable(false);
				downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				downloadDialog.setContentView(R.layout.dialog_download_view);

				downloadProgressBar = (ProgressBar) downloadDialog.findViewById(R.id.downloadManagerPB);
				final TextView messageTV = (TextView) downloadDialog.findViewById(R.id.messageTV);
				String verDesc = versionBean.getVerDesc();
				messageTV.setText(Html.fromHtml(StringUtil.isBlank(verDesc)?getString(R.string.constraint_update_message):verDesc));
				messageTV.setMovementMethod(ScrollingMovementMethod.getInstance());
				downloadSpeedTV = (TextView) downloadDialog.findViewById(R.id.appDownloadSpeedTV);
				downloadPercentTV = (TextView) downloadDialog.findViewById(R.id.appDownloadProgressTV);
				TextView updateMessageTV = (TextView) downloadDialog.findViewById(R.id.updateMessageTV);
				downloadDialog.show();
				// With a download path, the download starts while the dialog shows. Otherwise the
				// flags are reset, the dialog closes, and onError("") shows the generic server
				// error toast.
				if (versionBean != null && !StringUtil.isBlank(versionBean.getVerPath())) {
					updatePresenter.startDownload();
				} else {
					checkingUpdate = false;
					updatePresenter.setForceUpdate(false);
					downloadDialog.dismiss();
					onError("");
					downloading=false;
				}
			}
		});

	}

	@Override
	public void showCacheSize(String cacheSize) {
		cacheTV.setText(cacheSize);
	}

	@Override
	public void onDownloadStart() {
		downloadStartTime = System.currentTimeMillis();
	}

	@Override
	public void showMobileUpdate(final UpdateVersionContentBean versionBean) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder=new AlertDialog.Builder(SystemSetActivity.this);
				builder.setTitle(getString(R.string.important_tips));
				String verDesc = versionBean.getVerDesc();
				builder.setMessage(Html.fromHtml(StringUtil.isBlank(verDesc)?getString(R.string.important_update_tips):verDesc));
				builder.setCancelable(false);
				builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showWifiUpdate(versionBean);
					}
				});

				builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						checkingUpdate = false;
						updatePresenter.setForceUpdate(false);
						AppUtil.logoutToLogin(SystemSetActivity.this);//退出登陆
					}
				});
				builder.show();
			}
		});
	}

	@Override
	public void showVersion(String version) {
		versionTV.setText(version);
	}

	@Override
	public void dismissDownloadDialog() {
		if (downloadDialog != null && downloadDialog.isShowing()){
			LogUtil.debug("SystemSetActivity","HomeBroadcastReceiver");
			downloadDialog.dismiss();
			downloadDialog = null;
		}
	}

	@Override
	public void showOtherUpdate(UpdateVersionContentBean v) {
		this.versionInfo=v;
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN
				&& ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
			enabled=false;
			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.WRITE_SETTINGS},111);
		}else {
			updatePresenter.dispatchUpdate(versionInfo);
		}
	}

	@Override
	public void onAvatarSaved(String iconPath) {
		ApplicationInfo applicationInfo = ApplicationInfo.getInstance();
		applicationInfo.setUserPicture(iconPath);
		applicationInfo.setUserFilePath("");
		applicationInfo.cacheInfo();
		this.iconPath="";
		showAvatar(iconPath);
	}


	@Override
	public void onLogoutSuccess() {
		PushManager.stopWork(this);
		startActivity(new Intent(AppUtil.getAppContext(), LoginActivity.class));
		ApplicationInfo.getInstance().clearAll();
		AppUtil.showToast(getString(R.string.exit_success));
		finish();
	}

	/**
	 * Opens the picture in a full-screen viewer with no transition animation.
	 */
	public void openPictureDetail(String iconPath) {
		Intent intent = new Intent(SystemSetActivity.this, SpaceImageDetailActivity.class);
		intent.putExtra("pictureUrl", iconPath);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	@Override
	public void showPhotoDialog() {
		final LayoutDialog dialog = CityPickDialogUtil.showCityPickDialog(SystemSetActivity.this, R.layout.dialog_photo_select);
		View contentView = dialog.getContentView();
		TextView cancelTV = (TextView) contentView.findViewById(R.id.cancelTV);
		TextView capturePicTV = (TextView) contentView.findViewById(R.id.capturePicTV);
		TextView selectPicTV = (TextView) contentView.findViewById(R.id.selectPicTV);
		cancelTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		capturePicTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				capturePicture(0);
				dialog.dismiss();
			}
		});

		selectPicTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openImageSelector(1);
				dialog.dismiss();
			}
		});
	}

	@Override
	public void showLoading() {
		hideLoading();
	}

	@Override
	public void onError(final String errorMessage) {
		downloading=false;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (StringUtil.isBlank(errorMessage))
					AppUtil.showToast(AppUtil.getString(R.string.server_error));
				else
					AppUtil.showToast(errorMessage);
			}
		});
	}

	@Override
	public void hideLoading() {
		if (savingDialog != null && savingDialog.isShowing())
			savingDialog.dismiss();
	}

	@Override
	public void onBackgroundDownloadDone() {
		downloading=false;
	}

	@Override
	public void onFinish() {
		downloading=false;
		dismissDownloadDialog();
	}

	@Override
	public void onSentHome() {
	}

	/**
	 * createPresenter returns this, and every use of presenter casts it to ProfilePresenter. An
	 * override must therefore still return a ProfilePresenter, or those casts throw
	 * ClassCastException.
	 */
	protected ProfilePresenter createSettingsPresenter() {
		return new ProfilePresenter(this,this);
	}

	/**
	 * Not cancelable by the user; it stays up until hideLoading runs after the upload.
	 */
	public void showSavingDialog() {
		savingDialog = ProgressDialog.show(this, null, getString(R.string.saving));
		savingDialog.setCancelable(false);
		savingDialog.show();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
			case 0:
				LogUtil.debug("SystemSetActivity","mCapturePicFilePath:"+capturePath);
				// Shows the photo at once, then uploads it. capturePath is emptied so a repeated
				// result does not upload the same file again.
				if (!StringUtil.isBlank(capturePath)) {
					showAvatar(capturePath);
					iconPath = capturePath;
					showSavingDialog();
					((ProfilePresenter) presenter).uploadPhoto(iconPath);
					capturePath = "";
				}
				break;
			case 1:
				selectedImages = data.getStringArrayListExtra("select_result");
				LogUtil.debug("SystemSetActivity","SELECT_ICON size:"+selectedImages.size());
				if (selectedImages != null && selectedImages.size()>0) {
					iconPath=selectedImages.get(0);
					showAvatar(iconPath);
					showSavingDialog();
					((ProfilePresenter) presenter).uploadPhoto(iconPath);
				}
				// Empties the same list just read, so the next openImageSelector call preselects
				// nothing.
				selectedImages.clear();
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.leftLL:
				finish();
				break;
			// With no avatar drawn, tapping the image acts like tapping its row and goes through
			// the storage permission request with code 122. Otherwise it opens the session path
			// first, then the stored picture, or does nothing if both are blank.
			case R.id.iconIV:
				if (iconIV.getDrawable() == null) {
					((ProfilePresenter) presenter).requestStoragePermission(122);
				} else {
					String iconPath;
					if (!StringUtil.isBlank(this.iconPath))
						openPictureDetail(this.iconPath);
					else {
						iconPath = ApplicationInfo.getInstance().getUserPicture();
						if (!StringUtil.isBlank(iconPath)) {
							openPictureDetail(iconPath);
						}
					}
				}
				break;
			case R.id.iconRL:
				((ProfilePresenter) presenter).requestStoragePermission(122);
				break;
			case R.id.clearMemoryRL:
				showClearCacheDialog();
				break;
			case R.id.updateVersionRL:
				// While the index screen shows its update dialog, a new check is refused. A new
				// check also starts only when none is running and ServerConfig.enabled is true;
				// otherwise the tap does nothing or shows a toast.
				if (IndexActivity.isUpdateDialogShown) {
					AppUtil.showToastRes(R.string.downloading_tips1);
					return;
				}
				if (!checkingUpdate) {
					if(ServerConfig.enabled){
						checkingUpdate = true;
						updatePresenter.checkUpdate(true);
					}
				} else if (downloading) {
					AppUtil.showToastRes(R.string.downloading_tips);
				} else {
					AppUtil.showToastRes(R.string.check_updating_tips);
				}
				break;
			case R.id.aboutUsLL:
				// The about page address comes from the config store under APP_ABOUT_URL.
				configManager = ConfigStore.getInstance(SystemSetActivity.this);
				String url = configManager.getValueByName("APP_ABOUT_URL");
				Intent intent = new Intent(SystemSetActivity.this, WebViewDetailActivity.class);
				intent.putExtra("title", AppUtil.getString(R.string.about_us));
				intent.putExtra("url", url);
				startActivity(intent);
				break;
			case R.id.logoutTV:
				((ProfilePresenter) presenter).startLogout();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_set);
		setNavigation(0, SystemSetActivity.this, AppUtil.getString(R.string.set), "",null);
		sharedPrefs=getSharedPreferences("cwlptShareperference",Context.MODE_MULTI_PROCESS );
		initViews();
	}

	@Override
	protected void onDestroy() {
		updatePresenter.unregisterReceivers();
		super.onDestroy();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults){
		if (requestCode==111){
			if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){//同意了权限申请
				updatePresenter.dispatchUpdate(versionInfo);
			}else {
				updatePresenter.checkSystemPageVersion(getString(R.string.file_permission_denied));
			}
		}
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		if(updatePresenter.isUpdateRequired()) {
			checkingUpdate = false;
			downloading=false;
		}
		super.onStop();
	}

}

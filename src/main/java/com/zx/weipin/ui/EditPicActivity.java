/*
 * Shows one picture in a half-transparent window and lets the user close it or return the
 * picture's index for deletion. onCreate reads imageUrl and indexPic from the extras, then
 * initViews normalises the address and loads it with Picasso, bypassing the memory cache both
 * ways. For web addresses a background thread checks reachability and, if the first address fails,
 * reloads bigImageUrl on the main thread.
 */
package com.zx.weipin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.zx.weipin.R;
import com.zx.weipin.ui.base.BaseActivity;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.StringUtil;
import com.zx.weipin.util.file.FileUtil;
import com.zx.weipin.image.FileUtils;

import java.io.File;

public class EditPicActivity extends BaseActivity implements View.OnClickListener {
	private int picIndex;
	private ImageView picView,closeVoiceView;
	private LinearLayout deleteLayout;
	private String imageUrl,bigImageUrl;

	private void initViews() {
		picView=(ImageView) findViewById(R.id.imageIV);
		if(!StringUtil.isBlank(imageUrl)){
			if(imageUrl.contains("http")){
				if(imageUrl.contains("_big")){
					bigImageUrl=imageUrl.replace("_big", "");
				}else{
					bigImageUrl=imageUrl;
					imageUrl=StringUtil.insertBeforeExtension("_big",imageUrl);
				}
			}else{
	    		// Local paths are prefixed with the file_header string unless it is already
	    		// present; on an exception imageUrl stays as it was.
	    		try {
	    			File tempFile= FileUtils.getFile(imageUrl);
	    					if(!tempFile.getAbsolutePath().contains(getString(R.string.file_header))){
	    						imageUrl=getString(R.string.file_header)+tempFile.getAbsolutePath();
	    					}
				} catch (Exception e) {
					e.printStackTrace();
				}
	    	}
			if(!StringUtil.isBlank(imageUrl))
				Picasso.with(this).load(imageUrl)
				.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
				.into(picView);
			// 网络图片不可用时改为加载另一个地址
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					if(imageUrl.contains("http")){
						if(!FileUtil.isUrlReachable(imageUrl)){
							AppUtil.runOnMainThread(new Runnable() {
								
								@Override
								public void run() {
									Picasso.with(EditPicActivity.this).load(bigImageUrl)
									.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
									.into(picView);
								}
							});
						}
					}
				}
			}).start();
		}else{
			// The lines after finish still run, so the buttons are bound anyway.
			finish();
			Toast.makeText(this, "链接无效!", Toast.LENGTH_SHORT).show();
		}
		closeVoiceView=(ImageView) findViewById(R.id.closeVoiceIV);
		deleteLayout=(LinearLayout) findViewById(R.id.deleteLL);
		closeVoiceView.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.closeVoiceIV:
			finish();
			break;
		case R.id.deleteLL:
			Intent intent=new Intent();
			// The index passed in comes back under the same key with RESULT_OK; closing returns no
			// result.
			intent.putExtra("indexPic", picIndex);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_start_circle);
		Window window = this.getWindow();

		// 设置布局充满
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
		// alpha 0.5 makes the whole window translucent, not only its background.
		wl.alpha = 0.5f;
		window.setAttributes(wl);
		Bundle bundle=getIntent().getExtras();
		if (bundle!=null) {
			imageUrl=bundle.getString("imageUrl");
			// getInt gives 0 when the extra is absent; with no extras imageUrl stays null and
			// initViews finishes the activity.
			picIndex=bundle.getInt("indexPic");
		}
		initViews();
	}
}

/*
 * Callbacks through which AuthenRequester reports loaded data, per-slot upload results, upload end
 * or failure, and save outcomes.
 */
package com.zx.weipin.courier.authen;

import com.zx.weipin.bean.common.EchoDataBean;

public interface AuthenListener {
	void onEchoLoaded(EchoDataBean.EchoDataContentBean content);
	void onLoadFailed();
	void onImageUploaded(int index, String imgId);
	void onUploadFailed();
	void onUploadComplete();
	void onSaveSuccess();
	void onRequestFinished();
}

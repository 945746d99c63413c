package com.bralazo.papapa;

/**
 * 更新对话框回调接口
 * 
 * 
 */
public interface UpdateCallback {

	/**
	 * 点击更新
	 */
	void onUpdate();

	/**
	 * 点击取消
	 */
	void onCancel();
}

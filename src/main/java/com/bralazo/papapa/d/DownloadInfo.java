/*
 * Carries string key/value parameters that are serialized to and from a JSON object, plus a thread
 * index and a byte count for one download thread's progress.
 */
package com.bralazo.papapa.d;

import java.util.HashMap;

import org.json.JSONObject;

public final class DownloadInfo {

    public int downloadedBytes;

    public int threadIndex;

	private HashMap<String, String> params = new HashMap<String, String>();

	public DownloadInfo(){

	}

	static DownloadInfo fromJson(String json){
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.params = AppUtils.jsonToMap(json);
		return downloadInfo;
	}

	final String getPack() {

		return this.params.get("pack");
	}

	final void put(String key, String string) {
		// A null value is stored as "", so toString never emits a JSON null for a key that was
		// put.
		String value = null == string ? "" : string;
		this.params.put(key, value);
	}

	@Override
	public final String toString() {
		return new JSONObject(this.params).toString();
	}
}

/*
 * Converts a friend-activity reply into a List of BroadcastItem, each holding a figure URL,
 * nickname, uid and the product id and title the entry refers to, and delivers it through
 * ResultCallback. Server errors pass on err_code and err_msg; any exception during parsing becomes
 * -1 with the network-error message.
 */
package com.bralazo.papapa.net;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.bralazo.papapa.model.BroadcastItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class FriendListHandler implements Callback{
	final ApiClient owner;
	final ResultCallback callback;
	
	FriendListHandler(ApiClient owner,ResultCallback callback){
		this.owner=owner;
		this.callback=callback;
	}
	
	@Override
	public void onFailure(Call call, IOException e) {
		this.callback.onError(-1, "网络异常，请检查网络");
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		String json=response.body().string();
		try {
			JSONObject jsonObj=new JSONObject(json);
			int errCode=jsonObj.getInt("err_code");
			if(errCode==0){//成功
				// getJSONArray throws if data is missing, which lands in the catch below rather
				// than yielding an empty list.
				JSONArray jsonArr=jsonObj.getJSONArray("data");
				List<BroadcastItem> dataList=new ArrayList<BroadcastItem>();
				if(jsonArr!=null && jsonArr.length()>0){
					int len=jsonArr.length();
					BroadcastItem item=null;
					JSONObject jsonObjItem=null;
					for(int i=0;i<len;i++){
						jsonObjItem=jsonArr.getJSONObject(i);
						item=new BroadcastItem();
						item.setFigureUrl(jsonObjItem.getString("figureUrl"));
						item.setNickname(jsonObjItem.getString("nickname"));
						item.setProId(jsonObjItem.getInt("proId"));
						item.setProTitle(jsonObjItem.getString("proTitle"));
						item.setUid(jsonObjItem.getInt("uid"));
						dataList.add(item);
					}
				}
				// An empty data array reaches here with an empty list and is still reported as
				// success.
				this.callback.onSuccess(dataList);
			}else{//失败
				String errMsg=jsonObj.getString("err_msg");
				this.callback.onError(errCode, errMsg);
			}
		} catch (Exception e) {
			this.callback.onError(-1, "网络异常，请检查网络");
		}
	}

}

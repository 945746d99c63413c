/*
 * Parses a paged gift-list reply into a List of GiftItem, one per element of the data array, and
 * hands it to ResultCallback. The page given at construction only matters when data is absent:
 * page -1 yields an empty list, and any other page reports 没有更多了 (no more).
 */
package com.bralazo.papapa.net;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.bralazo.papapa.model.GiftItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CategoryListHandler implements Callback{
	final ApiClient owner;
	final ResultCallback callback;
	/**
	 * Only compared against -1, and only when the reply has no data key.
	 */
	final int page;
	
	CategoryListHandler(ApiClient owner,ResultCallback callback,int page){
		this.owner=owner;
		this.callback=callback;
		this.page=page;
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
				List<GiftItem> data=new ArrayList<GiftItem>();
				// A data array that is present but empty still succeeds with an empty list,
				// whatever the page.
				if(jsonObj.has("data")){
					JSONArray jsonArr=jsonObj.getJSONArray("data");
					GiftItem item=null;
					JSONObject obj=null;
					for(int i=0;i<jsonArr.length();i++){
						obj=jsonArr.getJSONObject(i);
						// Every field is read with a strict getter, so one missing or mistyped key
						// in any element sends the whole list to the JSONException branch.
						item=new GiftItem();
						item.setCategoryId(obj.getInt("categoryId"));
						item.setCtime(obj.getString("ctime"));
						item.setDescription(obj.getString("description"));
						item.setListImage(obj.getString("listImage"));
						item.setPrice(obj.getInt("price"));
						item.setPricePerUnit(obj.getInt("pricePerUnit"));
						item.setProId(obj.getInt("proId"));
						item.setProProgress(obj.getInt("proProgress"));
						item.setRoundId(obj.getInt("roundId"));
						item.setTitle(obj.getString("title"));
						item.setWeight(obj.getInt("weight"));
						data.add(item);
					}
					this.callback.onSuccess(data);
				}else{
					if(page==-1){
						this.callback.onSuccess(data);
					}else{
						this.callback.onError(-1, "没有更多了");
					}
				}
			}else{//失败
				String errMsg=jsonObj.getString("err_msg");
				this.callback.onError(-1, errMsg);
			}
		} catch (JSONException e) {
			this.callback.onError(-1, "网络异常，请检查网络");
		}
	}

}

/*
 * Wraps the two history endpoints of HttpAPI, obtained through IRequest. Both calls compose
 * RxSchedulers.io_main, so subscribers receive results through that transformer.
 */
package com.velrarex.wallet.business.tabdapp.dapphistory;

import com.google.gson.Gson;
import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.net.RxSchedulers;
import com.velrarex.wallet.bean.dapp.DappHistoryBean;
import com.velrarex.wallet.bean.dapp.DeletHistoryRequest;
import com.velrarex.wallet.bean.dapp.DeletHistoryResponse;
import com.velrarex.wallet.net.HttpAPI;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class DappHistoryModel implements DappHistoryContract.Model {
  @Override
  public Observable<DappHistoryBean> getDappHistory(String address, int page, int pageSize) {
    return IRequest.getAPI(HttpAPI.class)
        .getDappHistoryList(address,page,pageSize)
        .compose(RxSchedulers.io_main());
  }
  @Override
  public Observable<DeletHistoryResponse> deletDappHistory(String address, List<String> dapp_ids) {
    Gson gson = new Gson();
    StringBuffer buffer=new StringBuffer();
    // Joins the ids with commas without a trailing separator. For example, ["7","12","30"] becomes
    // "7,12,30", and an empty list gives an empty string.
    for (int i = 0; i < dapp_ids.size(); i++) {
      if (i==0){
        buffer.append(dapp_ids.get(i));
      }else{
        buffer.append(",");
        buffer.append(dapp_ids.get(i));
      }
    }
    DeletHistoryRequest deletHistoryRequest = new DeletHistoryRequest();
    deletHistoryRequest.setAddress(address);
    deletHistoryRequest.setDapp_ids(buffer.toString());
    // The request object is serialized to JSON with Gson and sent as a body typed application/json
    // with UTF-8.
    String json = gson.toJson(deletHistoryRequest,DeletHistoryRequest.class);
    RequestBody requestBody = RequestBody
        .create(MediaType.parse("application/json;charset=UTF-8"),
            json);
    return IRequest.getAPI(HttpAPI.class)
        .deleteDapp(requestBody)
        .compose(RxSchedulers.io_main());
  }
}

package com.velrarex.wallet.net;

import com.velrarex.wallet.bean.AccountBlanceOutput;
import com.velrarex.wallet.bean.MarketOutput;
import com.velrarex.wallet.bean.Result;
import com.velrarex.wallet.bean.UsdtEarnOutput;
import com.velrarex.wallet.bean.asset.AddAssetsOutput;
import com.velrarex.wallet.bean.asset.AssetsHomeData;
import com.velrarex.wallet.bean.asset.RecommendAssetsHomeOutput;
import com.velrarex.wallet.bean.asset.UnAddAssetsOutput;
import com.velrarex.wallet.bean.dapp.DappHistoryBean;
import com.velrarex.wallet.bean.dapp.DappOutput;
import com.velrarex.wallet.bean.dapp.DappProjectInfoBean;
import com.velrarex.wallet.bean.dapp.DeletHistoryResponse;
import com.velrarex.wallet.bean.nft.NftItemInfoOutput;
import com.velrarex.wallet.bean.token.TransferOutput;

import java.util.List;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app's backend (IRequest.getAPI(HttpAPI.class)). Addresses in token bodies are hex, the others
 * base58.
 */
public interface HttpAPI {
    /** Body AddAssetsInput: adds token10/token20 and drops the *Cancel ones; answers the added list. */
    @POST("api/wallet/assets/add")
    rx.Observable<AddAssetsOutput> requestAddAsset(@Body RequestBody body);

    /** Body {address}: the catalogue tokens the address has not added. */
    @POST("api/wallet/assets/unadded")
    rx.Observable<UnAddAssetsOutput> getUnAddAssetsData(@Body RequestBody body);

    /** Body {address}: the recommended tokens. */
    @POST("api/wallet/assets/top")
    rx.Observable<RecommendAssetsHomeOutput> requestTopTokens(@Body RequestBody body);

    /** Body {address}: TRX, then the tokens the address has added, with its balances. */
    @POST("api/wallet/assets/follow")
    rx.Observable<AssetsHomeData> getFollowAssets(@Body RequestBody body);

    /**
     * Unlike most queries here, the address must be given in hex form, not base58.
     */
    @GET("api/wallet/usdt/earning")
    rx.Observable<UsdtEarnOutput> getUsdtEarning(@Query("address") String hexAddress);

    /** Page is 1-based. */
    @GET("api/dapp/history")
    rx.Observable<DappHistoryBean> getDappHistoryList(@Query("address") String address, @Query("page") int page,
                                                      @Query("pageSize") int pageSize);

    /** Body {address, dapp_ids}: the ids comma-joined. */
    @POST("api/dapp/history/delete")
    rx.Observable<DeletHistoryResponse> deleteDapp(@Body RequestBody body);

    /** Body: a JSON array of addresses; one entry for each. */
    @POST("api/wallet/accounts")
    io.reactivex.Observable<List<DappOutput>> getAccountInfos(@Body RequestBody body);

    /** A null type is left out. */
    @FormUrlEncoded
    @POST("api/feedback")
    io.reactivex.Observable<Result> feedback(@Field("title") String title, @Field("content") String innerTitle,
                                             @Field("type") String type, @Field("email") String email);

    @GET("api/nft/collection")
    io.reactivex.Observable<NftItemInfoOutput> getCollectionInfo(@Query("owner") String owner,
                                                                 @Query("contract") String contract,
                                                                 @Query("assetId") String assetId);

    /** The project a contract belongs to; no name when it is not known. */
    @GET("api/dapp/project")
    io.reactivex.Observable<DappProjectInfoBean> getProjectInfo(@Query("contract") String contract);

    /** The market: the listed tokens of a type (1 TRC10, 2 TRC20) with price and change. */
    @GET("api/market/tokens")
    rx.Observable<MarketOutput> getMarketTokens(@Query("type") int type);

    /** The address's (base58) transfers of a token ("_" is TRX), newest first: type 0 all, 1 received, 2 sent. */
    @GET("api/wallet/transfer")
    rx.Observable<TransferOutput> getTransferList(@Query("address") String address, @Query("token") String token,
                                                  @Query("type") int type);
    /**
     * Body: a JSON array of {address: type} (type 1 created, 2 imported, 3 watched); each address's
     * TRX balance and their total. The address is the selected wallet's.
     */
    @POST("api/wallet/balances")
    io.reactivex.Observable<AccountBlanceOutput> getAccountBalanceList(@Query("address") String address,
                                                                       @Body RequestBody body);
}

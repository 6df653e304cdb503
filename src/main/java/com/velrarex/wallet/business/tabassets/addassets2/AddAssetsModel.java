package com.velrarex.wallet.business.tabassets.addassets2;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.net.RxSchedulers;
import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.wallet.bean.asset.AddAssetsInput;
import com.velrarex.wallet.bean.asset.AddAssetsOutput;
import com.velrarex.wallet.bean.asset.AssetsHomeData;
import com.velrarex.wallet.bean.asset.HomeAssetsInput;
import com.velrarex.wallet.bean.asset.UnAddAssetsOutput;
import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.bean.token.UnAddedTokenBean;
import com.velrarex.wallet.business.tabassets.db.AssetsHomeDataDaoManager;
import com.velrarex.wallet.business.tabassets.db.UnAddedTokenBeanDaoManager;
import com.velrarex.wallet.net.HttpAPI;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.bouncycastle.util.encoders.Hex;
import org.velrarex.walletserver.StringTronUtil;

import rx.Observable;

/**
 * Backend calls of the asset screens (results on the main thread) and their saved settings: the
 * sort type, each wallet's custom order and the new assets it has seen.
 */
public class AddAssetsModel implements AddAssetsContract.Model {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    @Override
    public Observable<AssetsHomeData> getFollowAssets(RequestBody body) {
        return IRequest.getAPI(HttpAPI.class).getFollowAssets(body).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<UnAddAssetsOutput> getUnAddAssetsData(RequestBody body) {
        return IRequest.getAPI(HttpAPI.class).getUnAddAssetsData(body).compose(RxSchedulers.io_main());
    }

    /** Keeps the unadded tokens in the local table, as the older screen does, for the search. */
    static void saveUnAdded(String address, UnAddAssetsOutput result) {
        // A failed or empty result leaves the local table as it was, so a bad response does not
        // wipe the search data.
        if (result != null && result.code == 0 && result.data != null && result.data.size() > 0) {
            UnAddedTokenBeanDaoManager.clearAndAdd(address, result.data);
        }
    }

    /** {address}: the wallet address as the hex of its base58check bytes. */
    public static RequestBody addressBody(String address) {
        HomeAssetsInput input = new HomeAssetsInput();
        // Two hex characters per decoded byte. changeAssets encodes the address the same way.
        input.address = Hex.toHexString(StringTronUtil.decode58Check(address));
        return RequestBody.create(JSON, new Gson().toJson(input));
    }

    /**
     * Adds and removes tokens on the backend; on success the local database takes the server's
     * list, and the removed tokens go back among the unadded ones.
     */
    public Observable<AddAssetsOutput> changeAssets(String address, List<UnAddedTokenBean> add, List<TokenBean> remove) {
        AddAssetsInput input = new AddAssetsInput();
        input.address = Hex.toHexString(StringTronUtil.decode58Check(address));
        input.token10 = new ArrayList<>();
        input.token20 = new ArrayList<>();
        input.token10Cancel = new ArrayList<>();
        input.token20Cancel = new ArrayList<>();
        List<UnAddedTokenBean> removed = new ArrayList<>();
        // Type 1 goes by id, every other type by contract address.
        for (UnAddedTokenBean t : add) {
            (t.type == 1 ? input.token10 : input.token20).add(t.type == 1 ? t.id : t.contractAddress);
        }
        // The removed tokens are also kept as unadded beans, so they can go back to the unadded
        // table once the server agrees.
        for (TokenBean t : remove) {
            (t.type == 1 ? input.token10Cancel : input.token20Cancel).add(t.type == 1 ? t.id : t.contractAddress);
            removed.add(new UnAddedTokenBean(t));
        }
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(input));
        // Placed before compose, so these database writes happen ahead of the switch to the main
        // thread.
        return IRequest.getAPI(HttpAPI.class).requestAddAsset(body).doOnNext(result -> {
            if (result != null && result.code == 0) {
                // Order matters: the server's list replaces the home list, tokens now followed
                // leave the unadded table, then the removed ones return to it.
                AssetsHomeDataDaoManager.clearAndAddToken(result.data, address);
                if (result.data != null) {
                    UnAddedTokenBeanDaoManager.removeTokenList(address, result.data);
                }
                UnAddedTokenBeanDaoManager.addUnAddAssets(removed, address);
            }
        }).compose(RxSchedulers.io_main());
    }

    static SharedPreferences sp() {
        return AppContextUtil.getContext().getSharedPreferences("assets", Context.MODE_PRIVATE);
    }

    /** The index of the chosen sort: 0 name, 1 value, 2 custom. */
    public static int getSortIndex() {
        // 0, sort by name, when nothing has been saved.
        return sp().getInt("sort_type", 0);
    }

    public static void setSortIndex(int index) {
        sp().edit().putInt("sort_type", index).apply();
    }

    /** The wallet's custom order, as token keys. */
    public static List<String> getCustomOrder(String address) {
        String saved = sp().getString("order_" + address, "");
        List<String> keys = new ArrayList<>();
        // Keys are joined with commas, so a key must not contain one. Nothing saved gives "", and
        // that splits into one empty part, skipped here, so the result is an empty list.
        for (String key : saved.split(",")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    public static void setCustomOrder(String address, List<String> keys) {
        sp().edit().putString("order_" + address, String.join(",", keys)).apply();
    }

    /** The tokens the wallet has been shown as new. */
    public static Set<String> getSeenAssets(String address) {
        // Copied, because the set SharedPreferences returns must not be changed, and addSeenAssets
        // adds to the result.
        return new HashSet<>(sp().getStringSet("seen_" + address, new HashSet<>()));
    }

    public static void addSeenAssets(String address, List<UnAddedTokenBean> tokens) {
        Set<String> seen = getSeenAssets(address);
        for (UnAddedTokenBean t : tokens) {
            seen.add(key(t.type, t.id, t.contractAddress));
        }
        sp().edit().putStringSet("seen_" + address, seen).apply();
    }

    /** A token's key: the id of a TRC10, the contract address of a TRC20, "TRX" for TRX. */
    public static String key(int type, String id, String contractAddress) {
        // Types other than 0 and 1 fall through to the contract address. addSeenAssets and
        // newAssets must use this same key to match.
        return type == 0 ? "TRX" : type == 1 ? id : contractAddress;
    }
}

/*
 * Drives the add-assets list. It fills one RecyclerView from two local stores: the wallet's
 * home-page tokens, which all start ticked, and its not-yet-added tokens, which are paged in as
 * the user scrolls. getData refreshes the not-added cache from the server and then calls
 * getDBData. addAssetToDB writes the ticks locally, while requestAddAsset sends them to the server
 * and rewrites the stores from its reply. Both post RB_HOMEASSET_DB, which this presenter also
 * listens to, so a save ends in a paging reset and a reload. Database reads run on a pool thread;
 * the fields are assigned on the main thread.
 */
package com.velrarex.wallet.business.tabassets.addassets;

import android.os.Handler;
import android.os.Looper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velrarex.tron_base.frame.net.ICallback;
import com.velrarex.tron_base.frame.net.ISubscriber;
import com.velrarex.tron_base.frame.utils.LogUtils;
import com.velrarex.tron_base.frame.utils.ThreadPoolManager;
import com.velrarex.wallet.R;
import com.velrarex.wallet.adapter.asset.AddAssetAdapter2;
import com.velrarex.wallet.bean.asset.AddAssetsInput;
import com.velrarex.wallet.bean.asset.AddAssetsOutput;
import com.velrarex.wallet.bean.asset.AssetsHomeData;
import com.velrarex.wallet.bean.asset.GetUnAddedAssetsInput;
import com.velrarex.wallet.bean.asset.UnAddAssetsOutput;
import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.bean.token.UnAddedTokenBean;
import com.velrarex.wallet.business.tabassets.db.AssetsHomeDataDaoManager;
import com.velrarex.wallet.business.tabassets.db.UnAddedTokenBeanDaoManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.bouncycastle.util.encoders.Hex;
import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.StringTronUtil;
import org.velrarex.walletserver.Wallet;

import rx.functions.Action1;

public class AddAssetsPresenter extends AddAssetsContract.Presenter {

    private static final String TAG = "AddAssetsSearchPresente";
    /**
     * Wallet whose address keys every store access and each request; it is set in onStart, so the
     * other methods rely on onStart having run first.
     */
    Wallet mSelectedWallet;
    private AddAssetAdapter2 mAdapter;
    /**
     * Not-added tokens loaded so far. getDBData replaces it with the first page, scrolling appends
     * later pages, and the selection getters read its isSelected flags.
     */
    private List<UnAddedTokenBean> mUnAddDatas = new ArrayList<>();
    /**
     * Home-page token list loaded by getDBData; its entries after the first are the ones whose
     * untick counts as a removal.
     */
    private AssetsHomeData mAddedData;
    /**
     * Count of not-added rows loaded, used as the start of the next page. A value of 0 means no
     * page is loaded yet, which blocks scroll paging. It is atomic because the pool thread reads
     * it.
     */
    private AtomicInteger mOffset = new AtomicInteger(0);


    @Override
    protected void onStart() {
        initRcList();
        mSelectedWallet = WalletUtils.getSelectedWallet();
        // Both save paths post this sticky event; handling it resets paging and reloads from the
        // database so the list shows the saved state.
        mRxManager.on("RB_HOMEASSET_DB", new Action1() {
            @Override
            public void call(Object o) {
                mOffset.set(0);
                getDBData();

            }
        });
    }


    public void initRcList() {
        mView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mView.getIContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new AddAssetAdapter2(mView.getIContext());
        mView.getRecyclerView().setAdapter(mAdapter);
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                LogUtils.d(TAG, "onChanged");
                super.onChanged();
            }

        });
        ((SimpleItemAnimator) mView.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
        mView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                boolean bottom = isSlideToBottom(recyclerView);
                LogUtils.d(TAG, "isBottom:" + bottom);
                if (bottom) {
                    // Until getDBData has set the offset there is no first page to continue from,
                    // so nothing is fetched.
                    if (mOffset.get() == 0) {
                        return;
                    }
                    ThreadPoolManager.newInstance().addExecuteTask(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.d(TAG, "onScrolled - mOffset.get():" + mOffset.get());
                            // Asks for the page that follows the rows already loaded; for example,
                            // with 20 rows loaded it reads from offset 20.
                            List<UnAddedTokenBean> unAddList = UnAddedTokenBeanDaoManager.getUnAddData(mSelectedWallet.getAddress(), mOffset.get());
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty page appends nothing and leaves the offset
                                    // unchanged, so a later scroll to the bottom simply queries
                                    // the same offset again.
                                    if (unAddList != null && unAddList.size() > 0) {
                                        mUnAddDatas.addAll(unAddList);
                                        // The offset advances on the main thread, together with
                                        // the list whose size it tracks.
                                        mOffset.addAndGet(unAddList.size());
                                        mAdapter.notifyUnAddedTokens(mUnAddDatas);
                                        LogUtils.d(TAG, "onScrolled end- mOffset.get():" + mOffset.get());
                                    }
                                }
                            });

                        }
                    });


                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //添加到数据库
    @Override
    public void addAssetToDB() {
        // Ticked not-added tokens move to the home list: they are written into the home store and
        // then deleted from the not-added store.
        List<UnAddedTokenBean> addDatas = getSelectedForUnAddDatas();
        if (addDatas != null && addDatas.size() > 0) {
            AssetsHomeDataDaoManager.addToken(addDatas, mSelectedWallet.getAddress());
            UnAddedTokenBeanDaoManager.removeUnAddData(mSelectedWallet.getAddress(), addDatas);
        }

        // Home tokens the user unticked, already tagged doDb = 2 by the getter; updateTokens
        // receives them, or null when none were unticked.
        List<TokenBean> unAddDatas = getUnSelectedDataInSelectedData();
        AssetsHomeDataDaoManager.updateTokens(unAddDatas,mSelectedWallet.getAddress());
        // Only a real change posts the reload event; ticking nothing new and unticking nothing
        // leaves the screen as it is.
        if ((addDatas != null && addDatas.size() > 0) || (unAddDatas != null && unAddDatas.size() > 0)) {
            mRxManager.postSticky("RB_HOMEASSET_DB", "111");
        }
    }

    //请求接口添加
    @Override
    public void requestAddAsset() {
        // Ticked not-added tokens become additions and unticked home tokens (after the first)
        // become cancellations; with neither, no request is sent.
        List<UnAddedTokenBean> addDatas = getSelectedForUnAddDatas();
        List<UnAddedTokenBean> unAddDatas = getUnSelectedDataInOldSelectedData();
        if ((addDatas != null && addDatas.size() > 0) || (unAddDatas != null && unAddDatas.size() > 0)) {
            List<String> token10s = new ArrayList<>();
            List<String> token20s = new ArrayList<>();
            // Type 1 tokens are sent by id and type 2 tokens by contract address; entries with an
            // empty key or another type are left out.
            for (UnAddedTokenBean data : addDatas) {
                if (data.type == 1) {
                    if (!TextUtils.isEmpty(data.id)) {
                        token10s.add(data.id);
                    }
                } else if (data.type == 2) {
                    if (!TextUtils.isEmpty(data.contractAddress)) {
                        token20s.add(data.contractAddress);
                    }
                }
            }

            AddAssetsInput input = new AddAssetsInput();
            input.token10 = token10s;
            input.token20 = token20s;

            List<String> token10Cancel = new ArrayList<>();
            List<String> token20Cancel = new ArrayList<>();
            if (unAddDatas != null && unAddDatas.size() > 0) {
                for (UnAddedTokenBean bean : unAddDatas) {
                    if (bean.getType() == 1) {
                        token10Cancel.add(bean.getId());
                    } else if (bean.getType() == 2) {
                        token20Cancel.add(bean.getContractAddress());
                    }
                }
            }

            input.token10Cancel = token10Cancel;
            input.token20Cancel = token20Cancel;

            // The server receives the wallet address as the hex of its Base58Check-decoded bytes
            // rather than in Base58 form.
            byte[] bytes = StringTronUtil.decode58Check(mSelectedWallet.getAddress());
            input.address = Hex.toHexString(bytes);
            String inputStr = new Gson().toJson(input);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), inputStr);

            mModel.requestAddAssets(body).subscribe(new ISubscriber<AddAssetsOutput>(new ICallback<AddAssetsOutput>() {
                @Override
                public void onResponse(String method, AddAssetsOutput result) {
                    // Only code 0 counts as success; any other code leaves the local stores
                    // untouched.
                    if (result != null && result.code == 0) {
                        //UI上录入的 选中数据需要先删除，后插入
                        if (addDatas != null && addDatas.size() > 0) {
                            UnAddedTokenBeanDaoManager.removeUnAddData(mSelectedWallet.getAddress(), addDatas);
                        }
                        //UI上录入的 未选中数据需要更新到未选中数据
                        AssetsHomeDataDaoManager.clearAndAddToken(result.data, mSelectedWallet.getAddress());
                        // The home store was just replaced wholesale by result.data; cancelled
                        // tokens go back into the not-added store so they can be ticked again.
                        if (unAddDatas != null) {
                            UnAddedTokenBeanDaoManager.addUnAddAssets(unAddDatas, mSelectedWallet.getAddress());
                        }
                        mRxManager.postSticky("RB_HOMEASSET_DB", "111");
                    }
                }

                @Override
                public void onFailure(String method, String error) {
                    // A failure only closes the loading dialog; no store changes, so the user's
                    // ticks remain on screen for another attempt.
                    mView.dismissLoading();
                }
            }, "requestAddAsset"));
        }
    }


    //请求接口获取数据
    @Override
    public void getData() {
        // The loading dialog is shown only when the wallet has no cached not-added rows; otherwise
        // the refresh runs without it.
        boolean iSHasUnAddData = UnAddedTokenBeanDaoManager.iSHasUnAddData(mSelectedWallet.getAddress());
        if (!iSHasUnAddData) {
            mView.showLoading(mView.getIContext().getResources().getString(R.string.loading2));
        }


        GetUnAddedAssetsInput input = new GetUnAddedAssetsInput();
        byte[] bytes = StringTronUtil.decode58Check(mSelectedWallet.getAddress());
        LogUtils.d(TAG, bytes == null ? "bytes is null" : "bytes.length:" + bytes.length);
        // When decoding yields null, no request is made.
        if (bytes != null) {
            input.address = Hex.toHexString(bytes);
            String inputStr = new Gson().toJson(input);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), inputStr);

            mRxManager.add(mModel.getUnAddAssetsData(body).subscribe(new ISubscriber<UnAddAssetsOutput>(new ICallback<UnAddAssetsOutput>() {
                @Override
                public void onResponse(String method, UnAddAssetsOutput result) {
                    mView.dismissLoading();
                    // Only code 0 with a non-empty list replaces the wallet's cached rows and
                    // reloads the screen; an empty list keeps the old cache.
                    if (result.code == 0) {
                        //将数据保存到数据中
                        if (result.data != null && result.data.size() > 0) {
                            UnAddedTokenBeanDaoManager.clearAndAdd(mSelectedWallet.getAddress(), result.data);
                            getDBData();
                        }
                    }
                }

                @Override
                public void onFailure(String method, String error) {
                    mView.dismissLoading();
                }
            }, "getData")));
        }


    }

    //获取数据库的已添加数据
    @Override
    void getDBData() {

        // Reads both stores off the main thread, then posts the results to the main thread, which
        // alone assigns the fields and notifies the adapter.
        ThreadPoolManager.newInstance().addExecuteTask(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG, "mOffset.get():" + mOffset.get());

                // Taken over on the main thread, where the stop handlers read it.
                AssetsHomeData addedData = AssetsHomeDataDaoManager.getAddAssetsHomeData(mView.getIContext(), mSelectedWallet.getAddress());
                // The first page of unadded tokens comes with them; scrolling loads the next ones.
                List<UnAddedTokenBean> unAddList = UnAddedTokenBeanDaoManager.getUnAddData(mSelectedWallet.getAddress(), 0);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mAddedData = addedData;
                        mUnAddDatas = unAddList;
                        // The offset restarts at the first page's size, so 20 rows means the next
                        // scroll page starts at 20; an empty first page leaves it at 0 and
                        // disables paging.
                        mOffset.set(unAddList.size());
                        mAdapter.notifyUnAddedTokens(mUnAddDatas);
                        // Every home token starts ticked, so a token found unticked later means
                        // the user chose to remove it.
                        if (mAddedData != null && mAddedData.token.size() > 0) {
                            for (int i = 0; i < mAddedData.getToken().size(); i++) {
                                mAddedData.getToken().get(i).isSelected = true;
                            }
                            mAdapter.notifyAdded(mAddedData.token);
                        }
                    }
                });
            }
        });
    }

    /**
     * True once the visible extent plus the scrolled offset reaches the full content range, e.g.
     * extent 800 + offset 1200 ≥ range 2000; a null list gives false.
     */
    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    /**
     * Ticked entries among the loaded not-added tokens; the result is never null but may be empty.
     */
    public List<UnAddedTokenBean> getSelectedForUnAddDatas() {
        List<UnAddedTokenBean> list = new ArrayList<>();
        for (UnAddedTokenBean bean : mUnAddDatas) {
            if (bean.isSelected) {
                list.add(bean);
            }
        }

        return list;
    }

    public List<UnAddedTokenBean> getSelectedForAddedDatas() {
        List<UnAddedTokenBean> list = new ArrayList<>();
        // The first home token is skipped (the subList starts at 1), so a one-token list yields
        // nothing; kept tokens are wrapped as UnAddedTokenBean.
        if (mAddedData != null && mAddedData.token.size() > 1) {
            List<TokenBean> tokens = mAddedData.token.subList(1, mAddedData.token.size());
            for (TokenBean token : tokens) {
                if (token.isSelected) {
                    list.add(new UnAddedTokenBean(token));
                }
            }
        }
        return list;
    }


    public List<UnAddedTokenBean> getUnSelectedDataInOldSelectedData() {
        // Returns null rather than an empty list when no home token after the first is unticked;
        // for example, [A, B, C] with C unticked gives [C] wrapped as UnAddedTokenBean.
        List<UnAddedTokenBean> list = null;
        if (mAddedData != null && mAddedData.token.size() > 1) {
            List<TokenBean> tokens = mAddedData.token.subList(1, mAddedData.token.size());
            for (TokenBean token : tokens) {
                if (!token.isSelected) {
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(new UnAddedTokenBean(token));
                }
            }
        }
        return list;
    }


    public List<TokenBean> getUnSelectedDataInSelectedData() {
        // Like the previous getter, but returns the TokenBean objects themselves and tags them
        // doDb = 2 in place. Unticked tokens whose doDb is already 1 are skipped, so the result
        // can be an empty list as well as null.
        List<TokenBean> list = null;
        if (mAddedData != null && mAddedData.token.size() > 1) {
            List<TokenBean> tokens = mAddedData.token.subList(1, mAddedData.token.size());
            for (TokenBean token : tokens) {
                if (!token.isSelected) {
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    if(token.doDb!=1) {
                        token.doDb = 2;
                        list.add(token);
                    }
                }
            }
        }
        return list;
    }
}

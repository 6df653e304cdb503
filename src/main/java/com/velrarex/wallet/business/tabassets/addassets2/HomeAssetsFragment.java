/*
 * Shows the selected wallet's followed tokens in a RecyclerView, loaded from the backend on start
 * and on pull to refresh. The view runs through AssetsListAdapter over the shared tokens list.
 * Each successful load replaces the list and sorts it by the current sort type, always leaving the
 * first entry in place. Removing a token sends the change to the backend and reloads on success.
 * In custom mode, dragging swaps rows in tokens; confirm saves their keys as the wallet's custom
 * order, and cancel sorts again from the saved order.
 */
package com.velrarex.wallet.business.tabassets.addassets2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrarex.tron_base.frame.base.BaseFragment;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.tron_base.frame.net.ICallback;
import com.velrarex.tron_base.frame.net.ISubscriber;
import com.velrarex.tron_base.frame.utils.RxManager;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.asset.AddAssetsOutput;
import com.velrarex.wallet.bean.asset.AssetsHomeData;
import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.business.tabassets.addassets2.bean.TokenSortType;
import com.velrarex.wallet.customview.ConfirmRemovePopupView;
import com.velrarex.wallet.customview.NoNetView;
import com.velrarex.wallet.customview.ptr.PtrDefaultHandler;
import com.velrarex.wallet.customview.ptr.PtrFrameLayout;
import com.velrarex.wallet.customview.ptr.PtrHTFrameLayout;
import com.velrarex.wallet.customview.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.velrarex.net.WalletUtils;

/**
 * The "Displayed" tab: TRX and the tokens on the wallet's home list, from the backend, in the
 * chosen order (name, value = balance x price, or the wallet's custom order, which rows dragged in
 * custom mode change until confirmed or cancelled). A token is removed after a confirmation.
 */
public class HomeAssetsFragment extends BaseFragment<EmptyPresenter, EmptyModel> {
    @BindView(R.id.rc_frame)
    PtrHTFrameLayout ptrLayout;
    @BindView(R.id.rc_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_container)
    View sortConfirmView;
    @BindView(R.id.rc_holder_list)
    View holderView;
    @BindView(R.id.net_error_view)
    NoNetView noNetView;

    /**
     * Has its own RxManager, cleared in onDestroy, so pending requests are dropped with the
     * fragment.
     */
    private final AddAssetsModel model = new AddAssetsModel();
    private final RxManager rxManager = new RxManager();
    private final List<TokenBean> tokens = new ArrayList<>();
    private AssetsListAdapter adapter;
    private TokenSortType sortType;
    private String address;
    /**
     * Counts the loaded list including its first entry. A failed load leaves it unchanged.
     */
    private int tokenCount = -1;

    public static HomeAssetsFragment newInstance() {
        return new HomeAssetsFragment();
    }

    @Override
    protected int setLayout() {
        return R.layout.fg_home_assets;
    }

    @Override
    protected void processData() {
        // Address and sort type are read once here. Later loads and sorts use these cached values.
        address = WalletUtils.getSelectedWallet().getAddress();
        sortType = TokenSortType.getTypeByValue(AddAssetsModel.getSortIndex());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getIContext()));
        // A remove click first opens the confirmation popup; only the popup's callback calls
        // remove.
        adapter = new AssetsListAdapter(tokens, token ->
                ConfirmRemovePopupView.showView(getIContext(), v -> remove(token)));
        mRecyclerView.setAdapter(adapter);
        new ItemTouchHelper(new DragCallback()).attachToRecyclerView(mRecyclerView);
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh can start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                load();
            }
        });
        load();
    }

    private void load() {
        rxManager.add(model.getFollowAssets(AddAssetsModel.addressBody(address))
                .subscribe(new ISubscriber<>(new ICallback<AssetsHomeData>() {
                    @Override
                    public void onResponse(String method, AssetsHomeData result) {
                        // Both outcomes end the pull-to-refresh animation and hide the placeholder
                        // list.
                        ptrLayout.refreshComplete();
                        holderView.setVisibility(View.GONE);
                        noNetView.setVisibility(View.GONE);
                        tokens.clear();
                        // The list is replaced, not merged, so any dragged but unconfirmed order
                        // is lost on reload.
                        tokens.addAll(result.getToken());
                        tokenCount = tokens.size();
                        sort();
                    }

                    @Override
                    public void onFailure(String method, String error) {
                        ptrLayout.refreshComplete();
                        holderView.setVisibility(View.GONE);
                        // On failure the previous tokens stay in the list beneath the no-network
                        // view.
                        noNetView.setVisibility(View.VISIBLE);
                    }
                }, "getFollowAssets")));
    }

    /** Takes the token off the wallet's home list, then shows the list anew. */
    private void remove(TokenBean token) {
        rxManager.add(model.changeAssets(address, new ArrayList<>(), Collections.singletonList(token))
                .subscribe(new ISubscriber<>(new ICallback<AddAssetsOutput>() {
                    @Override
                    public void onResponse(String method, AddAssetsOutput result) {
                        // Only a zero code reloads. A non-zero code does nothing visible, while a
                        // request failure shows the error toast.
                        if (result != null && result.code == 0) {
                            rxManager.postSticky("RB_HOMEASSET_DB", "111");
                            load();
                        }
                    }

                    @Override
                    public void onFailure(String method, String error) {
                        ToastError();
                    }
                }, "requestAddAsset")));
    }

    public void updateSortType(TokenSortType type) {
        sortType = type;
        // Saved at once so getSortIndex returns it next time. The confirm bar is hidden because
        // the re-sort below discards any unconfirmed dragged order.
        AddAssetsModel.setSortIndex(type.getValue());
        sortConfirmView.setVisibility(View.GONE);
        sort();
    }

    /** Orders all but TRX, which stays first. */
    private void sort() {
        // With one entry or none there is nothing to order.
        if (tokens.size() > 1) {
            // subList is a view, so sorting it reorders tokens itself from index 1 onward.
            List<TokenBean> rest = tokens.subList(1, tokens.size());
            switch (sortType) {
                case SORT_BY_VALUE:
                    // Sorts descending by balance times price: balance 2 at price 0.5 (1.0) comes
                    // before balance 10 at price 0.05 (0.5).
                    rest.sort(Comparator.comparingDouble((TokenBean t) -> t.balance * t.price).reversed());
                    break;
                case SORT_BY_USER:
                    List<String> order = AddAssetsModel.getCustomOrder(address);
                    // Tokens missing from the saved order rank at Integer.MAX_VALUE and go last;
                    // List.sort is stable, so they keep their loaded order. Example: with A,B
                    // saved, rows C,B,A become A,B,C.
                    rest.sort(Comparator.comparingInt(t -> {
                        int i = order.indexOf(key(t));
                        return i < 0 ? Integer.MAX_VALUE : i;
                    }));
                    break;
                default:
                    // String.valueOf keeps a null name from throwing in the comparator. Case is
                    // ignored, so apple sorts before Banana.
                    rest.sort(Comparator.comparing(t -> String.valueOf(t.getName()), String.CASE_INSENSITIVE_ORDER));
                    break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private static String key(TokenBean t) {
        return AddAssetsModel.key(t.type, t.id, t.contractAddress);
    }

    /** -1 until the list has loaded. */
    public int getTokenCount() {
        return tokenCount;
    }

    @OnClick({R.id.confirm, R.id.btn_cancel})
    public void onClick(View view) {
        if (view.getId() == R.id.confirm) {
            List<String> keys = new ArrayList<>();
            // Only rows after the first are saved, matching sort, which never moves the first
            // entry.
            for (TokenBean t : tokens.subList(1, tokens.size())) {
                keys.add(key(t));
            }
            AddAssetsModel.setCustomOrder(address, keys);
        } else {
            // Cancel sorts again by the current type, which in custom mode restores the stored
            // order and undoes the drags.
            sort();
        }
        sortConfirmView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        rxManager.clear();
        super.onDestroy();
    }

    /** In custom mode a row (not TRX) may be dragged up or down; the confirm bar then shows. */
    private class DragCallback extends ItemTouchHelper.SimpleCallback {
        DragCallback() {
            // Up and down are the default drag directions, and the swipe directions are 0;
            // getDragDirs narrows the drag per row.
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public int getDragDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder) {
            // Returning 0 turns dragging off for that holder: outside custom mode and for the
            // first row.
            return sortType == TokenSortType.SORT_BY_USER && holder.getAdapterPosition() > 0
                    ? super.getDragDirs(recyclerView, holder) : 0;
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from,
                              @NonNull RecyclerView.ViewHolder to) {
            int fromPosition = from.getAdapterPosition();
            int toPosition = to.getAdapterPosition();
            // Refusing a drop on row 0 keeps the first entry pinned even when another row is
            // dragged past it.
            if (toPosition == 0) {
                return false;
            }
            // Swaps in tokens first so the adapter, which reads the same list, shows the moved row
            // where it was dropped.
            Collections.swap(tokens, fromPosition, toPosition);
            adapter.notifyItemMoved(fromPosition, toPosition);
            sortConfirmView.setVisibility(View.VISIBLE);
            return true;
        }

        /**
         * Swiping is off because the swipe directions passed to the constructor are 0, so there is
         * nothing to handle here.
         */
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {
        }
    }
}

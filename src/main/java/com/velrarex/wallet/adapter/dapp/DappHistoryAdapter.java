/*
 * Ticks are stored as entry ids rather than positions, so they survive list changes. notify drops
 * ids missing from the new list, leaving edit mode and deleteDapp clear them, and selectAllItem
 * fills or empties them. Every change ends in selectChanged, which reports the count to the
 * OnItemSelect listener and posts it through rxManager. onDestory clears rxManager.
 */
package com.velrarex.wallet.adapter.dapp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velrarex.tron_base.frame.base.BaseHolder;
import com.velrarex.tron_base.frame.utils.RxManager;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.dapp.DappHistoryBean;
import com.velrarex.wallet.business.tabdapp.dapphistory.DappHistoryPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Rows of the DApp history. Outside edit mode a tap posts "dappHIS_to_webview" with the entry; in
 * edit mode a tap ticks it, and every change of the ticked count is posted as "dapp_select_num".
 */
public class DappHistoryAdapter extends RecyclerView.Adapter<DappHistoryAdapter.ViewHolder> {
  /**
   * Kept by reference, so deleteDapp removes entries from the very list object the caller passed
   * in.
   */
  private List<DappHistoryBean.DataBean> list;
  /** Ids of the ticked entries. */
  private final Set<Integer> selected = new LinkedHashSet<>();
  private boolean editMode;
  private OnItemSelect onItemSelect;
  private final RxManager rxManager = new RxManager();

  public DappHistoryAdapter(List<DappHistoryBean.DataBean> list) {
    this.list = list;
  }

  /** Shows the given list; ticks on entries no longer in it are dropped. */
  public void notify(List<DappHistoryBean.DataBean> list) {
    this.list = list;
    // retainAll keeps only ticks whose entry is still present: ticks {3, 7} with new ids {7, 9}
    // leave {7}.
    Set<Integer> ids = new LinkedHashSet<>();
    for (DappHistoryBean.DataBean bean : list) {
      ids.add(bean.getIdX());
    }
    selected.retainAll(ids);
    notifyDataSetChanged();
    // Runs even when no tick was dropped, so every refresh reports the current count.
    selectChanged();
  }

  public void setOnItemSelect(OnItemSelect onItemSelect) {
    this.onItemSelect = onItemSelect;
  }

  /** Edit mode shows the ticks; leaving it clears them. */
  public void changeSelectState(boolean editMode) {
    this.editMode = editMode;
    // Entering edit mode keeps any existing ticks; only leaving it reports a count, which is then
    // 0.
    if (!editMode) {
      selected.clear();
      selectChanged();
    }
    notifyDataSetChanged();
  }

  /**
   * True ticks every entry's id and false clears them all; duplicate ids count once because
   * selected is a set.
   */
  public void selectAllItem(boolean isSelectAll) {
    selected.clear();
    if (isSelectAll) {
      for (DappHistoryBean.DataBean bean : list) {
        selected.add(bean.getIdX());
      }
    }
    notifyDataSetChanged();
    selectChanged();
  }

  /**
   * Removes the ticked entries from the list and returns their home URLs (KEY_SELECTED_URL) and
   * ids (KEY_SELECTED_DAPP).
   */
  public Map<Integer, List<String>> deleteDapp() {
    List<String> urls = new ArrayList<>();
    List<String> ids = new ArrayList<>();
    // The iterator lets entries be removed while the list is being walked.
    for (Iterator<DappHistoryBean.DataBean> it = list.iterator(); it.hasNext(); ) {
      DappHistoryBean.DataBean bean = it.next();
      if (selected.contains(bean.getIdX())) {
        urls.add(bean.getHome_url());
        ids.add(String.valueOf(bean.getIdX()));
        it.remove();
      }
    }
    selected.clear();
    notifyDataSetChanged();
    selectChanged();
    // Both lists follow list order, so urls.get(i) and ids.get(i) belong to the same removed
    // entry.
    Map<Integer, List<String>> ret = new HashMap<>();
    ret.put(DappHistoryPresenter.KEY_SELECTED_URL, urls);
    ret.put(DappHistoryPresenter.KEY_SELECTED_DAPP, ids);
    return ret;
  }

  public int getListCount() {
    return list.size();
  }

  public void onDestory() {
    rxManager.clear();
  }

  private void selectChanged() {
    if (onItemSelect != null) {
      onItemSelect.onItemSelect(selected.size());
    }
    rxManager.post("dapp_select_num", selected.size());
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dapp_history, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    DappHistoryBean.DataBean bean = list.get(position);
    holder.tvName.setText(bean.getName());
    holder.tvUrl.setText(bean.getHome_url());
    holder.ivSelect.setVisibility(editMode ? View.VISIBLE : View.GONE);
    // The tick image reflects the id set on every bind but is shown only in edit mode.
    holder.ivSelect.setImageResource(selected.contains(bean.getIdX()) ? R.mipmap.chain_select : R.mipmap.chain_unselect);
    holder.itemView.setOnClickListener(v -> {
      if (!editMode) {
        // bean is the entry captured when the row was bound, and each rebind installs a fresh
        // listener.
        rxManager.post("dappHIS_to_webview", bean);
        return;
      }
      // remove returns false when the id was not ticked, so one tap toggles: a ticked id is
      // removed and an unticked one is added.
      if (!selected.remove(bean.getIdX())) {
        selected.add(bean.getIdX());
      }
      // The position is read at click time, because the bind-time position can be stale after the
      // list changes.
      notifyItemChanged(holder.getAdapterPosition());
      selectChanged();
    });
  }

  @Override
  public int getItemCount() {
    return list.size();
  }

  public interface OnItemSelect {
    void onItemSelect(int sum);
  }

  static class ViewHolder extends BaseHolder {
    @BindView(R.id.iv_select)
    ImageView ivSelect;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_url)
    TextView tvUrl;

    ViewHolder(View itemView) {
      super(itemView);
    }
  }
}

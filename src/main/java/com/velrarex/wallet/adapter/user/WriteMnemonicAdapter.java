/*
 * Draws each MnemonicWord as a TextView capped at itemWidth. A word whose flag is set gets a
 * colorPrimary background and the selected state. A tap sets the flag on that word alone, redraws
 * every row, then calls the optional ClickCallBack, which can read the new flags from the shared
 * list.
 */
package com.velrarex.wallet.adapter.user;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabmy.walletmanage.WriteMnemonicFragment;

import java.util.ArrayList;

/** The words to pick from; a tap selects one word and clears the others. */
public class WriteMnemonicAdapter extends RecyclerView.Adapter<WriteMnemonicAdapter.ViewHolder> {
  private final ArrayList<WriteMnemonicFragment.MnemonicWord> data;
  private final Activity activity;
  private final int itemWidth;
  private ClickCallBack clickCallback;

  public interface ClickCallBack {
    void onItemClick();
  }

  /** itemWidth caps the width of a word's text. */
  public WriteMnemonicAdapter(ArrayList<WriteMnemonicFragment.MnemonicWord> data, Activity activity,
      int itemWidth) {
    this.data = data;
    this.activity = activity;
    this.itemWidth = itemWidth;
  }

  public void setClickCallback(ClickCallBack clickCallback) {
    this.clickCallback = clickCallback;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    TextView view = (TextView) LayoutInflater.from(activity)
        .inflate(R.layout.item_write_mnemonic, parent, false);
    view.setMaxWidth(itemWidth);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    WriteMnemonicFragment.MnemonicWord word = data.get(position);
    holder.tvWord.setText(word.word);
    holder.tvWord.setSelected(word.selected);
    holder.tvWord.setBackgroundResource(word.selected ? R.color.colorPrimary : android.R.color.white);
    holder.tvWord.setOnClickListener(v -> {
      for (WriteMnemonicFragment.MnemonicWord w : data) {
        // The comparison is by identity, so two entries with the same text stay distinct and only
        // the tapped one is selected.
        w.selected = w == word;
      }
      // A full redraw is needed because the previously selected word's row changes too.
      notifyDataSetChanged();
      // This runs after the flags change, so the callback sees the new selection.
      if (clickCallback != null) {
        clickCallback.onItemClick();
      }
    });
  }

  @Override
  public int getItemCount() {
    return data.size();
  }

  static class ViewHolder extends RecyclerView.ViewHolder {
    final TextView tvWord;

    ViewHolder(TextView itemView) {
      super(itemView);
      tvWord = itemView;
    }
  }
}

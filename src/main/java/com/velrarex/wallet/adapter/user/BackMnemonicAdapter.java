/*
 * Shows each word in item_back_mnemonic beside its number, in the order of the given list. The
 * list is kept by reference and never changed here.
 */
package com.velrarex.wallet.adapter.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.wallet.R;

import java.util.List;

/** The mnemonic words, each with its number. */
public class BackMnemonicAdapter extends RecyclerView.Adapter<BackMnemonicAdapter.ViewHolder> {
  private final List<String> words;

  public BackMnemonicAdapter(List<String> words) {
    this.words = words;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_back_mnemonic, parent, false));
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    // Numbers start at 1, so the word at index 0 is shown as 1.
    holder.tvIndex.setText(String.valueOf(position + 1));
    holder.tvWord.setText(words.get(position));
  }

  @Override
  public int getItemCount() {
    return words.size();
  }

  static class ViewHolder extends RecyclerView.ViewHolder {
    final TextView tvIndex;
    final TextView tvWord;

    ViewHolder(View itemView) {
      super(itemView);
      // Both views are looked up once per holder rather than on every bind.
      tvIndex = itemView.findViewById(R.id.tv_index);
      tvWord = itemView.findViewById(R.id.tv_word);
    }
  }
}

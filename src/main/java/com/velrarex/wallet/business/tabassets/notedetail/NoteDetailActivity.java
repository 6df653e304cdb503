/*
 * Lists the selected shielded wallet's stored notes as plain TextView lines in a LinearLayout.
 * processData loads the notes on a background thread through ShieldTokenNoteTxController and hands
 * them to show on the UI thread. show writes one line per note, or a single placeholder line when
 * the list is empty or no wallet is selected.
 */
package com.velrarex.wallet.business.tabassets.notedetail;

import android.util.Base64;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.wallet.R;
import com.velrarex.wallet.db.Controller.ShieldTokenNoteTxController;
import com.velrarex.wallet.db.bean.ShieldTokenNoteTxBean;

import java.util.List;

import org.velrarex.common.utils.ByteArray;
import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.ShieldWallet;

/**
 * The stored notes of the selected shielded wallet, one line each: value, spent or not, and the
 * transaction and output that made it.
 */
public class NoteDetailActivity extends BaseActivity<EmptyPresenter, EmptyModel> {

    @BindView(R.id.ll_notes)
    LinearLayout llNotes;

    @Override
    protected void setLayout() {
        setView(R.layout.activity_note_detail, 1);
        setHeaderBar(getString(R.string.shield_notes_title));
    }

    @Override
    protected void onLeftButtonClick() {
        super.onLeftButtonClick();
        exit();
    }

    @Override
    protected void processData() {
        // Read before the background work starts. A null wallet leaves notes null, and show treats
        // null the same as an empty list.
        ShieldWallet wallet = WalletUtils.getSelectedShieldWallet();
        runOnThreeThread(() -> {
            List<ShieldTokenNoteTxBean> notes = null;
            if (wallet != null) {
                notes = ShieldTokenNoteTxController.getInstance(this).searchAllByAddress(wallet.getAddress());
            }
            // Copied into an effectively final local so the UI-thread lambda can capture it.
            List<ShieldTokenNoteTxBean> found = notes;
            runOnUIThread(() -> show(found));
        });
    }

    private void show(List<ShieldTokenNoteTxBean> notes) {
        if (notes == null || notes.isEmpty()) {
            addLine(getString(R.string.shield_notes_none));
            return;
        }
        for (ShieldTokenNoteTxBean note : notes) {
            // The txid is stored Base64-encoded, so it is decoded to bytes and then shown as hex
            // alongside the value, the spent label and the output index.
            addLine(getString(R.string.shield_note_line, note.getValue(),
                    getString(note.getIs_spend() ? R.string.shield_note_spent : R.string.shield_note_unspent),
                    ByteArray.toHexString(Base64.decode(note.getTxid(), Base64.DEFAULT)), note.getIndex()));
        }
    }

    private void addLine(String text) {
        TextView line = new TextView(this);
        line.setText(text);
        llNotes.addView(line);
    }
}

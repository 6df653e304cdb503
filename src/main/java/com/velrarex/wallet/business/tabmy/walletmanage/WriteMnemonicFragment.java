/*
 * Runs one round of a recovery-phrase quiz: it asks for the word at a random position (1 to 12)
 * and offers it mixed in among randomly drawn BIP39 English words. The phrase either comes in the
 * arguments or is decrypted on a pool thread from the wallet name and password. Only then is the
 * correct word written into the word list. The adapter reports taps through checkStatus, which
 * enables the next button, and a correct pick reports the round number and asked index to the
 * SuccessCallBack. Skip and the header's left button share one routing by origin, and the right
 * header text posts "WRITE_MNEMOIC_BACK" on the event bus.
 */
package com.velrarex.wallet.business.tabmy.walletmanage;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velrarex.tron_base.frame.base.BaseFragment;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.tron_base.frame.utils.RxManager;
import com.velrarex.tron_base.frame.utils.ThreadPoolManager;
import com.velrarex.wallet.R;
import com.velrarex.wallet.adapter.user.WriteMnemonicAdapter;
import com.velrarex.wallet.business.maintab.MainTabActivity;
import com.velrarex.wallet.business.tabassets.receive.ReceiveActivity;
import com.velrarex.wallet.customview.WriteMnemonicItemDecoration;
import com.velrarex.wallet.utils.NoDoubleClickListener;
import com.velrarex.wallet.utils.ToastUtil;
import com.velrarex.wallet.utils.UIUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.velrarex.common.bip39.BIP39;
import org.velrarex.net.CipherException;
import org.velrarex.net.WalletUtils;

/**
 * Primary Mnemonic Verify
 *
 */

public class WriteMnemonicFragment extends BaseFragment<EmptyPresenter, EmptyModel> {

    private static final String   TAG               = "WriteMnemonicFragment";
    public static final String INTENT_KEY_MNEMONIC = "key_pre_mnemonic";
    public static final String INTENT_KEY_NUMBER   = "key_number";
    public static final String INTENT_KEY_PREINDEX = "key_pre_index";
    public static final String INTENT_KEY_FROM = "from";
    /**
     * Posts navigation events ("SEELATER", "WRITE_MNEMOIC_BACK"); cleared in onDestroyView.
     */
    public RxManager mRxManager                    = new RxManager();
    @BindView(R.id.rv_mnemonic)
    RecyclerView                mRecyclerView;
    @BindView(R.id.tv_number)
    TextView                    mNumberTv;
    @BindView(R.id.tv_next)
    TextView                           mNextTv;
    @BindView(R.id.index_grid)
    MnemonicIndexView                  mGridIndexView;

    WriteMnemonicAdapter                 mAdapter;
    /**
     * Six candidate words shown in the grid, shared by reference with the adapter;
     * getRightWordData overwrites one slot with the correct word.
     */
    ArrayList<MnemonicWord> mData = new ArrayList<>();
    /**
     * The correct candidate; the next button checks its selected flag, so it stays null until the
     * phrase is available.
     */
    private MnemonicWord mRightWord;
    /**
     * Round number from the arguments; 1 labels the button "next step", any other value "carry
     * out".
     */
    private int mNumber = 1;
    @BindView(R.id.tv_skip)
    View btnSkip;

    private int mRandomWordIndex     = 0;
    /**
     * Index asked in a previous round, or -1 when none; the new index is redrawn until it differs.
     */
    private int mPreRandomWordIndex = -1;
    private String                     mnemonic;
    private String[]                   mMnemonicList;
    private String                     from;
    private int walletType;
    private String mPwdStr;
    private String mWalletNameStr;
    private SuccessCallBack mSuccessCallBack;

    public void setSuccessCallBack(SuccessCallBack successCallBack) {
        this.mSuccessCallBack = successCallBack;
    }

    @Override
    protected void processData() {
        setHeaderBarAndRightTv(getResources().getString(R.string.confirm_mnemonic),getResources().getString(R.string.review_mnemonic)); //验证助记词
        if (getArguments() != null) {
            mNumber = getArguments().getInt(INTENT_KEY_NUMBER, 1);
            mPreRandomWordIndex = getArguments().getInt(INTENT_KEY_PREINDEX, -1);
            mPwdStr = getArguments().getString("wallet_password");
            mWalletNameStr = getArguments().getString("wallet_data");
            mnemonic = getArguments().getString(INTENT_KEY_MNEMONIC);
            from = getArguments().getString(INTENT_KEY_FROM);
            walletType = getArguments().getInt("wallet_shield_type");
        }
        do {
            // Draws a position from 0 to 11, assuming a 12-word phrase; for example, a previous
            // index of 4 forces a redraw whenever 4 comes up again.
            mRandomWordIndex = new Random().nextInt(12);
        } while (mPreRandomWordIndex == mRandomWordIndex);
        // Shown one-based, so index 4 displays as "#5".
        mNumberTv.setText("#" + (mRandomWordIndex + 1));
        mNextTv.setText(mNumber == 1 ? R.string.next_step : R.string.carry_out);
        mGridIndexView.updateSelectedChild(mRandomWordIndex);
        // The decoys are built first, because getRightWordData replaces one of the existing slots
        // and needs the list to be full.
        getWrongRandomEnglish();
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);

        // A phrase passed in the arguments is used at once with no error toast; otherwise it is
        // decrypted asynchronously, and a missing result then does show an error.
        if (!TextUtils.isEmpty(mnemonic)) {
            getRightWordData(false);
        } else {
            getMnemonic();
        }
        int width = UIUtils.getScreenWidth(getActivity());
        int padding = UIUtils.dip2px(15.0F);
        int margin = UIUtils.dip2px(16.0F);
        // Item width is computed from the screen width, 15dp and 16dp. For example, on a 1080px
        // screen at 3x density (45px and 48px), it works out to (1080 - (90 - 96)) / 3 = 362.
        int itemWidth = (width - (padding * 2 - margin * 2)) / 3;

        mAdapter = new WriteMnemonicAdapter(mData, getActivity(), itemWidth);
        mAdapter.setClickCallback(new WriteMnemonicAdapter.ClickCallBack() {
            @Override
            public void onItemClick() {
                checkStatus();
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new WriteMnemonicItemDecoration());
        mRecyclerView.setAdapter(mAdapter);
        mNextTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // A wrong pick disables the button until checkStatus re-enables it on the next tap
                // in the grid.
                if (mNextTv.isEnabled() && mRightWord != null) {
                    if (mRightWord.selected) {
                        if (mSuccessCallBack != null) {
                            mSuccessCallBack.onSuccess(mNumber, mRandomWordIndex);
                        }
                    } else {
                        mNextTv.setEnabled(false);
                        ToastUtil.getInstance().showToast(getIContext(), R.string.select_error); //验证错误
                    }
                }
            }
        });
        btnSkip.setOnClickListener((v) -> {
            onLeftButtonClick();
        });
    }

    /**
     * The mnemonic is decrypted on a pool thread; on a crypto or IO failure the loader closes
     * and no word is placed.
     */
    private void getMnemonic() {
        showLoadingDialog();
        ThreadPoolManager.newInstance().addExecuteTask(() -> {
            try {
                mnemonic = WalletUtils.mnemonic(mWalletNameStr, mPwdStr);
                runOnUIThread(() -> {
                    dismissLoadingDialog();
                    getRightWordData(true);
                });
            } catch (CipherException | IOException e) {
                e.printStackTrace();
                runOnUIThread(this::dismissLoadingDialog);
            }
        });
    }

    @Override
    protected int setLayout() {
        setType(1);
        return R.layout.fg_write_mnemonic;
    }

    /**
     * Enables the next button when at least one candidate is selected, and disables it when none
     * is.
     */
    private void checkStatus() {
        boolean isNext = false;
        for (MnemonicWord mnemonic : mData) {
            if (mnemonic.selected) {
                isNext = true;
                break;
            }
        }
        if (isNext) {
            mNextTv.setEnabled(true);
        } else {
            mNextTv.setEnabled(false);
        }
    }

    /**
     * Each getWrongWord call adds exactly one new word, retrying on duplicates, so six iterations
     * leave six distinct words.
     */
    private void getWrongRandomEnglish() {
        // 准备 6 个助记词随机数字
        mData.clear();
        for (int i = 0; i < 6; i++) {
            if (mData.size() == 6) {
                return;
            } else {
                getWrongWord();
            }
        }
    }

    private void getWrongWord() {
        // Get a random number
        int wordIndex = new Random().nextInt(BIP39.english.length - 1);
        addWord(BIP39.english[wordIndex]);
    }

    /**
     * Duplicates trigger a fresh draw through getWrongWord, which recurses until an unused word is
     * found.
     */
    private void addWord(String word) {
        if (!isContainWord(word)) {
            MnemonicWord mnemonicWord = new MnemonicWord();
            mnemonicWord.word = word;
            mData.add(mnemonicWord);
        } else {
            getWrongWord();
        }
    }

    private boolean isContainWord(String word) {
        if (word == null) {
            return false;
        }

        for (MnemonicWord w : mData) {
            if (word.equals(w.word)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Splits the phrase on single spaces and places the word at mRandomWordIndex into a random
     * slot from 0 to 4 of the six. Any exception during this is caught and printed. With no
     * phrase, showErrorToast decides whether to toast and close the host activity.
     */
    private void getRightWordData(boolean showErrorToast) {
        if (!TextUtils.isEmpty(mnemonic)) {
            try {
                mMnemonicList = mnemonic.split(" ");
                int position = new Random().nextInt(5);
                mRightWord = new MnemonicWord();
                mRightWord.word = mMnemonicList[mRandomWordIndex];
                mData.set(position, mRightWord);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (showErrorToast) {
                try {
                    toast("Error: couldn't generate recovery phrase");
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onLeftButtonClick() {
        super.onLeftButtonClick();
        // Same routing as the activity's skip: create clears the task into the main tab (TRC20
        // hint when walletType is 1), receivables posts "SEELATER", and main opens
        // ReceiveActivity.
        if (!TextUtils.isEmpty(from) && from.equals("type_create")) {
            Intent intent = new Intent(mContext, MainTabActivity.class);
            if(walletType == 1) {
                intent.putExtra("shield_is_trc20", true);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            go(intent);
        } else if (!TextUtils.isEmpty(from) && from.equals("type_receivables")) {
            mRxManager.post("SEELATER", "111");
        } else if (!TextUtils.isEmpty(from) && from.equals("type_main")) {
            go(ReceiveActivity.class);
        }
        // The host activity is finished for every origin, guarded because the fragment may already
        // be detached.
        if(getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected void onRightTextClick() {
        super.onRightTextClick();
        mRxManager.post("WRITE_MNEMOIC_BACK", "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRxManager.clear();
    }

    /**
     * Reports the round number and the index that was asked, which a following round can receive
     * as INTENT_KEY_PREINDEX so that index is not asked again.
     */
    public interface SuccessCallBack {
        void onSuccess(int number, int randomIndex);
    }

    /**
     * One grid candidate; this class never sets selected itself, it only reads it in checkStatus
     * and the next-button handler.
     */
    public class  MnemonicWord {
        public boolean selected;
        public String  word;
    }
}

/*
 * Lets the user choose a general or a shielded wallet before moving on to wallet setup. The async
 * start first checks the chain off the main thread, then opens either this screen or the
 * add-wallet screen, and keeps the result in a static flag that the click handler passes on later.
 * processData hands the launching intent to OptionPresenter for the titles. Each option click
 * stores the type in the presenter, restyles the cards, has the presenter start the next screen,
 * and then finishes this one.
 */
package com.velrarex.wallet.business.create.creatwallet;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.arasthel.asyncjob.AsyncJob;
import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.addwallet.AddWalletActivity;
import com.velrarex.wallet.business.create.creatwallet.presenter.OptionPresenter;
import com.velrarex.wallet.business.tabassets.web.CommonWebActivityV3;
import com.velrarex.wallet.utils.ChainUtil;

import org.velrarex.net.SpAPI;

/**
 *
 * 选择创建普通或者隐私钱包
 */
public class WalletTypeOptionActivity extends BaseActivity<OptionPresenter, EmptyModel> {

  private static final String TAG = "WalletTypeOption";
  /**
   * Shared by every instance and written only by the async start. When the screen is opened
   * through the deprecated overload, it keeps its default or the value left by an earlier call.
   */
  private static boolean isNile = true;

  public static void start(Context context, int action, String data) {

    // The chain check runs in the background, and only intent building and startActivity go back
    // to the main thread. Only the option screen gets the action extra; on other chains the
    // add-wallet screen receives just the optional data.
    AsyncJob.doInBackground(() -> {
      isNile = ChainUtil.isNileChain();
      AsyncJob.doOnMainThread(() -> {
        Intent intent;
        if (isNile) {
          intent = new Intent(context, WalletTypeOptionActivity.class);
          intent.putExtra("wallet_action", action);
        } else {
          intent = new Intent(context, AddWalletActivity.class);
        }
        if (data != null) {
          intent.putExtra("wallet_data", data);
        }
        context.startActivity(intent);
      });

    });
  }

  /**
   * Skips the chain check and sends no data extra, so onOptionSelected passes on whatever isNile
   * already holds.
   */
  @Deprecated
  public static void start(Context context, int action) {
    Intent intent = new Intent(context, WalletTypeOptionActivity.class);
    intent.putExtra("wallet_action", action);
    context.startActivity(intent);
  }


  @BindView(R.id.create_opt_general)
  ViewGroup createOptGeneral;

  @BindView(R.id.create_opt_shield)
  ViewGroup createOptShield;

  @BindView(R.id.create_option_desc)
  TextView mTvTitle;

  @BindView(R.id.create_option_desc_shield)
  TextView mTvTitleShield;

  @BindView(R.id.create_option_icon)
  ImageView iconGeneral;

  @BindView(R.id.create_opt_icon_shield)
  ImageView iconShield;

  @BindView(R.id.learn_more)
  TextView mTvLearnMore;
  @BindView(R.id.icon_arrow)
  ImageView mIvArrow;
  @BindView(R.id.iv_close)
  ImageView ivClose;


  @Override
  protected void setLayout() {
    setView(R.layout.activity_create_wallet_zero, 0);

  }


  @Override
  protected void processData() {
    mPresenter.processData(getIntent());
    setHeaderBar(mPresenter.getHeadTitleString(getResources()));
    setCommonTitle2(mPresenter.getTitleStepString(getResources()));
    mPresenter.setType(0);
  }

  @OnClick({R.id.create_opt_general, R.id.create_opt_shield, R.id.iv_close, R.id.learn_more})
  public void onOptionSelected(View view) {
    switch (view.getId()) {
      case R.id.create_opt_general:
        mPresenter.setType(0);
        updateViews(0);;
        // goNext reads the type set just above, so setType must come first. finish then takes this
        // screen off the back stack.
        mPresenter.goNext(this, isNile);
        finish();
        break;
      case R.id.create_opt_shield:
        mPresenter.setType(1);
        updateViews(1);;
        mPresenter.goNext(this, isNile);
        finish();
        break;
      case R.id.iv_close:
        finish();
        break;
      case R.id.learn_more:
        // Opens the help article in the web screen. It picks the Chinese page when the stored
        // language setting is "2" and the English page otherwise.
        CommonWebActivityV3.start(this, "2".equals(SpAPI.THIS.useLanguage()) ?
            "https://help.wallet.example/hc/zh-cn/articles/about-shielded-transaction"
            : "https://help.wallet.example/hc/en-us/articles/about-shielded-transaction",
            getString(R.string.create_opt_desc_shield), -2, false);
        break;
      default:
        break;
    }
  }

  /**
   * Gives the chosen card the selected background and resets the other card. Only the shielded
   * card's text and icon colours change: blue when general is picked, white when shielded is. Any
   * other type changes nothing.
   */
  private void updateViews(int type) {
    if (type == 0) {
      createOptShield.setBackgroundResource(R.mipmap.wallet_content_bg);
      createOptGeneral.setBackgroundResource(R.drawable.bg_selected);
      mTvTitleShield.setTextColor(getResources().getColor(R.color.blue_no_alpha));
      iconShield.setColorFilter(getResources().getColor(R.color.blue_no_alpha));
    }else if(type == 1){
      createOptGeneral.setBackgroundResource(R.mipmap.wallet_content_bg);
      createOptShield.setBackgroundResource(R.drawable.bg_selected);
      mTvTitleShield.setTextColor(getResources().getColor(R.color.white));
      iconShield.setColorFilter(getResources().getColor(R.color.white));
    }
  }
}

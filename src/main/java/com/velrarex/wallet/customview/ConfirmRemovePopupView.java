/*
 * Shows a cancel/confirm popup, centered horizontally and shifted 200 dp down. showView builds the
 * view, stores the caller's listener and shows it through XPopup. onCreate binds the click
 * handlers once the layout exists. Confirm runs the listener and then dismisses, while cancel only
 * dismisses.
 */
package com.velrarex.wallet.customview;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PositionPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.velrarex.wallet.R;

public class ConfirmRemovePopupView extends PositionPopupView {


    private View.OnClickListener listener;

    public ConfirmRemovePopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.home_asset_remove_confirm;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Binding must come after super.onCreate so the inflated buttons exist for the click
        // bindings.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_cancel, R.id.confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.confirm:
                // With no listener set, confirm behaves like cancel and only dismisses.
                if (listener!=null){
                    listener.onClick(view);
                }
                dismiss();
                break;
        }
    }

    void setOnConfirmClickListener(View.OnClickListener listener){
        this.listener =listener;
    }

    public static void showView(Context context,View.OnClickListener listener){
        ConfirmRemovePopupView popupView =new ConfirmRemovePopupView(context);
        popupView.setOnConfirmClickListener(listener);
        new XPopup.Builder(context)
                .isCenterHorizontal(true)
                .offsetY(XPopupUtils.dp2px(context,200))
                .asCustom(popupView).show();


    }

}

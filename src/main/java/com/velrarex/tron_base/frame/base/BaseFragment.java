/*
 * Gives fragments the same presenter and model setup as the activities, but builds the frame in
 * onCreateView from a type that setType must give before the view is created. setVM runs there,
 * after the views are bound, and processData follows in onViewCreated. Loading and page calls go
 * through the host activity's runOnUiThread and are dropped while mContext is still null, that is,
 * before the first onCreateView.
 */
package com.velrarex.tron_base.frame.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velrarex.tron_base.R;
import com.velrarex.tron_base.frame.interfaces.OnMainThread;
import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.tron_base.frame.view.itoast.ToastUtils;

import butterknife.ButterKnife;

/**
 * Base of the fragments: creates P and M from the type arguments, inflates the layout from
 * setLayout() in the frame of its type (1: with a header bar, 2: a list page with loading, error and
 * no-data pages, others: the layout alone), binds the views and runs processData() once the view
 * is created.
 */
public abstract class BaseFragment<P extends BasePresenter, M extends BaseModel> extends Fragment
        implements BaseView {
    protected P mPresenter;
    protected M mModel;
    protected Activity mContext;
    /**
     * Read only in onCreateView: 1 is a header bar, 2 a list page, and any other value (0 by
     * default) the bare layout. A later setType does not change a view already made.
     */
    private int type;
    private ScreenFrame frame;

    protected abstract int setLayout();

    protected abstract void processData();

    public void setType(int type) {
        this.type = type;
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        AppContextUtil.init(mContext);
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);
        int layout = setLayout();
        // Type 1 gives header type 1 and type 2 gives framed. For example, type 3 gives header 0
        // and framed false, which is the bare layout, where every page call does nothing because
        // the frame has no pages.
        frame = new ScreenFrame(mContext, container, layout, type == 1 ? 1 : 0, type == 2, new ScreenFrame.Clicks() {
            @Override
            public void onLeft() {
                onLeftButtonClick();
            }

            // Fragments ignore the right button.
            @Override
            public void onRightButton() {
            }

            @Override
            public void onRightText() {
                onRightTextClick();
            }

            @Override
            public void onReload() {
                onReLoadButtonClick();
            }
        });
        // A list page starts behind its loading page until the fragment dismisses it or shows
        // another page.
        if (type == 2) {
            frame.showLoadingPage();
        }
        // The fragment is the binding target, and frame.root is the view its fields are looked up
        // in.
        ButterKnife.bind(this, frame.root);
        if (mPresenter != null) {
            mPresenter.setVM(this, mModel);
        }
        return frame.root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned the root, so the presenter is joined and the views
        // are bound.
        processData();
    }

    public void onLeftButtonClick() {
    }

    protected void onRightTextClick() {
    }

    protected void onReLoadButtonClick() {
        frame.showLoadingPage();
    }

    /** Before the view exists (a call from setLayout()) there is no header yet: nothing is set. */
    public void setHeaderBar(String title) {
        if (frame != null) {
            frame.setTitle(title);
        }
    }

    /**
     * Unlike setHeaderBar, there is no check here: call this only once the view exists.
     */
    public void setHeaderBarAndRightTv(String title, String rightText) {
        frame.setTitle(title);
        frame.setText(R.id.tv_right, rightText);
        frame.setVisible(R.id.ll_common_right, true);
    }

    @Override
    public Context getIContext() {
        return mContext;
    }

    private void onUi(Runnable r) {
        // mContext is set in onCreateView and never cleared here, so only calls made before that
        // are dropped.
        if (mContext != null) {
            mContext.runOnUiThread(r);
        }
    }

    public void showLoadingDialog() {
        showLoading("");
    }

    public void showLoadingDialog(String msg) {
        showLoading(msg);
    }

    public void dismissLoadingDialog() {
        dismissLoading();
    }

    @Override
    public void showLoading(String msg) {
        onUi(() -> frame.showLoading(msg));
    }

    @Override
    public void dismissLoading() {
        onUi(() -> frame.dismissLoading());
    }

    @Override
    public void showLoadingPage() {
        onUi(() -> frame.showLoadingPage());
    }

    @Override
    public void dismissLoadingPage() {
        onUi(() -> frame.dismissPage());
    }

    @Override
    public void showErrorPage() {
        onUi(() -> frame.showErrorPage());
    }

    @Override
    public void showNoDatasPage() {
        onUi(() -> frame.showNoDataPage());
    }

    public void Toast(int resId) {
        ToastUtils.show(resId);
    }

    public void ToastError(String msg) {
        ToastUtils.show(msg);
    }

    public void go(Class<?> clazz) {
        startActivity(new Intent(mContext, clazz));
    }

    public void go(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(mContext, clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void go(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void exit() {
        // Finishes the host activity, not only the fragment.
        if (mContext != null) {
            mContext.finish();
        }
    }

    @Override
    public void runOnUIThread(OnMainThread onMainThread) {
        onUi(onMainThread::doInUIThread);
    }

    @Override
    public void onDestroy() {
        // frame is null if the view was never created.
        if (frame != null) {
            frame.dismissLoading();
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}

/*
 * Sets up each screen in onCreate: the application context, Fresco, analytics and the window's
 * secure flag, then the presenter and model, made by reflection from the class's type arguments.
 * setLayout runs before the presenter is joined, so views bound in it (setView binds them) exist
 * when the presenter's onStart runs. onCreate2 and processData follow. The frame field is set only
 * by setView, and the header and page methods use it without a check, so they need setView to have
 * run. Loading and page calls go through runOnUiThread, so a presenter may make them from a worker
 * thread.
 */
package com.velrarex.tron_base.frame.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velrarex.tron_base.R;
import com.velrarex.tron_base.frame.interfaces.OnMainThread;
import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.tron_base.frame.view.itoast.ToastUtils;

import butterknife.ButterKnife;

/**
 * Base of every screen: creates its presenter P and model M from the type arguments and joins
 * them, puts the layout from setLayout() in the frame of its header type, binds the views, then
 * runs onCreate2() and processData().
 */
public abstract class BaseActivity<P extends BasePresenter, M extends BaseModel> extends AppCompatActivity
        implements BaseView {
    protected P mPresenter;
    protected M mModel;
    protected Context mContext;
    protected FirebaseAnalytics mFirebaseAnalytics;
    private ScreenFrame frame;
    /**
     * Application context that Fresco was last started with, shared by all screens and compared by
     * identity.
     */
    private static Context frescoApp;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AppContextUtil.init(this);
        initFresco(getApplicationContext());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The flag is cleared unless a subclass overrides keepSecureFlag to return true; clearing
        // a flag that is not set changes nothing.
        if (!keepSecureFlag()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Index 0 is P and index 1 is M; either one is null when no class in the chain gives a
        // concrete class at that position.
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);
        setLayout();
        // setVM stores the view and the model, then calls the presenter's onStart; mModel may
        // still be null here.
        if (mPresenter != null) {
            mPresenter.setVM(this, mModel);
        }
        onCreate2(savedInstanceState);
        processData();
    }

    /**
     * Fresco (the lists' image views) starts with the first screen of the running app: there is no
     * Application class to start it.
     */
    private static void initFresco(Context app) {
        // Later screens pass the same application context and skip this. A different one shuts the
        // running Fresco down before it is started again with the new context.
        if (frescoApp != app) {
            if (Fresco.hasBeenInitialized()) {
                Fresco.shutDown();
            }
            Fresco.initialize(app, null, null, false);
            frescoApp = app;
        }
    }

    protected abstract void setLayout();

    protected abstract void processData();

    public void onCreate2(Bundle savedInstanceState) {
    }

    protected boolean keepSecureFlag() {
        return false;
    }

    /**
     * Always framed, so the loading, error and no-data pages exist. headerType picks the header: 0
     * gives none, 3 gives title and right text, and any other value gives the title bar.
     */
    protected void setView(int layoutResId, int headerType) {
        frame = new ScreenFrame(this, null, layoutResId, headerType, true, new ScreenFrame.Clicks() {
            @Override
            public void onLeft() {
                onLeftButtonClick();
            }

            @Override
            public void onRightButton() {
                onRightButtonClick();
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
        setContentView(frame.root);
        // Binding after setContentView lets ButterKnife find the screen's views inside frame.root.
        ButterKnife.bind(this);
        // The header's right text stays the header's, also where a screen binds a click to it.
        View rightText = frame.root.findViewById(R.id.tv_right);
        if (rightText != null) {
            rightText.setOnClickListener(v -> onRightTextClick());
        }
    }

    protected void onLeftButtonClick() {
    }

    protected void onRightButtonClick() {
    }

    protected void onRightTextClick() {
    }

    /**
     * Only shows the loading page; nothing is requested again unless a subclass overrides this.
     */
    public void onReLoadButtonClick() {
        frame.showLoadingPage();
    }

    public void setHeaderBar(String title) {
        frame.setTitle(title);
    }

    /** Title and a label on the right button. */
    public void setHeaderBar(String title, String rightText) {
        frame.setTitle(title);
        frame.setText(R.id.tv_common_right, rightText);
    }

    /** Title and the right text, which calls onRightTextClick(). */
    public void setHeaderBarAndRightTv(String title, String rightText) {
        frame.setTitle(title);
        frame.setText(R.id.tv_right, rightText);
        // setText shows tv_right itself; this line shows the container that holds it.
        frame.setVisible(R.id.ll_common_right, true);
    }

    public void setRightTextShow(boolean show) {
        frame.setVisible(R.id.ll_common_right, show);
    }

    /** The step label under the title. */
    public void setCommonTitle2(String title) {
        frame.setText(R.id.tv_common_title2, title);
    }

    /**
     * Where the header has no rl_common_header, the header slot fl_base_header stands in; the
     * title is null when neither title view exists.
     */
    public HeaderHolder getHeaderHolder() {
        return new HeaderHolder(frame.headerView(), frame.title());
    }

    @Override
    public Context getIContext() {
        return this;
    }

    @Override
    public void showLoading(String msg) {
        // runOnUiThread runs the lambda at once on the main thread and posts it from any other
        // thread.
        runOnUiThread(() -> frame.showLoading(msg));
    }

    @Override
    public void dismissLoading() {
        runOnUiThread(() -> frame.dismissLoading());
    }

    public void dismissLoadingDialog() {
        dismissLoading();
    }

    @Override
    public void showLoadingPage() {
        runOnUiThread(() -> frame.showLoadingPage());
    }

    @Override
    public void dismissLoadingPage() {
        runOnUiThread(() -> frame.dismissPage());
    }

    @Override
    public void showErrorPage() {
        runOnUiThread(() -> frame.showErrorPage());
    }

    @Override
    public void showNoDatasPage() {
        runOnUiThread(() -> frame.showNoDataPage());
    }

    public void Toast(String msg) {
        ToastUtils.show(msg);
    }

    public void go(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    @Override
    public void go(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void runOnUIThread(OnMainThread onMainThread) {
        runOnUiThread(onMainThread::doInUIThread);
    }

    @Override
    protected void onDestroy() {
        // frame is null when setLayout never called setView; the dialog is closed before the
        // window goes.
        if (frame != null) {
            frame.dismissLoading();
        }
        if (mPresenter != null) {
            // Clears the presenter's RxManager, which cancels its requests and bus subscriptions,
            // and drops its view.
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}

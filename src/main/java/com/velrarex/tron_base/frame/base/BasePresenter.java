package com.velrarex.tron_base.frame.base;

import com.velrarex.tron_base.frame.utils.RxManager;

import io.reactivex.disposables.Disposable;

/** Presenter of a screen: joined to its model and view by the base screens, then started. */
public abstract class BasePresenter<M extends BaseModel, V extends BaseView> {
    public RxManager mRxManager = new RxManager();
    protected V mView;
    protected M mModel;

    /**
     * Called by the base screens once the views are bound. It starts the presenter.
     */
    public void setVM(V view, M model) {
        mView = view;
        mModel = model;
        onStart();
    }

    protected abstract void onStart();

    protected void addDisposable(Disposable disposable) {
        mRxManager.add(disposable);
    }

    public void onDestroy() {
        mRxManager.clear();
        // After this, mView is null, and a result that arrives later must not use it.
        mView = null;
    }
}

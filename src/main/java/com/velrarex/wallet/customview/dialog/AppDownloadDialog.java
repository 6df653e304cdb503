/*
 * Shows a progress dialog that downloads an update APK, checks the file against the MD5 and RSA
 * values in the update data, and then hands it to the system installer. show() stores a primary
 * URL, a backup URL and a line flag. Below API 33 it asks for storage permissions through
 * PermissionHelper; on newer versions it calls requestPermissionsSuccess directly, and either path
 * reaches downloadApk. On API 26+, downloadApk first checks the unknown-source install permission
 * and sends the user to settings when it is missing, so the host Activity must forward
 * onActivityResult and onRequestPermissionsResult for the flow to resume. Download callbacks drive
 * the progress bar and switch the view between its normal and failed states, while the retry,
 * cancel and switch-line buttons each stop the running download before acting.
 */
package com.velrarex.wallet.customview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.velrarex.tron_base.frame.utils.LogUtils;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.update.UpdateOutput;
import com.velrarex.wallet.business.tabassets.web.CommonWebActivityV3;
import com.velrarex.wallet.business.tabassets.web.WebOptions;
import com.velrarex.wallet.config.AppConstant;
import com.velrarex.wallet.config.TronConfig;
import com.velrarex.wallet.customview.ConfirmCustomPopupView;
import com.velrarex.wallet.interfaces.PermissionInterface;
import com.velrarex.wallet.utils.ApkCheck;
import com.velrarex.wallet.utils.AppUtils;
import com.velrarex.wallet.utils.DownloadUtils;
import com.velrarex.wallet.utils.PermissionHelper;
import com.velrarex.wallet.utils.SentryUtil;
import com.velrarex.wallet.utils.ToastUtil;
import com.velrarex.wallet.utils.UIUtils;

import org.velrarex.walletserver.StringTronUtil;

public class AppDownloadDialog implements PermissionInterface {
    /**
     * Request code for the unknown-sources settings screen; onActivityResult resumes the download
     * only when this code comes back, and it differs from the code returned by
     * getPermissionsRequestCode.
     */
    private static final int RequestCode = 10086;
    private static final String TAG = "AppDownloadDialog";

    Context mContext;
    @BindView(R.id.tv_desc)
    TextView mDescTv;
    @BindView(R.id.progressbar_download)
    ProgressBar mDownloadProgressBar;
    @BindView(R.id.ll_window)
    View mWindowLayout;
    @BindView(R.id.ll_btn)
    View mBtnLayout;
    @BindView(R.id.tv_switch_line)
    TextView mSwitchLine;

    /**
     * mDownLoadUrl is the primary line and mBackupUrl the second; mIsMainCNUrl picks between them
     * when downloadApk gets an empty URL, and downloadApkByOtherLine flips it.
     */
    String mBackupUrl;
    String mDownLoadUrl;
    boolean mIsMainCNUrl;

    private final Dialog dialog;
    private PermissionHelper mPermissionHelper;

    /**
     * Supplies internal_apk_md5 and internal_apk_rsa for verifying the downloaded file.
     */
    private UpdateOutput.DataBean updateData;

    public AppDownloadDialog(Context context, UpdateOutput.DataBean updateData) {
        this.mContext = context;
        this.updateData = updateData;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_upgrade_progress, null);
        // Binding must happen before any method touches the bound views.
        ButterKnife.bind(this, view);
        dialog = new Dialog(context, R.style.loading_dialog);
        // Sets both cancel flags to true; the later call turns off only outside-touch cancel, so
        // the dialog ends up closable with Back but not by tapping outside it.
        setCanceledOnTouchOutside(true);
        dialog.setContentView(view,
                new ViewGroup.LayoutParams(UIUtils.getWindowWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(false);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Sets outside-touch and Back cancellation together and returns this for chaining.
     */
    public AppDownloadDialog setCanceledOnTouchOutside(boolean cancel) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancel);
            dialog.setCancelable(cancel);
        }
        return this;
    }

    public void show(String downloadUrlLine1, String downLoadUrlLine2, boolean isMainCNUrl) {
        // An empty first URL closes the dialog without storing any URL or starting a download; the
        // second URL may be empty.
        if (TextUtils.isEmpty(downloadUrlLine1)) {
            dismiss();
            return;
        }

        // Dismissing first means a second call re-shows the same dialog instead of stacking
        // another.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();

        this.mDownLoadUrl = downloadUrlLine1;
        this.mBackupUrl = downLoadUrlLine2;
        this.mIsMainCNUrl = isMainCNUrl;
        LogUtils.d(TAG, "download url:" + downloadUrlLine1);
        // The cast requires the dialog to be built with an Activity context; any other Context
        // throws ClassCastException here.
        mPermissionHelper = new PermissionHelper((Activity) mContext, this);
        // From API 33 on, no storage permission is requested and the download starts at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            mPermissionHelper.requestPermissions();
        } else {
            this.requestPermissionsSuccess();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * On API 26+ the installer runs only if this app may request package installs; otherwise a
     * toast appears and settings open, and on return onActivityResult restarts the download rather
     * than the install.
     */
    private void installApkO(Context context, String savePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean canRequestPackageInstalls = mContext.getPackageManager().canRequestPackageInstalls();
            if (canRequestPackageInstalls) {
                LogUtils.i(TAG, "8.0 The phone already has an installation Permission of application from unknown source, install directly！");
                AppUtils.installApk(context, savePath);
            } else {
                ToastUtil.getInstance().showToast(mContext, mContext.getResources().getString(R.string.permission_unknown_desc));
                startInstallPermissionSettingActivity();
            }
        } else {
            AppUtils.installApk(context, savePath);
        }
    }

    private void startInstallPermissionSettingActivity() {
        // Opens this package's unknown-sources settings page; the result comes back through
        // onActivityResult with RequestCode.
        Uri packageURI = Uri.parse("package:" + AppUtils.getAppPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        ((Activity) mContext).startActivityForResult(intent, RequestCode);
    }

    /**
     * An empty argument falls back to the primary or backup URL per mIsMainCNUrl, then to
     * internal_update_url from TronConfig; for example, null with mIsMainCNUrl false and an empty
     * mBackupUrl downloads internal_update_url.
     */
    public void downloadApk(String down_url) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Starting from false means an exception in the check is treated as missing permission
            // and sends the user to settings.
            boolean canRequestPackageInstalls = false;
            try {
                canRequestPackageInstalls = mContext.getPackageManager().canRequestPackageInstalls();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!canRequestPackageInstalls) {
                ToastUtil.getInstance().showToast(mContext, mContext.getResources().getString(R.string.permission_unknown_desc));
                startInstallPermissionSettingActivity();
                return;
            }
        }
        // Hides the retry, cancel and switch buttons and restores the normal text before the
        // download starts.
        refreshForStatus(false);
        try {
            if (StringTronUtil.isNullOrEmpty(down_url)) {
                if (mIsMainCNUrl) {
                    down_url = mDownLoadUrl;
                } else {
                    down_url = mBackupUrl;
                }
                if (StringTronUtil.isNullOrEmpty(down_url)) {
                    down_url = TronConfig.updateOutput.data.internal_update_url;
                }
            }
            // The file is written to APK_FILE_PATH plus APK_FILE_NAME, the same path that
            // onDownloadSuccess verifies.
            DownloadUtils.getInstance().download(down_url, AppConstant.APK_FILE_PATH, AppConstant.APK_FILE_NAME, new DownloadUtils.OnDownloadListener() {
                @Override
                public void onDownloadSuccess() {
                    LogUtils.i(TAG, " Congratulations on your successful download and installation！==" + AppConstant.APK_FILE_PATH + AppConstant.APK_FILE_NAME);
                    // download success, check and install
                    String filePth = AppConstant.APK_FILE_PATH + AppConstant.APK_FILE_NAME;
                    // Only a file that passes the MD5 and RSA check reaches the installer.
                    boolean isValidApk = ApkCheck.apkVerify(updateData.internal_apk_md5, updateData.internal_apk_rsa, filePth);
                    if (isValidApk) {
                        // check success , install apk file
                        installApkO(mContext, filePth);
                    } else {
                        // check failed, alert warning message
                        ConfirmCustomPopupView.getBuilder(mContext)
                                .setTitle(mContext.getResources().getString(R.string.security_alert))
                                .setInfo(mContext.getResources().getString(R.string.apk_security_info))
                                .setConfirmText(mContext.getResources().getString(R.string.apk_security_down))
                                .setShowCancelBtn(false)
                                .setShowClose(true)
                                .setAutoDismissOutSide(false)
                                .setPopupCallback(new XPopupCallback() {
                                    @Override
                                    public void onShow(BasePopupView popupView) {

                                    }

                                    @Override
                                    public void onDismiss(BasePopupView popupView) {

                                    }

                                    @Override
                                    public void onCreated(BasePopupView popupView) {
                                        // The close icon gets its dismiss handler here, once the
                                        // popup's views exist.
                                        popupView.findViewById(R.id.iv_close).setOnClickListener(view -> popupView.dismiss());
                                    }

                                    @Override
                                    public void beforeShow(BasePopupView popupView) {

                                    }

                                    @Override
                                    public boolean onBackPressed(BasePopupView popupView) {
                                        // Returning false does not consume the Back press.
                                        return false;
                                    }

                                    @Override
                                    public void beforeDismiss(BasePopupView popupView) {

                                    }
                                })
                                .setConfirmListener(view -> {
                                    WebOptions webOptions = new WebOptions.WebOptionsBuild().addCode(-2).build();
                                    if (webOptions != null) {
                                        webOptions.setNeedOutside(true);
                                    }
                                    CommonWebActivityV3.start(mContext, "https://www.wallet-home.example/", "", false, webOptions);
                                }).build().show();
                    }
                    // The progress dialog closes after either branch, install or warning.
                    dismiss();
                }

                @Override
                public void onDownloading(DownloadUtils.ProgressInfo progressInfo) {
                    // Unfinished reports move the bar; a report marked finished closes the dialog.
                    if (!progressInfo.isFinish()) {
                        LogUtils.i(TAG, "download progress:" + progressInfo.getPercent());
                        mDownloadProgressBar.setProgress(progressInfo.getPercent());
                    } else {
                        LogUtils.i(TAG, "download progress success");
                        dismiss();
                    }
                }

                @Override
                public void onDownloadFailed() {
                    // Brings back the buttons so the user can retry, cancel or switch lines.
                    refreshForStatus(true);
                }

                @Override
                public void onDownloadCanceled() {
                    // A cancel only resets the bar to 0 and leaves the text and buttons as they
                    // were.
                    mDownloadProgressBar.setProgress(0);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Reports the URL that could not start the download.
            SentryUtil.captureException(new Exception("down_url error :  " + down_url));
            // A download that cannot start shows the failed state with its buttons.
            refreshForStatus(true);
        }
    }

    /**
     * isFail true shows the buttons, red failure text and the gray bar drawable; false hides the
     * buttons and restores the normal text, color and drawable.
     */
    private void refreshForStatus(boolean isFail) {
        String desc;
        if (isFail) {
            mBtnLayout.setVisibility(View.VISIBLE);
            desc = mContext.getResources().getString(R.string.upgrade_fail_desc);
            mDescTv.setTextColor(mContext.getResources().getColor(R.color.red_EC));
            mDownloadProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.downloadapk_progressbar_gray_bg));
        } else {
            mBtnLayout.setVisibility(View.GONE);
            desc = mContext.getResources().getString(R.string.upgrade_desc);
            mDescTv.setTextColor(mContext.getResources().getColor(R.color.black_6d));
            mDownloadProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.downloadapk_progressbar_bg));
        }
        mDescTv.setText(desc);
    }

    /**
     * Every button stops the current download first so that a new one never runs alongside it.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_retry, R.id.tv_switch_line})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_retry:
                DownloadUtils.getInstance().stop();
                // Retry passes the primary URL, which is non-empty after show(), so it uses the
                // primary line even after a line switch.
                downloadApk(mDownLoadUrl);
                break;
            case R.id.tv_cancel:
                DownloadUtils.getInstance().stop();
                dismiss();
                break;
            case R.id.tv_switch_line:
                DownloadUtils.getInstance().stop();
                // The switch goes ahead only if DownloadUtils reports no pending call after the
                // stop; otherwise the tap does nothing.
                if (DownloadUtils.getInstance().isDownloadCallEmpty()) {
                    downloadApkByOtherLine();
                }
                break;
        }
    }

    /**
     * Flips the line flag and relabels the button with the other line's name; for example, true
     * becomes false, the label becomes switch_singapore_line and mBackupUrl is downloaded, or
     * internal_update_url if mBackupUrl is empty.
     */
    private void downloadApkByOtherLine() {
        if (mIsMainCNUrl) {
            mIsMainCNUrl = false;
            mSwitchLine.setText(R.string.switch_singapore_line);
            downloadApk(mBackupUrl);
        } else {
            mIsMainCNUrl = true;
            mSwitchLine.setText(R.string.switch_us_line);
            downloadApk(mDownLoadUrl);
        }
    }

    @Override
    public String[] getPermissions() {
        // Requested through PermissionHelper only below API 33.
        return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    }

    @Override
    public int getPermissionsRequestCode() {
        return 1000;
    }

    @Override
    public void requestPermissionsSuccess() {
        downloadApk(mDownLoadUrl);
    }

    @Override
    public void requestPermissionsFail() {
        // Denial closes the dialog without downloading.
        dialog.dismiss();
    }

    /**
     * Must be forwarded from the host Activity; it is handled only while the dialog is showing,
     * which also means show() has already created mPermissionHelper.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (dialog != null && dialog.isShowing()) {
            if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            }
        }
    }

    /**
     * Must be forwarded from the host Activity; after returning from settings it checks the
     * permission again on API 26+, and if it is still missing shows a toast and closes, otherwise
     * restarts the download from the primary URL.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean canRequestPackageInstalls = mContext.getPackageManager().canRequestPackageInstalls();
                if (!canRequestPackageInstalls) {
                    ToastUtil.getInstance().showToast(mContext, mContext.getResources().getString(R.string.access_error_new_version_install_failed));
                    dialog.dismiss();
                    return;
                }
            }
            downloadApk(mDownLoadUrl);
        }
    }
}

/*
 * Builds a screen's view tree either as the bare layout or as layout_base, with the header
 * inflated into its slot, the layout placed in the content area, and a page overlay holding the
 * loading, error and no-data views. Every lookup by id tolerates a missing view, so the same
 * setters serve all header variants and the bare case. Pages are shown one at a time through
 * showPage, and the loading dialog is made on first use and then reused.
 */
package com.velrarex.tron_base.frame.base;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrarex.tron_base.R;
import com.velrarex.tron_base.frame.view.LoadingDialog;

/**
 * The frame the base screens put a layout in: a header bar by type (none for 0, title and right
 * text for 3, title for the others), the content, and the loading, error and no-data pages over it.
 */
class ScreenFrame {
    /** Header bar clicks and the error page's reload button. */
    interface Clicks {
        void onLeft();

        void onRightButton();

        void onRightText();

        void onReload();
    }

    final View root;
    /**
     * All four are null together in the bare case, so showPage checks page alone.
     */
    private final View page;
    private final View pageLoading;
    private final View pageError;
    private final View pageNoData;
    private final Context context;
    private LoadingDialog loadingDialog;

    /**
     * With framed false and no header, the layout itself is the root and there are no pages.
     */
    ScreenFrame(Context context, ViewGroup parent, int layoutResId, int headerType, boolean framed, Clicks clicks) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (!framed && headerType == 0) {
            root = inflater.inflate(layoutResId, parent, false);
            page = pageLoading = pageError = pageNoData = null;
            // Only wired when the screen's own layout has ll_common_left.
            setClick(R.id.ll_common_left, v -> clicks.onLeft());
            return;
        }
        root = inflater.inflate(R.layout.layout_base, parent, false);
        ViewGroup header = root.findViewById(R.id.fl_base_header);
        if (headerType != 0) {
            // Header type 3 inflates the right-text header, and any other non-zero type inflates
            // the common one; passing the slot as parent attaches it.
            inflater.inflate(headerType == 3 ? R.layout.layout_header_right : R.layout.layout_header_common, header);
        }
        ViewGroup content = root.findViewById(R.id.fl_base_content);
        // Index 0 draws the content first, so the container's other children are drawn over it.
        content.addView(inflater.inflate(layoutResId, content, false), 0);
        page = root.findViewById(R.id.fl_base_page);
        pageLoading = root.findViewById(R.id.pb_page_loading);
        pageError = root.findViewById(R.id.ll_page_error);
        pageNoData = root.findViewById(R.id.tv_page_nodata);
        // btn_reload is looked up without a check, so layout_base must contain it.
        root.findViewById(R.id.btn_reload).setOnClickListener(v -> clicks.onReload());
        setClick(R.id.ll_common_left, v -> clicks.onLeft());
        setClick(R.id.tv_common_right, v -> clicks.onRightButton());
        setClick(R.id.ll_common_right, v -> clicks.onRightText());
    }

    private void setClick(int id, View.OnClickListener listener) {
        View v = root.findViewById(id);
        if (v != null) {
            v.setOnClickListener(listener);
        }
    }

    /** The title view: the common header's, or the right-text header's. */
    TextView title() {
        TextView title = root.findViewById(R.id.tv_common_title);
        // Null when neither id is found under root.
        return title != null ? title : root.findViewById(R.id.tv_title);
    }

    View headerView() {
        View header = root.findViewById(R.id.rl_common_header);
        return header != null ? header : root.findViewById(R.id.fl_base_header);
    }

    void setTitle(String title) {
        TextView tv = title();
        if (tv != null) {
            tv.setText(title);
        }
    }

    void setText(int id, String text) {
        TextView tv = root.findViewById(id);
        if (tv != null) {
            tv.setText(text);
            // Setting text also makes the view visible; hiding it again takes setVisible.
            tv.setVisibility(View.VISIBLE);
        }
    }

    void setVisible(int id, boolean visible) {
        View v = root.findViewById(id);
        if (v != null) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * For example, showPage(pageError) shows the overlay and the error view and hides the loading
     * and no-data views; null hides the overlay, whichever page was up.
     */
    void showPage(View which) {
        if (page == null) {
            return;
        }
        page.setVisibility(which == null ? View.GONE : View.VISIBLE);
        pageLoading.setVisibility(which == pageLoading ? View.VISIBLE : View.GONE);
        pageError.setVisibility(which == pageError ? View.VISIBLE : View.GONE);
        pageNoData.setVisibility(which == pageNoData ? View.VISIBLE : View.GONE);
    }

    void showLoadingPage() {
        showPage(pageLoading);
    }

    void showErrorPage() {
        showPage(pageError);
    }

    void showNoDataPage() {
        showPage(pageNoData);
    }

    void dismissPage() {
        showPage(null);
    }

    void showLoading(String msg) {
        // A finishing activity gets no dialog; a context that is not an Activity is not checked.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        // The same dialog is reused, and each call shows it with the new message.
        loadingDialog.show(msg);
    }

    void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}

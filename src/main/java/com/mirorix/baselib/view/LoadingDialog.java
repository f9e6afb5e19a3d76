/*
 * Shows the dialog_loading layout in a wrap-content PopupWindow centred on the activity's decor
 * view. The context must be an Activity, because show casts it. dismiss acts only when a popup
 * exists and is showing, so calling it before any show does nothing.
 */
package com.mirorix.baselib.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mirorix.baselib.R;

public class LoadingDialog {

    PopupWindow popupWindow;

    private Context mContext;
    private View mView;

    public LoadingDialog(Context context) {
        this.mContext = context;

    }

    public void show() {
        Activity activity = (Activity) mContext;
        View rootview = activity.getWindow().getDecorView();
        // Each call dismisses any previous popup, then creates a new one.
        dismiss();
        popupWindow = new PopupWindow();
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so the popup does not take input focus from the activity window.
        popupWindow.setFocusable(false);
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_loading, null);
        popupWindow.setContentView(mView);
        popupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

}

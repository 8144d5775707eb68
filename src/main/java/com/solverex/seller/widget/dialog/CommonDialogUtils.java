/*
 * Static shortcuts that build, configure, create and show a CommonTextDialog in one call,
 * returning it so the caller can dismiss it later. The shorter overloads fill in labels from
 * string resources and feed the ten-argument version, which never allows outside-touch cancel. The
 * eleven-argument version also passes the back-key choice to the dialog and lets the caller choose
 * outside-touch behaviour.
 */
package com.solverex.seller.widget.dialog;

import android.app.Activity;
import android.view.View;

import com.solverex.seller.R;

public class CommonDialogUtils {
    /**
     * Both buttons are shown with the default cancel and OK labels; only the positive click is
     * customised.
     */
    public static CommonTextDialog showCommonDialogText(Activity context, String title, String content, View.OnClickListener mPositionClickListener) {
        return showCommonDialogText(context, title, content, context.getString(R.string.cancel), context.getString(R.string.ok), true, true, false, null, mPositionClickListener);
    }

    public static CommonTextDialog showCommonDialogText(Activity context, String title, String content, String cancelTxt, String positiveBtnTxt, View.OnClickListener mPositionClickListener) {
        return showCommonDialogText(context, title, content, cancelTxt, positiveBtnTxt, true, true, false, null, mPositionClickListener);
    }

    /**
     * Only the positive button is shown because the cancel flag is false; the cancel label still
     * comes from resources.
     */
    public static CommonTextDialog showCommonDialogText(Activity context, String title, String content, String positiveBtnTxt, View.OnClickListener mPositionClickListener) {
        return showCommonDialogText(context, title, content, context.getString(R.string.cancel), positiveBtnTxt, false, true, false, null, mPositionClickListener);
    }

    public static CommonTextDialog showCommonDialogText(Activity context, String title, String content, String cancelTxt, String positiveBtnTxt, boolean isShowCancelBtn, boolean isShowPositiveBtn, boolean monitorBackKey, View.OnClickListener mCancelClickListener, View.OnClickListener mPositionClickListener) {
        CommonTextDialog commonTextDialog = new CommonTextDialog(context);
        commonTextDialog.setTitle(title);
        commonTextDialog.setText(content);
        commonTextDialog.setCancelButtonText(cancelTxt);
        commonTextDialog.setPositionButtonText(positiveBtnTxt);
        commonTextDialog.setPositiveButtonVisible(isShowPositiveBtn);
        commonTextDialog.setCancelButtonVisible(isShowCancelBtn);
        commonTextDialog.setCanceledOnTouchOutside(false);
        // A null listener is skipped, so cancel keeps its default dismiss; a supplied positive
        // listener is not wrapped, so it must dismiss the returned dialog itself if the dialog
        // should close.
        if (mPositionClickListener != null) {
            commonTextDialog.setOnPositiveClickListener(mPositionClickListener);
        }
        if (mCancelClickListener != null) {
            commonTextDialog.setOnCancelClickListener(mCancelClickListener);
        }
        // Visibility and title flags set above take effect only here, so create must follow all
        // setters and come before show.
        commonTextDialog.create();
        commonTextDialog.show();
        return commonTextDialog;
    }

    public static CommonTextDialog showCommonDialogText(Activity context, String title, String content, String cancelTxt, String positiveBtnTxt, boolean isShowCancelBtn, boolean isShowPositiveBtn, boolean monitorBackKey, boolean isCanceledOnTouchOutside, View.OnClickListener mCancelClickListener, View.OnClickListener mPositionClickListener) {
        // This constructor forwards monitorBackKey; when it is false the dialog ignores the back
        // key.
        CommonTextDialog commonTextDialog = new CommonTextDialog(context, monitorBackKey);
        commonTextDialog.setTitle(title);
        commonTextDialog.setText(content);
        commonTextDialog.setCancelButtonText(cancelTxt);
        commonTextDialog.setPositionButtonText(positiveBtnTxt);
        commonTextDialog.setPositiveButtonVisible(isShowPositiveBtn);
        commonTextDialog.setCancelButtonVisible(isShowCancelBtn);
        commonTextDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        if (mPositionClickListener != null) {
            commonTextDialog.setOnPositiveClickListener(mPositionClickListener);
        }
        if (mCancelClickListener != null) {
            commonTextDialog.setOnCancelClickListener(mCancelClickListener);
        }
        commonTextDialog.create();
        commonTextDialog.show();
        return commonTextDialog;
    }
    
}

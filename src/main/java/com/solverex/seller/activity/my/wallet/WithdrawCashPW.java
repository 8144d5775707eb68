/*
 * Shows a full-screen popup with the withdrawal amount and collects a payment password in a grid
 * password view. The constructor inflates and binds the layout, shows the popup at the top of the
 * anchor, and posts a task that waits briefly and then clicks the password view. When the grid is
 * filled, the popup closes and the password goes to the listener. The close icon dismisses the
 * popup without any callback.
 */
package com.solverex.seller.activity.my.wallet;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.app.AngApplication;
import com.solverex.seller.widget.gridpasswordview.GridPasswordView;

/**
 * 提现输入密码弹框
 **/

public class WithdrawCashPW implements View.OnClickListener, GridPasswordView.OnPasswordChangedListener {

    private PopupWindow popupWindow;
    private Context context;
    private View anchorView;
    private Handler handler;
    private OnPswCheckListener listener;
    private ImageView closeImage;
    private TextView moneyText;
    private GridPasswordView passwordView;

    private String amount;

    /**
     * Receives the full password once input finishes, after the popup is dismissed.
     */
    public interface OnPswCheckListener {
        void OnPswCheck(String psw);
    }

    /**
     * Construction alone displays the popup. The amount is shown as given, prefixed with a
     * currency sign, so callers pass an already formatted string.
     */
    public WithdrawCashPW(Context context, View anchorView, String amount, Handler handler, OnPswCheckListener listener) {
        this.context = context;
        this.anchorView = anchorView;
        this.amount = amount;
        this.handler = handler;
        this.listener = listener;
        View view = LayoutInflater.from(AngApplication.getContext()).inflate(R.layout.pw_withdraw_cash, null);
        bindViews(view);

        // Focusable, so the popup takes key input; a non-null background lets touches outside it
        // dismiss it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(this.anchorView,
                Gravity.TOP, 0, 0);
        //软键盘延迟弹出
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
                // Runs on the handler's thread after the 100 ms sleep, once the popup is already
                // showing.
                passwordView.performClick();
            }
        });
    }

    private void bindViews(View view) {
        closeImage = (ImageView) view.findViewById(R.id.iv_close);
        moneyText = (TextView) view.findViewById(R.id.tv_money);
        passwordView = (GridPasswordView) view.findViewById(R.id.gpv_password);

        moneyText.setText("¥" + amount);
        closeImage.setOnClickListener(this);
        passwordView.setOnPasswordChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Closing this way never calls the listener, so no withdrawal request is sent.
                popupWindow.dismiss();
                break;
        }
    }

    //密码输入回调
    @Override
    public void onTextChanged(String psw) {

    }

    @Override
    public void onInputFinish(String psw) {
        // The popup is dismissed before the listener runs, so the listener's request and later
        // dialogs appear with the popup gone.
        popupWindow.dismiss();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }

            }
        });
        // A null listener just means the password is dropped.
        if (listener != null) {
            listener.OnPswCheck(psw);
        }

    }
}

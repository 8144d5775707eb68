/*
 * Base for dialogs that have a title plus cancel and OK buttons. Each constructor calls init,
 * which looks up the title and the two buttons, makes cancel dismiss the dialog and routes OK to
 * the subclass's clickOk. The window wraps its content, the back key cancels the dialog and
 * outside touches do not.
 */
package com.solverex.seller.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solverex.seller.R;

public abstract class BaseSelectWheelDialog extends Dialog{
    Context context;
    TextView titleView;
    String title;
    Button leftButton;
    Button rightButton;

    public BaseSelectWheelDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * The title is stored even when the title view was not found, and this instance is returned so
     * calls can be chained.
     */
    public BaseSelectWheelDialog setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    public BaseSelectWheelDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public void init(Context context){
        this.context = context;
        titleView = (TextView) findViewById(R.id.title);
        leftButton = (Button) findViewById(R.id.dialog_button_cancel);
        rightButton = (Button) findViewById(R.id.dialog_button_ok);
        // Any of these views may be absent from the current content, so listeners are attached
        // only to buttons that were found.
        if (leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isShowing()) {
                        dismiss();
                    }
                }
            });
        }

        if (rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickOk();
                }
            });
        }
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public BaseSelectWheelDialog(Context context) {
        super(context);
        init(context);
    }

    /**
     * Called for OK clicks; the base class does not dismiss here, so the subclass decides whether
     * to close.
     */
    public abstract void clickOk();
}

/*
 * Handles broadcasts from the push SDK and branches on the intent action. Registration ids and
 * custom messages are only logged, and received notifications have their extra JSON parsed. Opened
 * notifications are passed to routeToMain, which sends a logged-in user to UiLogicActivity on the
 * main tab and anyone else to LoginActivity. A receiver's context is not an activity, so both
 * launch paths set FLAG_ACTIVITY_NEW_TASK.
 */
package com.solverex.seller.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.solverex.seller.R;
import com.solverex.seller.activity.login.LoginActivity;
import com.solverex.seller.manager.AccountManager;
import com.solverex.seller.framework.UiLogicActivity;
import com.solverex.seller.util.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class PushReceiver extends BroadcastReceiver {
    /**
     * Holds the alert text of the last opened notification this instance handled; only the
     * opened-notification branch writes it.
     */
    private String alertText;

    @Override
    public void onReceive(final Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        AppLogger.logMessage("Push onReceive - " + intent.getAction() + ", extras:  bundle:" + bundle.toString());
        // The action is compared with the SDK constants in turn; an action matching none of them
        // reaches the final branch and is only logged.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            AppLogger.logMessage("Push 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

            AppLogger.logMessage("Push 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE) + "," + bundle.getString(JPushInterface.EXTRA_EXTRA));
            String description = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            AppLogger.logMessage("Push 接收到推送下来的通知");
            AppLogger.logMessage("Push 接收到推送下来的通知的ID: " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
            // The payload is parsed only when it is present and not the empty JSON object "{}". A
            // malformed payload is caught and printed instead of escaping the receiver.
            if (bundle.getString(JPushInterface.EXTRA_EXTRA) != null && !"{}".equals(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                try {
                    JSONObject jsonObject = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    int type = jsonObject.optInt("type", -1);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            AppLogger.logMessage("Push 用户点击打开了通知");
            // EXTRA_ALERT is the notification's alert text; it is stored in the field before being
            // logged.
            alertText = bundle.getString(JPushInterface.EXTRA_ALERT);

            AppLogger.logMessage("Push 用户点击打开了通知: " + alertText);

            // Same guard as the received branch: when extras are null or "{}", tapping the
            // notification opens nothing.
            if (bundle.getString(JPushInterface.EXTRA_EXTRA) != null && !"{}".equals(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                //点击通知后的操作
                try {
                    JSONObject jsonObject = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    routeToMain(context,jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            AppLogger.logMessage("Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Called by routeToMain whenever no account is logged in, whatever the payload type.
     */
    private static void openLoginScreen(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Reads "type", defaulting to -1, from the payload. With a logged-in account, -999 starts
     * nothing, while 0 and every other value, including the -1 default, open UiLogicActivity with
     * select_main_tab set to R.id.tab_main. Example: {"type":3} while logged in reaches the
     * default branch and opens the main tab.
     */
    public void routeToMain(Context context, JSONObject jsonData) {
        int type = jsonData.optInt("type", -1);
        String value = jsonData.optString("value", "");
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // Login state is checked before type, so a logged-out user always gets the login screen.
        if (AccountManager.getInstance().isLoggedIn()) {
            switch (type) {
                case -999:
                    break;
                case 0:
                    intent.setClass(context, UiLogicActivity.class);
                    intent.putExtra("select_main_tab", R.id.tab_main);
                    context.startActivity(intent);
                    break;
                default:
                    AppLogger.logDebug("else");
                    intent.setClass(context, UiLogicActivity.class);
                    intent.putExtra("select_main_tab", R.id.tab_main);
                    context.startActivity(intent);
                    break;
            }
        } else {
            openLoginScreen(context);
        }
    }



}

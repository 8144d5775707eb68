/*
 * Stand-in for the WeChat client. Payment cannot be had here: a sent pay request is answered at
 * once, as WeChat's pay result reaches the app, by the broadcast the payment screen listens for,
 * with errCode -2 (the user cancelled) unless a test sets another answer for itself.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    public static int errCode = -2;

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                // This is always true here, whether or not WeChat is installed.
                return true;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return true;
            }

            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                Intent intent = new Intent("ACTION_REVEIVE_PAY_WX_RESULT");
                intent.putExtra("errCode", errCode);
                context.sendBroadcast(intent);
                return true;
            }
        };
    }
}

/*
 * Stand-in for the sharing service's setup call: there is no service to register with here.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context) {
    }
}

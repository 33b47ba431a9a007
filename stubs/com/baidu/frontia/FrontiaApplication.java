package com.baidu.frontia;

import android.content.Context;

/**
 * Stands in for Baidu Frontia's FrontiaApplication (no jar is available). The stand-in push
 * service (com.baidu.android.pushservice.PushManager) runs inside the app and needs no setup, so
 * initialising Frontia has nothing to do.
 */
public class FrontiaApplication {

    public static void initFrontiaApplication(Context context) {
    }
}

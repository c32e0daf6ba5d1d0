/*
 * Empty subclass, so all its behaviour comes from the Umeng WeChat callback activity.
 */
package com.drarenix.errenmajiang.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}

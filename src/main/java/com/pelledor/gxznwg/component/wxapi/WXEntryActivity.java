/*
 * Handles messages delivered through the WechatHandlerActivity base. An app-extend message shows
 * its extInfo as a short toast, and any non-null incoming message relaunches this app through its
 * launcher intent.
 */
package com.pelledor.gxznwg.component.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {
    @Override
    public void onShowMessageFromWXReq(WXMediaMessage req) {
        if (req != null && req.mediaObject != null
                && (req.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) req.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage req) {
        if (req != null) {
            // getLaunchIntentForPackage yields the main launcher entry for the app's own package.
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(intent);
        }
    }


}

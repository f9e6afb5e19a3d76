/*
 * Static helpers that issue GET requests for the chat tag list, a chat tip's weather response and
 * a text search. Each one builds its URL from ClientConfig and hands it, with the caller's
 * callback, to a new GET.
 */
package com.pelledor.gxznwg.component.xtqapi;

import android.content.Context;
import android.net.Uri;

import com.syvaNix.netutils.GET;
import com.syvaNix.netutils.NetUtils;
import com.pelledor.gxznwg.base.BaseObject;

public class Chat extends BaseObject {

    public static final void getTipList(Context context, NetUtils.onNetCallBack back){

        String Url = ClientConfig.chatTagList;
        GET get = new GET(context,Url,false, back);
    }


    public static final void sendTipList(String tipId,String lat,String lon, Context context, NetUtils.onNetCallBack back){

        String Url = ClientConfig.chatTipResponse + "?id=" + tipId + "&lon=" + lon + "&lat=" + lat;
        GET get = new GET(context,Url,false, back);
    }

    public static final void searchList(String content, Context context, NetUtils.onNetCallBack back){

        // Uri.encode escapes content so that spaces and non-ASCII text stay valid in the query
        // string.
        String Url = ClientConfig.searchList + "?content=" + Uri.encode(content) ;
        GET get = new GET(context, Url , false , back);
    }


}

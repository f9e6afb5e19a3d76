/*
 * Static requests for the information types, the full information list and one item's detail, each
 * sent as a GET whose reply goes to the caller's callback.
 */
package com.pelledor.gxznwg.component.xtqapi;

import android.content.Context;

import com.syvaNix.netutils.GET;
import com.syvaNix.netutils.NetUtils;
import com.pelledor.gxznwg.base.BaseObject;

public class InformationApi  extends BaseObject {

    public static final void getInformationType(Context context, NetUtils.onNetCallBack onNetCallBack){
        new GET(context, "http://203.0.113.10:8833/grid/youthSports/getQyhTypeName", false,onNetCallBack);
    }

    public static final void getInformationListAll(Context context, NetUtils.onNetCallBack onNetCallBack){
        new GET(context, "http://203.0.113.10:8833/grid/youthSports/getZiXunList", false,onNetCallBack);
    }
    public static final void getInformationDetail(int id,Context context, NetUtils.onNetCallBack onNetCallBack){
        // id is concatenated onto the query string, so the detail endpoint receives it as its id
        // parameter.
        new GET(context, "http://203.0.113.10:8833/grid/youthSports/getZiXunDetailsById?id="+id, false,onNetCallBack);
    }

}

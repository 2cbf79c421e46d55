/*
 * Starts OAID retrieval only after the user's consent flag is set, and stores a non-empty OAID
 * from the callback in shared preferences under "OAID". Any error while constructing the helper or
 * starting the request is logged rather than thrown.
 */
package com.lorsadex.mobile.thirdSDK.oaid;

import android.app.Application;

import com.lorsadex.mobile.utils.LogUtil;
import com.lorsadex.mobile.utils.sp.SpHelperUtil;

import org.json.JSONObject;

public class MiitHelperUtil {
    private String TAG = "MiitHelperUtil";

    public static void init(final Application application){
        // A missing "is_agree" value counts as false, so the native library is not loaded and the
        // SDK is not touched before consent.
        boolean is_agree=SpHelperUtil.getInstance(application).get("is_agree", false);
        if(!is_agree){
            return ;
        }
        try{
            LogUtil.i("OnIdsAvalid = start");
            MiitHelper msaoaidhelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(String oaid) {
                    LogUtil.i("OnIdsAvalid = "+oaid);
                    try{
                        JSONObject jsonObject = new JSONObject(oaid);
                        String OAID=jsonObject.optString("OAID");
                        // optString yields "" when "OAID" is absent, so an empty or missing id
                        // leaves any previously stored value unchanged.
                        if(!OAID.isEmpty()){
                            SpHelperUtil.getInstance(application).put("OAID",OAID);
                        }
                    }catch (Throwable  e){
                        e.printStackTrace();
                    }
                }
            });
            msaoaidhelper.getDeviceIds(application);

        } catch (Throwable e) {
            LogUtil.e("oaid 获取异常 "+e.toString());
        }
    }
}

/*
 * Forwards game events (login, logout, exit, payment and role-data reports) to the ChituPlatform
 * singleton, passing the activity held in AppActivity.activity with each call. onPay and onReport
 * first build a parameter object from their arguments, then submit it in one platform call. The
 * other three methods pass only the activity. The class keeps no state of its own, so any ordering
 * among these calls is left to the caller and the platform.
 */
package com.cocos.sdk;

import android.util.Log;

import com.lorsadex.game.sdk.ChituPayParams;
import com.lorsadex.game.sdk.ChituUserExtraData;
import com.lorsadex.mobile.ChituPlatform;
import com.cocos.game.AppActivity;

public class ClownFishSdk {
    public static void onExit() {
        ChituPlatform.getInstance().chituExit(AppActivity.activity);
    }

    /**
     * The log line is written before the platform call, so it appears whether or not that call
     * returns normally.
     */
    public static void onLogin() {
        Log.i("ClownFishSdk", "onLogin==========");
        ChituPlatform.getInstance().chituLogin(AppActivity.activity);
    }

    public static void onLogout() {
        ChituPlatform.getInstance().chituLogout(AppActivity.activity);
    }

    public static void onPay(final String SceneName, final int wirelessPayState, final int spriteId, final String spriteObjectName, final String spritePrice, final String productId, final String productName, final String roleName,final String roleId,final String roleLevel, final int vipLevel, final String channelUid, final String serverId,final String ext) {
        Log.i("ClownFishSdk", "onPay==========");
        // Arguments are copied by position, not by name. wirelessPayState becomes the buy count,
        // spriteId the coin count and SceneName the extension. From spritePrice on, each argument
        // fills the next setter, so roleName becomes the product description and ext the VIP
        // field. spriteObjectName is not used.
        ChituPayParams mChituPayParams = new ChituPayParams();
        mChituPayParams.setBuyNum(wirelessPayState);
        mChituPayParams.setCoinNum(spriteId);
        mChituPayParams.setExtension(SceneName);
        mChituPayParams.setPrice(spritePrice);
        mChituPayParams.setProductId(productId);
        mChituPayParams.setProductName(productName);
        mChituPayParams.setProductDesc(roleName);
        mChituPayParams.setRoleId(roleId);
        mChituPayParams.setRoleName(roleLevel);
        mChituPayParams.setRoleLevel(vipLevel);
        mChituPayParams.setServerId(channelUid);
        mChituPayParams.setServerName(serverId);
        mChituPayParams.setVip(ext);
        // The filled object goes to the platform in one call, and nothing here waits for or
        // returns a payment result.
        ChituPlatform.getInstance().chituPay(AppActivity.activity, mChituPayParams);
    }

    public static void onReport(int dataType, String serverID, String serverName, String roleName, String roleId,
                                String roleLevel, String roleCreateTime, int power, String rolePartyId, String rolePartyName,
                                String partyRoleId, String partyRoleName, int professionId, int gender,
                                String professionRoleId, String professionRoleName, int vipLevel) {

        Log.i("ClownFishSdk", "onReport====");
        // Each label is paired with the argument in the same position of the signature. For
        // example, the label level prints the value of roleId, which is the same value the setter
        // below stores as the role level.
        Log.i("ClownFishSdk", String.format("onReport====type%d", dataType));
        Log.i("ClownFishSdk", String.format("onReport====serverId%s", serverID));
        Log.i("ClownFishSdk", String.format("onReport====serverName%s", serverName));
        Log.i("ClownFishSdk", String.format("onReport====roleName%s", roleName));
        Log.i("ClownFishSdk", String.format("onReport====level%s", roleId));
        Log.i("ClownFishSdk", String.format("onReport====roleId%s", roleLevel));
        Log.i("ClownFishSdk", String.format("onReport====coin%s", roleCreateTime));
        Log.i("ClownFishSdk", String.format("onReport====createRoleTime%d", power));
        Log.i("ClownFishSdk", String.format("onReport====guildId%s", rolePartyId));
        Log.i("ClownFishSdk", String.format("onReport====guildName%s", rolePartyName));
        Log.i("ClownFishSdk", String.format("onReport====guildLevel%s", partyRoleId));
        Log.i("ClownFishSdk", String.format("onReport====guildLeader%s", partyRoleName));
        Log.i("ClownFishSdk", String.format("onReport====fight%d", professionId));
        Log.i("ClownFishSdk", String.format("onReport====job%d", gender));
        Log.i("ClownFishSdk", String.format("onReport====jobName%s", professionRoleId));
        Log.i("ClownFishSdk", String.format("onReport====sexName%s", professionRoleName));
        Log.i("ClownFishSdk", String.format("onReport====vip%d", vipLevel));

        // The setters follow the same order as the log lines, so each label above shows which
        // field its argument fills.
        ChituUserExtraData userExtraData = new ChituUserExtraData();
        userExtraData.setDataType(dataType);
        userExtraData.setServerID(serverID);
        userExtraData.setServerName(serverName);
        userExtraData.setRoleName(roleName);
        userExtraData.setRoleLevel(roleId);
        userExtraData.setRoleID(roleLevel);
        userExtraData.setMoneyNum(roleCreateTime);
        userExtraData.setRoleCreateTime(power);
        userExtraData.setGuildId(rolePartyId);
        userExtraData.setGuildName(rolePartyName);
        userExtraData.setGuildLevel(partyRoleId);
        userExtraData.setGuildLeader(partyRoleName);
        userExtraData.setPower(professionId);
        userExtraData.setProfessionid(gender);
        userExtraData.setProfession(professionRoleId);
        userExtraData.setGender(professionRoleName);
        // The profession-role fields and the extension are fixed constants. As a result, the
        // professionRoleId and professionRoleName arguments reach only the profession and gender
        // fields.
        userExtraData.setProfessionroleid(0);
        userExtraData.setProfessionrolename("无");
        userExtraData.setVip(vipLevel);
        userExtraData.setExt("");

        // Submission happens only after every field is set, and nothing is returned to the caller.
        ChituPlatform.getInstance().chituSubmitExtendData(AppActivity.activity,userExtraData);
    }

}

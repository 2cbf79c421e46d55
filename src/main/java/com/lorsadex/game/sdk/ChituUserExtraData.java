/*
 * Holds one role report from the game. ChituPlatform.chituSubmitExtendData reads dataType,
 * serverID and roleID to store the server and role and to mark entering the game.
 * ReqMsgUtil.submitExtendData turns the whole object into JSON under role, so each field name is
 * the key the server receives. Getters exist only for the fields the SDK reads itself; the other
 * fields can only be set here.
 */
package com.lorsadex.game.sdk;

/**
 * A role report from the game (ClownFishSdk.onReport); sent to the server as its fields.
 */
public class ChituUserExtraData {
    /** dataType of the report made when the role enters the game. */
    public static final int TYPE_ENTER_GAME = 3;

    /**
     * Compared with TYPE_ENTER_GAME; any other value only sends the report.
     */
    private int dataType;
    /**
     * Saved as game_sid, as roleID is saved as role_id; chituLogout empties both again.
     */
    private String serverID;
    private String serverName;
    private String roleName;
    /**
     * Text here, while power, vip and roleCreateTime are ints, so the server gets a JSON string
     * for the level and numbers for those.
     */
    private String roleLevel;
    private String roleID;
    private String moneyNum;
    private int roleCreateTime;
    private String guildId;
    private String guildName;
    private String guildLevel;
    private String guildLeader;
    private int power;
    private int professionid;
    private String profession;
    private String gender;
    private int professionroleid;
    private String professionrolename;
    private int vip;
    private String ext;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleCreateTime(int roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setProfessionid(int professionid) {
        this.professionid = professionid;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setProfessionroleid(int professionroleid) {
        this.professionroleid = professionroleid;
    }

    public void setProfessionrolename(String professionrolename) {
        this.professionrolename = professionrolename;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}

/*
 * Carries one purchase from the game to the pay popup, which ChituPlatform.chituPay hands it to.
 * Only price, extension, productName, roleId, roleName and serverId can be read back. These are
 * the fields that ReqMsgUtil.pay takes, along with the username, to build the pay request.
 */
package com.lorsadex.game.sdk;

/**
 * What the game pays for, as ClownFishSdk.onPay fills it.
 */
public class ChituPayParams {
    /**
     * Whole counts held as ints, unlike price, which stays text.
     */
    private int buyNum;
    private int coinNum;
    private String extension;
    /**
     * A String, passed into ReqMsgUtil.pay as text rather than a number.
     */
    private String price;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String serverId;
    private String serverName;
    private String vip;

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}

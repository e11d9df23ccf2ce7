/*
 * Plain mutable holder for one purchase order: the amount, the caller's order id and extra data,
 * the product, and the buying role with its server. Every setter stores its argument unchanged
 * with no validation, so unset strings read back as null and roleLevel as 0.
 */
package com.norretia.juhesdk.middle.data;

/**
 * An order a game passes to JuheSDK.pay; the channel converts it to its own.
 */
public class PayInfo {
    /**
     * Kept as text, so no parsing or rounding happens here; a value such as "6.00" reads back
     * exactly as "6.00".
     */
    private String amount;
    private String cpOrderId;
    /**
     * Free-form text; this class imposes no format on it.
     */
    private String extraParam;
    private String productId;
    private String productName;
    private String roleId;
    private String roleName;
    /**
     * The only numeric field; every other order field is a string.
     */
    private int roleLevel;
    private String serverId;
    private String serverName;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public String getProductId() {
        return productId;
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

    public int getRoleLevel() {
        return roleLevel;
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

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}

/*
 * Holds an order's amount, product, role and server details plus the game's own order id and extra
 * parameter. Parcelable writes the fields to a Parcel and rebuilds them in the same order, so the
 * object can be passed in a Bundle or Intent. Every field except roleLevel is a String, and the
 * amount is kept as text.
 */
package com.brinefen.sdk.imp.middle.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An order a game asks to pay. Parcelable so that it travels to the pay panel in a Bundle.
 */
public class PayInfo implements Parcelable {
    /**
     * Kept as text; PayView shows it unchanged, followed by 元.
     */
    private String amount;
    private String cpOrderId;
    private String extraParam;
    private String productId;
    private String productName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String serverId;
    private String serverName;

    public PayInfo() {
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them. Moving one line, or
     * adding a field on only one side, shifts every value after it.
     */
    protected PayInfo(Parcel in) {
        amount = in.readString();
        cpOrderId = in.readString();
        extraParam = in.readString();
        productId = in.readString();
        productName = in.readString();
        roleId = in.readString();
        roleName = in.readString();
        // The only int, read with readInt to match writeInt; readString here would misalign
        // everything after it.
        roleLevel = in.readInt();
        serverId = in.readString();
        serverName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nulls survive: writeString records null and readString gives it back.
        dest.writeString(amount);
        dest.writeString(cpOrderId);
        dest.writeString(extraParam);
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(roleId);
        dest.writeString(roleName);
        dest.writeInt(roleLevel);
        dest.writeString(serverId);
        dest.writeString(serverName);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Parcelable requires this public static CREATOR to rebuild an instance from a Parcel.
     */
    public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
        @Override
        public PayInfo createFromParcel(Parcel in) {
            return new PayInfo(in);
        }

        @Override
        public PayInfo[] newArray(int size) {
            // Used when an array of these is unparcelled; its slots start as null.
            return new PayInfo[size];
        }
    };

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

/*
 * Plain mutable holder for one role's details: identity, server, level, VIP level, battle points
 * and creation time. Fields start at null or zero, and each setter stores its argument unchanged
 * with no checks, so a field left unset reads back as null or 0.
 */
package com.norretia.juhesdk.middle.data;

/**
 * Role data a game passes to JuheSDK.submitGameData; the channel converts it to its own.
 */
public class GameData {
    /**
     * A long with no unit fixed here; the value is stored and returned exactly as passed.
     */
    private long roleCreateTime;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * A long, so values beyond the int range fit.
     */
    private long battlePoint;
    private int roleLevel;
    private int vipLevel;

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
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

    public long getBattlePoint() {
        return battlePoint;
    }

    public void setBattlePoint(long battlePoint) {
        this.battlePoint = battlePoint;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }
}

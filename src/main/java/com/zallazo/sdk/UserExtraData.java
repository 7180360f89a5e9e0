/*
 * Plain bean of the role data the game submits. ODAgent.submitUserInfo copies each of its six
 * fields into the analytics request.
 */
package com.zallazo.sdk;

/**
 * A role's data as the game submits it (dataType 2 create role, 3 enter game, 4 level up).
 */
public class UserExtraData {

    private int dataType;
    private String roleID;
    private String roleName;
    /**
     * Kept as a String, unlike PayParams, where the role level is an int.
     */
    private String roleLevel;
    /**
     * An int here, while serverName and PayParams' server id are strings; ODAgent sends it as
     * decimal text.
     */
    private int serverID;
    private String serverName;

    public int getDataType() { return dataType; }
    public void setDataType(int dataType) { this.dataType = dataType; }
    public String getRoleID() { return roleID; }
    public void setRoleID(String roleID) { this.roleID = roleID; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public int getServerID() { return serverID; }
    public void setServerID(int serverID) { this.serverID = serverID; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
}

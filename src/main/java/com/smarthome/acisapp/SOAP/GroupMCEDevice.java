/*
 * Identifies a device group by its group id and type code, with a display name carried alongside.
 * It can be built directly or copied from the group fields of a ProductValue, and both equals
 * overloads compare only id and type.
 */
package com.smarthome.acisapp.SOAP;

import java.io.Serializable;

public class GroupMCEDevice implements Serializable {
    private static final long serialVersionUID = 3L;

    private String GroupId;
    private String GroupName;
    private String typeGroup;

    public static final String IR_TYPE = "IR";
    public static final String SE_TYPE = "SE";
    public static final String RE2_TYPE = "RE2";
    public static final String RE3_TYPE = "RE3";
    public static final String RE4_TYPE = "RE4";
    public static final String DC_TYPE = "DC";
    public static final String DI_TYPE = "DI";
    public static final String SO_TYPE = "SO";

    public String getTypeGroup() {
        return typeGroup;
    }

    public void setTypeGroup(String typeGroup) {
        this.typeGroup = typeGroup;
    }

    public GroupMCEDevice(String groupMCEId, String groupMCEName, String typeGroup) {
        this.GroupId = groupMCEId;
        this.GroupName = groupMCEName;
        this.typeGroup = typeGroup;
    }


    /**
     * Copies id, name and type from the product, so equals(aProduct) on the result holds whenever
     * that id and type are non-null.
     */
    public GroupMCEDevice(ProductValue aProduct) {
        this.GroupId = aProduct.getGroupMCEId();
        this.GroupName = aProduct.getGroupName();
        this.typeGroup = aProduct.getTypeGroup();
    }

    /**
     * This is an overload, not an override of Object.equals, so lookups such as ArrayList.contains
     * still compare by identity; the name is ignored, and a null id or type on this object throws
     * NullPointerException.
     */
    public boolean equals(GroupMCEDevice o) {
        return (this.GroupId.equals(o.GroupId) && this.typeGroup.equals(o.typeGroup));
    }

    public boolean equals(ProductValue aProduct) {
        return (this.GroupId.equals(aProduct.getGroupMCEId()) && this.typeGroup.equals(aProduct.getTypeGroup()));
    }

    @Override
    public String toString() {
        return " GroupId = " + GroupId +
                "  GroupName =  " + GroupName
                ;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        this.GroupId = groupId;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        this.GroupName = groupName;
    }
}

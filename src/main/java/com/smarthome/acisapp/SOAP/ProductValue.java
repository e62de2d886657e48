/*
 * Describes one device button placed on a layout: its group identity fields, position and size, an
 * icon type, and the corners of its area below the title bar. The constructor chain fills defaults
 * (icon type 0, position 400,240, size 160,160) and derives the corners from the size. Equality
 * and hashing rest only on the key built by getButtonUpdateName.
 */
package com.smarthome.acisapp.SOAP;

import com.smarthome.acisapp.configs.Point;

import java.io.Serializable;

public class ProductValue implements Serializable {
    private static final long serialVersionUID = 3L;

    private String ButtonProductId;
    private String Name;
    private String GroupMCEId;
    private String GroupName;
    private String REIndex;
    /**
     * Corners of the area under the title, relative to the button's own origin; they are derived
     * once in the constructor and change afterwards only through their setters.
     */
    private Point TopLeft;
    private Point TopRight;
    private Point BottomLeft;
    private Point BottomRight;
    private Point position;
    public int heightTitle;
    private Point size;
    private String typeGroup;
    public boolean isShowName ;
    public String getTypeGroup() {
        return typeGroup;
    }

    public void setTypeGroup(String typeGroup) {
        this.typeGroup = typeGroup;
    }

    private int typeIcon;

    public ProductValue(String ButtonProductId, String Name, String GroupMCEId, String GroupName, String REIndex, String typeGroup) {
        this(ButtonProductId, Name, GroupMCEId, GroupName, REIndex, typeGroup,0);
    }

    public ProductValue(String ButtonProductId, String Name, String GroupMCEId, String GroupName, String REIndex, String typeGroup, int typeIcon) {
        this(ButtonProductId, Name, GroupMCEId, GroupName, REIndex, typeGroup, new Point(400, 240),typeIcon);
    }


    public ProductValue(String ButtonProductId, String Name, String GroupMCEId, String GroupName, String REIndex, String typeGroup, Point position, int typeIcon) {
        this(ButtonProductId, Name, GroupMCEId, GroupName, REIndex, typeGroup, position, new Point(160, 160),typeIcon);
    }

    public ProductValue(String ButtonProductId, String Name, String GroupMCEId, String GroupName, String REIndex, String typeGroup, Point position, Point size, int typeIcon) {
        this.ButtonProductId = ButtonProductId;
        this.Name = Name;
        this.GroupMCEId = GroupMCEId;
        this.REIndex = REIndex;
        this.GroupName = GroupName;
        this.typeGroup = typeGroup;
        this.position = position;
        this.size = size;
        heightTitle = 20;//chieu cao cua phan title va background cua title tren layout
        // With the default 160 by 160 size and heightTitle 20, the corners come out as (0,0),
        // (160,0), (0,140) and (160,140).
        TopLeft = new Point(0,0);
        TopRight = new Point(size.x,0);
        BottomLeft = new Point(0,size.y-heightTitle);
        BottomRight = new Point(size.x,size.y-heightTitle);
        this.typeIcon = typeIcon;
        isShowName = true;
    }

    //clone product
    public ProductValue clone(boolean needCloneSize) {
        // Position is always cloned; without needCloneSize the copy falls back to the default 160
        // by 160 size. Either way the corners are recomputed and heightTitle and isShowName are
        // reset, so corners changed through setters are not carried over.
        if (needCloneSize) {
            return new ProductValue(ButtonProductId, Name, GroupMCEId, GroupName, REIndex, typeGroup, position.clone(), size.clone(), typeIcon);
        } else {
            return new ProductValue(ButtonProductId, Name, GroupMCEId, GroupName, REIndex, typeGroup, position.clone(), typeIcon);
        }
    }

    @Override
    public boolean equals(Object o) {
        // Two products are equal when their type, group id and REIndex join to the same string;
        // ButtonProductId, Name, position and size play no part.
        return o instanceof ProductValue && this.getButtonUpdateName().equals(((ProductValue) o).getButtonUpdateName());
    }

    @Override
    public int hashCode() {
        // Hashes the same key that equals compares, so products that are equal also hash alike.
        return getButtonUpdateName().hashCode();
    }

    @Override
    public String toString() {
        return " Name = " + Name +
                " groupMCEId = " + GroupMCEId +
                " REIndex = " + REIndex +
                " GroupMCEName = " + GroupName +
                " typeIcon = " + typeIcon +
                " typeGroup = " + typeGroup
                ;
    }

    public String getButtonUpdateName() {
        // Parts are joined with no separator, and a null part appears as the text null; for
        // example, type RE2, group 5 and REIndex 1 give RE251.
        String result = "";
        result += typeGroup;
        result += GroupMCEId;
        result += REIndex;
        return result;
    }

    public void setButtonProductId(String buttonProductId) {
        this.ButtonProductId = buttonProductId;
    }

    public String getButtonProductId() {
        return ButtonProductId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getGroupMCEId() {
        return GroupMCEId;
    }

    public void setGroupMCEId(String groupMCEId) {
        GroupMCEId = groupMCEId;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getREIndex() {
        return REIndex;
    }

    public void setREIndex(String rEIndex) {
        REIndex = rEIndex;
    }

    public Point getPosition() {
        return position;
    }

    public void setPosition(Point position) {
        this.position = position;
    }

    public Point getSize() {
        return size;
    }

    public Point getTopLeft() {
        return TopLeft;
    }

    public void setTopLeft(Point topLeft) {
        TopLeft = topLeft;
    }

    public Point getTopRight() {
        return TopRight;
    }

    public void setTopRight(Point topRight) {
        TopRight = topRight;
    }

    public Point getBottomLeft() {
        return BottomLeft;
    }

    public void setBottomLeft(Point bottomLeft) {
        BottomLeft = bottomLeft;
    }

    public Point getBottomRight() {
        return BottomRight;
    }

    public void setBottomRight(Point bottomRight) {
        BottomRight = bottomRight;
    }

    public int getTypeIcon() {
        return typeIcon;
    }

    public void setTypeIcon(int typeIcon) {
        this.typeIcon = typeIcon;
    }
}

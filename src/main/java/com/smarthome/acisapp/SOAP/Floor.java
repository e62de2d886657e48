/*
 * Models one floor as an ordered list of Room objects whose ids are meant to match their list
 * positions. The constructor seeds room 0, addRoom numbers each new room by the current size, and
 * removeRoom renumbers the rooms after the one removed. A change of floor id is pushed down into
 * every room's floorId.
 */
package com.smarthome.acisapp.SOAP;

import java.io.Serializable;
import java.util.ArrayList;

public class Floor implements Serializable {
    private static final long serialVersionUID = 3L;

    private int id;
    private String name;
    private ArrayList<Room> listRoom;

    /**
     * Linear scan by room id; returns null when no room matches.
     */
    public Room getRoom(int roomID) {
        for (Room p : listRoom) {
            if (p.getId() == roomID) {
                return p;
            }
        }
        return null;
    }

    public boolean getRoomAvaible(int roomId) {
        for (Room p : listRoom) {
            if (p.getId() == roomId)
                return true;
        }
        return false;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
        // Keeps each room's floorId in step with this floor; throws NullPointerException if the
        // room list was set to null.
        for (int i = 0; i < listRoom.size(); i++) {
            Room aRoom = listRoom.get(i);
            aRoom.setFloorId(id);
        }
    }

    public Floor(int id, String name) {
        this.id = id;
        this.name = name;
        this.listRoom = new ArrayList<Room>();
        // A new floor always starts with one room, id 0.
        Room aRoom = new Room(0, "Room 0", id);
        listRoom.add(aRoom);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Room> getListRoom() {
        return listRoom;
    }

    public void setListRoom(ArrayList<Room> listRoom) {
        this.listRoom = listRoom;
    }

    public void addRoom(String string) {
        if (listRoom == null)
            listRoom = new ArrayList<Room>();
        // The id is the current size: with rooms 0 and 1 present, the new room gets id 2.
        Room aRoom = new Room(listRoom.size(), string, id);
        listRoom.add(aRoom);
    }

    public void removeAllRoom() {
        // Clears each room's devices before dropping it; unlike removeRoom, this can leave the
        // floor with no rooms.
        for (int i = listRoom.size() - 1; i >= 0; i--) {
            Room aRoom = listRoom.get(i);
            aRoom.removeAllDevice();
            listRoom.remove(aRoom);
        }
    }

    public boolean removeRoom(Room aRoom) {
        if (listRoom.size() <= 1) {
            return false;
        }
        aRoom.removeAllDevice();
        // The room's id is used as its index, and each room from there on drops by one, so
        // removing 1 from rooms 0,1,2 turns 2 into 1.
        int roomIndex = aRoom.getId();
        for (int i = roomIndex; i < listRoom.size(); i++) {
            Room a = listRoom.get(i);
            a.setId(i - 1);
        }
        listRoom.remove(aRoom);
        return true;
    }

    public boolean checkRoomAvaible(int roomId) {
        for (Room p : this.getListRoom()) {
            if (p.getId() == roomId)
                return true;
        }
        return false;
    }
}

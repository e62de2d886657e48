/*
 * Holds one user's home layout and device data as a serializable object. It keeps a list of floors
 * (each with rooms and their devices), a flat list of product values, groups derived from those
 * products, scripts, and a map of device states keyed by button code. Incoming lists replace or
 * merge into these collections: addProductvalue syncs the flat product list and then pushes names
 * into room devices, and updateGroupMCE rebuilds the groups from the product list, so it should
 * run after product changes. Getters return the live collections, so callers that mutate them
 * change this object directly.
 */
package com.smarthome.acisapp.SOAP;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class Settings implements Serializable {
	/** Generated serial version UID */
	private static final long		serialVersionUID	= 3L;

	private String					userId;
	/**
	 * Holds at least one floor after construction, and each floor's id is expected to match its
	 * index in the list.
	 */
	private ArrayList<Floor>		mFloors;
	private ArrayList<Script>		mScript;

	/** Danh sach tat ca cac cong tac
	 * 
	 * 
	 */
	private ArrayList<ProductValue>	mProductValue;

	/** Danh sach Status cua devices
	 * 
	 * 
	 */
	private HashMap<String, StatusDevice>	mStatus;
	
	/** Danh sach GroupMCEDevice
	 * 
	 * 
	 */
	private ArrayList<GroupMCEDevice> mGroupMCEDevice;
	
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Starts with a single floor with id 0 and empty collections, which already meets
	 * removeFloor's rule that one floor must remain.
	 */
	public Settings(String userId) {
		this.userId = userId;
		mProductValue = new ArrayList<ProductValue>();
		mStatus = new HashMap<String, StatusDevice>();
		mGroupMCEDevice = new ArrayList<GroupMCEDevice>();
		mFloors = new ArrayList<Floor>();
		Floor floor = new Floor(0, "Floor 0");
		mFloors.add(floor);
		mScript = new ArrayList<Script>();
	}

	/** Get list Floor
	 * 
	 * 
	 */
	public ArrayList<Floor> getFloors() {
		return mFloors;
	}

	public HashMap<String, StatusDevice> getStatus() {
		return mStatus;
	}

	/** Add one Floor
	 * 
	 * 
	 */
	public void newFloor(String floorName) {
		// Using the current size as the id keeps ids contiguous: with floors 0 and 1 present, the
		// new floor gets id 2.
		Floor floor = new Floor(mFloors.size(), floorName);
		this.mFloors.add(floor);
	}

	/** Remove 1 floor
	 * 
	 * 
	 */
	public boolean removeFloor(Floor floor) {
		boolean returnCheck;
		// Refuses to remove the last remaining floor and reports false.
		if (mFloors.size() <= 1) {
			returnCheck = false;
		} else {
			floor.removeAllRoom();
			// Starts at the removed floor's id, which assumes the id equals its list index, and
			// lowers by one the id of every floor from there on. With ids 0, 1 and 2 and floor 1
			// removed, the two survivors end as 0 and 1.
			for (int j = floor.getId(); j < mFloors.size(); j++) {
				mFloors.get(j).setId(j - 1);
			}
			mFloors.remove(floor);
			returnCheck = true;
		}
		return returnCheck;
	}

	/** check xem Floor va Room tao co ton tai chua
	 * 
	 * 
	 */
	public boolean checkFloorRoomAvaible(int floorNumber, int roomNumber) {
		boolean found = false;
		// The break only leaves the room loop; the scan still visits every floor, and found stays
		// true once set.
		for (Floor floor : mFloors) {
			if (floor.getId() == floorNumber) {
				for (Room room : floor.getListRoom()) {
					if (room.getId() == roomNumber) {
						found = true;
						break;
					}
				}
			}
		}
		return found;
	}

	/** lay Floor thong tin Floor
	 * 
	 * 
	 */
	public Floor getFloor(int number) {
		for (Floor item : mFloors) {
			if (item.getId() == number) {
				return item;
			}
		}
		// Returns null when no floor has that id, so callers must check.
		return null;
	}

	/** Lay danh sach Floor
	 * 
	 * 
	 */
	public ArrayList<Floor> getFloorsValue() {
		return mFloors;
	}

	/** Lay danh sach ProductValue
	 * 
	 * 
	 */
	public ArrayList<ProductValue> getProductValue() {
		return mProductValue;
	}
	
	/** Lay danh sach ProductValue cua 1 group
	 * 
	 * 
	 */
	public ArrayList<ProductValue> getProductValuebyGroupId(String GroupId, String GroupType) {
		// Returns a new list holding the shared product objects whose group id and group type both
		// match.
		ArrayList<ProductValue> result = new ArrayList<ProductValue>();
		for (int i = 0 ; i < mProductValue.size() ; i++){
			if(mProductValue.get(i).getGroupMCEId().equals(GroupId) && mProductValue.get(i).getTypeGroup().equals(GroupType)){
				result.add(mProductValue.get(i));
			}
		}
		return result;
	}

	/** Lay danh sach GroupMCEDevice
	 * 
	 * 
	 */
	public ArrayList<GroupMCEDevice> getGroupMCEDevice() {
		return mGroupMCEDevice;
	}
	
	/** Lay trang thai cu cua device
	 * 
	 * 
	 */
	public StatusDevice getStatusAndSetValue(String deviceName, String point) {
		StatusDevice returnStatus;
		// Unlike getStatus, this adds nothing for an unknown device name and returns null.
		StatusDevice checkStatus = mStatus.get(deviceName);
		if (checkStatus != null) {
			checkStatus.setPoint(point);
			returnStatus = checkStatus;
		} else {
			returnStatus = null;
		}
		return returnStatus;
	}

	/** Lay trang thai cu cua device
	 * 
	 * 
	 */
	public StatusDevice getStatus(String deviceName) {
		StatusDevice returnStatus;
		StatusDevice checkStatus = mStatus.get(deviceName);
		if (checkStatus != null) {
			returnStatus = checkStatus;
		} else {
			// An unknown device gets a stored default entry with status and point "0", so this
			// never returns null and each new name grows the map.
			checkStatus = new StatusDevice(deviceName, "0", "0");
			mStatus.put(deviceName, checkStatus);
			returnStatus = checkStatus;
		}
		return returnStatus;
	}

	/** Lay trang thai cu cua device
	 * 
	 * 
	 */
	public StatusDevice getStatusAndSetValue(String deviceName,
			boolean isActived) {
		StatusDevice returnStatus;
		StatusDevice checkStatus = mStatus.get(deviceName);
		if (checkStatus != null) {
			// Status is kept as the string "1" for active and "0" for inactive.
			checkStatus.setStatus((isActived == true) ? "1" : "0");
			returnStatus = checkStatus;
		} else {
			returnStatus = null;
		}
		return returnStatus;
	}

	/** Lay trang thai cu cua group device
	 * 
	 * 
	 */
	public ArrayList<StatusDevice> getGroupStatusDeviceByName(String groupName,
			boolean isActived) {
		ArrayList<StatusDevice> result = new ArrayList<StatusDevice>();
		// Looks up at most five members whose keys are the group name followed by a digit from 0
		// to 4; for group "L" the keys are "L0" through "L4". Found entries all get the same
		// status and are returned in digit order, and missing ones are skipped.
		StatusDevice checkStatus0 = mStatus.get(groupName + "0");
		StatusDevice checkStatus1 = mStatus.get(groupName + "1");
		StatusDevice checkStatus2 = mStatus.get(groupName + "2");
		StatusDevice checkStatus3 = mStatus.get(groupName + "3");
		StatusDevice checkStatus4 = mStatus.get(groupName + "4");
		if (checkStatus0 != null) {
			checkStatus0.setStatus((isActived == true) ? "1" : "0");
			result.add(checkStatus0);
		} 
		if (checkStatus1 != null) {
			checkStatus1.setStatus((isActived == true) ? "1" : "0");
			result.add(checkStatus1);
		} 
		if (checkStatus2 != null) {
			checkStatus2.setStatus((isActived == true) ? "1" : "0");
			result.add(checkStatus2);
		} 
		if (checkStatus3 != null) {
			checkStatus3.setStatus((isActived == true) ? "1" : "0");
			result.add(checkStatus3);
		} 
		if (checkStatus4 != null) {
			checkStatus4.setStatus((isActived == true) ? "1" : "0");
			result.add(checkStatus4);
		} 
		return result;
	}
	
	/** add array Product value
	 * 
	 * 
	 */
	public void addProductvalue(ArrayList<ProductValue> mArray) {
		if (this.mProductValue == null) {
			mProductValue = new ArrayList<ProductValue>();
		}
		// With nothing stored yet, the incoming list is taken as is; otherwise the stored list is
		// synced with it in three passes.
		if (this.mProductValue.size() == 0) {
			this.mProductValue.addAll(mArray);
		} else {
			// Pass one walks backwards so removing index i doesn't shift entries not yet visited.
			// A stored entry equal to no incoming product is removed, and count1 = -1 marks that a
			// match was found. With an empty incoming list, every stored entry is removed.
			for (int i = this.mProductValue.size() - 1; i >= 0; i--) {
				int count1 = 0;
				for (count1 = 0; count1 < mArray.size(); count1++) {
					if (this.mProductValue.get(i).equals(mArray.get(count1))) {
						count1 = -1;
						break;
					}
				}
				if (count1 != -1) {
					this.mProductValue.remove(i);
				}
			}
			// Pass two copies name, group name and group id into the matching stored entry,
			// keeping the stored object. When no entry matches, it appends the incoming product.
			for (ProductValue productNew : mArray) {
				int count = 0;
				for (count = 0; count < this.mProductValue.size(); count++) {
					if (productNew.equals(this.mProductValue.get(count))) {
						this.mProductValue.get(count).setName(
								productNew.getName());
						this.mProductValue.get(count).setGroupName(
								productNew.getGroupName());
						this.mProductValue.get(count).setGroupMCEId(
								productNew.getGroupMCEId());
						count = -1;
						break;
					}
				}
				if (count != -1) {
					this.mProductValue.add(productNew);
				}
			}
			
			// Pass three renames matching devices in every room's device list; only the name is
			// copied there, not the group data.
			for(ProductValue productNew2 : mArray) {
				for(Floor floor : mFloors){
					for(Room room : floor.getListRoom()) {
						for (ProductValue productOnRoom : room.getListDevices()) {
							if(productOnRoom.equals(productNew2)){
								productOnRoom.setName(productNew2.getName());
							}
						}
						
					}
				}
				
			}
			
		}
	}
	
	/** Update GroupMCEDevice data
	 * 
	 * 
	 */
	public void updateGroupMCE() {		
		if(this.mGroupMCEDevice == null){
			mGroupMCEDevice = new ArrayList<GroupMCEDevice>();
		}
		// The group list is rebuilt from scratch on each call, so it reflects only the current
		// product list.
		this.mGroupMCEDevice.clear();
		for( int i = 0 ; i < this.mProductValue.size() ; i++) {
			if(this.mGroupMCEDevice.size() != 0){
				int pos = -1;
				// pos ends as -1 when a group equals the product, and that group's name is then
				// refreshed; otherwise pos stays positive and a new group built from the product
				// is appended. This yields one group per product that is distinct under
				// GroupMCEDevice's equals.
				for( int j = 0 ; j < this.mGroupMCEDevice.size() ; j++) {
					if(this.mGroupMCEDevice.get(j).equals(this.mProductValue.get(i))){
						this.mGroupMCEDevice.get(j).setGroupName(this.mProductValue.get(i).getGroupName());
						pos = -1;
						break;
					}else{
						pos = j + 1;
					}
				}
				if(pos != -1){
					GroupMCEDevice groupMCE = new GroupMCEDevice(this.mProductValue.get(i));
					this.mGroupMCEDevice.add(groupMCE);
				}
			}else{
				GroupMCEDevice groupMCE = new GroupMCEDevice(this.mProductValue.get(i));
				this.mGroupMCEDevice.add(groupMCE);
			}
		}
	}

	public synchronized void addStatusDevice(ArrayList<StatusDevice> mArray) {
		// Null or empty input leaves the map unchanged.
		if (mArray == null || mArray.size() == 0) {
			return;
		}
		if (mStatus == null) {
			mStatus = new HashMap<String, StatusDevice>();
		}
		// An empty map takes each incoming entry keyed by its button code; a later entry with the
		// same code replaces an earlier one.
		if (mStatus.size() == 0) {
			for (int i = 0; i < mArray.size(); i++) {
				mStatus.put(mArray.get(i).getButtonCode(), mArray.get(i));
			}
		} else {
			
			Iterator<StatusDevice> itr1 = mArray.iterator();
			StatusDevice stampStatus;
			while (itr1.hasNext()) {
				stampStatus = itr1.next();
				// Null entries are skipped here. For a known code, status and point are copied
				// into the stored object, so references already held elsewhere see the change;
				// unknown codes are added.
				if (stampStatus != null) {
					StatusDevice checkStatus = mStatus.get(stampStatus
							.getButtonCode());
					if (checkStatus != null) {
						checkStatus.setStatus(stampStatus.getStatus());
						checkStatus.setPoint(stampStatus.getPoint());
						continue;
					}
					mStatus.put(stampStatus.getButtonCode(), stampStatus);
				}
			}
		}
	}

	public ArrayList<Script> getScript() {
		return mScript;
	}

	public void setScript(ArrayList<Script> mScript) {
		this.mScript = mScript;
	}

	/** Add list script
	 * 
	 * 
	 */
	public void addScriptBySOAP(ArrayList<Script> mArray) {
		// The current list is emptied before the check, so it ends up holding exactly the incoming
		// scripts.
		ArrayList<Script> currentScript = getScript();
		currentScript.clear();
		if (currentScript == null || currentScript.size() == 0) {
			currentScript.addAll(mArray);
		} else {
			for (int i = 0; i < mArray.size(); i++) {
				int count = 0;
				for (count = 0; count < currentScript.size(); count++) {
					if (mArray.get(i).equals(currentScript.get(count))) {
						currentScript.get(count).setScriptName(
								mArray.get(i).getScriptName());
						count = -1;
						break;
					}
				}
				if (count != -1) {
					currentScript.add(mArray.get(i));
				}
			}

		}
	}

	/** Update Name of device
	 * 
	 * 
	 */
	public void updateNameDevice(ProductValue productNew) {

		// Renames every matching entry in the flat list first, then every matching device in every
		// room.
		for (ProductValue product : mProductValue) {
			if (product.equals(productNew)) {
				product.setName(productNew.getName());
			}
		}
		
		ArrayList<Floor> NewFloors = new ArrayList<Floor>();
		// Iterates a shallow copy of the floor list; it holds the same Floor objects, so renames
		// reach the stored rooms.
		NewFloors.addAll(mFloors);

		Iterator<Floor> itr1 = NewFloors.iterator();
		Floor floor;
		Iterator<Room> itr2;
		Room room;
		Iterator<ProductValue> itr3;
		ProductValue product;
		while (itr1.hasNext()) {
			floor = itr1.next();
			itr2 = floor.getListRoom().iterator();
			while (itr2.hasNext()) {
				room = itr2.next();
				itr3 = room.getListDevices().iterator();
				while (itr3.hasNext()) {
					product = itr3.next();
					if(product.equals(productNew)){
						product.setName(productNew.getName());
					}
				}
			}
		}
	}

	/** Update TypeIcon of device
	 * 
	 * 
	 */
	public void updateTypeIconDevice(ProductValue productNew) {

		// Uses the same two-step walk as updateNameDevice, but copies the icon type instead of the
		// name.
		for (ProductValue product : mProductValue) {
			if (product.equals(productNew)) {
				product.setTypeIcon(productNew.getTypeIcon());
			}
		}
		
		ArrayList<Floor> NewFloors = new ArrayList<Floor>();
		NewFloors.addAll(mFloors);

		Iterator<Floor> itr1 = NewFloors.iterator();
		Floor floor;
		Iterator<Room> itr2;
		Room room;
		Iterator<ProductValue> itr3;
		ProductValue product;
		while (itr1.hasNext()) {
			floor = itr1.next();
			itr2 = floor.getListRoom().iterator();
			while (itr2.hasNext()) {
				room = itr2.next();
				itr3 = room.getListDevices().iterator();
				while (itr3.hasNext()) {
					product = itr3.next();
					if(product.equals(productNew)){
						product.setTypeIcon(productNew.getTypeIcon());
					}
				}
			}
		}
	}

}

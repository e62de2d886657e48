/*
 * Holds session state shared across the app in a lazily created singleton: the login values
 * written by the SOAP login, the permission id list, the saved app content and the current user's
 * Settings. initObject must run before the device, script, floor and status methods, because they
 * all forward to settingsObject and would throw a NullPointerException while it is null. The add
 * methods take the lists returned by the SOAP helpers and report false for null, so callers can
 * tell a failed fetch from an empty one. saveApp and saveAppAndClear persist saveInfos to internal
 * storage through Common.
 */
package com.smarthome.acisapp.configs;

import android.content.Context;

import com.smarthome.acisapp.SOAP.Floor;
import com.smarthome.acisapp.SOAP.ProductValue;
import com.smarthome.acisapp.SOAP.Room;
import com.smarthome.acisapp.SOAP.SaveInfo;
import com.smarthome.acisapp.SOAP.Script;
import com.smarthome.acisapp.SOAP.Settings;
import com.smarthome.acisapp.SOAP.StatusDevice;

import java.util.ArrayList;

public class FormBase {

	private static FormBase instance;

	/**
	 * The first call creates the instance and every later call returns the same object, so this
	 * state lasts as long as the class stays loaded.
	 */
	public static FormBase getInstance() {
		if (instance == null) {
			instance = new FormBase();
		}
		return instance;
	}
	/**
	 * Refills the existing list instead of replacing the reference, so anyone holding the list
	 * from getLsPermissionId sees the change; passing null just empties it.
	 */
	public void initListPermissionId(ArrayList<String> ls)
	{
		if (lsPermissionId==null)
		{
			lsPermissionId =new ArrayList<String>();
		}
		lsPermissionId.clear();
		if (ls!=null)
		{
			lsPermissionId.addAll(ls);
		}
	}
	/**
	 * Exact string match against the stored ids; a null list is first replaced with an empty one,
	 * which gives false.
	 */
	public boolean checkPermission(String idProduct) {
		boolean result=false;
		if (lsPermissionId==null)
		{
			lsPermissionId =new ArrayList<String>();
		}

		if (lsPermissionId.contains(idProduct)) {
			result =true;
		}
		return result;
	}
	public void addPermissionId(String permissionId) {
		if (lsPermissionId==null)
		{
			lsPermissionId =new ArrayList<String>();
		}
		lsPermissionId.add(permissionId);
	}
	/**
	 * XOÁ HẾT GIÁ TRỊ CÁC BIẾN ĐỂ ĐĂNG NHẬP LẠI
	 */
	public void saveAppAndClear(Context context) {
		// The status list of the current Settings is cleared before writing, so device statuses
		// are not saved; nothing is written when saveInfos is null.
		if (saveInfos != null) {
			if (settingsObject != null) {
				settingsObject.getStatus().clear();
			}

			Common.writeFileToInternal(context, Constant.FILE_INFO, saveInfos);
		}
	}
	// Nội dung phần mềm.
	private SaveInfo saveInfos;
	public SaveInfo getSaveInfos() {
		return saveInfos;
	}

	public void setSaveInfos(SaveInfo saveInfos) {
		this.saveInfos = saveInfos;
	}
	/**
	 * LƯU LẠI THÔNG TIN PHẦN MỀM.
	 */
	public void saveApp(Context context) {
		if (saveInfos != null) {
			Common.writeFileToInternal(context, Constant.FILE_INFO, saveInfos);
		}
	}

	// Status trả về khi đăng nhập. 
		private String STATUS ="";
		public String getSTATUS() {
			return STATUS;
		}

		public void setSTATUS(String sTATUS) {
			STATUS = sTATUS;
		}
		/** ID của User. **/
		private String USER_ID ="";

		public String getUserId() {
			return USER_ID;
		}

		public void setUserId(String userId) {
			this.USER_ID = userId;
		}
		/** Product Code. **/
		private String PRODUCT_CODE ="";


		public String getProductCode() {
			return PRODUCT_CODE;
		}

		public void setProductCode(String productCode) {
			this.PRODUCT_CODE = productCode;
		}
		/** Product ID. **/
		private long PRODUCT_ID =-1;

		public long getProductId() {
			return PRODUCT_ID;
		}

		public void setProductId(long productId) {
			this.PRODUCT_ID = productId;
		}
		
		/** Danh sách quyền truy cập. **/
		private ArrayList<String> lsPermissionId =new ArrayList<String>();
		
		public Settings getSettingsObject() {
			return settingsObject;
		}

		public void setSettingsObject(Settings settingsObject) {
			this.settingsObject = settingsObject;
		}

		public ArrayList<String> getLsPermissionId() {
			return lsPermissionId;
		}

		public void setLsPermissionId(ArrayList<String> lsPermissionId) {
			this.lsPermissionId = lsPermissionId;
		}

		/** Object chứa cài đặt của ứng dụng. **/
		private Settings settingsObject;
		/** Khởi tạo lại nội dung. **/
		public void initObject(SaveInfo s,boolean isReloaded)
		{
			this.saveInfos=s;
			// Picks the Settings for the current USER_ID, so setUserId (done by the login call)
			// must have run first; s must not be null.
			settingsObject =saveInfos.getSettings(USER_ID);

			if (!isReloaded) {
					// Runs only on a first load (isReloaded false): every room's background URL is
					// passed back through setBackgroundUrl.
					ArrayList<Floor> floors  = settingsObject.getFloors();
					if (floors!=null && floors.size()>0) {
						for (Floor floor : floors) {
							ArrayList<Room> lsRooms = floor.getListRoom();
							for (Room r : lsRooms) {
								r.setBackgroundUrl(r.getBackgroundUrl());
								
							}
						}
					}
				}
		}
		
		public Settings getSettings()
		{
			return settingsObject;
		}
		public ArrayList<ProductValue> getAllDevices()
		{
			// Returns a new list, so callers can add or remove entries without changing
			// settingsObject's list, though the ProductValue objects are shared.
			ArrayList<ProductValue> result =new ArrayList<ProductValue>();
			result.addAll(settingsObject.getProductValue());
			return result;
		}
		public ArrayList<Script> getScriptBySOAP()
		{
			// Unlike getAllDevices, this hands back the Settings list itself, so changes to it
			// affect the stored scripts.
			ArrayList<Script> result =settingsObject.getScript();
			return result;
		}
		public boolean checkFloorRoomAvaible(int floorNumber,int roomNumber)
		{
			return settingsObject.checkFloorRoomAvaible(floorNumber,roomNumber);
		}
		public void addNewFloor(String nameFloor) {
			settingsObject.newFloor(nameFloor);
			
		}
		public boolean removeFloor(Floor floor){
			boolean result  = settingsObject.removeFloor(floor);
			return result ;
		}
		public boolean addProductvalue(ArrayList<ProductValue> mArray) {
			boolean result=true;
			if(mArray==null){
				result =false;
			}else {
				settingsObject.addProductvalue(mArray);
				// After every non-null device list is added, updateGroupMCE is called on the
				// Settings.
				settingsObject.updateGroupMCE();
			}
			return result;
		}
		public boolean addStatusDevice(ArrayList<StatusDevice> mArray) {
			boolean result=true;
			if(mArray==null){
				result =false;
			}else {
				if (settingsObject.getStatus()!=null) {
					// Existing statuses are cleared first, so the stored list holds only the
					// latest fetch instead of merging with the old one.
					settingsObject.getStatus().clear();
				}
				settingsObject.addStatusDevice(mArray);
			}
			return result;
		}
		public boolean addScriptBySOAP(ArrayList<Script> mArray) {
			boolean result=true;
			if(mArray==null){
				result =false;
			}else {
				settingsObject.addScriptBySOAP(mArray);
			}
			return result;
		}
		public void updateNameDevice(ProductValue product) {
			settingsObject.updateNameDevice(product);
			
		}
		public void updateTypeIconDevice(ProductValue product) {
			settingsObject.updateTypeIconDevice(product);
			
		}
	


}

/*
 * Builds the pipe-delimited command that sets a DC device to a numeric level, taking the product
 * code from FormBase and the group, index and type fields from the device.
 */
package com.smarthome.acisapp.configs;

import com.smarthome.acisapp.SOAP.ProductValue;

public class FormConnectDC {
	private static String sendCommand(int value,String groupMCEId )
	{
		String level = value+"";
		String BUTTON_CODE ="DC";
		String macID =FormBase.getInstance().getProductCode();
		
		return String.format("1|%s|%s|%s-%s|%s", macID, "DC-"+level,groupMCEId ,level,BUTTON_CODE);
	}
	/**
	 * e.g. level 50 with product code "ABC", typeGroup "A", group 3 and index 2 gives
	 * "1|ABC|DC-2|3-50|A32".
	 */
	public static String sendCommand(int value , ProductValue productValue)
	{
		String str =null;
		// Same rule as the air commands: a device whose getButtonUpdateName value is in the
		// permission list returns UNPERMISSION.
		if(FormBase.getInstance().checkPermission(productValue.getButtonUpdateName())){
			return Constant.UNPERMISSION;
		}
		
		str =productValue.getTypeGroup()+productValue.getGroupMCEId()+productValue.getREIndex();
		String level = value+"";
		return String.format("1|%s|DC-%s|%s-%s|%s", FormBase.getInstance().getProductCode(),productValue.getREIndex(),
				productValue.getGroupMCEId(),level,str);
	}
	
}

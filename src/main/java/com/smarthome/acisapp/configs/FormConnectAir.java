/*
 * Builds the pipe-delimited command string for an air-conditioner device, choosing a one-character
 * channel code from the mode and temperature. sendAirTempCommand maps mode 0 or 1 and a
 * temperature of 18 to 29 onto one of the constants and passes it to sendAirCommand.
 * sendAirCommand combines that code with the product code from FormBase and the device's group,
 * index and type fields. A permission check on the device runs first and can return
 * Constant.UNPERMISSION instead of a command. Any other mode or temperature yields null.
 */
package com.smarthome.acisapp.configs;

import com.smarthome.acisapp.SOAP.ProductValue;

public class FormConnectAir {


    /**
     * Channel codes written into the command; each mode maps 18 to 29 onto twelve single
     * characters, auto from "2" to "d" and high from "e" to "p".
     */
    public static final String AIR_ON =  "0";
    public static final String AIR_OFF =  "1";
	
    //Air Mode1
    public static final String AIR_18_AUTO =  "2" ;
    public static final String AIR_19_AUTO =  "3" ;
    public static final String AIR_20_AUTO =  "4" ;
    public static final String AIR_21_AUTO =  "5" ;
    public static final String AIR_22_AUTO =  "6" ;
    public static final String AIR_23_AUTO =  "7" ;
    public static final String AIR_24_AUTO =  "8" ;
    public static final String AIR_25_AUTO =  "9" ;
    public static final String AIR_26_AUTO =  "a" ;
    public static final String AIR_27_AUTO =  "b" ;
    public static final String AIR_28_AUTO =  "c" ;
    public static final String AIR_29_AUTO =  "d" ;
  //AirMode 2
    public static final String AIR_18_HIGH =  "e" ;
    public static final String AIR_19_HIGH =  "f" ;
    public static final String AIR_20_HIGH =  "g" ;
    public static final String AIR_21_HIGH =  "h" ;
    public static final String AIR_22_HIGH =  "i" ;
    public static final String AIR_23_HIGH =  "j" ;
    public static final String AIR_24_HIGH =  "k" ;
    public static final String AIR_25_HIGH =  "l" ;
    public static final String AIR_26_HIGH =  "m" ;
    public static final String AIR_27_HIGH =  "n" ;
    public static final String AIR_28_HIGH =  "o" ;
    public static final String AIR_29_HIGH =  "p" ;
    
  //AirMode 3
    
    
    public static final String AIR_Mode_1 =  "q";
    public static final String AIR_Mode_2 =  "r";
    public static final String AIR_Mode_3 =  "s";
    public static final String AIR_Mode_4 =  "t";
    
	/**
	 * Result layout is "1|productCode|IR-index|groupMCEId-channel|typeGroup+groupMCEId+index";
	 * e.g. product code "ABC", typeGroup "A", group 3, index 2 and channel "6" give
	 * "1|ABC|IR-2|3-6|A32".
	 */
	public static String sendAirCommand(String chanel ,ProductValue productValue) {
		String BUTTON_CODE ="";
		
		BUTTON_CODE =productValue.getTypeGroup()+productValue.getGroupMCEId()+productValue.getREIndex();
		
		return String.format("1|%s|IR-%s|%s-%s|%s", FormBase.getInstance().getProductCode(),productValue.getREIndex(),
				productValue.getGroupMCEId(),chanel,BUTTON_CODE);
	}
	
	/**
	 * @param modeAir 0: auto, 1: high
	 * */
	public static String sendAirTempCommand(int modeAir,int temp,ProductValue productValue)
	{
		String status =null;
		// If the device's getButtonUpdateName value is in the permission list, UNPERMISSION is
		// returned and no command is built.
		if(FormBase.getInstance().checkPermission(productValue.getButtonUpdateName())){
			return Constant.UNPERMISSION;
		}
		if(modeAir==0)
		{
			// kiem tra nhiet do.
			switch (temp) {
			case 18:
				status = FormConnectAir.sendAirCommand(AIR_18_AUTO,productValue);
				break;
			case 19:
				status = FormConnectAir.sendAirCommand(AIR_19_AUTO,productValue);
				break;
			case 20:
				status = FormConnectAir.sendAirCommand(AIR_20_AUTO,productValue);
				break;
			case 21:
				status = FormConnectAir.sendAirCommand(AIR_21_AUTO,productValue);
				break;
			case 22:
				status = FormConnectAir.sendAirCommand(AIR_22_AUTO,productValue);
				break;
			case 23:
				status = FormConnectAir.sendAirCommand(AIR_23_AUTO,productValue);
				break;
			case 24:
				status = FormConnectAir.sendAirCommand(AIR_24_AUTO,productValue);
				break;
			case 25:
				status = FormConnectAir.sendAirCommand(AIR_25_AUTO,productValue);
				break;
			case 26:
				status = FormConnectAir.sendAirCommand(AIR_26_AUTO,productValue);
				break;
			case 27:
				status = FormConnectAir.sendAirCommand(AIR_27_AUTO,productValue);
				break;
			case 28:
				status = FormConnectAir.sendAirCommand(AIR_28_AUTO,productValue);
				break;
			case 29:
				status = FormConnectAir.sendAirCommand(AIR_29_AUTO,productValue);
				break;
			// Temperatures outside 18 to 29 leave status null.
			default:
				break;
			}		
		}
		else if(modeAir==1)
		{
			// kiem tra nhiet do.
			switch (temp) {
			case 18:
				status = FormConnectAir.sendAirCommand(AIR_18_HIGH,productValue);
				break;
			case 19:
				status = FormConnectAir.sendAirCommand(AIR_19_HIGH,productValue);
				break;
			case 20:
				status = FormConnectAir.sendAirCommand(AIR_20_HIGH,productValue);
				break;
			case 21:
				status = FormConnectAir.sendAirCommand(AIR_21_HIGH,productValue);
				break;
			case 22:
				status = FormConnectAir.sendAirCommand(AIR_22_HIGH,productValue);
				break;
			case 23:
				status = FormConnectAir.sendAirCommand(AIR_23_HIGH,productValue);
				break;
			case 24:
				status = FormConnectAir.sendAirCommand(AIR_24_HIGH,productValue);
				break;
			case 25:
				status = FormConnectAir.sendAirCommand(AIR_25_HIGH,productValue);
				break;
			case 26:
				status = FormConnectAir.sendAirCommand(AIR_26_HIGH,productValue);
				break;
			case 27:
				status = FormConnectAir.sendAirCommand(AIR_27_HIGH,productValue);
				break;
			case 28:
				status = FormConnectAir.sendAirCommand(AIR_28_HIGH,productValue);
				break;
			case 29:
				status = FormConnectAir.sendAirCommand(AIR_29_HIGH,productValue);
				break;
			default:
				break;
			}
		}
		
		
		// Also null when modeAir is neither 0 nor 1.
		return status;
	}
	
}

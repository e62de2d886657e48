/*
 * Wraps each web-service operation in a static method that builds a SOAP 1.1 request with .NET
 * encoding, posts it over HTTP, and, where a result is expected, reads the first property of the
 * response body into a boolean, a list or session state. Login must come first: CheckLoginBySOAP
 * stores the status, user id, product code and product id in the FormBase singleton, and the
 * permission, status, device, script and execute calls read the product code, user id or product
 * id back from there. The list-returning calls flatten the response object's printed form by
 * stripping its wrapper text and splitting on separators, so they depend on how ksoap2 prints
 * nested results. Every method catches and prints its exceptions, so failures reach callers as
 * false or null rather than as thrown errors.
 */
package com.smarthome.acisapp.configs;

import com.smarthome.acisapp.SOAP.ProductValue;
import com.smarthome.acisapp.SOAP.Script;
import com.smarthome.acisapp.SOAP.StatusDevice;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataConnectionHelper
{
	/**
	 * Handed to each HttpTransportSE as its timeout in milliseconds, so a call waits about 6
	 * seconds before failing into the catch block.
	 */
	private static final int TIME_OUT = 6000;
	
	/**
	 * Each name is both the request element name and, appended to NAMESPACE, the SOAPAction, so it
	 * must match the service operation exactly.
	 */
	private static String CHECK_LOGIN = "CheckLogin";
	private static String GET_ALL_PRODUCT_DEVICE = "GetAllProductDevice";
	private static String GET_BUTTON_STATUS = "GetButtonStatus";
	private static String GET_ALL_SCRIPT = "GetAllScript";
	private static String RENAME_DEVICE = "RenameDevice";
	private static String EXCUTE_SCRIPT = "ExecuteScriptBy";
	private static String GET_PERMISSION = "GetPermission";
	private static String CHECK_DC_PASSWORD = "CheckDCPassword";
	private static String SET_DC_PASSWORD = "SetDCPassword";
	private static String CHANGE_DC_PASSWORD = "ChangeDCPassword";

	/**
	 * Namespace of every request; the SOAPAction sent is this string followed by the operation
	 * name, e.g. NAMESPACE + "CheckLogin".
	 */
	private static String NAMESPACE ="http://tempuri.org/";
	
	
	/**
	 * The acis.service.url system property overrides the default endpoint; it is read once when
	 * the class loads, so setting it later has no effect.
	 */
	private static String URL = System.getProperty("acis.service.url", "http://service.vendor.example/ServicePage.asmx?WSDL");
	
	
	//<<<-------------I. SOAP Methods------->>>
	
	//<<<-------------1.1. Set password DC------->>>
	public static boolean setDCPassword(long buttonProductId, String password)
	{
		SoapObject request = new SoapObject (NAMESPACE, SET_DC_PASSWORD);
		request.addProperty("buttonProductId", buttonProductId);
		request.addProperty("password", password);
		
		//Send request overhttp transport
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		//Set .NET
		envelope.dotNet= true;
		
		//Make HTTP call
		try
		{
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIME_OUT);
			androidHttpTransport.call(NAMESPACE+SET_DC_PASSWORD, envelope);
			// Success here means only that the call completed without an exception; the response
			// body is never read.
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	//<<<-------------1.2. Check password DC------->>>
	public static boolean CheckDCPassword(long buttonProductId, String password)
	{
		Boolean  result=false;
		SoapObject request = new SoapObject (NAMESPACE, CHECK_DC_PASSWORD);
		request.addProperty("buttonProductId", buttonProductId);
		request.addProperty("password", password);
		
		//Send request overhttp transport
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		//Set .NET
		envelope.dotNet= true;
		
		//Make HTTP call
		try
		{
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIME_OUT);
			androidHttpTransport.call(NAMESPACE+CHECK_DC_PASSWORD, envelope);
			
			SoapObject resultFromSOAP = (SoapObject) envelope.bodyIn; 
			if(resultFromSOAP != null)
			{
				// Any reply whose text contains "false" counts as a rejection and anything else
				// counts as accepted; a null body or an exception leaves result false.
				if (resultFromSOAP.getProperty(0).toString().contains("false"))
				{
					result=false;
				}
				else
				{
					result=true;
				}
				
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
	//<<<-------------1.3. Change password DC------->>>
	public static boolean ChangeDCPassword(long buttonProductId, String oldpassword,String newpassword)
	{
		Boolean  result=false;
		SoapObject request = new SoapObject (NAMESPACE, CHANGE_DC_PASSWORD);
		request.addProperty("buttonProductId", buttonProductId);
		request.addProperty("oldpassword", oldpassword);
		request.addProperty("newpassword", newpassword);
		
		//Send request overhttp transport
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		//Set .NET
		envelope.dotNet= true;
		
		//Make HTTP call
		try
		{
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIME_OUT);
			androidHttpTransport.call(NAMESPACE+CHANGE_DC_PASSWORD, envelope);
			
			SoapObject resultFromSOAP = (SoapObject) envelope.bodyIn; 
			if(resultFromSOAP != null)
			{
				// Same rule as CheckDCPassword: only reply text containing "false" means the
				// change was refused.
				if (resultFromSOAP.getProperty(0).toString().contains("false"))
				{
					result=false;
				}
				else
				{
					result=true;
				}
				
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
	//<<<-------------1. CheckLogin------->>>
	public static boolean CheckLoginBySOAP(String mainAccount, String userName, String passWord)
	{
		Boolean  result=false;
		SoapObject request = new SoapObject (NAMESPACE, CHECK_LOGIN);
		request.addProperty("ownerAccount", mainAccount);
		request.addProperty("userName", userName);
		request.addProperty("passWord", passWord);
		
		//Send request overhttp transport
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		//Set .NET
		envelope.dotNet= true;
		
		//Make HTTP call
		try
		{
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIME_OUT);
			androidHttpTransport.call(NAMESPACE+CHECK_LOGIN, envelope);
			
			SoapObject resultFromSOAP = (SoapObject) envelope.bodyIn; 
			if(resultFromSOAP != null)
			{
				String stringResult=resultFromSOAP.getProperty(0).toString();
				// An exact match with Constant.LOGIN_FAIL_RESULT is a rejected login; any other
				// text is parsed as a success reply.
				if (stringResult.equals(Constant.LOGIN_FAIL_RESULT))
				{
					result =false;
				}
				else
				{
					// A success reply is dash-separated status-userId-productCode-productId; e.g.
					// "OK-12-ABC-34" splits into four parts. Fewer than four parts counts as a
					// failed login and leaves FormBase unchanged.
					String[] loginRespone=stringResult.split("-");
					if (loginRespone.length<4)
					{
						result =false;
					}else
					{
						FormBase.getInstance().setSTATUS(loginRespone[0].trim());
						FormBase.getInstance().setUserId(loginRespone[1].trim());
						FormBase.getInstance().setProductCode(loginRespone[2].trim());
						// If the fourth part is not a number, parseLong throws after the first
						// three setters have run, so FormBase keeps those new values while the
						// method returns false.
						FormBase.getInstance().setProductId(Long.parseLong(loginRespone[3].trim()));
						result =true;
					}
				}
			}else
			{
				result =false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			result =false;
		}
		return result;
	}
	//<<<-------------7. GetPermission------->>>
	public static boolean GetPermissionBySOAP()
	{
		// The permission list is emptied before the call, so after a failure the session holds no
		// permissions rather than the previous user's.
		FormBase.getInstance().initListPermissionId(null);
		
		
		// Starts true: a null body still returns true with an emptied list; only an exception
		// returns false.
		boolean result=true;
		SoapObject request = new SoapObject (NAMESPACE, GET_PERMISSION);
		request.addProperty("productCode", FormBase.getInstance().getProductCode());
		request.addProperty("userId", FormBase.getInstance().getUserId());
		
		//Send request overhttp transport
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		//Set .NET
		envelope.dotNet= true;
		//Make HTTP call
		try
		{
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIME_OUT);
			androidHttpTransport.call(NAMESPACE+GET_PERMISSION, envelope);
			SoapObject resultFromSOAP = (SoapObject) envelope.bodyIn;
			if(resultFromSOAP != null) 
			{
				String input=resultFromSOAP.getProperty(0).toString();
				// Flattens the printed array, e.g. "anyType{string=5; string=7; }" becomes "5, 7"
				// after these replacements and splits into "5" and "7".
				input=input.replace("anyType{", "");
				input=input.replace("string=", "");
				input=input.replace("; }", "");
				input=input.replace(";", ",");
				input=input.replace("}", ",");
				input=input.trim();
				
				String[] inputArray =input.split(",");
				
				for (int i = 0; i < inputArray.length; i++)
				{
					// Each trimmed id is appended; an empty reply still yields one empty-string
					// entry, because split on "" returns a single element.
					FormBase.getInstance().addPermissionId(inputArray[i].trim());
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			result =false;
		}
		return result;
	}
	
//	<<<-------------3. GetButtonStatus------->>>
	public static ArrayList<StatusDevice> GetButtonStatusBySOAP()
	{
		ArrayList<StatusDevice> result =new ArrayList<StatusDevice>();
		SoapObject request = new SoapObject (NAMESPACE, GET_BUTTON_STATUS);
		request.addProperty("productCode", FormBase.getInstance().getProductCode());
		
		//Send request overhttp transport
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		//Set .NET
		envelope.dotNet= true;
		//Make HTTP call
		try
		{
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIME_OUT);
			androidHttpTransport.call(NAMESPACE+GET_BUTTON_STATUS, envelope);
			SoapObject resultFromSOAP = (SoapObject) envelope.bodyIn;
			if(resultFromSOAP != null)
			{
				
				String statusDevices=resultFromSOAP.getProperty(0).toString();
				statusDevices=statusDevices.replace("anyType{", "");
				statusDevices=statusDevices.replace("; }", "");
				statusDevices=statusDevices.replace("string=", "");
				// True/False become 1/0, e.g. "anyType{string=3,1,True; string=4,2,False; }" ends
				// as "3,1,1; 4,2,0", which yields two StatusDevice objects.
				statusDevices=statusDevices.replace("False", "0");
				statusDevices=statusDevices.replace("True", "1");
				
				String[] statusDevice =statusDevices.split(";");
				for (int i = 0; i < statusDevice.length; i++)
				{
					String[] statusInfo=statusDevice[i].split(",");
					// Entries with fewer than three comma fields are skipped; fields after the
					// third are ignored.
					if (statusInfo.length<3)
					{
						continue;
					}
					StatusDevice obj =new StatusDevice(statusInfo[0].trim(),statusInfo[1].trim(),statusInfo[2].trim());
					result.add(obj);
				}
			}
		}
		catch (Exception e)
			{
				e.printStackTrace();
				// Null on an exception lets callers tell a failed fetch from an empty list;
				// FormBase.addStatusDevice returns false for it.
				result =null;
			}
		return result;
	}
	//<<<-------------4. GetAllProductDevice------->>>
	public static ArrayList<ProductValue> GetAllButtonOnProductBySOAP()
	{
		ArrayList<ProductValue> value =new ArrayList<ProductValue>();
		SoapObject request = new SoapObject (NAMESPACE, GET_ALL_PRODUCT_DEVICE);
		request.addProperty("productId", FormBase.getInstance().getProductId());
		request.addProperty("productCode", FormBase.getInstance().getProductCode());
		
		//Send request overhttp transport
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		//Set .NET
		envelope.dotNet= true;
		//Make HTTP call
		try
		{
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIME_OUT);
			androidHttpTransport.call(NAMESPACE+GET_ALL_PRODUCT_DEVICE, envelope);
			SoapObject resultFromSOAP = (SoapObject) envelope.bodyIn;
			if(resultFromSOAP != null)
			{
				String stringResult=resultFromSOAP.getProperty(0).toString();
				// Entries are laid out as type-groupId|groupName|buttonProductId|name|index; e.g.
				// "anyType{string=L-3|Kitchen|101|Lamp|2; string=D-4|Hall|102|Fan|0; }" reduces to
				// "L-3|Kitchen|101|Lamp|2;D-4|Hall|102|Fan|0".
				stringResult=stringResult.replace("anyType{string=", "");
				stringResult=stringResult.replace(" string=", "");
				stringResult=stringResult.replace("; }", "");
				
				String[] arrayDevice=stringResult.split(";");
				for (int i = 0; i < arrayDevice.length; i++)
				{
					// "|" and "," both act as field separators, and the first field is then split
					// on "-" into type and group id, e.g. "L-3" gives "L" and "3".
					String[] device=arrayDevice[i].replace("|", ",").split(",");
					String[] firstValue=device[0].trim().replace("-", ",").split(",");
					// An entry is skipped when its first field has no dash or when it has fewer
					// than five fields.
					if (firstValue.length<2)
					{
						continue;
					}else
					{
						if (device.length<5)
						{
							continue;
						}
					}
					
					String GroupName=device[1].trim();
					String buttonProductId=device[2].trim();
					String name=device[3].trim();
					String REindex = device[4]+"";

					String typeGroup =firstValue[0].trim();
					String GroupId = firstValue[1].trim();
					try {
						ProductValue obj =new ProductValue(buttonProductId,name,GroupId,GroupName,REindex,typeGroup);
						value.add(obj);
					} catch (Exception e) {
						e.printStackTrace();
						// A failing constructor makes the whole method return null, discarding
						// devices already parsed.
						return null;
					}
				}
			}
		}
		catch (Exception e)
			{
				e.printStackTrace();
				value =null;
			}
		return value;
	}
	
	//<<<-------------5. RenameDevice------->>>
	public static boolean renameButtonProductBySOAP(long buttonProductId, String newName)
	{
		boolean result=false;
		SoapObject request = new SoapObject (NAMESPACE, RENAME_DEVICE);
		request.addProperty("buttonProductId", buttonProductId);
		request.addProperty("text", newName);
		
		//Send request overhttp transport
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		//Set .NET
		envelope.dotNet= true;
		
		//Make HTTP call
		try
		{
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIME_OUT);
			androidHttpTransport.call(NAMESPACE+RENAME_DEVICE, envelope);
			SoapObject resultFromSOAP = (SoapObject) envelope.bodyIn;
			if(resultFromSOAP != null)
			{
				String stringResult=resultFromSOAP.getProperty(0).toString();
				// Success means the service echoed the new name: a trimmed reply equal to newName
				// gives true, any other text false.
				if (stringResult.trim().equals(newName))
				{
					result= true;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
		
	}
	
	//<<<-------------6. ExcuteScriptBy------->>>
	public static boolean excuteScriptBySOAP(long scriptGroupId)
	{
		boolean result=false;
		SoapObject request = new SoapObject (NAMESPACE, EXCUTE_SCRIPT);
		request.addProperty("scriptGroupId", scriptGroupId);
		request.addProperty("productCode", FormBase.getInstance().getProductCode());
		
		//Send request overhttp transport
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		//Set .NET
		envelope.dotNet= true;
		//Make HTTP call
		try
		{
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIME_OUT);
			androidHttpTransport.call(NAMESPACE+EXCUTE_SCRIPT, envelope);
			SoapObject resultFromSOAP = (SoapObject) envelope.bodyIn;
			if(resultFromSOAP != null)
			{
				// Reading the response fails with an exception when the call did not succeed
				resultFromSOAP.getProperty(0).toString();
				result =true;
			}else
			{
				// A null body returns false directly; an exception also leaves result false.
				return false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	//<<<-------------7. GetAllScript------->>>
	public static ArrayList<Script> GetAllScriptBySOAP()
	{
		ArrayList<Script> result =new ArrayList<Script>();
		SoapObject request = new SoapObject (NAMESPACE, GET_ALL_SCRIPT);
		request.addProperty("productCode", FormBase.getInstance().getProductCode());
		
		//Send request overhttp transport
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		//Set .NET
		envelope.dotNet= true;
		//Make HTTP call
		try
		{
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIME_OUT);
			androidHttpTransport.call(NAMESPACE+GET_ALL_SCRIPT, envelope);
			SoapObject resultFromSOAP = (SoapObject) envelope.bodyIn;
			if(resultFromSOAP != null)
			{
				
				String scriptList=resultFromSOAP.getProperty(0).toString();
				scriptList=scriptList.replace("anyType{", "");
				scriptList=scriptList.replace("; }", "");
				scriptList=scriptList.replace("string=", "");
				
				// Entries are split on "; " with a space, e.g. "anyType{string=9|Morning;
				// string=10|Night; }" gives "9|Morning" and "10|Night", then
				// Script("9","Morning"); the fields are not trimmed.
				String[] scriptEntries =scriptList.split("; ");
				for (int i = 0; i < scriptEntries.length; i++)
				{
					String[] scriptInfo=scriptEntries[i].replace("|", ",").split(",");
					if (scriptInfo.length<2)
					{
						continue;
					}
					Script obj =new Script(scriptInfo[0],scriptInfo[1]);
					result.add(obj);
				}
			}
		}
		
		catch (Exception e)
			{
				e.printStackTrace();
				result =null;
			}
		return result;
	}
}

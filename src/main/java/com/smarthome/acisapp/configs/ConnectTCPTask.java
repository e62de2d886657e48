/*
 * Keeps a TCPClient running on a background thread and turns each message it receives into
 * device-status updates on the visible screen. The client's callback calls publishProgress, so
 * onProgressUpdate handles each message on the UI thread. There updateStatus parses the message,
 * updates the shared Settings held by FormBase, and returns the changed StatusDevice list.
 * updateCurrentScreen then passes that list to the active screen. doInBackground stays inside
 * mTcpClient.run(), so onPostExecute follows only when that call returns.
 */
package com.smarthome.acisapp.configs;

import android.os.AsyncTask;

import com.smarthome.acisapp.SOAP.Settings;
import com.smarthome.acisapp.SOAP.StatusDevice;

import happy.acis.com.vn.MainActivity;
import happy.acis.com.vn.TCPClient;
import happy.acis.com.vn.layout.ClassicGroupScreen;
import happy.acis.com.vn.layout.RemCuaScreen;
import happy.acis.com.vn.layout.RoomScreen;

import java.util.ArrayList;

public class ConnectTCPTask extends AsyncTask<String, String, TCPClient> {

	/**
	 * Created once in the constructor; the same instance is run by doInBackground and returned as
	 * the task result.
	 */
	public TCPClient mTcpClient;
    private MainActivity mMainActivity;
 
	/**
	 * Create an AsyncTask to hold a TCPClient
	 * Using its publishProgress() to notify the MainActivity about new messages from the server
	 * @param mainActivity : the activity whose current screen gets updated
	 */
	public ConnectTCPTask(final MainActivity mainActivity) {
		mMainActivity = mainActivity;
		mTcpClient = new TCPClient(new TCPClient.OnMessageReceived() {
			@Override
			//this method call if have a new message from server.
			//This event are call from TcpClient
			public void messageReceived(String message) {
				// publishProgress queues the message for onProgressUpdate on the UI thread.
				publishProgress(message);
			}
		});
	}
 
    @Override
	protected TCPClient doInBackground(String... message) {
		// Blocks until the client's run method returns.
		mTcpClient.run();
		return mTcpClient;
	}
 
    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        //update the current screen with the parsed status
        updateCurrentScreen(updateStatus(values[0]));
    }

    @Override
    protected void onPostExecute(TCPClient result) {
 
    	
        super.onPostExecute(result);
    }
    
    // Hàm update lại hiện tại của đèn
    private synchronized void updateCurrentScreen(final ArrayList<StatusDevice> status){
    	// Null means updateStatus ignored the message or could not parse it.
    	if(status == null) return;
        // Only the classic, room and curtain screens take updates; the cast assumes currentScreen
        // matches valueScreen.
        switch (mMainActivity.valueScreen) {
            case ClassicGroupScreen.SCREEN_VALUE:
                final ClassicGroupScreen classicScreen = (ClassicGroupScreen) mMainActivity.currentScreen;
                classicScreen.updateImageDeviceBySOAP(status);
                break;
            case RoomScreen.SCREEN_VALUE:
                final RoomScreen roomScreen=(RoomScreen) mMainActivity.currentScreen;
                roomScreen.updateImageDeviceBySOAP(status);
                break;
            case RemCuaScreen.SCREEN_VALUE:
                final RemCuaScreen remCuaScreen=(RemCuaScreen) mMainActivity.currentScreen;
                remCuaScreen.updateImageDeviceBySOAP(status);
                break;
        }
    }

    private synchronized ArrayList<StatusDevice> updateStatus(String values){

        // Expects "<code>;11|2|3|A|1X": split on ";" gives the product part and the data part. The
        // data part becomes 11, 2, 3, A and 1X. The last field loses its final character, giving
        // MCEType 11, subName 23, channel "A" and command 1.
        System.out.println("updateStatus = " + values);
        String[] temp = values.split(";");

        int MCEType = -1;
        int subName = -1;
        int command = -1;
        String channel = "";

        // Fewer than two ";"-separated parts returns null.
        if(temp.length < 2) return null;

        // Ignore messages for other products
        if(!temp[0].contains(FormBase.getInstance().getProductCode())) return null;

        // Only the second ";" segment is parsed; any later segments are dropped here.
        temp = temp[1].replace("|",";").split(";");

        // Truong hop wrong
        if(temp.length < 5)
            return null;

        // Strips the final character of the fifth field before it is parsed as the command.
        temp[4]=temp[4].substring(0,temp[4].length()-1);

        try {
            MCEType = Integer.parseInt(temp[0]);
            // Fields 1 and 2 are combined as tens and units, for example 2 and 3 give 23.
            subName = Integer.parseInt(temp[1])* 10 + Integer.parseInt(temp[2]);
            command = Integer.parseInt(temp[4]);
            channel = temp[3];
        } catch (Exception e) {
            return null;
        }
        ArrayList<StatusDevice> result = null;
        // Codes 11 to 13 go to the relay builders, and 14 and 15 share DI_DC_Configuration. 16 to
        // 18 and any other code leave result null, so no screen is updated.
        switch (MCEType) {
            case 11:
                result = RE4Configuration(MCEType, subName, channel, command);
                break;
            case 12:
                System.out.println("Loai Device moi RE2");
                result = RE2Configuration(MCEType, subName, channel, command);
                break;
            case 13:
                System.out.println("Loai Device moi RE3");
                result = RE3Configuration(MCEType, subName, channel, command);
                break;
            case 14:
                result = DI_DC_Configuration(MCEType, subName, channel, command);
                break;
            case 15:
                result = DI_DC_Configuration(MCEType, subName, channel, command);
                break;
            case 16:
                System.out.println("Loai Device moi SO");
                break;

            case 17:
                System.out.println("Loai Device moi SE");
                break;
            case 18:
                System.out.println("Loai Device moi IR");
                break;
        }
        return  result;

    }

    /**
     * Builds the name "RE4" plus subName. Channel "A" updates the whole group under that name; any
     * other channel updates the single device, for example "RE423B". command == 1 is passed as the
     * new value. Returns null if Settings is missing or the single device is not found.
     */
    private ArrayList<StatusDevice> RE4Configuration(int MCEType,int subName,String channel,int command){

        Settings obj = FormBase.getInstance().getSettings();
        if (obj == null) return null;
        String deviceName = "";
        deviceName += "RE4";
        deviceName += subName;
        ArrayList<StatusDevice> result;
        if(channel.equals("A")){
            result = obj.getGroupStatusDeviceByName(deviceName,command==1);
        }
        else{
            deviceName += channel;
            result = new ArrayList<StatusDevice>();
            StatusDevice resultStatus = obj.getStatusAndSetValue(deviceName,command==1);
            if(resultStatus == null) return null;
            result.add(resultStatus);
        }

        // The changed entries are written back to Settings before they are returned for the screen
        // update.
        obj.addStatusDevice(result);
        return result;
    }
    /**
     * Same steps as RE4Configuration, using the prefix "RE3".
     */
    private ArrayList<StatusDevice> RE3Configuration(int MCEType,int subName,String channel,int command){

        Settings obj = FormBase.getInstance().getSettings();
        if (obj == null) return null;
        String deviceName = "";
        deviceName += "RE3";
        deviceName += subName;
        ArrayList<StatusDevice> result;
        if(channel.equals("A")){
            result = obj.getGroupStatusDeviceByName(deviceName,command==1);
        }
        else{
            deviceName += channel;
            result = new ArrayList<StatusDevice>();
            StatusDevice resultStatus = obj.getStatusAndSetValue(deviceName,command==1);
            if(resultStatus == null) return null;
            result.add(resultStatus);
        }

        obj.addStatusDevice(result);
        return result;
    }
    /**
     * Same steps as RE4Configuration, using the prefix "RE2".
     */
    private ArrayList<StatusDevice> RE2Configuration(int MCEType,int subName,String channel,int command){
        Settings obj = FormBase.getInstance().getSettings();
        if (obj == null) return null;
        String deviceName = "";
        deviceName += "RE2";
        deviceName += subName;
        ArrayList<StatusDevice> result;
        if(channel.equals("A")){
            result = obj.getGroupStatusDeviceByName(deviceName,command==1);
        }
        else{
            deviceName += channel;
            result = new ArrayList<StatusDevice>();
            StatusDevice resultStatus = obj.getStatusAndSetValue(deviceName,command==1);
            if(resultStatus == null) return null;
            result.add(resultStatus);
        }
        obj.addStatusDevice(result);
        return result;
    }
    /**
     * Uses "DC" for code 14 and "DI" for code 15, followed by subName and channel, with no group
     * case for "A". The command is passed as its decimal string, so 14, 23, "B", 5 sets "DC23B" to
     * "5".
     */
    private ArrayList<StatusDevice> DI_DC_Configuration(int MCEType,int subName,String channel,int command){

        ArrayList<StatusDevice> result=null;
        Settings obj = FormBase.getInstance().getSettings();
        if (obj == null) return null;
        String deviceName = "";
        switch (MCEType){
            case 14: deviceName+="DC";break;
            case 15: deviceName+="DI";break;
        }
        deviceName += subName;
        deviceName += channel;
        result = new ArrayList<StatusDevice>();
        StatusDevice resultStatus = obj.getStatusAndSetValue(deviceName, "" + command);
        if(resultStatus == null) return null;
        result.add(resultStatus);
        obj.addStatusDevice(result);

        return result;
    }

}

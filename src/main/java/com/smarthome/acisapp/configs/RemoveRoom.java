/*
 * Removes a room from a floor on a background thread behind a non-cancelable spinner, then reports
 * the outcome with a toast. On success it picks which room id to show next and replaces the
 * current fragment with a new RoomScreen for that floor and room, passing a direction value that
 * depends on whether the removed id is still available.
 */
package com.smarthome.acisapp.configs;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.smarthome.acisapp.SOAP.Floor;
import com.smarthome.acisapp.SOAP.Room;

import happy.acis.com.vn.MainActivity;
import happy.acis.com.vn.layout.RoomScreen;

public class RemoveRoom extends AsyncTask<Void, String, Boolean>{
	
	private MainActivity mActivity;
	private ProgressDialog dialog;
	private Room mRoom;
	private Floor mFloor;
	private int idRoom;
	
	public RemoveRoom(MainActivity activity,Room room,Floor floor){
		this.mActivity = activity;	
		this.dialog = new ProgressDialog(activity);	
		this.mRoom = room;
		this.mFloor = floor;
		// The id is read before removal so onPostExecute can still test it once the room is gone.
		this.idRoom = room.getId();
	}	
	
	@Override
	protected void onPreExecute() {
	    this.dialog.setMessage("Loading");
	    this.dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    dialog.setCancelable(false);
	    this.dialog.show();
	}
	
	@Override
	protected void onProgressUpdate(String... values) {
		dialog.setMessage(values[0]);
	}

	@Override
	protected void onPostExecute(final Boolean result) {
		
		if (result) {
			Toast.makeText(this.mActivity, "A room is removed !",
					Toast.LENGTH_LONG).show();
			
			// fall back to the previous room when the removed one is no longer available
			int Direc = 2;
			// Example: removing room 3, if checkRoomAvaible(3) is false the screen opens room 2
			// with direction 1; otherwise it stays on id 3 with direction 2.
			if (!mFloor.checkRoomAvaible(idRoom)) {
				idRoom = idRoom - 1;
				Direc = 1;
			}
			mActivity.setCurrentFloor(mFloor.getId(),idRoom); 
			final RoomScreen room = new RoomScreen(); 	
			mActivity.pushFragmentsAndRemoveCurrentDirection(room,true,false,Direc);
		} else {
			Toast.makeText(this.mActivity, "You can't remove this room",
					Toast.LENGTH_LONG).show();
		}
		
		// The dialog is dismissed on both branches, after any navigation has been started.
		dialog.dismiss();
	}

	@Override
	protected Boolean doInBackground(Void... params) {

		return mFloor.removeRoom(mRoom);	
	}	
}

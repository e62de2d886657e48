/*
 * Removes a floor off the UI thread. onPreExecute shows a non-cancelable spinner, and
 * doInBackground calls FormBase's removeFloor. onPostExecute shows a toast, dismisses the dialog
 * and, on success, selects a floor and pushes a new RoomScreen.
 */
package com.smarthome.acisapp.configs;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.smarthome.acisapp.SOAP.Floor;

import happy.acis.com.vn.MainActivity;
import happy.acis.com.vn.layout.RoomScreen;

public class RemoveFloor extends
		AsyncTask<Void, String, Boolean> {
	
	private ProgressDialog dialog;
	private MainActivity mActivity;
	private int floorId;
	private Floor mFloor;

	/**
	 * floorId is copied at construction because onPostExecute may decrement it before selecting
	 * the current floor.
	 */
	public RemoveFloor(MainActivity mActivity, Floor floor) {
		this.mActivity = mActivity;
		this.dialog = new ProgressDialog(this.mActivity);
		mFloor = floor;
		floorId = floor.getId();
	}

	@Override
	protected void onPreExecute() {
		this.dialog.setMessage("Loading");
		this.dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.dialog.setCancelable(false);
		this.dialog.show();
	}

	@Override
	protected void onProgressUpdate(String... message) {
		this.dialog.setMessage(message[0]);
	}

	@Override
	protected void onPostExecute(final Boolean success) {
		if (success) {
			Toast.makeText(this.mActivity, "A Floor is removed !",
					Toast.LENGTH_LONG).show();
			// If the removed id no longer passes checkFloorRoomAvaible, the previous id is
			// selected and direction 1 is used instead of 2. For example, id 3 failing the check
			// selects floor 2.
			boolean isFloorAvaible = FormBase.getInstance().checkFloorRoomAvaible(floorId, 0);
			int Direc = 2;
			if (!isFloorAvaible) {
				floorId--;
				Direc = 1;
			}
			this.mActivity.setCurrentFloor(floorId, 0);
			RoomScreen room = new RoomScreen();
			this.mActivity.pushFragmentsAndRemoveCurrentDirection(room, true, false,
					Direc);
		} else {
			Toast.makeText(this.mActivity,
					"You can't remove this floor", Toast.LENGTH_LONG)
					.show();
		}
		this.dialog.dismiss();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean success = FormBase.getInstance().removeFloor(mFloor);
		return success;
	}
}

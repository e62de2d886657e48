/*
 * Renames a product through DataConnectionHelper's SOAP call on a background thread, showing a
 * non-cancelable spinner that onPostExecute only dismisses, whatever the result.
 */
package com.smarthome.acisapp.configs;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import happy.acis.com.vn.MainActivity;

public class UpdateNameThread extends AsyncTask<String, Void, Boolean> {

	private ProgressDialog dialog;

	public UpdateNameThread(MainActivity activity) {
		this.dialog = new ProgressDialog(activity);
	}

	@Override
	protected void onPreExecute() {
		this.dialog.setMessage("update");
		this.dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(false);
		this.dialog.show();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Callers pass the numeric product id as a string, then the new name; fewer than two
		// arguments throws ArrayIndexOutOfBoundsException, and a non-numeric id makes
		// Long.parseLong throw NumberFormatException.
		String idProduct = params[0];
		String newName = params[1];
		System.out.println("idProduct = " + idProduct + " newName = "
				+ newName);
		boolean result = DataConnectionHelper.renameButtonProductBySOAP(
				Long.parseLong(idProduct), newName);
		return result;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

	@Override
	protected void onPostExecute(Boolean status) {
		dialog.dismiss();
	}
}

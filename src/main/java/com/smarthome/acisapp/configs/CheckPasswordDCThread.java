/*
 * Checks a password for a numeric id through DataConnectionHelper in the background, behind a
 * spinner that cannot be cancelled, and hides the spinner afterwards.
 */
package com.smarthome.acisapp.configs;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import happy.acis.com.vn.MainActivity;

public class CheckPasswordDCThread extends AsyncTask<String, Void, Boolean> {

public CheckPasswordDCThread( MainActivity activity) {
        dialog = new ProgressDialog(activity);
    }
    private ProgressDialog dialog;
    @Override
    protected void onPreExecute() {
        this.dialog.setMessage("loading");
        this.dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.dialog.setCancelable(false);
        this.dialog.show();
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    @Override
    protected void onPostExecute(final Boolean status) {
        // The dialog is closed whether the check passed or failed.
        this.dialog.dismiss();

    }

    @Override
    protected Boolean doInBackground(String... params) {

        // params[0] must parse as a long, or a NumberFormatException is thrown; params[1] is the
        // password.
        long id = Long.parseLong(params[0]);
        String pass = params[1];
        return DataConnectionHelper.CheckDCPassword(id, pass);
    }

}

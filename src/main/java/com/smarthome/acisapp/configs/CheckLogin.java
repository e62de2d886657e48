/*
 * Runs login and data loading off the UI thread while a spinner dialog that cannot be cancelled
 * shows the current stage. doInBackground checks the network and validates the account over SOAP.
 * It then restores saved settings from an internal file and loads products, device status, scripts
 * and permissions into the FormBase singleton before saving it. The result is 1 for no network, 2
 * for a failed step or an exception, and 0 for success. onPostExecute only closes the dialog,
 * whatever the code.
 */
package com.smarthome.acisapp.configs;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.smarthome.acisapp.SOAP.SaveInfo;

import happy.acis.com.vn.MainActivity;

public class CheckLogin extends AsyncTask<Integer, String, Integer> {

    ProgressDialog dialog;
    MainActivity activity;
    /**
     * Credentials passed to the SOAP login check; the constructor always overwrites the empty
     * defaults.
     */
    String mainAccount="",userName="",passWord="";
    public CheckLogin(MainActivity activity,String _mainAccount,String _userName,String _passWord) {
        this.activity=activity;
        dialog = new ProgressDialog(activity);
        mainAccount=_mainAccount;
        userName=_userName;
        passWord=_passWord;
    }
    @Override
    protected void onPreExecute() {
        this.dialog.setMessage("Loading");
        this.dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.dialog.setCancelable(false);
        this.dialog.show();
    }
    @Override
    protected void onProgressUpdate(String... values) {
        // Each publishProgress call here sends a single string, so only values[0] is read.
        this.dialog.setMessage(values[0]);
    }
    @Override
    protected void onPostExecute(Integer result){
        super.onPostExecute(result);
        // Codes 1 and 2 dismiss only if the dialog is still showing; any other code dismisses it
        // unconditionally.
        if (result == 1) {
            if (this.dialog.isShowing())
            this.dialog.dismiss();
        }
        else if(result==2) {
            if (this.dialog.isShowing())
            this.dialog.dismiss();
        }
        else {
            this.dialog.dismiss();
        }
    }
    @Override
    protected Integer doInBackground(Integer... params) {
        SaveInfo info = null;
        int check = 0;
        this.publishProgress("Checking connection!");
        // No network returns 1 before any SOAP call is made.
        if (!Common.isNetworkAvailable(activity))
            return 1;
        try {
            this.publishProgress("Connect to database!");
            this.publishProgress("Login machine!");

            boolean checkLogin = DataConnectionHelper.CheckLoginBySOAP(mainAccount,userName,passWord);
            // A rejected login returns 2 before any saved data is read or changed.
            if (checkLogin==false) return 2;
            else
            {
                check=0;
            }

            this.publishProgress("Update Data");
            boolean isReloadData=Common.GetPreferByBoolean(activity,"isReloadData");
            info = (SaveInfo) Common.getObjFromInternalFile(activity, Constant.FILE_INFO);
            // Without a saved info file, a fresh SaveInfo is used and a reload is forced, whatever
            // the stored flag says.
            if (info==null)
            {
                info = new SaveInfo();
                isReloadData = true;
            }
            FormBase.getInstance().initObject(info,isReloadData);
            // The flag is stored as true after this init, so a later run reads true unless it is
            // changed elsewhere.
            Common.SetPreferByBoolean(activity, "isReloadData", true);


            // Each load step returns 2 on the first false result, so later steps and the final
            // save do not run.
            boolean checkBt = FormBase.getInstance().addProductvalue(DataConnectionHelper.GetAllButtonOnProductBySOAP());
            if (checkBt==false) return 2;
            boolean checkBtStat = FormBase.getInstance().addStatusDevice(DataConnectionHelper.GetButtonStatusBySOAP());
            if (checkBtStat==false) return 2;
            boolean checkScr = FormBase.getInstance().addScriptBySOAP(DataConnectionHelper.GetAllScriptBySOAP());
            if (checkScr==false) return 2;
            boolean checkScrStat = DataConnectionHelper.GetPermissionBySOAP();
            if (checkScrStat==false) return 2;



            // The app state is saved only after all four load steps succeed.
            FormBase.getInstance().saveApp(activity);
        } catch (Exception e1) {
            e1.printStackTrace();
            // Any exception in the steps above becomes code 2; otherwise check stays 0.
            check=2;
        }
        return check;
    }

}

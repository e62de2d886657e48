/*
 * Builds the footer menu of five image buttons, whose clicks onClick routes by view id to
 * navigation calls on mActivity. The home, classic and script actions check mActivity.valueScreen
 * and do nothing when their own screen is already showing. configurationMenu uses the same value
 * to disable every button except exit on the login screen. Settings opens a backup dialog whose
 * choices lead to a confirmation dialog and then a background FTPThread run. A successful download
 * moves to the login screen, and an upload first writes FormBase's save data to an internal file.
 */
package happy.acis.com.vn.layout;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.smarthome.acisapp.configs.CleanUpUtil;
import com.smarthome.acisapp.configs.Common;
import com.smarthome.acisapp.configs.Constant;
import com.smarthome.acisapp.configs.FormBase;
import com.smarthome.acisapp.configs.ftp.FTPThread;

import dev.acis.com.vn.R;

import happy.acis.com.vn.MainActivity;
import happy.acis.com.vn.templet.BaseFragment;

public class FooterScreen extends BaseFragment implements
        View.OnClickListener {
    /**
     * Kept as fields so configurationMenu can enable or disable them after initControl has looked
     * them up.
     */
    private ImageView menuHome;
    private ImageView menuClassic;
    private ImageView menuScript;
    private ImageView menuSetting;
    private ImageView menuExit;
    private View mScreen;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mScreen = inflater.inflate(R.layout.stb_forter, container, false);
        initControl(mScreen);
        return mScreen;
    }

    // get control
    public void initControl(View view) {
        menuHome = (ImageView) view.findViewById(R.id.menuHome);
        menuClassic = (ImageView) view.findViewById(R.id.menuclasic);
        menuScript = (ImageView) view
                .findViewById(R.id.menuscript);
        menuSetting = (ImageView) view
                .findViewById(R.id.menusettings);
        menuExit = (ImageView) view.findViewById(R.id.menuexit);


        menuHome.setOnClickListener(this);
        menuClassic.setOnClickListener(this);
        menuScript.setOnClickListener(this);
        menuSetting.setOnClickListener(this);
        menuExit.setOnClickListener(this);
        // Runs once per view creation, so the enabled state follows valueScreen as it stands at
        // that moment.
        configurationMenu(mActivity);
    }

    @Override
    public void onDestroy() {
        CleanUpUtil.cleanupView(mScreen);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * on pause
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.menuHome:
                MenuHomeControl();
                break;
            case R.id.menuclasic:
                MenuClassicControl();
                break;
            case R.id.menuscript:
                MenuScriptControl();
                break;
            case R.id.menusettings:
                settingMenu();
                break;
            case R.id.menuexit:
                MenuExit();
                break;
        }

    }

    // configurationMenu: menu items are disabled on the login screen
    public void configurationMenu(MainActivity activity) {

        // On the login screen home, classic, script and settings are disabled; exit stays enabled
        // either way.
        if (activity.valueScreen == LoginScreen.SCREEN_VALUE) {
            menuHome.setEnabled(false);
            menuClassic.setEnabled(false);
            menuScript.setEnabled(false);
            menuSetting.setEnabled(false);
        } else {
            menuHome.setEnabled(true);
            menuClassic.setEnabled(true);
            menuScript.setEnabled(true);
            menuSetting.setEnabled(true);
        }

    }

    // Home
    public void MenuHomeControl() {
        // Does nothing when the room screen is already showing.
        if (mActivity.valueScreen != RoomScreen.SCREEN_VALUE) {
            mActivity.popFragmentsDirection(1);
        }
    }

    // classic
    public void MenuClassicControl() {
        if (mActivity.valueScreen != ClassicGroupScreen.SCREEN_VALUE) {
            // primary is true only when leaving the room screen, and is passed to the activity with
            // the push.
            boolean primary = (mActivity.valueScreen == RoomScreen.SCREEN_VALUE);
            // ClassicGroupScreen is pushed through pushFragmentsDirection with 2 as its last
            // argument, while ScriptsScreen below uses pushFragments without one.
            mActivity.pushFragmentsDirection(new ClassicGroupScreen(), true,
                    primary, 2);
        }
    }

    // Script
    public void MenuScriptControl() {
        // Same guard as the classic button: the push is skipped when the scripts screen already
        // shows, and primary is true only when leaving the room screen.
        if (mActivity.valueScreen != ScriptsScreen.SCREEN_VALUE) {
            boolean primary = (mActivity.valueScreen == RoomScreen.SCREEN_VALUE);
            mActivity.pushFragments(new ScriptsScreen(), true, primary);
        }
    }

    //Setting
    public void settingMenu() {
        // Hides the footer before the dialog opens; each dialog button dismisses this dialog
        // first, so any follow-up dialog replaces it rather than stacking on it.
        mActivity.hideFooter(true);
        final Dialog d = new Dialog(mActivity, R.style.CustomDialogTheme);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.backup_dialog);
        TextView view = (TextView) d.findViewById(R.id.tv_title);
        Button saveToSever = (Button) d.findViewById(R.id.tv_upload);
        Button loadFromSever = (Button) d.findViewById(R.id.tv_download);
        Button cancle = (Button) d.findViewById(R.id.tv_cancel);

        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                d.dismiss();

            }
        });
        loadFromSever.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                d.dismiss();
                // Opens the download confirmation; nothing is fetched until its OK is pressed.
                loadFromServer();

            }
        });

        saveToSever.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                d.dismiss();
                // Opens the upload confirmation; the upload starts only from its OK button.
                saveToServerWarning();

            }
        });

        d.show();

    }

    // download saved data from server to local
    public void loadFromServer() {
        // Cancel only dismisses this dialog, while OK dismisses it and starts the download task.
        final Dialog d = new Dialog(mActivity, R.style.CustomDialogTheme);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.alert_dialog);
        Button ok = (Button) d.findViewById(R.id.tv_ok);
        Button cancel = (Button) d.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();

                // Passes FTP_DOWNLOAD here and FTP_UPLOAD for the upload; the same task class
                // handles both.
                FTPThread downloadTask = new FTPThread(mActivity) {
                    @Override
                    protected void onPostExecute(Constant.RESULT_FTP status) {
                        super.onPostExecute(status);
                        // Only DOWNLOAD_SUCCESS moves to the login screen; any other status gets
                        // just FTPThread's own handling through super.
                        if (status == Constant.RESULT_FTP.DOWNLOAD_SUCCESS) {
                            FooterScreen.this.mActivity.moveToLoginScreen();
                        }
                    }
                };
                // From Honeycomb on, execute() runs AsyncTasks one at a time on a shared serial
                // executor, so THREAD_POOL_EXECUTOR lets this task run alongside others; older
                // versions fall back to execute().
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    downloadTask.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR, FTPThread.FTP_DOWNLOAD);
                } else {
                    downloadTask.execute(FTPThread.FTP_DOWNLOAD);
                }
            }
        });
        d.show();
    }

    // upload saved data from local to server
    public void saveToServerWarning() {
        final Dialog d = new Dialog(mActivity, R.style.CustomDialogTheme);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.alert_dialog);
        Button ok = (Button) d.findViewById(R.id.tv_ok);
        Button cancel = (Button) d.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the current save data to Constant.FILE_INFO before the upload starts;
                // when getSaveInfos() returns null the write is skipped and the upload still runs.
                if (FormBase.getInstance().getSaveInfos() != null) {
                    Common.writeFileToInternal(mActivity,
                            Constant.FILE_INFO, FormBase
                                    .getInstance().getSaveInfos());
                }
                d.dismiss();

                // Unlike the download, there is no onPostExecute override, so this screen does
                // nothing after the upload beyond FTPThread's own handling.
                FTPThread uploadTask = new FTPThread(mActivity);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    uploadTask.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR, FTPThread.FTP_UPLOAD);
                } else {
                    uploadTask.execute(FTPThread.FTP_UPLOAD);
                }
            }
        });
        d.show();
    }

    //exit
    public void MenuExit() {
        // Leaves the whole return to login to the activity; configurationMenu never disables this
        // button, so exit works on every screen.
        mActivity.backToLogin();

    }

}

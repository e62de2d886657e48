/*
 * Shows a login form with three required text fields and a remember toggle, checks that none is
 * empty, stores or clears the entered values in preferences, then runs a CheckLogin background
 * task with them. onCreateView inflates the layout, calls initControls to bind the views and
 * restore remembered values, and records this fragment as the activity's current screen. onClick
 * either flips the toggle or starts the login. The task's result code picks the outcome: 1 and 2
 * each show a toast, and any other value starts server listening and moves on to a RoomScreen.
 */
package happy.acis.com.vn.layout;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.smarthome.acisapp.configs.CheckLogin;
import com.smarthome.acisapp.configs.CleanUpUtil;
import com.smarthome.acisapp.configs.Common;
import com.smarthome.acisapp.configs.Constant;

import dev.acis.com.vn.R;

import happy.acis.com.vn.templet.BaseFragment;

public class LoginScreen extends BaseFragment implements View.OnClickListener {

	/**
	 * Written to the activity's valueScreen on creation and passed again when navigating to
	 * RoomScreen.
	 */
	public static final int SCREEN_VALUE = 2;
	private View mScreen;
	/**
	 * Remember state is read from preferences in initControls and flipped by each tap on the
	 * remember view; it is saved only when login is pressed with all three fields filled.
	 */
	boolean isRemember;
	private ImageView btnLogin;
	private EditText txtOwner, txtUser, txtPassword;
	private ImageView cbRemember;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mScreen = inflater.inflate(R.layout.login_layout, container, false);
		initControls(mScreen);
		// Every screen in this package sets these two activity fields the same way, so the
		// activity always knows which fragment is showing.
		mActivity.valueScreen = SCREEN_VALUE;
		mActivity.currentScreen = this;
		return mScreen;
	}

	@Override
	public boolean onBackPressed() {
		return super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		CleanUpUtil.cleanupView(mScreen);
		super.onDestroy();
	}

	private void initControls(View v) {
		mActivity.hideTitle();
		btnLogin = (ImageView) v.findViewById(R.id.btnLogin);
		txtOwner = (EditText) v.findViewById(R.id.txtOwner);
		txtUser = (EditText) v.findViewById(R.id.txtUser);
		txtPassword = (EditText) v.findViewById(R.id.txtPassword);
		btnLogin.setOnClickListener(this);
		cbRemember = (ImageView) v.findViewById(R.id.cbRemember);
		// The listener is set on the view with id remember, not on cbRemember, so onClick
		// dispatches on R.id.remember; cbRemember only displays the state.
		v.findViewById(R.id.remember).setOnClickListener(this);

		isRemember = Common.GetPreferByBoolean(mActivity,
				Constant.IS_REMEMBER);
		if (isRemember) {
			cbRemember.setImageResource(R.drawable.check);
		} else {
			cbRemember.setImageResource(R.drawable.bg_check);
		}
		// Fields are filled only when remember is on; otherwise they keep whatever the layout
		// gives them.
		if (isRemember) {
			String master_acc = Common.GetPreferByString(mActivity,
					Constant.SAVE_MASTER_ACCOUNT);
			String control_acc = Common.GetPreferByString(mActivity,
					Constant.SAVE_CONTROL_ACCOUNT);
			String control_password = Common.GetPreferByString(mActivity,
					Constant.SAVE_CONTROL_PASSWORD);
			txtOwner.setText(master_acc);
			txtUser.setText(control_acc);
			txtPassword.setText(control_password);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.remember:
			// Only the in-memory flag and the icon change here; preferences are written later, in
			// the login branch.
			isRemember = isRemember ? false : true;
			if (isRemember) {
				cbRemember.setImageResource(R.drawable.check);
			} else {
				cbRemember.setImageResource(R.drawable.bg_check);
			}
			break;
		case R.id.btnLogin:

			// Checks run in the order owner, user, password; the first empty field gets a toast
			// and focus, and no task starts. Text made only of spaces is not equal to "" and
			// passes.
			if (txtOwner.getText().toString().equals("")) {
				Toast.makeText(mActivity, "Master account can not empty",
						Toast.LENGTH_SHORT).show();
				txtOwner.requestFocus();
			}  else if (txtUser.getText().toString().equals("")) {
				Toast.makeText(mActivity, "Control account can not empty",
						Toast.LENGTH_SHORT).show();
				txtUser.requestFocus();
			} else if (txtPassword.getText().toString().equals("")) {
				Toast.makeText(mActivity, "Password can not empty",
						Toast.LENGTH_SHORT).show();
				txtPassword.requestFocus();
			} else {

				// Preferences are written before the network check, so values are remembered or
				// cleared even when the login then fails. Turning remember off also blanks all
				// three saved strings.
				if (isRemember) {
					Common.SetPreferByBoolean(mActivity,Constant.IS_REMEMBER, true);
					Common.SetPreferByString(mActivity,Constant.SAVE_MASTER_ACCOUNT,txtOwner.getText().toString());
					Common.SetPreferByString(mActivity,Constant.SAVE_CONTROL_ACCOUNT,txtUser.getText().toString());
					Common.SetPreferByString(mActivity,Constant.SAVE_CONTROL_PASSWORD,txtPassword.getText().toString());
				} else {
					Common.SetPreferByBoolean(mActivity,Constant.IS_REMEMBER, false);
					Common.SetPreferByString(mActivity,Constant.SAVE_MASTER_ACCOUNT, "");
					Common.SetPreferByString(mActivity,Constant.SAVE_CONTROL_ACCOUNT, "");
					Common.SetPreferByString(mActivity,Constant.SAVE_CONTROL_PASSWORD, "");
				}
				CheckLogin mTask = new CheckLogin(mActivity, txtOwner.getText()
						.toString(), txtUser.getText().toString(), txtPassword
						.getText().toString()) {
					@Override
					protected void onPostExecute(Integer result) {
						super.onPostExecute(result);
						// The Integer result is unboxed for these comparisons: 1 shows the
						// no-connection toast, 2 the login-fail toast, and every other value is
						// handled as a success.
						if (result == 1) {
							Toast.makeText(mActivity,
									"No connection, try it later",
									Toast.LENGTH_SHORT).show();
						}
						else if( result == 2){
							Toast.makeText(mActivity,
									"Login fail!",
									Toast.LENGTH_SHORT).show();
						} else {
							// Server listening starts before a new RoomScreen is pushed, with this
							// screen's SCREEN_VALUE passed along.
							mActivity.listenServer();
							RoomScreen newRoom = new RoomScreen();
							mActivity.pushFragmentsAndRemoveCurrentDirection(
									newRoom, true, true, SCREEN_VALUE);
						}

					}
				};
				// From Honeycomb on, plain execute runs AsyncTasks one at a time on a serial
				// executor, so the thread pool is requested to let the login run alongside other
				// tasks; older versions already run execute on a pool.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
				} else {
					mTask.execute(new Integer[0]);
				}
			}

			break;
		}
	}

}

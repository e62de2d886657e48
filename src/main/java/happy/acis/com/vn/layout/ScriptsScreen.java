/*
 * Shows the scripts from FormBase in a grid and, after confirmation in a dialog, sends the chosen
 * script's command text through the activity. initControls fetches the list once, sizes the grid
 * columns to a quarter of the screen width, and opens a dialog for each tapped item. The dialog's
 * send button builds the command from the script's group id with FormConnectRE4.excuteScript and
 * passes it to sendText; cancel only closes the dialog.
 */
package happy.acis.com.vn.layout;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.smarthome.acisapp.SOAP.Script;
import com.smarthome.acisapp.configs.CleanUpUtil;
import com.smarthome.acisapp.configs.FormBase;
import com.smarthome.acisapp.configs.FormConnectRE4;

import dev.acis.com.vn.R;

import happy.acis.com.vn.templet.BaseFragment;
import happy.acis.com.vn.templet.ScriptsAdapter;

import java.util.ArrayList;

public class ScriptsScreen extends BaseFragment {

	public static final int SCREEN_VALUE = 6;
	private View mScreen;
	/**
	 * The adapter receives this same list, so a grid position indexes it directly in the click
	 * handler.
	 */
	private ArrayList<Script> mScripts;
	float x, y;
	GridView gridView;
	ScriptsAdapter customGridAdapter;
	public static String GROUP_ID_CHOOSE = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mScreen = inflater.inflate(R.layout.scripts_grid_layout, container,
				false);
		initControls(mScreen);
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
		mActivity.btnBack.setVisibility(View.VISIBLE);
		mActivity.setTitle(mActivity.getString(R.string.title_script));
		mScripts = FormBase.getInstance().getScriptBySOAP();
		gridView = (GridView) v.findViewById(R.id.gridView1);
		// Four columns across the screen: for example, 1080 pixels gives 270-pixel columns.
		gridView.setColumnWidth(mActivity.screenWidth / 4);
		customGridAdapter = new ScriptsAdapter(mActivity, R.layout.row_grid,
				mScripts);
		gridView.setAdapter(customGridAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Script aGroup = mScripts.get(position);
				showOpenScriptDialog(aGroup);
			}
		});

	}

	private void showOpenScriptDialog(final Script aGroup) {
		mActivity.hideFooter(true);
		// A fresh dialog is built on each tap and holds the tapped script through the final
		// parameter.
		final Dialog d = new Dialog(mActivity, R.style.CustomDialogTheme);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.dialog_open_a_script);
		TextView title = (TextView) d.findViewById(R.id.tv_title);
		title.setText(aGroup.getScriptName());
		View send = d.findViewById(R.id.tv_send);
		View cancel = d.findViewById(R.id.tv_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Send dismisses the dialog first, then builds and sends the command.
				d.dismiss();

				String script = FormConnectRE4.excuteScript(aGroup.getScriptGroupId());
				System.out.println("script : "+script);
				mActivity.sendText(script);
			}
		});

		d.show();

	}
}

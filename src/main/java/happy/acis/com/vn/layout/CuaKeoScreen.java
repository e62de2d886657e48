/*
 * Shows a VerticalSeekBar with a percentage label and an icon picked from the tens of the
 * progress. While the finger moves, the bar's handler only updates the label and icon. On release
 * it sends FormConnectDC's command for progress / 10 and mActivity.dcProduct through
 * mActivity.sendText. onCreateView records SCREEN_VALUE and hides the title before building the
 * view.
 */
package happy.acis.com.vn.layout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smarthome.acisapp.configs.CleanUpUtil;
import com.smarthome.acisapp.configs.FormConnectDC;

import dev.acis.com.vn.R;

import happy.acis.com.vn.VerticalSeekBar;
import happy.acis.com.vn.templet.BaseFragment;

public class CuaKeoScreen extends BaseFragment {

    public static final int SCREEN_VALUE = 7;
    private View mScreen;
    private VerticalSeekBar seekBar;
    private TextView info;
    private ImageView iconView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mScreen = inflater.inflate(R.layout.ck_layout, container, false);
        mActivity.valueScreen = SCREEN_VALUE;
        mActivity.hideTitle();
        initScreen(mScreen);
        return mScreen;
    }

    //init view
    public void initScreen(View mScreen) {
        mActivity.btnBack.setVisibility(View.VISIBLE);
        iconView = (ImageView) mScreen.findViewById(R.id.iconView);
        seekBar = (VerticalSeekBar) mScreen.findViewById(R.id.seekBar);
        info = (TextView) mScreen.findViewById(R.id.info);
        // Label and icon start from the bar's current progress, before any touch has fired the
        // handler.
        info.setText(seekBar.getProgress() + "%");
        setImage(iconView, seekBar.getProgress() / 10);
        // Calls arrive from the bar's touch handling: onProgressChange on every move and release,
        // and onKeyUp once per release.
        seekBar.setEvent(new VerticalSeekBar.EventHandler() {
            @Override
            public void onProgressChange(int progress) {
                info.setText(progress + "%");
                setImage(iconView, progress / 10);
            }

            @Override
            public void onKeyUp(int progress) {
                // The level sent is the tens of the progress: 47 sends 4, and with a max of 100
                // the range runs from 0 to 10.
                String out = FormConnectDC.sendCommand(progress / 10, mActivity.dcProduct);
                mActivity.sendText(out);
                setImage(iconView, progress / 10);
            }
        });

    }

    /**
     * Picks the icon for 0 to 10; any other value leaves the background unchanged.
     */
    private void setImage(ImageView image, int progress) {
        switch (progress) {
            case 0:
                image.setBackgroundResource(R.drawable.ck_0);
                break;
            case 1:
                image.setBackgroundResource(R.drawable.ck_1);
                break;
            case 2:
                image.setBackgroundResource(R.drawable.ck_2);
                break;
            case 3:
                image.setBackgroundResource(R.drawable.ck_3);
                break;
            case 4:
                image.setBackgroundResource(R.drawable.ck_4);
                break;
            case 5:
                image.setBackgroundResource(R.drawable.ck_5);
                break;
            case 6:
                image.setBackgroundResource(R.drawable.ck_6);
                break;
            case 7:
                image.setBackgroundResource(R.drawable.ck_7);
                break;
            case 8:
                image.setBackgroundResource(R.drawable.ck_8);
                break;
            case 9:
                image.setBackgroundResource(R.drawable.ck_9);
                break;
            case 10:
                image.setBackgroundResource(R.drawable.ck_10);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        CleanUpUtil.cleanupView(mScreen);
        super.onDestroy();
    }

}

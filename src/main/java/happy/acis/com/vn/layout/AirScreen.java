/*
 * Shows the air conditioner controls. The on, off and four mode buttons each send a command string
 * built by FormConnectAir for mActivity.airProduct through mActivity.sendText straight away.
 * Temperature and fan mode are held only in this fragment. The left and right buttons step
 * currentTemp within 18 to 29 and redraw it as two LED digit images, the fan button flips
 * currentMode, and only Apply sends both. onCreateView records SCREEN_VALUE in the activity before
 * wiring the views.
 */
package happy.acis.com.vn.layout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smarthome.acisapp.configs.CleanUpUtil;
import com.smarthome.acisapp.configs.FormConnectAir;

import dev.acis.com.vn.R;

import happy.acis.com.vn.templet.BaseFragment;

public class AirScreen extends BaseFragment implements View.OnClickListener {

    public static final int SCREEN_VALUE = 6;
    public static final int MODE_AUTO = 0;
    public static final int MODE_HIGH_SPEED = 1;
    private View mScreen;
    /**
     * Set on entry to onClick and cleared at its end; while it is set, further clicks return at
     * once.
     */
    private boolean isClick = false;
    /**
     * initScreen draws the mode badge and digits from these fields, so they start as auto and 18
     * and keep any later change while this fragment instance lives.
     */
    private int currentMode = MODE_AUTO;
    private int currentTemp = 18;

    private ImageView ledImage0, ledImage1;
    private TextView textMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mScreen = inflater.inflate(R.layout.air_layout, container, false);
        mActivity.valueScreen = SCREEN_VALUE;
        initScreen(mScreen);
        return mScreen;

    }

    //init view
    public void initScreen(View mScreen) {
        mActivity.btnBack.setVisibility(View.VISIBLE);
        mScreen.findViewById(R.id.air_on).setOnClickListener(this);
        mScreen.findViewById(R.id.air_off).setOnClickListener(this);
        mScreen.findViewById(R.id.btnFan).setOnClickListener(this);
        mScreen.findViewById(R.id.btnLeft).setOnClickListener(this);
        mScreen.findViewById(R.id.btnRight).setOnClickListener(this);
        mScreen.findViewById(R.id.btnMode1).setOnClickListener(this);
        mScreen.findViewById(R.id.btnMode2).setOnClickListener(this);
        mScreen.findViewById(R.id.btnMode3).setOnClickListener(this);
        mScreen.findViewById(R.id.btnMode4).setOnClickListener(this);
        mScreen.findViewById(R.id.btnApply).setOnClickListener(this);

        textMode = (TextView) mScreen.findViewById(R.id.txtMode);
        if (currentMode == MODE_AUTO)
            textMode.setBackgroundResource(R.drawable.auto);
        else
            textMode.setBackgroundResource(R.drawable.high_speed);

        ledImage0 = (ImageView) mScreen.findViewById(R.id.led_first);
        ledImage1 = (ImageView) mScreen.findViewById(R.id.led_second);
        // Splits the temperature into tens and units for the two LED images: 18 shows as 1 and 8,
        // and 29 as 2 and 9.
        setImageLed(ledImage0, currentTemp / 10);
        setImageLed(ledImage1, currentTemp % 10);
    }

    /**
     * Picks the digit drawable for 0 to 9; any other value leaves the image's background as it
     * was.
     */
    private void setImageLed(ImageView image, int value) {
        switch (value) {
            case 0:
                image.setBackgroundResource(R.drawable.led0);
                break;
            case 1:
                image.setBackgroundResource(R.drawable.led1);
                break;
            case 2:
                image.setBackgroundResource(R.drawable.led2);
                break;
            case 3:
                image.setBackgroundResource(R.drawable.led3);
                break;
            case 4:
                image.setBackgroundResource(R.drawable.led4);
                break;
            case 5:
                image.setBackgroundResource(R.drawable.led5);
                break;
            case 6:
                image.setBackgroundResource(R.drawable.led6);
                break;
            case 7:
                image.setBackgroundResource(R.drawable.led7);
                break;
            case 8:
                image.setBackgroundResource(R.drawable.led8);
                break;
            case 9:
                image.setBackgroundResource(R.drawable.led9);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cleans up the inflated view before the fragment's own teardown runs.
        CleanUpUtil.cleanupView(mScreen);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (isClick) {
            return;
        }
        isClick = true;
        int id = v.getId();
        String out;
        switch (id) {
            case R.id.btnLeft:
                // Lower bound 18: at 18 a press gives 17, which is reset to 18, so the digits stay
                // the same.
                currentTemp = currentTemp - 1;
                if (currentTemp < 18)
                    currentTemp = 18;
                setImageLed(ledImage0, currentTemp / 10);
                setImageLed(ledImage1, currentTemp % 10);
                break;

            case R.id.btnRight:
                // Upper bound 29, handled the same way: 29 plus one is put back to 29.
                currentTemp = currentTemp + 1;
                if (currentTemp > 29)
                    currentTemp = 29;
                setImageLed(ledImage0, currentTemp / 10);
                setImageLed(ledImage1, currentTemp % 10);
                break;
            case R.id.air_on:
                // command
                out = FormConnectAir.sendAirCommand(FormConnectAir.AIR_ON, mActivity.airProduct);
                mActivity.sendText(out);
                break;
            case R.id.air_off:
                // command
                out = FormConnectAir.sendAirCommand(FormConnectAir.AIR_OFF, mActivity.airProduct);
                mActivity.sendText(out);
                break;

            case R.id.btnMode1:
                out = FormConnectAir.sendAirCommand(FormConnectAir.AIR_Mode_1, mActivity.airProduct);
                mActivity.sendText(out);
                break;
            case R.id.btnMode2:
                out = FormConnectAir.sendAirCommand(FormConnectAir.AIR_Mode_2, mActivity.airProduct);
                mActivity.sendText(out);
                break;
            case R.id.btnMode3:
                out = FormConnectAir.sendAirCommand(FormConnectAir.AIR_Mode_3, mActivity.airProduct);
                mActivity.sendText(out);
                break;
            case R.id.btnMode4:
                out = FormConnectAir.sendAirCommand(FormConnectAir.AIR_Mode_4, mActivity.airProduct);
                mActivity.sendText(out);
                break;

            case R.id.btnApply:
                // Only here do the locally chosen mode and temperature reach the device, together
                // in one command.
                out = FormConnectAir.sendAirTempCommand(currentMode, currentTemp, mActivity.airProduct);
                mActivity.sendText(out);
                break;

            case R.id.btnFan:
                // Toggles between the two modes and swaps the badge image; nothing is sent until
                // Apply is pressed.
                if (currentMode == MODE_AUTO) {
                    currentMode = MODE_HIGH_SPEED;
                    textMode.setBackgroundResource(R.drawable.high_speed);
                } else {
                    currentMode = MODE_AUTO;
                    textMode.setBackgroundResource(R.drawable.auto);
                }
                break;
        }
        isClick = false;
    }
}

/*
 * Builds command frames for four-channel relay groups. They switch one channel, switch all
 * channels together or run a script. Each frame has the form "1|product
 * code|type-index|group-status|button code", and the product code is taken from the FormBase
 * singleton. The channel and all-channel methods first ask FormBase.checkPermission about a button
 * name; a true answer makes them return Constant.UNPERMISSION instead of a frame. OnOffRE takes
 * plain strings, while the all-channel methods read their values from a ProductValue.
 */
package com.smarthome.acisapp.configs;

import com.smarthome.acisapp.SOAP.ProductValue;

//    4 Group
//        - O N/OFF ALL
//        - Kênh 1
//        - Kênh 2
//        - Kênh 3
//        - Kênh 4

public class FormConnectRE4 {

    /**
     * These are the per-channel status characters for channels 1 to 4. The OFF codes follow the ON
     * codes in one run of consecutive characters, and the all-channel pair comes after them.
     */
    public static final String STATUS_ON_1 = ">";
    public static final String STATUS_ON_2 = "?";
    public static final String STATUS_ON_3 = "@";
    public static final String STATUS_ON_4 = "A";

    public static final String STATUS_OFF_1 = "B";
    public static final String STATUS_OFF_2 = "C";
    public static final String STATUS_OFF_3 = "D";
    public static final String STATUS_OFF_4 = "E";


    public static final String STATUS_ON_ALL = "F";
    public static final String STATUS_OFF_ALL = "G";

    /**
     * These login result codes are not read by any method in this class.
     */
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_ERROR_NO_NETWORK = 1;
    public static final int LOGIN_ERROR_LOGIN_FAIL = 2;

    /**
     * A true result from checkPermission refuses the call and returns Constant.UNPERMISSION instead of a
     * frame. The button code here has no RE index.
     */
    public static String AllOnOffREBK(boolean isActiveAllDevice, ProductValue productValue){

        String result;

        if(FormBase.getInstance().checkPermission(productValue.getButtonUpdateName()))
            result = Constant.UNPERMISSION;

        else {


            String TYPE=productValue.getTypeGroup(),
                    GROUPID=productValue.getGroupMCEId(),
                    BUTTON_CODE = productValue.getTypeGroup() + productValue.getGroupMCEId();

            String statusString;

            if (isActiveAllDevice)
                statusString = STATUS_ON_ALL;
            else
                statusString = STATUS_OFF_ALL;


            // The index slot always holds the literal A, and the status is F or G. For example,
            // type RE, group G1 and on give "1|code|RE-A|G1-F|REG1".
            result = String.format(
                    "1|%s|%s-A|%s-%s|%s",
                    FormBase.getInstance().getProductCode(), TYPE,
                    GROUPID, statusString
                    , BUTTON_CODE);

        }

        return result;
    }

    /**
     * This builds the same all-channel frame as AllOnOffREBK, but the status is the digit 1 or 0
     * instead of the F/G status characters.
     */
    public static  String AllOnOffRE(boolean isActiveAllDevice, ProductValue productValue){

        String result;

        if(FormBase.getInstance().checkPermission(productValue.getButtonUpdateName()))
            result = Constant.UNPERMISSION;

        else{

            String TYPE=productValue.getTypeGroup(),

                    GROUPID=productValue.getGroupMCEId(),

                    BUTTON_CODE = productValue.getTypeGroup() + productValue.getGroupMCEId(),

                    statusString;

            if (isActiveAllDevice)
                statusString = "1";

            else
                statusString = "0";


            result = String.format(
                    "1|%s|%s-A|%s-%s|%s",
                    FormBase.getInstance().getProductCode(), TYPE,
                    GROUPID, statusString
                    , BUTTON_CODE) ;

        }

        return result;
    }

    public static  String OnOffRE(String type, boolean isActiveDevice, String reIndex, String groupMCEId){
        // A reIndex that is not an integer makes parseInt throw NumberFormatException, and this
        // happens before any permission check.
        int index = Integer.parseInt(reIndex);
        String statusString = "",

                BUTTON_CODE = type + groupMCEId + reIndex;

        String result;

        // The permission name is built from the arguments as type, group and index concatenated,
        // not from a ProductValue button name; a refusal is also printed to standard output.
        if(FormBase.getInstance().checkPermission(BUTTON_CODE)) {
            result = Constant.UNPERMISSION;
            System.out.println("checkPermission - name = "+ BUTTON_CODE);
        }

        else {

            switch (index) {

                case 1:
                    if (isActiveDevice)
                        statusString = STATUS_ON_1;

                    else
                        statusString = STATUS_OFF_1;
                    break;

                case 2:
                    if (isActiveDevice)
                        statusString = STATUS_ON_2;

                    else
                        statusString = STATUS_OFF_2;
                    break;

                case 3:
                    if (isActiveDevice)
                        statusString = STATUS_ON_3;

                    else
                        statusString = STATUS_OFF_3;
                    break;

                case 4:
                    if (isActiveDevice)
                        statusString = STATUS_ON_4;

                    else
                        statusString = STATUS_OFF_4;

                    break;
                // An index outside 1 to 4 leaves statusString empty, so the frame is still built
                // with nothing after the group's dash.
                default:
                    break;
            }

            // For example, type RE, reIndex 2, group G1 and on give "1|code|RE-2|G1-?|REG12".
            result = String.format( "1|%s|%s-%s|%s-%s|%s"
                    , FormBase.getInstance().getProductCode()
                    , type, reIndex
                    , groupMCEId, statusString
                    , BUTTON_CODE  );
         }

        return result;
    }

    /**
     * There is no permission check here; SCRIPT fills both the type slot and the final field, and
     * the script group id takes the whole group-status slot.
     */
    public static  String excuteScript(String ScriptGroupId){
        String result = String.format("1|%s|SCRIPT|%s|SCRIPT"
                , FormBase.getInstance().getProductCode()
                , ScriptGroupId);

        return result;
    }








}

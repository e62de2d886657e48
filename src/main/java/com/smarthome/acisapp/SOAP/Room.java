/*
 * Holds one room's id, the id of its floor, its list of placed devices and the path of its
 * background image. The two background setters place the image inside the content folder, either
 * by copying an existing file or by writing a bitmap. They then point backgroundUrl at the result,
 * and only after that delete the previous image file. When the copy or write fails they return
 * with the old background left in place.
 */
package com.smarthome.acisapp.SOAP;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.smarthome.acisapp.configs.Constant;

import happy.acis.com.vn.configs.memory.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Room implements Serializable {
    private static final long serialVersionUID = 3L;

    private int id;
    private String name;
    private int floorId;
    private ArrayList<ProductValue> listDevice;
    private String backgroundUrl;

    public Room(int id, String name, int floorId) {
        this.id = id;
        this.name = name;
        this.floorId = floorId;
        listDevice = new ArrayList<ProductValue>();
        this.backgroundUrl = "";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFloorId() {
        return floorId;
    }

    public void setFloorId(int floorId) {
        this.floorId = floorId;
    }

    public ArrayList<ProductValue> getListDevices() {
        // Recreates a null list so callers get a usable list.
        if (listDevice == null)
            listDevice = new ArrayList<ProductValue>();
        return listDevice;
    }

    public void removeDevice(ProductValue aDevice) {
        // Removes this very device, not the first one equal under ProductValue.equals: a copy
        // shares the type, group and REIndex key of the device it was copied from.
        for (int i = listDevice.size() - 1; i >= 0; i--)
            if (listDevice.get(i) == aDevice)
                listDevice.remove(i);
    }

    public void removeAllDevice() {
        // Goes through getListDevices so that a null list is replaced instead of failing.
        getListDevices().clear();
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String fileName) {
        // The path is tried as given, then as a file in the config folder named by the hash code
        // of the path string; with neither present, nothing changes.
        File newFile = new File(fileName);
        String originFileName = newFile.getName();
        if (!newFile.exists()) {
            newFile = new File(Constant.CONFIG_FOLDER + File.separator + String.valueOf(fileName.hashCode()));
            if (!newFile.exists()) {
                return;
            }
        }
        boolean needCopy = true;
        boolean needRemoveOld = true;

        String contentFolder = Constant.GetContentFolder();
        // An image already in the content folder (parent path compared ignoring case) is used in
        // place, and backgroundUrl takes the path as passed in.
        if (newFile.getParentFile().getAbsolutePath().equalsIgnoreCase(contentFolder)) {
            needCopy = false;
        }
        // Setting the current background again must not delete the file just chosen.
        if (newFile.getAbsolutePath().equalsIgnoreCase(backgroundUrl)) {
            needRemoveOld = false;
        }
        String oldPath = this.backgroundUrl;
        if (!needCopy) {
            this.backgroundUrl = fileName;
        } else {
            // The copy keeps the source's base name, so an existing file with that name in the
            // content folder is overwritten.
            String newFileName = contentFolder + File.separator + originFileName;
            File newFileOut = new File(newFileName);
            if (!newFileOut.getParentFile().exists())
                newFileOut.getParentFile().mkdirs();
            //Copy into the content folder
            try {
                InputStream is = new FileInputStream(newFile);
                try {
                    OutputStream os = new FileOutputStream(newFileName);
                    try {
                        Utils.CopyStream(is, os);
                    } finally {
                        os.close();
                    }
                } finally {
                    is.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // A failed copy keeps the old background.
            backgroundUrl = newFileName;
        }
        // The old file is also kept when the copy has just taken its place (same name).
        if (needRemoveOld && !TextUtils.isEmpty(oldPath) && !oldPath.equalsIgnoreCase(backgroundUrl)) {
            File oldFile = new File(oldPath);
            if (oldFile.exists()) {
                oldFile.delete();
            } else {
                // An old path that no longer exists is looked up under the same hashed name used
                // when resolving the new file.
                File oldFile2 = new File(Constant.CONFIG_FOLDER + File.separator + String.valueOf(oldPath.hashCode()));
                if (oldFile2.exists())
                    oldFile2.delete();
            }
        }
    }

    public void setBackgroundUrl(Bitmap bm) {
        String oldPath = backgroundUrl;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            // Names are timestamps to the second; the bytes are PNG-encoded even though the name
            // ends in .jpg.
            String fileName = (new SimpleDateFormat("yyyyMMdd_HHmmss")).format(new Date());
            String newFileName = Constant.GetContentFolder() + File.separator + fileName + ".jpg";
            File fileImage = new File(newFileName);
            if (!fileImage.getParentFile().exists()) {
                fileImage.getParentFile().mkdirs();
            }
            FileOutputStream os = new FileOutputStream(fileImage);
            try {
                os.write(bytes.toByteArray());
            } finally {
                os.close();
            }
            this.backgroundUrl = newFileName;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        //Delete old file
        if (!TextUtils.isEmpty(oldPath) && !oldPath.equals(backgroundUrl)) {
            File oldFile = new File(oldPath);
            if (oldFile.exists())
                oldFile.delete();
        }
    }
}

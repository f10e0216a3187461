/*
 * Collects the device details reported at start. These are the key, device token, phone number,
 * platform, OS version, GPS, model, newspaper group, ScreenPoint, key type and user id. Each is a
 * String set by its own setter with no checks, and nothing here reads them back, so the object is
 * only filled and sent. A field left unset stays null.
 */
package com.raltetix.news.minbeirb.net.data;

import java.io.Serializable;

/**
 * Device report sent once at start.
 */
public class FacilityParam implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape, so
     * adding a field does not break reading older serialized copies.
     */
    private static final long serialVersionUID = 1L;

    private String Key;
    private String DeviceToken;
    private String TelNumber;
    private String Mobileplat;
    private String OsVer;
    private String GPS;
    private String MobileType;
    private String NewspaperGroupIdx;
    private String ScreenPoint;
    private String KeyType;
    private String Uid;

    public void setKey(String Key) {
        this.Key = Key;
    }

    public void setDeviceToken(String DeviceToken) {
        this.DeviceToken = DeviceToken;
    }

    public void setTelNumber(String TelNumber) {
        this.TelNumber = TelNumber;
    }

    public void setMobileplat(String Mobileplat) {
        this.Mobileplat = Mobileplat;
    }

    public void setOsVer(String OsVer) {
        this.OsVer = OsVer;
    }

    public void setGPS(String GPS) {
        this.GPS = GPS;
    }

    public void setMobileType(String MobileType) {
        this.MobileType = MobileType;
    }

    public void setNewspaperGroupIdx(String NewspaperGroupIdx) {
        this.NewspaperGroupIdx = NewspaperGroupIdx;
    }

    public void setScreenPoint(String ScreenPoint) {
        this.ScreenPoint = ScreenPoint;
    }

    public void setKeyType(String KeyType) {
        this.KeyType = KeyType;
    }

    public void setUid(String Uid) {
        this.Uid = Uid;
    }
}

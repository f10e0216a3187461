/*
 * Carries a login request as four strings. Each setter stores its value unchanged, so any hashing
 * of the password must happen before setPwd is called. Unset fields stay null.
 */
package com.raltetix.news.minbeirb.net.data;

import java.io.Serializable;

/**
 * Login by user id and the MD5 of the password.
 */
public class LoginJsonParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private String Uid;
    private String Pwd;
    private String DeviceKey;
    private String NewsPaperGroupId;

    public void setUid(String Uid) {
        this.Uid = Uid;
    }

    public void setPwd(String Pwd) {
        this.Pwd = Pwd;
    }

    public void setDeviceKey(String DeviceKey) {
        this.DeviceKey = DeviceKey;
    }

    public void setNewsPaperGroupId(String NewsPaperGroupId) {
        this.NewsPaperGroupId = NewsPaperGroupId;
    }
}

/*
 * Checks a user name and password with the server on a background task and, on success, saves the
 * session before ending. The click handler rejects blank input before any request is made.
 * LoginTask sends the POST off the main thread, then chooses among three outcomes on the main
 * thread: no response, server code 0, or a server message to show.
 */
package com.raltetix.news.minbeirb.app;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.common.AppContents;
import com.raltetix.news.minbeirb.common.Settings;
import com.raltetix.news.minbeirb.net.data.LoginJsonParam;
import com.raltetix.news.minbeirb.net.data.LoginJsonResult;
import com.raltetix.news.minbeirb.util.CommonUtils;
import com.totyu.lib.communication.http.JSONAccessor;

/**
 * Login by user name and password. A successful login is stored like the silent login at start,
 * the credentials are kept for the next silent login, and the screen ends with result 6.
 */
public class LoginActivity extends BaseActivity {

    public static final int RESULT_LOGIN = 6;
    private EditText mName;
    private EditText mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mName = (EditText) findViewById(R.id.login_name);
        mPassword = (EditText) findViewById(R.id.login_pwd);
        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is trimmed; the password is taken exactly as typed, so spaces
                // count.
                String name = mName.getText().toString().trim();
                String password = mPassword.getText().toString();
                if (name.length() == 0 || password.length() == 0) {
                    Toast.makeText(LoginActivity.this, R.string.login_empty, Toast.LENGTH_SHORT).show();
                } else {
                    new LoginTask(name, password).execute();
                }
            }
        });
    }

    private class LoginTask extends AsyncTask<Void, Void, LoginJsonResult> {
        private final String mUser;
        private final String mPwd;

        LoginTask(String user, String pwd) {
            mUser = user;
            mPwd = pwd;
        }

        @Override
        protected LoginJsonResult doInBackground(Void... params) {
            LoginJsonParam param = new LoginJsonParam();
            param.setUid(mUser);
            // The server receives CommonUtils.MD5 of the password rather than the typed text.
            param.setPwd(CommonUtils.MD5(mPwd));
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // getDeviceId is called again for the value; when it returns null, a fixed fallback
            // string is sent instead.
            param.setDeviceKey(tm.getDeviceId() != null ? tm.getDeviceId() : "000000000000000");
            param.setNewsPaperGroupId(Settings.NID);
            return new JSONAccessor(LoginActivity.this, JSONAccessor.METHOD_POST).execute(
                    "http://cmsapi.newsapp.example/api/Auth/CheckUserPWD", param, LoginJsonResult.class);
        }

        @Override
        protected void onPostExecute(LoginJsonResult result) {
            // A null result is reported as a network error and the screen stays open.
            if (result == null) {
                Toast.makeText(LoginActivity.this, R.string.err_network, Toast.LENGTH_SHORT).show();
            } else if (result.getCode() == 0) {
                AppContents.getUserInfo().setLoginInfo(result.getData().getUser_Name(),
                        CommonUtils.MD5(mPwd).toLowerCase(), result.getData().getID(), result.getToken());
                AppContents.getUserInfo().setRealName(result.getData().getUser_RealName());
                AppContents.getUserInfo().setSex(result.getData().getSex());
                // The name and typed password go to PrefsFile under dataname and datapwd. commit
                // writes them synchronously before the screen finishes.
                SharedPreferences.Editor editor = getSharedPreferences("PrefsFile", MODE_PRIVATE).edit();
                editor.putString("dataname", mUser);
                editor.putString("datapwd", mPwd);
                editor.commit();
                // setResult must come before finish so that the caller receives RESULT_LOGIN.
                setResult(RESULT_LOGIN);
                finish();
            } else {
                Toast.makeText(LoginActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}

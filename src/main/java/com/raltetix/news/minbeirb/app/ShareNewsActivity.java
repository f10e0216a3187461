/*
 * Fills an editable text with the news contents and address, and shows the picture if one came
 * along. On send, the edited text and the picture become query parameters of the chosen platform's
 * share page, which the system opens in a viewer. mPlatform is read once in onCreate and serves
 * both for the label and for choosing the page in send.
 */
package com.raltetix.news.minbeirb.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.raltetix.news.minbeirb.R;

/**
 * The weibo share editor: the news text and address, editable, and its picture. Send opens the
 * platform's web share page (SHARE_ADDRESS 0 Sina, 1 Tencent) and closes the editor.
 */
public class ShareNewsActivity extends Activity {

    private static final String SINA = "http://service.weibo.com/share/share.php";
    private static final String TENCENT = "http://share.v.t.qq.com/index.php?c=share&a=index";
    private EditText mText;
    private String mPicture;
    private int mPlatform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_news);
        // Any value other than 0 is treated as the second platform, both here and in send.
        mPlatform = getIntent().getIntExtra("SHARE_ADDRESS", 0);
        ((TextView) findViewById(R.id.share_platform)).setText(mPlatform == 0 ? R.string.share_sina : R.string.share_tencent);
        mText = (EditText) findViewById(R.id.share_text);
        mText.setText(getIntent().getStringExtra("NEWS_CONTENTS") + " " + getIntent().getStringExtra("NEWS_ADDRESS"));
        mPicture = getIntent().getStringExtra("PHOTO_NEWS_URL");
        if (!TextUtils.isEmpty(mPicture)) {
            // A relative path gets a fixed host in front, so mPicture is a full address by the
            // time send adds it as pic.
            if (!mPicture.startsWith("http:")) {
                mPicture = "http://media.example" + mPicture;
            }
            Glide.with(this).load(mPicture).crossFade().into((ImageView) findViewById(R.id.share_picture));
        }
        findViewById(R.id.share_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.share_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        // The text is trimmed, so text of only spaces counts as empty: the toast shows and the
        // editor stays open.
        String text = mText.getText().toString().trim();
        if (text.length() == 0) {
            Toast.makeText(this, R.string.share_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // appendQueryParameter encodes the text, so spaces and the embedded address survive in the
        // title parameter. buildUpon keeps any parameters the base page already carries.
        Uri.Builder page = Uri.parse(mPlatform == 0 ? SINA : TENCENT).buildUpon().appendQueryParameter("title", text);
        if (!TextUtils.isEmpty(mPicture)) {
            page.appendQueryParameter("pic", mPicture);
        }
        startActivity(new Intent(Intent.ACTION_VIEW, page.build()));
        // The editor closes right after handing off to the viewer.
        finish();
    }
}

/*
 * Lets the user write a forum post with one picture. Tapping the image opens the system content
 * picker; the chosen Uri is kept and previewed. Submit requires both text and image, then posts
 * uid, text and the image stream as a multipart upload to the forum URL. It closes the screen on
 * success and shows a toast on failure or on any exception while the request is built.
 */
package com.evnovik.opera.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.evnovik.opera.R;
import com.evnovik.opera.constant.AppConstants;
import com.evnovik.opera.utils.HttpClients;
import com.evnovik.opera.utils.PicassoUtils;
import com.evnovik.opera.utils.ToastUtils;
import com.evnovik.opera.utils.UserManager;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 论坛发帖: 一段文字加一张图片
 */
public class UploadImageAct extends BaseActivity {
    /**
     * Identifies the picker's answer in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 101;
    private ImageView imageView;
    /**
     * Null until an image has been picked; submit treats null as no image chosen.
     */
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_upload);
        final EditText content = (EditText) findViewById(R.id.upload_et_content);
        imageView = (ImageView) findViewById(R.id.upload_iv);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any app that can return an image MIME type may answer; only the Uri it returns
                // is used.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE);
            }
        });
        findViewById(R.id.upload_btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(content.getText().toString().trim());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a result without data leaves the previous
        // image and preview unchanged.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            imageUri = data.getData();
            PicassoUtils.loadImageUrl(this, imageUri.toString(), 0, 0, imageView);
        }
    }

    private void submit(String content) {
        if (TextUtils.isEmpty(content) || imageUri == null) {
            ToastUtils.showToast(getString(R.string.upload_empty));
            return;
        }
        try {
            RequestParams params = new RequestParams();
            params.put("uid", "" + UserManager.getInstance().getUserUid());
            params.put("content", content);
            // The stream is opened from the content resolver at submit time and sent as file part
            // image.jpg with type image/jpeg, whatever the real format; opening can throw, and the
            // general catch below turns that into a toast.
            params.put("image", getContentResolver().openInputStream(imageUri), "image.jpg", "image/jpeg");
            HttpClients.post(AppConstants.FORUM_SUBMIT, params, new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    ToastUtils.showToast(getString(R.string.upload_success));
                    finish();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    ToastUtils.showToast(getString(R.string.upload_fail));
                }
            });
        } catch (Exception e) {
            // Catches both a stream that cannot be opened and a TaskException from
            // HttpClients.post, showing the exception's message.
            ToastUtils.showToast(e.getMessage());
        }
    }
}

/*
 * Runs the upload screen end to end. A submit with nothing filled in only shows a toast. Picking
 * an image through the content chooser and entering text then posts both, and the post is read
 * back from BackendServer.
 */
package com.evnovik.opera.act;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.evnovik.opera.AppTest;
import com.evnovik.opera.R;
import com.evnovik.opera.backend.BackendServer;
import com.evnovik.opera.utils.UserManager;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class UploadImageActTest extends AppTest {

    @Test
    public void postsTextAndPickedImageToTheForum() throws Exception {
        // A user is set before the screen starts, so the post carries uid 10003.
        UserManager.getInstance().setUserInfo(10003, "越剧新人", false);
        UploadImageAct act = start(UploadImageAct.class);
        act.findViewById(R.id.upload_btn_submit).performClick();
        waitForToast("请填写内容并选择一张图片");

        act.findViewById(R.id.upload_iv).performClick();
        // Tapping the image starts a chooser for a result. Its intent is captured so that
        // receiveResult can answer that same request.
        Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File image = new File("src/main/res/drawable/submit.png");
        // The bytes are read before the result is delivered, so the uploaded imageBytes can be
        // compared byte for byte.
        byte[] bytes = Files.readAllBytes(image.toPath());
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        ((EditText) act.findViewById(R.id.upload_et_content)).setText("今日学唱《锁麟囊》");
        act.findViewById(R.id.upload_btn_submit).performClick();
        // The screen finishing is the sign that the post went through, so the checks below wait
        // for it.
        waitFor(act::isFinishing);
        assertEquals("今日学唱《锁麟囊》", BackendServer.forumPosts().get(0).getString("content"));
        assertEquals(10003, BackendServer.forumPosts().get(0).getIntValue("uid"));
        assertArrayEquals(bytes, (byte[]) BackendServer.forumPosts().get(0).get("imageBytes"));
    }
}

/*
 * Opens the push web page with a title and URL, and checks that the showtitle extra controls the
 * title bar: "1" shows the bar with the given title and loads the URL into the WebView, while "2"
 * hides the bar.
 */
package com.evnovik.opera.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evnovik.opera.AppTest;
import com.evnovik.opera.R;

import org.junit.Test;

public class PushWebViewNewTest extends AppTest {

    /**
     * Extras go in as alternating key and value strings. The title is fixed at "T", so only the
     * URL, showtitle and type vary.
     */
    private PushWebViewNew open(String wapurl, String showtitle, String type) {
        return start(PushWebViewNew.class, "title", "T", "wapurl", wapurl, "showtitle", showtitle, "type", type);
    }

    @Test
    public void opensPageWithTitleBarPerShowtitle() {
        PushWebViewNew act = open("http://example.org/a", "1", "2");
        assertEquals(View.VISIBLE, act.findViewById(R.id.act_vipService_layout_title).getVisibility());
        assertEquals("T", ((TextView) act.findViewById(R.id.act_vipService_tv_title)).getText().toString());
        assertEquals("http://example.org/a", shadowOf((WebView) act.findViewById(R.id.act_vipService_wb)).getLastLoadedUrl());

        act = open("http://example.org/a", "2", "2");
        assertEquals(View.GONE, act.findViewById(R.id.act_vipService_layout_title).getVisibility());
    }
}

/*
 * Shows a full-window dialog with a remote image whose width is a share of the screen width.
 * Tapping the image opens PushWebViewNew with the data's jump address, and tapping the close image
 * dismisses the dialog. Callers build it with one data item and then call show(boolean), which
 * sets how it may be cancelled.
 */
package com.evnovik.opera.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evnovik.opera.R;
import com.evnovik.opera.act.PushWebViewNew;
import com.evnovik.opera.bean.FlowInfo;
import com.squareup.picasso.Picasso;
import com.ta.utdid2.android.utils.StringUtils;

public class FlowDialog extends Dialog {

	private ImageView img_flow;
	private ImageView img_close;

	public FlowDialog(final Context context, final FlowInfo.DataBean.Data data) {

		super(context, R.style.FlowDialog);

		setContentView(R.layout.dialog_flow_info);
		// Stretching the window to both screen dimensions lets the layout place the image and
		// close button anywhere on screen.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);

		img_flow = (ImageView) findViewById(R.id.main_flow_img);
		Picasso.with(context).load(data.getPicture()).into(img_flow);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float screenWidth = dm.widthPixels;

		// image width is given as a percentage of the screen width
		RelativeLayout.LayoutParams imgLayoutPrams = (RelativeLayout.LayoutParams) img_flow.getLayoutParams();
		// The division by 100 turns a percentage into a fraction: a 1080-pixel-wide screen with a
		// width of 80 gives 864 pixels.
		imgLayoutPrams.width = (int) (screenWidth * data.getWidth() / 100.0F);
		Log.e("wwwwwwww", imgLayoutPrams.width + ",width:" + data.getWidth());
		img_flow.setLayoutParams(imgLayoutPrams);

		img_close = (ImageView) findViewById(R.id.main_flow_tv_close);
		img_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		img_flow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With an empty jump address, tapping the image does nothing and the dialog stays
				// open.
				if (!StringUtils.isEmpty(data.getJump())) {
					Intent intent = new Intent(context, PushWebViewNew.class);
					intent.putExtra("title", "听戏");
					intent.putExtra("showtitle", "2");
					intent.putExtra("type", "flow");
					intent.putExtra("wapurl", data.getJump());
					context.startActivity(intent);
				}
			}
		});
	}

	public void show(boolean isNeedCancle) {
		setCancelable(isNeedCancle);
		// The flag decides only whether the back key cancels; touches outside never close this
		// dialog.
		setCanceledOnTouchOutside(false);
		super.show();
	}

}

/*
 * Shows one stored recommendation, read from RecommendPrefs, as a full-screen dialog with a title,
 * a description and an icon. The download button opens the recommendation's link with ACTION_VIEW
 * and closes the screen; cancel just closes it. The icon is fetched over HTTP on a background
 * thread and handed back to the view through post.
 */
package com.melverio.recommend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.duck2.CustomizeFontMgr;
import com.melverio.duck2.R;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class RecommendActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.r_dlg);
		final RecommendData data = RecommendPrefs.retrieve(this);
		
		TextView titleView = (TextView)findViewById(R.id.r_dlg_title);
		TextView descView = (TextView)findViewById(R.id.r_dlg_desc);
		final ImageView iconView = (ImageView)findViewById(R.id.r_dlg_icon);
		ImageView okBtn = (ImageView)findViewById(R.id.r_dlg_download);
		ImageView cancelBtn = (ImageView)findViewById(R.id.r_dlg_cancel);
		
		titleView.setText(data.title);
		descView.setText(data.desc);
		
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(data.link));
				startActivity(i);
				finish();
			}
		});
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The icon download runs off the UI thread so the dialog appears without waiting on the
		// network.
		new Thread(){
			public void run() {
				setIconInThread(data.iconUrl, iconView);
			}
		}.start();
		
		CustomizeFontMgr.init(this, "fonts/ARIAL.ttf");
		CustomizeFontMgr.setFont(this);
	}
	
	/**
	 * Fetches the image from the recommendation host with a five-second connect timeout and
	 * decodes it; if decoding yields null the icon view keeps its layout image.
	 */
	private static void setIconInThread(String icon, final ImageView iconView){
		HttpURLConnection conn = null;
		DataInputStream dis = null;		
		try {
			// The icon path is appended to the recommendation server, so it must start with a slash.
			URL fileurl = new URL(RecommendUtil.getHost() + icon);

			conn = (HttpURLConnection)fileurl.openConnection();
			conn.setConnectTimeout(5000);
			dis = new DataInputStream(new BufferedInputStream(conn.getInputStream()));
			final Bitmap iconBmp = BitmapFactory.decodeStream(dis);
			if (iconBmp != null){
				// The bitmap is set through post because views may only be changed on the UI
				// thread.
				iconView.post(new Runnable() {
					
					@Override
					public void run() {
						iconView.setImageBitmap(iconBmp);
					}
				});
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		} 
		// Cleanup sits after the try so it runs whether or not an IOException occurred; conn stays
		// null if the URL could not be built.
		RecommendUtil.closeQuiet(dis);
		if (conn != null){
			conn.disconnect();
		}
	}
	
}

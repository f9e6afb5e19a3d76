/*
 * About screen whose button opens a ShareDialog in share mode 2. savePicture writes a bitmap as a
 * JPEG into a QR folder on external storage, then opens a ShareDialog built with that bitmap.
 */
package com.pelledor.gxznwg.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.view.ShareDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AboutUsActivity extends BaseActivity{
	ImageView qr_view,share_Wb,share_weixin,share_QQ;
	Button saveToShare;
	private Handler mHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about_me);
		init(0);
	}
	@Override
	public void init(int module) {
		super.init(module);
		saveToShare = (Button)findViewById(R.id.saveToShare);

		qr_view = (ImageView)findViewById(R.id.qr_view);
		saveToShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shareLink();

			}
		});

	}
	public void shareLink() {
		ShareDialog sd= new ShareDialog(this);
		sd.setShareMode(2);
		sd.show();
	}
	public void savePicture(Bitmap bm, String fileName) {
		// A null bitmap only shows a toast: no file is written and no dialog opens.
		if(bm==null) {
			Toast.makeText(this,"savePicture null !",Toast.LENGTH_SHORT).show();
			return;
		}
		String foldPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/QR" ;
		File dirFile = new File(foldPath);
		// mkdirs also creates any missing parent folders. An existing file with the same name is
		// overwritten when FileOutputStream opens it.
		if(!dirFile.exists()){
			dirFile.mkdirs();
		}

		File file = new File(dirFile, fileName);

		BufferedOutputStream bos = null;
		try {
			if(!file.exists()) {
				file.createNewFile();
			}
			bos = new BufferedOutputStream(new FileOutputStream(file));
			// Always JPEG at quality 90, whatever extension fileName carries.
			bm.compress(Bitmap.CompressFormat.JPEG, 90, bos);
			bos.flush();
			bos.close();
			Toast.makeText(this,"保存成功!",Toast.LENGTH_SHORT).show();
		}catch (IOException e) {
			e.printStackTrace();
		}finally {
			if(bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Reached after the try block even when an IOException was caught, so the dialog opens
		// whether or not the file was saved.
		ShareDialog sd= new ShareDialog(this,bm);
		sd.show();
	}
}

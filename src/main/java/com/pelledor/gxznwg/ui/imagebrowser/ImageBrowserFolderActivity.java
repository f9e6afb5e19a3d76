/*
 * Lists the device's image albums, each with a thumbnail, name and image count, and opens a grid
 * for the album that is tapped. AlbumHelper loads the buckets asynchronously. A progress dialog
 * stays up until the callback stores the list and attaches the adapter on the UI thread. Back
 * tells TakeImageActivity.handler that the operation was cancelled, based on
 * BitmapController.Mode, and then closes the screen.
 */
package com.pelledor.gxznwg.ui.imagebrowser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.ui.imagebrowser.utils.AlbumHelper;
import com.pelledor.gxznwg.ui.imagebrowser.utils.BitmapController;
import com.pelledor.gxznwg.ui.imagebrowser.utils.ImageBucket;
import com.pelledor.gxznwg.utils.ActivityCollector;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowserFolderActivity extends Activity {
	private Context mContext;
	private ListView mListView;
	/**
	 * Starts empty so getCount is valid before loading finishes. It is replaced as a whole by the
	 * list from AlbumHelper.
	 */
	private List<ImageBucket> dataList = new ArrayList<ImageBucket>();
	private ProgressDialog dialog;

	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate for it to apply to this window.
		setTheme(android.R.style.Theme_Light_NoTitleBar);
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView. Called after it, the
		// platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imgbrowser_folder_main);
		mContext = ImageBrowserFolderActivity.this;
		ActivityCollector.addActivity(ImageBrowserFolderActivity.this, 2);
		// The click listener is set before the data arrives. Rows only exist after the adapter is
		// attached.
		initView();
		initData();
	}

	private void initData() {
		dialog = ProgressDialog.show(mContext, null,
				getString(R.string.loading_please_wait));

		AlbumHelper helper = AlbumHelper.getInstance(mContext);
		helper.GetImagesBucketList(new AlbumHelper.OnImagesBucketListGot() {
			@Override
			public void onGot(List<ImageBucket> list) {
				dataList = list;
				// The callback is not assumed to run on the UI thread, so closing the dialog and
				// attaching the adapter are posted there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						ListAdapter adapter = new ListAdapter(mContext);
						mListView.setAdapter(adapter);
					}
				});

			}
		});

	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.imgbrowser_folder_ListView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int index,
					long id) {
				Intent intent = new Intent(mContext,
						ImageBrowserGridActivity.class);
				// The row position is passed as "Index". It matches the album's position in the
				// list the adapter shows.
				intent.putExtra("Index", index);
				startActivity(intent);
			}
		});

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always handled here: a zoom or crop cancel is reported according to the current
		// mode, and the activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (BitmapController.Mode == BitmapController.ZOOM) {
				TakeImageActivity.handler.onImageCancel();
			} else if (BitmapController.Mode == BitmapController.CROP) {
				TakeImageActivity.handler.onImageCropCancel();
			}
			this.finish();
			return true;
		}
		// Other keys return false and do not reach the default Activity handling.
		return false;
	}

	private class ListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public ListAdapter(Context context) {
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			View view;
			if (convertView == null) {
				holder = new Holder();
				view = mInflater.inflate(R.layout.imgbrowser_floder_item, null);
				holder.image = (ImageView) view
						.findViewById(R.id.imgbrowser_folderitem_img);
				holder.name = (TextView) view
						.findViewById(R.id.imgbrowser_folderitem_name);
				holder.count = (TextView) view
						.findViewById(R.id.imgbrowser_folderitem_count);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (Holder) view.getTag();
			}
			ImageBucket bucket = dataList.get(position);
			// The count is shown in parentheses. For example, 12 images shows "(12)".
			holder.count.setText("(" + bucket.count + ")");
			holder.name.setText(bucket.bucketName);
			if (bucket.imageList != null && bucket.imageList.size() > 0) {
				// The album's first image is used as its thumbnail. Glide loads it as a bitmap
				// into the row's ImageView.
				String path = bucket.imageList.get(0).imagePath;
				if (!TextUtils.isEmpty(path)) {
					Glide.with((Activity) mContext).asBitmap().load(path).into(
							holder.image);
				}

			} else {
				// An album with no images clears the thumbnail. Otherwise a recycled row would
				// still show an earlier album's picture.
				holder.image.setImageBitmap(null);
			}
			return view;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the ImageBucket. Callers must look the bucket up in
			// dataList.
			return position;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		public class Holder {
			public ImageView image;
			public TextView name;
			public TextView count;
		}
	}
}

/*
 * Shows the images of one album bucket in a three-column grid, lets the user tick images into the
 * selection held in BitmapController's static fields, and confirms, previews or crops that
 * selection. AlbumHelper delivers the buckets through a callback, and the work then moves to the
 * main thread to build the adapter and start a background looper thread. That thread walks
 * dataList from compressindex, writes a downscaled copy of each uncached image through
 * FileCacheUtils, and sends the item index to mHandler. mHandler refreshes the grid only for
 * indexes near the visible range while the grid is not scrolling, and the scroll listener moves
 * compressindex back near the first visible item each time scrolling stops.
 */
package com.pelledor.gxznwg.ui.imagebrowser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.ui.imagebrowser.utils.AlbumHelper;
import com.pelledor.gxznwg.ui.imagebrowser.utils.BitmapCompressUtils;
import com.pelledor.gxznwg.ui.imagebrowser.utils.BitmapController;
import com.pelledor.gxznwg.ui.imagebrowser.utils.ImageBucket;
import com.pelledor.gxznwg.ui.imagebrowser.utils.ImageItem;
import com.pelledor.gxznwg.utils.ActivityCollector;
import com.pelledor.gxznwg.utils.FileCacheUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageBrowserGridActivity extends Activity {

    private TextView preview;
    private Button sure;
    private GridView mGridView;
    private GridAdapter adapter;
    private List<ImageItem> dataList = new ArrayList<>();
    private Context mContext;
    /**
     * Bucket position read from the "Index" extra; it picks the bucket's list and is passed on to
     * ImageBrowserVisitActivity.
     */
    private int index = 0;
    /**
     * Side length in pixels of each square cell, used for the layout, the Glide request and the
     * cached copies.
     */
    private int imgwidth;
    private FileCacheUtils mFileCacheUtils;
    private Handler imageCompressHandler;
    /**
     * Next dataList position for the compression runnable; once the compression handler exists,
     * the main thread changes it only by posting to that handler.
     */
    private int compressindex = 0;
    /**
     * First visible position and visible count from the scroll listener, used by mHandler's range
     * check.
     */
    private int gridindex = 0;
    private int gridcount = 0;
    private boolean isScrolling = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(android.R.style.Theme_Light_NoTitleBar);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.imgbrowser_grid_main);
        mContext = this;
        mFileCacheUtils=new FileCacheUtils(mContext);
        ActivityCollector.addActivity(ImageBrowserGridActivity.this, 2);
        index = getIntent().getIntExtra("Index", 0);
        // The width minus 20 scaled units is split into three columns, e.g. phoneW 1080 and scale
        // 3 give (1080 - 60) / 3 = 340.
        imgwidth=(int)(((float) TakeImageActivity.phoneW  - 20f* TakeImageActivity.scale)/3);
        AlbumHelper.getInstance(mContext).GetImagesBucketList(new AlbumHelper.OnImagesBucketListGot() {
            @Override
            public void onGot(List<ImageBucket> ImagesBucketList) {
                // index must be a valid bucket position or get throws; the adapter later shares
                // this same list reference.
                dataList = ImagesBucketList.get(index).imageList;
                // runOnUiThread puts the view setup on the main thread whichever thread calls
                // onGot; the thread starts after initData, so the adapter exists before any
                // refresh message arrives.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                        new imageCompressThread().start();
                    }
                });
            }
        });
    }

    private void initData() {
        mGridView = (GridView) findViewById(R.id.imagebrowser_grid_gridview);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(dataList);
        mGridView.setAdapter(adapter);
        preview = (TextView) findViewById(R.id.imgbrowser_grid_preview);
        sure = (Button) findViewById(R.id.imgbrowser_grid_sure);
        // The button label shows how many images are selected, and its background marks an empty
        // selection as disabled.
        sure.setText(getString(R.string.sure) +"( "+ BitmapController.Count  +" )");
        if (BitmapController.Count == 0) {
            sure.setBackgroundResource(R.drawable.imgbrowser_btn_disable);
        } else {
            sure.setBackgroundResource(R.drawable.imgbrowser_btn_enable);
        }
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ImageBrowserVisitActivity.class);
                // Preview opens the visit screen at the first image of the same bucket.
                intent.putExtra("ImageIndex", 0);
                intent.putExtra("Index", index);
                startActivity(intent);
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the tap does nothing; ZOOM reports the real paths to
                // TakeImageActivity and finishes every activity in group 2, while CROP opens the
                // result screen with only the first real path.
                if (BitmapController.Count > 0) {
                    if (BitmapController.Mode == BitmapController.ZOOM) {
                        BitmapController.takeRealPathList();
                        TakeImageActivity.handler.onImageTook();
                        ActivityCollector.finishAll(2);
                    } else if (BitmapController.Mode == BitmapController.CROP) {
                        BitmapController.takeRealPathList();
                        Intent intent = new Intent(mContext, ImageBrowserResultActivity.class);
                        intent.putExtra("Path", BitmapController.realPathList.get(0));
                        mContext.startActivity(intent);
                    }
                }
            }
        });
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                 // When scrolling stops, compression restarts one item before the first visible
                 // one, e.g. first visible 12 gives start 11, and 0 gives 0.
                 if (scrollState == SCROLL_STATE_IDLE) {
                     final int start = Math.max(gridindex - 1, 0);
                     if (imageCompressHandler != null) {
                         // Posting makes the compression thread write compressindex between two
                         // runs of the runnable; before that handler exists the value is set
                         // directly and is read when the thread starts.
                         imageCompressHandler.post(new Runnable() {
                             @Override
                             public void run() {
                                 compressindex = start;
                             }
                         });
                     } else {
                         compressindex = start;
                     }
                     isScrolling = false;
                } else {
                     isScrolling = true;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                gridindex = firstVisibleItem;
                gridcount=visibleItemCount;
            }
        });
    }

    /**
     * Created with no Looper argument during field setup, so it handles messages on the main
     * thread where the adapter may be touched; msg.what is a dataList index.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what=msg.what;
            // The upper bound is inclusive, so it reaches one past the last visible item, e.g.
            // gridindex 9 and gridcount 12 accept 9 to 21; refreshes that arrive during a scroll
            // are dropped.
            if (what>=gridindex&&what<=(gridindex+gridcount)) {
                if (!isScrolling) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws the check marks and the button from the shared static selection when the
        // activity comes back to the front.
        adapter.notifyDataSetChanged();
        sure.setText(mContext.getString(R.string.sure) + "( " +  BitmapController.Count + " )");
        if (BitmapController.Count == 0) {
            sure.setBackgroundResource(R.drawable.imgbrowser_btn_disable);
        } else {
            sure.setBackgroundResource(R.drawable.imgbrowser_btn_enable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private class GridAdapter extends BaseAdapter {
        /**
         * Replaced in the constructor by the same list object as dataList.
         */
        private List<ImageItem> ImageItemList = new ArrayList<>();
        private LayoutInflater mInflater = LayoutInflater.from(mContext);

        public GridAdapter(List<ImageItem> ImageItemList) {
            this.ImageItemList = ImageItemList;
        }

        public int getCount() {
            return ImageItemList.size();
        }

        public Object getItem(int position) {
            return ImageItemList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            View view;
            // Sizing happens only for new views; recycled views keep their square layout and reuse
            // the Holder stored in the tag.
            if (convertView == null) {
                holder = new Holder();
                view = mInflater.inflate(R.layout.imgbrowser_pop_latelyimgchoose_item, null);
                holder.img = (ImageView) view.findViewById(R.id.imgbrowser_pop_img);
                holder.check = (ImageView) view.findViewById(R.id.imgbrowser_pop_check);
                holder.error=(TextView) view.findViewById(R.id.imgbrowser_pop_error);
                ViewGroup.LayoutParams layoutParams = holder.img.getLayoutParams();
                layoutParams.height = imgwidth;
                layoutParams.width = imgwidth;
                holder.img.setLayoutParams(layoutParams);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (Holder) view.getTag();
            }
            final ImageItem item = ImageItemList.get(position);
            // Clears the previous bitmap so a recycled cell does not show another image while
            // Glide loads.
            holder.img.setImageBitmap(null);
            // A path present in TempImageItemMap is drawn as checked.
            if (BitmapController.TempImageItemMap.get(item.imagePath) != null) {
                holder.check.setImageResource(R.mipmap.ic_check);
            } else {
                holder.check.setImageResource(R.mipmap.ic_uncheck);
            }
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A true result from addorRemoveTempPath is shown as checked, false as
                    // unchecked; the button is then updated from the new count.
                    if (BitmapController.addorRemoveTempPath(mContext, item)) {
                        ((ImageView) v).setImageResource(R.mipmap.ic_check);
                    } else {
                        ((ImageView) v).setImageResource(R.mipmap.ic_uncheck);
                    }
                    sure.setText(mContext.getString(R.string.sure) + "(" + BitmapController.Count + ")");
                    if (BitmapController.Count == 0) {
                        sure.setBackgroundResource(R.drawable.imgbrowser_btn_disable);
                    } else {
                        sure.setBackgroundResource(R.drawable.imgbrowser_btn_enable);
                    }
                }
            });
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ImageBrowserVisitActivity.class);
                    intent.putExtra("ImageIndex", position);
                    intent.putExtra("Index", index);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });
            // A bounds-only decode reads the image size without loading pixels; a non-positive
            // width or height, or a missing file, hides and disables the cell and shows the error
            // text instead.
            try {
                BufferedInputStream mBufferedInputStream=new BufferedInputStream(new FileInputStream(new File(item.imagePath)));
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(mBufferedInputStream, null, options);
                mBufferedInputStream.close();
                if(options.outWidth<=0||options.outHeight<=0){
                    holder.img.setVisibility(View.INVISIBLE);
                    holder.check.setVisibility(View.INVISIBLE);
                    holder.img.setClickable(false);
                    holder.check.setClickable(false);
                    holder.error.setVisibility(View.VISIBLE);
                }else {
                    holder.img.setVisibility(View.VISIBLE);
                    holder.check.setVisibility(View.VISIBLE);
                    holder.img.setClickable(true);
                    holder.check.setClickable(true);
                    holder.error.setVisibility(View.GONE);
                    // Glide loads the image at imgwidth by imgwidth, center-cropped and without a
                    // fade.
                    Glide.with(mContext).asBitmap().load(item.imagePath).dontAnimate().override(imgwidth,imgwidth).centerCrop().into(holder.img);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                holder.img.setVisibility(View.INVISIBLE);
                holder.check.setVisibility(View.INVISIBLE);
                holder.img.setClickable(false);
                holder.check.setClickable(false);
                holder.error.setVisibility(View.VISIBLE);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return view;
        }

        class Holder {
            public ImageView img,check;
            public TextView error;
        }
    }

    /**
     * Runs its own Looper so the compression runnable and the scroll resets are queued on one
     * thread; Looper.loop blocks until onDestroy quits the looper.
     */
    class imageCompressThread extends Thread {
        public void run() {
            Looper.prepare();
            imageCompressHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Message 0 removes any queued copy of the runnable before posting one, so
                    // only one copy is queued; any other value only cancels it.
                    if (msg.what == 0) {
                        imageCompressHandler.removeCallbacks(imageCompressRunnable);
                        imageCompressHandler.post(imageCompressRunnable);
                    } else {
                        imageCompressHandler.removeCallbacks(imageCompressRunnable);
                    }
                }
            };
            // This first message starts the compression cycle.
            imageCompressHandler.sendEmptyMessage(0);
            Looper.loop();
        }
    }

    // Compresses images into the file cache one at a time and refreshes the grid when a visible one is done.
    Runnable imageCompressRunnable = new Runnable() {
        @Override
        public void run() {
            // Past the end of dataList, or at a negative index, the runnable checks again every
            // 1000 ms, waiting for a scroll to move compressindex back into range.
            if(dataList.size()>compressindex&&compressindex>=0) {
                ImageItem item = dataList.get(compressindex);
                // Uncached images are decoded at cell size, written to the cache and reported,
                // then the next run waits 50 ms; cached images move on at once.
                if(mFileCacheUtils.getCachaPath(item.imagePath,false)==null) {
                    mFileCacheUtils.addBitmapToFile(String.valueOf(item.imagePath),false,BitmapCompressUtils.decodeBitmapFromPath(item.imagePath,imgwidth,imgwidth));
                    mHandler.sendEmptyMessage(compressindex);
                    imageCompressHandler.postDelayed(imageCompressRunnable, 50);
                }else{
                    imageCompressHandler.post(imageCompressRunnable);
                }
                // The next run is only queued on this same thread, so the increment always happens
                // before that run reads compressindex.
                compressindex++;
            } else {
                imageCompressHandler.postDelayed(imageCompressRunnable, 1000);
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Frees Glide's in-memory bitmaps whenever the screen leaves the foreground.
        Glide.get(mContext).clearMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler is null if the album callback never started the thread; quitting the looper
        // lets that thread's run method return.
        if (imageCompressHandler != null) {
            imageCompressHandler.getLooper().quit();
        }
        // Drops pending refresh messages so none reach the adapter after destruction.
        mHandler.removeCallbacksAndMessages(null);
        Glide.get(mContext).clearMemory();
    }
}

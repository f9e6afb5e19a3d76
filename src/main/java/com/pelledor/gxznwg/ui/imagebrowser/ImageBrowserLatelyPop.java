/*
 * Shows a full-screen bottom popup for picking photos from the device's 100 most recent images.
 * The constructor sets the selection mode and limit in the static BitmapController state, shows
 * the window and wires the cancel, confirm, album and camera actions. ListAdapter fills the
 * horizontal strip: each row toggles selection through BitmapController and keeps the confirm
 * button's count and look in step, and a tap opens the large-image viewer. The thumbnails are
 * sized from each file's decoded bounds and loaded through Glide, reading the file cache first and
 * writing each loaded bitmap back to that cache.
 */
package com.pelledor.gxznwg.ui.imagebrowser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.ui.imagebrowser.utils.AlbumHelper;
import com.pelledor.gxznwg.ui.imagebrowser.utils.BitmapController;
import com.pelledor.gxznwg.ui.imagebrowser.utils.HorizontalListView;
import com.pelledor.gxznwg.ui.imagebrowser.utils.ImageItem;
import com.pelledor.gxznwg.utils.FileCacheUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 最新图片弹窗
 */

public class ImageBrowserLatelyPop extends PopupWindow {

    private Context mContext = null;
    private Button sure;
    /**
     * One start/end pair is shared by every row's touch listener; only one touch sequence is
     * tracked at a time.
     */
    private PointF eventStart = new PointF();
    private PointF eventEnd = new PointF();
    /**
     * Maps an image path to a cached thumbnail file; getView reads it before loading and writes to
     * it after each Glide load.
     */
    private FileCacheUtils mFileCacheUtils;

    /**
     * The adapter is given this same list instance, so the positions passed to the viewer match
     * the rows on screen.
     */
    private List<ImageItem> LatelyImgList = new ArrayList<>();

    /**
     * type becomes the global selection mode and max is the selection limit, except that type 2
     * forces a limit of one; both are static and stay set after the popup closes.
     */
    public ImageBrowserLatelyPop(Context context, View parent, int type, int max) {
        super(context);

        mContext = context;
        mFileCacheUtils=new FileCacheUtils(mContext);

        BitmapController.Mode = type;
        if (type == 2)
            BitmapController.MaxCount = 1;
        else
            BitmapController.MaxCount = max;

        View view = View.inflate(mContext, R.layout.imgbrowser_pop_latelyimgchoose, null);
        // Needs the input method and resizes for the soft keyboard instead of letting the keyboard
        // cover the popup.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // PopupWindow needs a non-null background for outside touches and the back key to dismiss
        // it; focusable plus outside-touchable enables both.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);

        // The window is shown before the views are looked up; the content view is already set, so
        // the lookups below still find them.
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        this.update();

        sure = view.findViewById(R.id.imgbrowser_pop_sure);
        HorizontalListView imagelist = view.findViewById(R.id.imgbrowser_pop_list);
        TextView cancel = view.findViewById(R.id.imgbrowser_pop_cancel);
        TextView album = view.findViewById(R.id.imgbrowser_pop_album);
        TextView photograph = view.findViewById(R.id.imgbrowser_pop_photograph);
        LinearLayout root = view.findViewById(R.id.imgbrowser_pop_root);
        LinearLayout child = view.findViewById(R.id.imgbrowser_pop_child);
        root.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));    //渐显动画
        child.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in));    //滑入动画

        // The button starts from the current global Count, so selections made earlier in the
        // session show up right away; it looks disabled at zero.
        sure.setText(mContext.getString(R.string.sure) + "( " + BitmapController.Count + " )");
        if (BitmapController.Count == 0)
            sure.setBackgroundResource(R.drawable.imgbrowser_btn_disable);
        else
            sure.setBackgroundResource(R.drawable.imgbrowser_btn_enable);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the exit animations first; the 300 ms delay lets them run before dismiss()
                // removes the window.
                root.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_outs));
                child.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out));
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 300);
            }
        });

        //按钮按下时发出通知
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the click does nothing, matching the disabled look of the
                // button.
                if (BitmapController.Count > 0) {
                    // ZOOM mode hands the whole selection back through TakeImageActivity.handler;
                    // CROP mode sends only the first selected path on to the crop screen.
                    if (BitmapController.Mode == BitmapController.ZOOM) {
                        root.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_outs));
                        child.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out));
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Resolves the selected items into realPathList before the handler
                                // is told, so the receiver reads the current selection.
                                BitmapController.takeRealPathList();
                                TakeImageActivity.handler.onImageTook();
                                dismiss();
                            }
                        }, 300);
                    } else if (BitmapController.Mode == BitmapController.CROP) {
                        BitmapController.takeRealPathList();
                        Intent it = new Intent(mContext, ImageBrowserResultActivity.class);
                        // Only index 0 is passed on; with type 2 the limit of one keeps a single
                        // selected image.
                        it.putExtra("Path", BitmapController.realPathList.get(0));
                        mContext.startActivity(it);
                        dismiss();
                    }
                }
            }
        });

        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, ImageBrowserFolderActivity.class);
                mContext.startActivity(it);
                dismiss();
            }
        });

        photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the result screen without a "Path" extra, which makes it open the camera
                // instead of the cropper.
                Intent it = new Intent(mContext, ImageBrowserResultActivity.class);
                mContext.startActivity(it);
                dismiss();
            }
        });

        //获取最新的图片
        LatelyImgList = AlbumHelper.getInstance(mContext).GetLatelyImage(100);
        // The adapter gets a reference to this popup so a tap on a thumbnail can dismiss it before
        // the viewer opens.
        ListAdapter adapter = new ListAdapter(LatelyImgList, this);
        AlbumHelper.getInstance(mContext).GetImagesBucketList(null);
        imagelist.setAdapter(adapter);

        imagelist.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Consuming every ACTION_MOVE keeps the list from handling drags; down and up
                // events still reach it.
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE)
                    return true;
                return false;
            }
        });
    }

    /**
     * Inner class, so it shares mContext, sure, the event points and the file cache with the
     * popup.
     */
    private class ListAdapter extends BaseAdapter {
        private ImageBrowserLatelyPop pop;
        private List<ImageItem> imageItemList = new ArrayList<ImageItem>();
        LayoutInflater mInflater;

        public ListAdapter(List<ImageItem> imageItemList, ImageBrowserLatelyPop pop) {
            mInflater = LayoutInflater.from(mContext);
            this.imageItemList = imageItemList;
            this.pop = pop;
        }

        @Override
        public int getCount() {
            return imageItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return imageItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Caches the row's three child views in the view tag so a recycled row skips findViewById.
         */
        class Holder {
            public ImageView img;
            public ImageView check;
            public TextView error;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = mInflater.inflate(R.layout.imgbrowser_pop_latelyimgchoose_item, null);
                holder.img = convertView.findViewById(R.id.imgbrowser_pop_img);
                holder.check = convertView.findViewById(R.id.imgbrowser_pop_check);
                holder.error = convertView.findViewById(R.id.imgbrowser_pop_error);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            final ImageItem item = imageItemList.get(position);

            //先清空控件中图片资源，标记位置
            holder.img.setImageBitmap(null);
            // The image view's tag records which position the row shows now; the Glide callback
            // compares it before setting a bitmap.
            holder.img.setTag(position);

            //标记需要选取的图片
            holder.check.setTag(position + 1000);
            // A row shows as checked when the global temp map holds its path, so marks from other
            // screens appear here too.
            if (BitmapController.TempImageItemMap.get(item.imagePath) != null)
                holder.check.setImageResource(R.mipmap.ic_check);
            else
                holder.check.setImageResource(R.mipmap.ic_uncheck);

            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns true when the item is now selected and false when it was removed, so
                    // the icon follows the shared state.
                    boolean flag = BitmapController.addorRemoveTempPath(mContext, item);
                    if (flag)
                        ((ImageView) v).setImageResource(R.mipmap.ic_check);
                    else
                        ((ImageView) v).setImageResource(R.mipmap.ic_uncheck);
                    // Same count text and enabled look as in the constructor; both must change
                    // together when the rule changes.
                    sure.setText(mContext.getString(R.string.sure) + "( " + BitmapController.Count + " )");
                    if (BitmapController.Count == 0)
                        sure.setBackgroundResource(R.drawable.imgbrowser_btn_disable);
                    else
                        sure.setBackgroundResource(R.drawable.imgbrowser_btn_enable);
                }
            });

            holder.img.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Masking with ACTION_MASK drops the pointer index bits, so multi-touch down
                    // and up events also match the cases below.
                    int f = event.getAction() & MotionEvent.ACTION_MASK;
                    switch (f) {
                        case MotionEvent.ACTION_DOWN:
                            eventStart.set(event.getX(), event.getY());
                            break;
                        case MotionEvent.ACTION_UP:
                            //按下与抬起位置几乎不变时视为点击，打开大图浏览
                            v.performClick();
                            eventEnd.set(event.getX(), event.getY());
                            // A tap means the finger moved under 3 px on both axes, e.g. down
                            // (10,10) and up (12,11) opens the viewer, while up at (14,10) does
                            // not.
                            if (Math.abs(eventEnd.x - eventStart.x) < 3 && Math.abs(eventEnd.y - eventStart.y) < 3) {
                                pop.dismiss();
                                Intent it = new Intent(mContext, ImageBrowserVisitActivity.class);
                                // Passes the whole list and the tapped index so the viewer can
                                // page through all the recent images, starting at this one.
                                it.putExtra("ImageItem", (Serializable) LatelyImgList);
                                it.putExtra("ImageIndex", position);
                                mContext.startActivity(it);
                            }
                            break;
                        default:
                            break;
                    }
                    // Returns true for every action, so this listener alone handles touches on the
                    // thumbnail.
                    return true;
                }
            });

            try {
                // Decodes only the image bounds (outWidth/outHeight) with no pixels; the stream is
                // closed right after.
                BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(item.imagePath)));
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(in, null, opt);
                in.close();

                ViewGroup.LayoutParams params = holder.img.getLayoutParams();
                // The height is fixed at 146 scaled units and the width follows the image's aspect
                // ratio using 148, e.g. scale 2 and a 4000x3000 image give a 292 high, 394 wide
                // view.
                params.height = (int) (146 * TakeImageActivity.scale);
                params.width = (int) (TakeImageActivity.scale * 148 * opt.outWidth / opt.outHeight);
                holder.img.setLayoutParams(params);

                // Looks the views up again by tag: the image by position, the check mark by
                // position + 1000, so the two tags stay apart.
                final ImageView img = convertView.findViewWithTag(position);
                final ImageView check = convertView.findViewWithTag(position + 1000);
                // A zero-sized result means the bounds could not be read; the row then shows the
                // error text instead of the image and check mark.
                if (opt.outWidth < 1 || opt.outHeight < 1) {
                    img.setVisibility(View.INVISIBLE);
                    check.setVisibility(View.INVISIBLE);
                    holder.error.setVisibility(View.VISIBLE);
                } else {
                    img.setVisibility(View.VISIBLE);
                    check.setVisibility(View.VISIBLE);
                    holder.error.setVisibility(View.GONE);
                }

                // Loads the cached thumbnail when one exists, and otherwise the original file.
                String cachePath = mFileCacheUtils.getCachaPath(item.imagePath,false);
                String path = cachePath == null ? item.imagePath : cachePath;
                Glide.with((Activity) mContext)
                        .asBitmap()
                        .load(path)
                        .into(new SimpleTarget<Bitmap>(opt.outWidth * 148 / opt.outHeight, 146) {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // Sets the bitmap only if the row still shows this position; a
                                // recycled row that moved on to other data keeps its new image.
                                if (Integer.valueOf(position).equals(img.getTag()))
                                    img.setImageBitmap(resource);
                                // Caches under the original path so the next getView for this
                                // image finds it through getCachaPath.
                                mFileCacheUtils.addBitmapToFile(String.valueOf(item.imagePath),false,resource);
                            }
                        });
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // A missing file gets the same error look as unreadable bounds.
                holder.img.setVisibility(View.INVISIBLE);
                holder.check.setVisibility(View.INVISIBLE);
                holder.error.setVisibility(View.VISIBLE);
            } catch (IOException e) {
                // Other I/O errors only log, leaving the row's views as they were.
                e.printStackTrace();
            }

            ((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            return convertView;
        }
    }
}

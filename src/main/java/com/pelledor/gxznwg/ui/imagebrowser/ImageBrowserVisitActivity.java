/*
 * Shows a list of images full-screen in a swipeable pager and lets the user mark or unmark each
 * one for selection. The list either comes whole in the launching Intent or, when an album
 * position is given, is loaded through AlbumHelper and picked by that position, and page setup
 * waits until the list exists. The selection and the selected count live in static fields of
 * BitmapController, which the page listener and the check and confirm buttons read, so this screen
 * also shows picks made on other screens. Confirming either hands the chosen paths to
 * TakeImageActivity.handler and finishes the screens registered under group 2, or opens
 * ImageBrowserResultActivity with the first path, depending on BitmapController.Mode.
 */
package com.pelledor.gxznwg.ui.imagebrowser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.ui.imagebrowser.utils.AlbumHelper;
import com.pelledor.gxznwg.ui.imagebrowser.utils.BitmapController;
import com.pelledor.gxznwg.ui.imagebrowser.utils.ImageBucket;
import com.pelledor.gxznwg.ui.imagebrowser.utils.ImageItem;
import com.pelledor.gxznwg.utils.ActivityCollector;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowserVisitActivity extends FragmentActivity {

    private Context mContext;
    private ViewPager page;
    private Button sure;
    private ImageView check;
    private RelativeLayout leftRela;
    private RelativeLayout topRela;
    private RelativeLayout bottomRela;
    private TextView title;
    /**
     * Replaced wholesale once the source list is known; the adapter, title and listeners all read
     * it by position, so it must be set before initData runs.
     */
    private List<ImageItem> dataList = new ArrayList<ImageItem>();
    /**
     * Position of the page on screen, seeded from the "ImageIndex" extra, which must be a valid
     * position in dataList because initData indexes the list with it straight away.
     */
    private int imageIndex = 0;
    private int index = 0;//父项的索引
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setTheme(android.R.style.Theme_Light_NoTitleBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imgbrowser_visit_main);
        mContext=this;
        // Registers under group 2, the same number later passed to finishAll and removeActivity,
        // so this screen is closed together with the others in that group.
        ActivityCollector.addActivity(this,2);

        index=getIntent().getIntExtra("Index", -1);
        imageIndex = getIntent().getIntExtra("ImageIndex", -1);
        // -1 means no "Index" extra was sent, so the list itself travels in the Intent and the
        // views can be built at once.
        if(index == -1){
            dataList=(List<ImageItem>) getIntent().getSerializableExtra("ImageItem");
            initData();
        }else {
            // The album lookup reports back through a callback, so initData runs only after the
            // bucket at position index is taken; it is posted to the UI thread because it touches
            // views.
            AlbumHelper.getInstance(mContext).GetImagesBucketList(new AlbumHelper.OnImagesBucketListGot() {

                @Override
                public void onGot(final List<ImageBucket> imgBuckets) {
                    dataList=imgBuckets.get(index).imageList;
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            initData();
                        }
                    });
                }
            });
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
    /**
     * Binds the views, builds the pager and wires every listener; onCreate calls it once, from one
     * branch or the other.
     */
    private void initData() {
        leftRela = (RelativeLayout) findViewById(R.id.imgbrowser_visit_leftrela);
        bottomRela = (RelativeLayout) findViewById(R.id.imgbrowser_visit_bottomrela);
        topRela = (RelativeLayout) findViewById(R.id.imgbrowser_visit_toprela);
        title = (TextView) findViewById(R.id.imgbrowser_visit_title);
        sure = (Button) findViewById(R.id.imgbrowser_visit_sure);
        check = (ImageView) findViewById(R.id.imgbrowser_visit_check);
        ScreenSlidePagerAdapter adapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        page = (ViewPager) findViewById(R.id.imgbrowser_visit_pager);
        page.setAdapter(adapter);
        page.setCurrentItem(imageIndex);
        // The title counts from 1: with imageIndex 2 and five images it reads "3/5".
        title.setText((imageIndex + 1) + "/" + dataList.size());
        // The label carries the selected count in parentheses, and the disabled background marks
        // that confirming does nothing while the count is 0.
        sure.setText(getString(R.string.sure) + "( " + BitmapController.Count + " )");
        if (BitmapController.Count==0) {
            sure.setBackgroundResource(R.drawable.imgbrowser_btn_disable);
        } else {
            sure.setBackgroundResource(R.drawable.imgbrowser_btn_enable);
        }
        // An entry in TempImageItemMap keyed by the image path means that image is already picked.
        if(BitmapController.TempImageItemMap.get(dataList.get(imageIndex).imagePath)!=null){
            check.setImageResource(R.mipmap.ic_check);
        }else{
            check.setImageResource(R.mipmap.ic_uncheck);
        }
        leftRela.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        check.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Log.d("TakePhotoByCamera", " check");
                // Toggles the current image's path in the selection; the returned flag picks the
                // icon, and Count is read again afterwards so the button label follows the change.
                if (BitmapController.addorRemoveTempPath(mContext,dataList.get(imageIndex).imagePath)) {
                    ((ImageView) v).setImageResource(R.mipmap.ic_check);
                } else {
                    ((ImageView) v).setImageResource(R.mipmap.ic_uncheck);
                }
                sure.setText(getString(R.string.sure) + "( " +  BitmapController.Count + " )");
                if (BitmapController.Count==0) {
                    sure.setBackgroundResource(R.drawable.imgbrowser_btn_disable);
                } else {
                    sure.setBackgroundResource(R.drawable.imgbrowser_btn_enable);
                }
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //判断长度大于0
                Log.d("TakePhotoByCamera", "result 2020点击确定事件");
                // With nothing selected the tap is ignored.
                if (BitmapController.Count >0) {
                    // In ZOOM mode the path list is built, the handler registered by
                    // TakeImageActivity is told, and finishAll is called for group 2.
                    if(BitmapController.Mode==BitmapController.ZOOM) {

                        Log.d("TakePhotoByCamera", "result 图片添加成功");

                        //设置回调

                        BitmapController.takeRealPathList();
                        TakeImageActivity.handler.onImageTook();
                        ActivityCollector.finishAll(2);

                    }else if(BitmapController.Mode==BitmapController.CROP)
                    {

                        Log.d("TakePhotoByCamera", "result 图片添加list失败");

                        // In CROP mode only the first path of the built list is passed on, as the
                        // "Path" extra.
                        BitmapController.takeRealPathList();
                        Intent intent = new Intent(mContext, ImageBrowserResultActivity.class);
                        intent.putExtra("Path",BitmapController.realPathList.get(0));
                        mContext.startActivity(intent);
                    }
                }
            }
        });

        page.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                // The title and check icon are refreshed on each scroll-state change, including
                // when a swipe settles, using the pager's current item.
                imageIndex = page.getCurrentItem();
                title.setText((imageIndex + 1) + "/" + dataList.size());
                if(BitmapController.TempImageItemMap.get(dataList.get(imageIndex).imagePath)!=null){
                    check.setImageResource(R.mipmap.ic_check);
                }else{
                    check.setImageResource(R.mipmap.ic_uncheck);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });
    }

    /**
     * getItem creates empty fragments; each page's image path and tap listener are attached in
     * instantiateItem, so fragments the state adapter restores also get them.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return new ViewPagerFragment();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewPagerFragment fragment = (ViewPagerFragment) super.instantiateItem(container, position);
            fragment.setOnImageClickListener(new ViewPagerFragment.OnImageClickListener() {

                @Override
                public void onClick() {
                    // bottomRela's visibility decides for both bars: one tap hides the top and
                    // bottom bars with a fade-out, the next shows them with a fade-in.
                    if(bottomRela.getVisibility()==View.GONE){
                        bottomRela.setVisibility(View.VISIBLE);
                        topRela.setVisibility(View.VISIBLE);
                        bottomRela.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
                        topRela.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
                    }else{
                        bottomRela.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_outs));
                        topRela.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_outs));
                        bottomRela.setVisibility(View.GONE);
                        topRela.setVisibility(View.GONE);
                    }
                }
            });
            // Set before the fragment builds its view, which happens only once the adapter commits
            // its pending transaction.
            fragment.setUri(dataList.get(position).imagePath);

            return fragment;
        }

        @Override
        public int getCount() {
            // The page count follows dataList, the same list the title divides by.
            return dataList.size();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the group no longer holds this screen once it
        // is destroyed.
        ActivityCollector.removeActivity(this,2);
    }
}

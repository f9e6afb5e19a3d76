/*
 * Shows a popular-science article: a video player on top and the article's HTML, title and date
 * below. The "data" extra is sent through PolularScience.getPolularScience, and the callback fills
 * the views. If the item has no video, the same extras are passed to WebViewActivity and this
 * screen closes. The playback position survives pauses and recreation through mSeekPosition.
 * Fullscreen changes swap the video area's height between full size and a 16:9 height cached from
 * the laid-out width.
 */
package com.pelledor.gxznwg.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvaNix.netutils.NetUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.component.xtqapi.PolularScience;
import com.pelledor.gxznwg.ui.universalvideoview.UniversalMediaController;
import com.pelledor.gxznwg.ui.universalvideoview.UniversalVideoView;
import com.pelledor.gxznwg.utils.GetTimeUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class WebViewWithVideoPlayerActivity extends BaseActivity implements UniversalVideoView.VideoViewCallback {
    /**
     * Bundle key under which the playback position is saved and restored.
     */
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";

    private String title;
    private String name;
    private String data;

    private UniversalMediaController mMediaController;
    private UniversalVideoView mVideoView;

    private View mVideoLayout;
    private View mBottomLayout;

    private TextView tv_title;
    private TextView tv_time;
    /**
     * Milliseconds into the video, recorded on pause and reapplied after the video path is set. A
     * value of 0 means start from the beginning.
     */
    private int mSeekPosition;
    /**
     * The 16:9 video height, computed once the layout has a width. It stays 0 until that posted
     * step has run.
     */
    private int cachedHeight;
    /**
     * Last fullscreen state reported by the video view, used to decide what Back does.
     */
    private boolean isFullscreen;
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this screen is open, so playback is not cut off by the
        // screen timeout.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_webviewwithvideoplayer);
        context = this;
        title = getIntent().getStringExtra("title");
        name = getIntent().getStringExtra("name");
        data = getIntent().getStringExtra("data");
        // Views are looked up before getData runs, because the network callback writes into them.
        init(0);
        getData();
    }
    @Override
    protected void init(int style) {
        super.init(style);
        mVideoLayout = findViewById(R.id.video_layout);
        mBottomLayout = findViewById(R.id.bottom_layout);

        mVideoView = (UniversalVideoView) findViewById(R.id.videoView);
        mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        mVideoView.setMediaController(mMediaController);
        mVideoView.setVideoViewCallback(this);

        webView=findViewById(R.id.video_webView);
        tv_title=findViewById(R.id.video_title);
        tv_time=findViewById(R.id.video_time);
    }

    private void getData() {
        PolularScience.getPolularScience(context, data, new NetUtils.onNetCallBack() {
            @Override
            public void init() {

            }

            @Override
            public void finish(JSONObject o) throws JSONException {
                final PolularScience polularScience=PolularScience.getPolularScience(o);
                // An empty video string sends the user to the plain WebViewActivity with the same
                // three extras, and this activity finishes.
                if (polularScience.video.length()==0){
                    Intent intent=new Intent(context, WebViewActivity.class);
                    intent.putExtra("name",name);
                    intent.putExtra("title",title);
                    intent.putExtra("data",data);
                    startActivity(intent);
                    WebViewWithVideoPlayerActivity.this.finish();
                    return;
                }
                // Loads the rewritten HTML as a string, with no base URL. Any relative links it
                // still has are therefore not resolved against a server.
                webView.loadDataWithBaseURL(null,HtmlRecombination(polularScience.content),"text/html","utf-8",null);
                tv_title.setText(polularScience.title);
                tv_time.setText(GetTimeUtils.getTime(polularScience.createTime,"yyyy/MM/dd"));
                setVideoAreaSize(polularScience);
                // Uses the text after the last "/" as the controller title. For example,
                // ".../clip.mp4" gives "clip.mp4", and a path with no slash gives the whole
                // string, since lastIndexOf returns -1 and -1 + 1 is 0.
                mMediaController.setTitle(polularScience.video.substring(polularScience.video.lastIndexOf("/")+1));
            }

            @Override
            public void error(int code, String msg) {

            }
        });
    }
    /**
     * Sizes the video area and starts loading the video. This is posted to the view so it runs
     * after layout, when getWidth is no longer 0.
     */
    private void setVideoAreaSize(final PolularScience polularScience) {
        mVideoLayout.post(new Runnable() {
            public void run() {
                int width = mVideoLayout.getWidth();
                // Height is width × 405 / 720, which is 9/16. For example, a width of 1080 gives
                // 607, after 607.5 is truncated.
                cachedHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);
                mVideoView.setVideoPath(polularScience.video);
                // Resumes from a saved position, if any, once the new path is set.
                if (mSeekPosition > 0) {
                    mVideoView.seekTo(mSeekPosition);
                }
                mVideoView.requestFocus();
                mMediaController.showComplete();
            }
        });

    }
    @Override

    protected void onPause() {
        super.onPause();
        // Records the position only while the video is actually playing. Otherwise an earlier
        // value is kept.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mSeekPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the position from onSaveInstanceState, so a recreated activity can resume where
        // playback stopped.
        mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);
            //GONE the unconcerned views to leave room for video and controller
            mBottomLayout.setVisibility(View.GONE);
            mEaseTitleBar.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Goes back to the cached 16:9 height instead of measuring again.
            layoutParams.height = this.cachedHeight;
            mVideoLayout.setLayoutParams(layoutParams);
            mBottomLayout.setVisibility(View.VISIBLE);
            mEaseTitleBar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, Back only leaves fullscreen. The activity closes only from normal size.
        if (this.isFullscreen) {
            mVideoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }

    }
    /**
     * Rewrites the article HTML so images and tables fit the screen width. The HTML is parsed with
     * Jsoup, tags are edited in the tree, and it is turned back into markup. Image src values get
     * a fixed base URL put in front.
     */
    private String HtmlRecombination(String content){
        String recombination=content;
        Document mDocument = Jsoup.parse(recombination);
        Elements images=mDocument.getElementsByTag("img");
        String speedIP="http://203.0.113.10:8833/grid/";
        for (int i=0;i<images.size();i++){
            if (images.get(i).attr("width").length()!=0){
                // Each value is set on its own tag in the parsed document, so the same text
                // elsewhere in the HTML stays as it is.
                images.get(i).attr("width","100%");
            }
            if (images.get(i).attr("height").length()!=0){
                // Only attributes that are already present are replaced. Tags without a width or
                // height are left unchanged.
                images.get(i).attr("height","auto");
            }
            if (images.get(i).attr("src").length()!=0){
                // The prefix is added to whatever src holds, so the code expects server-relative
                // paths.
                images.get(i).attr("src",speedIP+images.get(i).attr("src"));
            }
        }
        // Despite the variable name, these are table cells. Their width attribute and the width
        // value inside their inline style are both set to 100%.
        Elements trs=mDocument.getElementsByTag("td");
        for (int i=0;i<trs.size();i++){
            if (trs.get(i).attr("width").length()!=0){
                trs.get(i).attr("width","100%");
            }
            if (trs.get(i).attr("style").length()!=0){
                String style=trs.get(i).attr("style");
                // indexOf returns -1 when "width:" is absent, which gives 5. So index > 5 is true
                // only when the property exists. For example, "border:0;width:50%;" gives 15, ";"
                // is found at 18, and "50%" becomes "100%".
                int index=style.indexOf("width:")+6;
                if (index>5){
                    int index_l=style.indexOf(";",index);
                    // A width with no ';' after it, such as a final declaration with no ending
                    // semicolon, is left as it is.
                    if (index_l>-1) {
                        trs.get(i).attr("style", style.replace(style.substring(index,index_l), "100%"));
                    }
                }
            }
        }
        Elements table=mDocument.getElementsByTag("table");
        for (int i=0;i<table.size();i++){
            if (table.get(i).attr("width").length()!=0){
                table.get(i).attr("width","100%");
            }
            if (table.get(i).attr("style").length()!=0){
                String style=table.get(i).attr("style");
                int index=style.indexOf("width:")+6;
                // Searching from 5 when "width:" is absent does no harm, because the index > 5
                // check below skips that case.
                int index_l=style.indexOf(";",index);
                if (index>5){
                    if (index_l>-1) {
                        table.get(i).attr("style", style.replace(style.substring(index,index_l), "100%"));
                    }
                }
            }
        }
        // Returns the whole document, including the html, head and body wrappers that Jsoup adds
        // during parsing.
        return mDocument.html();
    }
}

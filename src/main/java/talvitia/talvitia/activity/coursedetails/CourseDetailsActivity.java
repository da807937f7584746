/*
 * Shows one course's detail page and plays its videos. initData reads the course id from the
 * launching intent and asks the presenter for the course data. The loaded entity comes back
 * through getNetInitData, where bottomState builds the price and buy area and addFragmentArray
 * builds a three-page pager mirrored by two TabLayouts. PalyEvent posts on EventBus carry play
 * requests, which are routed by type to a PlayVideo96keFragment or a PlayVideoBaiJiaYunFragment in
 * the same container. MessageEvent posts about payment, login or bargaining reload the data.
 * Several click handlers read the entity field, which is null until the first load.
 */
package talvitia.talvitia.activity.coursedetails;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.player.BJPlayerView;
import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.VideoItem;
import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import talvitia.talvitia.MyAppliction;
import talvitia.talvitia.R;
import talvitia.talvitia.activity.buynowtwo.CourseBuyActivity;
import talvitia.talvitia.activity.coursedownload.CourseDownloadActivity;
import talvitia.talvitia.activity.extract.BargainInterface;
import talvitia.talvitia.activity.extract.ExtractCourseDetails;
import talvitia.talvitia.activity.mepage.loginpage.LoginPageActivity;
import talvitia.talvitia.adapter.FragmentViewPageAdapder;
import talvitia.talvitia.course96k.ToastUtil;
import talvitia.talvitia.entity.BargainingEntity;
import talvitia.talvitia.entity.BuyDataCourseAndClassEntity;
import talvitia.talvitia.entity.CoursePlayEntity;
import talvitia.talvitia.fragment.course.CourseIntroduceFragment;
import talvitia.talvitia.fragment.course.coursecatalog.CourseCatalogFragment;
import talvitia.talvitia.fragment.course.coursecomments.CourseCommentsFragment;
import talvitia.talvitia.mvp.MVPBaseActivity;
import talvitia.talvitia.utils.Constants;
import talvitia.talvitia.utils.EventBus.MessageEvent;
import talvitia.talvitia.utils.EventBus.PalyEvent;
import talvitia.talvitia.utils.GlobalUtils;
import talvitia.talvitia.utils.NSKUtils;
import talvitia.talvitia.utils.NetUtil;
import talvitia.talvitia.utils.SPCacheUtils;
import talvitia.talvitia.utils.ShareUtil;
import talvitia.talvitia.utils.Utils;
import talvitia.talvitia.view.MyViewPage;
import talvitia.talvitia.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the MVP view for the presenter, as the standard and HD url listener passed to NSKUtils,
 * as the BargainInterface target for bargain dialogs, and as the tab listener registered on both
 * tab layouts.
 */
public class CourseDetailsActivity extends MVPBaseActivity<CourseDetailsContract.View, CourseDetailsPresenter> implements CourseDetailsContract.View, NSKUtils.NskStandardResultUrlListener, NSKUtils.NskHDResultUrlListener, BargainInterface, TabLayout.BaseOnTabSelectedListener {

    private static final String TAG = "CourseDetailsActivity";
    @BindView(R.id.title_)
    TitleBar title_hide;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_download)
    ImageView ivDownload;
    @BindView(R.id.iv_collection)
    ImageView ivCollection;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.viewpage_fragment)
    MyViewPage viewpageFragment;

    @BindView(R.id.rl_bottom_course)
    RelativeLayout rlBottomCourse;
    @BindView(R.id.scrollview_course)
    NestedScrollView nestedScrollView;
    @BindView(R.id.course_title_tab)
    TabLayout courseTitleTab;
    /**
     * Set only by the scroll listener in initData. onTabSelected can hide courseTitleTab without
     * resetting this flag, so the sticky tabs then stay hidden until the page scrolls back to 280
     * or less.
     */
    private boolean isTitleTabShow = false;
    @BindView(R.id.course_tablayout)
    TabLayout courseTablayout;
    @BindView(R.id.tv_course_title)
    TextView tvCourseTitle;
    @BindView(R.id.tv_course_data)
    TextView tvCourseData;
    @BindView(R.id.tv_purchase)
    TextView tvPurchase;
    @BindView(R.id.courseImage)
    ImageView courseImage;
    @BindView(R.id.bt_course_buy)
    Button btCourseBuy;
    /**
     * Kept index-aligned with titleGathe: introduce, catalog, comments. Both lists are rebuilt on
     * every addFragmentArray call.
     */
    private List<Fragment> arrayViewPageFragment;
    private List<String> titleGathe;
    private ProgressDialog progressBar;
    /**
     * Shared intent reused for the login and download screens. setClass overwrites its target each
     * time, and extras put on it stay on it for later launches.
     */
    private Intent intent;
    /**
     * Created only when initData finds a network, so offline it stays null.
     */
    private ExtractCourseDetails extractCourseDetails;
    /**
     * Taken from the "key_free" extra and null if the extra is missing. It is sent to the
     * presenter, the child fragments and the download screen.
     */
    private String CourseId;
    @BindView(R.id.playVideostart)
    ImageView playVideostart;
    @BindView(R.id.tv_course_price)
    TextView tvCoursePrice;
    @BindView(R.id.tv_course_sour_price)
    TextView tvCourseSourPrice;

    @BindView(R.id.tv_floor_price)
    TextView tvFloorPrice;
    @BindView(R.id.tv_original_price)
    TextView tvOriginalPrice;
    /**
     * Null until the first getNetInitData call. Replaced on each reload.
     */
    private CoursePlayEntity.EntityBean entity;
    @BindView(R.id.tv_course_111)
    TextView tvCourse111;
    private String playUrl;
    private PlayVideo96keFragment newPlayVideo96keFragment;
    @BindView(R.id.layerImage)
    ImageView layerImage;
    private DisplayMetrics displayMetrics;
    private int screenWidth = 0;

    @BindView(R.id.ll_bargaining)
    LinearLayout llBargaining;
    /**
     * Either "BARGAINING" or "", set by bottomState. The buy button checks it to pick the bargain
     * dialog over a direct purchase.
     */
    private String bargainingState = "";
    /**
     * Copy of entity.getisIsok() refreshed in bottomState. It gates the play button and the
     * download button.
     */
    private boolean isok;

    /**
     * Player type from the last PalyEvent ("LOCALVIDEO", "96koo", "baijiayun"), or "" before any
     * event. The back key and rotation handling branch on it.
     */
    private String type = "";
    /**
     * True means the next tap on the collection icon adds a favorite. It is the inverse of
     * entity.isIsFavorites() after each load and flips on every tap.
     */
    private boolean isCollection = true;
    private CourseIntroduceFragment courseIntroduceFragment;
    private CourseCatalogFragment courseDirectoryFragment;
    private CourseCommentsFragment courseCommentsFragment;
    private CoursePlayEntity.EntityBean.CourseBean Course;
    @BindView(R.id.rl_course_comment)
    RelativeLayout rlCourseComment1;
    @BindView(R.id.bt_comments)
    Button btComments;
    @BindView(R.id.et_comments)
    EditText etComments;
    /**
     * From the "key_zhibo" extra, default 0. A value of 1 selects the live title in titleShow.
     */
    private int keyLive;
    private PlayVideoBaiJiaYunFragment newPlayVideoBaiJiaYunFragment;
    private boolean wifi;


    /**
     * Registers for EventBus before the network check, so events arrive even when the page is
     * offline and never loads.
     */
    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        intent = new Intent();
        wifi = SPCacheUtils.getBoolean(this, "wifi");
        // When NetUtil reports -1 the page only shows a toast. No course id is read, no request is
        // made, and no scroll, pager or comment listeners are attached.
        if (NetUtil.getNetWorkState(this) == -1) {
            Utils.setToast(this, "请您连接网络");
        } else {
            extractCourseDetails = new ExtractCourseDetails();
            Intent intent = getIntent();
            CourseId = intent.getStringExtra("key_free");
            // Read before titleShow, which uses it to choose the title text.
            keyLive = intent.getIntExtra("key_zhibo", 0);
            titleShow();
            // The loaded course reaches this activity through the View-contract method
            // getNetInitData below, which fills the header, price area and pages.
            mPresenter.getNetInitData(this, CourseId);
            // Switches between the buy bar and the comment bar as pages change.
            viewpageFragment.addOnPageChangeListener(new MyaddOnPageChangeListener());
            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    Log.e("TAG", "onScrollChange: scrollX -> " + scrollX + ",scrollY -> " + scrollY + ",oldScrollX -> " + oldScrollX + ",oldScrollY -> " + oldScrollY);
                    // Past 280 px of vertical scroll the sticky copy of
                    // the tabs appears, and at 280 or less it hides again. isTitleTabShow flips
                    // only when the line is crossed, so visibility changes once per crossing and
                    // not on every scroll event.
                    if (scrollY > 280 && !isTitleTabShow) {
                        if (isTitleTabShow) return;
                        if (courseTitleTab.getVisibility() == View.GONE) {
                            courseTitleTab.setVisibility(View.VISIBLE);
                        }
                        isTitleTabShow = !isTitleTabShow;
                    } else if (isTitleTabShow && scrollY <= 280) {
                        if (courseTitleTab.getVisibility() == View.VISIBLE) {
                            courseTitleTab.setVisibility(View.GONE);
                        }
                        isTitleTabShow = !isTitleTabShow;
                    }
                }
            });
            // Wires the comment send button. It only runs on the online path.
            Comments();
        }
    }

    /**
     * Sends the typed comment through the presenter. Any non-empty text passes, including spaces
     * only. Empty text shows a toast. A logged-out user (Constants.ID not above 0) is sent to the
     * login screen and the text stays in the box. The type argument is the fixed "2", and
     * etComments is passed along so the presenter can act on the input box.
     */
    private void Comments() {
        btComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commentText = etComments.getText().toString();
                if (commentText.length() > 0) {
                    if (Constants.ID > 0) {
                        mPresenter.CommentsPresenter(CourseId, commentText, String.valueOf(2), etComments);

                    } else {
                        Intent intent = new Intent(CourseDetailsActivity.this, LoginPageActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Utils.setToast("评论内容不能为空");
                }
            }
        });
    }


    /**
     * Handles app-wide MessageEvents at priority 100 on the posting thread. "payzf", "Login" and
     * "Bargain" reload the course. "immediately" marks the course as owned locally.
     * "BargainCountDown" triggers both the dialog helper and the button relabel below. The network
     * types show toasts.
     */
    @Subscribe(priority = 100)
    public void onEventMainThreadbottom(MessageEvent event) {
        // Sets isok true, price 0 and the "EventBusBargaining" marker on the entity. bottomState
        // then takes its free/owned branch, and the marker hides the price text. This needs entity
        // to be loaded already.
        if (TextUtils.equals(event.type, "immediately")) {
            entity.setIsok(true);
            entity.getCourse().setCurrentPrice(0);
            entity.getCourse().setBargaining("EventBusBargaining");
            bottomState();
        }
        if (TextUtils.equals(event.type, "payzf") || TextUtils.equals(event.type, "Login")) {
            mPresenter.getNetInitData(this, CourseId);
        }
        // Runs on the helper created in initData.
        if (event.type.equals("BargainCountDown")) {
            extractCourseDetails.onBargaining();
        }
        // "BargainCountDown" fails this test and reaches the else branch, so the same event also
        // relabels the buy button.
        if (event.type.equals("Bargain")) {
            mPresenter.getNetInitData(this, CourseId);
        } else if (event.type.equals("BargainCountDown")) {
            if (btCourseBuy != null) {
                btCourseBuy.setText("立即购买");
            }
        }
        if (TextUtils.equals(event.type, "chongxin_wifi")) {

        }
        if (TextUtils.equals(event.type, "no_gongzuo_wifi")) {
            Utils.setToast(this, "您确定要在移动网络下播放");
        }
        if (TextUtils.equals(event.type, "no_net")) {
            Utils.setToast(this, "没有网络");
        }
    }

    /**
     * Receives play requests on the main thread. An empty url resets the cover to the placeholder,
     * hides the layer and play icon, shows a toast and stops. Otherwise the request is routed by
     * type, and a message string selects between the two "96koo" variants.
     */
    @Subscribe(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
    public void onPalyEvent(PalyEvent palyEvent) {
        type = palyEvent.type;
        playUrl = palyEvent.vidAndurl;
        String message = palyEvent.message;
        if (TextUtils.isEmpty(playUrl)) {
            courseImage.setImageResource(R.drawable.placeholder);
            layerImage.setVisibility(View.GONE);
            playVideostart.setVisibility(View.GONE);
            Toast.makeText(this, "该视频暂时不能播放", Toast.LENGTH_SHORT).show();
            return;
        }
        // Local files skip url resolution. After the BaiJiaYun player is stopped, the url goes
        // straight into the same two callbacks that NSKUtils would call. Only nskStandardResultUrl
        // acts, so playback happens in the 96ke fragment.
        if (TextUtils.equals(type, "LOCALVIDEO")) {
            /*本地视频url播放*/
            if (null != newPlayVideoBaiJiaYunFragment) {
                newPlayVideoBaiJiaYunFragment.stopPlay();
            }
            nskHDResultUrl(playUrl);
            nskStandardResultUrl(playUrl);
        } else if (TextUtils.equals(type, "96koo")) {
            if (TextUtils.equals(message, "96k播放")) {
                if (null != newPlayVideoBaiJiaYunFragment) {
                    newPlayVideoBaiJiaYunFragment.stopPlay();
                }
                // This activity is passed as the listener, so playback starts later when
                // nskStandardResultUrl is called back with the resolved url.
                NSKUtils.getInstance().setNskStandardResultUrlListener(this, playUrl);
            } else if (TextUtils.equals(message, "96k音频播放")) {
                // The audio variant plays the url directly, like a local file, and does not stop
                // the BaiJiaYun player first.
                nskHDResultUrl(playUrl);
                nskStandardResultUrl(playUrl);
            }
        } else if (TextUtils.equals(type, "baijiayun")) {
            // Pauses the GSY-based player before switching to the BaiJiaYun fragment. The course
            // name comes from entity, so a course must already be loaded.
            GSYVideoManager.onPause();
            String token = palyEvent.token;
            String partnerId = palyEvent.PartnerId;
            String courseName = entity.getCourse().getCourseName();
            // The fragment is built once with its listener attached. Later requests put the same
            // instance back and call playVideo. Note the argument order: newInstance takes token
            // before url, and playVideo takes url before token.
            if (newPlayVideoBaiJiaYunFragment == null) {
                newPlayVideoBaiJiaYunFragment = PlayVideoBaiJiaYunFragment.newInstance(courseName, token, playUrl, partnerId);
                newPlayVideoBaiJiaYunFragment.setPlayListener(mPlayListener);
                replaceFragment(R.id.fl_course_video, newPlayVideoBaiJiaYunFragment);
            } else {
                replaceFragment(R.id.fl_course_video, newPlayVideoBaiJiaYunFragment);
                newPlayVideoBaiJiaYunFragment.playVideo(courseName, playUrl, token, partnerId);
            }
        }
    }

    /**
     * Called when playback starts, so the cover and play icon no longer lie over the player. The
     * null checks let it run when the bound views are absent.
     */
    private void hideVideoCover() {
        if (null != courseImage) {
            courseImage.setVisibility(View.GONE);
        }
        if (null != layerImage) {
            layerImage.setVisibility(View.GONE);
        }
        if (null != playVideostart) {
            playVideostart.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the full cover after a BaiJiaYun video finishes, so the play icon can be tapped
     * again.
     */
    private void showVideoCover() {
        if (null != courseImage) {
            courseImage.setVisibility(View.VISIBLE);
        }
        if (null != layerImage) {
            layerImage.setVisibility(View.VISIBLE);
        }
        if (null != playVideostart) {
            playVideostart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On a player error the course image stays but the layer and play icon are hidden, so the
     * failed video cannot be restarted from the cover.
     */
    private void showVideoError() {
        if (null != courseImage) {
            courseImage.setVisibility(View.VISIBLE);
        }
        if (null != layerImage) {
            layerImage.setVisibility(View.GONE);
        }
        if (null != playVideostart) {
            playVideostart.setVisibility(View.GONE);
        }
    }

    /**
     * Attached once, when the BaiJiaYun fragment is created. Each override keeps the wrapper's
     * behavior through super and then adjusts the cover.
     */
    private PlayVideoBaiJiaYunFragment.PlayListenerWrapper mPlayListener = new PlayVideoBaiJiaYunFragment.PlayListenerWrapper() {
        @Override
        public void onVideoInfoInitialized(BJPlayerView bjPlayerView, HttpException e) {
            super.onVideoInfoInitialized(bjPlayerView, e);
        }

        @Override
        public void onPlay(BJPlayerView bjPlayerView) {
            super.onPlay(bjPlayerView);
            hideVideoCover();
        }

        @Override
        public void onError(BJPlayerView bjPlayerView, int i) {
            super.onError(bjPlayerView, i);
            showVideoError();
            ToastUtil.showShort("视频不存在");
        }

        @Override
        public void onPlayCompleted(BJPlayerView bjPlayerView, VideoItem videoItem, SectionItem sectionItem) {
            super.onPlayCompleted(bjPlayerView, videoItem, sectionItem);
            showVideoCover();
        }
    };

    /**
     * Only applies while BaiJiaYun is the active player. Landscape hides the title bar and bottom
     * bar so the player gets the screen, and portrait brings them back.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (TextUtils.equals(type, "baijiayun")) {
            /*横屏时隐藏标题栏和底部栏，竖屏时显示*/
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                title_hide.setVisibility(View.GONE);
                rlBottomCourse.setVisibility(View.GONE);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                title_hide.setVisibility(View.VISIBLE);
                rlBottomCourse.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Back key handling depends on the active player. For 96k and local video the fragment is
     * notified first. If GSY is in full-screen window mode, backing out of it consumes the key and
     * the page stays. Otherwise the activity finishes with the enter/exit animation and then still
     * reaches the super call. For BaiJiaYun, the key passes to super only when the player view
     * does not handle it. If the player handles it, or no fragment exists yet, false is returned
     * and the page stays.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (TextUtils.equals(type, "96koo") || TextUtils.equals(type, "LOCALVIDEO")) {
                if (null != newPlayVideo96keFragment) {
                    newPlayVideo96keFragment.onKeyDown96();
                }
                /*播放器处于全屏时先退出全屏*/
                if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
                    return false;
                } else {
                    finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            } else if (TextUtils.equals(type, "baijiayun")) {
                if (null != newPlayVideoBaiJiaYunFragment) {
                    BJPlayerView baiJiavideoView = newPlayVideoBaiJiaYunFragment.getBaiJiavideoView();
                    if (!baiJiavideoView.onBackPressed()) {
                        return super.onKeyDown(keyCode, event);
                    }
                }
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Takes in the loaded course and fills the page from it. Each reload runs again, so
     * bottomState re-decides the buy area and addFragmentArray rebuilds the fragments, adapter and
     * tab setup. For example, isIsFavorites() true gives isCollection false and the clicked icon,
     * so the next tap removes the favorite.
     */
    @Override
    public void getNetInitData(CoursePlayEntity.EntityBean entity) {
        this.entity = entity;
        if (entity.isIsFavorites()) {
            isCollection = false;
            ivCollection.setImageResource(R.drawable.collect_click);
        } else {
            isCollection = true;
            if (null != ivCollection) {
                ivCollection.setImageResource(R.drawable.collect);
            }
        }
        Course = entity.getCourse();
        String logo = Course.getLogo();
        if (null != courseImage) {
            // The logo is a relative path loaded under a fixed host prefix. Glide gets the
            // application context rather than this activity.
            Glide.with(MyAppliction.getApplication()).load("http://wx.course-host.example/" + logo).into(courseImage);
        }
        bottomState();
        addFragmentArray();
    }

    /**
     * Lazily creates one dialog and reuses it for every later show.
     */
    @Override
    public void showLoading() {
        if (progressBar == null) {
            progressBar = new ProgressDialog(this);
        }
        Utils.showProgressDialog(progressBar);
    }

    @Override
    public void hideLoading() {
        if (progressBar != null) {
            Utils.exitProgressDialog(progressBar);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_details2;
    }


    /**
     * Handles the clicks bound by ButterKnife. Every branch except back and information sends a
     * logged-out user (Constants.ID == 0) to the login screen first.
     */
    @OnClick({R.id.iv_back, R.id.iv_collection, R.id.iv_share, R.id.bt_course_buy, R.id.iv_download, R.id.ib_information, R.id.playVideostart})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.playVideostart:
                if (Constants.ID == 0) {
                    intent.setClass(CourseDetailsActivity.this, LoginPageActivity.class);
                    startActivity(intent);
                } else if (isok) {
                    // Owned courses play the entity's free video id through
                    // CourseAndLivePlayUtils. isok comes from the last bottomState run.
                    CourseAndLivePlayUtils.getNewCourseAndLivePlayUtils().setUrlPlay(this, String.valueOf(entity.getFreeVideoId()));
                } else {
                    Utils.setToast(this, "您需要购买课程");
                }
                break;
            case R.id.iv_collection:
                if (Constants.ID == 0) {
                    intent.setClass(CourseDetailsActivity.this, LoginPageActivity.class);
                    startActivity(intent);
                } else {
                    // The flag flips before the request is sent. The presenter gets ivCollection,
                    // so it can swap the icon when the call returns.
                    if (isCollection) {
                        isCollection = false;
                        mPresenter.sendCollention(this, Course.getCourseId(), ivCollection);
                    } else {
                        isCollection = true;
                        mPresenter.sendNoCollection(this, Course.getCourseId(), ivCollection);
                    }
                }
                break;
            case R.id.iv_share:
                if (Constants.ID == 0) {
                    intent.setClass(CourseDetailsActivity.this, LoginPageActivity.class);
                    startActivity(intent);
                } else {
                    if (entity != null) {
                        // Shares the course name, text, logo under the host prefix and the
                        // entity's share url. The result callbacks do nothing.
                        ShareUtil.getShareInstance(CourseDetailsActivity.this).setTitle(entity.getCourse().getCourseName()).setContent(entity.getCourse().getContext()).setLogoUrl("http://wx.course-host.example/" + entity.getCourse().getLogo()).setUrl(entity.getShareUrl()).Build(new ShareUtil.OnShareInterfaceListener() {
                            @Override
                            public void onCancel(String message) {

                            }

                            @Override
                            public void Succes(String message) {

                            }

                            @Override
                            public void Error(String message) {

                            }
                        });
                    }
                }
                break;
            case R.id.bt_course_buy:
                if (Constants.ID == 0) { //判断一下用户是否登录
                    intent.setClass(CourseDetailsActivity.this, LoginPageActivity.class);
                    startActivity(intent);
                } else if (entity != null) {
                    // Not owned: in bargain mode with an activity present, the loading dialog
                    // opens and the helper shows a dialog. It starts a new bargain
                    // ("firstBargaining", activity id) when nothing has been published yet, or
                    // shows the running one ("bargaining", publish id). Outside bargain mode a
                    // plain purchase starts with bargain 0 and amount 0.0. Owned: the free video
                    // plays.
                    if (!entity.getisIsok()) {
                        if (bargainingState.equals("BARGAINING")) {
                            if (entity.getBargainActivityDto() != null) {
                                // The dialog is closed again through the BargainInterface
                                // callbacks cancelDialog or successBargaining.
                                showLoading();
                                if (entity.getBargainPublishDto() == null) {
                                    int bargainActivityDtoId = entity.getBargainActivityDto().getId();
                                    extractCourseDetails.bargainingDialog("firstBargaining", this, bargainActivityDtoId, entity.getBargainActivityDto());
                                } else {
                                    if (entity.getBargainPublishDto() != null) {
                                        int id = entity.getBargainPublishDto().getId();
                                        extractCourseDetails.bargainingDialog("bargaining", this, id, entity.getBargainActivityDto());
                                    }
                                }
                            }
                        } else {
                            buyFunction(0, 0.0d);
                        }
                    } else {
                        CourseAndLivePlayUtils.getNewCourseAndLivePlayUtils().setUrlPlay(this, String.valueOf(entity.getFreeVideoId()));
                    }
                }
                break;
            case R.id.iv_download:
                if (Constants.ID == 0) { //判断一下用户是否登录
                    intent.setClass(CourseDetailsActivity.this, LoginPageActivity.class);
                    startActivity(intent);
                } else {
                    // Only owned courses open the download screen, which gets the course id as
                    // "course_download". Others get a toast.
                    if (isok) {
                        if (entity.getisIsok() || entity.getCourse().getCurrentPrice() == 0) {
                            intent.setClass(CourseDetailsActivity.this, CourseDownloadActivity.class);
                            intent.putExtra("course_download", CourseId);
                            startActivity(intent);
                        }
                    } else {
                        ToastUtil.showShort("请购买后下载");
                    }
                }
                break;
            case R.id.ib_information:
                GlobalUtils.startAdvisory(this);
                break;
        }
    }

    /**
     * Chooses one of three bottom layouts. A paid, unowned course with a bargain activity gets
     * bargain mode. A paid, unowned course without one gets the normal sale layout. Free or owned
     * courses get the watch button. isok and bargainingState are refreshed here, so both follow
     * every reload.
     */
    private void bottomState() {
        btCourseBuy.setVisibility(View.VISIBLE);
        isok = entity.getisIsok();
        double currentPrice = entity.getCourse().getCurrentPrice();
        double sourcePrice = entity.getCourse().getSourcePrice();
        if (currentPrice != 0 && !isok) { //收费且未购买的情况
            // A bargain activity switches the bottom area to bargain mode. bargainingState
            // "BARGAINING" is what makes the buy button open the bargain dialog instead of buying.
            if (entity.getBargainActivityDto() != null) { //砍价情况
                bargainingState = "BARGAINING";
                llBargaining.setVisibility(View.VISIBLE);
                tvCourse111.setVisibility(View.GONE);
                tvCoursePrice.setVisibility(View.GONE);
                tvCourseSourPrice.setVisibility(View.GONE);
                if (entity.getBargainPublishDto() != null) { //当砍价活动发起成功的时候显示查看我的砍价
                    btCourseBuy.setText("查看我的砍价");
                } else { //表示没开始砍价活动
                    btCourseBuy.setText("我要砍价");
                }
                // Both bargain prices are cast to int, which drops fractions. For example 99.9
                // shows as "99". The original price is struck through.
                tvOriginalPrice.setText(String.valueOf((int) entity.getBargainActivityDto().getOriginalPrice()));
                tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvFloorPrice.setText(String.valueOf((int) entity.getBargainActivityDto().getLowPrice()));
            } else { //正常出售的情况
                bargainingState = "";
                llBargaining.setVisibility(View.GONE);
                tvCourse111.setVisibility(View.VISIBLE);
                tvCoursePrice.setVisibility(View.VISIBLE);
                tvCourseSourPrice.setVisibility(View.VISIBLE);
                // The source price prints as a double, so 199 shows as "原价:199.0".
                tvCourseSourPrice.setText("原价:" + sourcePrice);
                btCourseBuy.setText("立即购买");
                tvCoursePrice.setText(String.valueOf(currentPrice));
            }
        } else {
            // Free and owned courses share the watch label. The marker set by the "immediately"
            // event hides the price text entirely. Otherwise a price of 0 shows the free label in
            // color_09, and a paid but owned course shows both prices with the original struck
            // through.
            bargainingState = "";
            btCourseBuy.setText("立即观看");
            if (TextUtils.equals(entity.getCourse().getBargaining(), "EventBusBargaining")) {
                tvCoursePrice.setVisibility(View.GONE);
            } else {
                if (currentPrice == 0) {
                    //                纯免费课程
                    tvCourse111.setVisibility(View.GONE);
                    tvCoursePrice.setVisibility(View.VISIBLE);
                    tvCourseSourPrice.setVisibility(View.GONE);
                    tvCoursePrice.setTextColor(ContextCompat.getColor(this, R.color.color_09));
                    tvCoursePrice.setText("免费");
                } else {
                    llBargaining.setVisibility(View.GONE);
                    tvCourse111.setVisibility(View.VISIBLE);
                    tvCoursePrice.setVisibility(View.VISIBLE);
                    tvCourseSourPrice.setVisibility(View.VISIBLE);
                    tvCourseSourPrice.setText("原价:" + sourcePrice);
                    tvCourseSourPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    tvCoursePrice.setText(String.valueOf(currentPrice));
                }
            }
            // A top padding of 10 px applies in every free or owned case.
            tvCoursePrice.setPadding(0, 10, 0, 0);
        }
    }

    /**
     * Fills the header and builds the three pages. loseType 1 shows a validity of N days after
     * purchase from getLoseTime, and 0 shows the end time. Any other value leaves the text
     * unchanged. The buy count gets a people suffix.
     */
    private void addFragmentArray() {
        tvCourseTitle.setText(entity.getCourse().getCourseName());
        int loseType = entity.getCourse().getLoseType();
        if (loseType == 1) {
            tvCourseData.setText("购买后" + entity.getCourse().getLoseTime() + "天");
        } else if (loseType == 0) {
            tvCourseData.setText(entity.getCourse().getEndTime());
        }
        tvPurchase.setText(String.valueOf(entity.getCourse().getPageBuycount()) + "人");
        titleGathe = new ArrayList<>();
        titleGathe.add("介绍");
        titleGathe.add("目录");
        titleGathe.add("评论");
        arrayViewPageFragment = new ArrayList<>();
        /*将参数传送到子fragment里面*/
        courseIntroduceFragment = new CourseIntroduceFragment();
        Bundle bundle1 = new Bundle();
        // The introduce page only gets the entity when a course id exists, although the entity
        // itself does not depend on the id.
        if (null != CourseId) {
            bundle1.putSerializable("courseIntroduceID", entity);
        }
        courseIntroduceFragment.setArguments(bundle1);

        courseDirectoryFragment = new CourseCatalogFragment();
        Bundle bundle2 = new Bundle();
        if (null != CourseId) {
            bundle2.putString("coursedirectoryID", CourseId);
            bundle2.putSerializable("directorySerializable", entity);
            boolean isOk = false;
            // Watching is allowed when the course is owned or priced at 0. For example, an unowned
            // course at price 0 gives isCanWatch true.
            if (entity.getisIsok() || entity.getCourse().getCurrentPrice() == 0) {
                isOk = true;
            }
            bundle2.putBoolean("isCanWatch", isOk);
        }
        courseDirectoryFragment.setArguments(bundle2);

        courseCommentsFragment = new CourseCommentsFragment();
        Bundle bundle3 = new Bundle();
        // The comments page always gets the id, even when it is null.
        bundle3.putString("courseComments", CourseId);
        courseCommentsFragment.setArguments(bundle3);

        arrayViewPageFragment.add(courseIntroduceFragment);
        arrayViewPageFragment.add(courseDirectoryFragment);
        arrayViewPageFragment.add(courseCommentsFragment);
        // The limit equals the page count of 3, so all three fragments stay alive while switching.
        viewpageFragment.setOffscreenPageLimit(arrayViewPageFragment.size());
        viewpageFragment.setAdapter(new FragmentViewPageAdapder(getSupportFragmentManager(), arrayViewPageFragment, titleGathe));
        // Both tab layouts bind to the same pager, so a tab picked in either one moves the page
        // and both stay in sync.
        courseTablayout.setupWithViewPager(viewpageFragment);
        courseTitleTab.setupWithViewPager(viewpageFragment);
        courseTablayout.setTabMode(TabLayout.MODE_FIXED);
        courseTitleTab.setTabMode(TabLayout.MODE_FIXED);
        /*给tablayout设置分割线*/
        LinearLayout linearLayout = (LinearLayout) courseTablayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerPadding(40);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));
        LinearLayout linearLayoutTab = (LinearLayout) courseTitleTab.getChildAt(0);
        linearLayoutTab.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayoutTab.setDividerPadding(40);
        linearLayoutTab.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));
        // The same listener goes on both layouts, and it is added again on each reload.
        courseTitleTab.addOnTabSelectedListener(this);
        courseTablayout.addOnTabSelectedListener(this);
    }

    /**
     * Plays a standard-quality url in the 96ke fragment. The first call creates the fragment with
     * the course name and an empty third argument. Later calls put the same instance back and
     * restart it with the new url. The cover is hidden either way, and entity must be loaded for
     * the course name.
     */
    @Override
    public void nskStandardResultUrl(String nskStandardResultUrl) {
        if (newPlayVideo96keFragment == null) {
            newPlayVideo96keFragment = PlayVideo96keFragment.getNewPlayVideo96keFragment(entity.getCourse().getCourseName(), nskStandardResultUrl, "");
            replaceFragment(R.id.fl_course_video, newPlayVideo96keFragment);
        } else {
            replaceFragment(R.id.fl_course_video, newPlayVideo96keFragment);
            newPlayVideo96keFragment.startVideo(this, entity.getCourse().getCourseName(), nskStandardResultUrl);
        }
        hideVideoCover();
    }

    /**
     * Does nothing, so callers that pass the same url here and to nskStandardResultUrl get
     * playback only from the latter.
     */
    @Override
    public void nskHDResultUrl(String nskHDResultUrl) {

    }

    /*整块内容区域的变换展示*/
    private class MyaddOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Page 2 is the comments page. It shows the comment input bar in place of the buy bar and
         * passes -1 to reMeasureCurrentPage. The other pages restore the buy bar and pass their
         * own position.
         */
        @Override
        public void onPageSelected(int position) {
            if (position == 2) {
                viewpageFragment.reMeasureCurrentPage(-1);
                rlCourseComment1.setVisibility(View.VISIBLE);
                rlBottomCourse.setVisibility(View.GONE);
            } else {
                rlBottomCourse.setVisibility(View.VISIBLE);
                rlCourseComment1.setVisibility(View.GONE);
                viewpageFragment.reMeasureCurrentPage(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Sets the title bar before any data arrives. keyLive 1 gives the live title and anything else
     * the course title. The download icon starts hidden while back, share and collection are
     * shown.
     */
    private void titleShow() {
        ivBack.setVisibility(View.VISIBLE);
        if (keyLive == 1) {
            tvTitle.setText("直播详情");
        } else {
            tvTitle.setText("课程详情");
        }
        tvTitle.setVisibility(View.VISIBLE);
        ivShare.setVisibility(View.VISIBLE);
        ivDownload.setVisibility(View.GONE);
        ivCollection.setVisibility(View.VISIBLE);
    }

    /**
     * Called after a bargain request succeeds. It closes the loading dialog, reloads the course so
     * the button text follows the new bargain state, and opens a share of the bargain link. Course
     * is the field from the last load, because the parameter named entity is the bargain result.
     */
    @Override
    public void successBargaining(BargainingEntity.EntityBean entity) {
        hideLoading();
        mPresenter.getNetInitData(this, CourseId);
        if (entity != null && Course != null) {
            ShareUtil.getShareInstance(CourseDetailsActivity.this).setTitle(Course.getCourseName()).setContent(entity.getShareInfo()).setLogoUrl("http://wx.course-host.example/" + Course.getLogo()).setUrl(entity.getBargainShareUrl()).Build(new ShareUtil.OnShareInterfaceListener() {
                @Override
                public void onCancel(String message) {

                }

                @Override
                public void Succes(String message) {

                }

                @Override
                public void Error(String message) {

                }
            });
        }
    }

    @Override
    public void cancelDialog() {
        Utils.exitProgressDialog(progressBar);
    }

    /**
     * Builds the purchase bean for CourseBuyActivity from the loaded course. The local entity is
     * the new bean and this.entity is the course. bargain and bargainSumMoney are stored as given.
     * A direct purchase from the buy button passes 0 and 0.0.
     */
    @Override
    public void buyFunction(int bargain, double bargainSumMoney) {
        BuyDataCourseAndClassEntity entity = new BuyDataCourseAndClassEntity();
        entity.setType("COURSE_BUY");
        BuyDataCourseAndClassEntity.FirstBuyBean firstBuyBean = new BuyDataCourseAndClassEntity.FirstBuyBean();
        firstBuyBean.setCourseId(this.entity.getCourse().getCourseId());
        firstBuyBean.setCourseName(this.entity.getCourse().getCourseName());
        firstBuyBean.setCurrentPrice(this.entity.getCourse().getCurrentPrice());
        firstBuyBean.setLogo(this.entity.getCourse().getLogo());
        /*添加是否是砍价活动的购买判断*/
        firstBuyBean.setBargain(bargain);
        firstBuyBean.setBargainSumMoney(bargainSumMoney);
        firstBuyBean.setTypePay("COURSE");
        String teacherName = "";
        List<String> mTeacherName = new ArrayList<>();
        // getTeacherList() must not be null here. Null entries are skipped, so their names never
        // enter the join.
        int size = this.entity.getTeacherList().size();
        for (int i = 0; i < size; i++) {
            if (this.entity.getTeacherList().get(i) != null) {
                mTeacherName.add(this.entity.getTeacherList().get(i).getName());
            }
        }
        String buffer = "";
        // Joins names with commas and trims the trailing one at the last index. For example ["A",
        // "B"] builds "A,B," and then "A,B". An empty list never enters the loop and leaves
        // teacherName as "".
        for (int j = 0; j < mTeacherName.size(); j++) {
            buffer = buffer + mTeacherName.get(j) + ",";
            if (j == mTeacherName.size() - 1) {
                teacherName = buffer.substring(0, buffer.length() - 1);
            }
        }
        firstBuyBean.setTeacherName(teacherName);
        entity.setFirstBuyBean(firstBuyBean);
        //开启界面，传送对象的实体
        Intent intent = new Intent();
        intent.setClass(CourseDetailsActivity.this, CourseBuyActivity.class);
        Bundle bundle = new Bundle();
        // The bean travels as a Serializable extra under "BuyBean".
        bundle.putSerializable("BuyBean", entity);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Selecting the last tab (position 2 of 3, comments) hides the sticky tab copy. The position
     * is compared with courseTablayout's count, and that test works for both layouts because they
     * share one pager.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getPosition() == courseTablayout.getTabCount() - 1) {
            if (courseTitleTab.getVisibility() == View.VISIBLE) {
                courseTitleTab.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


}

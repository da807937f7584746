/*
 * Runs a live-class screen whose state lives in a few fields. Chat lines typed by the user go into
 * a local list shown in a ListView. A hand-raise flag decides whether the speaking toolbar
 * rlBottom may show, and isFull tracks a landscape mode that hides the chat and the hand-raise
 * bar. Clicks go through one ButterKnife handler that toggles views and selected states. Showing
 * and hiding the comment box is handed to BaiJiaYunExtract along with the hand-raise state. The
 * back key leaves full screen before it closes the screen.
 */
package talvitia.talvitia.baijiayun;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import talvitia.talvitia.R;
import talvitia.talvitia.utils.Utils;
import talvitia.talvitia.view.RoundProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * 百家云直播间：聊天、举手后的发言工具、画笔、全屏。参加码 code、昵称 name 来自启动它的 Intent。
 */
public class BaiJiaYunLiveActivity extends AppCompatActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.loadingprogress)
    ProgressBar loadingprogress;
    @BindView(R.id.courseImage)
    ImageView courseImage;
    @BindView(R.id.play_bjy_layout)
    RelativeLayout playBjyLayout;
    @BindView(R.id.bjy_live_comments)
    ListView bjyLiveComments;
    @BindView(R.id.tv_button)
    TextView tvButton;
    @BindView(R.id.et_live_comments)
    EditText etLiveComments;
    @BindView(R.id.bt_live_comments)
    Button btLiveComments;
    @BindView(R.id.rl_live_comment)
    RelativeLayout rlLiveComment;
    @BindView(R.id.iv_chat)
    ImageView ivChat;
    @BindView(R.id.iv_muen_more)
    ImageView ivMuenMore;
    @BindView(R.id.iv_paintbrush)
    ImageView ivPaintBrush;
    @BindView(R.id.iv_people)
    ImageView ivPeople;
    @BindView(R.id.iv_camera)
    ImageView ivCamera;
    @BindView(R.id.iv_mike)
    ImageView ivMike;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.rl_no_raise_ands)
    RelativeLayout rlNoRaiseAnds;
    @BindView(R.id.view_live)
    View viewLive;
    @BindView(R.id.rv_remote_video)
    RecyclerView rvRemoteVideo;
    @BindView(R.id.bjy_full)
    ImageView bjyFull;
    @BindView(R.id.live_bjy_ppt)
    FrameLayout liveBjyPpt;
    @BindView(R.id.rl_Progress)
    RelativeLayout rlProgress;
    @BindView(R.id.rpHomeProgerss)
    RoundProgress rpHomeProgerss;
    @BindView(R.id.bjy_remove_paint)
    ImageView bjyRemovePaint;

    /**
     * Receives the comment box views and the current hand-raise state on each call of commentBox.
     */
    private final BaiJiaYunExtract baiJiaYunExtract = new BaiJiaYunExtract();
    /**
     * This list backs commentsAdapter directly, so each change to it must be followed by
     * notifyDataSetChanged before the ListView shows it.
     */
    private final List<String> comments = new ArrayList<>();
    private ArrayAdapter<String> commentsAdapter;
    /** "NoRaiseHands"：未举手，发言工具栏 rlBottom 不显示 */
    private String stateRaiseHands = "NoRaiseHands";
    /**
     * True while full() last switched to landscape; onBackPressed reads it to leave full screen
     * first.
     */
    private boolean isFull;
    /**
     * Prefix of each chat line. If the Intent has no "name" extra, lines start with "null".
     */
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bai_jia_yun_live);
        // Must run after setContentView so the @BindView fields find their views; everything below
        // uses them.
        ButterKnife.bind(this);
        name = getIntent().getStringExtra("name");
        tvTitle.setText("直播间 " + getIntent().getStringExtra("code"));
        loadingprogress.setVisibility(View.GONE);
        commentsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, comments);
        bjyLiveComments.setAdapter(commentsAdapter);
        rvRemoteVideo.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        etLiveComments.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus opens the comment box and losing it closes it, both through
                // commentBox.
                commentBox(hasFocus);
            }
        });
        viewLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the live area closes the comment box.
                commentBox(false);
            }
        });
        btLiveComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etLiveComments.getText().toString().trim();
                // The text is trimmed first, so a message of only spaces counts as empty and is
                // refused with a toast.
                if (content.length() == 0) {
                    Utils.setToast("评论内容不能为空");
                    return;
                }
                // Example: name "abc" and text "hi" append the line "abc：hi" to the end of the
                // list.
                comments.add(name + "：" + content);
                commentsAdapter.notifyDataSetChanged();
                // Clearing the field and closing the box readies it for the next message.
                etLiveComments.setText("");
                commentBox(false);
            }
        });
    }

    /**
     * This is the single path for opening and closing the comment box. stateRaiseHands is read at
     * call time, so a hand raised before the call is passed on.
     */
    private void commentBox(boolean isFocus) {
        baiJiaYunExtract.onFocusChange(isFocus, etLiveComments, stateRaiseHands, rlNoRaiseAnds, rlBottom, viewLive, rlLiveComment);
    }

    private void toggle(View view) {
        // Only VISIBLE counts as shown: a GONE or INVISIBLE view becomes VISIBLE, and a VISIBLE
        // one becomes GONE.
        view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Keeps isFull in step with the orientation requested. The chat list and the hand-raise bar
     * hide in full screen and come back on leaving it.
     */
    private void full(boolean full) {
        isFull = full;
        setRequestedOrientation(full ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        int others = full ? View.GONE : View.VISIBLE;
        bjyLiveComments.setVisibility(others);
        rlNoRaiseAnds.setVisibility(others);
        // The toolbar shows only when not full and a hand is raised. full(false) with "RaiseHands"
        // gives VISIBLE, full(false) with "NoRaiseHands" gives GONE, and full(true) gives GONE
        // either way.
        rlBottom.setVisibility(full || stateRaiseHands.equals("NoRaiseHands") ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.iv_back, R.id.tv_button, R.id.iv_chat, R.id.iv_muen_more, R.id.iv_paintbrush, R.id.iv_people, R.id.iv_camera, R.id.iv_mike, R.id.rl_bottom, R.id.bjy_full, R.id.rl_Progress, R.id.bjy_remove_paint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_button:
                // 举手后显示发言工具栏
                boolean raise = stateRaiseHands.equals("NoRaiseHands");
                stateRaiseHands = raise ? "RaiseHands" : "NoRaiseHands";
                tvButton.setText(raise ? "取消举手" : "举手");
                rlBottom.setVisibility(raise ? View.VISIBLE : View.GONE);
                break;
            case R.id.iv_chat:
                commentBox(true);
                break;
            case R.id.iv_muen_more:
                toggle(bjyLiveComments);
                break;
            case R.id.iv_people:
                toggle(rvRemoteVideo);
                break;
            case R.id.iv_paintbrush:
                // The eraser button bjyRemovePaint is visible exactly while the brush is selected.
                ivPaintBrush.setSelected(!ivPaintBrush.isSelected());
                bjyRemovePaint.setVisibility(ivPaintBrush.isSelected() ? View.VISIBLE : View.GONE);
                break;
            case R.id.bjy_remove_paint:
                // Drops the brush selection and hides the eraser, keeping the two in step.
                ivPaintBrush.setSelected(false);
                bjyRemovePaint.setVisibility(View.GONE);
                break;
            case R.id.iv_camera:
                // Only the icon's selected state and a toast change here.
                ivCamera.setSelected(!ivCamera.isSelected());
                Utils.setToast(ivCamera.isSelected() ? "摄像头已打开" : "摄像头已关闭");
                break;
            case R.id.iv_mike:
                ivMike.setSelected(!ivMike.isSelected());
                Utils.setToast(ivMike.isSelected() ? "麦克风已打开" : "麦克风已关闭");
                break;
            case R.id.bjy_full:
                // Each click flips between full and normal screen.
                full(!isFull);
                break;
            case R.id.rl_Progress:
                // The progress overlay is dismissed by a tap on it.
                rlProgress.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In full screen the first back press only returns to portrait; a second press leaves the
        // activity.
        if (isFull) {
            full(false);
        } else {
            super.onBackPressed();
        }
    }
}

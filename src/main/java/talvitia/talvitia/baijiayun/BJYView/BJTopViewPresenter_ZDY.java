/*
 * Player top bar that adds one white, padded TextView to the given top view and shows the title
 * there.
 */
package talvitia.talvitia.baijiayun.BJYView;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.player.BJPlayerView;
import com.baijiahulian.player.playerview.IPlayerTopContact;

/**
 * 自定义的播放器顶部栏：只显示标题。
 */
public class BJTopViewPresenter_ZDY implements IPlayerTopContact.TopView {
    private final TextView tvTitle;

    /**
     * topView must be a ViewGroup, since the label is added to it through a cast; any other view
     * throws ClassCastException.
     */
    public BJTopViewPresenter_ZDY(View topView, String title) {
        tvTitle = new TextView(topView.getContext());
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setPadding(20, 20, 20, 20);
        ((ViewGroup) topView).addView(tvTitle);
        setTitle(title);
    }

    @Override
    public void onBind(BJPlayerView player) {
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }
}

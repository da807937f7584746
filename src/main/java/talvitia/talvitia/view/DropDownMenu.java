/*
 * Builds its own view tree: a row of equal-width tabs above a frame that stacks the content, a
 * dark mask and a holder for the drop-down panels, in that z-order. setDropDownMenu must be called
 * before any tab or switchMenu is used, since it fills the tree and pairs tab i with panel i.
 * current holds the open index, or -1, and switchMenu, closeMenu and setTabText all read it.
 */
package talvitia.talvitia.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import talvitia.talvitia.R;

/**
 * A row of tabs over a content view; a tab drops its panel down over the content, a second tap on it
 * or a tap on the dimmed content closes it.
 */
public class DropDownMenu extends LinearLayout {
    private final LinearLayout tabMenuView;
    private final FrameLayout containerView;
    private final FrameLayout popupMenuViews;
    private final View maskView;
    /**
     * Index of the open tab and panel. -1 means none is open.
     */
    private int current = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskView = new View(context);
        // Half-transparent black laid over the content while a panel is open. Tapping it closes
        // the menu.
        maskView.setBackgroundColor(Color.argb(0x88, 0, 0, 0));
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        // The panels are not added to the tree here. setDropDownMenu adds them as the last child
        // of the frame.
        popupMenuViews = new FrameLayout(context);
    }

    /** tabs and popupViews pair up by index; contentView is shown under the tab row. */
    public void setDropDownMenu(List<String> tabs, List<View> popupViews, View contentView) {
        // Clearing everything makes a second call replace the menu instead of adding to it, and
        // resetting current forgets any panel that was open.
        tabMenuView.removeAllViews();
        containerView.removeAllViews();
        popupMenuViews.removeAllViews();
        current = -1;
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = (TextView) View.inflate(getContext(), R.layout.tv, null);
            tab.setText(tabs.get(i));
            tab.setGravity(Gravity.CENTER);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(index);
                }
            });
            // Weight 1 with zero width shares the row equally among all tabs.
            tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        if (contentView != null) {
            // A View can have only one parent. Passed-in views are taken off any old parent first,
            // or addView would throw.
            if (contentView.getParent() instanceof ViewGroup) ((ViewGroup) contentView.getParent()).removeView(contentView);
            containerView.addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        maskView.setVisibility(GONE);
        // The mask is added after the content so it lies above it.
        containerView.addView(maskView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (View panel : popupViews) {
            if (panel.getParent() instanceof ViewGroup) ((ViewGroup) panel.getParent()).removeView(panel);
            panel.setVisibility(GONE);
            popupMenuViews.addView(panel, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        popupMenuViews.setVisibility(GONE);
        // The panel holder is added last so it sits above the mask, and it takes only the height
        // of the open panel.
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Opens the panel of tab index, or closes it when it is the open one. */
    public void switchMenu(int index) {
        if (index == current) {
            closeMenu();
            return;
        }
        // Panels are walked by index and the tab with the same index is marked, so there must be
        // at least as many tabs as panels. Opening another tab while one is open deselects the old
        // one in this same loop.
        for (int i = 0; i < popupMenuViews.getChildCount(); i++) {
            popupMenuViews.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
            tabMenuView.getChildAt(i).setSelected(i == index);
        }
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        current = index;
    }

    public void closeMenu() {
        if (current == -1) return;
        // Only the open tab is deselected. Its panel child stays visible inside the hidden holder
        // until the next switchMenu sets them all again.
        tabMenuView.getChildAt(current).setSelected(false);
        popupMenuViews.setVisibility(GONE);
        maskView.setVisibility(GONE);
        current = -1;
    }

    /** Sets the text of the open tab. */
    public void setTabText(String text) {
        // Does nothing when no tab is open.
        if (current != -1) ((TextView) tabMenuView.getChildAt(current)).setText(text);
    }
}

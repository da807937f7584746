/*
 * Helper routines for the live-class screen. One toggles the comment input bar and the soft
 * keyboard. The others find, move or remove IMediaModel entries in lists, matching on the user id
 * of each entry's user. The list helpers scan front to back, act only on the first match and
 * change the lists passed in. The class keeps no state of its own, so its methods can be called in
 * any order.
 */
package talvitia.talvitia.baijiayun;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.baijiahulian.livecore.models.imodels.IMediaModel;

import java.util.List;

import rx.Subscription;

public class BaiJiaYunExtract {

    /***
      * @param isFocus  获取焦点的状态
     * @param etLiveComments  输入的内容
     * @param stateRaiseHands
     * @param rlNoRaiseAnds
     * @param rlBottom
     * @param viewLive
     * @param rlLiveComment
     */
    public void onFocusChange(final boolean isFocus, final EditText etLiveComments,
                              final String stateRaiseHands , final RelativeLayout rlNoRaiseAnds, final RelativeLayout rlBottom, final View viewLive, final RelativeLayout rlLiveComment) {

        // The UI changes run 200 ms later on a Handler tied to the calling thread's Looper, so the
        // caller must be on a thread with a Looper, normally the main thread.
        new Handler().postDelayed(new Runnable() {

            public void run() {
                InputMethodManager inputManager = (InputMethodManager) etLiveComments.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                if (isFocus) {
                    // Outside the NoRaiseHands state, the raise-hand bar and the bottom bar are
                    // hidden while typing. stateRaiseHands must not be null, because equals is
                    // called on it.
                    if (!stateRaiseHands.equals("NoRaiseHands")){
                        rlNoRaiseAnds.setVisibility(View.GONE);
                        rlBottom.setVisibility(View.GONE);
                    }
                    viewLive.setVisibility(View.VISIBLE);
                    rlLiveComment.setVisibility(View.VISIBLE);
                    //弹出键盘
                    etLiveComments.requestFocus();
                    // toggleSoftInput flips the keyboard's current state rather than forcing it
                    // open.
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    viewLive.setVisibility(View.GONE);
                    rlLiveComment.setVisibility(View.GONE);
                    // Losing focus brings back only the bottom bar; rlNoRaiseAnds keeps whatever
                    // visibility it had.
                    if (!stateRaiseHands.equals("NoRaiseHands")){
                        rlBottom.setVisibility(View.VISIBLE);
                    }
                    //关闭键盘
                    inputManager.hideSoftInputFromWindow(etLiveComments.getWindowToken(), 0);
                }
            }
        }, 200L);
    }

    /**
     * 移除List<IMediaModel>中ID
     * @param mUserMedia
     * @param remoteVideoList
     */
    public void removeSpecificRemote(IMediaModel mUserMedia, List<IMediaModel> remoteVideoList) {
        if (remoteVideoList != null && remoteVideoList.size() > 0) {
            for (int i = 0; i < remoteVideoList.size(); i++) {
                // Compares the user id of mUserMedia with that of each entry, so mUserMedia and
                // every entry's user must be non-null. Only the first match is removed; later
                // duplicates stay.
                if (mUserMedia.getUser().getUserId().equals(remoteVideoList.get(i).getUser().getUserId())) {
                    remoteVideoList.remove(i);
                    break;
                }
            }
        }
    }

    /***
     * @param mUserMedia
     * @param remoteVideoList
     * @param preservationList
     */
    public void removePreservation(IMediaModel mUserMedia, List<IMediaModel> remoteVideoList, List<IMediaModel> preservationList) {
        if (remoteVideoList != null && remoteVideoList.size() > 0) {
            for (int i = 0; i < remoteVideoList.size(); i++) {
                if (mUserMedia.getUser().getUserId().equals(remoteVideoList.get(i).getUser().getUserId())) {
                    // The caller's mUserMedia, not the list element, goes in at index 0, so the
                    // most recently saved entry sits first in preservationList.
                    preservationList.add(0, mUserMedia);//先添加
                    remoteVideoList.remove(i);//再删除
                    break;
                }

            }
        }
    }

    /**
     * Returns the first entry whose user id equals userId, or null if none match. list must be
     * non-null, since it is iterated directly.
     */
    public IMediaModel getVideoMediaById(String userId, List<IMediaModel> list) {
        IMediaModel videoMedia = null;
        for (IMediaModel value : list) {
            if (value.getUser().getUserId().equals(userId)) {
                videoMedia = value;
                break;
            }
        }
        return videoMedia;
    }

    /**
     * 取消订阅
     *
     * @param subscription
     */
    public void unSubscribeSubscription(Subscription subscription) {
        // Skips the call when there is no subscription or it was already cancelled.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public int getSpecificPosition(IMediaModel mUserMedia, List<IMediaModel> remoteViewList) {
        // Starts at 0 and stays 0 when the list is null, empty or lacks the user, which is the
        // same result as a match at index 0. For entries with ids a, b, c and a user b, it returns
        // 1.
        int position = 0;
        if (remoteViewList != null && remoteViewList.size() > 0) {
            for (int i = 0; i < remoteViewList.size(); i++) {
                if (mUserMedia.getUser().getUserId().equals(remoteViewList.get(i).getUser().getUserId())) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }



}

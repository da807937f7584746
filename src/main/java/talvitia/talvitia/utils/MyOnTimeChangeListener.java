package talvitia.talvitia.utils;

import org.greenrobot.eventbus.EventBus;

import talvitia.talvitia.utils.EventBus.MessageEvent;
import talvitia.talvitia.view.BargainingCountDownView;

/** When the bargain countdown ends, CourseDetailsActivity is told through the BargainCountDown event. */
public class MyOnTimeChangeListener implements BargainingCountDownView.OnTimeChangeListener {
    @Override
    public void onTimeChange(int hour, int minute, int second) {
    }

    @Override
    public void onTimeEnd() {
        EventBus.getDefault().post(new MessageEvent("BargainCountDown"));
    }
}

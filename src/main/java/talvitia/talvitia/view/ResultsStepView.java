package talvitia.talvitia.view;

import android.content.Context;
import android.util.AttributeSet;

/** The result's accuracy ring: step out of the step maximum. */
public class ResultsStepView extends RoundProgress {
    public ResultsStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStepMax(int max) {
        setMax(max);
    }

    public void setCurrentStep(int step) {
        setProgress(step);
    }
}

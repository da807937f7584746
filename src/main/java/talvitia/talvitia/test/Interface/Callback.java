/*
 * Receives the dialog together with the entered text, so the receiver can close it.
 */
package talvitia.talvitia.test.Interface;

import android.app.Dialog;

/**
 * 输入对话框确认后的回调
 */
public interface Callback {
    void back(Dialog dialog, String content);
}

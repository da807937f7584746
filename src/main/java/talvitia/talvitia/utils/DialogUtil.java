/*
 * Builds and shows a modal dialog with a title, an editable text field and cancel/confirm buttons,
 * and returns the dialog already showing.
 */
package talvitia.talvitia.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import talvitia.talvitia.R;
import talvitia.talvitia.test.Interface.Callback;

public class DialogUtil {
    public static Dialog correctDialog(Context context, String title, Callback callback) {
        // Same dialog with an empty text field.
        return correctDialog(context, title, "", callback);
    }

    /** An input dialog (correction, note): 确定 hands the trimmed text to callback, which closes it when done. */
    public static Dialog correctDialog(Context context, String title, String content, final Callback callback) {
        final Dialog dialog = new Dialog(context, R.style.my_dialog);
        View view = View.inflate(context, R.layout.dialog_correct, null);
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(title);
        final EditText et = view.findViewById(R.id.et_dialog_content);
        et.setText(content);
        // Cancel closes the dialog without calling the callback.
        view.findViewById(R.id.bt_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Confirm does not dismiss the dialog itself. It passes the dialog to the callback, so the
        // callback decides whether to close it, for example after a request succeeds or after it
        // rejects empty text.
        view.findViewById(R.id.bt_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so input made only of spaces arrives as an empty
                // string.
                callback.back(dialog, et.getText().toString().trim());
            }
        });
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }
}

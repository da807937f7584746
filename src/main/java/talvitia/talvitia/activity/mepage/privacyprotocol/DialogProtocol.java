/*
 * Shows a consent dialog that cannot be closed with the back key or by touching outside, with the
 * agreement titles inside the text drawn in another color. The constructor inflates the layout,
 * colors that part of the text, sends all three clicks to onClick and sets the window size. Cancel
 * dismisses and ends the process; any other click goes to the optional listener with the view id,
 * and agree also closes the dialog. show and dismiss check isShowing, so calling them twice does
 * nothing extra.
 */
package talvitia.talvitia.activity.mepage.privacyprotocol;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import talvitia.talvitia.R;

public class DialogProtocol implements View.OnClickListener {
    private Context mContext;//上下文
    private Dialog mDialog;//dialog
    private View mRootView;//根布局文件

    private TextView mProtocolContendTv;//协议文本内容
    private TextView mProtocolCancel;//退出应用
    private TextView mProtocolEnter;//同意关闭对话框

    private OnDialogListener dialogListener;//监听

    /**
     * This text is both embedded in protocolCotent and searched for in initView, so the search
     * always finds it; field initializers run before the constructor body, so both are ready.
     */
    private String protocol = "《用户协议》和《隐私政策》";//改变文字颜色内容
    private String protocolCotent = "请你务必审慎阅读、充分理解\"服务协议\"和\"隐私政策\"各条款，包括但不限于:为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在\"系统设置\"中查看、变更、删除个人信息并管理你的授权。你可阅读" + protocol + "了解详细信息。如你同意，请点击“同意”开始接受我们的服务。";

    public DialogProtocol(Context mContext) {
        this.mContext = mContext;
        initView();
    }

    private void initView() {
        // 创建Dialog，加载布局文件，获取控件
        mDialog = new Dialog(mContext, R.style.Theme_AppCompat_Dialog);
        mRootView = mDialog.getLayoutInflater().inflate(R.layout.dialog_protocol, null, false);
        mProtocolContendTv = mRootView.findViewById(R.id.protocol_contend_tv);
        mProtocolCancel = mRootView.findViewById(R.id.protocol_cancel);
        mProtocolEnter = mRootView.findViewById(R.id.protocol_enter);

        //改变内容颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getColor(R.color.color_a3));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(protocolCotent);
        // indexOf returns the first match, so the span covers the 13 characters of the titles
        // starting there.
        int indexStart = protocolCotent.indexOf(protocol);
        Log.e("TAG", "initView: " + protocol.length());
        Log.e("TAG", "initView: " + indexStart);
        Log.e("TAG", "initView: " + protocolCotent.length());
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span from taking the
        // color.
        spannableStringBuilder.setSpan(foregroundColorSpan, indexStart, indexStart + protocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mProtocolContendTv.setText(spannableStringBuilder);

        //点击事件监听
        mProtocolContendTv.setOnClickListener(this);
        mProtocolCancel.setOnClickListener(this);
        mProtocolEnter.setOnClickListener(this);

        //设置Dialog属性
        initLayoutParams();
    }

    /**
     * 初始化Dialog属性
     */
    private void initLayoutParams() {
        mDialog.setContentView(mRootView);//布局文件
        mDialog.setCancelable(false);//按返回键也不关闭对话框
        mDialog.setCanceledOnTouchOutside(false);//点击外部触摸事件默认是不关闭弹框
        // Width and height are changed on this copy and take effect only when passed to
        // setAttributes.
        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        // The dialog is full width and as tall as its content.
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mDialog.getWindow().setAttributes(layoutParams);
        mDialog.getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onClick(View v) {
        // Cancel ends the process without calling the listener.
        if (R.id.protocol_cancel == v.getId()) {//退出当前应用
            dismiss();
            System.exit(0);
        } else {
            // The listener is optional; on agree it is called before the dialog closes.
            if (dialogListener != null) {
                dialogListener.onDialogListener(v.getId());
            }
            if (v.getId() == R.id.protocol_enter) {//关闭Dialog
                dismiss();
            }
        }
    }

    /**
     * 返回颜色
     */
    @SuppressLint("ResourceAsColor")
    @ColorInt
    private int getColor(@ColorRes int id) {
        // The color is looked up through the application context rather than the dialog's context.
        return ContextCompat.getColor(mContext.getApplicationContext(), id);
    }

    /**
     * 显示Dialog
     */
    public void show() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 关闭Dialog
     */
    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 设置接口监听
     */
    public DialogProtocol setDialogListener(OnDialogListener dialogListener) {
        // Returns this so a caller can chain setDialogListener with show.
        this.dialogListener = dialogListener;
        return this;
    }

    /**
     * 接口监听
     */
    public interface OnDialogListener {
        void onDialogListener(int resId);
    }
}

/*
 * Callback interface that reports a single boolean checked state change.
 */
package talvitia.talvitia.Interface;

/**
 * 状态监听接口
 *
 */

public interface OnCheckedListener {
        public void onChecked(boolean isChecked) ;
}

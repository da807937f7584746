/*
 * Reply to a sign-up: a success flag and a message, with getters only.
 */
package talvitia.talvitia.entity;

/**
 * 报名的返回
 */
public class BaoMingEntity {
    private boolean success;
    private String message;

    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
}

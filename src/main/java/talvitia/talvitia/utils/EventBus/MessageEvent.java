/*
 * An event carrying a type string and an optional message. message stays null when the
 * one-argument constructor is used.
 */
package talvitia.talvitia.utils.EventBus;

public class MessageEvent {
    public String message;
    public String type;

    public MessageEvent(String type) {
        this.type = type;
    }

    public MessageEvent(String message, String type) {
        this.message = message;
        this.type = type;
    }
}

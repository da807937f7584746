package talvitia.talvitia.utils.EventBus;

/** What to play: message names the kind, type the player, vidAndurl the video id or address. */
public class PalyEvent {
    public String message;
    public String type;
    public String vidAndurl;
    public String token;
    public String PartnerId;

    public PalyEvent(String message, String type, String vidAndurl, String token, String PartnerId) {
        this.message = message;
        this.type = type;
        this.vidAndurl = vidAndurl;
        this.token = token;
        this.PartnerId = PartnerId;
    }
}

package talvitia.server;

/** One endpoint of the stub server: the returned object is written as JSON (a String as is, a byte[] as a file). */
public interface Route {
    Object handle(Req req) throws Exception;
}

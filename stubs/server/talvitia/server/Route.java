// Stand-in for the school's server: one endpoint; the returned object is written as JSON (a String as is, a
// byte[] as a file).
package talvitia.server;

public interface Route {
    Object handle(Req req) throws Exception;
}

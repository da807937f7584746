// Stand-in for the school's server: registers every area's endpoints.
package talvitia.server;

final class Routes {
    private Routes() { }

    static void registerAll(StubServer s) {
        CoreRoutes.register(s);
        AccountRoutes.register(s);
        MeRoutes.register(s);
        CourseRoutes.register(s);
        BuyRoutes.register(s);
        ExamRoutes.register(s);
    }
}

/*
 * Opens the "talvitia.db" database once through DevOpenHelper and hands out either one shared
 * session or fresh sessions.
 */
package talvitia.talvitia.data.greendao;

import talvitia.talvitia.MyAppliction;

public class GreenDaoManager {
    private static GreenDaoManager instance;
    private final DaoMaster daoMaster;
    private final DaoSession daoSession;

    private GreenDaoManager() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(MyAppliction.getApplication(), "talvitia.db");
        daoMaster = new DaoMaster(helper.getWritableDb());
        daoSession = daoMaster.newSession();
    }

    /**
     * synchronized so two threads calling first cannot open the database twice.
     */
    public static synchronized GreenDaoManager getInstance() {
        if (instance == null) instance = new GreenDaoManager();
        return instance;
    }

    public DaoSession getSession() {
        return daoSession;
    }

    /**
     * A new session has its own entity cache, separate from the one getSession returns.
     */
    public DaoSession getNewSession() {
        return daoMaster.newSession();
    }
}

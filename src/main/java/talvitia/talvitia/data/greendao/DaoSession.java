/*
 * Holds the schema's one DAO, built from the config DaoMaster registered, with an identity scope
 * of the type asked for.
 */
package talvitia.talvitia.data.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import talvitia.talvitia.data.greendaoentity.OwnDownloadInfo;

public class DaoSession extends AbstractDaoSession {

    private final OwnDownloadInfoDao ownDownloadInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The config is cloned so each session gets its own identity scope and the master's config
        // stays untouched.
        DaoConfig ownDownloadInfoDaoConfig = daoConfigMap.get(OwnDownloadInfoDao.class).clone();
        ownDownloadInfoDaoConfig.initIdentityScope(type);
        ownDownloadInfoDao = new OwnDownloadInfoDao(ownDownloadInfoDaoConfig, this);
        // Registering by entity class lets the session's generic insert, load and delete calls
        // reach this DAO.
        registerDao(OwnDownloadInfo.class, ownDownloadInfoDao);
    }

    public OwnDownloadInfoDao getOwnDownloadInfoDao() {
        return ownDownloadInfoDao;
    }
}

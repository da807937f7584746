/*
 * Maps OwnDownloadInfo objects to rows of OWN_DOWNLOAD_INFO. The Properties ordinals, the column
 * order in createTable, the bind indexes and the cursor offsets all follow one order: id, then
 * downloadId, courseId, courseName, kpointId and kpointName. Inserts bind an entity into a
 * statement, and reads build or refill an entity from a cursor. After an insert the new row id is
 * written back into the entity. A null id leaves the key for SQLite to pick.
 */
package talvitia.talvitia.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import talvitia.talvitia.data.greendaoentity.OwnDownloadInfo;

/** DAO for table "OWN_DOWNLOAD_INFO", as greenDAO generates it. */
public class OwnDownloadInfoDao extends AbstractDao<OwnDownloadInfo, Long> {

    public static final String TABLENAME = "OWN_DOWNLOAD_INFO";

    public static class Properties {
        /**
         * The first number is the column's position, which must match createTable and the offsets
         * used in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DownloadId = new Property(1, String.class, "downloadId", false, "DOWNLOAD_ID");
        public final static Property CourseId = new Property(2, String.class, "courseId", false, "COURSE_ID");
        public final static Property CourseName = new Property(3, String.class, "courseName", false, "COURSE_NAME");
        public final static Property KpointId = new Property(4, String.class, "kpointId", false, "KPOINT_ID");
        public final static Property KpointName = new Property(5, String.class, "kpointName", false, "KPOINT_NAME");
    }

    public OwnDownloadInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is an AUTOINCREMENT INTEGER PRIMARY KEY, so a row inserted without an id gets a new
        // key. SQLite never hands out the key of a deleted row again.
        db.execSQL("CREATE TABLE " + constraint + "\"OWN_DOWNLOAD_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"DOWNLOAD_ID\" TEXT," +
                "\"COURSE_ID\" TEXT," +
                "\"COURSE_NAME\" TEXT," +
                "\"KPOINT_ID\" TEXT," +
                "\"KPOINT_NAME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OWN_DOWNLOAD_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OwnDownloadInfo entity) {
        // Cleared first so a value bound for an earlier entity cannot stay where this one has a
        // null.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        // The five strings take statement indexes 2 to 6 in this order; for example courseId, at
        // values[1], binds to index 3.
        String[] values = {entity.getDownloadId(), entity.getCourseId(), entity.getCourseName(), entity.getKpointId(), entity.getKpointName()};
        for (int i = 0; i < values.length; i++) {
            // A null string stays unbound and is stored as NULL.
            if (values[i] != null) stmt.bindString(i + 2, values[i]);
        }
    }

    /**
     * Same binding for the platform statement type; both overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OwnDownloadInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        String[] values = {entity.getDownloadId(), entity.getCourseId(), entity.getCourseName(), entity.getKpointId(), entity.getKpointName()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) stmt.bindString(i + 2, values[i]);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset points at the id column, and the five strings follow at offset + 1 to offset + 5.
        // A NULL id reads as null, not 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    private static String str(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    public OwnDownloadInfo readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column order, so a swapped column would swap the
        // fields silently.
        return new OwnDownloadInfo(readKey(cursor, offset), str(cursor, offset + 1), str(cursor, offset + 2),
                str(cursor, offset + 3), str(cursor, offset + 4), str(cursor, offset + 5));
    }

    @Override
    public void readEntity(Cursor cursor, OwnDownloadInfo entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setDownloadId(str(cursor, offset + 1));
        entity.setCourseId(str(cursor, offset + 2));
        entity.setCourseName(str(cursor, offset + 3));
        entity.setKpointId(str(cursor, offset + 4));
        entity.setKpointName(str(cursor, offset + 5));
    }

    /**
     * Called after insert with the new row id, so the entity now holds the key that later updates
     * and deletes use to find its row.
     */
    @Override
    protected final Long updateKeyAfterInsert(OwnDownloadInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OwnDownloadInfo entity) {
        // Null-safe, unlike hasKey, which dereferences the entity directly.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(OwnDownloadInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows update calls for this entity.
        return true;
    }
}

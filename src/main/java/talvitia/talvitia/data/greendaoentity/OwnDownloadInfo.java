package talvitia.talvitia.data.greendaoentity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/** A catalogue item the user downloaded; MyAppliction keeps the 96k downloads only when they match this table. */
@Entity
public class OwnDownloadInfo {
    @Id(autoincrement = true)
    private Long id;
    /** id of the download in the 96k download manager */
    private String downloadId;
    private String courseId;
    private String courseName;
    private String kpointId;
    private String kpointName;

    @Generated(hash = 1)
    public OwnDownloadInfo(Long id, String downloadId, String courseId, String courseName, String kpointId, String kpointName) {
        this.id = id;
        this.downloadId = downloadId;
        this.courseId = courseId;
        this.courseName = courseName;
        this.kpointId = kpointId;
        this.kpointName = kpointName;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getDownloadId() { return downloadId; }
    public void setDownloadId(String downloadId) { this.downloadId = downloadId; }
    public String getCourseId() { return courseId; }
    public void setCourseId(String courseId) { this.courseId = courseId; }
    public String getCourseName() { return courseName; }
    public void setCourseName(String courseName) { this.courseName = courseName; }
    public String getKpointId() { return kpointId; }
    public void setKpointId(String kpointId) { this.kpointId = kpointId; }
    public String getKpointName() { return kpointName; }
    public void setKpointName(String kpointName) { this.kpointName = kpointName; }
}

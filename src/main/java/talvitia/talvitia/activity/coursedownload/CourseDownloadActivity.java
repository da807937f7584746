/*
 * Lists download rows and lets a tap start, resume, retry or play a download. The rows are either
 * one course's knowledge points from the server or every row saved in the local database. initData
 * picks the mode from the intent extra, wires up the list and registers for download events. The
 * presenter answers through onDownloadList, which merges server rows with saved rows keyed by
 * course and kpoint id. Row labels are rebuilt on each getView from the download manager's current
 * state, so any change only needs notifyDataSetChanged. onItemClick stores the new download id so
 * the row finds its download again later.
 */
package talvitia.talvitia.activity.coursedownload;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.koo96.sdk.DownloadInfo_;
import com.koo96.sdk.DownloadManager_;

import talvitia.talvitia.R;
import talvitia.talvitia.baijiayun.BaiJiaYunLocalPlayActivity;
import talvitia.talvitia.data.greendao.GreenDaoManager;
import talvitia.talvitia.data.greendao.OwnDownloadInfoDao;
import talvitia.talvitia.data.greendaoentity.OwnDownloadInfo;
import talvitia.talvitia.mvp.MVPBaseActivity;
import talvitia.talvitia.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * With "course_download" the course's videos to download; without it the user's downloads. A finished
 * download plays in BaiJiaYunLocalPlayActivity.
 */
public class CourseDownloadActivity extends MVPBaseActivity<CourseDownloadContract.View, CourseDownloadPresenter>
        implements CourseDownloadContract.View, AdapterView.OnItemClickListener, DownloadManager_.OnDownloadListener {

    /**
     * Null means the user's-downloads mode; the value also picks the title and how each row's
     * first line is built.
     */
    private String courseId;
    private OwnDownloadInfoDao dao;
    /**
     * Backing list the adapter reads directly; it is changed in place and the adapter is notified
     * after each change.
     */
    private final List<OwnDownloadInfo> rows = new ArrayList<>();
    /**
     * Server file URLs keyed by kpoint id, filled only by onDownloadList. In the user's-downloads
     * mode it stays empty, so tapping a row with no live download shows 下载已失效.
     */
    private final Map<String, String> fileUrls = new HashMap<>();
    private ArrayAdapter<OwnDownloadInfo> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_download;
    }

    @Override
    protected void initData() {
        // The presenter builds its request interface here, so this has to run before
        // getDownloadList below.
        mPresenter.Frist();
        courseId = getIntent().getStringExtra("course_download");
        dao = GreenDaoManager.getInstance().getSession().getOwnDownloadInfoDao();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_center)).setText(courseId == null ? "我的下载" : "课程下载");
        // text1 is given as the field id, but getView overwrites both lines itself rather than
        // using the item's toString.
        adapter = new ArrayAdapter<OwnDownloadInfo>(this, android.R.layout.simple_list_item_2, android.R.id.text1, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                OwnDownloadInfo info = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(courseId == null ? info.getCourseName() + " " + info.getKpointName() : info.getKpointName());
                ((TextView) view.findViewById(android.R.id.text2)).setText(state(info));
                return view;
            }
        };
        ListView listView = findViewById(R.id.lv_download);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Registered before any data loads so progress events refresh the list; onDestroy removes
        // it again.
        DownloadManager_.addDownloadListener(this);
        if (courseId == null) {
            rows.addAll(dao.loadAll());
            adapter.notifyDataSetChanged();
        } else {
            mPresenter.getDownloadList(courseId);
        }
    }

    @Override
    public void onDownloadList(CourseDownloadContract.DownloadBean bean) {
        rows.clear();
        for (CourseDownloadContract.KpointBean kpoint : bean.getKpointList()) {
            String kpointId = String.valueOf(kpoint.getKpointId());
            fileUrls.put(kpointId, kpoint.getFileUrl());
            // unique() returns the one saved row for this course and kpoint pair, so an earlier
            // download keeps its download id and state.
            OwnDownloadInfo info = dao.queryBuilder().where(OwnDownloadInfoDao.Properties.CourseId.eq(courseId),
                    OwnDownloadInfoDao.Properties.KpointId.eq(kpointId)).unique();
            // Otherwise a new row is built from the server data; it reaches the database only once
            // a tap starts its download.
            rows.add(info != null ? info : new OwnDownloadInfo(null, null, courseId, bean.getCourseName(), kpointId, kpoint.getName()));
        }
        adapter.notifyDataSetChanged();
    }

    private String state(OwnDownloadInfo info) {
        // A null id, or an id the download manager no longer knows, both count as not downloaded.
        DownloadInfo_ download = info.getDownloadId() == null ? null : DownloadManager_.getDownloadInfo(info.getDownloadId());
        if (download == null) {
            return "点击下载";
        }
        switch (download.getState()) {
            case DownloadInfo_.STATE_FINISH:
                return "已下载，点击播放";
            case DownloadInfo_.STATE_ERROR:
                return "下载失败，点击重试";
            case DownloadInfo_.STATE_PAUSE:
                return "已暂停，点击继续";
            default:
                // Every other state lands here, e.g. a progress of 40 shows as 下载中 40%.
                return "下载中 " + download.getProgress() + "%";
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OwnDownloadInfo info = rows.get(position);
        // Same lookup as state(), so the tap action follows the same rules as the row's label.
        DownloadInfo_ download = info.getDownloadId() == null ? null : DownloadManager_.getDownloadInfo(info.getDownloadId());
        if (download == null) {
            String url = fileUrls.get(info.getKpointId());
            if (url == null) {
                Utils.setToast("下载已失效");
                return;
            }
            // The returned download id is put on the row and saved with insertOrReplace, so later
            // lookups and a reopened screen find the same download.
            info.setDownloadId(DownloadManager_.add(url, info.getKpointName()));
            dao.insertOrReplace(info);
        } else if (download.getState() == DownloadInfo_.STATE_FINISH) {
            startActivity(BaiJiaYunLocalPlayActivity.getCalling(this, download.getFilePath(), info.getKpointName(), info.getDownloadId()));
        } else if (download.getState() == DownloadInfo_.STATE_ERROR || download.getState() == DownloadInfo_.STATE_PAUSE) {
            // Failed and paused downloads restart under the same id; a tap on a running download
            // does nothing but refresh.
            DownloadManager_.start(info.getDownloadId());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDownloadChanged(DownloadInfo_ info) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String message) {
        Utils.setToast(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the download manager from calling back into this destroyed activity.
        DownloadManager_.removeDownloadListener(this);
    }
}

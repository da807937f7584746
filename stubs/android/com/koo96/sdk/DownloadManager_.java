// Stand-in for the 96koo SDK's download manager: downloads file URLs with HttpURLConnection on
// background threads into the folder given to init, resumes with a Range request where the server
// allows it, and keeps its list in that folder (downloads.json) so that it survives a restart.
// Listeners hear of progress and state changes on the main thread.
package com.koo96.sdk;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadManager_ {
    public interface OnDownloaderInitCompleteListener {
        void onComplete();

        void onError(Exception e);
    }

    public interface OnDownloadListener {
        void onDownloadChanged(DownloadInfo_ info);
    }

    private static File dir;
    private static final List<DownloadInfo_> infos = new ArrayList<>();
    private static final List<OnDownloadListener> listeners = new CopyOnWriteArrayList<>();

    /** Reads the list kept in path (downloads found downloading become paused), then onComplete.
     * A new init (a new start of the app) forgets the listeners and running downloads of the last one. */
    public static void init(String path, OnDownloaderInitCompleteListener listener) {
        try {
            synchronized (DownloadManager_.class) {
                for (DownloadInfo_ info : infos) info.worker = null;
                infos.clear();
                listeners.clear();
                dir = new File(path);
                if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + path);
                File index = new File(dir, "downloads.json");
                if (index.exists()) {
                    JSONArray a = new JSONArray(new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8));
                    for (int i = 0; i < a.length(); i++) {
                        JSONObject o = a.getJSONObject(i);
                        DownloadInfo_ info = new DownloadInfo_(o.getString("id"), o.getString("url"), new File(dir, o.getString("file")));
                        info.state = o.getInt("state");
                        if (info.state == DownloadInfo_.STATE_WAIT || info.state == DownloadInfo_.STATE_DOWNLOADING) info.state = DownloadInfo_.STATE_PAUSE;
                        info.totalSize = o.getLong("total");
                        info.downloadedSize = info.file.length();
                        infos.add(info);
                    }
                }
            }
        } catch (Exception e) {
            listener.onError(e);
            return;
        }
        listener.onComplete();
    }

    public static synchronized List<DownloadInfo_> listDownloadInfo() {
        return new ArrayList<>(infos);
    }

    public static synchronized DownloadInfo_ getDownloadInfo(String id) {
        for (DownloadInfo_ info : infos) if (info.id.equals(id)) return info;
        return null;
    }

    /** Adds url to the list and starts it; an url already in the list is not added again. Returns the id. */
    public static synchronized String add(String url, String title) {
        for (DownloadInfo_ info : infos) if (info.url.equals(url)) return info.id;
        int next = 1;
        for (DownloadInfo_ info : infos) next = Math.max(next, Integer.parseInt(info.id) + 1);
        String id = String.valueOf(next);
        String name = new File(url.replaceAll("[?#].*", "")).getName();
        int dot = name.lastIndexOf('.');
        DownloadInfo_ info = new DownloadInfo_(id, url, new File(dir, id + (dot >= 0 ? name.substring(dot) : "")));
        infos.add(info);
        start(id);
        return id;
    }

    /** Starts or resumes a download that is not finished or already running. */
    public static synchronized void start(String id) {
        final DownloadInfo_ info = getDownloadInfo(id);
        if (info == null || info.worker != null || info.state == DownloadInfo_.STATE_FINISH) return;
        info.state = DownloadInfo_.STATE_WAIT;
        info.worker = new Thread(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        }, "download-" + id);
        save();
        changed(info);
        info.worker.start();
    }

    /** Stops the download, removes it from the list and deletes its file. */
    public static synchronized void delete(String id) {
        DownloadInfo_ info = getDownloadInfo(id);
        if (info == null) return;
        info.worker = null;
        infos.remove(info);
        info.file.delete();
        save();
    }

    public static void addDownloadListener(OnDownloadListener listener) {
        listeners.add(listener);
    }

    public static void removeDownloadListener(OnDownloadListener listener) {
        listeners.remove(listener);
    }

    private static void download(DownloadInfo_ info) {
        Thread me = Thread.currentThread();
        HttpURLConnection c = null;
        int end = DownloadInfo_.STATE_ERROR;
        try {
            long have = info.file.length();
            c = (HttpURLConnection) new URL(info.url).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            if (have > 0) c.setRequestProperty("Range", "bytes=" + have + "-");
            int code = c.getResponseCode();
            if (code >= 400) throw new IOException("HTTP " + code + " " + info.url);
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            long length = c.getContentLengthLong();
            info.downloadedSize = append ? have : 0;
            info.totalSize = length < 0 ? -1 : info.downloadedSize + length;
            info.state = DownloadInfo_.STATE_DOWNLOADING;
            changed(info);
            long last = System.currentTimeMillis();
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(info.file, append)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (info.worker != me) return;
                    out.write(buf, 0, n);
                    info.downloadedSize += n;
                    if (System.currentTimeMillis() - last > 200) {
                        last = System.currentTimeMillis();
                        changed(info);
                    }
                }
            }
            info.totalSize = info.downloadedSize;
            end = DownloadInfo_.STATE_FINISH;
        } catch (IOException e) {
            android.util.Log.e("DownloadManager_", "download " + info.id + ": " + e);
        } finally {
            if (c != null) c.disconnect();
            synchronized (DownloadManager_.class) {
                if (info.worker == me) {
                    info.worker = null;
                    info.state = end;
                    save();
                    changed(info);
                }
            }
        }
    }

    private static void changed(final DownloadInfo_ info) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (OnDownloadListener l : listeners) l.onDownloadChanged(info);
            }
        });
    }

    private static void save() {
        try {
            JSONArray a = new JSONArray();
            for (DownloadInfo_ info : infos) {
                a.put(new JSONObject().put("id", info.id).put("url", info.url)
                        .put("file", info.file.getName()).put("state", info.state).put("total", info.totalSize));
            }
            File tmp = new File(dir, "downloads.json.tmp");
            Files.write(tmp.toPath(), a.toString().getBytes(StandardCharsets.UTF_8));
            Files.move(tmp.toPath(), new File(dir, "downloads.json").toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            android.util.Log.e("DownloadManager_", "save: " + e);
        }
    }
}

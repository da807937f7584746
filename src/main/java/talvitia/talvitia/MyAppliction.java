/*
 * Application class that, when the process starts, records the app context and main thread, sets
 * up crash capture, the video player SDK, the database and the download store, and restores the
 * logged-in user id into Constants.ID. It keeps a set of live activities through lifecycle
 * callbacks so exit() can finish them all. It also runs a single-login guard over socket.io:
 * connectSocket checks a stored switch and the user id, and when no socket address is known yet it
 * fetches a room key, then the address, then calls itself again. A login from another device can
 * log the user out and reopen MainActivity.
 */
package talvitia.talvitia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.baijiahulian.BJVideoPlayerSDK;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.koo96.sdk.DownloadInfo_;
import com.koo96.sdk.DownloadManager_;

import talvitia.talvitia.activity.MainActivity;
import talvitia.talvitia.api.ConfigurationApi;
import talvitia.talvitia.data.greendao.GreenDaoManager;
import talvitia.talvitia.data.greendao.OwnDownloadInfoDao;
import talvitia.talvitia.data.greendaoentity.OwnDownloadInfo;
import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.utils.Constants;
import talvitia.talvitia.utils.CrashHandler;
import talvitia.talvitia.utils.SPCacheUtils;
import talvitia.talvitia.utils.StorageUtils;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyAppliction extends MultiDexApplication {
    /**
     * Application context, set first in onCreate and used by the static preference reads and to
     * start activities from outside any activity.
     */
    public static Context mContext;
    public static Context mContextVideo;
    public static Thread mainThread;
    public static int mainThreadId;
    /**
     * Activities created and not yet destroyed, kept by the lifecycle callbacks registered in
     * onCreate and finished together by exit().
     */
    private static HashSet<Activity> mSet = new HashSet<Activity>();
    /**
     * Current single-login socket; replaced on each connect, and only closed, never cleared, by
     * disconnectSocket.
     */
    private static Socket socket;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before the preference read below and before any static method here that uses
        // mContext.
        mContext = getApplicationContext();
        // onCreate runs on the main thread, so these capture that thread and its kernel thread id.
        mainThread = Thread.currentThread();
        mainThreadId = android.os.Process.myTid();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
/**
 * App捕获异常
 */
        CrashHandler.getInstance().init(getApplicationContext());
        //百家云点播视频直播Sdk初始化
        BJVideoPlayerSDK.getInstance().init(this);


        // Creates the database manager now; the download init callback below opens a session from
        // it.
        GreenDaoManager.getInstance();
        initDownloadManager();

        //记录登录用户的id
        int  user_Id= SPCacheUtils.getInt(mContext, "user_id",0);
        Log.e("TAG", "onCreate: Constants.ID="+user_Id );
        // Seeds the shared user id from storage; 0, the default, is also what the logout paths
        // write and what connectSocket rejects as no user.
        Constants.ID=user_Id;

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mSet.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Dropping the activity keeps exit() from finishing one that is already gone.
                if (mSet.contains(activity)) {
                    mSet.remove(activity);
                }
            }
        });
    }

    /**
     * 清理所有Activity
     */
    public static void exit() {
        // finish() only requests closing and System.exit ends the process right after, so the
        // destroyed callbacks may not run for these activities.
        for (Activity activity : mSet) {
            activity.finish();
        }
        System.exit(0);
    }

    /**
     * 获取全局的上下文
     */
    public static Context getApplication() {
        return mContext;
    }


    /**
     * Starts the download library over the video storage path and, once it is ready, reconciles
     * its records with the OwnDownloadInfo table.
     */
    private static void initDownloadManager() {
        DownloadManager_.init(StorageUtils.get96kVideoPath(), new DownloadManager_.OnDownloaderInitCompleteListener() {
            @Override
            public void onComplete() {
                List<DownloadInfo_> listDownloadInfo = DownloadManager_.listDownloadInfo();
                OwnDownloadInfoDao ownDownloadInfoDao = GreenDaoManager.getInstance().getNewSession().getOwnDownloadInfoDao();
                List<OwnDownloadInfo> ownDownloadInfos = ownDownloadInfoDao.loadAll();
                // Only the counts are compared: with 3 downloads and 3 rows every download is
                // resumed by id; with 3 downloads and 2 rows all 3 are deleted and the table is
                // emptied, so both stores start over in step.
                if (listDownloadInfo.size() == ownDownloadInfos.size()) {
                    for (int i = 0; i < listDownloadInfo.size(); i++) {
                        DownloadManager_.start(listDownloadInfo.get(i).getId());
                    }
                } else {
                    for (int i = 0; i < listDownloadInfo.size(); i++) {
                        DownloadManager_.delete(listDownloadInfo.get(i).getId());
                    }
                    ownDownloadInfoDao.deleteAll();
                }


            }

            // An init failure is ignored, leaving both stores as they were.
            @Override
            public void onError(Exception e) {

            }
        });
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files while the base context is attached, before onCreate and
        // before any class from those files runs.
        MultiDex.install(this);
    }

    public static void disconnectSocket() {
        if (socket != null) {
            // Only closes; the field still holds this socket, so a later call closes the same
            // instance again.
            socket.close();

        }
    }

    public static void connectSocket(final int id) {
Log.e("TAG", "connectSocket: ========我走了一遍  id="+id+"  Constants.SWITCH="+ SPCacheUtils.getString(mContext,"login_limit") );
        // Stops unless the stored login_limit switch is exactly "ON" and the id is positive.
        if (!SPCacheUtils.getString(mContext,"login_limit").equals("ON") || id <= 0) {
            return;
        }
        // Any previous socket is closed before the id check, so a call with a stale id still tears
        // down the old connection.
        disconnectSocket();
        // Only the user whose id is stored in preferences may connect.
        if (id != SPCacheUtils.getInt(mContext, "user_id",0)) {
            return;
        }

        Log.e("TAG", "connectSocket: Constants.SOCKET="+Constants.SOCKET );
        // No address yet: getMemfix fetches the room key, getSocketAddress fetches the address
        // from it, and that call re-enters here with the same id once the address is set.
        if (TextUtils.isEmpty(Constants.SOCKET)) {
            getMemfix(id);
            return;
        }
        try {
            IO.Options options = new IO.Options();
            // forceNew makes the library build a fresh connection manager instead of reusing one
            // cached for the same address.
            options.forceNew = true;
            socket = IO.socket(Constants.SOCKET, options);
            // Read once here so every connect event of this socket sends the same login time.
            final String time = SPCacheUtils.getString(mContext, "user_last_system_time");

            // On each connect, announce this device: serial number as sid, user id, room name,
            // stored login time and terminal APP.
            socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Log.e("TAG", "call: 链接socket成功  发送消息 id="+id );
                    //连接成功之后要做的事
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("sid", Build.SERIAL);
                        obj.put("clientid", id);
                        // The room name joins the prefix, the user id and the room key as text;
                        // user 42 with room key K gives webLimit_data42K, which is also the event
                        // name listened for below.
                        obj.put("roomKey", "webLimit_data" + id + Constants.ROOMKEY);
                        obj.put("loginDatatime", time);
                        obj.put("terminal", "APP");
                        socket.emit("LIMIT-LOGIN", obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Messages on the room report a login; args[0] is read as a JSON string with sid,
            // clientid, loginDatatime and terminal, and a missing key lands in the JSONException
            // branch.
            socket.on("webLimit_data" + id + Constants.ROOMKEY, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    if (args.length > 0) {
                        String json = (String) args[0];
                        Log.e("TAG", "是否有人登录==" + json);
                        try {
                            JSONObject obj = new JSONObject(json);
                            String sid = obj.getString("sid");//电脑唯一标识码
                            String clientId = obj.getString("clientid");//用户的ID
                            String loginDatatime = obj.getString("loginDatatime");//用户登录的时间
                            String terminal = obj.getString("terminal");//登录的客户端

                            // Acts only on a login by the same user from another device: a
                            // matching serial is this device's own announcement, and another
                            // clientid is a different user.
                            if (!TextUtils.equals(Build.SERIAL, sid) && TextUtils.equals(String.valueOf(id), clientId)) {
                                //如果设备码相同  或者  clientId不等于当前登录用户  则不要退出
                                //提示 您的账号在*****登录
                                //然后退出当前客户端
                                Log.e("TAG", "call: 请求强制退出！"+ SPCacheUtils.getString(mContext,"login_type"));
                                // oneTerminal: a login from any other device ends this session.
                                // allTerminal: only a login from another APP does; a PC login is
                                // ignored.
                                if(SPCacheUtils.getString(mContext,"login_type").equals("oneTerminal")){
                                    // Logout clears the id in memory and storage so later
                                    // connectSocket calls stop at the id checks, closes the
                                    // socket, then opens MainActivity flagged isSidBack; NEW_TASK
                                    // is required because the start comes from the application
                                    // context.
                                    Constants.ID = 0;
                                    SPCacheUtils.putInt(mContext,"user_id",Constants.ID);
                                    disconnectSocket();

                                    Intent intent = new Intent();
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setClass(mContext, MainActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isSidBack", true);//传递布尔类型
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                }else if(SPCacheUtils.getString(mContext,"login_type").equals("allTerminal")){
                                    if(terminal.equals("APP")){
                                        // Same logout steps as the oneTerminal branch.
                                        Constants.ID = 0;
                                        SPCacheUtils.putInt(mContext,"user_id",Constants.ID);
                                        disconnectSocket();

                                        Intent intent = new Intent();
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setClass(mContext, MainActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("isSidBack", true);//传递布尔类型
                                        intent.putExtras(bundle);
                                        mContext.startActivity(intent);
                                    }else if(terminal.equals("PC")){

                                    }

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("TAG", "call: ==="+e.getMessage());
                        }
                    }
                }
            });
            // Listeners are registered before connect so the first connect event is not missed.
            socket.connect();

        } catch (URISyntaxException e) {
            // Thrown by IO.socket when Constants.SOCKET is not a valid URI; no retry follows.
            Log.e("TAG", "connectSocket:链接失败 ");
            e.printStackTrace();
        }
    }

    //获取socket的ROOMKEY
    private static void getMemfix(final int id) {
        // First request of the lookup chain: runs on an IO thread, delivers on the main thread,
        // stores the response's entity field as the room key and passes it on with the id.
        RetrofitManager.getInstace().create(ConfigurationApi.class).getMemfix()
                .subscribeOn(Schedulers.io())//IO线程加载数据
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//主线程显示数据
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; the chain stops and no socket is opened until
                        // connectSocket is called again.
                        Log.e("TAG", "onError:getMemfix " + e.toString());
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        Log.e("TAG", "onNext:getMemfix ");
                        try {

                            // Reads the whole body as text in the platform default charset.
                            String response = new String(body.bytes());
                            Log.e("TAG", "onNext:getMemfix response=" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            // Stored globally because connectSocket builds the room name from it.
                            Constants.ROOMKEY = jsonObject.getString("entity");
                            getSocketAddress(Constants.ROOMKEY, id);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    //获取socket的地址
    private static void getSocketAddress(String roomKey, final int id) {
        // Second request: asks for the socket address for the room key, stores the entity field in
        // Constants.SOCKET, and re-enters connectSocket, which repeats its checks against the
        // values stored at that moment.
        RetrofitManager.getInstace().create(ConfigurationApi.class).getSocketAddrs(roomKey)
                .subscribeOn(Schedulers.io())//IO线程加载数据
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//主线程显示数据
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // As in getMemfix, an error ends the chain with only a log.
                        Log.e("TAG", "onError:getSocketAddress " + e.toString());
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        Log.e("TAG", "onNext:getSocketAddress ");
                        try {
                            String response = new String(body.bytes());
                            Log.e("TAG", "onNext:getSocketAddress response=" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            Constants.SOCKET = jsonObject.getString("entity");
                            // If the entity is an empty string, connectSocket still sees no
                            // address and starts the lookup again.
                            connectSocket(id);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }


}

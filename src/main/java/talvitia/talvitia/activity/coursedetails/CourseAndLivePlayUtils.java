/*
 * Fetches the playback entry for a course item from the server and acts on its type. Video and
 * audio items are posted as PalyEvent objects on the default EventBus, live items open a live room
 * or a replay screen, and PDF and text items open LoadPDFActivity. setUrlPlay checks the network
 * against the stored wifi preference, then sends the request on the io scheduler and handles the
 * reply on the main thread. There parseDataListener turns the reply back into JSON and picks the
 * branch. Every later step reads the activity that setUrlPlay stored in a field, for toasts,
 * preferences and starting screens.
 */
package talvitia.talvitia.activity.coursedetails;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.google.gson.Gson;

import talvitia.talvitia.activity.LoadPDFActivity;
import talvitia.talvitia.course96k.Live96k.LiveOther96kActivity;
import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.utils.Constants;
import talvitia.talvitia.utils.EventBus.PalyEvent;
import talvitia.talvitia.utils.NetUtil;
import talvitia.talvitia.utils.SPCacheUtils;
import talvitia.talvitia.utils.Utils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The shared instance lives in the nested Holder class, which the JVM initialises on first access.
 * The constructor is public, so other instances can still be made, and each one builds its own
 * Retrofit service.
 */
public class CourseAndLivePlayUtils {
    private Activity activity;
    private CourseAndLiveInterface courseAndLiveInterface;
    public static class Holder{
        public static final CourseAndLivePlayUtils coursePlayUtils=new CourseAndLivePlayUtils();
    }
    public static CourseAndLivePlayUtils getNewCourseAndLivePlayUtils(){
        return Holder.coursePlayUtils;
    }
    public CourseAndLivePlayUtils(){
        courseAndLiveInterface= RetrofitManager.getInstace().create(CourseAndLiveInterface.class);

    }

    /*
        课程跟直播播放接口联网请求
     */
    public void setUrlPlay(Activity activity,String id){
        // Stored before the network check because playBoolean and the response handlers read this
        // field. A later call replaces it, so a reply that arrives after that call uses the newer
        // activity.
        this.activity=activity;
        if(!playBoolean()){
            return;
        }
        Log.e("TAG","播放url获取：http://video.example//webapp/video/url?&kpointId="+id+"&userId="+Constants.ID);
        // These entries are sent as query parameters on the POST: the token and token time from
        // Constants, the item id as kpointId, and the numeric user id as a string.
        HashMap<String,String> map=new HashMap<>();
        map.put("token",Constants.getToken());
        map.put("tokenTime",Constants.getTime());
        map.put("kpointId",id);
        map.put("userId",String.valueOf(Constants.ID));
        // The request runs on the io scheduler and onNext and onError are delivered on the main
        // thread, so the toasts and startActivity calls in the handlers run on the UI thread.
        courseAndLiveInterface.getUrlPlay(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Observer<Object>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("TAG","CourseAndLivePlayUtils类setUrlPlay方法请求数据失败："+e.getLocalizedMessage());
                                // Any network or conversion failure shows the same busy message,
                                // so the user cannot tell the causes apart.
                                Utils.setToast(activity,"网络繁忙，请稍后再试");
                            }

                            @Override
                            public void onNext(Object o) {
                                // The reply arrives as an untyped object, so Gson serialises it
                                // back into a JSON string that org.json can read by key.
                                parseDataListener(new Gson().toJson(o));
                            }
                        });
    }
    /*
      解析接口返回的Json 数据
     */
    private void parseDataListener(String json){
        // Only the TXT branch uses this intent; every other branch builds its own intent or posts
        // an event.
        Intent intent=new Intent();
        try {
            // A missing key or a wrong type throws JSONException, which is caught below, logged
            // and told to the user.
            JSONObject jsonObj=new JSONObject(json);
            boolean success=jsonObj.getBoolean("success");
            // message is read before success is checked, so a successful reply without a message
            // key still fails as a JSONException.
            String message=jsonObj.getString("message");
            if(success){
                JSONObject jsonEntity=jsonObj.getJSONObject("entity");
                String type=jsonEntity.getString("type");
                Log.e("TAG",type);
                // Type matching is exact and case sensitive. Any value outside the five listed
                // falls through to the toast telling the user to use the PC side.
                if(TextUtils.equals(type,"VIDEO")){
                    parseVideoEntity(jsonEntity);
                }else if(TextUtils.equals(type,"LIVE")){
                   parseLiveEntity(jsonEntity);
                }else if(TextUtils.equals(type,"PDF")){
                    parsePdfEntity(jsonEntity);
                }else if(TextUtils.equals(type,"TXT")){
                    // Text content is read from the text key, not url, and goes to the same viewer
                    // as PDFs with type TXT.
                    parseTextEntity(intent,jsonEntity,"text","TXT");
                }else if(TextUtils.equals(type,"AUDIO")){
                    parseAudioentity(jsonEntity);
                }else{
                    Utils.setToast(activity,"请前往pc端使用");
                }

            }else{
                // On failure the server's own message is shown as it is.
                Toast.makeText(activity,message,Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            Log.i("TAG","CourseAndLivePlayUtils类parseDataListener方法解析数据失败："+e.getLocalizedMessage());
            e.printStackTrace();
            Utils.setToast(activity,"网络繁忙，请稍后再试");
        }
    }
    /*
        音频url解析
     */
    private void parseAudioentity(JSONObject json) throws JSONException {
        String url=json.getString("url");
        // The relative url is appended to the fixed video host prefix, and the last two event
        // arguments stay empty for audio.
        EventBus.getDefault().post(new PalyEvent("96k音频播放","96koo","http://video.example/"+url,"",""));
    }
    /*
       富文本内容解析
     */
    private void parseTextEntity(Intent intent,JSONObject json,String key,String keyValue) throws JSONException {
        String url=json.getString(key);
        intent.setClass(activity,LoadPDFActivity.class);
        intent.putExtra("PDFURL",url);
        intent.putExtra("type",keyValue);
        activity.startActivity(intent);
    }
    /*
        PDF文本的解析
     */
    private void parsePdfEntity(JSONObject json) throws JSONException {
        String pdfurl=json.getString("url");
        Intent pdf = new Intent(activity, LoadPDFActivity.class);
        pdf.putExtra("PDFURL",pdfurl);
        pdf.putExtra("type","PDF");
        activity.startActivity(pdf);
    }
    /*
        解析直播数据
     */
    private void parseLiveEntity(JSONObject jsonEntity) throws JSONException {
        // Both videotype and url are read before branching, so a live entity without url fails
        // even on the branches that never use it.
        String liveTypeV=jsonEntity.getString("videotype");
        String url96k=jsonEntity.getString("url");
        if(liveTypeV.equals("baijiayun")){
            String nameUser=jsonEntity.getString("userName");
            String student_code=jsonEntity.getString("student_code");
            String url_user= SPCacheUtils.getString(activity, "user_icon");
            // The user's icon path comes from cached preferences and gets the video host prefix.
            // Errors from the room are only logged, so the user sees no message.
            LiveSDKWithUI.enterRoom(activity, student_code, nameUser, "http://video.example/" + url_user, new LiveSDKWithUI.LiveSDKEnterRoomListener() {
                @Override
                public void onError(final String s) {
                    Log.e("TAG","直播错误回调=="+s);
                }
            });
        }else if(liveTypeV.equals("96koo")){
            String nameUser=jsonEntity.getString("userName");
            String student_code=jsonEntity.getString("student_code");
            String url_user= SPCacheUtils.getString(activity, "user_icon");
            LiveSDKWithUI.enterRoom(activity, student_code, nameUser, "http://video.example/" + url_user, new LiveSDKWithUI.LiveSDKEnterRoomListener() {
                @Override
                public void onError(final String s) {
                    Log.e("TAG","直播错误回调=="+s);
                }
            });
        }else if(liveTypeV.equals("other")){
            Log.i("TAG","我是回放记录。。。。。=");
            // This replay branch passes the raw url without any prefix. A videotype matching none
            // of the three branches does nothing at all.
            Intent replayIntent=new Intent(activity, LiveOther96kActivity.class);
            replayIntent.putExtra("otherUrl96k",url96k);
            activity.startActivity(replayIntent);
        }

    }
    /*
        解析视频数据
     */
    private void parseVideoEntity(JSONObject jsonObject) throws JSONException {
        // Only the second branch fills the event's last three values, with vid, token and
        // PartnerId; the others pass a url or a vid followed by empty strings. An unmatched
        // videotype posts nothing and shows no message.
        String liveType=jsonObject.getString("videotype");
        if(liveType.equals("LOCALVIDEO")){
            String basePath=jsonObject.getString("url");
            EventBus.getDefault().post(new PalyEvent("本地上传播放","LOCALVIDEO",basePath,"",""));
        }else if(liveType.equals("baijiayun")){
            String videoToken = jsonObject.getString("token");
            String videoId = jsonObject.getString("vid");
            String partnerId=jsonObject.getString("PartnerId");
            EventBus.getDefault().post(new PalyEvent("百家云","baijiayun",videoId,videoToken,partnerId));
        }else if(liveType.equals("96koo")){
            String videoId = jsonObject.getString("vid");
            EventBus.getDefault().post(new PalyEvent("96k播放","96koo",videoId,"",""));
        }
    }

    /*
        判断网络状态是否是在wifi 状态看直播
     */
    private boolean playBoolean() {
        // With the wifi preference set, states -1 and 0 both block playback; without it, only -1
        // does. For example, a state of 0 plays when the preference is off but shows the wifi
        // toast when it is on.
        int netWorkState = NetUtil.getNetWorkState(activity);
        if (SPCacheUtils.getBoolean(activity, "wifi")) {
            // 仅允许在wifi下播放
            if (netWorkState != -1 && netWorkState != 0) {
                return true;
            }else{
                Utils.setToast(activity,"请在wifi下观看");
            }
        } else {
            // 判断是否有网络
            if (netWorkState != -1) {
                return true;
            }else {
                Utils.setToast(activity,"请您连接网络");
            }
        }
        return false;
    }
    /**
     * Retrofit turns each map entry into a query parameter of the POST to this path, and the reply
     * is left untyped as Object.
     */
    public interface CourseAndLiveInterface{
        @POST("/webapp/video/url")
        Observable<Object> getUrlPlay(@QueryMap HashMap<String, String> map);
    }
}

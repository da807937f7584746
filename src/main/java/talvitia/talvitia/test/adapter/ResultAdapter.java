/*
 * Renders a scored question list in three row layouts and sends per-question actions (error
 * report, note, favourite) to the server. convert fills each row from a QuestionBean by its item
 * type: -1 is a plain text line, 0 is a single question with analysis and answer check, and 1 is a
 * composite question whose sub-questions go to a nested ResultQstAdapter. convert registers click
 * ids for the collect, correction and note icons, and selectItem maps those ids onto dialogs or
 * requests. Each request runs on the IO scheduler and returns to the main thread. On success it
 * updates the local QuestionBean and reports the position through the OnNotifyDataSetChanged
 * listener.
 */
package talvitia.talvitia.test.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.support.v4.text.HtmlCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import talvitia.talvitia.R;
import talvitia.talvitia.course96k.ToastUtil;
import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.test.Interface.Callback;
import talvitia.talvitia.utils.MyWebViewClient;
import talvitia.talvitia.test.entity.bean.QuestionBean;
import talvitia.talvitia.utils.Constants;
import talvitia.talvitia.utils.DialogUtil;
import talvitia.talvitia.utils.Utils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 试题解析
 */

public class ResultAdapter extends BaseMultiItemQuickAdapter<QuestionBean, BaseViewHolder> {

    /**
     * Optional owner callback. The request handlers null-check it and call onSuccess with the row
     * position after a favourite or note change succeeds, because they change only the bean and
     * not the view.
     */
    private OnNotifyDataSetChanged onNotifyDataSetChanged;

    public void setNotifyDataSetChanged(OnNotifyDataSetChanged onNotifyDataSetChanged) {
        this.onNotifyDataSetChanged = onNotifyDataSetChanged;
    }

    /**
     * Contract for the owner of this adapter; onSuccess receives the adapter position whose bean
     * was just changed.
     */
    public interface OnNotifyDataSetChanged {
        void onSuccess(int position);

        void onError(String message);
    }

    /**
     * Display mode passed unchanged to nested adapters; when it equals "optionRate", single rows
     * of question types 1, 2, 3 and 5 show the per-option rate list.
     */
    private String showResult;

    /**
     * Retrofit service built once per adapter in the constructor and shared by all four request
     * methods.
     */
    ResultAdapterInterface resultAdapterInterface;

    public ResultAdapter(List<QuestionBean> data, String showResult) {
        super(data);
        this.showResult = showResult;
        resultAdapterInterface = RetrofitManager.getInstace().create(ResultAdapterInterface.class);
        // The three addItemType calls bind item types -1, 0 and 1 to their row layouts, so convert
        // only needs those three cases.
        addItemType(-1, R.layout.item_result);
        addItemType(0, R.layout.item_result_qst);
        addItemType(1, R.layout.item_result_comprehensive);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionBean item) {
        // Dispatches on the bean's own item type, the same value the multi-item base class uses to
        // pick the layout.
        switch (item.getItemType()) {
            case -1:
                // Example: flag "A", number 3 and content "x" give "[A] 3.x".
                helper.setText(R.id.tv_type, "[" + item.getFlag() + "]" + " " + item.getNu() + "." + item.getQstContent());
                break;
            case 0:
                int qstType = item.getQstType();
                WebView webView = helper.getView(R.id.wv_qst_title);
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
                webView.setWebViewClient(new MyWebViewClient(webView));
                webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
                // The question HTML is passed through Utils.clearLabelP and wrapped in one styled
                // paragraph, with the same "[flag] number." prefix as the plain row.
                String content = "<style>p {font-size:15px;}</style> <p>" + "[" + item.getFlag() + "]" + " " + item.getNu() + "." + Utils.clearLabelP(item.getQstContent())  + "</p>";
                // Every type except 6 and 7 shows an OptionAdapter list built from the options and
                // the user's answer; setGone(id, true) makes the view visible, and types 6 and 7
                // hide it.
                if (qstType != 6 && qstType != 7) {
                    helper.setGone(R.id.rv_qst_options, true);
                    RecyclerView recyclerView = helper.getView(R.id.rv_qst_options);
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    recyclerView.setAdapter(new OptionAdapter(R.layout.item_single_options, item.getOptions(), item.getUserAnswer()));
                } else {
                    helper.setGone(R.id.rv_qst_options, false);
                }
                // loadDataWithBaseURL is used instead of loadData so relative resources in the
                // question HTML resolve against that base.
                webView.loadDataWithBaseURL("http://exam.example/", content, "text/html", "utf-8", null);

                // Builds the string compared with the correct answer. Type 7 joins the fill-in
                // list with a newline after each entry, so ["a","b"] becomes "a\nb\n", and a null
                // or empty list leaves it empty. Other types use getUserAnswer directly.
                String userAnswer = "";
                if (qstType == 7) {
                    List<String> list = item.getUserFillList();
                    if (list != null && list.size() > 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String s : list) {
                            stringBuilder.append(s + "\n");
                        }
                        userAnswer = stringBuilder.toString();
                    }
                } else {
                    userAnswer = item.getUserAnswer();
                }

                // Any positive favourites id counts as collected; the collection handlers below
                // set it locally to 1 or 0.
                if (item.getFavoritesId() > 0) {
                    helper.setImageResource(R.id.iv_collection, R.drawable.result_qst_collected);
                } else {
                    helper.setImageResource(R.id.iv_collection, R.drawable.result_qst_collect);
                }

                String qstAnalyze = item.getQstAnalyze();
                // The literal text "null" is treated like a missing analysis and shows nothing.
                if (qstAnalyze == null || "".equals(qstAnalyze) || "null".equals(qstAnalyze)) {
                    helper.setText(R.id.tv_analyze, "");
                } else {
                    helper.setText(R.id.tv_analyze, HtmlCompat.fromHtml(qstAnalyze, HtmlCompat.FROM_HTML_MODE_LEGACY));
                }
                // These ids are what selectItem receives, so each view registered here needs a
                // matching case there.
                helper.addOnClickListener(R.id.iv_collection)
                        .addOnClickListener(R.id.iv_correction)
                        .addOnClickListener(R.id.iv_note_edit)
                        .setText(R.id.tv_point, item.getPointName())
                        .setText(R.id.tv_note, item.getNoteContent())
                        .setText(R.id.tv_opt_answer, item.getIsAsr());
                // TextUtils.equals is null-safe, so a null correct answer and a null user answer
                // count as a match. Example: correct "B" and answer "B" show "B  √" in
                // color_70c605, while answer "C" shows "C  ×" in color_53. A null or "null" user
                // answer shows empty text but still takes the colour.
                if (TextUtils.equals(item.getIsAsr(), userAnswer)) {
                    helper.setText(R.id.tv_answer_fill, (item.getUserAnswer() != null && !item.getUserAnswer().equals("null")) ? item.getUserAnswer() + "  √" : "");
                    helper.setTextColor(R.id.tv_answer_fill, mContext.getResources().getColor(R.color.color_70c605));
                } else {
                    helper.setText(R.id.tv_answer_fill, (item.getUserAnswer() != null && !item.getUserAnswer().equals("null")) ? item.getUserAnswer() + "  ×" : "");
                    helper.setTextColor(R.id.tv_answer_fill, mContext.getResources().getColor(R.color.color_53));
                }
                RecyclerView rv_option_rate = helper.getView(R.id.rv_option_rate);
                // The rate list appears only when both conditions hold; otherwise it is hidden, so
                // a recycled row never keeps a stale list.
                if ((qstType == 1 || qstType == 2 || qstType == 3 || qstType == 5) && TextUtils.equals(showResult, "optionRate")) {
                    rv_option_rate.setVisibility(View.VISIBLE);
                    rv_option_rate.setLayoutManager(new LinearLayoutManager(mContext));
                    rv_option_rate.setAdapter(new OptionRateAdapter(R.layout.item_option_rate, item.getOptions(), item.getQstType()));
                } else {
                    rv_option_rate.setVisibility(View.GONE);
                }
                break;
            // Composite row: question HTML and a per-question score header, with only the collect
            // icon registered for clicks.
            case 1:
                WebView webView_child_qst = helper.getView(R.id.wv_qst_title);
                WebSettings webSettings_child_qst = webView_child_qst.getSettings();
                webSettings_child_qst.setJavaScriptEnabled(true);
                webView_child_qst.setWebViewClient(new MyWebViewClient(webView_child_qst));
                webView_child_qst.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
                String child_content = "<style>p {font-size:15px;}</style> <p>" + "[" + item.getFlag() + "]" + " " + item.getNu() + "." + Utils.clearLabelP(item.getQstContent()) + "</p>";
                webView_child_qst.loadDataWithBaseURL("http://exam.example/", child_content, "text/html", "utf-8", null);
                helper.setText(R.id.tv_qst_type, "综合题  每题" + item.getScore() + "分")
                        .addOnClickListener(R.id.iv_collection);
                RecyclerView recyclerView_child_qst = helper.getView(R.id.rv_qst_child);
                // A fresh nested adapter is built on each bind from getQueryQuestionList and
                // inherits showResult, so the child list reflects the current bean.
                ResultQstAdapter resultQstAdapter = new ResultQstAdapter(item.getQueryQuestionList(), showResult);
                recyclerView_child_qst.setLayoutManager(new LinearLayoutManager(mContext));
                recyclerView_child_qst.setAdapter(resultQstAdapter);
                break;
        }
    }

    /**
     * Handles a click on one of the ids registered in convert. The item is read once at click time
     * and captured by the dialog callbacks, and adapter and rv_content are forwarded to the
     * request methods. An empty correction closes its dialog without a request, while an empty
     * note keeps its dialog open.
     */
    public void selectItem(int id, ResultAdapter adapter, int position, RecyclerView rv_content) {
        QuestionBean item = getItem(position);
        Log.e("TAG", "selectItem: " + position);
        switch (id) {
            case R.id.iv_correction:
                DialogUtil.correctDialog(mContext, "试题纠错", new Callback() {
                    @Override
                    public void back(Dialog dialog, String content) {
                        if (TextUtils.isEmpty(content)) {
                            dialog.dismiss();
                        } else {
                            correction(dialog, item.getId(), item.getQstId(), content);
                        }
                    }
                });
                break;
            case R.id.iv_note_edit:
                DialogUtil.correctDialog(mContext, "笔记", new Callback() {
                    @Override
                    public void back(Dialog dialog, String content) {
                        // An empty note keeps the dialog open and only warns. editNote closes it
                        // once the note is saved.
                        if (TextUtils.isEmpty(content)) {
                            ToastUtil.showShort("笔记不能为空");
                        } else {
                            notifyDataSetChanged();
                            editNote(dialog, adapter, item, position, rv_content, content);
                        }
                    }
                });
                break;
            case R.id.iv_collection:
                // The current favourites id decides the direction: a positive id cancels the
                // favourite, and zero or less adds it.
                if (item.getFavoritesId() > 0) {
                    cancelCollection(adapter, item, position, rv_content);
                } else {
                    addCollection(adapter, item, position, rv_content);
                }
                break;
        }
    }

    /**
     * Sends an error report for the question. The dialog is dismissed only when the response has
     * success true, so after a failure or error the typed text is still there to retry.
     */
    private void correction(Dialog dialog, int id, int qstId, String content) {
        ProgressDialog progressDialog = new ProgressDialog(mContext);
        Utils.showProgressDialog(progressDialog);
        // With @QueryMap, Retrofit sends these entries as URL query parameters even though the
        // method is POST; token and tokenTime are read from Constants on every call.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Constants.getToken());
        map.put("tokenTime", Constants.getTime());
        // The bean's id is sent as paperId, and its question id as questionId.
        map.put("paperId", String.valueOf(id));
        map.put("questionId", String.valueOf(qstId));
        map.put("content", content);
        // Subscribed on the IO scheduler and observed on the main thread, so the progress dialog,
        // toasts and dialog dismissal in the callbacks run on the UI thread.
        resultAdapterInterface.correction(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.exitProgressDialog(progressDialog);
                        Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Object o) {
                        Utils.exitProgressDialog(progressDialog);
                        // The body arrives as a generic Object, so it is serialised back to JSON
                        // with Gson and read with JSONObject. A missing success or message key
                        // throws JSONException, which is only printed, after the progress dialog
                        // has already closed.
                        String s = new Gson().toJson(o);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            boolean success = jsonObject.getBoolean("success");
                            String message = jsonObject.getString("message");
                            if (success) {
                                dialog.dismiss();
                                Toast.makeText(mContext, "提交纠错成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, "网络繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Removes the favourite for this question and user. On success it resets the favourites id of
     * the bean at position to 0, so the next bind shows the uncollected icon, then reports the
     * position. A false success shows nothing.
     */
    private void cancelCollection(BaseQuickAdapter adapter, QuestionBean item, int position, RecyclerView rv_content) {
        ProgressDialog progressDialog = new ProgressDialog(mContext);
        Utils.showProgressDialog(progressDialog);
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Constants.getToken());
        map.put("tokenTime", Constants.getTime());
        map.put("qstId", String.valueOf(item.getQstId()));
        map.put("userId", String.valueOf(Constants.ID));
        resultAdapterInterface.cancelCollection(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.exitProgressDialog(progressDialog);
                        Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Object o) {
                        Utils.exitProgressDialog(progressDialog);
                        String jsonString = new Gson().toJson(o);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            String message = jsonObject.getString("message");
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                // Only the bean changes here; the view is not refreshed in this
                                // class, and that is left to the onSuccess listener.
                                getItem(position).setFavoritesId(0);
                                if (onNotifyDataSetChanged != null)
                                    onNotifyDataSetChanged.onSuccess(position);
                                Toast.makeText(mContext, "取消收藏" + message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Mirrors cancelCollection, with the same parameters and a different endpoint. On success the
     * favourites id becomes 1, which convert reads as collected.
     */
    private void addCollection(BaseQuickAdapter adapter, QuestionBean item, int position, RecyclerView rv_content) {
        ProgressDialog progressDialog = new ProgressDialog(mContext);
        Utils.showProgressDialog(progressDialog);
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Constants.getToken());
        map.put("tokenTime", Constants.getTime());
        map.put("qstId", String.valueOf(item.getQstId()));
        map.put("userId", String.valueOf(Constants.ID));
        resultAdapterInterface.addCollection(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.exitProgressDialog(progressDialog);
                        Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Object o) {
                        Utils.exitProgressDialog(progressDialog);
                        String s = new Gson().toJson(o);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String message = jsonObject.getString("message");
                            if (jsonObject.getBoolean("success")) {
                                getItem(position).setFavoritesId(1);
                                if (onNotifyDataSetChanged != null)
                                    onNotifyDataSetChanged.onSuccess(position);
                                Toast.makeText(mContext, "收藏" + message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Saves the note text for this question and user. On success it closes the note dialog, stores
     * the text in the captured bean so the next bind shows it under tv_note, and reports the
     * position.
     */
    private void editNote(Dialog dialog, BaseQuickAdapter adapter, QuestionBean item, int position, RecyclerView rv_content, String content) {
        ProgressDialog progressDialog = new ProgressDialog(mContext);
        Utils.showProgressDialog(progressDialog);
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Constants.getToken());
        map.put("tokenTime", Constants.getTime());
        map.put("qstId", String.valueOf(item.getQstId()));
        map.put("userId", String.valueOf(Constants.ID));
        map.put("noteContent", content);
        resultAdapterInterface.editNote(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.exitProgressDialog(progressDialog);
                        Log.e("TAG", "onError: " + e.toString());
                        Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Object o) {
                        Utils.exitProgressDialog(progressDialog);
                        String s = new Gson().toJson(o);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String message = jsonObject.getString("message");
                            if (jsonObject.getBoolean("success")) {
                                dialog.dismiss();
                                item.setNoteContent(content);
                                if (onNotifyDataSetChanged != null)
                                    onNotifyDataSetChanged.onSuccess(position);
                            }
                            // Unlike the collection handlers, the server message is shown whether
                            // success is true or false.
                            Toast.makeText(mContext, "添加笔记" + message, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Retrofit declarations for the four endpoints. Each takes the parameter map built by its
     * caller and returns the raw body as an Object, which the handlers reread as JSON with success
     * and message fields.
     */
    private interface ResultAdapterInterface {
        /**
         * 纠错
         */
        @POST("/webapp/exam/addQuestErrorCheck")
        Observable<Object> correction(@QueryMap HashMap<String, String> hashMap);

        /**
         * 添加/修改笔记
         */
        @POST("/webapp/exam/addOrUpdNote")
        Observable<Object> editNote(@QueryMap HashMap<String, String> hashMap);

        /**
         * 试题收藏
         */
        @POST("/webapp/exam/toFavorite")
        Observable<Object> addCollection(@QueryMap HashMap<String, String> hashMap);

        /**
         * 取消试题收藏
         */
        @POST("/webapp/exam/notFavorite")
        Observable<Object> cancelCollection(@QueryMap HashMap<String, String> hashMap);
    }
}

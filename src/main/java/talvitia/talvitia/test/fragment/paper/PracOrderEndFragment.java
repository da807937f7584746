/*
 * Fetches the question numbers of a paper from the server and lists them in a flow-wrapped
 * RecyclerView. initView gives rv_content its flow layout manager and spacing; the adapter is set
 * later, once data arrives. lazyLoad reads paperId and state from the arguments and requests the
 * orderProblem endpoint on an IO thread, with the reply handled on the main thread. On a reply
 * whose success flag is true, parseData flattens every group's number list into mNumber and builds
 * a new adapter from it, the user's question string and the saved state. A false success shows the
 * server message as a toast; request errors and parse exceptions are only logged.
 */
package talvitia.talvitia.test.fragment.paper;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;

import com.google.gson.Gson;

import talvitia.talvitia.R;
import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.test.adapter.PracOrderEndAdapter;
import talvitia.talvitia.test.base.BaseLazyFragment;
import talvitia.talvitia.test.entity.PracOrderEntity;
import talvitia.talvitia.test.view.SpaceItemDecoration;
import talvitia.talvitia.utils.Constants;
import talvitia.talvitia.utils.Utils;
import talvitia.talvitia.view.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PracOrderEndFragment extends BaseLazyFragment {

    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    private String state;
    /**
     * Holds every number from all groups as strings, in reply order; parseData clears it first, so
     * a repeated load does not append duplicates.
     */
    private ArrayList<String> mNumber = new ArrayList<>();

    @Override
    protected void initView() {
        FlowLayoutManager layoutManager = new FlowLayoutManager(mContext, true);
        rv_content.addItemDecoration(new SpaceItemDecoration(mContext));
        rv_content.setLayoutManager(layoutManager);
    }

    @Override
    protected void lazyLoad() {
        // The fragment must be created with an arguments bundle; without one the next line throws.
        Bundle bundle = getArguments();
        String paperId = bundle.getString("paperId");
        // Kept in a field because it is only used later, when parseData runs in the response
        // callback.
        state = bundle.getString("state");

        // Work runs on Schedulers.io and results come back on the main thread, which parseData
        // needs because it sets the adapter.
        RetrofitManager.getInstace().create(PracOrderEndInterface.class)
                .getOrderProblem(paperId, Constants.ID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is only logged, so the list stays empty with no message
                        // to the user.
                        Log.e("TAG", "onError: ====顺序做题获取题数失败" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // "message" is read before the success check; a reply without it
                            // gives "".
                            String s = new String(responseBody.bytes());
                            JSONObject object = new JSONObject(s);
                            String message = object.optString("message");
                            // getBoolean throws if "success" is missing; the catch below only
                            // prints it.
                            if (object.getBoolean("success")) {
                                parseData(s);
                            } else {
                                Utils.setToast(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Flattens nested groups in order, e.g. titleNumber [{number:[1,2]},{number:[3]}] gives
     * mNumber ["1","2","3"]; any exception here, such as a missing entity, lands in onNext's
     * catch.
     */
    private void parseData(String s) {
        mNumber.clear();
        PracOrderEntity entity = new Gson().fromJson(s, PracOrderEntity.class);
        String userQUestions = entity.getEntity().getUserQUestions();
        List<PracOrderEntity.EntityBean.TitleNumberBean> titleNumber = entity.getEntity().getTitleNumber();
        for (int i = 0; i < titleNumber.size(); i++) {
            List<Integer> numbers = titleNumber.get(i).getNumber();
            for (int j = 0; j < numbers.size(); j++) {
                mNumber.add(numbers.get(j) + "");
            }
        }
        // A new adapter is built on every load rather than updating the old one.
        PracOrderEndAdapter adapter = new PracOrderEndAdapter(getContext(), mNumber, userQUestions, state);
        rv_content.setAdapter(adapter);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_prac_order_end;
    }

    /**
     * The leading slash makes Retrofit resolve the path from the host of the base URL; userId is
     * sent from Constants.ID.
     */
    private interface PracOrderEndInterface {
        @GET("/webapp/practiceQuestion/orderProblem")
        Observable<ResponseBody> getOrderProblem(@Query("paperId") String paperId, @Query("userId") int userId);
    }
}

/*
 * Shows the coupons for one status as plain text rows in a ListView. onCreateView inflates the
 * list, attaches an empty view, reads "status" from the arguments and sends a single couponList
 * request for the current user. When the request succeeds, onOk turns each coupon object into a
 * two-line string and installs an ArrayAdapter.
 */
package talvitia.talvitia.fragment.coupons;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import talvitia.talvitia.api.MeApi;
import talvitia.talvitia.http.JsonSubscriber;
import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.R;
import talvitia.talvitia.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static talvitia.talvitia.http.JsonSubscriber.params;
import static talvitia.talvitia.http.ObjectLoader.io;

/**
 * 优惠券列表，参数status：1可用 2已使用 3已过期
 */
public class CouponsMasterFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.me_list, container, false);
        final ListView lvCoupons = view.findViewById(R.id.lv_list);
        // The empty view is visible while the list has no adapter or no rows, so it shows both
        // before the reply arrives and when the reply has no coupons.
        lvCoupons.setEmptyView(view.findViewById(R.id.tv_empty));
        // getArguments must not be null here; if the "status" key is missing, Bundle.getInt
        // returns 0.
        int status = getArguments().getInt("status");
        // Only page 1 is requested, with a page size of 100, and the fragment never asks for
        // further pages.
        io(RetrofitManager.getInstace().create(MeApi.class)
                .couponList(params("userId", String.valueOf(Constants.ID), "status", String.valueOf(status), "currentPage", "1", "pageSize", "100"))).subscribe(new JsonSubscriber() {
            @Override
            public void onOk(JSONObject o) throws JSONException {
                // getJSONObject, getJSONArray and getString throw JSONException when a key is
                // missing, and onOk lets that exception propagate.
                JSONArray array = o.getJSONObject("entity").getJSONArray("couponList");
                List<String> rows = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject c = array.getJSONObject(i);
                    // For example, amount "10", title "New user" and limitAmount "100" produce
                    // "¥10  New user", then a line break, then "满100元可用  有效期至" followed by the
                    // endTime string.
                    rows.add("¥" + c.getString("amount") + "  " + c.getString("title") + "\n满" + c.getString("limitAmount")
                            + "元可用  有效期至" + c.getString("endTime"));
                }
                // getContext is null once the fragment has been detached, so a late reply is
                // dropped and never builds an adapter.
                if (getContext() != null) lvCoupons.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
            }
        });
        return view;
    }
}

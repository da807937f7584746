/*
 * Fills a RecyclerView with article images. Each row inflates one item layout and loads the
 * article's image through Glide from a fixed host plus the item's image path. Tapping a row opens
 * a detail fragment for that article. The constructor keeps the list by reference, so the row
 * count and bound data follow whatever that list holds when RecyclerView asks for them.
 */
package talvitia.talvitia.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import talvitia.talvitia.R;
import talvitia.talvitia.activity.MainActivity;
import talvitia.talvitia.test.entity.TestFragmnetEntity;
import talvitia.talvitia.test.infomationdetail.InfomationDetailFragment;
import talvitia.talvitia.view.GlideRoundTransform;

import java.util.List;

public class TestRecyclerViewAdapter extends RecyclerView.Adapter<TestRecyclerViewAdapter.TestAdapterViewHoldel> {

    private Context context;
    private List<TestFragmnetEntity.EntityBean.ArticleListBean> articleList;


    public TestRecyclerViewAdapter(Context context, List<TestFragmnetEntity.EntityBean.ArticleListBean> articleList) {
        this.context = context;
        this.articleList = articleList;
    }

    @Override
    public TestAdapterViewHoldel onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_recyclview_info, null);
        return new TestAdapterViewHoldel(view);
    }

    @Override
    public void onBindViewHolder(TestAdapterViewHoldel holdel, final int position) {
        // The item's image path is appended to the fixed base string. For a path img/a.jpg, the
        // request URL is that base followed by img/a.jpg.
        String url = "http://wx.school.example/" + articleList.get(position).getImageUrl();
        RequestOptions options = new RequestOptions().transform(new GlideRoundTransform(context, 10));
        Glide.with(context).load(url).apply(options).into(holdel.ivItemTestInformation);
        // The listener captures the position bound here and looks the article up again in the list
        // when the tap happens.
        holdel.ivItemTestInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast below requires the adapter's context to be a MainActivity; any other
                // Context throws ClassCastException on click.
                InfomationDetailFragment informationDetailFragment = new InfomationDetailFragment();
                Bundle arguments = new Bundle();
                // The numeric article id is turned into a string with String.valueOf and stored
                // under the key articleId.
                arguments.putString("articleId", String.valueOf(articleList.get(position).getArticleId()));
                informationDetailFragment.setArguments(arguments);
                ((MainActivity) context).jumpToFragment(informationDetailFragment);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return articleList == null ? 0 : articleList.size();
    }

    class TestAdapterViewHoldel extends RecyclerView.ViewHolder {

        ImageView ivItemTestInformation;

        public TestAdapterViewHoldel(View itemView) {
            super(itemView);
            ivItemTestInformation = itemView.findViewById(R.id.iv_item_test_information);
        }
    }
}

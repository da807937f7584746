/*
 * Shows the course tab: a paged ListView with a footer row and a drop-down filter menu. Every
 * request sends the current values of the filter fields. Menu callbacks update those fields, and a
 * reload goes back to page 1. onResponse replaces the list on page 1 and appends to it on later
 * pages. It builds the menu once, from the first successful response, and sets hasMore, which
 * controls the footer. onError steps the page number back so that tapping the footer retries the
 * same page.
 */
package talvitia.talvitia.fragment.main.course;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import talvitia.talvitia.R;
import talvitia.talvitia.activity.coursedetails.CourseDetailsActivity;
import talvitia.talvitia.entity.CourseEntity;
import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.mvp.MVPBaseFragment;
import talvitia.talvitia.utils.Utils;
import talvitia.talvitia.view.DropDownMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程tab：课程列表、下拉菜单（专业、筛选、排序）和分页。
 */
public class CourseFragment extends MVPBaseFragment<CourseContract.View, CoursePresenter> implements CourseContract.View {
    private DropDownMenu dropDownMenu;
    private ListView lvCourse;
    private TextView tvMore;
    /**
     * The adapter and the item-click handler both read this list. It is cleared and refilled but
     * never replaced, so the adapter always points at the same instance.
     */
    private final List<CourseEntity.EntityBean.CourseListBean> courseList = new ArrayList<>();
    private CourseAdapter courseAdapter;
    /**
     * This flag makes sure choiceMenu runs only once, however many pages load later.
     */
    private boolean menuBuilt;
    /**
     * This stays false while a request is in flight, so a footer tap cannot start a second load at
     * the same time.
     */
    private boolean hasMore;

    /**
     * Pages are numbered from 1, and 1 also means the list is replaced rather than appended to.
     */
    private int currentPage = 1;
    /**
     * These strings are sent exactly as they are; "false", "false" and "BYGONE" are the values
     * sent before the menu changes anything.
     */
    private String isBargainIng = "false";
    private String isFree = "false";
    private String order = "BYGONE";
    private boolean queryAudition;
    private boolean isLiveing;
    private boolean queryNotStarted;
    /**
     * A subject, member type or teacher id of 0 is the starting value, and allMenu resets
     * subjectId to 0.
     */
    private int subjectId;
    private String sellType = "";
    private int memberTypeId;
    private int teacherId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course;
    }

    @Override
    public void initData() {
        mPresenter.Frist();
        dropDownMenu = getView().findViewById(R.id.dropDownMenu);
        lvCourse = getView().findViewById(R.id.lv_course);
        // The footer is built in code; it shows the paging status and is also the "load more"
        // button.
        tvMore = new TextView(getContext());
        tvMore.setPadding(0, 30, 0, 30);
        tvMore.setGravity(android.view.Gravity.CENTER);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasMore) {
                    // Because hasMore must be true, a tap while a request is running, or when no
                    // pages remain, does nothing.
                    currentPage++;
                    getDataNet();
                }
            }
        });
        // Passing isSelectable false keeps the footer out of onItemClick, so the positions handled
        // there are always valid indexes into courseList.
        lvCourse.addFooterView(tvMore, null, false);
        courseAdapter = new CourseAdapter();
        lvCourse.setAdapter(courseAdapter);
        lvCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added, so the list position is the same as the index in
                // courseList.
                CourseEntity.EntityBean.CourseListBean course = courseList.get(position);
                Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
                // The course id is passed as a string, and only LIVE courses also get key_zhibo
                // set to 1.
                intent.putExtra("key_free", String.valueOf(course.getCourseId()));
                if ("LIVE".equals(course.getSellType())) {
                    intent.putExtra("key_zhibo", 1);
                }
                startActivity(intent);
            }
        });
        getDataNet();
    }

    private void getDataNet() {
        // hasMore is cleared before each request and is set again only by onResponse or onError.
        hasMore = false;
        mPresenter.getDataNet(String.valueOf(currentPage), isBargainIng, isFree, order, queryAudition, isLiveing, queryNotStarted, subjectId, sellType, memberTypeId, "", teacherId);
    }

    /** 条件变了从第一页重新查。 */
    private void reload() {
        // The menu is closed and the page reset before fetching, so a new filter always starts
        // from page 1 and replaces the list.
        dropDownMenu.closeMenu();
        currentPage = 1;
        getDataNet();
    }

    @Override
    public void onError(String message) {
        // If loading page 3 fails, currentPage goes back to 2 and hasMore becomes true, so the
        // next footer tap asks for page 3 again. When page 1 fails, nothing is changed.
        if (currentPage > 1) {
            currentPage--;
            hasMore = true;
        }
    }

    @Override
    public void onResponse(CourseEntity courseEntity) {
        // On an unsuccessful reply, the message is shown and the method stops, so the list and the
        // footer text stay as they were.
        if (!courseEntity.isSuccess()) {
            Utils.setToast(courseEntity.getMessage());
            return;
        }
        CourseEntity.EntityBean entity = courseEntity.getEntity();
        // Only the first successful reply builds the menu, using the lists that reply contains.
        if (!menuBuilt) {
            menuBuilt = true;
            mPresenter.choiceMenu(getContext(), dropDownMenu, lvCourse, entity.getParentSubjectList(), entity.getMemberTypeList(), entity.getTeacherList());
        }
        // Page 1 replaces the list, and every later page appends to it.
        if (currentPage == 1) {
            courseList.clear();
        }
        courseList.addAll(entity.getCourseList());
        courseAdapter.notifyDataSetChanged();
        // With totalPageSize 3, page 2 gives hasMore true and "加载更多", while page 3 gives false and
        // "没有更多了". An empty list shows "暂无课程" whatever the page count is.
        hasMore = currentPage < entity.getPage().getTotalPageSize();
        tvMore.setText(courseList.isEmpty() ? "暂无课程" : hasMore ? "加载更多" : "没有更多了");
    }

    @Override
    public void allMenu() {
        // Choosing "all" resets the tab text and the subject, then reloads.
        dropDownMenu.setTabText("全部");
        subjectId = 0;
        reload();
    }

    @Override
    public void lossLayout(int position, List<CourseEntity.EntityBean.ParentSubjectListBean.SubjectListBean> subjectList) {
        // The tab takes the chosen subject's name, and its id becomes the subject filter.
        dropDownMenu.setTabText(subjectList.get(position).getSubjectName());
        subjectId = subjectList.get(position).getSubjectId();
        reload();
    }

    @Override
    public void onSellType(String sellType) {
        // This setter and the others through onOrder only store the value; no request is sent
        // until onBtnDetermine or onNetOrderData calls reload.
        this.sellType = sellType;
    }

    @Override
    public void onIsFree(String isFree) {
        this.isFree = isFree;
    }

    @Override
    public void onIsBargainIng(String isBargainIng) {
        this.isBargainIng = isBargainIng;
    }

    @Override
    public void onQueryAudition(boolean queryAudition) {
        this.queryAudition = queryAudition;
    }

    @Override
    public void onIsLiveing(boolean isLiveing) {
        this.isLiveing = isLiveing;
    }

    @Override
    public void onQueryNotStarted(boolean queryNotStarted) {
        this.queryNotStarted = queryNotStarted;
    }

    @Override
    public void onTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    @Override
    public void onMemberTypeId(int memberTypeId) {
        this.memberTypeId = memberTypeId;
    }

    @Override
    public void onBtnDetermine() {
        // The filter panel's confirm button sends every stored filter value in a single reload.
        reload();
    }

    @Override
    public void onOrder(String order) {
        this.order = order;
    }

    @Override
    public void onNetOrderData() {
        // The sort menu stores the order through onOrder first and then triggers this reload.
        reload();
    }

    private class CourseAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return courseList.size();
        }

        @Override
        public Object getItem(int position) {
            return courseList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the item id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, and every field is set again below, so no data from an
            // earlier course remains.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_course_list, null);
            }
            CourseEntity.EntityBean.CourseListBean course = courseList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_course_name)).setText(course.getCourseName());
            ((TextView) convertView.findViewById(R.id.tv_course_price)).setText(course.getCurrentPrice() == 0 ? "免费" : "¥" + course.getCurrentPrice());
            ((TextView) convertView.findViewById(R.id.tv_course_buy)).setText(course.getPageBuycount() + "人购买");
            // The logo path is appended to the base URL, and Glide.with(this fragment) ties the
            // image load to the fragment's lifecycle.
            Glide.with(CourseFragment.this).load(RetrofitManager.getBaseUrl() + course.getLogo()).into((ImageView) convertView.findViewById(R.id.iv_course_logo));
            return convertView;
        }
    }
}

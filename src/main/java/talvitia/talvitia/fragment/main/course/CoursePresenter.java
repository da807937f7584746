/*
 * Backs the course list screen in two ways: it sends a POST query for one page of courses and
 * passes the parsed result or error to the attached view, and it builds the three drop-down panels
 * (subject, filter conditions, sort) that report each pick back to the view through callbacks.
 * Frist must run before getDataNet, because it creates the Retrofit service that getDataNet calls.
 * The filter picks go to the view, and the presenter keeps only sellType itself so refreshType can
 * restore the type tag when the panels are rebuilt. detachView cancels the last stored request.
 */
package talvitia.talvitia.fragment.main.course;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import talvitia.talvitia.R;
import talvitia.talvitia.adapter.ConditionAdapter;
import talvitia.talvitia.adapter.SortAdapter;
import talvitia.talvitia.adapter.SubjectListAdapter;
import talvitia.talvitia.entity.CourseEntity;
import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.mvp.BasePresenterImpl;
import talvitia.talvitia.utils.Constants;
import talvitia.talvitia.utils.Utils;
import talvitia.talvitia.view.DropDownMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class CoursePresenter extends BasePresenterImpl<CourseContract.View> implements CourseContract.Presenter{
    /**
     * Tab titles, filled by initTabs each time choiceMenu runs; index i names the panel at
     * popupViews index i.
     */
    private List<String> tabs;
    /**
     * Panels in tab order: 0 subject, 1 filter conditions, 2 sort, handed together with tabs to
     * the DropDownMenu.
     */
    private List<View> popupViews;
    /**
     * Selection of this adapter is driven by refreshType from the sellType field.
     */
    private ConditionAdapter typeAdapter;
    private ConditionAdapter memberAdapter;
    /**
     * Wraps the statusList built in choiceMenu; the type listener refreshes it after refilling
     * that list.
     */
    private ConditionAdapter statusAdapter;
    /**
     * Child subjects of the parent last tapped in the subject list, or null after position 0; both
     * the tag adapter and the tag click read this field, so a tag position indexes into it.
     */
    private List<CourseEntity.EntityBean.ParentSubjectListBean.SubjectListBean> subjectList;
    private View screenView;
    /**
     * Parameters travel through the QueryMap, so they go into the query string even though the
     * method is POST.
     */
    private interface CourseInterface{
        @POST("/webapp/cou/list")
        Observable<CourseEntity> getDataNet(@QueryMap HashMap<String, String> map);
    }
    CourseInterface courseInterface;
    private Subscription getDataNetSubscription;
    private List<CourseEntity.EntityBean.MemberTypeListBean> memberTypeList;
    /**
     * "" means no type filter; otherwise "COURSE", "LIVE" or "PACKAGE", as set by the type
     * listener and reset by the clear button.
     */
    private String sellType = "";

    @Override
    public void Frist() {
        // Until this runs courseInterface is null, and getDataNet would throw a
        // NullPointerException on its call to it.
        courseInterface= RetrofitManager.getInstace().create(CourseInterface.class);
    }

    /**
     * 网络请求
     */
    @Override
    public void getDataNet(String currentPage, String isBargainIng, String isFree, String order, boolean queryAudition, boolean isLiveing, boolean queryNotStarted, int subjectId, String sellType, int memberTypeId, String courseName, int teacherId) {
        // token and tokenTime are sent with every request, whatever filters are set.
        HashMap<String, String> map=new HashMap<>();
        map.put("token", Constants.getToken());
        map.put("tokenTime", Constants.getTime());

        // currentPage is already a String, so it goes through String.valueOf(Object) unchanged,
        // and a null becomes the text "null".
        map.put("currentPage",String.valueOf(currentPage));
        // Page size is fixed at 10; the boolean flags below are sent as the text "true" or
        // "false".
        map.put("pageSize",String.valueOf(10));
        map.put("isBargainIng",isBargainIng);
        map.put("isFree",isFree);
        map.put("order",order);
        map.put("queryAudition",String.valueOf(queryAudition));
        map.put("isLiveing",String.valueOf(isLiveing));
        map.put("queryNotStarted",String.valueOf(queryNotStarted));
        map.put("userId",Constants.ID +"");

        Log.e("TAG", "getDataNet: subjectId=" + subjectId + "  sellType=" + sellType + "  memberTypeId=" + memberTypeId + "  courseName=" + courseName + "  teacherId=" + teacherId);

        // Optional filters are added only when set; an id of 0 or less, or an empty string, leaves
        // the key out. For example, subjectId 0 with sellType "LIVE" sends sellType=LIVE and no
        // subjectId. The sellType used here is the parameter, which hides the field of the same
        // name.
        if (subjectId>0) {
            map.put("subjectId",String.valueOf(subjectId));
        }
        if (!TextUtils.isEmpty(sellType)) {
            map.put("sellType",sellType);
        }
        if (memberTypeId>0) {
            map.put("memberTypeId",String.valueOf(memberTypeId));
        }
        if (!TextUtils.isEmpty(courseName)) {
            map.put("courseName",courseName);
        }
        if (teacherId>0) {
            map.put("teacherId",String.valueOf(teacherId));
        }

        // Only the most recent request is stored, and that is the one detachView cancels. An
        // earlier one still pending is cancelled here, so its late answer cannot overwrite this one.
        if (getDataNetSubscription != null && !getDataNetSubscription.isUnsubscribed()) {
            getDataNetSubscription.unsubscribe();
        }
        // The service Observable goes through the base class's observe before subscribing, and the
        // Subscription is kept so a later call or detachView can cancel it.
        getDataNetSubscription = observe(courseInterface.getDataNet(map)).subscribe(new Observer<CourseEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // mView is checked because the view may be detached by the time the answer
                // arrives.
                if (mView != null) {
                    mView.onError(e.getLocalizedMessage());
                }
                // The toast uses the exception's toString and is shown even when no view is
                // attached.
                Utils.setToast(e.toString());
            }

            @Override
            public void onNext(CourseEntity courseEntity) {
                if (mView != null) {
                    mView.onResponse(courseEntity);
                }
            }
        });

    }

    /**
     * 对下拉菜单进行初始化
     */
    @Override
    public void choiceMenu(final Context context, DropDownMenu dropDownMenu, View anchorView, final List<CourseEntity.EntityBean.ParentSubjectListBean> parentSubjectList, List<CourseEntity.EntityBean.MemberTypeListBean> memberTypeList, List<CourseEntity.EntityBean.TeacherListBean> teacherList){

        // Must be given lists from a course response; each panel is inserted at the index of its
        // tab title.
        initTabs();//初始化菜单标签

        popupViews = new ArrayList<>();

        final View professionalView = View.inflate(context, R.layout.item_course_professional, null);//课程专业
        TextView tv_all_course = professionalView.findViewById(R.id.tv_all_course);
        ListView mLvCourse = professionalView.findViewById(R.id.mLvCourse);
        // The "all courses" header in the subject layout is hidden; the "全部" entry added below
        // takes its place.
        tv_all_course.setVisibility(View.GONE);
        final TagFlowLayout mLvCourse_son  = professionalView.findViewById(R.id.mLvCourse_son);
        // Putting "全部" at index 0 shifts every parent by one, so list position i maps to
        // parentSubjectList index i-1; for example, tapping position 3 loads
        // parentSubjectList.get(2).
        final List<String> subjectNames=new ArrayList<>();
        subjectNames.add("全部");
        for (int i = 0; i < parentSubjectList.size(); i++) {
            subjectNames.add(parentSubjectList.get(i).getSubjectName());
        }

        final SubjectListAdapter subjectListAdapter = new SubjectListAdapter(context, subjectNames);
        mLvCourse.setAdapter(subjectListAdapter);

        mLvCourse.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                subjectListAdapter.setCheck(i);

                // Position 0 notifies the view and clears subjectList, so the tag row is rebuilt
                // empty.
                if (i == 0) {
                    mView.allMenu();
                    subjectList = null;
                }else{
                    subjectList = parentSubjectList.get(i - 1).getSubjectList();
                }
                // A new TagAdapter is set on every tap, so the tag row always shows the list just
                // chosen.
                mLvCourse_son.setAdapter(new TagAdapter(subjectList) {
                    @Override
                    public View getView(FlowLayout parent, int position, Object o) {
                        TextView tv = (TextView) View.inflate(context, R.layout.tv, null);
                        // Reads the subjectList field, not a copy taken when the adapter was
                        // built.
                        tv.setText(subjectList.get(position).getSubjectName());
                        return tv;
                    }
                });

            }
        });

        mLvCourse_son.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The view gets the tag position together with the current child list, so it can
                // look up the chosen subject itself.
                mView.lossLayout(position,subjectList);
                return true;
            }
        });

        popupViews.add(0, professionalView);

        screenView = View.inflate(context, R.layout.dropdown_menu_screen, null);//筛选
            // statusList is declared ahead of the type listener because that listener refills it
            // in place. statusAdapter keeps the same list, so notifyDataChanged shows the new
            // items, none picked, without a new adapter; the three status flags are cleared with it.
            final List<String> statusList = new ArrayList<>();
            // Type tags: positions 0, 1 and 2 correspond to COURSE, LIVE and PACKAGE in the switch
            // below.
            TagFlowLayout tfl_type = screenView.findViewById(R.id.tfl_type);//类型
            List<String> typeList = new ArrayList<>();
            typeList.add("录播课程");
            typeList.add("直播课程");
            typeList.add("课程套餐");

            typeAdapter = new ConditionAdapter(context, typeList);
            tfl_type.setAdapter(typeAdapter);

            // sellType is a field, so it outlives the panels; after choiceMenu rebuilds them, this
            // call marks the type picked before.
            refreshType();//类型刷新

            tfl_type.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    Log.e("TAG", "onSelected: " + selectPosSet.toString());
                    // Only the first element of the set is read; an empty set, which happens when
                    // the tag is deselected, leaves -1.
                    int selected = -1;
                    for (Integer pos : selectPosSet) {
                        selected = pos;
                        break;
                    }
                    statusList.clear();
                    // Recorded courses and packages offer only "可试听", while live courses and no
                    // type (-1) offer all three states; for example, selected 2 leaves statusList
                    // as ["可试听"].
                    if (selected == 0 || selected == 2) {
                        statusList.add("可试听");
                    } else {
                        statusList.add("可试听");
                        statusList.add("正在直播");
                        statusList.add("即将开始");
                    }


                    // Each position sets the field and tells the view the same value, so the two
                    // stay equal.
                    switch (selected) {
                        case 0://录播课程
                            sellType = "COURSE";
                            mView.onSellType("COURSE");
                            break;
                        case 1://直播课程
                            sellType = "LIVE";
                            mView.onSellType("LIVE");
                            break;
                        case 2://课程套餐
                            sellType = "PACKAGE";
                            mView.onSellType("PACKAGE");
                            break;
                        default:
                            sellType = "";
                            mView.onSellType("");
                            break;
                    }
                    statusAdapter.notifyDataChanged();
                    mView.onQueryAudition(false);
                    mView.onIsLiveing(false);
                    mView.onQueryNotStarted(false);
                }
            });

            TagFlowLayout tfl_price = screenView.findViewById(R.id.tfl_price);//价格
            List<String> priceList = new ArrayList<>();
            priceList.add("免费");
            priceList.add("可砍价");

            final ConditionAdapter priceAdapter = new ConditionAdapter(context, priceList);
            tfl_price.setAdapter(priceAdapter);
            tfl_price.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    // Takes the first selected position, or -1 for none. Free and bargain are sent
                    // as mutually exclusive string flags, and with nothing picked both are
                    // "false".
                    int selectedPrice = -1;
                    for (Integer pos : selectPosSet) {
                        selectedPrice = pos;
                        break;
                    }
                    switch (selectedPrice) {
                        case 0:
                            mView.onIsFree("true");
                            mView.onIsBargainIng("false");
                            break;
                        case 1:
                            mView.onIsFree("false");
                            mView.onIsBargainIng("true");
                            break;
                        default:
                            mView.onIsFree("false");
                            mView.onIsBargainIng("false");
                            break;
                    }
                }
            });

            TagFlowLayout tfl_status = screenView.findViewById(R.id.tfl_status);//状态
            // Starts with all three states, the same list the type listener builds when no type is
            // selected.
            statusList.add("可试听");
            statusList.add("正在直播");
            statusList.add("即将开始");

            statusAdapter = new ConditionAdapter(context, statusList);
            tfl_status.setAdapter(statusAdapter);
            tfl_status.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    // Each status is independent; every callback reports all three flags, so a
                    // deselected state is sent as false, not left as it was.
                    if (selectPosSet.contains(0)) {
                        mView.onQueryAudition(true);
                    }else{
                        mView.onQueryAudition(false);
                    }
                    if (selectPosSet.contains(1)) {
                        mView.onIsLiveing(true);
                    }else{
                        mView.onIsLiveing(false);
                    }
                    if (selectPosSet.contains(2)) {
                        mView.onQueryNotStarted(true);
                    }else{
                        mView.onQueryNotStarted(false);
                    }
                }
            });


            TagFlowLayout tfl_teacher = screenView.findViewById(R.id.tfl_teacher);
            List<String> teacherNames = new ArrayList<>();

            // Names are added in teacherList order, so a tag position indexes teacherList directly
            // in the listener below.
            if (teacherList != null && teacherList.size() > 0) {
                for (int i = 0; i < teacherList.size(); i++) {
                    teacherNames.add(teacherList.get(i).getName());
                }
            }

            final ConditionAdapter teacherAdapter = new ConditionAdapter(context, teacherNames);
            tfl_teacher.setAdapter(teacherAdapter);
            tfl_teacher.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {

                    // The value forwarded is the selected teacher's id, and 0 when nothing is
                    // selected.
                    int teacherId = 0;
                    for (Integer pos : selectPosSet) {
                        // Only the first selected teacher counts.
                        teacherId = teacherList.get(pos).getId();
                        break;
                    }
                    mView.onTeacherId(teacherId);
                }
            });

            Button btn_clear = screenView.findViewById(R.id.btn_clear);
            Button btn_determine = screenView.findViewById(R.id.btn_determine);
            btn_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Redrawing each tag row resets its picks. refreshType at the end clears
                    // the type tag, as sellType is reset below.
                    typeAdapter.notifyDataChanged();
                    priceAdapter.notifyDataChanged();
                    statusAdapter.notifyDataChanged();
                    teacherAdapter.notifyDataChanged();
                    // memberAdapter is never set up in this class
                    if (memberAdapter != null) {
                        memberAdapter.setSelectedList(new int[]{0});
                        memberAdapter.notifyDataChanged();
                    }
                    // Resets the field that refreshType reads as well as the view's copy, so the
                    // type tag ends up cleared.
                    sellType = "";
                    mView.onSellType("");
                    mView.onIsFree("false");
                    mView.onIsBargainIng("false");
                    mView.onQueryAudition(false);
                    mView.onIsLiveing(false);
                    mView.onQueryNotStarted(false);
                    // Member type and teacher reset to 0, the value getDataNet treats as no
                    // filter.
                    mView.onMemberTypeId(0);
                    mView.onTeacherId(0);
                    refreshType();
                }
            });

            btn_determine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming only notifies the view; the view decides when to request data
                    // with the values it was given.
                    mView.onBtnDetermine();
                }
            });




            popupViews.add(1, screenView);


            // Sort list: each of the five entries maps by position to an order code in the
            // listener.
            final View sortView = View.inflate(context, R.layout.item_course_sort, null);//排序
            ListView mLvSort = sortView.findViewById(R.id.mLvSort);
            List<String> sorts = new ArrayList<>();
            sorts.add("综合排序");
            sorts.add("最新课程");
            sorts.add("热门课程");
            sorts.add("价格从低到高");
            sorts.add("价格从高到低");

            final SortAdapter sortAdapter = new SortAdapter(context, sorts);
            mLvSort.setAdapter(sortAdapter);
            mLvSort.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    sortAdapter.setCheck(position);
                    // Unlike the filter panel, a sort pick asks the view to reload at once through
                    // onNetOrderData, after onOrder has set the code.
                    switch (position) {
                        case 0:
                            mView.onOrder("BYGONE");
                            break;
                        case 1:
                            mView.onOrder("NEW");
                            break;
                        case 2:
                            mView.onOrder("FOLLOW");
                            break;
                        case 3:
                            mView.onOrder("ASCENDING");
                            break;
                        case 4:
                            mView.onOrder("DESCENDING");
                            break;
                    }
                    mView.onNetOrderData();
                }
            });

            popupViews.add(2, sortView);


            // With a null menu the panels are still built and wired but never shown.
            if (dropDownMenu != null) {
                dropDownMenu.setDropDownMenu(tabs, popupViews, anchorView);
            }
    }

    /**
     * Title order must match the popupViews indices 0, 1, 2 used in choiceMenu.
     */
    private void initTabs() {
        tabs = new ArrayList<>();
        tabs.add("课程专业");
        tabs.add("筛选条件");
        tabs.add("排序");
    }

    /**
     * Maps sellType back to its tag index, and any other value clears the selection; typeAdapter
     * must already exist, so this runs only after choiceMenu has created it.
     */
    private void refreshType() {
        if (sellType.equals("COURSE")) {
            typeAdapter.setSelectedList(new int[]{0});
        }else if (sellType.equals("LIVE")) {
            typeAdapter.setSelectedList(new int[]{1});
        }else if (sellType.equals("PACKAGE")) {
            typeAdapter.setSelectedList(new int[]{2});
        }else{
            typeAdapter.setSelectedList();
        }
    }

    /**
     * 视图销毁时解除引用并取消网络请求
     */
    @Override
    public void detachView() {
        // The view reference is released by the base class first, then any pending request is
        // cancelled so no further callbacks run.
        super.detachView();
        if (getDataNetSubscription != null && !getDataNetSubscription.isUnsubscribed()) {
            getDataNetSubscription.unsubscribe();
        }
    }
}

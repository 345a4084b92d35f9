/*
 * Hosts a tabbed screen inside a host TabActivity in one of two modes, chosen by the action of the
 * launching intent: a paged purchase history over 1, 7 or 30 days, or three account tabs. A radio
 * group drives tab switching in both modes. In history mode, loadOrShow either shows a range's
 * cached list or calls loadHistory, which registers a broadcast receiver for "historyInfoAction"
 * and sends a paged request through ApkQueryService. handleHistoryResponse then stores or appends
 * the page, sets that range's has-more flag and binds its adapter to the single shared ListView.
 * While the loading flag is set, history tab changes and the Back key are ignored.
 */
package com.mellario.pay.iplugin.v4001.third.activity.impl;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.mellario.pay.iplugin.v4001.common.dialog.DialogHelper;
import com.mellario.pay.iplugin.v4001.common.resource.ResourceHelper;
import com.mellario.pay.iplugin.v4001.common.util.JsonUtil;
import com.mellario.pay.iplugin.v4001.common.util.Logger;
import com.mellario.pay.iplugin.v4001.third.activity.base.ApkBaseActivity;
import com.mellario.pay.iplugin.v4001.third.model.AppInfo;
import com.mellario.pay.iplugin.v4001.third.model.AppInfoProvider;
import com.mellario.pay.iplugin.v4001.third.service.ApkQueryService;
import com.mellario.payment.android.model.common.ResponseInfo;
import com.mellario.payment.android.model.third.PayResultInfo;

import java.util.ArrayList;

public class QueryChargeResultAPKActivity extends ApkBaseActivity
        implements AbsListView.OnScrollListener, RadioGroup.OnCheckedChangeListener {

    private static Logger LOG = Logger.getLogger("[QueryChargeResultAPKActivity]");

    /**
     * Holds the most recent history request; loadHistory replaces it on every call.
     */
    private Intent requestIntent = null;
    ListView listView = null;
    BroadcastReceiver historyReceiver = null;
    /**
     * Indexed by the range number used throughout (0 day, 1 week, 2 month) and sent as days_tag,
     * so index 1 asks for 7 days.
     */
    private static final int[] DAY_RANGES = new int[] { 1, 7, 30 };
    /**
     * Null means the range has never been loaded, which loadOrShow uses to choose between fetching
     * and showing; once set, later pages are appended to the same list object.
     */
    ArrayList<PayResultInfo> dayResults = null;
    ArrayList<PayResultInfo> weekResults = null;
    ArrayList<PayResultInfo> monthResults = null;
    /**
     * Set by handleHistoryResponse from the size of the last page; showHistory adds the "more"
     * footer only when the flag for the shown range is true.
     */
    boolean dayHasMore = false;
    boolean weekHasMore = false;
    boolean monthHasMore = false;

    HistoryAdapter dayAdapter;
    HistoryAdapter weekAdapter;
    HistoryAdapter monthAdapter;
    private RadioButton dayRadio;
    private RadioButton weekRadio;
    private RadioButton monthRadio;
    View moreFooter;
    private AppInfo appInfo = null;
    TabActivity tabActivity = null;
    /**
     * Set to true when a history request starts; while true, onCheckedChanged ignores history tab
     * changes and onKeyDown does not finish on Back.
     */
    Boolean loading = false;
    private TabHost tabHost;
    private TextView emptyView;
    private ApkQueryService apkQueryService = null;
    /**
     * Written by onScroll and compared with the adapter count in onScrollStateChanged to decide
     * whether to fetch the next page.
     */
    private int lastVisibleIndex = 0;
    private int mode = -1;// 1 历史查询, 2 账号信息
    String authInfoNum = null;
    /**
     * Formatted once in onCreate from the balance extra in account mode.
     */
    String balanceText = null;
    EditText nameEdit = null;
    EditText passwordEdit = null;
    Button submitButton = null;
    View infoView = null;
    EditText newPasswordEdit = null;
    EditText confirmEdit = null;
    TextView balanceView = null;
    Button actionButton = null;
    View contentView = null;

    /**
     * Anchor for the error popups shown by handleHistoryResponse; it is looked up from the same
     * main_tab id as mainTabView.
     */
    View popupAnchor;
    RadioGroup radioGroup;

    private Button cardBackButton;

    private View mainTabView = null;
    DialogHelper dialogHelper = null;

    /**
     * The base activity is attached first, and the content view is set before any findViewById
     * call, because every later view lookup depends on that layout being inflated.
     */
    public void onCreate(TabActivity activity, Bundle savedInstanceState) {
        super.attachActivity(activity);
        tabActivity = activity;
        dialogHelper = new DialogHelper(tabActivity);
        apkQueryService = new ApkQueryService(tabActivity.getApplicationContext(), "[QueryChargeResultAPKActivity]");
        this.appInfo = AppInfoProvider.getAppInfo();
        tabActivity.setContentView(ResourceHelper.getResourceId(activity, "R.layout.main_sm_query_tabs"));
        this.mainTabView = tabActivity.findViewById(ResourceHelper.getResourceId(activity, "R.id.main_tab"));
        this.initActivitySize(this.mainTabView);
        popupAnchor = tabActivity.findViewById(ResourceHelper.getResourceId(activity, "R.id.main_tab"));
        tabHost = tabActivity.getTabHost();
        cardBackButton = (Button) tabActivity.findViewById(ResourceHelper.getResourceId(activity, "R.id.main_tab_card_back_button"));
        cardBackButton.setOnClickListener(new BackClickListener(this));

        // The intent action picks the mode; only "inquiryInfoAction" gives history mode, and any
        // other action gives account mode.
        Intent intent = activity.getIntent();
        String action = intent.getAction();
        if (action.equals("inquiryInfoAction")) {
            // 历史查询

            mode = 1;
            listView = (ListView) tabActivity.findViewById(ResourceHelper.getResourceId(activity, "R.id.list"));

            listView.setOnScrollListener(this);
            listView.setOnItemClickListener(new ItemClickListener(this));

            // The placeholder is sized to the full display and added as an extra content view;
            // setEmptyView makes the list show it whenever its adapter has no rows.
            emptyView = new TextView(tabActivity);
            emptyView.setText("没有消费记录！");
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setTextColor(Color.LTGRAY);
            Display display = tabActivity.getWindowManager().getDefaultDisplay();
            int w = display.getWidth();
            int h = display.getHeight();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(w, h);
            tabActivity.addContentView(emptyView, params);

            listView.setEmptyView(emptyView);

            // Inflated once and reused: showHistory and handleHistoryResponse add and remove this
            // same footer view as the has-more state changes.
            moreFooter = tabActivity.getLayoutInflater().inflate(
                ResourceHelper.getResourceId(activity, "R.layout.main_sm_query_more_button"), null);
            moreFooter.setOnClickListener(new MoreClickListener(this));

            // All three tabs use the same list view as content, so switching range only swaps
            // which adapter showHistory sets on it.
            tabHost.addTab(tabHost.newTabSpec("day").setIndicator("day")
                .setContent(ResourceHelper.getResourceId(activity, "R.id.list")));
            tabHost.addTab(tabHost.newTabSpec("week").setIndicator("week")
                .setContent(ResourceHelper.getResourceId(activity, "R.id.list")));
            tabHost.addTab(tabHost.newTabSpec("month").setIndicator("month")
                .setContent(ResourceHelper.getResourceId(activity, "R.id.list")));

        } else {
            mode = 2;
            authInfoNum = intent.getStringExtra("authInfoNum");
            // A missing extra defaults to 0, which formats as "0.00 元".
            int authInfoBanlance = intent.getIntExtra("authInfoBanlance", 0);
            // 余额以分为单位，分位不足两位时补零
            balanceText = authInfoBanlance / 100 + "." + (authInfoBanlance % 100 < 10 ? "0" : "")
                    + authInfoBanlance % 100 + " 元";
            dayRadio = (RadioButton) activity.findViewById(ResourceHelper.getResourceId(activity, "R.id.radio_button_day"));
            weekRadio = (RadioButton) activity.findViewById(ResourceHelper.getResourceId(activity, "R.id.radio_button_week"));
            monthRadio = (RadioButton) activity.findViewById(ResourceHelper.getResourceId(activity, "R.id.radio_button_month"));
            // In account mode the three radio buttons are relabelled (player profile, change
            // password, switch account), and the tab tags use the same text so onCheckedChanged
            // can select tabs by those tags.
            dayRadio.setText("玩家资料");
            weekRadio.setText("修改密码");
            monthRadio.setText("切换账号");

            tabHost.addTab(tabHost.newTabSpec("玩家资料").setIndicator("玩家资料").setContent(new AccountInfoTabContent(this)));
            tabHost.addTab(tabHost.newTabSpec("修改密码").setIndicator("修改密码").setContent(new AccountPasswordTabContent(this)));
            tabHost.addTab(tabHost.newTabSpec("切换账号").setIndicator("切换账号").setContent(new AccountSwitchTabContent(this)));
        }

        // The radio group is wired in both modes; onCheckedChanged branches on mode.
        radioGroup = (RadioGroup) activity.findViewById(ResourceHelper.getResourceId(activity, "R.id.main_radio"));
        radioGroup.setOnCheckedChangeListener(this);

        // History mode loads or shows the day range first.
        if (mode == 1) {
            loadOrShow(0);
        }

    }

    /**
     * Fetches the next page of a range: the start index is the number of rows already held, so
     * with 10 day rows loaded the request asks for start 10, 10 items, 1 day. Each call registers
     * a new HistoryReceiver, sets loading and shows a wait dialog before sending.
     */
    private void loadHistory(int which) {
        this.historyReceiver = new HistoryReceiver(this);
        IntentFilter filter = new IntentFilter("historyInfoAction");
        this.tabActivity.registerReceiver(this.historyReceiver, filter);

        loading = true;
        this.showWaitDailog(ResourceHelper.getString(tabActivity, "R.string.GET_DATA_WAITING_HINT"), true, null,
                new WaitDialogListener(this));

        ArrayList<PayResultInfo> results = null;
        switch (which) {
        case 0:
            results = dayResults;
            break;

        case 1:
            results = weekResults;
            break;

        case 2:
            results = monthResults;
            break;
        }

        int start = results != null ? results.size() : 0;
        this.requestIntent = new Intent();
        requestIntent.putExtra("app_info_type", this.appInfo);
        requestIntent.putExtra("days_tag", DAY_RANGES[which]);
        requestIntent.putExtra("start_index_tag", start);
        // Page size 10 matches the threshold handleHistoryResponse uses to decide whether more
        // pages exist.
        requestIntent.putExtra("items_perpage_tag", 10);
        requestIntent.putExtra("action_tag", "historyInfoAction");
        requestIntent.putExtra("request_type_tag", 1004);
        this.apkQueryService.sendRequest(requestIntent);

    }

    /**
     * Static entry point that triggers a history fetch for a range on the given activity.
     */
    static void startHistoryRequest(QueryChargeResultAPKActivity activity, int which) {
        activity.loadHistory(which);
    }

    /**
     * Returns false when the response code is not 200 or the data cannot be parsed, and true
     * otherwise. A non-null server tip replaces the default error text; code 401 shows the exit
     * dialog, and other failures show a popup. Only the 200 path calls closeDialog here.
     */
    static boolean handleHistoryResponse(QueryChargeResultAPKActivity activity, ResponseInfo info) {
        boolean handled = true;
        if (info.getMsgCode() != 200) {
            String message = ResourceHelper.getString(activity.tabActivity, "R.string.STRING_HINT_SERVER_RET_ERROR");
            if (info.getMsgTip() != null) {
                message = info.getMsgTip();
            }
            if (info.getMsgCode() == 401) {
                activity.showExitDialog(ResourceHelper.getString(activity.tabActivity,
                        "R.string.ERROR_DIALOG_TITLE"), message);
            } else {
                activity.showPopupWindow(activity.popupAnchor,
                        ResourceHelper.getResourceId(activity.tabActivity, "R.drawable.sm_fail"),
                        ResourceHelper.getString(activity.tabActivity, "R.string.ERROR_DIALOG_TITLE"), message, true);
            }
            handled = false;
        } else {
            // The response data is parsed as a list of PayResultInfo using the type token from
            // PayResultListType; a null result is treated as a timeout.
            ArrayList<PayResultInfo> results = JsonUtil.fromJson(info.getResponseData(),
                    new PayResultListType().getType());
            activity.closeDialog();
            if (results == null) {
                activity.showPopupWindow(activity.popupAnchor,
                        ResourceHelper.getResourceId(activity.tabActivity, "R.drawable.sm_fail"),
                        ResourceHelper.getString(activity.tabActivity, "R.string.ERROR_DIALOG_TITLE"),
                        ResourceHelper.getString(activity.tabActivity, "R.string.GET_DATA_TIMROUT_HINT"), true);
                handled = false;
            } else {
                // The range that gets the data is decided by the radio button checked now, not by
                // the range that was requested.
                int dayId = ResourceHelper.getResourceId(activity.tabActivity, "R.id.radio_button_day");
                int weekId = ResourceHelper.getResourceId(activity.tabActivity, "R.id.radio_button_week");
                int monthId = ResourceHelper.getResourceId(activity.tabActivity, "R.id.radio_button_month");
                int which;
                // 返回不足一页(10条)时认为没有更多数据
                if (activity.radioGroup.getCheckedRadioButtonId() == dayId) {
                    if (results.size() >= 10) {
                        activity.dayHasMore = true;
                    } else if (results.size() < 10) {
                        activity.dayHasMore = false;
                        activity.listView.removeFooterView(activity.moreFooter);
                    }
                    // If rows already exist, the page is appended to the list that dayAdapter
                    // wraps, so notifying the adapter is enough and showHistory is skipped.
                    if (activity.dayResults != null) {
                        activity.dayResults.addAll(results);
                        activity.dayAdapter.notifyDataSetChanged();
                        return handled;
                    }
                    activity.dayResults = results;
                    which = 0;
                } else if (activity.radioGroup.getCheckedRadioButtonId() == weekId) {
                    if (results.size() >= 10) {
                        activity.weekHasMore = true;
                    } else if (results.size() < 10) {
                        activity.weekHasMore = false;
                        activity.listView.removeFooterView(activity.moreFooter);
                    }
                    if (activity.weekResults != null) {
                        activity.weekResults.addAll(results);
                        activity.weekAdapter.notifyDataSetChanged();
                        return handled;
                    }
                    activity.weekResults = results;
                    which = 1;
                } else if (activity.radioGroup.getCheckedRadioButtonId() == monthId) {
                    if (results.size() >= 10) {
                        activity.monthHasMore = true;
                    } else if (results.size() < 10) {
                        activity.monthHasMore = false;
                        activity.listView.removeFooterView(activity.moreFooter);
                    }
                    if (activity.monthResults != null) {
                        activity.monthResults.addAll(results);
                        activity.monthAdapter.notifyDataSetChanged();
                        return handled;
                    }
                    activity.monthResults = results;
                    which = 2;
                } else {
                    // With no known button checked, nothing is stored and the day range is shown
                    // if it exists.
                    which = 0;
                }
                activity.showHistory(which);
            }
        }
        return handled;
    }

    /**
     * Does nothing when the range has no list. Otherwise it removes the footer first so it is
     * never added twice, re-adds it only if the range has more rows, creates that range's adapter
     * once over its list, and sets it on the list.
     */
    final void showHistory(int which) {
        ArrayList<PayResultInfo> results = null;
        switch (which) {
        case 0:
            results = dayResults;
            break;

        case 1:
            results = weekResults;
            break;

        case 2:
            results = monthResults;
            break;
        }
        if (results != null) {
            listView.removeFooterView(moreFooter);
            switch (which) {
            case 0:
                if (dayHasMore) {
                    listView.addFooterView(moreFooter);
                }
                if (dayAdapter == null) {
                    dayAdapter = new HistoryAdapter(this, dayResults);
                }
                listView.setAdapter(dayAdapter);
                break;

            case 1:
                if (weekHasMore) {
                    listView.addFooterView(moreFooter);
                }
                if (weekAdapter == null) {
                    weekAdapter = new HistoryAdapter(this, weekResults);
                }
                listView.setAdapter(weekAdapter);
                break;

            case 2:
                if (monthHasMore) {
                    listView.addFooterView(moreFooter);
                }
                if (monthAdapter == null) {
                    monthAdapter = new HistoryAdapter(this, monthResults);
                }
                listView.setAdapter(monthAdapter);
                break;
            }
        }
    }

    /**
     * Fetches a range only the first time it is selected; after that, switching back to it shows
     * the cached rows without a request.
     */
    private void loadOrShow(int which) {
        switch (which) {
        case 0:
            if (dayResults == null) {
                loadHistory(which);
            } else {
                showHistory(which);
            }
            break;

        case 1:
            if (weekResults == null) {
                loadHistory(which);
            } else {
                showHistory(which);
            }
            break;

        case 2:
            if (monthResults == null) {
                loadHistory(which);
            } else {
                showHistory(which);
            }
            break;
        }
    }

    /**
     * Only clears the field without unregistering, so onDestroy then unregisters only a receiver
     * that is still held here.
     */
    static void clearHistoryReceiver(QueryChargeResultAPKActivity activity) {
        activity.historyReceiver = null;
    }

    /**
     * When scrolling stops, a fetch starts only if lastVisibleIndex equals the last adapter
     * position. For example, with 10 rows, a first visible item of 3 and 8 visible items, onScroll
     * gives 3 - 2 + 8 = 9, which equals 10 - 1, so loadHistory runs for the checked range.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            HistoryAdapter adapter = null;

            int which = 0;

            if (radioGroup.getCheckedRadioButtonId() == ResourceHelper.getResourceId(tabActivity, "R.id.radio_button_day")) {
                adapter = dayAdapter;
            } else if (radioGroup.getCheckedRadioButtonId() == ResourceHelper.getResourceId(tabActivity, "R.id.radio_button_week")) {
                which = 1;
                adapter = weekAdapter;
            } else if (radioGroup.getCheckedRadioButtonId() == ResourceHelper.getResourceId(tabActivity, "R.id.radio_button_month")) {
                which = 2;
                adapter = monthAdapter;
            }
            if (null != adapter)
                if (lastVisibleIndex == adapter.getCount() - 1) {
                    loadHistory(which);
                }

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Offset by 2 from the raw last visible position; onScrollStateChanged compares this value
        // with the adapter count minus 1.
        lastVisibleIndex = firstVisibleItem - 2 + visibleItemCount;
    }

    /**
     * The host lifecycle callbacks from here on are empty, apart from onDestroy, onKeyDown,
     * onTouchEvent and onCheckedChanged.
     */
    public void onRestart() {

    }

    public void onStart() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    /**
     * Unregisters the receiver still held in the field, if any, and drops the dialog helper after
     * the base class cleanup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != historyReceiver) {
            this.tabActivity.unregisterReceiver(historyReceiver);
            historyReceiver = null;
        }
        dialogHelper = null;
    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    /**
     * Always returns true, so every key is consumed; Back finishes the host activity only when no
     * history request has marked the screen as loading.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!loading) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                tabActivity.finish();
            }
        }
        return true;
    }

    /**
     * Consumes every touch event passed in.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * In history mode a change is ignored while loading, otherwise it loads or shows the range
     * before switching tab by tag; in account mode it only switches to the tab whose tag matches
     * the relabelled button.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        if (mode == 1) {
            if (!loading) {
                if (checkedId == ResourceHelper.getResourceId(tabActivity, "R.id.radio_button_day")) {
                    loadOrShow(0);
                    tabHost.setCurrentTabByTag("day");
                } else if (checkedId == ResourceHelper.getResourceId(tabActivity, "R.id.radio_button_week")) {
                    loadOrShow(1);
                    tabHost.setCurrentTabByTag("week");
                } else if (checkedId == ResourceHelper.getResourceId(tabActivity, "R.id.radio_button_month")) {
                    loadOrShow(2);
                    tabHost.setCurrentTabByTag("month");
                }
            }
        } else {
            if (checkedId == ResourceHelper.getResourceId(tabActivity, "R.id.radio_button_day")) {
                tabHost.setCurrentTabByTag("玩家资料");
            } else if (checkedId == ResourceHelper.getResourceId(tabActivity, "R.id.radio_button_week")) {
                tabHost.setCurrentTabByTag("修改密码");
            } else if (checkedId == ResourceHelper.getResourceId(tabActivity, "R.id.radio_button_month")) {
                tabHost.setCurrentTabByTag("切换账号");
            }
        }

    }

    /**
     * Configuration changes and activity results are not handled.
     */
    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}

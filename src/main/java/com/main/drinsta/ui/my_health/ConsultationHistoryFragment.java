/*
 * Loads the patient's consultation history from the server one page at a time into a list. Loading
 * starts once the refresh layout runs its posted task. It continues through endless scroll, a pull
 * from the bottom, snackbar retry and restored connectivity. Every path goes through getData,
 * which lets only one request run at a time and sends the current offSet as the page number.
 * Success appends rows, advances offSet and switches between the list and an empty message.
 * Failure shows a dialog, with a logout route for code 412. The schedule button opens
 * ProviderTypeFragment.
 */
package com.main.drinsta.ui.my_health;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.main.drinsta.DoctorInstaApplication;
import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.AppUtils;
import com.main.drinsta.data.datamanager.DataStorage;
import com.main.drinsta.data.model.my_health.visit_history.MyVisitHistoryDataHelper;
import com.main.drinsta.data.model.my_health.visit_history.ResponseMyVisitHistory;
import com.main.drinsta.data.network.ConnectivityInfo;
import com.main.drinsta.data.network.contoller.MyVisitHistoryController;
import com.main.drinsta.data.network.listeners.DialogListener;
import com.main.drinsta.data.network.listeners.EndlessRecyclerOnScrollListener;
import com.main.drinsta.data.network.listeners.OnMyVisitHistoryListener;
import com.main.drinsta.data.network.listeners.SnackBarListener;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.utils.LocalManager;
import com.main.drinsta.utils.helpers.DialogHelper;
import com.main.drinsta.utils.helpers.SnackBarHelper;
import com.main.drinsta.utils.pull_to_refresh.SwipyRefreshLayout;
import com.main.drinsta.utils.pull_to_refresh.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class ConsultationHistoryFragment extends DoctorInstaFragment implements DialogListener, SnackBarListener, OnMyVisitHistoryListener, View.OnClickListener,
        SwipyRefreshLayout.OnRefreshListener {
    private ConsultationHistoryAdapter mAdapter;
    /**
     * Rows build up across pages. The same list object is handed to the adapter in
     * setRecyclerView.
     */
    private ArrayList<MyVisitHistoryDataHelper> visitHistoryDataHelperArrayList;
    private RecyclerView recyclerView;
    private Button bt_schedule;
    private LinearLayout llTxtEmpty;
    /**
     * Page number sent to the server. It starts at 1 and grows by one after each successful
     * response, so after two successful loads the next request sends "3".
     */
    private int offSet = 1;
    /**
     * True while a request is in flight. Both result callbacks clear it.
     */
    private boolean requesting;
    private RelativeLayout coordinatorLayout;
    private SwipyRefreshLayout swipeRefreshLayout;
    private View view;

    /**
     * Runs once per fragment instance, unlike onCreateView. So a rebuilt view keeps the rows and
     * offSet already loaded, and its first fetch asks for the next page rather than page 1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        visitHistoryDataHelperArrayList = new ArrayList<MyVisitHistoryDataHelper>();
        visitHistoryDataHelperArrayList.clear();
        offSet = 1;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findViews must run first, because the next two methods use the views it stores in
        // fields.
        view = inflater.inflate(R.layout.fragment_consultation_history, container, false);
        findViews();
        setRecyclerView();
        setSwipeRefreshLayout();
        return view;
    }

    private void findViews() {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        if (getDoctorInstaActivity() != null) {
            getDoctorInstaActivity().setSupportActionBar(toolbar);
        }
        swipeRefreshLayout = view.findViewById(R.id.ll_fragment_visit_history_coordinate_layout);
        coordinatorLayout = view.findViewById(R.id.rl_coordinatorLayout);
        TextView tvTxtEmpty = view.findViewById(R.id.tv_fragment_visit_history_txtEmpty);
        tvTxtEmpty.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));
        tvTxtEmpty.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.no_consult_history_text));
        llTxtEmpty = view.findViewById(R.id.ll_fragment_visit_history_txtEmpty);
        bt_schedule = view.findViewById(R.id.bt_fragment_visit_history_schedule_appointment);
        bt_schedule.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.schedule_appointment));
        bt_schedule.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.rv_fragment_visit_history_recycler_view);
    }

    /**
     * Setting up recycler view
     */
    private void setRecyclerView() {
        mAdapter = new ConsultationHistoryAdapter(getDoctorInstaActivity(), visitHistoryDataHelperArrayList);
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getDoctorInstaActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // The listener's page number is ignored; which page is fetched depends only on offSet.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                getData();
            }
        });
    }

    /**
     * Setting up swipe to refresh layout
     */
    private void setSwipeRefreshLayout() {
        // With the BOTTOM direction, a pull at the end of the list calls onRefresh, which loads
        // the next page instead of reloading.
        swipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        // The first load is deferred to a posted task, so the spinner is set after the layout is
        // ready.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getData();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Get Data From server
     */
    public void getData() {
        // When offline, the spinner is stopped and a snackbar offers a retry through
        // onRetryClickedFromSnackBar. requesting is left unchanged.
        if (ConnectivityInfo.isConnected(getDoctorInstaActivity())) {
            // Drops duplicate triggers from scroll, pull, retry or reconnect while a page is still
            // loading.
            if (requesting)
                return;
            requesting = true;
            swipeRefreshLayout.setRefreshing(true);
            new MyVisitHistoryController(getDoctorInstaActivity(), this)
                    .GetVisitHistoryList(DataStorage.getAuthToken(getDoctorInstaActivity()),
                            DataStorage.getToken(getDoctorInstaActivity()),
                            DataStorage.getPatientId(getDoctorInstaActivity()), String.valueOf(offSet));
        } else {
            swipeRefreshLayout.setRefreshing(false);
            SnackBarHelper.showSnackBar(getDoctorInstaActivity(), this, coordinatorLayout);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the soft keyboard hidden on this screen.
        getDoctorInstaActivity().getWindow().setSoftInputMode(
                android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDoctorInstaActivity() != null) {
            getDoctorInstaActivity().updateTitle(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(),R.string.consultation_history));
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        getData();
    }

    @Override
    public void onPositiveClickedLogoutFromDialog() {
        AppUtils.logout(getDoctorInstaActivity());
    }

    @Override
    public void onPositiveClickedFromDialog() {

    }

    @Override
    public void onRetryClickedFromSnackBar() {
        getData();
    }

    @Override
    public void onMyVisitHistorySuccessful(ResponseMyVisitHistory responseMyVisitHistory) {
        // The flag is cleared before the attachment check, so loading can resume even if this
        // response arrives while the fragment is detached.
        requesting = false;
        try {
            if (!isAdded() || getDoctorInstaActivity() == null) {
                return;
            }
            offSet++;
            visitHistoryDataHelperArrayList.addAll(responseMyVisitHistory.getDATA());
            mAdapter.setDiagnosticLabText(responseMyVisitHistory.getDiagnosticLabText());
            // The check covers the whole list built so far. An empty later page keeps earlier rows
            // visible, and the empty message shows only when nothing has been loaded.
            if (!visitHistoryDataHelperArrayList.isEmpty()) {
                recyclerView.setVisibility(View.VISIBLE);
                llTxtEmpty.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                mAdapter.notifyDataSetChanged();
            } else {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setVisibility(View.GONE);
                llTxtEmpty.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception ignored) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onMyVisitHistoryFailed(com.main.drinsta.utils.Error error) {
        requesting = false;
        swipeRefreshLayout.setRefreshing(false);
        // Code 412 shows a dialog with this fragment as its listener. Its positive action reaches
        // onPositiveClickedLogoutFromDialog, which logs the user out.
        if (error.getCode() == 412) {
            DialogHelper.showDialog(getDoctorInstaActivity(), this,
                    LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.sorry),
                    LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.token_error_message),
                    LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.ok),
                    "",
                    "logout");
        } else {
            // Other errors show the server's message, with no listener attached.
            DialogHelper.showDialog(getDoctorInstaActivity(), null,
                    LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.sorry),
                    error.getMessage(),
                    LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.ok),
                    "",
                    "");
        }
    }

    @Override
    public void connected() {
        // When connectivity comes back, the next page is fetched before the base class handles the
        // event.
        getData();
        super.connected();
    }

    @Override
    public void onClick(View v) {
        // Only the schedule button does anything here; it pushes ProviderTypeFragment when the
        // activity is present.
        if (v.equals(bt_schedule)) {
            if (getDoctorInstaActivity() != null)
                getDoctorInstaActivity().switchFragment(new ProviderTypeFragment(), true);
        }

    }
}

/*
 * Shows the doctors offered for one specialty code and lets the user filter them and open one
 * doctor's details. The code comes from the fragment arguments and picks the header text. It is
 * also sent with a fixed second value to SearchByDoctorController, which reports back through the
 * OnSearchByDoctorListener callbacks. Pull-to-refresh, the snackbar retry, a restored connection
 * and the cancel-search button all start the same reload through getData(). A successful response
 * replaces the shared list, switches between the list and an empty message, and hands the new list
 * to the adapter.
 */
package com.main.drinsta.ui.home.speciality;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.main.drinsta.DoctorInstaApplication;
import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.AppUtils;
import com.main.drinsta.data.model.home.search_by_doctor.ResponseSearchByDoctor;
import com.main.drinsta.data.model.home.search_by_doctor.SearchByDoctorDataHelper;
import com.main.drinsta.data.network.ConnectivityInfo;
import com.main.drinsta.data.network.contoller.SearchByDoctorController;
import com.main.drinsta.data.network.listeners.ClickListener;
import com.main.drinsta.data.network.listeners.DialogListener;
import com.main.drinsta.data.network.listeners.OnSearchByDoctorListener;
import com.main.drinsta.data.network.listeners.RecyclerTouchListener;
import com.main.drinsta.data.network.listeners.SnackBarListener;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.ui.home.DoctorDetailsFragment;
import com.main.drinsta.utils.LocalManager;
import com.main.drinsta.utils.helpers.CustomThreeMessageDialogHelper;
import com.main.drinsta.utils.helpers.DialogHelper;
import com.main.drinsta.utils.helpers.ProgressHelper;
import com.main.drinsta.utils.helpers.SnackBarHelper;
import com.main.drinsta.utils.pull_to_refresh.SwipyRefreshLayout;
import com.main.drinsta.utils.pull_to_refresh.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Locale;

public class SearchByDoctorFragment extends DoctorInstaFragment
        implements OnSearchByDoctorListener,
        DialogListener,
        SnackBarListener,
        View.OnClickListener {


    /**
     * Backing list for the adapter and for item clicks. It is the same instance given to the
     * adapter at creation, until a successful response replaces the reference with the response's
     * list.
     */
    private ArrayList<SearchByDoctorDataHelper> searchByDoctorArrayList;
    private LinearLayout coordinatorLayout;
    private SearchByDoctorAdapter mAdapter;
    private SwipyRefreshLayout swipyRefreshLayout;
    private ImageView iv_cancelSearch;
    private EditText inputSearch;
    public RecyclerView recyclerView;
    public TextView tv_listEmpty, tv_specialist_title;
    private Toolbar toolbar;
    /**
     * Specialty code read from the arguments; it defaults to "0" and is passed unchanged to the
     * controller and to DoctorDetailsFragment.
     */
    String specialist = "0";

    /**
     * Passed as the second argument of every doctor-list request; this class never assigns it, so
     * it stays 0.
     */
    private int MeetOurDoctor=0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater,
                             @Nullable ViewGroup viewGroup,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the parent, as the fragment framework attaches the
        // returned view itself.
        View view = layoutInflater.inflate(R.layout.fragment_search_by_doctor, viewGroup, false);


        iv_cancelSearch = view.findViewById(R.id.iv_fragment_search_by_doctor_cancelSearch);
        swipyRefreshLayout = view.findViewById(R.id.swiperefresh);
        tv_specialist_title = view.findViewById(R.id.tv_fragment_search_by_doctor_title);
        tv_listEmpty = view.findViewById(R.id.tv_fragment_search_by_doctor_listEmpty);
        tv_listEmpty.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.search_by_doctor_no_doctor_available));

        toolbar = view.findViewById(R.id.toolbar);
        if (getDoctorInstaActivity() != null) {
            getDoctorInstaActivity().setSupportActionBar(toolbar);
        }

        // getArguments() must be non-null here, so the fragment has to be created with a Bundle.
        // An absent "specialist" key yields "0", which matches no branch below and leaves the
        // layout's title unchanged.
        specialist = getArguments().getString("specialist", "0");
        // Codes "1" to "10" each pick one localized title. For example "3" sets the Diet title.
        // Any other value keeps whatever title the layout declares.
        if (specialist.equals("1"))
        {
            tv_specialist_title.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.search_by_doctor_specialist_medical));
        }

        else if (specialist.equals("2"))
        {
            tv_specialist_title.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.search_by_doctor_specialist_Pediatric));
        }

        else if (specialist.equals("3"))
        {
            tv_specialist_title.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.search_by_doctor_specialist_Diet));
        }

        else if (specialist.equals("4"))
        {
            tv_specialist_title.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.search_by_doctor_specialist_psychology));
        }

        else if (specialist.equals("5"))
        {
            tv_specialist_title.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.search_by_doctor_specialist_Sexology));
        }

        else if (specialist.equals("6"))
        {
            tv_specialist_title.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.search_by_doctor_specialist_Dermatology));
        }

        else if (specialist.equals("7"))
        {
            tv_specialist_title.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.search_by_doctor_specialist_Gynaecology));
        }

        else if (specialist.equals("8"))
        {
            tv_specialist_title.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.search_by_doctor_specialist_Diabetes));
        }

        else if (specialist.equals("9"))
        {
            tv_specialist_title.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.search_by_doctor_specialist_homeopathy));
        }

        else if (specialist.equalsIgnoreCase("10"))
        {
            tv_specialist_title.setText(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.search_by_doctor_specialist_psychiatry));
        }

        inputSearch = view.findViewById(R.id.et_fragment_search_by_doctor_inputSearch);
        inputSearch.setHint(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.search_by_doctor_edit_text_hint));
        coordinatorLayout = view.findViewById(R.id.ll_fragment_search_by_doctor);


        // Starts empty so the adapter can be built before any data arrives; onActivityCreated
        // triggers the first load.
        searchByDoctorArrayList = new ArrayList<>();
        recyclerView = view.findViewById(R.id.rv_fragment_search_by_doctor_recycler_view);
        mAdapter = new SearchByDoctorAdapter(getDoctorInstaActivity(), searchByDoctorArrayList, this);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getDoctorInstaActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);


        // Taps go through a touch listener rather than the adapter, so the position indexes
        // searchByDoctorArrayList directly.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getDoctorInstaActivity(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Hides the keyboard before navigating so it does not stay open over the details
                // screen.
                AppUtils.HideSoftKeyBoard(getDoctorInstaActivity());
                String DoctorId = searchByDoctorArrayList.get(position).getDOCTORID();
                String nextSlot = searchByDoctorArrayList.get(position).getNEXTSLOT();

                Bundle bundle = new Bundle();
                bundle.putString("specialist", specialist);
                bundle.putString("doctorId", DoctorId);
                bundle.putString("appointmentType","1");
                // TextUtils.isEmpty is true for both null and "", so a doctor with no next slot
                // opens with isDoctorAvailable false, and any non-empty slot string gives true.
                if (TextUtils.isEmpty(nextSlot)){
                    bundle.putBoolean("isDoctorAvailable",false);
                }else {
                    bundle.putBoolean("isDoctorAvailable",true);
                }

                if (getDoctorInstaActivity() != null) {
                    getDoctorInstaActivity().switchFragment(new DoctorDetailsFragment(), true, bundle);
                }

                // Clearing the query fires afterTextChanged, which calls the adapter's filter with
                // an empty string.
                inputSearch.setText("");
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query is lowercased with the device locale and then trimmed, so "  Heart "
                // reaches the adapter as "heart".
                String text = inputSearch.getText().toString().toLowerCase(Locale.getDefault());
                mAdapter.filter(text.trim());


            }
        });

        iv_cancelSearch.setOnClickListener(this);

        tv_listEmpty.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));
        tv_specialist_title.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()), Typeface.BOLD);
        inputSearch.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()));

        // Must run after swipyRefreshLayout is assigned above, because the setup dereferences it
        // without a null check.
        setSwipeRefreshLayout();

        return view;
    }

    private void setSwipeRefreshLayout() {
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        // Only pulling down from the top is enabled. Each pull reloads the whole list from the
        // server rather than paging.
        swipyRefreshLayout.setOnRefreshListener(direction -> getData());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDoctorInstaActivity() != null) {
            // Title is set on every resume so it is restored when returning from
            // DoctorDetailsFragment.
            getDoctorInstaActivity().updateTitle(LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.search_by_doctor_toolbar_title));
        }

    }

    /**
     * Offline, the spinner is stopped here because no callback will arrive to stop it, and the
     * snackbar's retry leads back through onRetryClickedFromSnackBar. Online, a new controller is
     * built per call and the spinner is cleared in whichever result callback fires.
     */
    public void getData() {
        if (ConnectivityInfo.isConnected(getDoctorInstaActivity())) {
            new SearchByDoctorController(getDoctorInstaActivity(), this)
                    .getAvailableDoctorList(specialist,MeetOurDoctor);
        } else {
            if (swipyRefreshLayout != null) {
                swipyRefreshLayout.setRefreshing(false);
            }
            SnackBarHelper.showSnackBar(getDoctorInstaActivity(), this, coordinatorLayout);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (swipyRefreshLayout != null) {
            // Posting defers the spinner and the request until the layout has been attached, so
            // setRefreshing(true) takes visible effect.
            swipyRefreshLayout.post(() -> {
                swipyRefreshLayout.setRefreshing(true);
                getData();
            });

        }

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any dialogs this screen may have opened so they are not left showing after the
        // fragment is destroyed.
        CustomThreeMessageDialogHelper.hideCustomThreeMessageDialog();
        ProgressHelper.hideProgressDialog();
        DialogHelper.hideDialog();
    }

    @Override
    public void onSearchByDoctorSuccessful(ResponseSearchByDoctor response) {
        if (swipyRefreshLayout != null) {
            swipyRefreshLayout.setRefreshing(false);
        }
        // Clears the old list and notifies while the adapter still holds it, before the field is
        // pointed at the response data.
        searchByDoctorArrayList.clear();
        mAdapter.notifyDataSetChanged();

        searchByDoctorArrayList = response.getDATA();
        // An empty result hides the RecyclerView and shows the "no doctor available" text; one or
        // more doctors reverses that.
        if (searchByDoctorArrayList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            tv_listEmpty.setVisibility(View.GONE);
        }
        else {
        recyclerView.setVisibility(View.GONE);
         tv_listEmpty.setVisibility(View.VISIBLE);
        }
        // Gives the adapter the new list so its contents match searchByDoctorArrayList, which item
        // clicks read by position.
        mAdapter.updateList(searchByDoctorArrayList, this);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchByDoctorFailed(com.main.drinsta.utils.Error error) {
        if (swipyRefreshLayout != null) {
            swipyRefreshLayout.setRefreshing(false);
        }
        // Stops after clearing the spinner if the fragment is detached, since the dialogs need an
        // activity.
        if (getDoctorInstaActivity() == null) {
            return;

        }

        // Code 412 shows the token error dialog with this fragment as listener and the "logout"
        // tag, so its OK button reaches onPositiveClickedLogoutFromDialog. Every other error shows
        // the server message with no listener, so OK only closes the dialog.
        if (error.getCode() == 412) {
            DialogHelper.showDialog(getDoctorInstaActivity(), this, LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.error),
                    LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.token_error_message), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.ok), "", "logout");
        } else {
            DialogHelper.showDialog(getDoctorInstaActivity(), null, LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.error),
                    error.getMessage(), LocalManager.Companion.getConvertedString(getDoctorInstaActivity(), R.string.ok), "", "");
        }
    }

    @Override
    public void onPositiveClickedFromDialog() {

    }

    @Override
    public void onPositiveClickedLogoutFromDialog() {
        // Reached only from the 412 dialog.
        AppUtils.logout(getDoctorInstaActivity());
    }

    @Override
    public void onRetryClickedFromSnackBar() {
        if (swipyRefreshLayout != null) {
            // Same deferred spinner-then-load sequence as the first load, used for the snackbar
            // retry.
            swipyRefreshLayout.post(() -> {
                swipyRefreshLayout.setRefreshing(true);
                getData();
            });
        }
    }

    @Override
    public void connected() {
        if (swipyRefreshLayout != null) {
            // Reloads when connectivity returns, then lets the base class run its own handling.
            swipyRefreshLayout.post(() -> {
                swipyRefreshLayout.setRefreshing(true);
                getData();
            });
        }
        super.connected();
    }


    @Override
    public void onClick(View view) {

        // The cancel icon resets the query, which refilters with an empty string, then hides the
        // keyboard and fetches a fresh list.
        if (view == iv_cancelSearch) {
            inputSearch.setText("");
            AppUtils.HideSoftKeyBoard(getDoctorInstaActivity());

            if (swipyRefreshLayout != null) {
                swipyRefreshLayout.post(() -> {
                    swipyRefreshLayout.setRefreshing(true);
                    getData();
                });
            }
        }
    }

}

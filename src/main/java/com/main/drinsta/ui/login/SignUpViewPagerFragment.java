/*
 * Shows a two-page pager with a login page and a register page. Each page has a tab whose title is
 * bold when selected and normal otherwise. onCreateView inflates the layout, installs the toolbar,
 * builds the pager and then links the tab strip to it. setupViewPager must run before
 * setUpTabLayout because the tabs are built from the adapter's page titles. If the activity's
 * branch model has a non-empty promo code, the register page opens first. Permission results are
 * passed on to the register page, and public static fields expose the pager and a set of strings
 * to other classes.
 */
package com.main.drinsta.ui.login;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.main.drinsta.DoctorInstaApplication;
import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.AppUtils;
import com.main.drinsta.data.datamanager.Tracer;
import com.main.drinsta.ui.DoctorInstaFragment;
import com.main.drinsta.utils.helpers.CustomThreeMessageDialogHelper;
import com.main.drinsta.utils.helpers.DialogHelper;
import com.main.drinsta.utils.helpers.ProgressHelper;

import java.util.ArrayList;
import java.util.List;

public class SignUpViewPagerFragment extends DoctorInstaFragment implements View.OnClickListener {
    private TabLayout tabLayout;
    /**
     * Static, so it outlives any one instance of this fragment. The adapter constructor registers
     * its page listener on this field rather than on a parameter.
     */
    public static ViewPager viewPager;
    private RegisterFragment registerFragment;
    /**
     * These strings start empty and are never written in this class. Being static, a value set
     * elsewhere stays for later instances too.
     */
    public static String slotDate = "";
    public static String timeSlot = "";
    public static String doctorId = "";
    public static String id = "";
    public static String type = "";
    public static String bookingType = "";
    public static String followUp = "";
    public static String followUpSchId = "";

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        //no call for super().
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up_view_pager, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // The inflated toolbar becomes the activity's action bar. The up arrow is then turned off
        // whenever an action bar is present.
        getDoctorInstaActivity().setSupportActionBar(toolbar);
        if (getDoctorInstaActivity().getSupportActionBar() != null) {
            getDoctorInstaActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        // Must be assigned before setupViewPager, because ViewPagerAdapter's constructor reads
        // this static field to add itself as a page listener.
        viewPager = view.findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = view.findViewById(R.id.tabs);
        setUpTabLayout();
        return view;
    }

    /**
     * Page order defines the indexes used everywhere else: 0 is login and 1 is register.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new LoginFragment(), getString(R.string.login));
        // a view made again keeps the pages already in the child fragment manager
        if (this.registerFragment == null)
            this.registerFragment = new RegisterFragment();
        adapter.addFragment(registerFragment, getString(R.string.register));
        viewPager.setAdapter(adapter);
        // Each link in the chain is null-checked. Only a non-empty promo code jumps to index 1,
        // the register page; otherwise the pager stays on login.
        if (getDoctorInstaActivity() != null && getDoctorInstaActivity().getBranchModel() != null &&
                !TextUtils.isEmpty(getDoctorInstaActivity().getBranchModel().getPromoCode())) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Reaches into TabLayout's internal views. Child 0 is the tab strip, each tab is a
     * LinearLayout, and that layout's child at index 1 is the title TextView. A different
     * hierarchy would throw ClassCastException or NullPointerException in these unguarded lines.
     */
    private void setUpTabLayout() {
        tabLayout.setupWithViewPager(viewPager);
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        LinearLayout vgTab = (LinearLayout) vg.getChildAt(0);
        TextView tv = (TextView) vgTab.getChildAt(1);
        // The starting style follows the current page. After the promo jump the current item is 1,
        // so this login title is NORMAL and the register title below is BOLD.
        tv.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()), viewPager.getCurrentItem() == 0 ? Typeface.BOLD : Typeface.NORMAL);
        tv.setTextSize(14);
        vg = (ViewGroup) tabLayout.getChildAt(0);
        vgTab = (LinearLayout) vg.getChildAt(1);
        tv = (TextView) vgTab.getChildAt(1);
        tv.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()), viewPager.getCurrentItem() == 1 ? Typeface.BOLD : Typeface.NORMAL);
        tv.setTextSize(14);
        // Keeps the styling in step after taps or swipes: the newly selected tab goes bold and the
        // one left goes normal. Any failure here is only logged, so the screen does not crash.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                    LinearLayout vgTab = (LinearLayout) vg.getChildAt(tab.getPosition());
                    TextView tv = (TextView) vgTab.getChildAt(1);
                    tv.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()),
                            Typeface.BOLD);
                    tv.setTextSize(14);
                } catch (Exception e) {
                    Tracer.error(e);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                try {
                    ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                    LinearLayout vgTab = (LinearLayout) vg.getChildAt(tab.getPosition());
                    TextView tv = (TextView) vgTab.getChildAt(1);
                    tv.setTypeface(DoctorInstaApplication.getTypeface(getDoctorInstaActivity()),
                            Typeface.NORMAL);
                    tv.setTextSize(14);
                } catch (Exception e) {
                    Tracer.error(e);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


    @Override
    public void onDestroyView() {
        // Hides the keyboard while the activity is still reachable, before the views go away.
        AppUtils.HideSoftKeyBoard(getDoctorInstaActivity());
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the keyboard and any dialog or progress indicator opened through these
        // helpers, so none stays on screen after this fragment is gone.
        AppUtils.HideSoftKeyBoard(getDoctorInstaActivity());
        CustomThreeMessageDialogHelper.hideCustomThreeMessageDialog();
        ProgressHelper.hideProgressDialog();
        DialogHelper.hideDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode) {
        super.onRequestPermissionsResult(requestCode);
        // Skipped while the register page has not been created yet.
        if (registerFragment != null)
            registerFragment.onRequestPermissionsResult(requestCode);
    }

    //adapter class for viewPager

    private class ViewPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        /**
         * The two lists run in parallel, so index i of each describes the same page. addFragment
         * always appends to both, keeping them the same length for getItem and getPageTitle.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
            viewPager.addOnPageChangeListener(this);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Any page change hides the keyboard, so the keyboard from one form's fields does not
            // stay over the other page.
            AppUtils.HideSoftKeyBoard(getDoctorInstaActivity());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}

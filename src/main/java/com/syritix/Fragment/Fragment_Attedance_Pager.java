/*
 * Shows the attendance screen as a ViewPager holding a single page, a new
 * Fragment_Subject_Attedance, and sets the activity title. The host must be a HomeActivity, and
 * onAttach stores it before the view is built.
 */
package com.syritix.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syritix.HomeActivity;
import com.syritix.app.R;

/**
 * The attendance screen: a pager whose page is the subject-wise attendance calendar.
 */
public class Fragment_Attedance_Pager extends Fragment {
    private HomeActivity aContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attedance_pager, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.attendance_pager);
        // The pager uses the child fragment manager because its page is nested inside this
        // fragment. FragmentPagerAdapter calls getItem only when that manager has no fragment for
        // the position yet.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return new Fragment_Subject_Attedance();
            }

            @Override
            public int getCount() {
                // There is one page, so position is always 0 and there is nothing to swipe to.
                return 1;
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        aContext.setActionBarTitle(getResources().getString(R.string.Attendance));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof HomeActivity) {
            aContext = (HomeActivity) activity;
        } else {
            throw new ClassCastException();
        }
    }
}

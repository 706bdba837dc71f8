/*
 * Hosts a four-page ViewPager whose fragments FragmentPagerAdapter creates on demand. The page
 * count and tab titles both come from the titles array. Adding a page therefore means extending
 * that array and the switch in getItem together, or getPageTitle and getItem fall out of step.
 */
package com.drasanex.pushup.workout.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.drasanex.pushup.workout.R;
import com.drasanex.pushup.workout.ui.fragments.RecordFragment;
import com.drasanex.pushup.workout.ui.fragments.ScheduleFragment;
import com.drasanex.pushup.workout.ui.fragments.SettingFragment;
import com.drasanex.pushup.workout.ui.fragments.TrainingLevelFragment;

/**
 * Pages: 0 training levels, 1 schedule, 2 record, 3 settings. Opens on the page_number extra.
 */
public class TrainingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_training));

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager_training);
        viewPager.setAdapter(new TrainingPagerAdapter(getSupportFragmentManager()));
        // A missing extra gives 0, the training page; ViewPager clamps a number past the last page
        // to the last page.
        viewPager.setCurrentItem(getIntent().getIntExtra("page_number", 0));
    }

    private class TrainingPagerAdapter extends FragmentPagerAdapter {
        private final int[] titles = {R.string.training, R.string.schedule, R.string.record, R.string.setting};

        TrainingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 1:
                    return new ScheduleFragment();
                case 2:
                    return new RecordFragment();
                case 3:
                    return new SettingFragment();
                // Position 0 lands here, and so does any position outside 1 to 3.
                default:
                    return new TrainingLevelFragment();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titles[position]);
        }
    }
}

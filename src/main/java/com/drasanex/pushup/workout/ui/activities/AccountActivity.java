/*
 * Chooses the first fragment from the HAS_ACCOUNT flag, then listens for four action strings sent
 * by the account fragments. Show and cancel set the information title, and edit sets the edit
 * title. Delete clears every fragment and adds a fresh create form. The receiver is registered in
 * onCreate and unregistered in onDestroy, so it lives as long as the activity.
 */
package com.drasanex.pushup.workout.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.drasanex.pushup.workout.R;
import com.drasanex.pushup.workout.ui.fragments.CreateAccountFragment;
import com.drasanex.pushup.workout.ui.fragments.InformationFragment;
import com.drasanex.pushup.workout.utils.PreferenceUtils;

/**
 * Shows the saved account, or the form to create one. The fragments swap each other in and tell
 * this activity through broadcasts, which keep the title in step; after a delete it shows the
 * create form again.
 */
public class AccountActivity extends AppCompatActivity {
    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_account));

        // HAS_ACCOUNT reads false when it was never saved, so a first start shows the create form.
        if (PreferenceUtils.getBooleanPreference("HAS_ACCOUNT", this)) {
            setTitle(R.string.information);
            // replace, not add, so any fragment already in the container is taken out before the
            // information view goes in.
            getSupportFragmentManager().beginTransaction().replace(R.id.account_container, new InformationFragment()).commit();
        } else {
            showCreateAccount();
        }

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only these four actions pass the filter, so getAction is never null here; the
                // switch itself ignores any other value.
                switch (intent.getAction()) {
                    case "com.receiver.show.information":
                    case "com.receiver.cancel.edit":
                        setTitle(R.string.information);
                        break;
                    case "com.receiver.edit.information":
                        setTitle(R.string.edit_account);
                        break;
                    case "com.receiver.delete.account":
                        showCreateAccount();
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter("com.receiver.show.information");
        filter.addAction("com.receiver.edit.information");
        filter.addAction("com.receiver.cancel.edit");
        filter.addAction("com.receiver.delete.account");
        registerReceiver(mReceiver, filter);
    }

    /**
     * The account fragments nest inside each other's views, so all of them go before the new form.
     */
    private void showCreateAccount() {
        setTitle(R.string.create_account);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            ft.remove(fragment);
        }
        // add rather than replace, because the loop has already removed everything. The removals
        // and the new form commit together in one transaction.
        ft.add(R.id.account_container, new CreateAccountFragment()).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(mReceiver);
    }
}

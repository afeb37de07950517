/*
 * Crash-demo screen: a ListView shows five exception names, and tapping row n runs case n of the
 * switch below, each case provoking or reporting a different failure. The rows rely on crashNames
 * order matching the case numbers, so reordering the names means reordering the cases.
 */
package com.mm.main.app.activity.storefront.temp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.storage.AppLogger;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class DemoCrashActivity extends BaseActivity {

    @BindView(R.id.crashLv) ListView crashLV;

    ArrayAdapter<String> adapter;
    List<String> crashNames = new ArrayList<String>();
    /**
     * This activity typed as Activity; checkCastCrash casts it to DemoActivity.
     */
    Activity hostActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_crash_layout);

        hostActivity = this;
        setUnbinder(ButterKnife.bind(this));

        crashNames.add("NullPointerException");
        crashNames.add("ArrayIndexOutOfBoundsException");
        crashNames.add("ClassCastException");
        crashNames.add("IllegalStateException");
        crashNames.add("ActivityNotFoundException");
        // ArrayAdapter keeps the crashNames list itself as its data, so changing the list changes
        // the adapter's contents.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, crashNames);

        crashLV.setAdapter(adapter);
        crashLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) throws RuntimeException {
                VdsAgent.onItemClick(this, parent, view, position, id);
                CodeInjectPluginAgent.onItemClick(this, parent, view, position, id);
                switch(position){
                    case 0:
                        triggerNpe();
                        break;
                    case 1:
                        relaunchWithCrashFlag();
                        break;
                    case 2:
                        checkCastCrash();
                        break;
                    case 3:
                        addCrashEntry();
                        break;
                    case 4:
                        launchTestCrashIntent();
                    default:
                        break;
                }
            }
        });
    }

    private void triggerNpe(){
        try {
            Integer npe = null;
            // Unboxing the null Integer throws NullPointerException, which is caught and passed to
            // AppLogger.reportException, so this row does not end the app.
            int i = npe;
        } catch (Exception e) {
            AppLogger.reportException("TestTag", e, "TestMessage");
        }
    }

    /**
     * Opens DemoActivity with demo_crash set, which throws in its onCreate, and finishes this
     * screen.
     */
    private void relaunchWithCrashFlag() throws RuntimeException {
        Intent intent = new Intent(this, DemoActivity.class);
        intent.putExtra("demo_crash", true);
        startActivity(intent);
        finish();
    }

    private void checkCastCrash(){
        // hostActivity is a DemoCrashActivity, so this cast throws ClassCastException.
        DemoActivity demoActivity = (DemoActivity) hostActivity;
    }

    private void addCrashEntry(){
        // Adds a row without notifying the adapter; ListView throws IllegalStateException when
        // layout finds the adapter's count changed without a notification.
        crashNames.add("hahaha crash");
    }

    private void launchTestCrashIntent(){
        Intent intent = new Intent();
        intent.setAction("com.testcrash.app.TEST");
        // startActivity throws ActivityNotFoundException when no installed activity handles this
        // action.
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        crashLV.setAdapter(null);
        super.onDestroy();
    }
}

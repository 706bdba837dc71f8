/*
 * Shows a line chart of push-up reps per day from DBManager next to a running average, or a
 * no-data message when the database returns no list. setUpChartData builds both series and the
 * total-reps label. It runs when the view is created and again whenever a broadcast with action
 * "com.update.chart" arrives. The receiver is built in onCreateView and registered on the
 * application context between onResume and onPause, so onCreateView must run before onResume.
 */
package com.drasanex.pushup.workout.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.drasanex.pushup.workout.R;
import com.drasanex.pushup.workout.customs.MyValueFormatter;
import com.drasanex.pushup.workout.databases.DBManager;

import java.util.ArrayList;

public class RecordFragment extends Fragment {

    /**
     * Application context, kept so that onResume registers the receiver and onPause removes it
     * through the same context.
     */
    private Context mContext;
    private LinearLayout chartLayout;
    private LineChart recordChart;
    private TextView tvDataNull;
    
    private TextView tvTotalRep;

    private BroadcastReceiver mReceiver;
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity().getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_record, container, false);
        
        chartLayout = (LinearLayout) view.findViewById(R.id.chart_layout);
        
        recordChart = (LineChart) view.findViewById(R.id.record_chart);
        tvDataNull = (TextView) view.findViewById(R.id.data_null);
        
        tvTotalRep = (TextView) view.findViewById(R.id.total_rep_record);

        setUpChartData();
        
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the chart-update action triggers a rebuild; the filter set in onResume
                // already limits delivery to this action.
                if (intent.getAction().equals("com.update.chart")) {
                    try {
                        setUpChartData();
                    } catch (NullPointerException e) {
                        chartLayout.setVisibility(View.VISIBLE);
                        tvDataNull.setVisibility(View.GONE);
                        setUpChartData();
                    }
                }
            }
        };
        
        

        return view;
    }

    
    private void setUpChartData() {
        
        ArrayList<Entry> repsEntries = new ArrayList<>();
        
        ArrayList<Entry> avgEntries = new ArrayList<>();
        
        // A null list means there are no records and leads to the no-data branch below; an empty
        // list still shows the chart, just with no points.
        ArrayList<Float> repsArray = DBManager.INSTANCE.getRepPerDay();
        LineData lineData = null;
        if (repsArray != null) {
            // makeAvgArray returns null for an empty list, but then the loop below never reads it.
            ArrayList<Float> avgArray = makeAvgArray(repsArray);
            for (int i = 0; i < repsArray.size(); i++) {
                // Each day's value sits at x index i, the same index as the matching date label
                // from getDateName, so point i of both series lines up with date i.
                repsEntries.add(new Entry(repsArray.get(i), i));
                avgEntries.add(new Entry(avgArray.get(i), i));
            }
            ArrayList<String> datesString = DBManager.INSTANCE.getDateName();
            LineDataSet lineDataSet = new LineDataSet(repsEntries, getString(R.string.push_up_per_day));
            lineDataSet.setColor(mContext.getResources().getColor(R.color.color_yellow));
            lineDataSet.setCircleColor(mContext.getResources().getColor(R.color.color_yellow));
            lineDataSet.setCircleSize(4);
            lineDataSet.setDrawCubic(true);
            lineDataSet.setDrawFilled(true);
            lineDataSet.setLineWidth(2);
            lineDataSet.setValueTextSize(12);
            
            
            LineDataSet lineDataSet2 = new LineDataSet(avgEntries, getString(R.string.avg_rep));
            lineDataSet2.setColor(mContext.getResources().getColor(R.color.color_red));
            lineDataSet2.setLineWidth(2);
            lineDataSet2.setDrawCircles(false);
            
            lineData = new LineData(datesString, lineDataSet);
            lineData.addDataSet(lineDataSet2);
            
            lineData.setValueFormatter(new MyValueFormatter(mContext));
            // Only the daily series shows value labels; the average line is drawn without them or
            // circles.
            lineDataSet2.setDrawValues(false);
        }
        // lineData is set only when repsArray is non-null, so this test comes down to repsArray !=
        // null.
        if (repsArray != null || lineData != null) {
            chartLayout.setVisibility(View.VISIBLE);
            tvDataNull.setVisibility(View.GONE);
            
            // A total of exactly 1 takes the singular rep string; 0 and every larger total take
            // the plural.
            if (DBManager.INSTANCE.getTotalRep() == 1) {
                tvTotalRep.setText(getString(R.string.total_2) + DBManager.INSTANCE.getTotalRep() + "  " + getString(R.string.rep));
            } else {
                tvTotalRep.setText(getString(R.string.total_2) + DBManager.INSTANCE.getTotalRep() + "  " + getString(R.string.reps));
            }
            
            recordChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            recordChart.getXAxis().setTextSize(10);
            recordChart.setPinchZoom(true);
            recordChart.setDescription("");
            // The Y animation replays over 3000 ms each time the data is set, including each
            // refresh from the broadcast.
            recordChart.animateY(3000);
            recordChart.setData(lineData);
        } else {
            chartLayout.setVisibility(View.GONE);
            tvDataNull.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Returns the running mean: element i is the average of the first i+1 values, so [10, 20, 30]
     * gives [10, 15, 20]. Each step re-sums from index 0, so the work grows with the square of the
     * list length. An empty list gives null.
     */
    private ArrayList<Float> makeAvgArray(ArrayList<Float> arrayList) {
        ArrayList<Float> array = null;
        if (arrayList.size() > 0) {
            array = new ArrayList<>();
            for (int i = 0; i < arrayList.size(); i++) {
                float totalRep = 0;
                for (int j = 0; j <= i; j++) {
                    totalRep += arrayList.get(j);
                }
                float avgRep = totalRep / (i + 1);
                array.add(avgRep);
            }
        }
        return array;
    }


    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("com.update.chart");
        // Each resume registers again after the previous pause removed it, so the receiver is
        // active only while the fragment is resumed.
        mContext.registerReceiver(mReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        mContext.unregisterReceiver(mReceiver);
    }
}

/*
 * Sets up the flow statistics screen inside the about-detail activity. initViews sets the
 * navigation title and attaches this fragment as click listener to five views, but onClick acts
 * only on the back and clear-data buttons. Both replace the fragment in the about-detail container
 * with a new AppSettingFragment through BaseFragment.replaceFromLeft.
 */
package com.zendevo.cloudipc.view.subview.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendevo.cloudipc.base.BaseFragment;
import com.ipc.ipcamera.thom.R;

public class FlowStatisticsFragment extends BaseFragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.flowstatistics, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * The three flow rows get this listener too, but their ids fall to the default branch of
     * onClick and nothing happens.
     */
    private void initViews() {
        ((TextView) getActivity().findViewById(R.id.navigate_title)).setText(R.string.flow_statistics);
        getActivity().findViewById(R.id.navigate_title).setSelected(true);
        getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        getActivity().findViewById(R.id.btn_clear_data).setOnClickListener(this);
        getActivity().findViewById(R.id.rl_today_flow).setOnClickListener(this);
        getActivity().findViewById(R.id.rl_current_month_flow).setOnClickListener(this);
        getActivity().findViewById(R.id.rl_history_total_flow).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                // A fresh transaction and a fresh AppSettingFragment are made on each tap.
                replaceFromLeft(getActivity().getSupportFragmentManager().beginTransaction(), R.id.ll_aboutdetailfragmentactivity, new AppSettingFragment());
                return;
            // Takes the same route as the back button, back to AppSettingFragment.
            case R.id.btn_clear_data:
                replaceFromLeft(getActivity().getSupportFragmentManager().beginTransaction(), R.id.ll_aboutdetailfragmentactivity, new AppSettingFragment());
                return;
            default:
                return;
        }
    }
}

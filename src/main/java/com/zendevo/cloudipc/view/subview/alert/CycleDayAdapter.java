/*
 * Lists the seven week days with a check mark per day, backed by checkedDays. The constructor
 * seeds checkedDays from which schedule entries are nonzero. getView draws each row from that
 * array, and onClick flips a row's mark and its checkedDays entry together. Row positions and
 * array indices differ through previousDay, so row 0 uses index 6.
 */
package com.zendevo.cloudipc.view.subview.alert;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendevo.cloudipc.util.CommonUtils;
import com.ipc.ipcamera.thom.R;

import java.util.ArrayList;

public class CycleDayAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Indexed by schedule day, not row position. An entry is true when that day's schedule value
     * was nonzero at construction or the row has since been ticked.
     */
    public boolean[] checkedDays = new boolean[7];

    public ArrayList<String> selectedDays = new ArrayList<String>();

    private String[] weekNames;

    private ImageView checkImage;

    private Context context;

    private boolean hasChanges = false;

    private long[] schedule;

    /**
     * mSchedule must hold at least 7 entries, since indices 0 to 6 are read. selectedDays is
     * replaced with CommonUtils.getTimeRanges's result for the same array.
     */
    public CycleDayAdapter(Context mContext, long[] mSchedule) {
        context = mContext;
        weekNames = context.getResources().getStringArray(R.array.week);
        this.schedule = mSchedule;
        selectedDays = CommonUtils.getTimeRanges(this.schedule);
        for (int i = 0; i < 7; i++) {
            // Looping i over 0 to 6 through previousDay still visits each index exactly once.
            if (schedule[previousDay(i)] == 0) {
                checkedDays[previousDay(i)] = false;
            } else {
                checkedDays[previousDay(i)] = true;
            }
        }
    }

    /**
     * Converts a row position to a schedule index by rotating one step: 0 gives 6, 1 gives 0, 4
     * gives 3. Every read and write of checkedDays goes through this.
     */
    public int previousDay(int position) {
        return position == 0 ? 6 : position - 1;
    }

    @Override
    public int getCount() {
        return 7;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView == null) {
            view = View.inflate(context, R.layout.ada_cycle_plan_list, null);
        } else {
            view = convertView;
        }
        TextView tv_cycle = (TextView) view.findViewById(R.id.tv_ada_cycle);
        tv_cycle.setText(weekNames[position]);
        RelativeLayout rl_victim = (RelativeLayout) view.findViewById(R.id.rl_ada_cycle);
        // The tag encodes the row position so onClick can recover it even after convertView
        // recycling; for example, row 3 gets "rl_ada_cycle_3".
        rl_victim.setTag("rl_ada_cycle_" + position);
        rl_victim.setOnClickListener(this);
        checkImage = (ImageView) view.findViewById(R.id.iv_cycle_check);
        // Visibility is set in both branches because a recycled view may still carry the other
        // state.
        if (!checkedDays[previousDay(position)]) {
            view.findViewById(R.id.iv_cycle_check).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.iv_cycle_check).setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_ada_cycle:
                String tagString = v.findViewById(R.id.rl_ada_cycle).getTag().toString();
                // Parses the digits after the prefix; "rl_ada_cycle_3" gives pos 3, which then
                // flips checkedDays[2].
                int pos = Integer.parseInt(tagString.subSequence(tagString.indexOf("rl_ada_cycle_") + "rl_ada_cycle_".length(),
                        tagString.length()).toString());
                // The row's visible mark decides the direction. The view and checkedDays are
                // toggled together without notifyDataSetChanged, because the visible row already
                // shows the new state.
                if (v.findViewById(R.id.iv_cycle_check).getVisibility() == View.GONE) {
                    v.findViewById(R.id.iv_cycle_check).setVisibility(View.VISIBLE);
                    checkedDays[previousDay(pos)] = true;
                } else if (v.findViewById(R.id.iv_cycle_check).getVisibility() == View.VISIBLE) {
                    v.findViewById(R.id.iv_cycle_check).setVisibility(View.GONE);
                    checkedDays[previousDay(pos)] = false;
                }
                break;

            default:
                break;
        }

    }

}

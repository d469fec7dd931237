/*
 * Shows a month calendar above a list of workout records and keeps the two in step. The presenter
 * gets this fragment as its view and is asked for data on every resume, on each month change and
 * after a record is deleted. The data comes back through loadHistoryComplete, which marks record
 * days on the calendar and fills the list newest day first, or through showEmpty, which shows a
 * single placeholder row. mCalendarListMap is rebuilt on each load; it lets a tap on a calendar
 * day scroll the list to that day's records, and a tap on a record opens its detail dialog.
 */
package com.obrelio.fitness.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrelio.fitness.R;
import com.obrelio.fitness.adapter.CalendarHistoryAdapter;
import com.obrelio.fitness.fragment.dialog.PlanHistoryDetailDialog;
import com.obrelio.fitness.inter.EventListener;
import com.obrelio.fitness.modle.FitnessHistory;
import com.obrelio.fitness.presenter.CalenderPresenter;
import com.obrelio.fitness.view.ICalenderView;
import com.obrelio.fitness.widget.MyRecycleScroll;
import com.obrelio.fitness.widget.calendar.Calendar;
import com.obrelio.fitness.widget.calendar.CalendarLayout;
import com.obrelio.fitness.widget.calendar.CalendarSchemer;
import com.obrelio.fitness.widget.calendar.CalendarView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarFragment extends BaseFragment
        implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, ICalenderView, CalendarView.OnMonthChangeListener, BaseQuickAdapter.OnItemClickListener {

    private TextView mTitle;
    private CalendarView mCalendarView;
    private CalendarLayout mCalendarLayout;
    private LinearLayoutManager mLinearLayoutManager;
    private CalendarHistoryAdapter mAdapter;
    /**
     * Maps an unpadded year+month+day key to a list position. The key is built the same way in
     * onCalendarSelect and loadHistoryComplete, so both must change together. It is cleared in
     * onMonthChange and before the reload that follows a delete.
     */
    private final HashMap<String, Integer> mCalendarListMap = new HashMap<>();

    private CalenderPresenter mPresenter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calendar, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTitle = findViewById(R.id.title);
        mCalendarView = findViewById(R.id.calendarView);
        mCalendarLayout = findViewById(R.id.calendarLayout);

        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnMonthChangeListener(this);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(mAdapter = new CalendarHistoryAdapter());
        mAdapter.addFooterView(View.inflate(getContext(), R.layout.include_default_bottom_footer, null));
        mAdapter.setOnItemClickListener(this);

        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not only the first, so records changed elsewhere appear.
        // mPresenter already exists here because onViewCreated runs initData before the fragment
        // resumes.
        mPresenter.loadCurrentData(mCalendarView.getSelectedCalendar());
    }

    private void initData() {
        mPresenter = new CalenderPresenter(this);

        // The title starts at the current year and month and is updated later by onMonthChange;
        // month 3 of 2024 reads 2024年3月, with no zero padding.
        String year = mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() + "月";
        mTitle.setText(year);

    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Only user taps move the list; selections the calendar makes itself, with isClick false,
        // are ignored.
        if (isClick) {
            // Example: 5 March 2024 gives "202435". Days without records have no entry, so a tap
            // on them does nothing.
            String key = String.valueOf(calendar.getYear()) + calendar.getMonth() + calendar.getDay();
            if (mCalendarListMap.containsKey(key)) {
                Integer targetPosition = mCalendarListMap.get(key);
                if (targetPosition != null) {
                    // Shrinking an expanded calendar gives the list room to show the row it
                    // scrolls to.
                    if (mCalendarLayout.isExpand()) {
                        mCalendarLayout.shrink();
                    }
                    MyRecycleScroll s = new MyRecycleScroll(getContext());
                    s.setTargetPosition(targetPosition);
                    mLinearLayoutManager.startSmoothScroll(s);
                    mAdapter.setSelected(targetPosition);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onYearChange(int year) {

    }

    @Override
    public void loadHistoryComplete(HashMap<String, List<FitnessHistory>> currentData) {
        // The month comes from the calendar's current selection, not from the data, so every key
        // below assumes the loaded data belongs to the selected month.
        Calendar selectedCalendar = mCalendarView.getSelectedCalendar();
        int year = selectedCalendar.getYear();
        int month = selectedCalendar.getMonth();
        String monthStr;
        // Month and day are zero-padded to match keys of the form yyyy-MM-dd; day 5 of March 2024
        // looks up "2024-03-05".
        if (month < 10) {
            monthStr = "0" + month;
        } else {
            monthStr = String.valueOf(month);
        }
        Map<String, Calendar> schemeDateMap = new HashMap<>();
        List<FitnessHistory> newData = new ArrayList<>();
        int i = 0;
        // Counting down from 31 puts the newest day first. i counts rows across all days, so
        // stored positions equal indexes in newData.
        for (int day = 31; day > 0; day--) {
            String dayStr;
            if (day < 10) {
                dayStr = "0" + day;
            } else {
                dayStr = String.valueOf(day);
            }
            String dayKey = year + "-" + monthStr + "-" + dayStr;
            if (currentData.containsKey(dayKey)) {
                // Scheme keys are zero-padded ("20240305"), unlike the unpadded list-map keys
                // built below.
                schemeDateMap.put(year + monthStr + dayStr, CalendarSchemer.getSchemeCalendar(year, month, day, 0xff40db25, "F"));
                List<FitnessHistory> fitnessHistories = currentData.get(dayKey);
                for (FitnessHistory fitnessHistory : fitnessHistories) {
                    newData.add(fitnessHistory);
                    String key = String.valueOf(year) + month + day;
                    // A day with several records writes its key once per record, so the map keeps
                    // that day's last row. Example: two records on 31 March and one on 30 March
                    // give rows 0, 1 and 2, and the map holds "2024331"→1 and "2024330"→2.
                    mCalendarListMap.put(key, i);
                    i++;
                }
            }
        }

        mCalendarView.setSchemeDate(schemeDateMap);
        mAdapter.setNewData(newData);
    }

    @Override
    public void showEmpty() {
        // A single TYPE_EMPTY row replaces the list, and all calendar marks are cleared.
        List<FitnessHistory> newData = new ArrayList<>();
        FitnessHistory fitnessHistory = new FitnessHistory("", "");
        fitnessHistory.type = FitnessHistory.TYPE_EMPTY;
        newData.add(fitnessHistory);
        mCalendarView.setSchemeDate(new HashMap<>());
        mAdapter.setNewData(newData);
    }

    @Override
    public void onMonthChange(int year, int month) {
        // The old month's map and rows are dropped before the load starts, so a tap during the
        // load cannot scroll to a stale position.
        mCalendarListMap.clear();
        mAdapter.setNewData(new ArrayList<>());

        String title = year + "年" + month + "月";
        mTitle.setText(title);

        String monthStr;
        if (month < 10) {
            monthStr = "0" + month;
        } else {
            monthStr = String.valueOf(month);
        }
        // Here the presenter gets a "yyyy-MM" string, for example "2024-03". onResume and the
        // delete callback pass the selected Calendar instead.
        String yearStart = year + "-" + monthStr;
        mPresenter.loadCurrentData(yearStart);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FitnessHistory item = mAdapter.getItem(position);
        // Nothing happens when there is no item at that position, when the fragment is not
        // attached to an activity, or when the record has no planRecordId.
        if (item != null && getActivity() != null && item.planRecordId != null) {
            PlanHistoryDetailDialog.show(getActivity(), item.planRecordId, new EventListener() {
                @Override
                public void onDelete() {
                    // After a delete the positions are stale, so the map is cleared and the
                    // selected month reloaded.
                    mCalendarListMap.clear();
                    mPresenter.loadCurrentData(mCalendarView.getSelectedCalendar());
                }
            });
        }
    }
}

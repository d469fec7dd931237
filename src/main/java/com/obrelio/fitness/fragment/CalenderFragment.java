/*
 * Shows a month calendar above a list of workout histories and links the two. initData and each
 * month change ask CalenderPresenter to load data for the selected calendar. loadHistoryComplete
 * receives that data keyed by date, marks the days that have entries on the calendar, fills the
 * list, and records in mCalendarListMap the list position for each day. Clicking a marked day
 * looks that position up, collapses the calendar if it is expanded, smooth-scrolls the list there
 * and highlights the row.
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
import com.obrelio.fitness.modle.FitnessHistory;
import com.obrelio.fitness.presenter.CalenderPresenter;
import com.obrelio.fitness.view.ICalenderView;
import com.obrelio.fitness.widget.MyRecycleScroll;
import com.obrelio.fitness.widget.calendar.Calendar;
import com.obrelio.fitness.widget.calendar.CalendarLayout;
import com.obrelio.fitness.widget.calendar.CalendarSchemer;
import com.obrelio.fitness.widget.calendar.CalendarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalenderFragment extends BaseFragment implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener, ICalenderView, CalendarView.OnMonthChangeListener {
    private CalendarView mCalendarView;
    private TextView mTitle;
    private CalendarLayout mCalendarLayout;
    private CalendarHistoryAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private CalenderPresenter mPresenter;
    /**
     * Key is year, month and day joined without padding, e.g. 2024-3-5 becomes "202435"; the value
     * is a position in the adapter's list. Filled by loadHistoryComplete and cleared only on month
     * change.
     */
    private final HashMap<String,Integer> mCalendarListMap = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calendar,container,false);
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
        // The manager is kept because onCalendarSelect scrolls through it directly.
        recyclerView.setLayoutManager(mLinearLayoutManager = new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter = new CalendarHistoryAdapter());
        mAdapter.addFooterView(View.inflate(getContext(),R.layout.include_default_bottom_footer,null));
        initData();
    }

    private void initData() {
        mPresenter = new CalenderPresenter(this);
        String title = mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() +"月";
        mTitle.setText(title);
        mPresenter.loadCurrentData(mCalendarView.getSelectedCalendar());

    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        if (isClick){
            // Built in the same unpadded way as the keys in loadHistoryComplete; days without
            // histories have no key, and clicks on them do nothing.
            String dateString = String.valueOf(calendar.getYear()) + calendar.getMonth() + calendar.getDay();
            if (mCalendarListMap.containsKey(dateString)){
                Integer position = mCalendarListMap.get(dateString);
                if (position != null){
                    if (mCalendarLayout.isExpand()){
                        mCalendarLayout.shrink();
                    }
                    final MyRecycleScroll scroll = new MyRecycleScroll(getContext());
                    scroll.setTargetPosition(position);
                    mLinearLayoutManager.startSmoothScroll(scroll);
                    // setSelected takes the same position that was scrolled to;
                    // notifyDataSetChanged rebinds every row so the change in selection is drawn.
                    mAdapter.setSelected(position);
                    mAdapter.notifyDataSetChanged();

                }
            }
        }
    }

    @Override
    public void loadHistoryComplete(HashMap<String,List<FitnessHistory>> historyHashMap) {
        if (historyHashMap == null){
            return;
        }
        // Only the selected calendar's month is scanned; history entries for other months in the
        // map are ignored.
        int curYear = mCalendarView.getSelectedCalendar().getYear();
        int curMonth = mCalendarView.getSelectedCalendar().getMonth();
        String month;
        if (curMonth < 10){
            month = "0" + curMonth;
        }else {
            month = String.valueOf(curMonth);
        }
        Map<String, com.obrelio.fitness.widget.calendar.Calendar> beanMap = new HashMap<>();
        List<FitnessHistory> historylist = new ArrayList<>();
        int count = 0;
        // Days run from 31 down to 1, so the list holds the latest day first; ids that do not
        // exist in a short month simply miss in the map. Example: 5 March 2024 is looked up as
        // "2024-03-05" and marked under "20240305".
        for(int i = 31;i>0;i--){
            String day;
            if (i < 10){
                day = "0" + i;
            }else {
                day = String.valueOf(i);
            }
            String id = curYear+"-"+ month + "-" +day;
            if (historyHashMap.containsKey(id)){
                beanMap.put(curYear + month + day, CalendarSchemer.getSchemeCalendar
                        (curYear, curMonth, i, 0xFF40DB25, "F"));
                List<FitnessHistory> histories = historyHashMap.get(id);

                // count increases across all days, so each entry gets its own list index; the map
                // keeps only the last index written for a day, which is the final entry of that
                // day's contiguous run.
                for (FitnessHistory history : histories) {
                    historylist.add(history);
                    String date = String.valueOf(curYear) + curMonth + i;
                    mCalendarListMap.put(date,count++);
                }

            }
        }
        mCalendarView.setSchemeDate(beanMap);
        mAdapter.setNewData(historylist);
    }

    @Override
    public void onYearChange(int year) {

    }

    @Override
    public void onMonthChange(int year, int month) {
        // Cleared first so that positions from the previous month are not matched while the new
        // month's data loads.
        mCalendarListMap.clear();
        mAdapter.setNewData(new ArrayList<>());
        String title = year + "年" + month +"月";
        mTitle.setText(title);
        mPresenter.loadCurrentData(mCalendarView.getSelectedCalendar());

    }
}

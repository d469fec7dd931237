/*
 * Fetches the training history for one month and tells the calendar view either to show those
 * entries or to show an empty state. The Calendar overload formats its time as a year-month string
 * and passes it to the String form, which sends the request through the Statistic service.
 */
package com.obrelio.fitness.presenter;

import com.obrelio.fitness.net.CallBackImpl;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.param.HistoryByMonthParam;
import com.obrelio.fitness.net.result.HistoryByMonthResult;
import com.obrelio.fitness.net.service.Statistic;
import com.obrelio.fitness.util.status.StatusCheck;
import com.obrelio.fitness.view.ICalenderView;
import com.obrelio.fitness.widget.calendar.Calendar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class CalenderPresenter {

    private final ICalenderView mView;
    private final Statistic mStatistic;
    /**
     * Gives a four-digit year, a hyphen and a two-digit month, the form the month request carries.
     */
    private final SimpleDateFormat mDateFormatForNet;

    public CalenderPresenter(ICalenderView view) {
        mView = view;
        mDateFormatForNet = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        mStatistic = NetService.getHttpClient().create(Statistic.class);
    }

    /**
     * The formatter uses the device's default time zone, so the month is the one the device clock
     * shows for that instant.
     */
    public void loadCurrentData(Calendar calendar){
        loadCurrentData(mDateFormatForNet.format(new Date(calendar.getTimeInMillis())));
    }

    public void loadCurrentData(String month) {
        mStatistic.getHistoryByMonth(new HistoryByMonthParam(month))
                .enqueue(new CallBackImpl<HistoryByMonthResult>() {
                    @Override
                    public void onResponse(Call<HistoryByMonthResult> call, Response<HistoryByMonthResult> response) {
                        super.onResponse(call, response);
                        if (StatusCheck.check(response.body())) {
                            HistoryByMonthResult result = response.body();
                            // A null list and an empty list both show the empty state. A rejected
                            // status or a transport failure calls neither method, leaving whatever
                            // the view showed before.
                            if (result.result != null) {
                                if (result.result.size() == 0) {
                                    mView.showEmpty();
                                } else {
                                    mView.loadHistoryComplete(result.result);
                                }
                            } else {
                                mView.showEmpty();
                            }
                        }
                    }
                });
    }
}

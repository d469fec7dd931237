/*
 * Shows training analysis: a heat map, a per-part bar chart, and weight and time charts, each
 * drawn as a bar chart and a line chart that an indicator switches between day, week and month.
 * The first load and pull-to-refresh both request the heat map, "position" with no period, and
 * "weight" and "time" at "day". Chart results come back through loadChartSuccess keyed by type.
 * Each indicator's listener holds a loading flag that blocks switching, with a toast, until the
 * matching success or failure callback clears it.
 */
package com.obrelio.fitness.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obrelio.fitness.R;
import com.obrelio.fitness.inter.AnalysisIndicatorListener;
import com.obrelio.fitness.modle.Analysis;
import com.obrelio.fitness.popup.HintPopup;
import com.obrelio.fitness.presenter.AnalysisPresenter;
import com.obrelio.fitness.util.OnMultipleClickListener;
import com.obrelio.fitness.util.chat.AnalysisIndicatorHelper;
import com.obrelio.fitness.util.chat.ChatDataFormat;
import com.obrelio.fitness.util.chat.CustomChatUtils;
import com.obrelio.fitness.view.IAnalysisView;
import com.obrelio.fitness.widget.HotMapView;
import com.blankj.utilcode.util.SizeUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;

public class AnalysisFragment extends BaseFragment implements IAnalysisView, SwipeRefreshLayout.OnRefreshListener {
    private AnalysisPresenter mPresenter;
    private HotMapView mHotMapView;
    private CustomChatUtils mChatUtils;
    private MagicIndicator mRmIndecator, mTimeIndecator;
    private SwipeRefreshLayout mRefresh;
    /**
     * One listener per indicator, each carrying the chart type it requests: "weight" or "time".
     */
    private MyIndicatorListener mRMListener, mTimeListener;

    private BarChart mPositionCount, mRMCount, mTimeCount;
    private LineChart mRMCountLine, mTimeCountLine;
    private ChatDataFormat mDataFormat;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_analysis,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initData sets the loading flag on listeners that
        // initView creates.
        initView();
        initData();
    }

    private void initData() {
        mPresenter = new AnalysisPresenter(getContext(), this);
        mDataFormat = new ChatDataFormat(getContext());
        //刚启动的时候加载
        mRMListener.setLoading(true);
        mTimeListener.setLoading(true);
        mPresenter.loadHotMap();
        mPresenter.loadBarChat("position", null);
        mPresenter.loadBarChat("weight", "day");
        mPresenter.loadBarChat("time", "day");
    }


    private void initView() {
        mHotMapView = findViewById(R.id.hot_map);
        mPositionCount = findViewById(R.id.position_count);
        mRMCount = findViewById(R.id.rm_count);
        mRMCountLine = findViewById(R.id.rm_count_line);
        mTimeCount = findViewById(R.id.time_count);
        mTimeCountLine = findViewById(R.id.time_count_line);

        mRefresh = findViewById(R.id.refresh);
        mRefresh.setColorSchemeColors(getResources().getColor(R.color.theme_color),
                getResources().getColor(R.color.theme_color_press));
        mRefresh.setOnRefreshListener(this);

        //容量（RM）帮助
        findViewById(R.id.rm_helper).setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                showRmHelper(v);
            }
        });

        //分享
        findViewById(R.id.share).setOnClickListener(new OnMultipleClickListener() {
            @Override
            protected void onMultipleClick(View v) {
                // Shares the fragment's whole root view.
                mPresenter.share(getView());
            }
        });

        //创建两个指示器
        mRmIndecator = findViewById(R.id.rm_indicator);
        mRMListener = new MyIndicatorListener("weight");
        // onRefresh casts each indicator's tag to a FragmentContainerHelper, so after this init
        // the tag must hold one.
        new AnalysisIndicatorHelper(getContext()).init(mRmIndecator, mRMListener);

        mTimeIndecator = findViewById(R.id.time_indicator);
        mTimeListener = new MyIndicatorListener("time");
        new AnalysisIndicatorHelper(getContext()).init(mTimeIndecator, mTimeListener);

        //初始化图表
        mChatUtils = new CustomChatUtils();
        // Charts are configured once here; loadChartSuccess only supplies new data.
        mChatUtils.initBar(mPositionCount);
        mChatUtils.initBar(mRMCount);
        mChatUtils.initLine(mRMCountLine);
        mChatUtils.initBar(mTimeCount);
        mChatUtils.initLine(mTimeCountLine);
    }

    //展示容量的帮助文档
    private void showRmHelper(View view) {
        int xy[] = new int[2];
        // The tapped icon's screen position anchors the popup, shifted right by 16dp converted to
        // pixels.
        view.getLocationOnScreen(xy);
        new HintPopup(getContext())
                .setContent("容量(RM) = 重量 * 组数")
                .setBackgroundColor(Color.TRANSPARENT)
                .setOffsetX(SizeUtils.dp2px(16))
                .showPopupWindow(xy[0], xy[1]);
    }

    //加载热力图成功
    @Override
    public void loadHotMapSuccess(Map<String, Float> datas) {
        // Any successful load stops the refresh spinner, even if other requests are still pending.
        mRefresh.setRefreshing(false);
        mHotMapView.inflateData(datas);
    }

    //加载所有图表数据成功
    @Override
    public void loadChartSuccess(List<Analysis> analyses, String type, String period) {
        mRefresh.setRefreshing(false);
        // Bar data is built once and passed to whichever chart the type selects; an unknown type
        // draws nothing.
        BarData barData = mDataFormat.formatBarData(analyses);
        switch (type){
            case "position":
                mChatUtils.updateChat(mPositionCount, barData, analyses, new ValueFormatter() {
                    // Shows hours to one decimal place, for example 1.26 becomes "1.3h".
                    final DecimalFormat fnum = new DecimalFormat("##0.0h");
                    @Override
                    public String getFormattedValue(float value) {
                        return fnum.format(value);
                    }
                });
                break;
            case "weight":
                // Clearing the flag lets the user switch the weight indicator's period again.
                mRMListener.setLoading(false);
                mChatUtils.updateChat(mRMCount, barData, analyses, new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        return mChatUtils.formatRM(value);
                    }
                });
                LineData lineData = mDataFormat.formatLineData(analyses);
                mChatUtils.updateLineChat(mRMCountLine, lineData, analyses, new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        return mChatUtils.formatRM(value);
                    }
                });
                break;
            case "time":
                mTimeListener.setLoading(false);
                mChatUtils.updateChat(mTimeCount, barData, analyses, new ValueFormatter() {
                    final DecimalFormat fnum = new DecimalFormat("##0.0h");
                    @Override
                    public String getFormattedValue(float value) {
                        return fnum.format(value);
                    }
                });
                LineData timeLineData = mDataFormat.formatLineData(analyses);
                mChatUtils.updateLineChat(mTimeCountLine, timeLineData, analyses, new ValueFormatter() {
                    final DecimalFormat fnum = new DecimalFormat("##0.0h");
                    @Override
                    public String getFormattedValue(float value) {
                        return fnum.format(value);
                    }
                });
                break;
        }
    }

    //加载图表数据失败
    @Override
    public void loadChartFail(String type, String period) {
        // A failure only clears the loading flag, and the charts keep their previous data.
        if (type.equals("weight")){
            mRMListener.setLoading(false);
        } else if (type.equals("time")){
            mTimeListener.setLoading(false);
        }
    }

    //刷新
    @Override
    public void onRefresh() {
        // Both indicators return to the first tab, day, so the selected tab matches the "day"
        // period requested below.
        FragmentContainerHelper helper = (FragmentContainerHelper) mRmIndecator.getTag();
        helper.handlePageSelected(0);
        FragmentContainerHelper timeHelper = (FragmentContainerHelper) mTimeIndecator.getTag();
        timeHelper.handlePageSelected(0);

        mRMListener.setLoading(true);
        mTimeListener.setLoading(true);
        mPresenter.loadHotMap();
        mPresenter.loadBarChat("position", null);
        mRmIndecator.onPageSelected(0);
        mTimeIndecator.onPageSelected(0);
        mPresenter.loadBarChat("weight", "day");
        mPresenter.loadBarChat("time", "day");
    }

    /**
     * Maps tab indices 0, 1 and 2 to "day", "week" and "month" for its chart type; any other index
     * sends no request and leaves the flag unchanged.
     */
    private class MyIndicatorListener implements AnalysisIndicatorListener {
        private final String FLAG;

        private boolean mIsLoading;

        public MyIndicatorListener(String flag) {
            FLAG = flag;
        }

        @Override
        public void onChange(int position) {
            if (position == 0){
                mIsLoading = true;
                mPresenter.loadBarChat(FLAG, "day");
            } else if (position == 1){
                mIsLoading = true;
                mPresenter.loadBarChat(FLAG, "week");
            } else if (position == 2){
                mIsLoading = true;
                mPresenter.loadBarChat(FLAG, "month");
            }
        }

        @Override
        public boolean canChange() {
            // For example, tapping week while a day request is still pending shows a toast and
            // refuses the switch.
            if (mIsLoading){
                Toast.makeText(AnalysisFragment.this.getContext(), "请稍后...", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }

        public void setLoading(boolean isLoading) {
            mIsLoading = isLoading;
        }
    }
}

/*
 * Callbacks for a plan completion share dialog, receiving chart line data with its history
 * entries, and the user's info.
 */
package com.obrelio.fitness.view;

import com.obrelio.fitness.modle.FitnessHistory;
import com.obrelio.fitness.net.result.UserInfoResult;
import com.github.mikephil.charting.data.LineData;

import java.util.List;

public interface IPlanCompleteShareDialog {
    void loadHistorySuccess(LineData data, List<FitnessHistory> details);

    void loadUserInfoComplete(UserInfoResult userInfo);
}

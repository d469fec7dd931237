/*
 * Receives loaded user info and supplies the host activity.
 */
package com.obrelio.fitness.view;

import androidx.fragment.app.FragmentActivity;

import com.obrelio.fitness.modle.UserInfo;

public interface IUserInfoView {

    void loadInfoComplete(UserInfo userInfo);

    FragmentActivity getActivity();

}

/*
 * Profile view callback for loaded user info, on top of the common activity and context accessors.
 */
package com.obrelio.fitness.view;

import com.obrelio.fitness.modle.UserInfo;

public interface MineView extends ICommonView{

    void loadInfoComplete(UserInfo info);

}

/*
 * Maps a body-position code string to a drawable resource id, for example "3" gives position_back.
 */
package com.obrelio.fitness.util;

import com.obrelio.fitness.R;

/**
 * 这个不是一种标准的处理方式
 */
public class PositionManager {
    public static int getPositionId(String position){
        switch (position){
            // default shares the "2" branch, so any unknown code returns position_all. A null
            // argument throws NullPointerException from the string switch.
            default:
            case "2":
                return R.drawable.position_all;
            case "1":
                return R.drawable.position_chest;
            case "3":
                return R.drawable.position_back;
            case "4":
                return R.drawable.position_abdomen;
            case "5":
                return R.drawable.position_leg;
            case "6":
                return R.drawable.position_buttock;
            case "7":
                return R.drawable.position_shoulder;
            case "8":
                return R.drawable.position_arm;
        }
    }
}

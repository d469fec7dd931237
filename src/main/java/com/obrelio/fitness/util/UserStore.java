/*
 * Keeps the signed-in user's id and token in the shared preferences wrapper under fixed keys, so
 * any part of the app can read, write or clear them through static calls.
 */
package com.obrelio.fitness.util;

public class UserStore {
    public static long getUserId(){
        // Gives -1 when no id has been stored.
        return SPUtils.getInstance().getLong("USER_ID", -1);
    }
    public static String getUserToken(){
        return SPUtils.getInstance().getString("USER_TOKEN");
    }

    public static void setUserId(long userId){
        SPUtils.getInstance().put("USER_ID", userId);
    }

    public static void setUserToken(String userToken){
        SPUtils.getInstance().put("USER_TOKEN", userToken);
    }

    public static void removeUserId(){
        SPUtils.getInstance().remove("USER_ID");
    }
    public static void removeUserToken(){
        SPUtils.getInstance().remove("USER_TOKEN");
    }

}

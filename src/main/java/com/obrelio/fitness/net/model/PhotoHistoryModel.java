/*
 * Reply of the photo history request: the shared code and message, plus data. data holds one
 * page's images with the page number and the total page count.
 */
package com.obrelio.fitness.net.model;

import com.obrelio.fitness.base.UserImage;

import java.util.List;

/**
 * One page of the user's photos in data; pages count from zero.
 */
public class PhotoHistoryModel extends BaseResult {
    /**
     * Filled by Gson from the reply's data object; it stays null when the reply has none.
     */
    private LimitResult data;

    public LimitResult getData() {
        return data;
    }

    public static class LimitResult {
        private List<UserImage> datas;
        private int page;
        private int totalPage;

        public List<UserImage> getDatas() {
            return datas;
        }

        public int getPage() {
            return page;
        }

        public int getTotalPage() {
            return totalPage;
        }
    }
}

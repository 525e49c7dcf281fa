/*
 * Generic envelope of a paged list answer. isSuccessful needs code 1 and a page, so once it
 * passes, getData is not null.
 */
package cn.dorrivio.vod.bean;

import java.util.List;

/** One page of a list answer: code 1 is success. */
public class PageResult<T> {
    public int code;
    public String msg;
    public Page<T> data;

    public boolean isSuccessful() {
        return code == 1 && data != null;
    }

    public Page<T> getData() {
        return data;
    }

    public static class Page<T> {
        public int page;
        public int total;
        public List<T> list;

        public List<T> getList() {
            return list;
        }
    }
}

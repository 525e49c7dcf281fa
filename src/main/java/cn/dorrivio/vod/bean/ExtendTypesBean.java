package cn.dorrivio.vod.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** An extended type of a category (one library tab) with its child types. */
public class ExtendTypesBean implements Serializable {
    public String title;
    public int id;
    public List<Child> child = new ArrayList<>();

    public static class Child implements Serializable {
        public String title;
        public int id;
    }
}

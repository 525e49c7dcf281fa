package cn.dorrivio.vod.bean;

import java.io.Serializable;
import java.util.List;

/** A film category with its extended types, areas and years. */
public class TypeBean implements Serializable {
    public int type_id;
    public String type_name;
    public TypeExtend type_extend;

    public TypeExtend getType_extend() {
        return type_extend;
    }

    public static class TypeExtend implements Serializable {
        public List<ExtendTypesBean> types;
        /** Comma list, for example "大陆,美国". */
        public String area = "";
        /** Comma list, for example "2024,2023". */
        public String year = "";

        public List<ExtendTypesBean> getTypes() {
            return types;
        }

        public String getArea() {
            return area;
        }

        public String getYear() {
            return year;
        }
    }
}

/*
 * Holds the list of id and name pairs that the category and subcategory endpoints return.
 */
package talritra.videostatus.model;

import java.util.List;

/**
 * Reply of getCategoryList and getSubcategoryList.
 */
public class CategoryListData {
    public List<DataEntity> data;

    public static class DataEntity {
        public String id;
        public String name;
    }
}

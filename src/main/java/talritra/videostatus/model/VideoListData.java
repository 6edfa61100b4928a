package talritra.videostatus.model;

import java.util.List;

/**
 * Reply of getVideoList, searchByName and getCategoryById: one page of videos.
 */
public class VideoListData {
    public List<DataEntity> data;
    /**
     * Number of videos on the server for this list, over all pages.
     */
    public int totalcount;
    /**
     * The app's current versionName on the server.
     */
    public String versioncode;

    public static class DataEntity {
        public String url;
        public String title;
        public String category;
        public String subcategory;
        public String sub_id;
    }
}

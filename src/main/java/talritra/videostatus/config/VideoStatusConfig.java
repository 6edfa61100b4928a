package talritra.videostatus.config;

/**
 * Addresses of the web API. They point at the API stand-in on this machine (stubs/server).
 */
public class VideoStatusConfig {
    /**
     * Base of the API. Callers append the endpoint name, such as getCategoryList.
     */
    public static String WEBURL = "http://localhost:8765/api/";
    /**
     * Base of the thumbnails. Callers append the entry's url.
     */
    public static String ImageURL = "http://localhost:8765/images/";
    /**
     * Base of the videos. Callers append the entry's url and ".mp4".
     */
    public static String VideoImageURL = "http://localhost:8765/videos/";
}

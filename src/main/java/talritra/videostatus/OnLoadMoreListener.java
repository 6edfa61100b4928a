/*
 * Callback interface with one method, no arguments and no return value.
 */
package talritra.videostatus;

public interface OnLoadMoreListener {
    void onLoadMore();
}

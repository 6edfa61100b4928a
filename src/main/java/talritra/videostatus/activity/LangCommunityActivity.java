/*
 * Loads a list from the getSubcategoryList endpoint once at creation and shows it in a two-column
 * grid. initcomponet checks the connection and calls getSubCategoryData, which posts a request
 * with an empty id and an empty callback. A true status maps the whole response onto
 * CategoryListData and hands it to setadapterSubCatgory. A false status or a failed request only
 * shows a toast, and this screen has no refresh or retry path.
 */
package talritra.videostatus.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;

import talritra.videostatus.R;
import talritra.videostatus.adpter.LangCommunityListAdpter;
import talritra.videostatus.base.BaseActivity;
import talritra.videostatus.config.CommonFunctions;
import talritra.videostatus.config.VideoStatusConfig;
import talritra.videostatus.config.WebService;
import talritra.videostatus.model.CategoryListData;

import org.json.JSONObject;

public class LangCommunityActivity extends BaseActivity {
    @BindView(R.id.rv_lang)
    RecyclerView rv_lang;
    CategoryListData categoryListData;


    @Override
    protected int getContentView() {
        return R.layout.activity_lang_community;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initcomponet();
    }

    private void initcomponet() {
        try {
            if (CommonFunctions.checkConnection(this)) {
              getSubCategoryData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Checks the connection again, so a call made on its own sends nothing when offline.
     */
    private void getSubCategoryData() {
        try {
            if (CommonFunctions.checkConnection(this)) {
                JSONObject obj_main = new JSONObject();
                obj_main.put("id", "");
                obj_main.put("callback", "");

                WebService web = new WebService(CommonFunctions.d(VideoStatusConfig.WEBURL) + "getSubcategoryList", obj_main, true, this);
                web.getData(1, new WebService.OnResult() {
                    @Override
                    public void OnSuccess(JSONObject response) {
                        try {
                            // getBoolean throws if status is missing or not a boolean. The catch
                            // below then drops the answer without showing any message.
                            if (response.getBoolean("status")) {
                                Gson gson = new Gson();
                                categoryListData = gson.fromJson(response.toString(), CategoryListData.class);
                                setadapterSubCatgory(categoryListData);

                            } else {
                                Toast.makeText(LangCommunityActivity.this, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void OnFail(String msg) {
                        Toast.makeText(LangCommunityActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    LangCommunityListAdpter langCommunityListAdpter;
    /**
     * Each call builds a new adapter and a new grid layout manager, so calling it again replaces
     * everything shown.
     */
    private void setadapterSubCatgory(CategoryListData modelData) {
        try {
            langCommunityListAdpter = new LangCommunityListAdpter(modelData, this);
            rv_lang.setLayoutManager(new GridLayoutManager(this, 2));
            rv_lang.setItemAnimator(new DefaultItemAnimator());
            rv_lang.setAdapter(langCommunityListAdpter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

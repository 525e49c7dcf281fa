/*
 * Turns a typed keyword into one request for the first 30 matches and shows them in
 * MainRecyclerViewAdapter with no filter rows. The adapter holds the activity's own vodList, so a
 * response only refills that list on the main thread and notifies the adapter. The search button
 * and the keyboard's search action run the same trimmed search.
 */
package cn.dorrivio.vod.ui.seek;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.device.HttpClient;
import app.device.PointUtils;
import cn.dorrivio.vod.R;
import cn.dorrivio.vod.bean.PageResult;
import cn.dorrivio.vod.bean.VodBean;
import cn.dorrivio.vod.ui.screen.MainRecyclerViewAdapter;
import okhttp3.Call;
import okhttp3.Response;

/** Searches films by keyword through the film list endpoint and shows them in the film grid. */
public class SeekActivity extends AppCompatActivity {
    private final List<VodBean> vodList = new ArrayList<>();
    private MainRecyclerViewAdapter adapter;
    private EditText keywordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek);
        keywordView = findViewById(R.id.et_keyword);
        RecyclerView results = findViewById(R.id.rv_result);
        results.setLayoutManager(new MainRecyclerViewAdapter.GridLayoutManager(this));
        adapter = new MainRecyclerViewAdapter(this, results);
        // The adapter keeps this very list; setData alone redraws nothing, so each change to the
        // list is followed by notifyDataSetChanged.
        adapter.setData(vodList);
        results.setAdapter(adapter);
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(keywordView.getText().toString().trim());
            }
        });
        keywordView.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions return false so the keyboard handles them itself.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            search(keywordView.getText().toString().trim());
            return true;
        });
    }

    private void search(String keyword) {
        // Blank input, after the trim, sends no request and reports nothing.
        if (TextUtils.isEmpty(keyword)) return;
        PointUtils.Companion.getInstance().reportSearch(keyword);
        // The keyword is UTF-8 url-encoded, and only page 1 with up to 30 films is asked for.
        String url = "http://www.media-host.example/api.php/v1.newvod?wd="
                + URLEncoder.encode(keyword, StandardCharsets.UTF_8) + "&page=1&limit=30";
        HttpClient.getInstance().enqueue(url, new HttpClient.HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-success HTTP codes, unparsable bodies and unsuccessful results all return
                // here with the old results kept; a parse error is only printed.
                if (!response.isSuccessful()) return;
                PageResult<VodBean> result = null;
                try {
                    result = JSON.parseObject(response.body().string(), new TypeReference<PageResult<VodBean>>() {
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result == null || !result.isSuccessful()) return;
                final List<VodBean> vods = result.getData().getList();
                // The list is changed on the main thread, where the adapter reads it; a null list
                // from the server clears the results.
                runOnUiThread(() -> {
                    vodList.clear();
                    if (vods != null) vodList.addAll(vods);
                    adapter.notifyDataSetChanged();
                });
            }
        });
    }
}

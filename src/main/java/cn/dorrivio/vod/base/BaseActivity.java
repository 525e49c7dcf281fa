package cn.dorrivio.vod.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen: shows getLayoutId(), then finds its views in initView() and sets their listeners in
 * initListener().
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public void initView() {
    }

    public void initListener() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initListener();
    }
}

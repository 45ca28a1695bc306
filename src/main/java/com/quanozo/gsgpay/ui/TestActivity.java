/*
 * A test screen with two actions. ok() opens WebActivity with the typed address, adding the stored
 * user's details when someone is logged in. download() streams a file from a fixed URL on OkHttp's
 * worker thread into the external storage root. Each chunk it writes posts a percentage to the
 * main-thread handler, which updates the progress bar and the button label. The url field is
 * written before the request is queued and read again inside the callback to name the saved file.
 */
package com.quanozo.gsgpay.ui;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.data.UserInfo;
import com.quanozo.gsgpay.ui.base.BaseActivity;
import com.quanozo.gsgpay.utils.AppContext;
import com.quanozo.gsgpay.utils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TestActivity extends BaseActivity {
    @BindView(R.id.start_download)
    Button start_download;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tv_head_title)
    TextView tv_head_title;
    @BindView(R.id.address_input)
    EditText address_input;
    @BindView(R.id.btn_ok)
    Button btn_ok;

    /**
     * Set in download() and read in onResponse, where the text after its last '/' becomes the
     * saved file name.
     */
    private String url;

    private OkHttpClient okHttpClient;

    @OnClick(R.id.back)
    void back() {
        this.finish();
    }

    @OnClick(R.id.btn_ok)
    void ok() {

        // Trimming makes whitespace-only input count as empty, so it gets the toast instead of
        // opening the web screen.
        String address = address_input.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(TestActivity.this, "请输入地址", Toast.LENGTH_SHORT).show();
        } else {
            Intent web = new Intent(TestActivity.this, WebActivity.class);
            if (AppContext.isLogin(TestActivity.this)) {
                UserInfo userInfo = AppContext.getUser(TestActivity.this);
                // Adds three parameters, each prefixed with '&' and inserted as-is without URL
                // encoding. When no one is logged in, the address is passed on unchanged.
                address += "&name=" + userInfo.getUserName()
                        + "&mobile=" + userInfo.getUserPhone()
                        + "&card=" + userInfo.getUserIdCard();
            }
            web.putExtra("source", address);
            web.putExtra("title", "测试");

            startActivity(web);
        }
    }

    @OnClick(R.id.start_download)
    void download() {
        // Label shown until the first progress message arrives from the handler.
        start_download.setText("正在下载0/100");
        //创建okHttpClient对象
        okHttpClient = new OkHttpClient();

        url = "http://mirrors.neusoft.edu.cn/ubuntu-releases/16.04.1/ubuntu-16.04.1-desktop-amd64.iso";

        final Request request = new Request.Builder().url(url).build();

        // enqueue returns at once and runs the callbacks on an OkHttp background thread, so views
        // are never touched here directly.
        Call call = okHttpClient.newCall(request);
        //OkHttp只提供了execute()同步执行该任务和enqueue()异步加入请求队列的方法
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("TestActivity", "onFailure");
                //下载失败
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                //储存下载文件的目录
                String SDPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                try {
                    //获取响应
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    // The file goes in the external storage root, named from the URL's last path
                    // segment, and an existing file of that name is overwritten.
                    File file = new File(SDPath, url.substring(url.lastIndexOf("/") + 1));
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Float division keeps the fraction; for example, sum 1024 of total 4096
                        // gives 0.25 * 100 = 25. Integer division would give 0.
                        int progress = (int) (sum * 1.0f / total * 100);
                        //下载中
                        Log.d("TestActivity", "progress=" + progress);
                        // obtainMessage takes a pooled Message already targeted at this handler;
                        // what = 1 is the only case handleMessage acts on.
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.arg1 = progress;
                        handler.sendMessage(message);
                    }
                    fos.flush();
                    //下载完成
                    Log.d("TestActivity", "文件下载成功");
                } catch (Exception e) {

                } finally {
                    // Each stream is closed in its own try, so a failure closing the input still
                    // lets the output close.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * Created in a field initializer while the activity is constructed on the main thread, so
     * messages sent from the download thread are handled on the main thread, where view updates
     * are allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    int progress = msg.arg1;
                    progressBar.setProgress(progress);
                    // Below 100 the label shows the current number, for example 42 of 100; 100
                    // switches the label to the finished text.
                    if (progress < 100) {
                        start_download.setText("正在下载" + progress + "/100");
                    } else {
                        start_download.setText("下载完成");
                    }
                    break;
            }
        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.test_activity;
    }

    @Override
    protected void initView() {
        // Fields marked with @BindView stay null until this runs; initData writes tv_head_title,
        // so it depends on this having happened first.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tv_head_title.setText("测试");
    }
}

/*
 * Lets the user pick pictures from device albums and upload them as one package. onCreate builds
 * an UploadManager, initData loads the album buckets from AlbumHelper, and getData keeps a copy of
 * bucket 0's pictures in MyApplication. initView then wires the picture grid, a hidden bucket list
 * that swaps the grid's contents, and the buttons. The grid adapter holds the chosen pictures in
 * its map and reports the count, shown as n/9. The upload button starts one QianNiuUpdown.updown
 * per chosen file, and the last successful one posts message 1 to mHandler, which runs clear().
 */
package com.midero.hotimage.updowm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.midero.hotimage.R;
import com.midero.hotimage.activity.UpdownPacketSelectActivity;
import com.midero.hotimage.application.MyApplication;
import com.midero.hotimage.utils.CommonUtils;
import com.midero.hotimage.utils.ConstantSet;
import com.midero.hotimage.utils.QianNiuUpdown;
import com.midero.hotimage.widget.ProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TestPicActivity extends Activity {
    /**
     * Album buckets from AlbumHelper, in the order the bucket list shows them; index 0 is the
     * bucket shown first.
     */
    List<ImageBucket> dataList;
    GridView gridView;
    ImageGridAdapter adapter;// 自定义的适配器
    AlbumHelper helper;
    Button bt;
    ImageView mUpdownBack;
    TextView mUpdownBt;
    LinearLayout mPhoto_selector;
    ListView mListView;
    ListViewAdapter mListViewAdapter;
    boolean isHide = false;
    TextView mPacketSelect, mPacketSelectText;
    /**
     * Pictures shown in the grid. After getData this is bucket 0's own imageList, not a copy, and
     * the adapter is built on this same object.
     */
    List<ImageItem> dataList2 = new ArrayList<ImageItem>();
    public static final String EXTRA_IMAGE_LIST = "imagelist";
    /**
     * Decoded once in initData from the add-picture drawable and kept in a static field.
     */
    public static Bitmap bimap;
    UploadManager uploadManager;
    /**
     * True until the first getData call, so MyApplication's first list is filled at most once.
     */
    boolean flag = true;
    /**
     * Created with the activity on the main thread, so messages sent from upload callbacks run
     * here. A what of 1 comes from QianNiuUpdown after the last upload and resets every selected
     * flag.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(TestPicActivity.this, "", 400).show();
                    break;
                case 1:
                    clear();
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_bucket);
        // With no upload host set, the SDK's default setup is used. Otherwise uploads go to that
        // single host over plain HTTP.
        uploadManager = ConstantSet.qiNiuUpHost == null ? new UploadManager() : new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{ConstantSet.qiNiuUpHost})).useHttps(false).build());
        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());
        // initData must run before initView, because the adapters are built on dataList and
        // dataList2.
        initData();
        initView();
    }

    private void initData() {
        dataList = helper.getImagesBucketList(false);
        bimap = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_addpic_unfocused);
        // Shows bucket 0 first, so dataList must hold at least one bucket.
        getData(0);
    }

    /**
     * Points dataList2 at the bucket's own imageList, without copying it. On the first call only,
     * it copies a non-empty list into MyApplication's first list.
     */
    private void getData(int position) {
        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());
        dataList2 = dataList.get(position).imageList;
        if (flag) {
            if (dataList2.size() != 0 && dataList2 != null) {
                MyApplication.getFirstDataList().clear();
                MyApplication.getFirstDataList().addAll(dataList2);
            }
            flag = false;
            System.out.println("ConstantSet.setFirstDataList  "
                    + MyApplication.getFirstDataList().size());
        }
    }

    /**
     * Resets isSelected on every item of every bucket. It leaves the adapter's map alone, which is
     * why clears() and the back button empty that map as well.
     */
    private void clear() {
        for (int i = 0; i < dataList.size(); i++) {
            for (int j = 0; j < dataList.get(i).imageList.size(); j++) {
                ImageItem item = dataList.get(i).imageList.get(j);
                item.isSelected = false;
            }
        }
    }

    private void initView() {
        gridView = (GridView) findViewById(R.id.gridview);
        mPhoto_selector = (LinearLayout) findViewById(R.id.photo_selector);
        mListView = (ListView) findViewById(R.id.hide_listview);
        // The bucket list and the grid adapter share dataList and dataList2 with this activity, so
        // editing those lists in place changes what is shown.
        mListViewAdapter = new ListViewAdapter(TestPicActivity.this, dataList);
        mListView.setAdapter(mListViewAdapter);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mUpdownBack = (ImageView) findViewById(R.id.updown_back);
        mUpdownBt = (TextView) findViewById(R.id.updown_bt);
        mPacketSelect = (TextView) findViewById(R.id.packet_select);
        mPacketSelect.setText("#" + MyApplication.getAppString() + "#");
        mPacketSelectText = (TextView) findViewById(R.id.photo_selector_text);
        adapter = new ImageGridAdapter(TestPicActivity.this, dataList2,
                mHandler);
        gridView.setAdapter(adapter);
        // The adapter reports the current selection count; for example, three chosen pictures show
        // (3/9). bt is assigned later in initView, before any user tap can fire this callback.
        adapter.setTextCallback(new ImageGridAdapter.TextCallback() {
            public void onListen(int count) {
                bt.setText("(" + count + "/9)");
            }
        });
        // Toggles the bucket list, with isHide tracking whether it is showing.
        mPhoto_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHide == false) {
                    mListView.setVisibility(View.VISIBLE);
                    isHide = true;
                } else {
                    mListView.setVisibility(View.INVISIBLE);
                    isHide = false;
                }
            }
        });
        // Picking a bucket hides the list and refills dataList2 in place. Because dataList2 is
        // bucket 0's own list, picking bucket 3 overwrites bucket 0's list with bucket 3's items.
        // That is why position 0 is refilled from the copy in MyApplication rather than from
        // bucket 0 itself.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                mListView.setVisibility(View.INVISIBLE);
                isHide = false;
                mPacketSelectText.setText(dataList.get(position).bucketName);
                if (position == 0) {
                    dataList2.clear();
                    System.out.println(MyApplication.getFirstDataList()
                            .size());
                    dataList2.addAll(MyApplication.getFirstDataList());
                    adapter.notifyDataSetChanged();
                } else {
                    dataList2.clear();
                    dataList2.addAll(dataList.get(position).imageList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                              long id) {
            }
        });
        bt = (Button) findViewById(R.id.bt);
        bt.setText("(0/9)");
        // Drops the chosen pictures and resets every selected flag before finishing.
        mUpdownBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                adapter.map.clear();
                clear();
                TestPicActivity.this.finish();
            }
        });
        mUpdownBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores a quick second tap, and uploads only when MyApplication holds a package
                // name.
                if (!CommonUtils.isFastDoubleClick()) {
                    if (!MyApplication.getAppString().equals("")) {
                        // Stores the batch size and resets the done counter in QianNiuUpdown's
                        // static state. This must happen before any updown call, because the last
                        // reply is detected by comparing the two.
                        new QianNiuUpdown(adapter.map.size());
                        final ProgressDialog dialog = new ProgressDialog(TestPicActivity.this, null);
                        Window window = dialog.getWindow();
                        WindowManager.LayoutParams params = window.getAttributes();
                        // Makes the progress window slightly transparent (alpha 0.9).
                        params.alpha = 0.9f;
                        window.setAttributes(params);
                        dialog.setCanceledOnTouchOutside(false);
                        // The dialog is shown only when something is chosen. With an empty map the
                        // loop below starts no uploads.
                        if (adapter.map.size() != 0) {
                            dialog.show();
                        }
                        // Starts one upload per map value, each value being a file path. Each
                        // failure closes the shared dialog, and the reply that completes the batch
                        // opens the package page.
                        for (Map.Entry<String, String> entry : adapter.map.entrySet()) {
                            QianNiuUpdown.updown(uploadManager, entry.getValue(), dialog, TestPicActivity.this, mHandler);
                        }
                    } else {
                        Toast.makeText(TestPicActivity.this, "", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        mPacketSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TestPicActivity.this,
                        UpdownPacketSelectActivity.class);
                // onActivityResult ignores the request code and result and just reloads the
                // package name from MyApplication.
                startActivityForResult(intent, 222);
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPacketSelect.setText("#" + MyApplication.getAppString() + "#");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Public form of the back-button reset: empties the adapter's map and clears all flags.
     */
    public void clears() {
        adapter.map.clear();
        clear();
    }
}

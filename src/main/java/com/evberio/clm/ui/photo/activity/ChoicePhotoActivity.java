/*
 * Shows a grid of image paths passed in through the intent and, when one is tapped, opens
 * CutPhotoActivity for it. When that screen returns result code 100, this screen hands the same
 * code and data to its own caller and closes. onCreate sets the content view before initData and
 * initsView, because the grid is found in that layout and its adapter needs the list that initData
 * reads.
 */
package com.evberio.clm.ui.photo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.junlebao.clm.R;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.photo.adapter.ChoicePhotoAdapter;

import java.util.List;

/**
 * 选择照片页面
 */
public class ChoicePhotoActivity extends BaseStyleActivity {
    /** 该Activity的标题 */
    public static String titilename = "TITLENAME";
    /** 图片集合 */
    List<String> mImgs;
    private GridView gv;

    /**
     * 获取数据
     */
    private void initData() {
        this.setTitleBarTitle(this.getIntent().getStringExtra(titilename));
        // The list arrives as a Serializable extra under IMGPATH. If it is absent, mImgs stays
        // null and the adapter substitutes an empty list, so the grid simply shows nothing.
        mImgs = (List<String>) getIntent().getSerializableExtra("IMGPATH");
    }

    public void initsView() {
        gv = (GridView) findViewById(R.id.gv_photo);
        gv.setAdapter(new ChoicePhotoAdapter(ChoicePhotoActivity.this, mImgs));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();
                intent.setClass(ChoicePhotoActivity.this, CutPhotoActivity.class);
                // The tapped position indexes mImgs directly, which works because the adapter
                // shows the same list in the same order.
                intent.putExtra("CREATEHEADPHOTO", mImgs.get(position));
                // onActivityResult dispatches on the result code alone, so request code 101 is
                // never checked.
                startActivityForResult(intent, 101);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 100, which CutPhotoActivity sets after a successful save, is forwarded.
        // Any other result leaves this screen open.
        switch (resultCode) {
            case 100:
                setResult(resultCode, data);
                finish();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBarLayout().setDisplayBackIcon(true);
        setContentView(R.layout.activity_photo);
        initData();
        initsView();

    }
}

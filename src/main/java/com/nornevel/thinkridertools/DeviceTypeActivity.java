package com.nornevel.thinkridertools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.nornevel.thinkridertools.databinding.ActivityDevicetypeBinding;
import com.nornevel.thinkridertools.databinding.ListviewScanBinding;

/**
 * First step of a firmware update: a list of the six device types (STR_ID_TYPE_TYPE1..6). A tap
 * marks the row and opens OTAActivity with the type number 1..6 as its "deviceType" extra, which
 * OTAActivity passes on to the scan screen as the other callers do.
 */
public class DeviceTypeActivity extends Activity {

    private static final int[] TYPE_NAMES = {
            R.string.STR_ID_TYPE_TYPE1, R.string.STR_ID_TYPE_TYPE2, R.string.STR_ID_TYPE_TYPE3,
            R.string.STR_ID_TYPE_TYPE4, R.string.STR_ID_TYPE_TYPE5, R.string.STR_ID_TYPE_TYPE6};

    private ActivityDevicetypeBinding binding;
    private BaseAdapter m_typeAdapter;

    // -1 means no row has been picked yet.
    private int m_cellNumber = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDevicetypeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
    }

    private void initView() {
        // The list is fixed, so a pull only ends the refresh animation.
        binding.homeRefresh.setOnRefreshListener(() -> binding.homeRefresh.setRefreshing(false));

        m_typeAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return TYPE_NAMES.length;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ListviewScanBinding rowBinding;
                if (convertView == null) {
                    rowBinding = ListviewScanBinding.inflate(getLayoutInflater(), parent, false);
                    convertView = rowBinding.getRoot();
                    convertView.setTag(rowBinding);
                } else {
                    rowBinding = (ListviewScanBinding) convertView.getTag();
                }
                rowBinding.listTextName.setText(TYPE_NAMES[position]);
                rowBinding.listImageChoose.setImageResource(
                        position == m_cellNumber ? R.mipmap.img_choose_on : R.mipmap.img_choose_off);
                return convertView;
            }
        };
        binding.mainList.setAdapter(m_typeAdapter);
        binding.mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                m_cellNumber = position;
                m_typeAdapter.notifyDataSetChanged();

                Intent intent = new Intent(DeviceTypeActivity.this, OTAActivity.class);
                intent.putExtra("deviceType", String.valueOf(position + 1));
                startActivity(intent);
            }
        });
    }
}

/*
 * Shows a bottom dialog that lists dictionary items of a given type in a RecyclerView and reports
 * the user's choice as a Bundle. The constructor stores the dictionary type and the preselected
 * index. It then calls initView, which sizes the window and calls initRecycler to load the items
 * and build a SelectAdapter. Results travel through the shared extras bundle. The adapter's
 * listener writes them on each pick and sets changed, and collectData rebuilds them from the
 * items' selected flags only when no pick was made.
 */
package android.core.compat.dialog;

import android.content.Context;
import android.core.compat.app.BaseDataDialog;
import android.core.compat.widget.RecyclerViewNoBugLinearLayoutManager;
import android.core.compat.widget.RecyclerViewNoBugStaggeredGridLayoutManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SelectAdapter;
import app.common.IntentKeys;

import com.telritix.hookupsapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import listener.OnSelectItemListener;

import dict.DictUtil;
import dict.SelectItem;

/**
 * 可以选择的dialog
 * 可以设置标题
 * 可以设置是否可以多选
 * 分为两部分，一部分是获取字典，一部分是传输数据
 */

public class SelectItemDataDialog extends BaseDataDialog {
    private List<SelectItem> items = new ArrayList<>();
    private SelectAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Optional index table. When it has entries, the adapter receives it and the list becomes a
     * three-column staggered grid; otherwise a single-column linear list is used.
     */
    private HashMap<String, Integer> indexMap = new HashMap<>();
    //初始化的
        //字典类型
        int type = 0;
        //选择的key
        int selectedIndex = -1;
        //mapDialog，String类型的选中key
        String defaultKey = "";

        //是否可多选
        boolean multiSelect = false;

        //是否已通过监听选择过数据
        boolean changed = false;
    /**
     * Passed to DictUtil.getDictItems, so the loaded list can include the dictionary's default
     * entry.
     */
    private boolean withDefault = true;

    /**
     * Limit handed to the adapter only in the grid layout that uses a string default key.
     */
    private int selectedPosition = 0;

    /**
     * Fields are assigned after super() returns, so type and selectedIndex must be set before
     * initView, which reads them through initRecycler.
     */
    public SelectItemDataDialog(Context context, int type, int selectedIndex, int titleRes) {
        super(context, R.layout.dialog_item_select, R.style.Theme_Dialog_Bottom);
            this.type = type;
            this.selectedIndex = selectedIndex;
            initView(titleRes);
    }


    private void initRecycler() {
        recyclerView = getContentView().findViewById(R.id.mDataRV);
        //加载字典数据.
        items = DictUtil.getDictItems(type, withDefault);
        //设置默认的
        //SingleSelect,可能也是Map
        if (selectedIndex != -1) {
            //判断是否有索引表
            if (indexMap != null && indexMap.size() > 0) {
            // A selectedIndex other than -1 preselects by integer index. A value of -1 switches to
            // the constructors below that take the string defaultKey.
            adapter = new SelectAdapter(getContext(), items, selectedIndex, multiSelect,indexMap);
                recyclerView.setLayoutManager(new RecyclerViewNoBugStaggeredGridLayoutManager(3, RecyclerViewNoBugStaggeredGridLayoutManager.VERTICAL));
            } else {
            adapter = new SelectAdapter(getContext(), items, selectedIndex, multiSelect);
                recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getContext()));
            }
        } else {
            if (indexMap != null && indexMap.size() > 0) {
            adapter = new SelectAdapter(getContext(), items, defaultKey, multiSelect, indexMap);
                recyclerView.setLayoutManager(new RecyclerViewNoBugStaggeredGridLayoutManager(3, RecyclerViewNoBugStaggeredGridLayoutManager.VERTICAL));
                adapter.setLimit(selectedPosition);
            } else {
            adapter = new SelectAdapter(getContext(), items, defaultKey, multiSelect);
                recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getContext()));
            }
        }
        recyclerView.setAdapter(adapter);
        //使用SelectListener,来取数据
        adapter.setSelectListener(new OnSelectItemListener() {
            @Override
            public void onItemSelected(String value,String name,int sum, int index) {
                // Marks that the listener has filled extras, so collectData keeps these three
                // values as they are instead of recomputing them from the items.
                changed=true;
                extras.putString(IntentKeys.MAP_STRING_KEY,name);
                extras.putString(IntentKeys.MAP_VALUE_KEY,value);
                extras.putInt(IntentKeys.MAP_SUM_VALUE_KEY,sum);
            }
        });

    }

    private void initView(int titleRes) {
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Overrides the WRAP_CONTENT height set above with 80% of the screen height, for example
        // 1600 px on a 2000 px tall display; the width stays MATCH_PARENT.
        attributes.height= (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.8);
        window.setAttributes(attributes);
        //设置标题
        setTitleRes(titleRes);
        setSaveVisible(true);
        setCloseButtonVisible(true);
        initRecycler();
        //如果可以多选，则设置副标题显示
        if (multiSelect) {
            showSubtitle();
        } else {
            hideSubtitle();
        }
    }

    //从列表中收集选中的数据
    @Override
    public Bundle collectData() {
        // In multi-select mode the value string starts with a comma, so picks A=2 and B=4 give
        // values ",2,4,", names "A,B," and sum 6. In single mode, one pick of 2 gives "2,".
        String values = multiSelect ? "," : "";//values
        String names = "";//names
        int sum=0;
        //这个只是根据list集合做查询
        if (!changed) {
            for (SelectItem item : items) {
                if (!TextUtils.isEmpty(item.getSelected())) {
                    values +=  item.getValue() + ",";
                    names +=  item.getName() + ",";
                    // Each selected value must parse as an int, or Integer.parseInt throws
                    // NumberFormatException.
                    sum+=Integer.parseInt(item.getValue());
                }
            }
            // A lone comma means nothing was selected in multi-select mode, so it is cleared to an
            // empty string.
            values = ",".equals(values) ? "" : values;
            extras.putString(IntentKeys.MAP_STRING_KEY,  names);
            extras.putString(IntentKeys.MAP_VALUE_KEY,  values);
            extras.putInt(IntentKeys.MAP_SUM_VALUE_KEY,  sum);
        }
        return extras;
    }
}

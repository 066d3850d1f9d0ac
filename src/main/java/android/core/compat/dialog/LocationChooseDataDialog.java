/*
 * Bottom dialog that lets the user pick a country, then a state, then a city from the local area
 * database, and hands the chosen names and area path back through collectData. The comma-separated
 * path field records how deep the choice has gone: three parts mean a country, four a state, five
 * a city. Taps on list items and on the three header rows rewrite path and the name fields, and
 * refreshList or onClick reload areaList for the right level and notify the adapter. When the
 * database returns nothing, ServiceStarter.initLocalData is started, and the list is reloaded once
 * a successful CityDbEvent arrives while the dialog is started.
 */
package android.core.compat.dialog;

import app.adapter.AreaAdapter;

import android.content.Context;
import android.core.compat.app.BaseDataDialog;
import android.core.compat.bean.AreaInfoDB;
import android.core.compat.service.ServiceStarter;
import android.core.compat.widget.RecyclerViewNoBugLinearLayoutManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.IntentKeys;

import com.telritix.hookupsapp.R;

import enums.AreaType;

import java.util.ArrayList;
import java.util.List;

import listener.OnSelectListener;
import listener.OnItemClickListener;

import dao.MessageDao;
import event.CityDbEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 地理位置的选择Dialog
 */
public class LocationChooseDataDialog extends BaseDataDialog {
    private View countryLayout;
    private View stateLayout;
    private View cityLayout;
    private TextView countryText;
    private TextView stateText;
    private TextView cityText;
    private ImageView goldStateIcon;
    private ImageView goldCityIcon;
    private RecyclerView recyclerView;
    private AreaAdapter adapter;
    /**
     * Rows shown by the adapter; every change to this list is followed by notifyDataSetChanged so
     * the RecyclerView never shows stale rows.
     */
    List<AreaInfoDB> areaList = new ArrayList<>();
    MessageDao areaDatabase = new MessageDao();

    /**
     * Comma-separated area path of the current choice; its part count sets which level the list
     * and header rows show, and an empty or null value makes refreshList list the root areas.
     */
    private String path;
    private String cityName = "";
    private String stateName = "";
    private String countryName = "";
    /**
     * Passed to every database query; the constructor already loads the first list, so setEnglish
     * only affects loads made after that.
     */
    private boolean english = false;
    private boolean enabled = true;
    private boolean isGold = false;

    public LocationChooseDataDialog(Context context, String path, String location,boolean isGold) {
        super(context, R.layout.dialog_location_choose,
                R.style.Theme_Dialog_Bottom);
        this.path = path;
        this.isGold = isGold;
        // The location string is read as country,state,city: "A,B,C" sets all three names, while
        // "A,B" leaves city empty; the later branches rewrite the same values and never clear
        // earlier ones.
        if(!TextUtils.isEmpty(location)){
            String[] datas = location.split(",");
            if(datas.length>=3){
                countryName = datas[0];
                stateName = datas[1];
                cityName = datas[2];
            }
            if(datas.length>=2){
                countryName = datas[0];
                stateName = datas[1];
            }
            // A string made only of commas splits to zero parts, so this check keeps datas[0] from
            // throwing.
            if(datas.length>0){
                countryName = datas[0];
            }
        }
        setTitleRes(R.string.myprofile_localize);
        countryLayout = getContentView().findViewById(R.id.locatin_country_ll);
        countryText = (TextView) getContentView().findViewById(R.id.locatin_country_tv);
        stateLayout = getContentView().findViewById(R.id.locatin_state_ll);
        stateText = (TextView) getContentView().findViewById(R.id.locatin_state_tv);
        goldStateIcon = (ImageView)getContentView().findViewById(R.id.ivGoldState);
        cityLayout = getContentView().findViewById(R.id.locatin_city_ll);
        cityText = (TextView) getContentView().findViewById(R.id.locatin_city_tv);
        goldCityIcon = (ImageView)getContentView().findViewById(R.id.ivGoldCity);
        recyclerView = (RecyclerView) getContentView().findViewById(R.id.locatin_recyclerview);
        countryLayout.setOnClickListener(this);
        stateLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        // initViews needs every view found above and builds the adapter that refreshList uses, so
        // it must run last.
        initViews();
    }

    /**
     * Reloads areaList for the current path. changeType true lists the areas at the level path
     * already points to, that is the siblings of the current choice; false drills one level down
     * after a tap and clears the names below it. At five parts only the true case loads anything,
     * so tapping a city leaves the list empty.
     */
    private void refreshList(boolean changeType) {
        // Cleared and notified first so old rows disappear even when the query below returns
        // nothing.
        areaList.clear();
        adapter.notifyDataSetChanged();
        if(TextUtils.isEmpty(path)){
            stateLayout.setVisibility(View.GONE);
            cityLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            List<AreaInfoDB> list = areaDatabase.getRootAreas(english);
            // Only null counts as missing here, while the deeper levels also treat an empty list
            // as missing.
            if (list != null) {
                areaList.addAll(list);
                adapter.notifyDataSetChanged();
            } else {
                ServiceStarter.initLocalData();
            }
            return;
        }
        String[] datas = path.split(",");
        // Three parts means a country is chosen; drilling down lists its states and wipes any
        // state and city picked before, since they could belong to another country.
        if (datas.length == 3) {
            stateLayout.setVisibility(View.VISIBLE);
            cityLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (changeType) {
                List<AreaInfoDB> list = areaDatabase.getAreas(path, AreaType.Country.getValue(),english);
                if (list != null && list.size() > 0) {
                    areaList.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    ServiceStarter.initLocalData();
                }
            } else {
                stateName = "";
                stateText.setText("");
                cityName = "";
                cityText.setText("");
                List<AreaInfoDB> list = areaDatabase.getAreas(path, AreaType.State.getValue(),english);
                if (list != null && list.size() > 0) {
                    areaList.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    ServiceStarter.initLocalData();
                }

            }

        } else if (datas.length == 4) {
            // Four parts means a state is chosen; the city row is shown only once drilling down
            // lists that state's cities.
            stateLayout.setVisibility(View.VISIBLE);
            cityLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (changeType) {
                List<AreaInfoDB> list = areaDatabase.getAreas(path, AreaType.State.getValue(),english);
                if (list != null && list.size() > 0) {
                    areaList.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    ServiceStarter.initLocalData();
                }
            } else {
                cityName = "";
                cityLayout.setVisibility(View.VISIBLE);
                cityText.setText(cityName);
                List<AreaInfoDB> list = areaDatabase.getAreas(path, AreaType.City.getValue(),english);
                if (list != null && list.size() > 0) {
                    areaList.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    ServiceStarter.initLocalData();
                }

            }
        } else if (datas.length == 5) {
            // Five parts means a city is chosen, so all three header rows stay visible.
            stateLayout.setVisibility(View.VISIBLE);
            cityLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            if (changeType) {
                List<AreaInfoDB> list = areaDatabase.getAreas(path, AreaType.City.getValue(),english);
                if (list != null && list.size() > 0) {
                    areaList.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    ServiceStarter.initLocalData();
                }
            }
        }
    }

    /**
     * Returns text unless it is null, empty or the word null in any case, so "NULL" gives "" and
     * the header rows never show that word.
     */
    private String textOrEmpty(String text) {
        if (!TextUtils.isEmpty(text) && !"null".equals(text.toLowerCase())) {
            return text;
        }
        return "";
    }
    private void initViews() {
        // The gold icons beside state and city follow isGold, which is also handed to the adapter.
        if(isGold){
            goldStateIcon.setVisibility(View.VISIBLE);
            goldCityIcon.setVisibility(View.VISIBLE);
        }else {
            goldStateIcon.setVisibility(View.GONE);
            goldCityIcon.setVisibility(View.GONE);
        }

        countryText.setText(textOrEmpty(countryName));
        stateText.setText(textOrEmpty(stateName));
        cityText.setText(textOrEmpty(cityName));
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(context));
        adapter = new AreaAdapter(context, areaList, path,isGold);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                AreaInfoDB bean = (AreaInfoDB) object;
                // A tapped area with a path becomes the new choice, and its part count picks which
                // name it fills: three for country, four for state, five for city. For example, a
                // four-part path sets stateName and the refresh below then lists that state's
                // cities.
                if (bean != null && !TextUtils.isEmpty(bean.getPath())) {
                    path = bean.getPath();
                    String[] datas = path.split(",");

                    if (datas.length == 3) {
                        countryName = bean.getNameEN();
                        countryText.setText(countryName);
                    } else if (datas.length == 4) {
                        stateName = bean.getNameEN();
                        stateText.setText(stateName);
                    } else if (datas.length == 5) {
                        cityName = bean.getNameEN();
                        cityText.setText(cityName);
                    }
                } else {
                    // An area without a path resets the choice to the root: the country name is
                    // taken from it, state and city are cleared, and the refresh below lists the
                    // root areas.
                    path = "";
                    countryName = bean.getNameEN();
                    countryText.setText(countryName);
                    stateName = "";
                    cityName = "";
                }
                refreshList(false);
            }
        });
        adapter.setSelectListener(new OnSelectListener() {
            @Override
            public void onSelect(Object object, int position) {
                AreaInfoDB bean = (AreaInfoDB) object;
                // Selection only updates the header text; names and path stay as they were, so
                // collectData returns values from the last item click, not from this callback.
                String[] datas = bean.getPath().split(",");

                if (datas.length == 3) {
                    countryText.setText(bean.getNameEN());
                } else if (datas.length == 4) {
                    stateText.setText(bean.getNameEN());
                } else if (datas.length == 5) {
                    cityText.setText(bean.getNameEN());
                }
            }
        });
        // The first load lists the level the starting path points to rather than drilling down.
        refreshList(true);
        setPreviousVisible(false);
        setCloseButtonVisible(true);
        setNextVisible(false);
        setSaveVisible(true);
    }

    /**
     * Puts the chosen names and path into the inherited extras bundle under the IntentKeys map
     * keys and returns it; cityName and stateName stay empty when that level was never chosen.
     */
    @Override
    public Bundle collectData() {
        extras.putString(IntentKeys.MAP_CITY_KEY, cityName);
        extras.putString(IntentKeys.MAP_STATE_KEY, stateName);
        extras.putString(IntentKeys.MAP_COUNTRY_KEY, countryName);
        extras.putString(IntentKeys.MAP_PATHCODE_KEY, path);
        return extras;
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own buttons first, and the list is then cleared for every
        // click, whether or not it hit a header row.
        super.onClick(v);
        int id = v.getId();
        areaList.clear();
        adapter.notifyDataSetChanged();
        // Tapping a header row lists the areas of that level for the current path and hides the
        // rows below it; when nothing comes back, the dialog buttons are reset to save and close
        // only.
        if (id == R.id.locatin_country_ll) {
            stateLayout.setVisibility(View.GONE);
            cityLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            List<AreaInfoDB> list = areaDatabase.getAreas(path, AreaType.Country.getValue(),english);
            // Like the root query, the country level treats only null as missing.
            if (list != null) {
                areaList.addAll(list);
            } else {
                setSaveVisible(true);
                setPreviousVisible(false);
                setCloseButtonVisible(true);
                setNextVisible(false);
            }

        } else if (id == R.id.locatin_state_ll) {
            stateLayout.setVisibility(View.VISIBLE);
            cityLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            List<AreaInfoDB> list = areaDatabase.getAreas(path, AreaType.State.getValue(),english);
            if (list != null && list.size() > 0) {
                areaList.addAll(list);
            } else {
                setSaveVisible(true);
                setPreviousVisible(false);
                setCloseButtonVisible(true);
                setNextVisible(false);
            }

        } else if (id == R.id.locatin_city_ll) {
            stateLayout.setVisibility(View.VISIBLE);
            cityLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            List<AreaInfoDB> list = areaDatabase.getAreas(path, AreaType.City.getValue(),english);
            if (list != null && list.size() > 0) {
                areaList.addAll(list);
            } else {
                setSaveVisible(true);
                setPreviousVisible(false);
                setCloseButtonVisible(true);
                setNextVisible(false);
            }

        }
        // One notify covers both the clear above and any rows just added.
        adapter.notifyDataSetChanged();
    }
    public void setEnglish(boolean english) {
        this.english = english;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while started, so a CityDbEvent posted after onStop is not received and
        // the list stays as it was.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * An empty list starts copying the area database; once the copy is done the list loads again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityDbEvent(CityDbEvent event) {
        if (event.isSuccess()) {
            refreshList(true);
        }
    }
}

/*
 * Lets the user set one profile attribute of the current user, chosen by the integer type passed
 * to setType before the view is created. For type 7 it shows an edit box filled with the current
 * about-me text. For any other type it loads the dictionary items for that type as tags, and for
 * the recognised codes it marks the user's stored value. Tapping a tag parses the item's value
 * into the matching field of App.getCurrentUser(), tells the PageListener to move on and persists
 * the user, while the about-me text is written only when the host calls saveText.
 */
package android.core.compat.fragment;

import android.core.compat.app.App;
import android.core.compat.app.BaseFragment;
import android.core.compat.view.TagCloudView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.telritix.hookupsapp.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import listener.PageListener;

import dict.DictUtil;
import dict.SelectItem;

@ContentView(R.layout.fragment_improve_info)
public class ImproveInfoFrament extends BaseFragment {


    /**
     * Optional callback that is told to advance after a tag is tapped. It may stay null, which the
     * click handler checks.
     */
    private PageListener pageListtener;
    @ViewInject(R.id.fgt_et)
    private EditText fgt_et;

    @ViewInject(R.id.fgt_improve_list)
    private TagCloudView tagCloudViewList;
    /**
     * Dictionary items behind the tag cloud. A tapped tag's position is used as an index into this
     * list, so it must hold the same items, in the same order, that were passed to
     * setTagsMustBean.
     */
    private List<SelectItem> mSelectBeans = new ArrayList<>();

    /**
     * Attribute code being edited. initUI reads it only once, so it must be set with setType
     * before onViewCreated runs. The default 0 takes the tag branch with no preselected value.
     */
    int type = 0;


    /**
     * Plain factory: the type and listener are supplied afterwards by chaining setType and
     * setClick.
     */
    public static ImproveInfoFrament getInstance() {
        ImproveInfoFrament fragment = new ImproveInfoFrament();
        return fragment;
    }

    private void initUI() {
        // type 7 edits the free "about me" text, all other types pick from a tag list
        if(type!=7){
            // Cleared first so that a second initUI run does not append a duplicate set of items.
            mSelectBeans.clear();
            // A null result leaves the list empty, so no tags can be tapped.
            ArrayList<SelectItem> temp = DictUtil.getDictItems(type, true);
            if (temp != null) {
                mSelectBeans.addAll(temp);
            }

            fgt_et.setVisibility(View.GONE);
            tagCloudViewList.setVisibility(View.VISIBLE);
        }else {
            fgt_et.setVisibility(View.VISIBLE);
            tagCloudViewList.setVisibility(View.GONE);
        }


        // Each recognised code passes the user's stored value for its attribute so the tag cloud
        // can mark it. The click handler below repeats the same code-to-field mapping, so the two
        // chains must be changed together.
        if(type==1019){
            tagCloudViewList.setTagsMustBean(mSelectBeans,App.getCurrentUser().getWant());
        }else if(type==1002){
            tagCloudViewList.setTagsMustBean(mSelectBeans,App.getCurrentUser().getHeight());
        }else if(type==1015){
            tagCloudViewList.setTagsMustBean(mSelectBeans,App.getCurrentUser().getSexual());
        }else if(type==1016){
            tagCloudViewList.setTagsMustBean(mSelectBeans,App.getCurrentUser().getSmoker());
        }else if(type==1017){
            tagCloudViewList.setTagsMustBean(mSelectBeans,App.getCurrentUser().getEthnicity());
        }else if(type==1020){
            tagCloudViewList.setTagsMustBean(mSelectBeans,App.getCurrentUser().getDrinking());
        }else if(type==1021){

            tagCloudViewList.setTagsMustBean(mSelectBeans,App.getCurrentUser().getBodytype());
        }else if(type==1022){
            tagCloudViewList.setTagsMustBean(mSelectBeans,App.getCurrentUser().getMarital());
        }else if(type==1026){
            tagCloudViewList.setTagsMustBean(mSelectBeans,App.getCurrentUser().getEyecolor());
        }else if(type==1027){
            tagCloudViewList.setTagsMustBean(mSelectBeans,App.getCurrentUser().getHaircolor());
        }else if(type==1029){
            tagCloudViewList.setTagsMustBean(mSelectBeans,App.getCurrentUser().getSafesex());
        }else if(type==1030){
            tagCloudViewList.setTagsMustBean(mSelectBeans,App.getCurrentUser().getHivtest());
        }else if(type==7){
            // Prefers the pending newaboutme text when it is non-empty and otherwise falls back to
            // the saved aboutme, so an unsaved edit is shown again.
            String temp =TextUtils.isEmpty(App.getCurrentUser().getNewaboutme())?App.getCurrentUser().getAboutme():App.getCurrentUser().getNewaboutme();
            fgt_et.setText(temp);
        }

        // The listener is attached for every type, including 7, whose tag cloud is hidden.
        tagCloudViewList.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                if(type==1019){
                    // The item's value string is parsed as an int, so dictionary values for these
                    // codes must be numeric or parseInt throws NumberFormatException.
                    App.getCurrentUser().setWant(Integer.parseInt(mSelectBeans.get(position).getValue()));
                }else if(type==1002){
                    App.getCurrentUser().setHeight(Integer.parseInt(mSelectBeans.get(position).getValue()));
                }else if(type==1015){
                    App.getCurrentUser().setSexual(Integer.parseInt(mSelectBeans.get(position).getValue()));
                }else if(type==1016){
                    App.getCurrentUser().setSmoker(Integer.parseInt(mSelectBeans.get(position).getValue()));
                }else if(type==1017){
                    App.getCurrentUser().setEthnicity(Integer.parseInt(mSelectBeans.get(position).getValue()));
                }else if(type==1020){
                    App.getCurrentUser().setDrinking(Integer.parseInt(mSelectBeans.get(position).getValue()));
                }else if(type==1021){
                    App.getCurrentUser().setBodytype(Integer.parseInt(mSelectBeans.get(position).getValue()));
                }else if(type==1022){
                    App.getCurrentUser().setMarital(Integer.parseInt(mSelectBeans.get(position).getValue()));
                }else if(type==1026){
                    App.getCurrentUser().setEyecolor(Integer.parseInt(mSelectBeans.get(position).getValue()));
                }else if(type==1027){
                    App.getCurrentUser().setHaircolor(Integer.parseInt(mSelectBeans.get(position).getValue()));
                }else if(type==1029){
                    App.getCurrentUser().setSafesex(Integer.parseInt(mSelectBeans.get(position).getValue()));
                }else if(type==1030){
                    App.getCurrentUser().setHivtest(Integer.parseInt(mSelectBeans.get(position).getValue()));
                }
                // Runs on every tap, after the field update. For a code not in the chain above, no
                // field changes, but the listener is still told to advance and the user is still
                // saved.
                if(pageListtener!=null){
                    pageListtener.onNext();
                }
                App.saveUser();
            }
        });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }


    /**
     * Returns true only when type is 7 and the edit box holds non-empty text; that text is then
     * stored as newaboutme and persisted. For example, type 1002 returns false, and type 7 with an
     * empty box returns false. In both cases nothing is written, so callers can use the result to
     * decide whether to move on.
     */
    public boolean saveText() {
        if (type == 7) {
            if (fgt_et != null && fgt_et.getText() != null) {
                if (!TextUtils.isEmpty(fgt_et.getText().toString())) {
                    App.getCurrentUser().setNewaboutme(fgt_et.getText().toString());
                    App.saveUser();
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }


    /**
     * Builder-style setter that returns this, so it can be chained after getInstance together with
     * setType.
     */
    public ImproveInfoFrament setClick(PageListener pageListtener) {
        this.pageListtener = pageListtener;
        return this;
    }
    public ImproveInfoFrament setType(int type) {
        this.type = type;
        return this;
    }


}

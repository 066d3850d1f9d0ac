/*
 * Shows a non-cancelable, paged dialog that asks the current user to fill in profile fields still
 * left at zero or empty, one field per page. populateItems builds three index-aligned lists (page
 * fragments, title strings, icons) and passes the fragments and titles to a TabPagerAdapter; the
 * type given to the constructor moves that field's page to the front even if the field is already
 * filled. Swiping is turned off, so pages change only through onNext, the skip button or the save
 * button, which all share the 1-based currentPage counter. Past the last page the dialog starts a
 * user-info sync, dismisses itself and calls the optional click listener with a null view.
 */
package android.core.compat.dialog;

import app.adapter.TabPagerAdapter;

import android.core.compat.app.App;
import android.core.compat.app.BaseFragment;
import android.core.compat.fragment.ImproveInfoFrament;
import android.core.compat.service.ServiceStarter;
import android.core.compat.view.OneSidedViewPager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.telritix.hookupsapp.R;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import listener.PageListener;

public class ImproveInfoDialog extends DialogFragment implements PageListener {
    private OneSidedViewPager viewPager;
    private TextView titleView;
    private ImageView titleIcon;
    private TextView titleDescView;
    private TextView saveButton;
    private TextView nextButton;
    private TextView skipButton;
    private ImageView closeButton;
    private View.OnClickListener clickListener;
    /**
     * Page fragments, index-aligned with titleResIds and iconResIds; any add to one list must be
     * made at the same index in the other two, because page i reads its title and icon from index
     * i.
     */
    private List<BaseFragment> fragments = new ArrayList<> ();
    private List<Integer> titleResIds = new ArrayList<> ();
    private List<Integer> iconResIds = new ArrayList<> ();
    private TabPagerAdapter pagerAdapter;
    /**
     * 1-based number of the page on screen, so passing it to setCurrentItem selects the next page:
     * with 3 pages, on index 1 it is 2 and moves to index 2.
     */
    int currentPage = 1;
    private int infoType;

    /**
     * The type is one of the page codes checked in populateItems; its page is placed first, and a
     * type matching no page changes nothing.
     */
    public ImproveInfoDialog(int type) {
        this.infoType = type;
    }

    /**
     * Must run after the views are bound in onCreateView, since it sets the adapter and listeners
     * on them and reads resources through the attached context.
     */
    private void populateItems() {
        this.setCancelable(false);
        fragments = new ArrayList<> ();
        // Each block adds a page when the user's value is 0 (unset) or when it is the forced type;
        // the forced page goes to index 0, and the others are appended in the order of these
        // blocks. Example: type 1015, with want and height both 0, gives want, then height, then
        // sexual orientation inserted at 0, so the order is sexual orientation, want, height.
        if (App.getCurrentUser().getWant() == 0 || infoType == 1019) {
            if (infoType == 1019) {
                fragments.add(0, ImproveInfoFrament.getInstance().setType(1019).setClick(this));
                titleResIds.add(0, R.string.myprofile_i_want);
                iconResIds.add(0,R.drawable.icon_dialog_i_want);
            } else {
                fragments.add(ImproveInfoFrament.getInstance().setType(1019).setClick(this));
                titleResIds.add(R.string.myprofile_i_want);
                iconResIds.add(R.drawable.icon_dialog_i_want);
            }
        }
        // The safe-sex and HIV-test pages are only considered when their boolean feature resources
        // are true; otherwise even a forced type of 1029 or 1030 adds nothing.
        if (getResources().getBoolean(R.bool.features_add_safe_sex)) {
            if (App.getCurrentUser().getSafesex() == 0 || infoType == 1029) {
                if (infoType == 1029) {
                    fragments.add(0, ImproveInfoFrament.getInstance().setType(1029).setClick(this));
                    titleResIds.add(0, R.string.myprofile_safesex);
                    iconResIds.add(0,R.drawable.icon_dialog_safesex);
                } else {
                    fragments.add(ImproveInfoFrament.getInstance().setType(1029).setClick(this));
                    titleResIds.add(R.string.myprofile_safesex);
                    iconResIds.add(R.drawable.icon_dialog_safesex);
                }
            }
        }
        if (getResources().getBoolean(R.bool.features_add_hiv_test)) {
            if (App.getCurrentUser().getHivtest() == 0 || infoType == 1030) {
                if (infoType == 1030) {
                    fragments.add(0, ImproveInfoFrament.getInstance().setType(1030).setClick(this));
                    titleResIds.add(0, R.string.myprofile_hivtest);
                    iconResIds.add(0,R.drawable.icon_dialog_hivtest);
                } else {
                    fragments.add(ImproveInfoFrament.getInstance().setType(1030).setClick(this));
                    titleResIds.add(R.string.myprofile_hivtest);
                    iconResIds.add(R.drawable.icon_dialog_hivtest);
                }
            }
        }
        if (App.getCurrentUser().getHeight()==0 || infoType == 1002) {
            if (infoType == 1002) {
                fragments.add(0, ImproveInfoFrament.getInstance().setType(1002).setClick(this));
                titleResIds.add(0, R.string.myprofile_height);
                iconResIds.add(0,R.drawable.icon_dialog_height);
            } else {
                fragments.add(ImproveInfoFrament.getInstance().setType(1002).setClick(this));
                titleResIds.add(R.string.myprofile_height);
                iconResIds.add(R.drawable.icon_dialog_height);
            }
        }
        if (App.getCurrentUser().getSexual()==0 || infoType == 1015) {
            if (infoType == 1015) {
                fragments.add(0, ImproveInfoFrament.getInstance().setType(1015).setClick(this));
                titleResIds.add(0, R.string.myprofile_sexual_orientation);
                iconResIds.add(0,R.drawable.icon_dialog_sexualorientation);
            } else {
                fragments.add(ImproveInfoFrament.getInstance().setType(1015).setClick(this));
                titleResIds.add(R.string.myprofile_sexual_orientation);
                iconResIds.add(R.drawable.icon_dialog_sexualorientation);
            }
        }
        if (App.getCurrentUser().getSmoker()==0 || infoType == 1016) {
            if (infoType == 1016) {
                fragments.add(0, ImproveInfoFrament.getInstance().setType(1016).setClick(this));
                titleResIds.add(0, R.string.myprofile_smoking);
                iconResIds.add(0,R.drawable.icon_dialog_smoking);
            } else {
                fragments.add(ImproveInfoFrament.getInstance().setType(1016).setClick(this));
                titleResIds.add(R.string.myprofile_smoking);
                iconResIds.add(R.drawable.icon_dialog_smoking);
            }
        }
        if (App.getCurrentUser().getEthnicity()==0 || infoType == 1017) {
            if (infoType == 1017) {
                fragments.add(0, ImproveInfoFrament.getInstance().setType(1017).setClick(this));
                titleResIds.add(0, R.string.myprofile_ethnicity);
                iconResIds.add(0,R.drawable.icon_dialog_ethnicity);
            } else {
                fragments.add(ImproveInfoFrament.getInstance().setType(1017).setClick(this));
                titleResIds.add(R.string.myprofile_ethnicity);
                iconResIds.add(R.drawable.icon_dialog_ethnicity);
            }
        }
        if (App.getCurrentUser().getDrinking()==0 || infoType == 1020) {
            if (infoType == 1020) {
                fragments.add(0, ImproveInfoFrament.getInstance().setType(1020).setClick(this));
                titleResIds.add(0, R.string.myprofile_drinking);
                iconResIds.add(0, R.drawable.icon_dialog_drinking);
            } else {
                fragments.add(ImproveInfoFrament.getInstance().setType(1020).setClick(this));
                titleResIds.add(R.string.myprofile_drinking);
                iconResIds.add(R.drawable.icon_dialog_drinking);
            }
        }
        if (App.getCurrentUser().getBodytype()==0 || infoType == 1021) {
            if (infoType == 1021) {
                fragments.add(0, ImproveInfoFrament.getInstance().setType(1021).setClick(this));
                titleResIds.add(0, R.string.myprofile_bodytype);
                iconResIds.add(0, R.drawable.icon_dialog_bodytype);
            } else {
                fragments.add(ImproveInfoFrament.getInstance().setType(1021).setClick(this));
                titleResIds.add(R.string.myprofile_bodytype);
                iconResIds.add(R.drawable.icon_dialog_bodytype);
            }
        }
        if (App.getCurrentUser().getMarital()==0 || infoType == 1022) {
            if (infoType == 1022) {
                fragments.add(0, ImproveInfoFrament.getInstance().setType(1022).setClick(this));
                titleResIds.add(0, R.string.myprofile_marital);
                iconResIds.add(0, R.drawable.icon_dialog_marital);
            } else {
                fragments.add(ImproveInfoFrament.getInstance().setType(1022).setClick(this));
                titleResIds.add(R.string.myprofile_marital);
                iconResIds.add(R.drawable.icon_dialog_marital);
            }
        }

        if (App.getCurrentUser().getEyecolor()==0 || infoType == 1026) {
            if (infoType == 1026) {
                fragments.add(0, ImproveInfoFrament.getInstance().setType(1026).setClick(this));
                titleResIds.add(0, R.string.myprofile_eyecolor);
                iconResIds.add(0, R.drawable.icon_dialog_eyecolor);
            } else {
                fragments.add(ImproveInfoFrament.getInstance().setType(1026).setClick(this));
                titleResIds.add(R.string.myprofile_eyecolor);
                iconResIds.add(R.drawable.icon_dialog_eyecolor);
            }
        }

        if (App.getCurrentUser().getHaircolor()==0 || infoType == 1027) {
            if (infoType == 1027) {
                fragments.add(0, ImproveInfoFrament.getInstance().setType(1027).setClick(this));
                titleResIds.add(0, R.string.myprofile_haircolor);
                iconResIds.add(0, R.drawable.icon_dialog_haircolor);
            } else {
                fragments.add(ImproveInfoFrament.getInstance().setType(1027).setClick(this));
                titleResIds.add(R.string.myprofile_haircolor);
                iconResIds.add(R.drawable.icon_dialog_haircolor);
            }
        }

        // Checks the new about-me text if it is non-empty and the stored one otherwise, so the
        // page appears only when the text that would be checked is empty. Example: new text "" and
        // stored text "" adds the page; new text "hi" skips it.
        if (TextUtils.isEmpty(TextUtils.isEmpty(App.getCurrentUser().getNewaboutme()) ? App.getCurrentUser().getAboutme() : App.getCurrentUser().getNewaboutme())
                || infoType == 7) {
            if (infoType == 7) {
                // Unlike the other pages, this one is not given the dialog through setClick, so it
                // moves on only through the save or skip button.
                fragments.add(0, ImproveInfoFrament.getInstance().setType(7));
                titleResIds.add(0, R.string.myprofile_aboutme);
                iconResIds.add(0, R.drawable.icon_dialog_aboutme);
            } else {
                fragments.add(ImproveInfoFrament.getInstance().setType(7));
                titleResIds.add(R.string.myprofile_aboutme);
                iconResIds.add(R.drawable.icon_dialog_aboutme);
            }
        }

        // The adapter gets the same list objects, so the page count it reports equals the number
        // of pages added above.
        pagerAdapter = new TabPagerAdapter(getContext(), getChildFragmentManager(), titleResIds, fragments);
        viewPager.setAdapter(pagerAdapter);

        // Runs before the title is set to the first page, so it works on the layout's starting
        // title text; the call near the end of this method sets the buttons for the real first
        // page.
        updateButtons();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the header in step with the page: the title and icon come from the lists
                // at the new index, then currentPage and the buttons are updated from that title.
                titleView.setText(titleResIds.get(i));
                titleIcon.setBackground(ContextCompat.getDrawable(getContext(), iconResIds.get(i)));
                currentPage = i + 1;
                updateButtons();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Skip and next both go through onNext, so they move forward without saving about-me text.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNext();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNext();
            }
        });
        if (closeButton!=null){
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Syncs and tells the listener as finishing the last page does, so the values
                    // already picked reach the server and the caller.
                    ServiceStarter.startSyncUserInfo(0);
                    dismiss();
                    if (clickListener != null) {
                        clickListener.onClick(null);
                    }
                }
            });
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The about-me page is recognised by comparing the shown title with the about-me
                // string, so the title must already match the current page.
                if (titleView.getText().toString()
                        .equals(getContext().getResources().getString(R.string.myprofile_aboutme))) {
                    // The fragment is found by currentPage - 1; if saveText returns false the
                    // dialog stays on this page and neither advances nor closes.
                    if (!((ImproveInfoFrament)fragments.get(currentPage-1)).saveText()) {
                        return;
                    }

                }
                // Same advance-or-finish rule as onNext: move to the next page, or on the last one
                // sync, dismiss and notify the listener.
                if (currentPage < pagerAdapter.getCount()) {
                    viewPager.setCurrentItem(currentPage);
                } else {
                    ServiceStarter.startSyncUserInfo(0);
                    dismiss();
                    if (clickListener != null) {
                        clickListener.onClick(null);
                    }
                }
            }
        });
        // Sets the first page's title and icon directly instead of waiting for the page-change
        // listener, then reruns updateButtons so the save button matches page 0. Reading index 0
        // requires at least one page to have been added above.
        titleView.setText(titleResIds.get(0));
        titleIcon.setBackground(ContextCompat.getDrawable(getContext(), iconResIds.get(0)));
        viewPager.setCurrentItem(0);
        updateButtons();
    }

    // Only the about-me page shows the save button; the next button stays hidden.
    private void updateButtons() {
        if (this.titleView.getText().toString()
                .equals(getContext().getResources().getString(R.string.myprofile_aboutme))) {
            saveButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
        } else {
            saveButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }
    }

    /**
     * The PageListener callback, also used by the skip and next buttons. With 3 pages, currentPage
     * 1 or 2 moves to index 1 or 2; at 3 the sync starts, the dialog closes and the listener is
     * called with a null view.
     */
    @Override
    public void onNext() {
        if (currentPage < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(currentPage);
        } else {
            ServiceStarter.startSyncUserInfo(0);
            dismiss();
            if (clickListener != null) {
                clickListener.onClick(null);
            }
        }
    }


    /**
     * STYLE_NO_TITLE drops the default dialog title area, so the layout's own title and icon views
     * are the only header.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.StarsDialog);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the window size is set later in onResume.
        View v = inflater.inflate(R.layout.dialog_improve_info, null);
        viewPager = (OneSidedViewPager) v.findViewById(R.id.dialog_info_vp_list);
        titleView = (TextView) v.findViewById(R.id.dialog_title);
        titleIcon = (ImageView) v.findViewById(R.id.ivTitleIcon);
        titleDescView = (TextView) v.findViewById(R.id.dialog_title_de);
        saveButton = (TextView) v.findViewById(R.id.dialog_save);
        nextButton = (TextView) v.findViewById(R.id.dialog_next);
        skipButton = (TextView) v.findViewById(R.id.dialog_skip);
        closeButton = (ImageView) v.findViewById(R.id.ivClose);

        // With swiping off, the only way to change pages is setCurrentItem from the buttons and
        // onNext, so currentPage can only change through those calls.
        viewPager.setAllowedSwipeDirection(OneSidedViewPager.SwipeDirection.none);

        populateItems();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The full-width setting is then replaced by a width of 80% of the screen, e.g. 1080 px
        // wide gives 864 px, while the height stays wrap-content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//Controlling width and height.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(wlp);
        // Replaces the window's default background so only the layout's own background shows.
        window.setBackgroundDrawableResource(R.drawable.bg_null);
    }


    /**
     * Returns the dialog so it can be chained after the constructor; the listener is called after
     * dismiss with a null view whenever the last page is passed or the close button is pressed.
     */
    public ImproveInfoDialog setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener; return this;
    }


}

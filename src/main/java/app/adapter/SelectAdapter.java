/*
 * Shows a list of SelectItem choices as tappable text rows, or as icon rows when an icon map is
 * given, in single-select or multi-select mode. Selection state is kept on each item as a string
 * that is "true" when selected and empty otherwise, and selectedCount tracks how many are selected
 * in multi-select mode. The constructors preselect items by searching for each value, wrapped in
 * commas, inside a comma-delimited code string. The item with value "0" is an exclusive choice:
 * choosing it clears all others, and choosing another clears it. Each tap updates the items,
 * redraws all rows and reports the result to the OnSelectItemListener.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AddressFormatter;

import com.telritix.hookupsapp.R;

import androidx.core.content.ContextCompat;

import listener.OnSelectItemListener;

import viewholder.SelectListHolder;

import java.util.HashMap;
import java.util.List;

import dict.SelectItem;

public class SelectAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    Context context;
    /**
     * The caller's list is stored as given, so selection flags are written straight into the
     * caller's SelectItem objects.
     */
    List<SelectItem> items;
    private LayoutInflater inflater;
    private boolean multiSelect = false;
    private boolean enabled = true;
    /**
     * Consulted on every tap; when it reports blocked, the tap is dropped before any state
     * changes.
     */
    private SelectionGuard guard;

    public static interface SelectionGuard
    {
        boolean isBlocked();
    }

    /**
     * Maps item values to drawable resource ids; when it is null or empty, rows are plain text.
     */
    HashMap<String, Integer> iconMap;
    /**
     * Maximum number of selections in multi-select mode; 0 or less means no limit.
     */
    private int limit = 0;
    /**
     * Number of selected items. The constructors and the multi-select tap logic keep it in step
     * with the item flags; single-select taps leave it unchanged.
     */
    private int selectedCount = 0;

    @Override
    public int getItemCount()
    {
        return items == null ? 0 : items.size();
    }

    private OnSelectItemListener listener;

    /**
     * Takes the preselection as one integer. In multi-select mode AddressFormatter.formatCodes
     * turns it into a code string. In single-select mode it becomes ",N,": 3 becomes ",3,", so
     * value "3" matches but "13" does not.
     */
    public SelectAdapter( Context context, List<SelectItem> items, int existCode, boolean multiSelect )
    {
        this.context = context;
        this.items = items;
        this.multiSelect = multiSelect;

        String selectCodes = "";
        if ( multiSelect )
        {
            selectCodes = AddressFormatter.formatCodes( existCode );
        }
        else
        {
            selectCodes = ",";
            selectCodes += (existCode);
            selectCodes += ",";
        }

        for ( SelectItem item : items )
        {
            // This branch is reached only when formatCodes returns an empty string, because the
            // single-select string always contains commas. Every item is reset here, and only
            // value "0" is selected.
            if ( TextUtils.isEmpty( selectCodes ) )
            {
                // nothing preselected: select the item with code "0"
                if ( "0".equals(item.getValue()) )
                {
                    ++selectedCount;
                    item.setSelected("true");
                }
                else
                {
                    item.setSelected("");
                }


            }
            else
            {

                // Items that do not match keep whatever selected flag they already had; only
                // matches are set.
                if ( selectCodes.contains("," + item.getValue() + ",") )
                {
                    ++selectedCount;
                    item.setSelected("true");
                }
            }
        }

        // onCreateViewHolder depends on inflater, so each constructor ends by creating it.
        inflater = LayoutInflater.from( context );
    }

    /**
     * Takes the preselection as a ready code string. It needs a leading and a trailing comma, e.g.
     * ",2,5,", because each value is searched for as ",value,". A value of "0" or an empty string
     * falls back to selecting only the "0" item.
     */
    public SelectAdapter( Context context, List<SelectItem> items, String existCodes, boolean multiSelect )
    {
        this.context = context;
        this.items = items;
        this.multiSelect = multiSelect;

        for ( SelectItem item : items )
        {
            if ( "0".equals(existCodes) || TextUtils.isEmpty( existCodes ) )
            {
                // nothing preselected: select the item with code "0"
                if ( "0".equals(item.getValue()) )
                {
                    ++selectedCount;
                    item.setSelected("true");
                }
                else
                {
                    item.setSelected("");
                }
            }
            else
            {
                if ( existCodes.contains("," + item.getValue() + ",") )
                {
                    ++selectedCount;
                    item.setSelected("true");
                }
            }
        }

        inflater = LayoutInflater.from( context );
    }

    /**
     * Same preselection as the integer constructor, plus an icon map that switches rows to the
     * icon layout. The map needs an entry for every item value, because onBindViewHolder unboxes
     * the Integer it looks up.
     */
    public SelectAdapter( Context context, List<SelectItem> items, int existCode, boolean multiSelect, HashMap<String, Integer> iconMap )
    {
        this.context = context;
        this.items = items;
        this.multiSelect = multiSelect;
        this.iconMap = iconMap;

        String selectCodes = "";
        if ( multiSelect )
        {
            selectCodes = AddressFormatter.formatCodes( existCode );
        }
        else
        {
            selectCodes = "," + (existCode) + ",";
        }

        for ( SelectItem item : items )
        {
            if ( TextUtils.isEmpty( selectCodes ) )
            {
                // nothing preselected: select the item with code "0"
                if ( "0".equals(item.getValue()) )
                {
                    ++selectedCount;
                    item.setSelected("true");
                }
                else
                {
                    item.setSelected("");
                }
            }
            else
            {
                if ( selectCodes.contains("," + item.getValue() + ",") )
                {
                    ++selectedCount;
                    item.setSelected("true");
                }
            }
        }

        inflater = LayoutInflater.from( context );
    }

    /**
     * String-code variant with an icon map; matching works as in the other string constructor.
     */
    public SelectAdapter( Context context, List<SelectItem> items, String existCodes, boolean multiSelect, HashMap<String, Integer> iconMap )
    {
        this.context = context;
        this.items = items;
        this.multiSelect = multiSelect;
        this.iconMap = iconMap;

        for ( SelectItem item : items )
        {
            if ( "0".equals(existCodes) || TextUtils.isEmpty( existCodes ) )
            {
                // nothing preselected: select the item with code "0"
                if ( "0".equals(item.getValue()) )
                {
                    item.setSelected("true");
                    ++selectedCount;
                }
                else
                {
                    item.setSelected("");
                }
            }
            else
            {
                if ( existCodes.contains("," + item.getValue() + ",") )
                {
                    item.setSelected("true");
                    ++selectedCount;
                }
            }
        }


        inflater = LayoutInflater.from( context );
    }

    public void setSelectListener( OnSelectItemListener listener )
    {
        this.listener = listener;
    }

    public void setLimit( int limit )
    {
        this.limit = limit;
    }

    /**
     * Branches on iconMap the same way onCreateViewHolder does, so the holder has the views that
     * branch needs. Text rows react to taps on the title, and icon rows react to taps on the icon.
     */
    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder viewHolder, final int position )
    {
        final SelectListHolder holder = (SelectListHolder)viewHolder;
        final SelectItem item = items.get( position );
        holder.tvTitle.setText( item.getName() );

        if ( iconMap == null || iconMap.size() == 0 )
        {
            if ( !TextUtils.isEmpty( item.getSelected() ) )
            {
                holder.tvTitle.setSelected(true);
                holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.theme_color_vice));
            }
            else
            {
                holder.tvTitle.setSelected(false);
                holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.text_color_vice));
            }

            holder.tvTitle.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    // When the adapter is disabled or the guard reports blocked, the tap is
                    // dropped with no state change and no callback.
                    if ( !enabled )
                    {
                        return;
                    }
                    if ( guard != null && guard.isBlocked() )
                    {
                        return;
                    }
                    if ( multiSelect )
                    {
                        if ( TextUtils.isEmpty( item.getSelected() ) )
                        {
                            // Only new selections are limited. With limit 3 and three items
                            // already selected, a fourth tap is ignored, while deselecting still
                            // works.
                            if ( limit <= selectedCount && limit > 0 )
                            {
                                return;
                            }

                            // Choosing "0" clears every item and resets the count, so after the
                            // increment below the count is exactly 1.
                            if ( "0".equals( item.getValue() ) )
                            {
                                for ( SelectItem tem : items )
                                {
                                    tem.setSelected("");
                                }
                                selectedCount = 0;
                            }
                            else
                            {
                                // Choosing any other value drops "0" if it was selected, and
                                // lowers the count to match.
                                for ( SelectItem tem : items )
                                {
                                    if ( "0".equals( tem.getValue() ) && !TextUtils.isEmpty( tem.getSelected() ) )
                                    {
                                        tem.setSelected("");
                                        --selectedCount;
                                    }
                                }
                            }

                            ++selectedCount;
                            item.setSelected("true");
                            holder.tvTitle.setTextColor( ContextCompat.getColor( context, R.color.theme_color ) );
                        }
                        else
                        {
                            // The "0" item cannot be deselected by tapping it; it is cleared only
                            // when another value is chosen.
                            if ( !"0".equals( item.getValue() ) )
                            {
                                item.setSelected("");
                                holder.tvTitle.setTextColor( ContextCompat.getColor( context, R.color.text_color_vice ) );
                                --selectedCount;
                            }
                        }
                    }
                    else
                    {
                        // Single select clears every flag and marks only the tapped item.
                        for ( SelectItem tem : items )
                        {
                            tem.setSelected("");
                        }
                        holder.tvTitle.setTextColor( ContextCompat.getColor( context, R.color.text_color_vice ) );
                        item.setSelected("true");
                    }
                    // Rebinds every row, so colors and selected states are redrawn from the item
                    // flags.
                    notifyDataSetChanged();
                    if ( multiSelect )
                    {
                        // Collects the selection in list order. With values "1" and "4" selected
                        // (names A and D), the listener gets codes ",1,4,", names "A,D," and code
                        // 5, the sum of the values. Every value must parse as an integer.
                        int code = 0;
                        String codes = ",";
                        String names = "";
                        for ( SelectItem tem : items )
                        {
                            if ( !TextUtils.isEmpty( tem.getSelected() ) )
                            {
                                codes += (tem.getValue() + ",");
                                names += (tem.getName() + ",");
                                code += Integer.parseInt( tem.getValue() );
                            }
                        }
                        if ( listener != null )
                        {
                            // A bare comma means nothing is selected, so an empty string is sent
                            // instead.
                            codes = ( ",".equals( codes ) ) ? "" : codes;

                            listener.onItemSelected( codes, names, code, position );
                        }
                    }
                    else if ( listener != null )
                    {
                        // In single select, the listener gets the tapped item's own value, its
                        // name and its value parsed as an integer.
                        listener.onItemSelected( item.getValue(), item.getName(), Integer.parseInt( item.getValue() ), position );

                    }
                }
            } );
        }
        else
        {
            if ( !TextUtils.isEmpty( item.getSelected() ) )
            {
                holder.ivIcon.setSelected(true);
                holder.tvTitle.setTextColor( ContextCompat.getColor( context, R.color.theme_color_vice ) );
            }
            else
            {
                holder.ivIcon.setSelected(false);
                holder.tvTitle.setTextColor( ContextCompat.getColor( context, R.color.theme_color ) );
            }

            // The drawable id comes from iconMap, keyed by the item's value.
            holder.ivIcon.setImageDrawable(ContextCompat.getDrawable( context, iconMap.get( item.getValue() ) ));
            holder.ivIcon.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    if ( !enabled )
                    {
                        return;
                    }
                    if ( guard != null && guard.isBlocked() )
                    {
                        return;
                    }
                    // Applies the same enable, guard, limit and "0" rules as the text-row handler,
                    // here to taps on the icon.
                    if ( multiSelect )
                    {
                        if ( TextUtils.isEmpty( item.getSelected() ) )
                        {
                            if ( limit <= selectedCount && limit > 0 )
                            {
                                return;
                            }

                            if ( "0".equals( item.getValue() ) )
                            {
                                for ( SelectItem tem : items )
                                {
                                    tem.setSelected("");
                                }
                                selectedCount = 0;
                            }
                            else
                            {
                                for ( SelectItem tem : items )
                                {
                                    if ( "0".equals( tem.getValue() ) && !TextUtils.isEmpty( tem.getSelected() ) )
                                    {
                                        tem.setSelected("");
                                        --selectedCount;
                                    }
                                }
                            }

                            ++selectedCount;
                            item.setSelected("true");
                            holder.tvTitle.setTextColor(ContextCompat.getColor( context, R.color.theme_color ));
                        }
                        else
                        {
                            if ( !"0".equals( item.getValue() ) )
                            {
                                item.setSelected("");
                                holder.tvTitle.setTextColor( ContextCompat.getColor( context, R.color.text_color_vice ) );
                                --selectedCount;
                            }
                        }
                    }
                    else
                    {
                        for ( SelectItem tem : items )
                        {
                            tem.setSelected("");
                        }
                        holder.tvTitle.setTextColor( ContextCompat.getColor( context, R.color.text_color_vice ) );
                        item.setSelected("true");
                    }
                    notifyDataSetChanged();
                    if ( multiSelect )
                    {
                        int code = 0;
                        String codes = ",";
                        String names = "";
                        for ( SelectItem tem : items )
                        {
                            if ( !TextUtils.isEmpty( tem.getSelected() ) )
                            {
                                codes += (tem.getValue() + ",");
                                names += (tem.getName() + ",");
                                code += Integer.parseInt( tem.getValue() );
                            }
                        }
                        if ( listener != null )
                        {
                            codes = ( ",".equals( codes ) ) ? "" : codes;

                            listener.onItemSelected( codes, names, code, position );
                        }
                    }
                    else if ( listener != null )
                    {
                        listener.onItemSelected( item.getValue(), item.getName(), Integer.parseInt( item.getValue() ), position );

                    }

                }
            } );
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup viewGroup, int i )
    {

        View layoutView;
        // Chooses the layout by iconMap: a null or empty map gives the text layout, otherwise the
        // image layout is used. Both are wrapped in SelectListHolder.
        if ( iconMap == null || iconMap.size() == 0 )
        {
            layoutView = inflater.inflate( R.layout.item_select, viewGroup, false );
        }
        else
        {
            layoutView = inflater.inflate( R.layout.item_select_image, viewGroup, false );
        }

        RecyclerView.ViewHolder vh = new SelectListHolder( layoutView );
        return vh;
    }
}

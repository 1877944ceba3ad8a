/*
 * Feeds a list with sticky headers: row 0 shows the current city and the state of the location
 * lookup, an optional row of search-history cities comes next, then a row of hot cities, then one
 * row per city from the full list. Each position maps to a section through hasGroupedCities and
 * the fixed offsets. getItem, getItemViewType, getView, getHeaderView and getHeaderId all apply
 * that same mapping, so they must change together. The owner pushes data in through the setters,
 * and the click listeners come in through the constructor. Row builders reuse recycled views
 * through a holder kept in the view tag.
 */
package dev.calnotia.chelaile.app.module.city.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.calnotia.chelaile.app.module.city.CityHelper;
import dev.calnotia.chelaile.app.module.city.widget.HotCityTableLayout;
import dev.calnotia.chelaile.app.module.transit.gray.listener.ItemClickListener;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.app.api.City;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class CityChooseAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * View type ids returned by getItemViewType; ListView recycles rows by type, so they must stay
     * within 0 to getViewTypeCount() - 1.
     */
    private static final int TYPE_CITY_LOCATE = 0;
    private static final int TYPE_SEARCH_HISTORY = 1;
    private static final int TYPE_CITY_HOT = 2;
    private static final int TYPE_CITY = 3;

    private Context context;

    /**
     * Empty defaults let getCount run before any setter is called; setCities and setHotCities
     * replace these with the caller's own list objects.
     */
    private List<City> hotCities = new ArrayList<>();
    private List<City> allCities = new ArrayList<>();
    /**
     * When non-empty, an extra history row is shown at position 1 and every later row moves down
     * by one.
     */
    private List<City> groupedCities = new ArrayList<>();
    private City currentCity;// 当前城市
    private City locatedCity;// 定位城市
    /**
     * primaryColor and locateState both hold resolved color ints; locateState colors the city name
     * when location succeeded, and primaryColor colors the other status texts.
     */
    private int primaryColor;
    private int locateState;
    // 1 定位中, 2 定位成功, 3 不支持, 4 定位失败, 5 无权限
    private int locateStateValue = 1;

    private View.OnClickListener onCurrentCityClick;
    private View.OnClickListener onRelocateClick;
    private View.OnClickListener onPermissionClick;
    private ItemClickListener<City> onCityClick;
    private View.OnClickListener onLocatedCityClick;
    private View.OnClickListener onLocateClick;

    /**
     * Rows placed before the first city when there is no history (the locate row and the hot row);
     * listOffset adds the history row. Example: with history, position 3 maps to allCities.get(0);
     * without it, position 2 does.
     */
    private final int normalOffset = 2;
    private final int listOffset = normalOffset + 1;

    public CityChooseAdapter(Context context,
                             View.OnClickListener onCurrentCityClick,
                             View.OnClickListener onRelocateClick,
                             View.OnClickListener onPermissionClick,
                             View.OnClickListener onLocatedCityClick,
                             View.OnClickListener onLocateClick,
                             ItemClickListener<City> onCityClick) {
        this.context = context;
        this.onCurrentCityClick = onCurrentCityClick;
        this.onRelocateClick = onRelocateClick;
        this.onPermissionClick = onPermissionClick;
        this.onCityClick = onCityClick;
        this.onLocatedCityClick = onLocatedCityClick;
        this.onLocateClick = onLocateClick;

        initColors();
    }

    /**
     * Resolves both colors once from the construction context, so binding a row does not look them
     * up again.
     */
    private void initColors() {
        locateState = ContextCompat.getColor(context, R.color.core_textColorPrimary);
        primaryColor = ContextCompat.getColor(context, R.color.ygkj_c16_4);
    }

    /**
     * Keeps the list by reference and derives the history row from it through CityHelper. Like the
     * other setters, it does not call notifyDataSetChanged. A null list would make getCount throw.
     */
    public void setCities(List<City> cities) {
        this.allCities = cities;
        this.groupedCities = CityHelper.getHistoryCities(cities);
    }

    public void setHotCities(List<City> hotCities) {
        this.hotCities = hotCities;
    }

    public void setCurrentCity(City curCity) {
        this.currentCity = curCity;
    }

    /**
     * state uses the codes listed on locateStateValue; for codes 2 and 3, buildLocateView reads
     * the located city's name, so city must be non-null then.
     */
    public void setLocatedCity(City city, int state) {
        this.locatedCity = city;
        this.locateStateValue = state;
    }

    public int getLocateState() {
        return locateStateValue;
    }

    @Override
    public int getCount() {
        // Example: 10 cities with history give 13 rows (locate, history, hot, then the 10 cities);
        // without history they give 12.
        return allCities.size() + (hasGroupedCities() ? 3 : normalOffset);
    }

    @Override
    public Object getItem(int position) {
        switch (position) {
            case 0:
                // The locate row covers two cities, so it returns both as an array, current city
                // first and located city second.
                return new City[]{currentCity, locatedCity};
            case 1:
                return hasGroupedCities() ? groupedCities : hotCities;
            case 2:
                // Without history, position 2 is already the first city of the full list.
                return hasGroupedCities() ? hotCities : allCities.get(position - normalOffset);
            default:
                return hasGroupedCities() ? allCities.get(position - listOffset) : allCities.get(position - normalOffset);
        }
    }

    /**
     * Checked on every call, so the layout follows groupedCities as soon as setCities changes it.
     */
    private boolean hasGroupedCities() {
        return groupedCities != null && !groupedCities.isEmpty();
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return TYPE_CITY_LOCATE;
            case 1:
                return hasGroupedCities() ? TYPE_SEARCH_HISTORY : TYPE_CITY_HOT;
            case 2:
                return hasGroupedCities() ? TYPE_CITY_HOT : TYPE_CITY;
            default:
                return TYPE_CITY;
        }
    }

    /**
     * Binds the locate row. The branch on locateStateValue sets the text, color, icon and wait dot
     * for each state; a value outside 1 to 5 matches no case and leaves whatever a recycled view
     * last showed.
     */
    private View buildLocateView(View view, ViewGroup viewGroup) {
        View result;
        final CityItemHolder holder;
        if (view == null) {
            holder = new CityItemHolder();
            result = LayoutInflater.from(this.context).inflate(R.layout.cll_apt_city_change_cur_loc_city, viewGroup, false);
            holder.currentCityLayout = (ViewGroup) result.findViewById(R.id.cll_cur_city_layout);
            holder.locCityLayout = (ViewGroup) result.findViewById(R.id.cll_loc_city_layout);
            holder.currentCityName = (TextView) result.findViewById(R.id.cll_current_city_name);
            holder.noPermissionLayout = (ViewGroup) result.findViewById(R.id.cll_locate_no_permission_layout);
            holder.locateNormalLayout = (ViewGroup) result.findViewById(R.id.cll_locate_normal_layout);
            holder.locationCityText = (TextView) result.findViewById(R.id.cll_location_city);
            holder.locationIcon = (ImageView) result.findViewById(R.id.cll_location_icon);
            holder.waitDot = (ImageView) result.findViewById(R.id.cll_location_city_wait_dot);
            holder.openPermissionText = (TextView) result.findViewById(R.id.cll_open_locate_permission);
            holder.openPermissionLayout = (ViewGroup) result.findViewById(R.id.cll_open_locate_permission_layout);
            // The holder travels with the view, so a recycled row skips the findViewById lookups;
            // ListView only hands back a view of the same type, so the tag is a holder with these
            // fields filled.
            result.setTag(holder);
        } else {
            result = view;
            holder = (CityItemHolder) result.getTag();
        }

        if (this.currentCity != null) {
            holder.currentCityLayout.setVisibility(View.VISIBLE);
            holder.currentCityName.setText(this.currentCity.getName());
        } else {
            holder.currentCityLayout.setVisibility(View.GONE);
        }

        // The current-city area fires onLocatedCityClick and the location area fires
        // onLocateClick; both are set again on every bind.
        holder.currentCityLayout.setOnClickListener(this.onLocatedCityClick);
        holder.locCityLayout.setOnClickListener(this.onLocateClick);

        // Cleared on every bind because only the failure state installs the relocate listener, and
        // a recycled view would otherwise keep it.
        holder.locationIcon.setOnClickListener(null);
        holder.locationIcon.setClickable(false);
        switch (this.locateStateValue) {
            case 1:
                holder.locationCityText.setVisibility(View.VISIBLE);
                holder.locationCityText.setText(context.getString(R.string.cll_city_choose_locating));
                holder.locationCityText.setTextColor(primaryColor);
                holder.locationIcon.setImageResource(R.drawable.ic_locate_grey);
                holder.waitDot.setVisibility(View.VISIBLE);
                holder.noPermissionLayout.setVisibility(View.GONE);
                ((AnimationDrawable)holder.waitDot.getDrawable()).start();
                break;
            case 2:
                holder.locationCityText.setVisibility(View.VISIBLE);
                holder.locationCityText.setText(this.locatedCity.getName());

                holder.locationCityText.setTextColor(this.locateState);
                holder.locationIcon.setImageResource(R.drawable.travel_myplaceb_ic);

                holder.waitDot.setVisibility(View.GONE);
                holder.noPermissionLayout.setVisibility(View.GONE);
                break;
            case 4:
                holder.locationCityText.setVisibility(View.VISIBLE);
                holder.locationCityText.setText(context.getString(R.string.cll_city_choose_locate_fail));
                holder.locationCityText.setTextColor(primaryColor);
                holder.waitDot.setVisibility(View.GONE);
                holder.noPermissionLayout.setVisibility(View.GONE);
                holder.locationIcon.setImageResource(R.drawable.ic_relocate);
                holder.locationIcon.setOnClickListener(this.onRelocateClick);
                break;
            case 3:
                holder.locationCityText.setVisibility(View.VISIBLE);
                // The unsupported message is appended directly to the located city's name.
                holder.locationCityText.setText(this.locatedCity.getName() + context.getString(R.string.cll_city_choose_locate_not_support));
                holder.locationCityText.setTextColor(primaryColor);
                holder.locationIcon.setImageResource(R.drawable.ic_locate_grey);
                holder.waitDot.setVisibility(View.GONE);
                holder.noPermissionLayout.setVisibility(View.GONE);
                break;
            case 5:
                // Only shows the permission prompt; the other location views keep whatever state
                // they had before.
                holder.noPermissionLayout.setVisibility(View.VISIBLE);
                holder.openPermissionLayout.setOnClickListener(this.onPermissionClick);
                holder.openPermissionText.getPaint().setFakeBoldText(true);
                break;
        }
        return result;
    }

    private View buildHistoryView(View view, ViewGroup viewGroup) {
        View result;
        final CityItemHolder holder;
        if (view == null) {
            holder = new CityItemHolder();
            result = LayoutInflater.from(this.context).inflate(R.layout.cll_inflate_city_search_history_layout, viewGroup, false);
            holder.historyRecycler = (RecyclerView) result.findViewById(R.id.cll_city_choose_search_history_ry);
            result.setTag(holder);
        } else {
            result = view;
            holder = (CityItemHolder) result.getTag();
        }
        // A new five-column layout manager and a new adapter are attached on each bind, so the
        // grid always shows the current groupedCities list.
        holder.historyRecycler.setLayoutManager(new GridLayoutManager(context, 5));
        holder.historyRecycler.setHasFixedSize(true);
        holder.historyRecycler.setAdapter(new SearchHistoryAdapter(groupedCities, onCityClick));
        return result;
    }

    private View buildHotView(View view, ViewGroup viewGroup) {
        View result;
        final CityItemHolder holder;
        if (view == null) {
            holder = new CityItemHolder();
            result = LayoutInflater.from(this.context).inflate(R.layout.cll_apt_city_change_hot_city, viewGroup, false);
            holder.hotCityTable = (HotCityTableLayout) result.findViewById(R.id.cll_hot_city);
            result.setTag(holder);
        } else {
            result = view;
            holder = (CityItemHolder) result.getTag();
        }
        // A tap on a hot city reaches onCurrentCityClick through the table.
        holder.hotCityTable.bindCities(hotCities, onCurrentCityClick);
        return result;
    }

    private View buildCityView(int position, View view, ViewGroup viewGroup) {
        View result;
        final CityItemHolder holder;
        if (view == null) {
            holder = new CityItemHolder();
            result = LayoutInflater.from(this.context).inflate(R.layout.cll_apt_city_change_normal_city, viewGroup, false);
            holder.cityName = (TextView) result.findViewById(R.id.cll_city_name);
            result.setTag(holder);
        } else {
            result = view;
            holder = (CityItemHolder) result.getTag();
        }

        // The cast holds because TYPE_CITY is only returned for positions where getItem yields an
        // element of allCities.
        City city = (City) getItem(position);

        holder.cityName.setText(city.getName());
        // A check mark is drawn at the end of the row whose city matches the current city. It is
        // cleared otherwise because the view may be recycled from a marked row.
        if (city.isSameCity(this.currentCity)) {
            holder.cityName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected, 0);
        } else {
            holder.cityName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        return result;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        switch (getItemViewType(position)) {
            case TYPE_CITY_LOCATE:
                return buildLocateView(view, viewGroup);
            case TYPE_SEARCH_HISTORY:
                return buildHistoryView(view, viewGroup);
            case TYPE_CITY_HOT:
                return buildHotView(view, viewGroup);
            case TYPE_CITY:
                return buildCityView(position, view, viewGroup);
        }
        // Not reached while getItemViewType only returns the four TYPE constants.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so the same id points to another city after the list changes.
        return position;
    }

    /**
     * Builds the header for the group a position belongs to. It is hidden for the locate row,
     * shows a fixed title for history and the hot-cities string for hot cities. For a city it
     * shows the first character of the pinyin, not upper-cased here even though getHeaderId
     * upper-cases it.
     */
    @Override
    public View getHeaderView(int position, View view, ViewGroup viewGroup) {
        View result;
        final HeaderHolder holder;
        if (view == null) {
            holder = new HeaderHolder();
            result = LayoutInflater.from(this.context).inflate(R.layout.v4_comp_sticky_header, viewGroup, false);
            holder.title = (TextView) result.findViewById(R.id.cll_sticky_title);
            result.setTag(holder);
        } else {
            result = view;
            holder = (HeaderHolder) result.getTag();
        }

        switch (getItemViewType(position)) {
            case TYPE_CITY_LOCATE:
                holder.title.setVisibility(View.GONE);
                break;
            case TYPE_SEARCH_HISTORY:
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText("搜索历史");
                break;
            case TYPE_CITY_HOT:
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(context.getString(R.string.cll_city_choose_hot_city));
                break;
            case TYPE_CITY:
                // Same offset mapping as getItem; substring(0, 1) throws if a city's pinyin is
                // empty.
                int index = position - (hasGroupedCities() ? listOffset : normalOffset);
                String text = this.allCities.get(index).getPinyin().substring(0, 1);
                if (index != 0) {
                    String preText = this.allCities.get(index - 1).getPinyin().substring(0, 1);
                    if (text.equals(preText)) {

                        holder.title.setVisibility(View.VISIBLE);
                        holder.title.setText(text);
                    } else {
                        holder.title.setVisibility(View.VISIBLE);
                        holder.title.setText(text);
                    }
                } else {
                    holder.title.setVisibility(View.VISIBLE);
                    holder.title.setText(text);
                }
                break;

        }

        return result;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct TYPE constants used by getItemViewType.
        return 4;
    }

    @Override
    public long getHeaderId(int position) {
        // The sticky list puts consecutive rows with equal ids under one header. Each fixed row
        // gets the char code of the first character of a label. A city row gets the upper-cased
        // first letter of its pinyin: pinyin beijing gives 'B', which is 66. Cities sorted by
        // pinyin therefore fall into one group per letter.
        return hasGroupedCities()
                ? (position == 0
                ? "当前and定位".charAt(0)
                : (position == 1 ? "历史搜索".charAt(0)
                : position == 2 ? context.getString(R.string.cll_city_choose_hot_city).charAt(0)
                : this.allCities.get(position - listOffset).getPinyin().substring(0, 1).toUpperCase().charAt(0)))
                : (position == 0
                ? "当前and定位".charAt(0)
                : (position == 1 ? context.getString(R.string.cll_city_choose_hot_city).charAt(0)
                : this.allCities.get(position - normalOffset).getPinyin().substring(0, 1).toUpperCase().charAt(0)));
    }

    public City getCurrentCity() {
        return currentCity;
    }

    public City getLocatedCity() {
        return locatedCity;
    }

    static class HeaderHolder {
        public TextView title;
    }

    /**
     * Shared by all four row types; each builder fills only the fields that exist in its layout,
     * and the others stay null.
     */
    static class CityItemHolder {
        public TextView currentCityName;// 当前城市名称
        public TextView locationCityText;// 定位城市名称
        public ImageView locationIcon;// 定位的ICON
        public ImageView waitDot;// 定位等待Dot
        public HotCityTableLayout hotCityTable;// 热门城市
        public TextView cityName;// 城市名称
        public ViewGroup noPermissionLayout;// 权限管理
        public ViewGroup openPermissionLayout;// 打开权限
        public ViewGroup locateNormalLayout; // 定位城市
        public ViewGroup currentCityLayout; // 当前城市布局
        public ViewGroup locCityLayout; // 定位布局
        public RecyclerView historyRecycler;//历史搜索城市
        private TextView openPermissionText; // 无权限文案
    }
}

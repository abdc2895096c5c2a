/*
 * Shows warehouse provinces in an expandable list, grouped by the first letter of each province's
 * pinyin, with every group expanded and headers that cannot collapse. init computes each item's
 * pinyin, sorts by it, and fills two parallel lists: groups holds one upper-case label per run of
 * equal first letters, and children holds that run's items at the same index. The inner adapter
 * reads both lists to build headers and rows. It also implements SectionIndexer over the letters A
 * to Z plus "#", mapping a section to the nearest existing group.
 */
package com.synerel.hd.main.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.common.utils.SortUtils;
import com.synerel.hd.common.utils.StringHelper;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.model.response.HouseResult;

import java.util.ArrayList;
import java.util.List;

public class WareListView extends ExpandableListView {

    private ContentAdapter adapter;
    /**
     * groups and children stay index-aligned: groups.get(k) is the header label for
     * children.get(k).
     */
    private ArrayList<String> groups = new ArrayList<String>();
    private ArrayList<ArrayList<HouseResult>> children = new ArrayList<ArrayList<HouseResult>>();

    public WareListView(Context context) {
        super(context);
    }

    public WareListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WareListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 加入自己要显示的数据
    public void init(List<HouseResult> data) {
        adapter = new ContentAdapter();
        for (HouseResult result : data) {
            // The pinyin is stored on each item so that the sort and the grouping below read the
            // same value.
            result.pinyin = Utils.toPinyinForWareHouse(getContext(), result.getProvince_name());
        }
        SortUtils.sortByString(data, "getPinyin", null, null, null);
        // The index starts at '@', which is neither a letter nor '#', so the first item always
        // opens a new group.
        Character index = '@';
        ArrayList<HouseResult> temp = null;
        for (HouseResult result : data) {
            String pinyin = result.getPinyin();
            char char0;
            if (Utils.isNull(pinyin)) {
                char0 = '#';
            } else {
                char0 = pinyin.charAt(0);
            }
            // An empty pinyin or a first character that is not a letter falls into the '#' group.
            if (!StringHelper.isLetter(char0)) {
                char0 = '#';
            }
            // A new group starts whenever the first letter changes, and the previous run is
            // flushed into children. For example, sorted pinyins anhui, baoding and beijing give
            // groups A and B with children [anhui] and [baoding, beijing].
            if (char0 != index) {
                index = char0;
                groups.add(index.toString().toUpperCase());
                if (temp != null) {
                    children.add(temp);
                }
                temp = new ArrayList<HouseResult>();
            }
            if (temp != null) {
                temp.add(result);
            }
        }
        // This flushes the last run. With empty data, children gets a single null while groups
        // stays empty, so getGroupCount returns 0 and that entry is never read.
        children.add(temp);
        setAdapter(adapter);
        setGroupIndicator(null);
        setFadingEdgeLength(0);
        setOnGroupClickListener(new OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes header clicks, so the expanded groups cannot be
                // collapsed by tapping.
                return true;
            }
        });
        // 默认展开
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandGroup(i);
        }
    }

    public HouseResult getItem(int groupPosition, int childPosition) {
        HouseResult result = null;
        try {
            // Positions out of range yield null instead of throwing.
            result = children.get(groupPosition).get(childPosition);
        } catch (IndexOutOfBoundsException e) {
        }
        return result;
    }

    private class ContentAdapter extends BaseExpandableListAdapter implements SectionIndexer {

        /**
         * There are 27 sections, A to Z plus '#', and section indexes passed to the SectionIndexer
         * methods must lie within 0 to 26.
         */
        private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
        private LayoutInflater inflater;

        public ContentAdapter() {
            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getGroupCount() {
            return groups == null ? 0 : groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return children.get(groupPosition).size();
        }

        @Override
        public HouseResult getChild(int groupPosition, int childPosition) {
            HouseResult result = null;
            try {
                result = children.get(groupPosition).get(childPosition);
            } catch (IndexOutOfBoundsException e) {
            }
            return result;
        }

        @Override
        public Object getGroup(int groupPosition) {
            // An out-of-range group position yields "#" rather than throwing.
            return (groupPosition < 0 || groupPosition >= groups.size()) ? "#" : groups.get(groupPosition);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {
            // A convertView is reused only when it is a TextView; any other view causes a fresh
            // row to be inflated.
            if (!(convertView instanceof TextView)) {
                convertView = inflater.inflate(R.layout.ware_list_item, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.text);
            HouseResult data = getChild(groupPosition, childPosition);
            if (data != null) {
                textView.setText(data.getProvince_name());
            } else {
                textView.setVisibility(View.GONE);
            }
            // The divider is hidden on the last child of each group and shown otherwise; it must
            // be set both ways because rows are reused.
            if (children.get(groupPosition).size() - 1 == childPosition) {
                // 如果是最后一个，不显示底部隔行线
                convertView.findViewById(R.id.diver).setVisibility(View.INVISIBLE);
            } else {
                convertView.findViewById(R.id.diver).setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.ware_list_group, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.text);
            textView.setText(getGroup(groupPosition).toString());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are the positions themselves, as returned by getGroupId and getChildId.
            return true;
        }

        @Override
        public int getPositionForSection(int section) {
            // '#' maps to the last group, relying on the '#' group being sorted to the end.
            if (mSections.charAt(section) == '#') {
                return getGroupCount() - 1;
            }
            // This scans backward from the requested letter toward 'A' for the first letter that
            // has a group. For example, asking for 'C' when only A, B and D exist returns B's
            // group index, 1. If no group matches, the result is 0.
            for (int i = section; i >= 0; i--) {
                for (int j = 0; j < getGroupCount(); j++) {
                    String str = (String) getGroup(j);
                    if (str.charAt(0) == mSections.charAt(i)) {
                        return j;
                    }
                }
            }
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        @Override
        public Object[] getSections() {
            // Each section is a one-character string, in the same order as mSections.
            String[] sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++) {
                sections[i] = String.valueOf(mSections.charAt(i));
            }
            return sections;
        }

    }

}

/*
 * List adapter for rating tags. buildItems flattens a praise list and a despise list into TagRow
 * entries, each list led by a header row when it is not empty. getView inflates one layout per row
 * type. Tag rows show their tag in the left slot. Once enableEditing is called, tapping a tag
 * flips its row flag, adds or removes its tagId in selectedTagIds, and refreshes the list. Click
 * listeners find the row through the position stored as the tapped view's tag.
 */
package com.didi.gsui.orderflow.rating.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.didi.gsui.orderflow.rating.entity.TagInfo;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签适配器
 */
public class TagAdapter extends BaseAdapter {
    /**
     * Used to inflate row layouts and resolve colors and dimensions.
     */
    private Context context;
    /**
     * Order is praise header, praise tags, despise header, despise tags; adapter positions index
     * straight into this list.
     */
    private List<TagRow> items = new ArrayList<>();
    /**
     * Gates both the highlighted style and the click listeners in getView.
     */
    private boolean editable = false;   // 加载点击事件等
    /**
     * Ids in tap order, kept in step with the rows' selected flags.
     */
    private ArrayList<Long> selectedTagIds = new ArrayList<>();

    /**
     * Rows are built at once, so the adapter needs no refresh before it is first attached.
     */
    public TagAdapter(List<TagInfo> praiseTags, List<TagInfo> despiseTags, Context context) {
        this.context = context;
        buildItems(praiseTags, despiseTags);
    }

    /**
     * Does not call notifyDataSetChanged, so rows already on screen change only when they are next
     * bound.
     */
    public void enableEditing() {
        this.editable = true;
    }

    /**
     * Returns the adapter's own list, so callers see later changes and any change they make
     * affects the adapter.
     */
    public ArrayList<Long> getSelectedTagIds() {
        return selectedTagIds;
    }

    public void clearSelection() {
        // Clears the ids and the row selected flags.
        selectedTagIds.clear();
        for (TagRow row : items) {
            row.leftSelected = false;
            row.rightSelected = false;
        }
        // The refresh repaints every tag in the unselected gray style.
        notifyDataSetChanged();
    }

    /**
     * Rebuilt rows start unselected, and selectedTagIds is cleared to match.
     */
    public void updateTags(List<TagInfo> praiseTags, List<TagInfo> despiseTags) {
        items.clear();
        selectedTagIds.clear();
        buildItems(praiseTags, despiseTags);
        notifyDataSetChanged();
    }

    private void buildItems(List<TagInfo> praiseTags, List<TagInfo> despiseTags) {
        // 好评
        if (!CollectionUtils.isEmpty(praiseTags)) {
            // Header rows carry no tags; only their type picks the praise or despise layout.
            TagRow praiseHeader = new TagRow(null, null, 1);
            items.add(praiseHeader);
        }
        // addTags ignores a null or empty list itself, so no header and no rows are added for it.
        addTags(praiseTags);

        // 差评
        if (!CollectionUtils.isEmpty(despiseTags)) {
            TagRow despiseHeader = new TagRow(null, null, 2);
            items.add(despiseHeader);
        }
        addTags(despiseTags);
    }

    private void addTags(List<TagInfo> tags) {
        if (CollectionUtils.isEmpty(tags)) {
            return;
        }
        // Example: praise [A, B] and despise [C] give header 1, A, B, header 2, C, so getCount is
        // 5.
        for (int i = 0; i < tags.size(); i++) {
            // Each tag, praise or despise, goes in the left slot with a null right tag, so the
            // right slot of these rows stays hidden.
            TagRow row = new TagRow(tags.get(i), null, 0);
            items.add(row);
        }
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(items);
    }

    @Override
    public Object getItem(int position) {
        return getRow(position);
    }

    public TagRow getRow(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Types are 0, 1 or 2 and must stay below getViewTypeCount.
        return getRow(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct types, because ListView reuses a convertView only for
        // a row of the same type, so a reused view already has this type's layout and holder.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only tag rows (type 0) get a holder; header views are used without one.
        if (convertView == null) {
            if (getItemViewType(position) == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.one_rating_tag_item_praise, parent, false);
            } else if (getItemViewType(position) == 2) {
                convertView = LayoutInflater.from(context).inflate(R.layout.one_rating_tag_item_despise, parent, false);
            } else if (getItemViewType(position) == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.one_rating_tag_item, parent, false);
                TagViewHolder tagViewHolder = new TagViewHolder();
                tagViewHolder.leftView = convertView.findViewById(R.id.tag_left);
                tagViewHolder.rightView = convertView.findViewById(R.id.tag_right);
                convertView.setTag(tagViewHolder);
            }
        }
        // 刷新数据
        if (getItemViewType(position) == 0) {
            TagViewHolder tagViewHolder = (TagViewHolder) convertView.getTag();
            // 左边tag
            if (getRow(position).leftTag != null && !TextUtils.isEmpty(getRow(position).leftTag.text)) {
                tagViewHolder.leftView.setText(getRow(position).leftTag.text);
                tagViewHolder.leftView.setVisibility(View.VISIBLE);
                // A recycled row may have had this parent hidden by the else branch below, so it
                // is shown again.
                if (tagViewHolder.leftView.getParent() != null) {
                    ((View) tagViewHolder.leftView.getParent()).setVisibility(View.VISIBLE);
                }
                // The highlight needs both the flag and editing mode; without editing, every tag
                // is drawn gray.
                if (getRow(position).leftSelected && editable) {
                    tagViewHolder.leftView.setBackgroundResource(R.drawable.one_rating_lable_light_shape);
                    tagViewHolder.leftView.setTextColor(context.getResources().getColor(R.color.one_rating_text_main));
                } else {
                    tagViewHolder.leftView.setBackgroundResource(R.drawable.one_rating_lable_gray_shape);
                    tagViewHolder.leftView.setTextColor(context.getResources().getColor(R.color.one_rating_text_weak));
                }
                if (editable) {
                    // The position saved as the view's tag is how the click listener finds its
                    // row.
                    tagViewHolder.leftView.setTag(position);
                    tagViewHolder.leftView.setOnClickListener(praiseClickListener);
                }
            } else {
                View p = (View) tagViewHolder.leftView.getParent();
                if (p == null) {
                    p = tagViewHolder.leftView;
                }
                // Hides the whole left slot, or the view alone when it has no parent.
                p.setVisibility(View.GONE);
            }
            // 右边tag
            if (getRow(position).rightTag != null && !TextUtils.isEmpty(getRow(position).rightTag.text)) {
                tagViewHolder.rightView.setText(getRow(position).rightTag.text);
                tagViewHolder.rightView.setVisibility(View.VISIBLE);
                if (getRow(position).rightSelected && editable) {
                    tagViewHolder.rightView.setBackgroundResource(R.drawable.one_rating_lable_light_shape);
                    tagViewHolder.rightView.setTextColor(context.getResources().getColor(R.color.one_rating_text_main));
                } else {
                    tagViewHolder.rightView.setBackgroundResource(R.drawable.one_rating_lable_gray_shape);
                    tagViewHolder.rightView.setTextColor(context.getResources().getColor(R.color.one_rating_text_weak));
                }
                if (editable) {
                    tagViewHolder.rightView.setTag(position);
                    tagViewHolder.rightView.setOnClickListener(despiseClickListener);
                }
            } else {
                View p = (View) tagViewHolder.rightView.getParent();
                if (p == null) {
                    p = tagViewHolder.rightView;
                }
                p.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == 2) {
            // 处理padding
            if (position == 0) {
                convertView.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.one_rating_tag_padding_bottom));
            } else {
                convertView.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.one_rating_tag_padding_top),
                        0, context.getResources().getDimensionPixelSize(R.dimen.one_rating_tag_padding_bottom));
            }
        }
        return convertView;
    }

    private class TagViewHolder {
        public TextView leftView;
        public TextView rightView;
    }

    /**
     * type = 0,是标准tag
     * type = 1,是好评文本
     * type = 2, 是差评文本
     */
    private class TagRow {
        /**
         * The slot shown on the right; addTags always leaves it null.
         */
        public TagInfo leftTag;
        public TagInfo rightTag;
        public int type;

        /**
         * Toggled by the click listeners and reset by clearSelection.
         */
        public boolean leftSelected = false;
        public boolean rightSelected = false;

        public TagRow(TagInfo left, TagInfo right, int type) {
            this.leftTag = left;
            this.rightTag = right;
            this.type = type;
        }
    }

    private View.OnClickListener praiseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag was stored as an int position and is unboxed back here.
            int position = (int) v.getTag();
            if (getRow(position).leftSelected) {
                // Long.valueOf makes this remove(Object), which drops the id itself instead of
                // treating the value as a list index.
                selectedTagIds.remove(Long.valueOf(getRow(position).leftTag.tagId));
            } else {
                selectedTagIds.add(Long.valueOf(getRow(position).leftTag.tagId));
            }
            // The flag is flipped after the id list is updated, so the list and the flag agree.
            getRow(position).leftSelected = !getRow(position).leftSelected;
            notifyDataSetChanged();
        }
    };

    private View.OnClickListener despiseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This listener is attached only for rows that have a non-empty right tag.
            int position = (int) v.getTag();
            if (getRow(position).rightSelected) {
                selectedTagIds.remove(Long.valueOf(getRow(position).rightTag.tagId));
            } else {
                selectedTagIds.add(Long.valueOf(getRow(position).rightTag.tagId));
            }
            getRow(position).rightSelected = !getRow(position).rightSelected;
            notifyDataSetChanged();
        }
    };
}

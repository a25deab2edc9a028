/*
 * Binds announcement messages to list rows and picks a section layout for each message kind: text,
 * broadcast with a speaker control, or image. getView reuses rows through a view-holder tag and
 * skips binding while the parent list is measuring. It then sets the title and time, the click
 * handlers and the unread dot, and the binder for the message kind sets which sections are
 * visible. Showing a text announcement has side effects: it records a display event, lowers the
 * stored unread count and marks the message read in the announcement store. Click, long-click and
 * speaker events go to optional listeners along with the row position.
 */
package com.didiglobal.driver.ui.adaption;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.ui.DidiListView;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ui.ImageLoader;
import com.didiglobal.driver.core.support.model.BaseAnnounce;
import com.didiglobal.driver.core.support.model.BroadcastAnnounce;
import com.didiglobal.driver.core.support.model.ImageAnnounce;
import com.didiglobal.driver.core.support.model.TextAnnounce;
import com.didiglobal.driver.core.support.util.TimeTextFormatter;
import com.didiglobal.driver.core.ui.Speaker;
import com.didiglobal.driver.database.AnnounceStore;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.driver.util.OmegaUtil;
import com.didiglobal.driver.util.TextUtil;

import java.util.List;

public class AnnounceAdapter extends ArrayAdapter<BaseAnnounce> {
    private Context context;

    /**
     * Receives taps on a row's item layout together with the row position.
     */
    public interface ItemClickListener {

        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    /**
     * Called when a broadcast row's speaker starts or stops, with the row position and the
     * message.
     */
    public interface SpeakerListener {
        void onSpeakStart(int position, BaseAnnounce msg);

        void onSpeakStop(int position, BaseAnnounce msg);
    }

    public interface EmptyStateListener {
        void onEmptyChanged(boolean isEmpty);
    }

    private ItemClickListener itemClickListener;
    private SpeakerListener speakerListener;
    private EmptyStateListener emptyStateListener;


    public AnnounceAdapter(Context context, List<BaseAnnounce> announceList) {
        super(context, -1, announceList);
        this.context = context;
    }


    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnSpeakerListener(SpeakerListener listener) {
        this.speakerListener = listener;
    }

    /**
     * Both handlers are rebound on each getView, so a recycled row reports its current position
     * and message id. A click event is tracked only when a listener is set.
     */
    private void bindClickListeners(final BaseAnnounce announce, View view, final int position) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemLongClick(view, position);
                    OmegaUtil.trackBroadcastClick(announce.getMsgId());
                }
                // Returns false, so the long press is reported as not consumed.
                return false;
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                    OmegaUtil.trackBroadcastClick(announce.getMsgId());
                }
            }
        });


    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView != null) {
            // A recycled row already carries its holder, so the findViewById lookups are not
            // repeated.
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // Inflated with no parent because the list adds the row itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.didi_msg_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.findViews(convertView);
            convertView.setTag(viewHolder);
        }
        BaseAnnounce announce = null;
        // The parent is cast to the custom list view, so this adapter must be used with that list.
        // During its measuring pass the row is returned unbound, which keeps display tracking and
        // mark-as-read from running just to measure.
        if (((DidiListView) parent).isMeasuring()) {
            return convertView;
        }
        // Out-of-range positions and null items return the row as it is, without rebinding.
        if (position < 0 || position >= getCount()) {
            return convertView;
        } else {
            announce = getItem(position);
        }
        if (announce == null) {
            return convertView;
        }

        // Recorded on every bind, so a row that scrolls back into view is tracked again.
        OmegaUtil.trackBroadcastShow(announce.getMsgId());

        bindClickListeners(announce, viewHolder.itemLayout, position);
        bindTimeAndTitle(position, viewHolder, announce);
        // Reset first because bindImageAnnounce may turn the text gray, and a recycled row would
        // otherwise keep that colour.
        viewHolder.contentView.setTextColor(viewHolder.defaultContentColors);
        // Set from the read state before binding. bindTextAnnounce marks the message read but
        // keeps the dot visible for this bind.
        viewHolder.unreadDot.setVisibility(announce.isRead() ? View.GONE : View.VISIBLE);
        if (announce instanceof TextAnnounce) {
            bindTextAnnounce(viewHolder, announce);
        } else if (announce instanceof BroadcastAnnounce) {
            bindBroadcastAnnounce(position, convertView, viewHolder, announce);
        } else if (announce instanceof ImageAnnounce) {
            bindImageAnnounce(viewHolder, announce);
        }

        return convertView;
    }


    private void bindTextAnnounce(final ViewHolder viewHolder, BaseAnnounce announce) {
        TextAnnounce msg = (TextAnnounce) announce;

        viewHolder.contentView.setVisibility(View.VISIBLE);
        viewHolder.speakerLayout.setVisibility(View.GONE);
        viewHolder.imageView.setVisibility(View.GONE);
        viewHolder.orderContentLayout.setVisibility(View.GONE);

        CharSequence text;
        // Without HTML text the plain content is used. With HTML text the string is parsed twice.
        // The first parse decodes entities, joining with an empty string turns the result into
        // plain text, and the second parse renders markup that was escaped. For example,
        // &lt;b&gt;hi&lt;/b&gt; shows as a bold "hi".
        if (TextUtils.isEmpty(msg.getH5Text())) {
            text = msg.getContent();
        } else {
            text = Html.fromHtml("" + Html.fromHtml(msg.getH5Text()));
        }

        viewHolder.contentView.setText(text);
        // The content view is hidden when neither source gives any text.
        if (TextUtils.isEmpty(text)) {
            viewHolder.contentView.setVisibility(View.GONE);
        }

        OmegaUtil.trackWithinMessageShowMsgCenterWithParams(announce.getMsgId(), String.valueOf(announce.getMsgType()), announce.getExtendValue());

        // Showing a text announcement marks it as read and lowers the unread counter.
        if (!announce.isRead()) {
            viewHolder.unreadDot.setVisibility(View.VISIBLE);
            int unreadMsg = DriverPreferences.getEditor().getUnreadMsgCount();
            // Lowers the stored count by one. setRead below stops later binds of the same object
            // from lowering it again.
            DriverPreferences.getEditor().setUnreadMsgCount(unreadMsg - 1);
            // The store is updated by the message's index, so the read state lasts beyond this
            // adapter's in-memory object.
            AnnounceStore.getInstance(DriverApplication.getInstance().getApplicationContext()).markRead(announce.getIndex());
            announce.setRead(true);
        }
    }

    private void bindBroadcastAnnounce(final int position, View convertView, ViewHolder viewHolder, final BaseAnnounce announce) {
        viewHolder.contentView.setVisibility(View.VISIBLE);
        viewHolder.imageView.setVisibility(View.GONE);
        viewHolder.speakerLayout.setVisibility(View.VISIBLE);
        viewHolder.orderContentLayout.setVisibility(View.GONE);

        BroadcastAnnounce broadcastAnnounce = (BroadcastAnnounce) announce;

        String text = broadcastAnnounce.getContent();
        if (TextUtils.isEmpty(text)) {
            viewHolder.contentView.setVisibility(View.GONE);
        } else {
            viewHolder.contentView.setText(text);
        }

        // A new listener is set on each bind so speaker callbacks carry this row's position and
        // message, not those of an earlier occupant of the recycled row.
        viewHolder.speaker.setSpeaker(new Speaker.SpeakerListener() {
            @Override
            public void onStart() {
                if (null != speakerListener) {
                    speakerListener.onSpeakStart(position, announce);
                }
            }

            @Override
            public void onStop() {
                if (null != speakerListener) {
                    speakerListener.onSpeakStop(position, announce);
                }
            }
        });

        // Keep the speaker view in sync with the announcement's playback state.
        if (broadcastAnnounce.mIsPlaying) {
            if (!viewHolder.speaker.isPlaying()) {
                viewHolder.speaker.updateTypeface();
            }
        } else {
            // A recycled row may still be playing for an earlier message, so its speaker is
            // stopped when this message is not playing.
            if (viewHolder.speaker.isPlaying()) {
                viewHolder.speaker.stop();
            }
        }


    }

    private void bindImageAnnounce(final ViewHolder viewHolder, final BaseAnnounce announce) {
        viewHolder.imageView.setVisibility(View.VISIBLE);
        ImageAnnounce imageAnnounce = (ImageAnnounce) announce;

        viewHolder.contentView.setVisibility(View.VISIBLE);
        viewHolder.speakerLayout.setVisibility(View.GONE);
        viewHolder.orderContentLayout.setVisibility(View.GONE);

        Resources r = DriverApplication.getInstance().getApplicationContext().getResources();
        // Items with a portal url get gray content text; the colour reset in getView undoes this
        // for other rows.
        if (!TextUtils.isEmpty(imageAnnounce.getPortalUrl())) {
            viewHolder.contentView.setTextColor(r.getColor(R.color.color_gray_f));
        }
        // The image loads before the text is checked, so an image announcement with empty content
        // still shows its picture.
        ImageLoader.loadImage(context, viewHolder.imageView, imageAnnounce.getUrl());

        String text = imageAnnounce.getContent();
        if (!TextUtils.isEmpty(text)) {
            viewHolder.contentView.setText(text);
        } else {
            viewHolder.contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Caches a row's child views; one is created per inflated row and stored in the row's tag.
     */
    private class ViewHolder {
        public View itemLayout;

        public TextView titleView;

        public TextView timeView;

        public TextView contentView;

        public ColorStateList defaultContentColors;

        public ImageView imageView;

        public Speaker speaker;

        public View speakerLayout;

        public View orderContentLayout;

        public TextView orderStartView;

        public TextView orderEndView;

        public View unreadDot;

        public void findViews(View rootView) {
            itemLayout = rootView.findViewById(R.id.msg_item_layout);

            titleView = rootView.findViewById(R.id.tv_title);

            timeView = rootView.findViewById(R.id.push_time);

            contentView = rootView.findViewById(R.id.text_content);
            // Captured once at inflation, before any bind changes the colour, so getView can
            // restore it.
            defaultContentColors = contentView.getTextColors();

            imageView = rootView.findViewById(R.id.image_content);

            speaker = rootView.findViewById(R.id.speaker);

            speakerLayout = rootView.findViewById(R.id.ll_speaker);

            orderContentLayout = rootView.findViewById(R.id.order_content);

            orderStartView = rootView.findViewById(R.id.tv_order_start);

            orderEndView = rootView.findViewById(R.id.tv_order_end);

            unreadDot = rootView.findViewById(R.id.unread_dot);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // After the list refreshes, an empty-state listener, if present, is told whether the
        // adapter now has no items.
        super.notifyDataSetChanged();
        if (emptyStateListener != null) {
            emptyStateListener.onEmptyChanged(isEmpty());
        }
    }

    /**
     * The title is hidden when blank, and the time is always shown. Push time is a long, so
     * multiplying by 1000 turns 1700000000 seconds into 1700000000000 ms without int overflow.
     */
    private void bindTimeAndTitle(int position, ViewHolder holder, BaseAnnounce announce) {
        int visible = View.GONE;

        String titleStr = announce.getTitle();
        if (!TextUtil.isBlank(titleStr)) {
            holder.titleView.setText(titleStr);
            visible = View.VISIBLE;
        }
        holder.titleView.setVisibility(visible);
        holder.timeView.setVisibility(View.VISIBLE);

        // The push time is stored in seconds.
        holder.timeView.setText(TimeTextFormatter.getTimeText(getContext(), announce.getPushTime() * 1000));
    }
}

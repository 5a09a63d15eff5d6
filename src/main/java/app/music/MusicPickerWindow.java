/*
 * Dialog that lists the device's audio files, lets the user select one and preview it, and returns
 * its path through the config's callback when the title action is pressed. When the window reaches
 * state 1 the loader runs, and MusicRefreshListener calls refreshItems, which copies the loader's
 * list into items and redraws. A row tap goes through onClick to selectMusic, and a play button
 * tap goes to togglePlay; both drive the AudioPlayer. The player's started, ready and stopped
 * callbacks only redraw rows, so each play button shows the right icon. The adapter reads the
 * items list and the player's current path while binding.
 */
package app.music;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.audio.AudioPlayer;
import app.resources.BaseDialog;
import app.resources.DimenRes;
import app.resources.DrawableIds;
import app.resources.EventListener;
import app.resources.IdRes;
import app.resources.LayoutRes;
import app.resources.StringRes;
import app.ui.settings.TitleBar;
import app.util.AppUtils;
import app.util.ResourceUtils;

import com.galreria.framework.ui.TitleBarActionItem;

import java.util.ArrayList;

public class MusicPickerWindow extends BaseDialog implements View.OnClickListener, AudioPlayer.PlayerListener {
    public MusicLoader loader;
    public PickerConfig config;
    public LayoutInflater inflater;
    public AudioPlayer player;
    public RecyclerView recyclerView;
    public MusicAdapter adapter;
    /**
     * Holds the same MusicItem objects as the loader, so selection flags set here are seen there
     * too.
     */
    public ArrayList<MusicItem> items = new ArrayList<>();

    public MusicPickerWindow(final Context context, EventListener listener, final PickerConfig config) {
        super(context, listener);
        this.config = config;
        setTitle(StringRes.music_picker);
        setupList(context);

        setupTitleAction(context);
    }

    /**
     * Returns the first selected item; selectMusic clears every other flag whenever it selects
     * one.
     */
    private MusicItem getSelectedMusic() {
        for (MusicItem item : items) {
            if (item.selected) {
                return item;
            }
        }
        return null;
    }

    /**
     * The three player callbacks only redraw, because bind reads isPlaying and the current path to
     * choose each icon. onStarted comes from play and prepare, and onStopped from pause and stop.
     */
    @Override public void onStarted() {
        adapter.notifyDataSetChanged();
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        // Each row carries its MusicItem as the view tag, set in bind.
        if (id == IdRes.music_item_layout) {
            Object obj = v.getTag();
            if (obj instanceof MusicItem) {
                MusicItem item = (MusicItem) obj;
                selectMusic(item); // select current music item
            }
        } else if (id == IdRes.music_play_button) {
            ImageView playView = (ImageView) v;
            togglePlay(playView);
        }
    }

    public final void refreshItems() {
        items.clear();
        // Replaces the list rather than appending to it, so repeated loads don't duplicate rows.
        items.addAll(loader.getAllItems());
        adapter.notifyDataSetChanged();
    }

    public final void setupList(Context context) {
        inflater = LayoutInflater.from(context);
        // Each window makes its own loader and player, so neither the loaded flag nor playback is
        // shared between windows.
        loader = new MusicLoader();
        player = new AudioPlayer(context);
        player.setListener(this);

        View layout = View.inflate(context, LayoutRes.music_window_layout, null);
        getBaseLayer().addView(layout, getContentLPForBaseLayer());

        recyclerView = layout.findViewById(IdRes.music_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(new ColorDrawable(Color.parseColor("#cecece")));
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new MusicAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override public void onReady() {
        adapter.notifyDataSetChanged();
    }

    public final void setupTitleAction(Context context) {
        TitleBar titleBar = getTitleBarInner();
        if (titleBar == null) {
            return;
        }
        TitleBarActionItem actionItem = new TitleBarActionItem(context);
        actionItem.setShouldRipple(false);
        // Id 10 is matched in onActionClicked.
        actionItem.setItemId(10);
        actionItem.setText(ResourceUtils.getString(StringRes.next));
        int px = ResourceUtils.getDimension(DimenRes.space_12);
        int py = ResourceUtils.getDimension(DimenRes.space_6);
        actionItem.setPadding(px, py, px, py);
        LinearLayout.LayoutParams linkLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linkLP.gravity = Gravity.CENTER_VERTICAL;
        linkLP.rightMargin = ResourceUtils.getDimension(DimenRes.space_16);
        actionItem.setItemLayoutParams(linkLP);
        Drawable background = ResourceUtils.createGradientBackground(Color.parseColor("#f9c309"), Color.parseColor("#d8aa0c"), ResourceUtils.getDimension(DimenRes.space_2));
        actionItem.setBackground(background);
        titleBar.addActionItem(actionItem);
    }

    /**
     * The loader loads only once per instance. Later state 1 calls refresh from the cached lists.
     * State 3 releases the player, and state 5 only pauses it.
     */
    @Override public void onStateChanged(int state) {
        super.onStateChanged(state);
        if (state == 1) {
            // MusicRefreshListener holds this window and calls refreshItems when the load
            // finishes.
            loader.load(getContext(), new MusicRefreshListener(this));
        } else if (state == 5) {
            player.pause();
        } else if (state == 3) {
            player.stop();
        }
    }

    @Override public void onStopped() {
        adapter.notifyDataSetChanged();
    }

    @Override public void onActionClicked(int itemId) {
        if (itemId == 10) {
            // Without a callback no path is sent, but the window still closes below when
            // dismissOnPick is set, which PickerConfig does by default.
            if (config.callback != null) {
                MusicItem item = getSelectedMusic();
                if (item != null) {
                    config.callback.onPathSelected(item.path);
                } else {
                    config.callback.onPathSelected(null);
                }
            }
            if (config.dismissOnPick) {
                dialogManager.close(this, true);
            }
        }
    }

    /**
     * A first tap on an item only selects it and clears every other flag; a tap on the item
     * already selected controls playback. Example: with b.mp3 selected, current and playing, a tap
     * pauses it and the next tap resumes it through play. If another file was played last,
     * playFile starts b.mp3 from the beginning, looping.
     */
    public final void selectMusic(MusicItem item) {
        if (!item.selected) {
            for (MusicItem music : items) {
                music.selected = false;
            }
            item.selected = true;
            adapter.notifyDataSetChanged();
        } else {
            if (player.isPlaying()) {
                if (isCurrent(item.path)) { // pause if this item is the one playing
                    player.pause();
                } else {
                    player.playFile(item.path, true);
                }
            } else {
                if (isCurrent(item.path)) {
                    player.play();
                } else {
                    player.playFile(item.path, true);
                }
            }
        }
    }

    /**
     * Acts only on the selected item. Unlike selectMusic, it restarts rather than resumes: a
     * paused current file goes through playFile again, which stops the old player and plays from
     * the start.
     */
    public final void togglePlay(ImageView view) {
        Object tag = view.getTag();
        MusicItem item;
        if (tag instanceof MusicItem) {
            item = (MusicItem) tag;
        } else {
            item = null;
        }
        if (item != null && item.selected) {
            if (player.isPlaying() && isCurrent(item.path)) {
                player.pause();
            } else {
                player.playFile(item.path, true);
            }
        }
    }

    /**
     * Compares against the path last passed to playFile, which stays set after the player stops; a
     * null path never matches.
     */
    public final boolean isCurrent(String path) {
        return path != null && path.equals(player.getPath());
    }

    private class MusicAdapter extends RecyclerView.Adapter<MusicViewHolder> {
        /**
         * Every holder gets the window as its click listener, so all taps reach onClick.
         */
        @Override public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(LayoutRes.music_item_layout, parent, false);
            return new MusicViewHolder(itemView, MusicPickerWindow.this);
        }

        @Override public void onBindViewHolder(MusicViewHolder holder, int position) {
            if (position < items.size()) {
                holder.bind(items.get(position));
            }
        }

        @Override public int getItemCount() {
            return items.size();
        }
    }

    private class MusicViewHolder extends RecyclerView.ViewHolder {
        public ImageView playButton;
        public TextView titleText;
        public TextView artistText;
        public TextView durationText;

        public MusicViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            playButton = itemView.findViewById(IdRes.music_play_button);
            titleText = itemView.findViewById(IdRes.music_title_text);
            artistText = itemView.findViewById(IdRes.music_artist_text);
            durationText = itemView.findViewById(IdRes.music_duration_text);
            itemView.findViewById(IdRes.music_thumb_view).setOnClickListener(listener);
            itemView.setOnClickListener(listener);
            playButton.setOnClickListener(listener);
        }

        public void bind(MusicItem item) {
            // The row and the play button carry the item as a tag, so onClick and togglePlay can
            // recover it.
            itemView.setTag(item);
            itemView.setSelected(item.selected);
            playButton.setTag(item);
            titleText.setText(item.title);
            artistText.setText(item.artist);
            durationText.setText(AppUtils.formatDuration(item.duration));
            // INVISIBLE rather than GONE keeps the button's space reserved in rows that are not
            // selected.
            playButton.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
            if (item.selected) {
                // The pause icon shows only on the row whose file is both current and playing.
                // Rows that are not selected skip this, since their button is hidden.
                if (player.isPlaying() && isCurrent(item.path)) {
                    playButton.setImageResource(DrawableIds.music_pause);
                } else {
                    playButton.setImageResource(DrawableIds.music_start);
                }
            }
        }
    }
}

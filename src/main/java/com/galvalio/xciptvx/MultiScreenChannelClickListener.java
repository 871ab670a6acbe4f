/*
 * Assigns a tapped channel to one of four multi-screen panes in MultiScreenActivityEXO. It reads
 * the item's stream id, URL and name from jsonResult, and builds a URL from the playlist
 * credentials when the item has none. The pane is chosen by comparing addAction with four values.
 * The chosen pane gets its volume set to 0.0F and its URL and name filled in. It is marked in use,
 * starts playback on ExoPlayer or VLC according to useExoPlayer, and shows the pause icon.
 * Afterwards the selectors are hidden, the choice is saved through databaseHelper and the channel
 * selector is closed.
 */
package com.galvalio.xciptvx;

import android.view.View;
import android.widget.AdapterView;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

import com.galvalio.xciptvx.encryption.Encrypt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

public final class MultiScreenChannelClickListener implements AdapterView.OnItemClickListener {
    public final MultiScreenActivityEXO.ChannelLoadTask host;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String separator = NativeBridge.decrypt(new byte[]{});
        String urlKey = NativeBridge.decrypt(new byte[]{});
        String encoding = NativeBridge.decrypt(new byte[]{});
        String username = Encrypt.decrypt(this.host.activity.playlistInfo.username);
        String password = Encrypt.decrypt(this.host.activity.playlistInfo.password);

        try {
            try {
                // Encoding keeps reserved characters from breaking the URL path; for example
                // "a@b/c" becomes "a%40b%2Fc". If encoding throws, the plain values are kept.
                username = URLEncoder.encode(username, encoding);
                password = URLEncoder.encode(password, encoding);
            } catch (UnsupportedEncodingException e) {
            }

            // The stream id is read first because the fallback URL below needs it even when the
            // item has a URL of its own.
            String streamId = this.host.activity.jsonResult.getJSONObject(position).getString(NativeBridge.decrypt(new byte[]{}));
            String streamUrl;
            // A non-empty URL field on the item takes precedence over the assembled URL.
            if (!this.host.activity.jsonResult.getJSONObject(position).getString(urlKey).equals("")) {
                streamUrl = this.host.activity.jsonResult.getJSONObject(position).getString(urlKey);
            } else {
                // No direct URL in the item: build it from the playlist's server and credentials.
                streamUrl = Encrypt.decrypt(this.host.activity.playlistInfo.url) + NativeBridge.decrypt(new byte[]{}) + username
                        + separator + password + separator + streamId + NativeBridge.decrypt(new byte[]{})
                        + this.host.activity.prefs.getString(NativeBridge.decrypt(new byte[]{}), null);
            }

            // The channel name is read after the URL so it can label the pane and be saved to the
            // database.
            String channelName = this.host.activity.jsonResult.getJSONObject(position).getString(NativeBridge.decrypt(new byte[]{}));
            // The branches are tested in order and at most one runs. If addAction matches none of
            // them, no pane changes, but the hide and save calls after the chain still run.
            if (this.host.activity.addAction.equals(NativeBridge.decrypt(new byte[]{}))) {
                this.host.activity.volume1 = 0.0F;
                this.host.activity.url1 = streamUrl;
                this.host.activity.channelNameP1.setText(channelName);
                // selectionCount grows only when a pane goes from unused (0) to used. For example,
                // filling two empty panes adds 2, and replacing the channel in pane 1 afterwards
                // leaves the count unchanged.
                if (this.host.activity.paneInUse1 == 0) {
                    ++this.host.activity.selectionCount;
                }

                this.host.activity.paneInUse1 = 1;
                // useExoPlayer picks the playback backend for this pane; the other three panes
                // follow the same choice.
                if (this.host.activity.useExoPlayer) {
                    // url1 was just set to streamUrl, so this passes the same value the other
                    // panes pass directly.
                    this.host.activity.playOnPlayer1(this.host.activity.url1);
                } else {
                    this.host.activity.playVlc1(this.host.activity.url1);
                }

                this.host.activity.playPauseP1.setBackground(this.host.activity.getResources().getDrawable(R.drawable.multi_pause));
            } else if (this.host.activity.addAction.equals(NativeBridge.decrypt(new byte[]{}))) {
                this.host.activity.volume2 = 0.0F;
                this.host.activity.channelNameP2.setText(channelName);
                this.host.activity.url2 = streamUrl;
                if (this.host.activity.paneInUse2 == 0) {
                    ++this.host.activity.selectionCount;
                }

                this.host.activity.paneInUse2 = 1;
                if (this.host.activity.useExoPlayer) {
                    this.host.activity.playOnPlayer2(streamUrl);
                } else {
                    this.host.activity.playVlc2(streamUrl);
                }

                this.host.activity.playPauseP2.setBackground(this.host.activity.getResources().getDrawable(R.drawable.multi_pause));
            } else if (this.host.activity.addAction.equals(NativeBridge.decrypt(new byte[]{}))) {
                this.host.activity.volume3 = 0.0F;
                this.host.activity.channelNameP3.setText(channelName);
                this.host.activity.url3 = streamUrl;
                if (this.host.activity.paneInUse3 == 0) {
                    ++this.host.activity.selectionCount;
                }

                this.host.activity.paneInUse3 = 1;
                if (this.host.activity.useExoPlayer) {
                    this.host.activity.playOnPlayer3(streamUrl);
                } else {
                    this.host.activity.playVlc3(streamUrl);
                }

                this.host.activity.playPauseP3.setBackground(this.host.activity.getResources().getDrawable(R.drawable.multi_pause));
            } else if (this.host.activity.addAction.equals(NativeBridge.decrypt(new byte[]{}))) {
                this.host.activity.volume4 = 0.0F;
                this.host.activity.channelNameP4.setText(channelName);
                this.host.activity.url4 = streamUrl;
                if (this.host.activity.paneInUse4 == 0) {
                    ++this.host.activity.selectionCount;
                }

                this.host.activity.paneInUse4 = 1;
                if (this.host.activity.useExoPlayer) {
                    this.host.activity.playOnPlayer4(streamUrl);
                } else {
                    this.host.activity.playVlc4(streamUrl);
                }

                this.host.activity.playPauseP4.setBackground(this.host.activity.getResources().getDrawable(R.drawable.multi_pause));
            }

            this.host.activity.hideSelectors();
            // addAction is passed as the slot identifier together with the playlist name, so the
            // saved row matches the pane chosen above.
            this.host.activity.databaseHelper.saveScreenChannel(this.host.activity.addAction, this.host.activity.playlistInfo.name, channelName, streamUrl);
            this.host.activity.hideChannelSelector();
        } catch (JSONException e) {
            // A JSON failure is only printed. Pane state assigned before the failure stays as it
            // is, and the selectors remain open.
            e.printStackTrace();
        }

    }

    /**
     * host is the ChannelLoadTask through whose activity field every pane field is reached.
     */
    public MultiScreenChannelClickListener(MultiScreenActivityEXO.ChannelLoadTask host) {
        this.host = host;
    }
}

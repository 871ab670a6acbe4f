/*
 * On a channel tap in ChannelPickerActivity, works out the tapped channel's stream source and
 * opens the schedule dialog. The playlist credentials are decrypted with Encrypt and URL-encoded.
 * The item's own URL field is used when it is non-empty. Otherwise a URL is assembled from the
 * playlist server, the encoded credentials, the stream id and a suffix stored in prefs.
 * scheduleChannel and scheduleSource are both set before showScheduleDialog is called.
 */
package com.galvalio.xciptvx;

import android.view.View;
import android.widget.AdapterView;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

import com.galvalio.xciptvx.encryption.Encrypt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

public final class ChannelPickerPlayClickListener implements AdapterView.OnItemClickListener {
    public final ChannelPickerActivity.ChannelLoadTask host;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String separator = NativeBridge.decrypt(new byte[]{});
        String urlKey = NativeBridge.decrypt(new byte[]{});
        String encoding = NativeBridge.decrypt(new byte[]{});
        String username = Encrypt.decrypt(this.host.activity.playlistInfo.username);
        String password = Encrypt.decrypt(this.host.activity.playlistInfo.password);

        try {
            // If the charset name is not supported, the exception is caught and the raw decrypted
            // credentials are used unencoded.
            try {
                username = URLEncoder.encode(username, encoding);
                password = URLEncoder.encode(password, encoding);
            } catch (UnsupportedEncodingException e) {
            }

            // streamId is read before the URL check because the fallback URL needs it.
            String streamId = this.host.activity.channelJson.getJSONObject(position).getString(NativeBridge.decrypt(new byte[]{}));
            this.host.activity.scheduleChannel = this.host.activity.channelJson.getJSONObject(position).getString(NativeBridge.decrypt(new byte[]{}));
            // getString throws JSONException when the key is absent, so an item without this field
            // reaches the catch and no dialog opens.
            if (!this.host.activity.channelJson.getJSONObject(position).getString(urlKey).equals("")) {
                this.host.activity.scheduleSource = this.host.activity.channelJson.getJSONObject(position).getString(urlKey);
            } else {
                // No direct URL in the item: build it from the playlist's server and credentials.
                this.host.activity.scheduleSource = Encrypt.decrypt(this.host.activity.playlistInfo.url) + NativeBridge.decrypt(new byte[]{}) + username
                        + separator + password + separator + streamId + NativeBridge.decrypt(new byte[]{})
                        + this.host.activity.prefs.getString(NativeBridge.decrypt(new byte[]{}), null);
            }

            ChannelPickerActivity.showScheduleDialog(this.host.activity);
        } catch (JSONException e) {
            // On any JSON failure the trace is printed and showScheduleDialog is not reached.
            e.printStackTrace();
        }

    }

    public ChannelPickerPlayClickListener(ChannelPickerActivity.ChannelLoadTask host) {
        this.host = host;
    }
}

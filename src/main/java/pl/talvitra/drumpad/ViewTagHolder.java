/*
 * Holds a SoundPlayer reference and a map from views to arbitrary tag objects.
 */
package pl.talvitra.drumpad;

import android.view.View;

import java.util.HashMap;

public class ViewTagHolder {
    private SoundPlayer soundPlayer;
    HashMap<View, Object> viewTags = new HashMap<>();
    public ViewTagHolder(SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
    }

}

/*
 * Holds one sample's settings as Gson parses them from JSON. Annotated fields map to snake_case
 * keys, and the rest match by field name. Gson fills fields directly, not through setters, so a
 * missing key leaves pitch or volume at 0, and the getters turn that into a default. Of all the
 * properties, only pitch and volume are altered by their accessors.
 */
package pl.talvitra.drumpad.models;

import com.google.gson.annotations.SerializedName;

import java.net.URL;

public class SampleModel {

    @SerializedName("url")
    private URL url;

    @SerializedName("full_level")
    private boolean fullLevel;

    /**
     * This field has no annotation, so its JSON key is "pitch". The same holds for volume and name
     * below.
     */
    private float pitch;

    @SerializedName("level_controls")
    private int levelConrols;

    private int volume;

    @SerializedName("playback_type")
    private int playbackType;

    @SerializedName("playback_release")
    private int playbackRelease;

    @SerializedName("is_sampler")
    private boolean sampler;

    private String name;


    public boolean isFullLevel() {
        return fullLevel;
    }

    public void setFullLevel(boolean fullLevel) {
        this.fullLevel = fullLevel;
    }
    public int getLevelConrols() {
        return levelConrols;
    }

    public void setLevelConrols(int levelConrols) {
        this.levelConrols = levelConrols;
    }

    public float getPitch() {

        // A zero pitch, including one left by a missing key, reads as 1. Negative and other values
        // come back as stored.
        if (pitch == 0) {
            return 1;
        } else {
            return pitch;
        }

    }

    public void setPitch(float pitch) {
        if (pitch == 0) {
            this.pitch = 1;
        } else {
            this.pitch = pitch;
        }
    }


    public URL getUrl() {
        return url;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    public boolean isSampler() {
        return sampler;
    }

    public void setSampler(boolean sampler) {
        this.sampler = sampler;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getVolume() {
        // Zero reads as full volume, 100. Any other value is clamped to 1..100, so 150 reads as
        // 100 and -5 reads as 1.
        if(volume==0) return 100;
        return Math.max(Math.min(volume, 100), 1);
    }

    public void setVolume(int volume) {
        // Because the value is clamped here, setVolume(0) stores 1. Only a zero that comes
        // straight from JSON reads as 100.
        this.volume =  Math.max(Math.min(volume, 100), 1);
    }

    public int getPlaybackType() {
        return playbackType;
    }

    public void setPlaybackType(int playbackType) {
        this.playbackType = playbackType;
    }

    public int getPlaybackRelease() {
        return playbackRelease;
    }

    public void setPlaybackRelease(int playbackRelease) {
        this.playbackRelease = playbackRelease;
    }
}

/*
 * Gson fills this class from a JSON object whose "sample_packs" array becomes the list of packs.
 */
package pl.talvitra.drumpad.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SamplePackLibraryModel {



    /**
     * This list stays null when the key is absent.
     */
    @SerializedName("sample_packs")
    List<SamplePackModel> samplePacks;

    public List<SamplePackModel> getSamplePacks() {
        return samplePacks;
    }

    public void setSamplePacks(List<SamplePackModel> samplePacks) {
        this.samplePacks = samplePacks;
    }

}

package pl.talvitra.drumpad.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SamplePackModel {

    @SerializedName("sample_pack_name")
    String samplePackName;

    @SerializedName("samples")
    List<SampleModel> samples;

    public String getSamplePackName() {
        return samplePackName;
    }

    public List<SampleModel> getSamples() {
        return samples;
    }
}

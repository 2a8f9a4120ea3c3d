/*
 * Gson target holding two lists of sample models, read from the JSON keys "a_layout" and
 * "b_layout".
 */
package pl.talvitra.drumpad;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import pl.talvitra.drumpad.models.SampleModel;

public class SampleLayouts {
    public ArrayList<SampleModel> getLayoutA() {
        return layoutA;
    }

    public void setLayoutA(ArrayList<SampleModel> layoutA) {
        this.layoutA = layoutA;
    }

    public ArrayList<SampleModel> getLayoutB() {
        return layoutB;
    }

    public void setLayoutB(ArrayList<SampleModel> layoutB) {
        this.layoutB = layoutB;
    }

    @SerializedName("a_layout")
    ArrayList<SampleModel> layoutA;
    @SerializedName("b_layout")
    ArrayList<SampleModel> layoutB;
}

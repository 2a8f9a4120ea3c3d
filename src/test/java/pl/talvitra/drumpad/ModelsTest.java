package pl.talvitra.drumpad;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import pl.talvitra.drumpad.models.SampleModel;
import pl.talvitra.drumpad.models.SamplePackLibraryModel;
import pl.talvitra.drumpad.models.SamplePackModel;

public class ModelsTest {

    static <T> T readAsset(String name, Class<T> type) throws IOException {
        try (Reader reader = new FileReader("src/main/assets/" + name)) {
            return new Gson().fromJson(reader, type);
        }
    }

    @Test
    public void pitchAndVolumeRules() {
        SampleModel sample = new Gson().fromJson("{\"name\":\"Kick\"}", SampleModel.class);
        assertEquals(1f, sample.getPitch(), 0f);
        assertEquals(100, sample.getVolume());

        sample.setPitch(0);
        assertEquals(1f, sample.getPitch(), 0f);
        sample.setPitch(1.5f);
        assertEquals(1.5f, sample.getPitch(), 0f);

        sample.setVolume(0);
        assertEquals(1, sample.getVolume());
        sample.setVolume(150);
        assertEquals(100, sample.getVolume());
        assertEquals(1, new Gson().fromJson("{\"volume\":-5}", SampleModel.class).getVolume());
    }

    @Test
    public void bundledJsonReadsIntoTheModels() throws IOException {
        SamplePackLibraryModel library = readAsset("sample_packs_library.json", SamplePackLibraryModel.class);
        assertEquals(2, library.getSamplePacks().size());
        SamplePackModel pack = library.getSamplePacks().get(0);
        assertEquals("Acoustic Kit", pack.getSamplePackName());
        assertEquals(70, pack.getSamples().get(2).getVolume());
        assertEquals("http://localhost:8000/kick.wav", pack.getSamples().get(0).getUrl().toString());

        SampleLayouts layouts = readAsset("sample_layouts.json", SampleLayouts.class);
        assertEquals(6, layouts.getLayoutA().size());
        assertEquals(3, layouts.getLayoutB().size());
        assertEquals(0.8f, layouts.getLayoutB().get(0).getPitch(), 0f);
    }
}

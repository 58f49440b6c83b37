package com.velvolia.core.Singletons;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import com.velvolia.mathhero.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class FrameSanityTest {
    @Test
    public void prefsRoundTrip() {
        Context c = RuntimeEnvironment.getApplication();
        PrefsCacheManager p = PrefsCacheManager.getInstance();
        p.initialize(c, c.getString(R.string.app_name_for_SharedPrefs));
        PrefsCacheManager.Editor e = p.edit();
        e.putInt("x", 5);
        e.commit();
        assertEquals(5, p.getInt("x", 0));
    }
}
